package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ActivityRec49Test {

    private static ActivityRankInfo model(long activityId) {
        ActivityRankInfo m = new ActivityRankInfo();
        m.activityId = activityId;
        return m;
    }

    private static ActivityMatchInfo data(long activityId) {
        ActivityMatchInfo d = new ActivityMatchInfo();
        d.activityId = activityId;
        d.hisRequest.slotVal = 1000;
        d.hisRequest.appVal = 1000;
        d.hisRequest.globalVal = 1000;
        d.hisCost.slotVal = 5000;
        d.hisCost.appVal = 5000;
        d.hisCost.globalVal = 5000;
        return d;
    }

    /** A single candidate is selected and reported as the selected one of its cost group. */
    @Test
    public void singleCandidateIsSelected() {
        RankResult ret = ActivityRec49.select(Collections.singletonList(model(7L)), Collections.singletonList(data(7L)));
        assertEquals(7L, ret.activityModel.activityId);
        assertEquals(1, ret.similarCostActivitiesInfo.size());
        assertEquals(1, ret.similarCostActivitiesInfo.get(0).ifSelected);
    }

    /** Models and data that do not pair by activity id fall back to the first model. */
    @Test
    public void unpairedIdsFallBackToFirstModel() {
        RankResult ret = ActivityRec49.select(Arrays.asList(model(7L)), Arrays.asList(data(8L)));
        assertEquals(7L, ret.activityModel.activityId);
        assertNull(ret.similarCostActivitiesInfo);
    }
}
