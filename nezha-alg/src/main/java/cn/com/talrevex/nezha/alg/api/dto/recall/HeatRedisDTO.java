/*
 * Holds one advert's id and nine double scores with no logic of its own. Through the field
 * annotation, fastjson reads and writes the id under the JSON key adKey rather than advertId. The
 * accessors are hand-written, so Lombok's @Data contributes only equals, hashCode and toString
 * over all ten fields.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

@Data
public class HeatRedisDTO {

    /**
     * Changing this key changes which JSON field fills advertId; input lacking adKey leaves it
     * null.
     */
    @JSONField(name = "adKey")
    private Long advertId;

    /**
     * Primitive, so a missing key gives 0.0 for this and each later score, indistinguishable from
     * a real zero.
     */
    private double cvr0;

    private double weightedCpm;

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

    public double getCvr0() {
        return cvr0;
    }

    public double getWeightedCpm() {
        return weightedCpm;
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

    /**
     * Named as Lombok would name the getter for dCvrScore, so Lombok adds no second one.
     */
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

    public void setCvr0(double cvr0) {
        this.cvr0 = cvr0;
    }

    public void setWeightedCpm(double weightedCpm) {
        this.weightedCpm = weightedCpm;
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
