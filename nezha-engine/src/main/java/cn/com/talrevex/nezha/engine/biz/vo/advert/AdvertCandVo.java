/*
 * Describes one advert in the candidate set with its id, predicted ctr, fee, rank score, degree
 * and recommend type; each field is set and read independently with no checks.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import java.io.Serializable;

/**
 * 初筛广告候选集信息
 */
public class AdvertCandVo implements Serializable  {

    private static final long serialVersionUID = -316104112618444933L;

    /**
     * 广告id
     */
    private long advertId;

    /**
     * ctr模型预估ctr值
     */
    private double ctr;

    /**
     * fee and degree are longs and rankScore is a double; none of them is computed from ctr here,
     * so a caller that derives rankScore must set it explicitly.
     */
    private long fee;

    private double rankScore;

    private long degree;

    private int recommendType;

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public double getCtr() {
        return ctr;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
    }

    public long getFee() {
        return fee;
    }

    public void setFee(long fee) {
        this.fee = fee;
    }

    public double getRankScore() {
        return rankScore;
    }

    public void setRankScore(double rankScore) {
        this.rankScore = rankScore;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public long getDegree() {
        return degree;
    }

    public void setDegree(long degree) {
        this.degree = degree;
    }
}
