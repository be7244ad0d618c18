/*
 * Holds one scored title and sub-title pairing as a plain mutable bean, with every field a boxed
 * type that stays null until its setter runs. The activityTitleId, activitySubTitleId, isNew,
 * subIsNew, hasType, score1 to score3 and rank1 to rank3 fields have the same names and types as
 * in RecallActTitleInfoDo, so values can move field by field between the two. The class adds a
 * single score and rank, type, the Rpm and pv figures with their sub-prefixed counterparts, and a
 * string feature map. No method computes or checks anything.
 */
package cn.com.talrevex.nezha.alg.alg.vo.title;

import java.io.Serializable;
import java.util.Map;

/**
 * Java serialization of an instance succeeds only if the map held in featureMap is itself
 * serializable; every other field is a boxed number, Boolean or String.
 */
public class ActTitleRcmdDo implements Serializable {
    /**
     * Here key is only stored and returned; unlike RecallActTitleInfoDo, nothing builds it from
     * the ids, so it stays null unless setKey is called.
     */
    private String key;
    private Long activityTitleId;
    private Long activitySubTitleId;
    private Long isNew;
    private Long subIsNew;
    private Integer type;
    /**
     * Reading score, rank or any numbered score and rank into a primitive unboxes it, which throws
     * NullPointerException if the setter was never called.
     */
    private Double score;
    private Long rank;
    private Boolean hasSubTitle;
    private Boolean hasType;
    private Double score1;
    private Long rank1;
    private Double score2;
    private Long rank2;
    private Double score3;
    private Long rank3;
    /**
     * mergeRpm sits beside the pRpm, pPrizeRpm and sRpm fields, but no method here combines them;
     * whatever value is set is the value returned.
     */
    private Double mergeRpm;
    private Double pRpm;

    private Double pPrizeRpm;
    private Double sRpm;
    private Double jpv;
    private Double cpv;
    private Double apv;

    /**
     * These four mirror sRpm, jpv, cpv and apv one for one, and each has its own getter and
     * setter, so setting one group never changes the other.
     */
    private Double subSRpm;
    private Double subJpv;
    private Double subCpv;
    private Double subApv;
    /**
     * Keys and values are both strings, so numeric features must be parsed by whoever reads them.
     */
    private Map<String,String> featureMap;
    private Long activitySubTitlePrizeId;

    public Long getActivityTitleId() {
        return activityTitleId;
    }

    public void setActivityTitleId(Long activityTitleId) {
        this.activityTitleId = activityTitleId;
    }

    public Long getActivitySubTitleId() {
        return activitySubTitleId;
    }

    public void setActivitySubTitleId(Long activitySubTitleId) {
        this.activitySubTitleId = activitySubTitleId;
    }

    public Long getIsNew() {
        return isNew;
    }

    public void setIsNew(Long isNew) {
        this.isNew = isNew;
    }

    public Long getSubIsNew() {
        return subIsNew;
    }

    public void setSubIsNew(Long subIsNew) {
        this.subIsNew = subIsNew;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    /**
     * With get followed by a lowercase s, java.beans introspection names the property sRpm, the
     * same as the field; renaming the method to getSRpm would make the derived property name SRpm
     * instead.
     */
    public Double getsRpm() {
        return sRpm;
    }

    public void setsRpm(Double sRpm) {
        this.sRpm = sRpm;
    }

    /**
     * The same lowercase-after-get pattern keeps the bean property name equal to pRpm, and
     * likewise for pPrizeRpm further down.
     */
    public Double getpRpm() {
        return pRpm;
    }

    public void setpRpm(Double pRpm) {
        this.pRpm = pRpm;
    }

    public Double getJpv() {
        return jpv;
    }

    public void setJpv(Double jpv) {
        this.jpv = jpv;
    }

    public Double getCpv() {
        return cpv;
    }

    public void setCpv(Double cpv) {
        this.cpv = cpv;
    }

    public Double getApv() {
        return apv;
    }

    public void setApv(Double apv) {
        this.apv = apv;
    }

    public Boolean getHasType() {
        return hasType;
    }

    public void setHasType(Boolean hasType) {
        this.hasType = hasType;
    }

    public Double getScore1() {
        return score1;
    }

    public void setScore1(Double score1) {
        this.score1 = score1;
    }

    public Long getRank1() {
        return rank1;
    }

    public void setRank1(Long rank1) {
        this.rank1 = rank1;
    }

    public Double getScore2() {
        return score2;
    }

    public void setScore2(Double score2) {
        this.score2 = score2;
    }

    public Long getRank2() {
        return rank2;
    }

    public void setRank2(Long rank2) {
        this.rank2 = rank2;
    }

    public Double getScore3() {
        return score3;
    }

    public void setScore3(Double score3) {
        this.score3 = score3;
    }

    public Long getRank3() {
        return rank3;
    }

    public void setRank3(Long rank3) {
        this.rank3 = rank3;
    }

    public Double getMergeRpm() {
        return mergeRpm;
    }

    public void setMergeRpm(Double mergeRpm) {
        this.mergeRpm = mergeRpm;
    }

    public Double getSubSRpm() {
        return subSRpm;
    }

    public void setSubSRpm(Double subSRpm) {
        this.subSRpm = subSRpm;
    }

    public Double getSubJpv() {
        return subJpv;
    }

    public void setSubJpv(Double subJpv) {
        this.subJpv = subJpv;
    }

    public Double getSubCpv() {
        return subCpv;
    }

    public void setSubCpv(Double subCpv) {
        this.subCpv = subCpv;
    }

    public Double getSubApv() {
        return subApv;
    }

    public void setSubApv(Double subApv) {
        this.subApv = subApv;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes a caller makes to it show up in
     * this object.
     */
    public Map<String, String> getFeatureMap() {
        return featureMap;
    }

    public void setFeatureMap(Map<String, String> featureMap) {
        this.featureMap = featureMap;
    }

    public Long getActivitySubTitlePrizeId() {
        return activitySubTitlePrizeId;
    }

    public void setActivitySubTitlePrizeId(Long activitySubTitlePrizeId) {
        this.activitySubTitlePrizeId = activitySubTitlePrizeId;
    }

    public Double getpPrizeRpm() {
        return pPrizeRpm;
    }

    public void setpPrizeRpm(Double pPrizeRpm) {
        this.pPrizeRpm = pPrizeRpm;
    }
}
