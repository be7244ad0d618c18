/*
 * Carries four lists of ActivityInfoModel candidates, grouped the same way as the other collect
 * classes in this package. It only stores the references handed to it and does no sorting,
 * filtering or checking.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectexplore;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.ActivityInfoModel;

import java.util.List;

public class ActivityInfoModelCollect {

    /**
     * 新创建活动
     */
    List<ActivityInfoModel> newCreateActivityCandisList;

    /**
     * 新老活动合并
     */
    List<ActivityInfoModel> newActivityCandisList;

    /**
     * 老活动（被选过的活动）
     */
    List<ActivityInfoModel> oldActivityCandisList;

    /**
     * 匹配的所有的活动
     */
    List<ActivityInfoModel> allMatchActivityCandisList;


    /**
     * Returns null until the matching setter has been called, so callers check before iterating.
     */
    public List<ActivityInfoModel> getNewCreateActivityCandisList() {
        return newCreateActivityCandisList;
    }

    /**
     * No copy is made: the holder and the caller share one list instance, and edits by either are
     * visible to both.
     */
    public void setNewCreateActivityCandisList(List<ActivityInfoModel> newCreateActivityCandisList) {
        this.newCreateActivityCandisList = newCreateActivityCandisList;
    }

    public List<ActivityInfoModel> getNewActivityCandisList() {
        return newActivityCandisList;
    }

    public void setNewActivityCandisList(List<ActivityInfoModel> newActivityCandisList) {
        this.newActivityCandisList = newActivityCandisList;
    }

    public List<ActivityInfoModel> getOldActivityCandisList() {
        return oldActivityCandisList;
    }

    public void setOldActivityCandisList(List<ActivityInfoModel> oldActivityCandisList) {
        this.oldActivityCandisList = oldActivityCandisList;
    }

    public List<ActivityInfoModel> getAllMatchActivityCandisList() {
        return allMatchActivityCandisList;
    }

    public void setAllMatchActivityCandisList(List<ActivityInfoModel> allMatchActivityCandisList) {
        this.allMatchActivityCandisList = allMatchActivityCandisList;
    }
}
