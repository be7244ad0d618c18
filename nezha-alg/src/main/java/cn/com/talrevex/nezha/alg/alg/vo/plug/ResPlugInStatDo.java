/*
 * Carries the collected counts for one resource-plugin component in one slot and rotation:
 * exposure, click, custom-event launch and click, cost and conversion figures, plus an update
 * time. The counts are kept in three parallel groups for the main page, the plugin itself and a
 * combined total. ResPlugInRcmdDo holds one of these next to its rpm values. There is no logic:
 * each field is a boxed Long or String that is null until set, and nothing links the groups to
 * each other.
 */
package cn.com.talrevex.nezha.alg.alg.vo.plug;

import java.io.Serializable;

/**
 * 资源位插件组件数据统计
 */
public class ResPlugInStatDo implements Serializable {
    /**
     * 广告位ID
     */
    private Long slotId;
    /**
     * 轮播ID
     */
    private Long dsm2A;
    /**
     * 资源位插件组件ID
     */
    private Long resPlugInId;
    /**
     * 资源位插件组件Index
     */
    private Long resPlugInIndex;
    /**
     * 主页面 - 访能落地页暴击 - 曝光统计
     */
    private Long mainVisitPv;
    /**
     * 主页面 - 访能落地页暴击 - 点击统计
     */
    private Long mainJoinPv;
    /**
     * 主页面 - 自定义事件 - 曝光统计
     */
    private Long mainLaunchCnt;
    /**
     * 主页面 - 自定义事件 - 点击统计
     */
    private Long mainClickPv;
    /**
     * 主页面 - 总广告消耗 单位:分
     */
    private Long mainCostFee;
    /**
     * 主页面 - 转化量
     */
    private Long mainConvertPv;
    /**
     * 资源位插件 - 曝光统计
     */
    private Long resPlugVisitPv;
    /**
     * 资源位插件 - 点击统计
     */
    private Long resPlugJoinPv;
    /**
     * 资源位插件 - 自定义事件 - 曝光统计
     */
    private Long resPlugLaunchCnt;
    /**
     * 资源位插件 - 自定义事件 - 点击统计
     */
    private Long resPlugClickPv;
    /**
     * 资源位插件 - 总广告消耗
     */
    private Long resPlugCostFee;
    /**
     * 资源位插件 - 转化
     */
    private Long resPlugConvertPv;
    /**
     * 综合统计 - 曝光
     */
    private Long visitPv;
    /**
     * 综合统计 - 点击
     */
    private Long joinPv;
    /**
     * 综合统计 - 自定义事件 - 曝光
     */
    private Long launchCnt;
    /**
     * 综合统计 - 自定义事件 - 点击
     */
    private Long clickPv;
    /**
     * 综合统计 - 消耗
     */
    private Long costFee;
    /**
     * 综合统计 - 转化
     */
    private Long convertPv;
    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * slotId, dsm2A, resPlugInId and resPlugInIndex identify what the counts belong to. Unlike
     * ResPlugInRcmdDo, this class builds no key from them and has no activity page field.
     */
    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getDsm2A() {
        return dsm2A;
    }

    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }

    public Long getResPlugInId() {
        return resPlugInId;
    }

    public void setResPlugInId(Long resPlugInId) {
        this.resPlugInId = resPlugInId;
    }

    public Long getResPlugInIndex() {
        return resPlugInIndex;
    }

    public void setResPlugInIndex(Long resPlugInIndex) {
        this.resPlugInIndex = resPlugInIndex;
    }

    /**
     * All counts are boxed Long, so an unset count is null, and arithmetic such as mainVisitPv + 1
     * unboxes it and throws NullPointerException.
     */
    public Long getMainVisitPv() {
        return mainVisitPv;
    }

    public void setMainVisitPv(Long mainVisitPv) {
        this.mainVisitPv = mainVisitPv;
    }

    public Long getMainJoinPv() {
        return mainJoinPv;
    }

    public void setMainJoinPv(Long mainJoinPv) {
        this.mainJoinPv = mainJoinPv;
    }

    public Long getMainLaunchCnt() {
        return mainLaunchCnt;
    }

    public void setMainLaunchCnt(Long mainLaunchCnt) {
        this.mainLaunchCnt = mainLaunchCnt;
    }

    public Long getMainClickPv() {
        return mainClickPv;
    }

    public void setMainClickPv(Long mainClickPv) {
        this.mainClickPv = mainClickPv;
    }

    /**
     * Main-page cost is held as a whole number of 分 (hundredths of a yuan), so 1234 means 12.34
     * yuan; no conversion happens here.
     */
    public Long getMainCostFee() {
        return mainCostFee;
    }

    public void setMainCostFee(Long mainCostFee) {
        this.mainCostFee = mainCostFee;
    }

    /**
     * The plugin counters mirror the main-page ones field by field and are set independently of
     * them.
     */
    public Long getResPlugVisitPv() {
        return resPlugVisitPv;
    }

    public void setResPlugVisitPv(Long resPlugVisitPv) {
        this.resPlugVisitPv = resPlugVisitPv;
    }

    public Long getResPlugJoinPv() {
        return resPlugJoinPv;
    }

    public void setResPlugJoinPv(Long resPlugJoinPv) {
        this.resPlugJoinPv = resPlugJoinPv;
    }

    public Long getResPlugLaunchCnt() {
        return resPlugLaunchCnt;
    }

    public void setResPlugLaunchCnt(Long resPlugLaunchCnt) {
        this.resPlugLaunchCnt = resPlugLaunchCnt;
    }

    public Long getResPlugClickPv() {
        return resPlugClickPv;
    }

    public void setResPlugClickPv(Long resPlugClickPv) {
        this.resPlugClickPv = resPlugClickPv;
    }

    public Long getResPlugCostFee() {
        return resPlugCostFee;
    }

    public void setResPlugCostFee(Long resPlugCostFee) {
        this.resPlugCostFee = resPlugCostFee;
    }

    /**
     * The combined totals are stored, not computed. Setting main-page or plugin counts leaves
     * visitPv, joinPv and the other totals unchanged, so whoever fills this object must set the
     * totals too.
     */
    public Long getVisitPv() {
        return visitPv;
    }

    public void setVisitPv(Long visitPv) {
        this.visitPv = visitPv;
    }

    public Long getJoinPv() {
        return joinPv;
    }

    public void setJoinPv(Long joinPv) {
        this.joinPv = joinPv;
    }

    public Long getLaunchCnt() {
        return launchCnt;
    }

    public void setLaunchCnt(Long launchCnt) {
        this.launchCnt = launchCnt;
    }

    public Long getClickPv() {
        return clickPv;
    }

    public void setClickPv(Long clickPv) {
        this.clickPv = clickPv;
    }

    public Long getCostFee() {
        return costFee;
    }

    public void setCostFee(Long costFee) {
        this.costFee = costFee;
    }

    /**
     * Conversion counts for the main page, the plugin and the combined group follow the same rules
     * as the other counts: null until set, and never derived from one another.
     */
    public Long getMainConvertPv() {
        return mainConvertPv;
    }

    public void setMainConvertPv(Long mainConvertPv) {
        this.mainConvertPv = mainConvertPv;
    }

    public Long getResPlugConvertPv() {
        return resPlugConvertPv;
    }

    public void setResPlugConvertPv(Long resPlugConvertPv) {
        this.resPlugConvertPv = resPlugConvertPv;
    }

    public Long getConvertPv() {
        return convertPv;
    }

    public void setConvertPv(Long convertPv) {
        this.convertPv = convertPv;
    }

    /**
     * The update time is a plain String; no parsing or format check is done, so any text, or null,
     * is accepted.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
