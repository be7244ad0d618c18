/*
 * Holds four lists of ActivityData under the names newCreate, new, old and allMatch, as a plain
 * holder with one getter and one setter for each list. Every getter hands back the stored list
 * reference itself, and every setter stores the caller's reference, so changes made through either
 * side are seen by the other.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectexplore;

import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityData;

import java.util.List;

public class ActivityDataCollect {
    /**
     * The fields have no access modifier, so classes in this package can read or replace them
     * without the accessors; each stays null until its setter runs or a same-package class assigns
     * it.
     */
    List<ActivityData> newCreateActivityActivityDataList;
    List<ActivityData> newActivityActivityDataList;
    List<ActivityData> oldActivityActivityDataList;
    List<ActivityData> allMatchActivityActivityDataList;

    public List<ActivityData> getNewCreateActivityActivityDataList() {
        return newCreateActivityActivityDataList;
    }

    public void setNewCreateActivityActivityDataList(List<ActivityData> newCreateActivityActivityDataList) {
        this.newCreateActivityActivityDataList = newCreateActivityActivityDataList;
    }

    public List<ActivityData> getNewActivityActivityDataList() {
        return newActivityActivityDataList;
    }

    public void setNewActivityActivityDataList(List<ActivityData> newActivityActivityDataList) {
        this.newActivityActivityDataList = newActivityActivityDataList;
    }

    public List<ActivityData> getOldActivityActivityDataList() {
        return oldActivityActivityDataList;
    }

    public void setOldActivityActivityDataList(List<ActivityData> oldActivityActivityDataList) {
        this.oldActivityActivityDataList = oldActivityActivityDataList;
    }

    public List<ActivityData> getAllMatchActivityActivityDataList() {
        return allMatchActivityActivityDataList;
    }

    public void setAllMatchActivityActivityDataList(List<ActivityData> allMatchActivityActivityDataList) {
        this.allMatchActivityActivityDataList = allMatchActivityActivityDataList;
    }
}
