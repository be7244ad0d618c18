/*
 * Groups a list of recalled title entries with two separate id lists. Nothing here keeps the lists
 * consistent with the entries, and each getter returns the list it was given.
 */
package cn.com.talrevex.nezha.alg.alg.vo.title;

import java.util.List;

public class RecallActTitleDo {
    /**
     * This list, like the two id lists, stays null until its setter is called.
     */
    private List<RecallActTitleInfoDo> recallActTitleInfoDo;
    private List<Long> activityTitleIdList; //activityTitle_id_list
    private List<Long> activitySubTitleIdList; //activitySubTitle_id_list

    public List<RecallActTitleInfoDo> getRecallActTitleInfoDo() {
        return recallActTitleInfoDo;
    }

    public void setRecallActTitleInfoDo(List<RecallActTitleInfoDo> recallActTitleInfoDo) {
        this.recallActTitleInfoDo = recallActTitleInfoDo;
    }

    public List<Long> getActivityTitleIdList() {
        return activityTitleIdList;
    }

    public void setActivityTitleIdList(List<Long> activityTitleIdList) {
        this.activityTitleIdList = activityTitleIdList;
    }

    public List<Long> getActivitySubTitleIdList() {
        return activitySubTitleIdList;
    }

    public void setActivitySubTitleIdList(List<Long> activitySubTitleIdList) {
        this.activitySubTitleIdList = activitySubTitleIdList;
    }
}
