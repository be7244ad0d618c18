/*
 * Holds four separate lists of ActivityData, one per activity group, behind plain getter and
 * setter pairs. Nothing here builds, filters or cross-checks the lists, so whoever fills them
 * keeps them consistent, for example the merged list against the newly created one. Each field
 * stays null until its setter runs.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectexplore;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.ActivityData;

import java.util.List;

/**
 * The fields have package access, so classes in this package can read or replace them directly
 * without going through the accessors.
 */
public class ActivityDataCollect {

    /**
     * 新创建活动
     */
    List<ActivityData> newCreateActivityActivityDataList;

    /**
     * 新老活动合并
     */
    List<ActivityData> newActivityActivityDataList;

    /**
     * 老活动（被选过的活动）
     */
    List<ActivityData> oldActivityActivityDataList;

    /**
     * 匹配的所有的活动
     */
    List<ActivityData> allMatchActivityActivityDataList;

    public List<ActivityData> getNewCreateActivityActivityDataList() {
        return newCreateActivityActivityDataList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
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
