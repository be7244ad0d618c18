package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    private static ActivityVal val(double v) {
        ActivityVal val = new ActivityVal();
        val.slotVal = v;
        val.appVal = v;
        val.globalVal = v;
        return val;
    }

    private static ActivityInfoData history(long activityId) {
        ActivityInfoData d = new ActivityInfoData();
        d.activityId = activityId;
        d.request = val(1000);
        d.click = val(50);
        d.cost = val(5000);
        d.effect = val(5);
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

    /** An empty history gives an empty recall, or just the excellent activities, instead of failing. */
    @Test
    public void emptyHistoryRecallsTheExcellentActivities() {
        NormInfo ex = new NormInfo();
        ex.setActivityId(9L);
        List<NormInfo> exActs = Collections.singletonList(ex);
        assertTrue(ActivityRec30.match(new ArrayList<>(), new ArrayList<>()).isEmpty());
        for (List<ActivityMatchInfo> ret : Arrays.asList(ActivityRec40.match(new ArrayList<>(), new ArrayList<>(), exActs),
                ActivityRec42.match(new ArrayList<>(), new ArrayList<>(), exActs),
                ActivityRec45.match(new ArrayList<>(), new ArrayList<>(), exActs),
                ActivityRec49.match(new ArrayList<>(), new ArrayList<>(), exActs))) {
            assertEquals(1, ret.size());
            assertEquals(9L, ret.get(0).activityId);
        }
    }

    /** With 40 ordinary candidates the recall is filled up to its budget of 30, in 40 as in 42. */
    @Test
    public void recallFillsTheWholeBudget() {
        List<ActivityInfoData> acts = new ArrayList<>();
        for (long id = 1; id <= 40; id++) {
            acts.add(history(id));
        }
        assertEquals(30, ActivityRec40.match(acts, new ArrayList<>(), new ArrayList<>()).size());
        assertEquals(30, ActivityRec42.match(acts, new ArrayList<>(), null).size());
    }

    /** A row without click data is left out; the other rows keep their own data. */
    @Test
    public void rowWithoutClicksIsLeftOut() {
        ActivityInfoData broken = history(2L);
        broken.click = null;
        List<ActivityMatchInfo> ret = ActivityRec30.match(new ArrayList<>(Arrays.asList(history(3L), broken, history(1L))), new ArrayList<>());
        assertEquals(2, ret.size());
        for (ActivityMatchInfo m : ret) {
            assertTrue(m.activityId == 3L || m.activityId == 1L);
        }
    }

    /** When all sampled arms are type 21, or the first five are, a candidate is still chosen. */
    @Test
    public void type21CandidatesStillGiveAChoice() {
        ActivityMatchInfo only = data(1L);
        only.activityType = 21;
        assertNotNull(ActivityRec45.select(Arrays.asList(model(1L)), Arrays.asList(only)));

        List<ActivityRankInfo> models = new ArrayList<>();
        List<ActivityMatchInfo> datas = new ArrayList<>();
        for (long id = 1; id <= 6; id++) {
            ActivityMatchInfo d = data(id);
            d.hisRequest.slotVal = 100;
            d.activityType = id == 1L ? 10 : 21;
            models.add(model(id));
            datas.add(d);
        }
        assertEquals(1L, ActivityRec47.select(models, datas).activityModel.activityId);
    }
}
