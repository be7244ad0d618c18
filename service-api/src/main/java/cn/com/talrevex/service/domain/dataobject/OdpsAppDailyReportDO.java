/*
 * Holds one app's daily report figures: new users, viewers, per-user credits and ordering users
 * for a given day. The three counters start at 0 through field initializers, so unset values print
 * and read as 0. appId, day and orderUv have no default and stay null until set.
 */
package cn.com.talrevex.service.domain.dataobject;

import cn.com.talrevex.service.domain.BaseDO;

import java.util.Date;

/**
 * 应用日报数据DO ODPSDO
 */
public class OdpsAppDailyReportDO extends BaseDO {

    /**
     * Fixed serial id keeps serialized reports readable across class changes.
     */
    private static final long serialVersionUID = -5646400700251275519L;

    /** 应用Id **/
    private Long              appId;
    /** 新增用户数 **/
    private Long              newUserNum       = 0L;
    /** 浏览兑换中心人数 **/
    private Long              viewerNum        = 0L;
    /** 人均使用积分 **/
    private Long              perCredits       = 0L;
    /** 日期 **/
    private Date              day;
    /** 兑换用户数 **/
    private Long              orderUv;

    /**
     * Leaves appId, day and orderUv null; the counters are already 0 from their initializers.
     */
    public OdpsAppDailyReportDO(){
        super();
    }

    /**
     * Sets only the key pair appId and day. The field initializers still run first, so newUserNum,
     * viewerNum and perCredits are 0 while orderUv stays null.
     */
    public OdpsAppDailyReportDO(Long appId, Date day){
        this.appId = appId;
        this.day = day;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getNewUserNum() {
        return newUserNum;
    }

    public void setNewUserNum(Long newUserNum) {
        this.newUserNum = newUserNum;
    }

    public Long getViewerNum() {
        return viewerNum;
    }

    public void setViewerNum(Long viewerNum) {
        this.viewerNum = viewerNum;
    }

    public Long getPerCredits() {
        return perCredits;
    }

    public void setPerCredits(Long perCredits) {
        this.perCredits = perCredits;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Long getOrderUv() {
        return orderUv;
    }

    public void setOrderUv(Long orderUv) {
        this.orderUv = orderUv;
    }

    @Override
    public String toString() {
        // Omits orderUv, so that value never appears in this text.
        return "appId=" + appId + ",newUserNum=" + newUserNum + ",viewerNum=" + viewerNum + ",perCredits=" + perCredits + ",day=" + day;
    }

}
