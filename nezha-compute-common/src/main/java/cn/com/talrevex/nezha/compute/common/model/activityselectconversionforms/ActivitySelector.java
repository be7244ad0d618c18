package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

import cn.com.talrevex.nezha.compute.common.model.activityselectexplore.ActivitySelectExplore;

import java.util.List;

/**
 * Thompson sampling over the activities of a slot: updates each activity's Beta posterior from its
 * history and picks one, preferring the better change score among near-ties. The selection is the
 * one ActivitySelectExplore.selectDetail carries (that class logs under this class's name).
 */
public class ActivitySelector {

    public SelectActivityResult select(List<ActivityModel> actModel, List<ActivityData> actData, double gama) {
        return ActivitySelectExplore.selectDetail(actModel, actData, gama);
    }
}
