/*
 * Carries a list of ActivityInfo records and a nested list of Long ids between callers, with plain
 * accessors and Serializable support.
 */
package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

import java.io.Serializable;
import java.util.List;

public class MainMeet implements Serializable {

    /** 具体主会场配置的具体信息 */
    List<ActivityInfo> activityInfo;

    /** 主会场与默认会场列表 */
    List<List<Long>> mainMeetActivitysList;

    /**
     * Keeps the caller's list itself, not a copy; same-package code may also set the
     * package-visible fields directly.
     */
    public void setActivityInfo(List<ActivityInfo> activityInfo) {
        this.activityInfo = activityInfo;
    }

    public void setMainMeetActivitysList(List<List<Long>> mainMeetActivitysList) {
        this.mainMeetActivitysList = mainMeetActivitysList;
    }

    public List<ActivityInfo> getActivityInfo() {
        return activityInfo;
    }

    public List<List<Long>> getMainMeetActivitysList() {
        return mainMeetActivitysList;
    }
}
