/*
 * Carries the result of a selection: the chosen ActivityModel and a list of SameCostActivitiesInfo
 * entries, held in package-private fields that the test reads directly and also exposed through
 * getters and setters.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

import java.util.List;

public class SelectActivityResult {
    ActivityModel activityModel;
    List<SameCostActivitiesInfo> sameCostActivitiesInfoList;

    public ActivityModel getActivityModel() {
        return activityModel;
    }

    public void setActivityModel(ActivityModel activityModel) {
        this.activityModel = activityModel;
    }

    public List<SameCostActivitiesInfo> getSameCostActivitiesInfoList() {
        return sameCostActivitiesInfoList;
    }

    public void setSameCostActivitiesInfoList(List<SameCostActivitiesInfo> sameCostActivitiesInfoList) {
        this.sameCostActivitiesInfoList = sameCostActivitiesInfoList;
    }
}
