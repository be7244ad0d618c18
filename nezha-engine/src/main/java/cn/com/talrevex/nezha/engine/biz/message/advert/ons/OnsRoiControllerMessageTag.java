/*
 * Message tags for advert ROI events: click, advertiser fee, media cost, conversion, material
 * click and material exposure. Each constant carries the string returned by getTag, which handlers
 * such as MaterialClickMessageHandler use as their listen tag.
 */
package cn.com.talrevex.nezha.engine.biz.message.advert.ons;

/**
 * 广告RoI相关联的事件tag
 *
 */
public enum OnsRoiControllerMessageTag {
    /**
     * 点击
     */
    ROI_CLICK("click"),
    /**
     * 广告主支出金额
     */
    ROI_FEE("fee"),

    /**
     * 媒体收益（平台支出）
     */
    ROI_COST("cost"),

    /**
     * 转化
     */
    ROI_CVR("cvr"),

    /**
     * 物料点击
     */
    MATERIAL_CLICK("material_click"),

    /**
     * 物料曝光
     */
    MATERIAL_EXPOSURE("material_exposure");

    private String tag;

    private OnsRoiControllerMessageTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }
}
