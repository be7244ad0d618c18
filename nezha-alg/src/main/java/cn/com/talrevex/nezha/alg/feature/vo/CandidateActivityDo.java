/*
 * Mutable holder for one candidate activity's features. It keeps ids for the activity, skin, main
 * title and subtitle, with their tag ids and match scores, plus a prize list and nested feature
 * objects for the skin, both titles and the routine activity. The getters and setters read and
 * replace fields without checks or copying. toString joins the ids and tag ids with underscores
 * into a key-like string.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 候选活动特征
 */
public class CandidateActivityDo {

    /**
     * 活动id
     */
    private Long activityId;

    /**
     * 活动类型
     */
    private Integer actPackageType;

    /**
     * 活动匹配度
     */
    private Double activityMatchScore;

    /**
     * 皮肤id
     */
    private Long skinId;

    /**
     * 主标题id
     */
    private Long titleId;

    /**
     * 主标题标签id
     */
    private String titleTagId;

    /**
     * 主标题匹配度
     */
    private Double titleMatchScore;

    /**
     * 副标题id
     */
    private Long subTitleId;

    /**
     * 副标题标签id
     */
    private String subTitleTagId;

    /**
     * 副标题匹配度
     */
    private Double subTitleMatchScore;


    /**
     * Starts as an empty ArrayList so callers can add through getPrizeGroup() without a null
     * check; setPrizeGroup replaces the instance and stores null as given.
     */
    private List<PrizeDo> prizeGroup = new ArrayList<PrizeDo>();


    /**
     * The nested feature objects start null and are never created lazily, so each must be set
     * before its getter's result is dereferenced.
     */
    private SkinFeature skinFeature;

    /**
     * Main and subtitle features share the TitleFeature type and are told apart only by which
     * field holds them.
     */
    private TitleFeature mainTitleFeature;

    private TitleFeature subTitleFeature;

    private RoutineActFeature routineActFeature;


    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Integer getActPackageType() {
        return actPackageType;
    }

    public void setActPackageType(Integer actPackageType) {
        this.actPackageType = actPackageType;
    }

    public Double getActivityMatchScore() {
        return activityMatchScore;
    }

    public void setActivityMatchScore(Double activityMatchScore) {
        this.activityMatchScore = activityMatchScore;
    }

    public Long getSkinId() {
        return skinId;
    }

    public void setSkinId(Long skinId) {
        this.skinId = skinId;
    }

    public Long getTitleId() {
        return titleId;
    }

    public void setTitleId(Long titleId) {
        this.titleId = titleId;
    }

    public String getTitleTagId() {
        return titleTagId;
    }

    public void setTitleTagId(String titleTagId) {
        this.titleTagId = titleTagId;
    }

    public Double getTitleMatchScore() {
        return titleMatchScore;
    }

    public void setTitleMatchScore(Double titleMatchScore) {
        this.titleMatchScore = titleMatchScore;
    }

    public Long getSubTitleId() {
        return subTitleId;
    }

    public void setSubTitleId(Long subTitleId) {
        this.subTitleId = subTitleId;
    }

    public String getSubTitleTagId() {
        return subTitleTagId;
    }

    public void setSubTitleTagId(String subTitleTagId) {
        this.subTitleTagId = subTitleTagId;
    }

    public Double getSubTitleMatchScore() {
        return subTitleMatchScore;
    }

    public void setSubTitleMatchScore(Double subTitleMatchScore) {
        this.subTitleMatchScore = subTitleMatchScore;
    }

    /**
     * Returns the live list, not a copy, so elements added through it change this object.
     */
    public List<PrizeDo> getPrizeGroup() {
        return prizeGroup;
    }

    public void setPrizeGroup(List<PrizeDo> prizeGroup) {
        this.prizeGroup = prizeGroup;
    }

    public SkinFeature getSkinFeature() {
        return skinFeature;
    }

    public void setSkinFeature(SkinFeature skinFeature) {
        this.skinFeature = skinFeature;
    }

    public TitleFeature getMainTitleFeature() {
        return mainTitleFeature;
    }

    public void setMainTitleFeature(TitleFeature mainTitleFeature) {
        this.mainTitleFeature = mainTitleFeature;
    }

    public TitleFeature getSubTitleFeature() {
        return subTitleFeature;
    }

    public void setSubTitleFeature(TitleFeature subTitleFeature) {
        this.subTitleFeature = subTitleFeature;
    }

    public RoutineActFeature getRoutineActFeature() {
        return routineActFeature;
    }

    public void setRoutineActFeature(RoutineActFeature routineActFeature) {
        this.routineActFeature = routineActFeature;
    }

    @Override
    public String toString() {
        // Concatenates six fields in fixed order, and null prints as "null". For example,
        // activityId 5, skinId 7, titleId null, titleTagId "a", subTitleId 9 and subTitleTagId "b"
        // gives "5_7_null_a_9_b". Package type, match scores, prizes and nested features are left
        // out, so objects differing only there print alike.
        return activityId + "_" +
                skinId + "_" +
                titleId + "_" +
                titleTagId + "_" +
                subTitleId + "_" +
                subTitleTagId;
    }
}
