package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

import cn.com.talrevex.nezha.compute.common.model.activityselectchange.BetaDistribution;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thompson sampling over the activities of a slot, as in the conversion-forms selector: an
 * activity's reward is its cost per request (rpm) blended over slot, app and global level by
 * confidence (requests / 60), each level normalised by its maximum (limits 0.8, 0.7, 0.6 after
 * weights 0.8, 0.7, 0.5), squared and floored at 0.1; reward and count decay by 0.99 per round; the
 * posterior is Beta(1.5 + reward, 2 + count - reward). Among the draws within gama of the highest,
 * the activity with the best change score is chosen. The models are updated in place.
 */
public class ActivitySelector {

    private static final double MIN_REWARD = 0.1;
    private static final double DECAY = 0.99;

    public ActivityModel select(List<ActivityModel> actModel, List<ActivityData> actData, double gama) {
        Map<Long, ActivityData> dataById = new HashMap<>();
        double maxG = MIN_REWARD;
        double maxA = MIN_REWARD;
        double maxH = MIN_REWARD;
        for (ActivityData data : actData) {
            dataById.put(data.activityId, data);
            maxG = Math.max(maxG, rpm(data.hisCost.globalVal, data.hisRequest.globalVal));
            maxA = Math.max(maxA, rpm(data.hisCost.appVal, data.hisRequest.appVal));
            maxH = Math.max(maxH, rpm(data.hisCost.slotVal, data.hisRequest.slotVal));
        }
        double[] theta = new double[actModel.size()];
        double best = -1;
        for (int i = 0; i < actModel.size(); i++) {
            ActivityModel model = actModel.get(i);
            ActivityData data = dataById.get(model.activityId);
            double sconfidence = Math.min(data.hisRequest.slotVal / 60, 1d);
            double aconfidence = Math.min(data.hisRequest.appVal / 60, 1d);
            double reward = sconfidence * normlize(rpm(data.hisCost.slotVal, data.hisRequest.slotVal) * 0.8, maxH, 0.8)
                    + (1 - sconfidence) * aconfidence * normlize(rpm(data.hisCost.appVal, data.hisRequest.appVal) * 0.7, maxA, 0.7)
                    + (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(rpm(data.hisCost.globalVal, data.hisRequest.globalVal) * 0.5, maxG, 0.6);
            reward = Math.max(reward * reward, MIN_REWARD);
            model.reward = model.reward * DECAY + reward;
            model.count = model.count * DECAY + 1;
            model.alpha = 1.5 + model.reward;
            model.beta = 2 + (model.count - model.reward);
            theta[i] = BetaDistribution.BetaDist(model.alpha, model.beta);
            best = Math.max(best, theta[i]);
        }
        ActivityModel ret = null;
        double bestChangeScore = 0;
        for (int i = 0; i < actModel.size(); i++) {
            double changeScore = dataById.get(actModel.get(i).activityId).changeScore;
            if (best - theta[i] <= gama && (ret == null || changeScore > bestChangeScore)) {
                ret = actModel.get(i);
                bestChangeScore = changeScore;
            }
        }
        return ret;
    }

    private static double rpm(double cost, double request) {
        return request > 0 ? cost / request : 0.0;
    }

    private static double normlize(double val, double max, double limit) {
        return Math.min(val * limit / max, limit);
    }
}
