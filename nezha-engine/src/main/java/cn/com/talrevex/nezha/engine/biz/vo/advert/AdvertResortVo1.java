/*
 * Mutable serializable bean that pairs an advert id with a weight, a recommend type and a rank,
 * all primitives that default to 0.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

import java.io.Serializable;

public class AdvertResortVo1 implements Serializable {
    /**
     * 广告id
     */
    private long advertId;


    private double weight;

    private int recommendType;

    /**
     * rank is stored as given and is not derived from weight here, so sorting by weight leaves it
     * unchanged until the caller sets it.
     */
    private int rank;

    private static final long serialVersionUID = -316104112618444933L;

    public long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(long advertId) {
        this.advertId = advertId;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
