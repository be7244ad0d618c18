/*
 * Mutable bean for one ranked tag-preference row: a grouping level with app and activity topic
 * keys, a tag id and name, exposure and click counts, ctr, a tag quality score, three sub-ranks
 * and a statistic type. Getters and setters pass values straight through with no validation, so
 * unset numbers read as 0 and unset strings as null.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.io.Serializable;

public class AdvertRcmdTagPreferenceTopEntity implements Serializable {

    /**
     * AdvertRcmdAdvertCtrStatEntity uses the same value; the class name in the serialized stream
     * still keeps the two apart.
     */
    private static final long serialVersionUID = -316102112618444933L;

    private long id;
    /**
     * 1-全局只按广告 维度
     * 2-按app，广告维度
     * 3-按app，活动，广告维度
     */
    private long dimType;
    private String dimAppId;
    private String dimActivityTopicId;
    /**
     * The numeric tag id is held next to its display name, and the class does not check that the
     * two agree.
     */
    private long tagId;
    private String tagName;
    /**
     * 曝光量
     */
    private long exposePv;
    /**
     * 点击量
     */
    private long clickPv;
    /**
     * Kept as supplied, not computed from clickPv and exposePv.
     */
    private double ctr;
    /**
     * A double score set from outside, with no range enforced here.
     */
    private double tagQuality;
    /**
     * The three ranks are independent ints. Nothing here keeps finalDimSubRank in step with the
     * ctr and tag-quality ranks, and an unset rank reads as 0.
     */
    private int ctrDimSubRank;
    private int tagQualityDimSubRank;
    private int finalDimSubRank;
    /**
     * 1-实时
     * 2-日
     * 3-周
     * 4-月
     */
    private long statType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDimType() {
        return dimType;
    }

    public void setDimType(long dimType) {
        this.dimType = dimType;
    }

    public String getDimAppId() {
        return dimAppId;
    }

    public void setDimAppId(String dimAppId) {
        this.dimAppId = dimAppId;
    }

    public String getDimActivityTopicId() {
        return dimActivityTopicId;
    }

    public void setDimActivityTopicId(String dimActivityTopicId) {
        this.dimActivityTopicId = dimActivityTopicId;
    }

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

    public long getExposePv() {
        return exposePv;
    }

    public void setExposePv(long exposePv) {
        this.exposePv = exposePv;
    }

    public long getClickPv() {
        return clickPv;
    }

    public void setClickPv(long clickPv) {
        this.clickPv = clickPv;
    }

    public double getCtr() {
        return ctr;
    }

    public void setCtr(double ctr) {
        this.ctr = ctr;
    }

    public double getTagQuality() {
        return tagQuality;
    }

    public void setTagQuality(double tagQuality) {
        this.tagQuality = tagQuality;
    }

    public int getCtrDimSubRank() {
        return ctrDimSubRank;
    }

    public void setCtrDimSubRank(int ctrDimSubRank) {
        this.ctrDimSubRank = ctrDimSubRank;
    }

    public int getTagQualityDimSubRank() {
        return tagQualityDimSubRank;
    }

    public void setTagQualityDimSubRank(int tagQualityDimSubRank) {
        this.tagQualityDimSubRank = tagQualityDimSubRank;
    }

    public int getFinalDimSubRank() {
        return finalDimSubRank;
    }

    public void setFinalDimSubRank(int finalDimSubRank) {
        this.finalDimSubRank = finalDimSubRank;
    }

    public long getStatType() {
        return statType;
    }

    public void setStatType(long statType) {
        this.statType = statType;
    }
}
