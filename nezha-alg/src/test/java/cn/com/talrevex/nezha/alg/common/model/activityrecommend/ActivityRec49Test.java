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
    /**
     * When no selection rule fires (over 500 requests, change scores below 0.8 of the bias), the
     * change-score differences are still taken against the highest change score, in 48 as in 49.
     */
    @Test
    public void fallbackKeepsTheMaximumChangeScore() {
        for (int version = 48; version <= 49; version++) {
            ActivityMatchInfo low = data(8L);
            low.changeScore = 0.1;
            low.cvrBias = 1.0;
            ActivityMatchInfo high = data(7L);
            high.changeScore = 0.3;
            high.cvrBias = 1.0;
            RankResult ret = version == 48
                    ? ActivityRec48.select(Arrays.asList(model(8L), model(7L)), Arrays.asList(low, high))
                    : ActivityRec49.select(Arrays.asList(model(8L), model(7L)), Arrays.asList(low, high));
            assertEquals(5, ret.activityModel.strategyType);
            for (SimilarCostActivitiesInfo info : ret.similarCostActivitiesInfo) {
                assertEquals(info.activityId == 7L ? 0.0 : -0.2, info.diffChangeScore, 1e-9);
            }
        }
    }
}
