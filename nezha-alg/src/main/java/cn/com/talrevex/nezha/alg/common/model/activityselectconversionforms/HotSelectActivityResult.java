/*
 * Pairs the chosen activity's model with a list of activities sharing the same cost, returned
 * together as one result object.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import java.util.List;

public class HotSelectActivityResult {
    HotActivityModel hotActivityModel;
    /**
     * The list is null until set, and the getter returns the stored list itself, so edits through
     * it change this result.
     */
    List<SameCostActivitiesInfo> sameCostActivitiesInfoList;

    public HotActivityModel getHotActivityModel() {
        return hotActivityModel;
    }

    public void setHotActivityModel(HotActivityModel hotActivityModel) {
        this.hotActivityModel = hotActivityModel;
    }

    public List<SameCostActivitiesInfo> getSameCostActivitiesInfoList() {
        return sameCostActivitiesInfoList;
    }

    public void setSameCostActivitiesInfoList(List<SameCostActivitiesInfo> sameCostActivitiesInfoList) {
        this.sameCostActivitiesInfoList = sameCostActivitiesInfoList;
    }
}
