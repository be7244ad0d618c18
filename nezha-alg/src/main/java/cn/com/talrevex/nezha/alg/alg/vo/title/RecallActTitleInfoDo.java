/*
 * Carries one recalled title and sub-title pair with its activity, page, tag ids, names, isNew
 * flags and up to three score and rank pairs. Apart from the key, every field is a boxed value
 * that is set and read directly and is null until set. The key is built lazily from the two ids,
 * so both ids must be set before the key is first read.
 */
package cn.com.talrevex.nezha.alg.alg.vo.title;

public class RecallActTitleInfoDo {
    /**
     * Has no setter that takes an argument; the value always comes from setKey, which joins the
     * two ids with an em dash.
     */
    private String key; //activityTitleId—activitySubTitleId
    private Long activityId;
    private Long activityPage;
    private Long activityTitleId;
    private Long activitySubTitleId;
    private Long activityTitleTagId;
    private Long activitySubTitleTagId;
    private String activityTitleName;
    private String activitySubTitleName;
    private Long isNew;
    private Long subIsNew;
    private Boolean hasType;
    private Double score1;
    private Long rank1;
    private Double score2;
    private Long rank2;
    private Double score3;
    private Long rank3;

    public String getKey() {
        // The key is cached after the first call, so changing activityTitleId or
        // activitySubTitleId later leaves the old key in place until setKey is called again.
        if (key == null) {
            setKey();
        }
        return key;
    }

    /**
     * Concatenating a null Long yields the text null, so title 12 with no sub-title gives
     * "12—null"; title 12 with sub-title 34 gives "12—34". The separator is an em dash, not a
     * hyphen, so lookups built with a hyphen will not match.
     */
    public void setKey() {
        key = activityTitleId + "—" + activitySubTitleId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getActivityPage() {
        return activityPage;
    }

    public void setActivityPage(Long activityPage) {
        this.activityPage = activityPage;
    }

    public Long getActivityTitleId() {
        return activityTitleId;
    }

    /**
     * Setting either id does not refresh a key that has already been built.
     */
    public void setActivityTitleId(Long activityTitleId) {
        this.activityTitleId = activityTitleId;
    }

    public Long getActivitySubTitleId() {
        return activitySubTitleId;
    }

    public void setActivitySubTitleId(Long activitySubTitleId) {
        this.activitySubTitleId = activitySubTitleId;
    }

    public Long getActivityTitleTagId() {
        return activityTitleTagId;
    }

    public void setActivityTitleTagId(Long activityTitleTagId) {
        this.activityTitleTagId = activityTitleTagId;
    }

    public Long getActivitySubTitleTagId() {
        return activitySubTitleTagId;
    }

    public void setActivitySubTitleTagId(Long activitySubTitleTagId) {
        this.activitySubTitleTagId = activitySubTitleTagId;
    }

    public String getActivityTitleName() {
        return activityTitleName;
    }

    public void setActivityTitleName(String activityTitleName) {
        this.activityTitleName = activityTitleName;
    }

    public String getActivitySubTitleName() {
        return activitySubTitleName;
    }

    public void setActivitySubTitleName(String activitySubTitleName) {
        this.activitySubTitleName = activitySubTitleName;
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
}
