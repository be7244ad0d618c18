/*
 * Holds the state of one exchange button (a URL, its text and four Boolean switches) as plain
 * accessors on top of BaseDO.
 */
package cn.com.talrevex.service.domain.dto;

import cn.com.talrevex.service.domain.BaseDO;

/**
 * 立即兑换按钮实体
 */
public class ImmediatelyButtonDto extends BaseDO {
    private static final long serialVersionUID = 817778386586796865L;
    /**
     * url is stored as given; no link is formed or checked here.
     */
    private String url;
    /**
     * All four switches are boxed Booleans that start as null, so a caller unboxing an unset one
     * into a boolean gets a NullPointerException; test for null first or compare with
     * Boolean.TRUE.equals.
     */
    private Boolean showUse; // 是否展示【使用】按钮文案
    private Boolean confirm; // 是否展示确认对话框
    private String btnText;
    private Boolean openUrl; // 是否跳转
    private Boolean specialApp; // 是否是特殊的App

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getShowUse() {
        return showUse;
    }

    public void setShowUse(Boolean showUse) {
        this.showUse = showUse;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(Boolean confirm) {
        this.confirm = confirm;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public Boolean getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(Boolean openUrl) {
        this.openUrl = openUrl;
    }

    public Boolean getSpecialApp() {
        return specialApp;
    }

    public void setSpecialApp(Boolean specialApp) {
        this.specialApp = specialApp;
    }

}
