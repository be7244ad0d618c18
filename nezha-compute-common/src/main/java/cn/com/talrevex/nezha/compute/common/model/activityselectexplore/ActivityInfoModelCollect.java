/*
 * Groups four lists of ActivityInfoModel candidates under the names newCreate, new, old and
 * allMatch, with one getter and one setter per list. Nothing is copied: setters store the list
 * passed in and getters return that same object, so whoever fills the lists and whoever reads them
 * share one instance.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectexplore;

import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoModel;

import java.util.List;

public class ActivityInfoModelCollect {
    /**
     * These package-private fields are null until assigned, and other classes in this package can
     * set them directly without the setters.
     */
    List<ActivityInfoModel> newCreateActivityCandisList;
    List<ActivityInfoModel>  newActivityCandisList;
    List<ActivityInfoModel> oldActivityCandisList;
    List<ActivityInfoModel> allMatchActivityCandisList;

    public List<ActivityInfoModel> getNewCreateActivityCandisList() {
        return newCreateActivityCandisList;
    }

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
