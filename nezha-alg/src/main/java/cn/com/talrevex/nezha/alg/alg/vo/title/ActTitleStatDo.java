/*
 * Carries one row of per-title counters keyed by slotId, activityPage, dsm2A and titleId. Every
 * field is a boxed type that stays null until set, and updateTime is kept as text. Getters and
 * setters only store and return values.
 */
package cn.com.talrevex.nezha.alg.alg.vo.title;

import java.io.Serializable;

/**
 * Serializable without custom hooks; every field is a Long or a String.
 */
public class ActTitleStatDo implements Serializable{
    private Long slotId;
    private Long activityPage;
    private Long dsm2A;
    private Long titleId;
    /**
     * The pv, count and fee figures are whole numbers held as Long, so any rate built from them
     * needs a floating-point division, and a null must be checked before unboxing.
     */
    private Long visitPv;
    private Long joinPv;
    private Long launchCnt;
    private Long clickPv;
    private Long chargeFees;
    private Long convertPv;
    /**
     * Stored as a String exactly as set; nothing here parses it or checks its format.
     */
    private String updateTime;

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getActivityPage() {
        return activityPage;
    }

    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }

    public Long getDsm2A() {
        return dsm2A;
    }

    public void setDsm2A(Long dsm2A) {
        this.dsm2A = dsm2A;
    }

    public Long getTitleId() {
        return titleId;
    }

    public void setTitleId(Long titleId) {
        this.titleId = titleId;
    }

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

    public Long getChargeFees() {
        return chargeFees;
    }

    public void setChargeFees(Long chargeFees) {
        this.chargeFees = chargeFees;
    }

    public Long getConvertPv() {
        return convertPv;
    }

    public void setConvertPv(Long convertPv) {
        this.convertPv = convertPv;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
