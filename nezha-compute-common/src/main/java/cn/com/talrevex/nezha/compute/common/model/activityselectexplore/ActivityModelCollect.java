/*
 * Keeps four lists of ActivityModel, labelled newCreate, new, old and allMatch, as a bean with one
 * getter and one setter per list. No list is created, copied or checked here; each accessor passes
 * the same reference in or out, so a caller that adds to a returned list changes what this holder
 * holds.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectexplore;

import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityModel;

import java.util.List;

public class ActivityModelCollect {
    /**
     * With no access modifier, the fields are visible to the rest of the package; a getter called
     * before its setter returns null.
     */
    List<ActivityModel> newCreateActivityActivityModelList;
    List<ActivityModel> newActivityActivityModelList;
    List<ActivityModel> oldActivityActivityModelList;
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

    public List<ActivityModel> getAllMatchActivityActivityModelList() {
        return allMatchActivityActivityModelList;
    }

    public void setAllMatchActivityActivityModelList(List<ActivityModel> allMatchActivityActivityModelList) {
        this.allMatchActivityActivityModelList = allMatchActivityActivityModelList;
    }
}
