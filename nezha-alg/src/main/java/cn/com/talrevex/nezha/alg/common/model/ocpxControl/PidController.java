package cn.com.talrevex.nezha.alg.common.model.ocpxControl;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;

/**
 * Feedback controller of the ADX bid factors. Each method turns the gap between a target and the
 * measured values of one or more time windows into an additive correction signal (positive when
 * the measured value lies below the target), scaled by a learning rate and bounded. A missing
 * measured value counts as being on target.
 */
public class PidController {

    /** learning rate of the fixed-rate windows blends */
    private static final double LEARN_RATE = 0.25;
    /** largest step of one call */
    private static final double MAX_STEP = 0.15;
    /** weight of the long (history) window against the current one */
    private static final double HISTORY_WEIGHT = 3.0;

    /** Two windows: the short one (weight 1) and the day (weight 3). */
    public double runPid(Double target, Double actualShort, Double actualDay) {
        double eShort = error(target, actualShort);
        double eDay = error(target, actualDay);
        double signal = (eShort + HISTORY_WEIGHT * eDay) / (1.0 + HISTORY_WEIGHT);
        return bound(LEARN_RATE * signal, -MAX_STEP, MAX_STEP);
    }

    /**
     * Three windows: the short one weighted by shortWeight (e.g. its share of the cost), the day
     * and the last three days weighted 1 each.
     */
    public double runPid2(Double target, Double actualShort, Double actualDay, Double actual3Days, Double shortWeight) {
        double w = shortWeight == null ? 1.0 : shortWeight;
        double signal = (w * error(target, actualShort) + error(target, actualDay) + error(target, actual3Days)) / (w + 2.0);
        return bound(LEARN_RATE * signal, -MAX_STEP, MAX_STEP);
    }

    /**
     * One window on an absolute quantity (cost, exposures): the gap relative to the target times
     * learnRate, bounded to [lower, upper]; 0 for a non-positive target.
     */
    public double update(double target, long actual, double learnRate, double lower, double upper) {
        if (target <= 0) {
            return 0.0;
        }
        return bound(learnRate * (target - actual) / target, lower, upper);
    }

    /**
     * Three windows on a bias (20 minutes weight 0.5, one hour 1, one day 3). When the hour and
     * the day disagree, an hour bias outside [-0.4, 0.2] is pulled back to that band instead. The
     * learning rate is baseLearnRatio scaled by how far the current factor is from 1 (a factor
     * above 1 learns slower, below 1 faster, within [0.5, 2]).
     */
    public double update2(double target, double actualMin, double actualHour, double actualDay, double factor, double baseLearnRatio) {
        double adapt = factor > 1.0 ? 2.0 - factor : 3.0 - 2 * factor;
        double learnRatio = baseLearnRatio * MathUtil.stdwithBoundary(adapt, 0.5, 2.0);
        double signalMin = 0.5 * (target - actualMin);
        double signalHour = target - actualHour;
        double signalDay = HISTORY_WEIGHT * (target - actualDay);
        double signal = (signalMin + signalHour + signalDay) / (1.5 + HISTORY_WEIGHT);
        if (signalHour * signalDay < 0) {
            if (actualHour <= -0.4) {
                signal = -0.4 - actualHour;
            }
            if (actualHour >= 0.2) {
                signal = 0.2 - actualHour;
            }
        }
        return bound(learnRatio * signal, -MAX_STEP, MAX_STEP);
    }

    private static double error(Double target, Double actual) {
        if (target == null || actual == null) {
            return 0.0;
        }
        return target - actual;
    }

    private static double bound(double value, double lower, double upper) {
        return Math.max(lower, Math.min(upper, value));
    }
}
