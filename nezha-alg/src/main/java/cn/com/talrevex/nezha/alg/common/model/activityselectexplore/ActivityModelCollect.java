/*
 * Bundles four ActivityModel lists for activity-selection exploration, with one getter and setter
 * per list and no other logic. The lists are independent fields. Setting the merged list does not
 * touch the newly created or old lists, and no field is checked for null or overlap.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectexplore;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.ActivityModel;

import java.util.List;

/**
 * The fields use default access, so code in this package may bypass the accessors. A field never
 * set reads back as null through its getter.
 */
public class ActivityModelCollect {

    /**
     * 新创建活动
     */
    List<ActivityModel> newCreateActivityActivityModelList;

    /**
     * 新老活动合并
     */
    List<ActivityModel> newActivityActivityModelList;

    /**
     * 老活动（被选过的活动）
     */
    List<ActivityModel> oldActivityActivityModelList;

    /**
     * 匹配的所有的活动
     */
    List<ActivityModel> allMatchActivityActivityModelList;

    public List<ActivityModel> getNewCreateActivityActivityModelList() {
        return newCreateActivityActivityModelList;
    }

    public void setNewCreateActivityActivityModelList(List<ActivityModel> newCreateActivityActivityModelList) {
        this.newCreateActivityActivityModelList = newCreateActivityActivityModelList;
    }

    public List<ActivityModel> getNewActivityActivityModelList() {
        return newActivityActivityModelList;
    }

    public void setNewActivityActivityModelList(List<ActivityModel> newActivityActivityModelList) {
        this.newActivityActivityModelList = newActivityActivityModelList;
    }

    public List<ActivityModel> getOldActivityActivityModelList() {
        return oldActivityActivityModelList;
    }

    public void setOldActivityActivityModelList(List<ActivityModel> oldActivityActivityModelList) {
        this.oldActivityActivityModelList = oldActivityActivityModelList;
    }

    /**
     * The all-matched list is stored apart from the others, so its contents need not equal the
     * union of the other three.
     */
    public List<ActivityModel> getAllMatchActivityActivityModelList() {
        return allMatchActivityActivityModelList;
    }

    public void setAllMatchActivityActivityModelList(List<ActivityModel> allMatchActivityActivityModelList) {
        this.allMatchActivityActivityModelList = allMatchActivityActivityModelList;
    }
}
