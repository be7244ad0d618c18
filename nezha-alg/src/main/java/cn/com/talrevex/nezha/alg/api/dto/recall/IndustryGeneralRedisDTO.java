/*
 * Carries one advert's id, a string tag held in new_trade and seven double scores, with no logic
 * of its own. The getters and setters are hand-written. Lombok's @Data skips existing methods, so
 * it adds only equals, hashCode and toString over all nine fields.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Data;

@Data
public class IndustryGeneralRedisDTO {

    /**
     * Boxed, so it stays null when unset, while each primitive score defaults to 0.0 and cannot
     * show absence.
     */
    private Long advertId;

    private String new_trade;

    private double ctrScore;

    private double cvrScore0;

    private double cvrScore1;

    private double dCvrScore;

    private double consumeScore;

    private double weightScore0;

    private double weightScore1;

    public Long getAdvertId() {
        return advertId;
    }

    /**
     * Underscore names are kept as they stand; Lombok would produce the same accessor names, so
     * none are duplicated.
     */
    public String getNew_trade() {
        return new_trade;
    }

    public double getCtrScore() {
        return ctrScore;
    }

    public double getCvrScore0() {
        return cvrScore0;
    }

    public double getCvrScore1() {
        return cvrScore1;
    }

    public double getDCvrScore() {
        return dCvrScore;
    }

    public double getConsumeScore() {
        return consumeScore;
    }

    public double getWeightScore0() {
        return weightScore0;
    }

    public double getWeightScore1() {
        return weightScore1;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setNew_trade(String new_trade) {
        this.new_trade = new_trade;
    }

    public void setCtrScore(double ctrScore) {
        this.ctrScore = ctrScore;
    }

    public void setCvrScore0(double cvrScore0) {
        this.cvrScore0 = cvrScore0;
    }

    public void setCvrScore1(double cvrScore1) {
        this.cvrScore1 = cvrScore1;
    }

    public void setDCvrScore(double dCvrScore) {
        this.dCvrScore = dCvrScore;
    }

    public void setConsumeScore(double consumeScore) {
        this.consumeScore = consumeScore;
    }

    public void setWeightScore0(double weightScore0) {
        this.weightScore0 = weightScore0;
    }

    public void setWeightScore1(double weightScore1) {
        this.weightScore1 = weightScore1;
    }
}
