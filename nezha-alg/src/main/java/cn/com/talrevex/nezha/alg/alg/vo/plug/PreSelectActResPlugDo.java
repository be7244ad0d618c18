/*
 * Holds one scored resource-plugin component for an ad slot on a given date: which component and
 * index, whether it is marked best, its score and its rpm, plus a data-type flag. It is a plain
 * mutable bean with no logic, and every field is a boxed type that stays null until its setter is
 * called, so callers must check before unboxing.
 */
package cn.com.talrevex.nezha.alg.alg.vo.plug;

import java.util.Date;

public class PreSelectActResPlugDo {
    /**
     * 日期
     */
    private Date curDate;
    /**
     * 数据类型：1 DSM （事后） 2SDK （事前）
     */
    private Integer dataType;
    /**
     * 广告位ID
     */
    private Long slotId;
    /**
     * 资源位插件组件ID
     */
    private Long resPlugInId;
    /**
     * 资源位插件组件Index
     */
    private Long resPlugInIndex;
    /**
     * 是否最优资源位插件
     */
    private Integer isBest;
    /**
     * 该组件分数
     */
    private Double score;
    /**
     * 该组件的rpm
     */
    private Double rpm;

    public Date getCurDate() {
        return curDate;
    }

    /**
     * Keeps the caller's Date object itself rather than a copy, so later changes made through the
     * caller's reference also show here.
     */
    public void setCurDate(Date curDate) {
        this.curDate = curDate;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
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

    public Integer getIsBest() {
        return isBest;
    }

    public void setIsBest(Integer isBest) {
        this.isBest = isBest;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Double getRpm() {
        return rpm;
    }

    public void setRpm(Double rpm) {
        this.rpm = rpm;
    }
}
