/*
 * Plain holder for one advert in a result: advert and plan ids, arpu, ctr, fee and rank, filled
 * and read through getters and setters with no logic of its own.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

/**
 * 投放结果广告
 */
public class AdxPredAdDo {

    private Long advertId;

    private Long planId;

    private Double arpu;

    private Double ctr;

    private Double fee;


    /**
     * Rank is a boxed Long like the other fields, so it is null until set, and unboxing it in
     * arithmetic or a comparison before then throws NullPointerException.
     */
    private Long rank;



    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Double getArpu() {
        return arpu;
    }

    public void setArpu(Double arpu) {
        this.arpu = arpu;
    }

    public Double getCtr() {
        return ctr;
    }

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    public Double getFee() {
        return fee;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }
}
