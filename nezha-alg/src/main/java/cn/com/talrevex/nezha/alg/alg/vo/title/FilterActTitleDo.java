/*
 * Holds the fields that identify a title and sub-title pair and tie it to an activity, page and
 * skin, including both tag ids, both names and both isNew flags. Apart from activitySkin and the
 * missing key, hasType and score fields, its fields match RecallActTitleInfoDo by name and type.
 * Each getter returns the stored value unchanged, null until set, and unlike the other two classes
 * here it does not implement Serializable.
 */
package cn.com.talrevex.nezha.alg.alg.vo.title;

/**
 * 获取title后必要过滤信息
 */
public class FilterActTitleDo {
    private Long activityId;
    private Long activityPage;
    /**
     * activitySkin is the one field that has no counterpart in RecallActTitleInfoDo.
     */
    private Long activitySkin;
    private Long activityTitleId;
    private Long activitySubTitleId;
    /**
     * Both the title and the sub-title carry their own tag id, so a check on one tag says nothing
     * about the other.
     */
    private Long activityTitleTagId;
    private Long activitySubTitleTagId;
    private String activityTitleName;
    private String activitySubTitleName;
    /**
     * isNew and subIsNew are Long, not Boolean, so a test must compare against a number and check
     * for null first.
     */
    private Long isNew;
    private Long subIsNew;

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

    public Long getActivitySkin() {
        return activitySkin;
    }

    public void setActivitySkin(Long activitySkin) {
        this.activitySkin = activitySkin;
    }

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
}
