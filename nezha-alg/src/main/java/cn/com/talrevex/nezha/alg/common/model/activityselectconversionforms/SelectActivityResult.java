/*
 * Bundles one hotSelect outcome: the chosen ActivityModel plus the SameCostActivitiesInfo list.
 * Its fields are package-private, so same-package code can skip the getters and setters.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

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
