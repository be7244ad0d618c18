package cn.com.talrevex.nezha.compute.common.model.mainmeetselect;

import java.util.ArrayList;
import java.util.List;

/**
 * Thompson sampling over the activities of a main meet, in the way of SlotMaterialSelect: each
 * activity's reward is its click rate blended over slot, app and global level by confidence
 * (requests / 100), squared and floored at 0.1; reward and count decay by 0.99 per round; the Beta
 * posterior is alpha = 1.5 + reward, beta = 2 + count - reward; the activity with the highest
 * draw comes first in the returned list. mainMeetActivitysList holds the ids with a main meet and
 * the ids without one.
 */
public class ActivitySelector {

    private static final double MIN_REWARD = 0.1;
    private static final double DECAY = 0.99;

    public static MainMeet select(MainMeet mainMeet) {
        List<ActivityInfo> acts = mainMeet.getActivityInfo();
        int best = -1;
        double bestTheta = -1;
        List<Long> mainMeetIds = new ArrayList<>();
        List<Long> defaultIds = new ArrayList<>();
        for (int i = 0; i < acts.size(); i++) {
            ActivityInfo act = acts.get(i);
            double slotConfidence = Math.min(val(act.directRequest, 0) / 100d, 1d);
            double appConfidence = Math.min(val(act.request, 1) / 100d, 1d);
            double reward = slotConfidence * rate(act.directClick, act.directRequest, 0)
                    + (1 - slotConfidence) * appConfidence * rate(act.click, act.request, 1)
                    + (1 - slotConfidence) * (1 - appConfidence) * rate(act.click, act.request, 2);
            reward = Math.max(reward * reward, MIN_REWARD);
            act.reward = act.reward * DECAY + reward;
            act.count = act.count * DECAY + 1;
            act.alpha = 1.5 + act.reward;
            act.beta = 2 + (act.count - act.reward);
            double theta = BetaDistribution.BetaDist(act.alpha, act.beta);
            if (theta > bestTheta) {
                bestTheta = theta;
                best = i;
            }
            (act.mainMeetId > 0 ? mainMeetIds : defaultIds).add(act.activityId);
        }
        List<ActivityInfo> ordered = new ArrayList<>(acts);
        if (best > 0) {
            ordered.add(0, ordered.remove(best));
        }
        List<List<Long>> lists = new ArrayList<>();
        lists.add(mainMeetIds);
        lists.add(defaultIds);
        MainMeet ret = new MainMeet();
        ret.setActivityInfo(ordered);
        ret.setMainMeetActivitysList(lists);
        return ret;
    }

    private static double val(ActivityInfo.Val v, int level) {
        if (v == null) {
            return 0;
        }
        return level == 0 ? v.slotVal : level == 1 ? v.appVal : v.globalVal;
    }

    private static double rate(ActivityInfo.Val clicks, ActivityInfo.Val requests, int level) {
        double r = val(requests, level);
        return r > 0 ? Math.min(val(clicks, level) / r, 1d) : 0;
    }
}
