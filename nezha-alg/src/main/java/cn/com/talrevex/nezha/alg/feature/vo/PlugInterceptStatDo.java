/*
 * Serializable bean of counters for one slot and plug pair, with hand-written getters and setters.
 * Unlike the Lombok beans it overrides neither equals, hashCode nor toString, so two instances
 * with equal fields still compare unequal.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.io.Serializable;

public class PlugInterceptStatDo implements Serializable {

    private Long slotId;
    private Long plugId;

    /**
     * Every counter is a Long wrapper and stays null until set, so unboxing an unset value into
     * arithmetic throws a NullPointerException.
     */
    private Long visitPv;
    private Long joinPv;
    private Long launchPv;

    private Long clickPv;
    private Long chargeFees;
    private Long convertPv;

    /**
     * Kept as a raw String; nothing here parses or validates its format.
     */
    private String updateTime;

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getPlugId() {
        return plugId;
    }

    public void setPlugId(Long plugId) {
        this.plugId = plugId;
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

    public Long getLaunchPv() {
        return launchPv;
    }

    public void setLaunchPv(Long launchPv) {
        this.launchPv = launchPv;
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

    /**
     * Stores the value exactly as given, including null, with no check on its format.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
