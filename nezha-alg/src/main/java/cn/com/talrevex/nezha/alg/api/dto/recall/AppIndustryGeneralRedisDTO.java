/*
 * Carries one advert's id, a string tag and seven double scores as a plain record with no logic of
 * its own. The getters and setters are written out by hand. Lombok's @Data skips methods that
 * already exist, so it adds only equals, hashCode and toString, which compare and print all nine
 * fields.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Data;

@Data
public class AppIndustryGeneralRedisDTO {

    /**
     * Boxed, so it stays null when never set, while each score below defaults to 0.0; a caller
     * cannot tell a missing score from a real zero.
     */
    private Long advertId;

    private String app_second_tag_desc;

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
     * These accessor names, like getDCvrScore, match what Lombok would produce, so no duplicates
     * are generated.
     */
    public String getApp_second_tag_desc() {
        return app_second_tag_desc;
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

    public void setApp_second_tag_desc(String app_second_tag_desc) {
        this.app_second_tag_desc = app_second_tag_desc;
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
