/*
 * Holds one tag's id, name and scoring values: advert counts before and after filtering, rank,
 * support, a dimension match weight with its type, ctr, rank score and recommend type. Each value
 * is set and read directly, and none is derived from another.
 */
package cn.com.talrevex.nezha.engine.biz.vo.advert;

/**
 * The class does not implement Serializable and defines no equals or hashCode, so instances
 * compare by identity in collections.
 */
public class TagResortVo {

    private long tagId;

    private String tagName;

    /**
     * advertSizeAfterFilter and advertSizeOrigin are independent counters; nothing here keeps the
     * filtered size at or below the original.
     */
    private long advertSizeAfterFilter;

    private long advertSizeOrigin;

    private long rank;

    private long support;

    private double statDimMatchWeight;

    private double ctr;

    private long statDimType;

    /**
     * rankScore is not computed from ctr, support or statDimMatchWeight in this class; the caller
     * stores whatever score it derives.
     */
    private double rankScore;

    private int recommendType;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getAdvertSizeAfterFilter() {
        return advertSizeAfterFilter;
    }

    public void setAdvertSizeAfterFilter(long advertSizeAfterFilter) {
        this.advertSizeAfterFilter = advertSizeAfterFilter;
    }

    public long getAdvertSizeOrigin() {
        return advertSizeOrigin;
    }

    public void setAdvertSizeOrigin(long advertSizeOrigin) {
        this.advertSizeOrigin = advertSizeOrigin;
    }

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public long getSupport() {
        return support;
    }

    public void setSupport(long support) {
        this.support = support;
    }

    public double getCtr() {
        return ctr;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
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

    public long getStatDimType() {
        return statDimType;
    }

    public void setStatDimType(long statDimType) {
        this.statDimType = statDimType;
    }

    public double getStatDimMatchWeight() {
        return statDimMatchWeight;
    }

    public void setStatDimMatchWeight(double statDimMatchWeight) {
        this.statDimMatchWeight = statDimMatchWeight;
    }
}
