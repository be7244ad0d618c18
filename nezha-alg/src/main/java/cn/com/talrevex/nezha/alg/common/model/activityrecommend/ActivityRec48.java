/*
 * Ranks candidate activities with a decayed Beta-sampling bandit and returns the chosen one plus
 * details on the five best-sampled rivals. select first checks that the model list and the
 * matched-data list hold the same activity ids. It turns each activity's historic cost and
 * requests into rates at slot, app and global level, blends them into a reward, and folds that
 * reward into the model's decayed reward, count, alpha and beta. selectMachineWithChangeScore then
 * samples each arm, orders the arms by sample and walks them through request-band rules, some of
 * them random, to pick an index and a strategy code. calChangeScoreMergeAbsolute and fillData are
 * separate helpers that build change-score and match records.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.BetaDistribution;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRec48 {

    private static final Logger logger = LoggerFactory.getLogger(ActivityRec48.class);

    /**
     * Tuning values: MIN_REWARD is the starting floor for the largest app, slot and global rates
     * in select, so normlize there never divides by less than 0.1; DECAY is the factor the old
     * reward and count are multiplied by on each call.
     */
    static class Constant {
        static double MIN_REWARD = 0.1;
        static double DECAY = 0.99;
    }

    /**
     * Per-activity rates and request counts at three levels: g from the global values, h from the
     * slot values and a from the app values; each rate is cost divided by 100 times requests, or 0
     * when requests are 0.
     */
    static class RankInfo {
        double grpm;
        double gexp;
        double hrpm;
        double hexp;
        double arpm;
        double aexp;
    }

    /**
     * Result of selectMachineWithChangeScore: index is a position in the id-descending candidate
     * list built by select, condi holds up to five arms with the highest sampled reward, and
     * strategyType records which rule picked the index (0 only when every arm has type 21).
     */
    static class SelectInfoDetail {
        int index;
        ArrayList<SelectPoolInfo> condi;
        double maxChangeScore;
        int strategyType;
    }

    /**
     * Matching is delegated unchanged to ActivityRec42.match.
     */
    public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData,
                                                List<ActivityInfoAd> actAds, List<NormInfo> exActs) {
        return ActivityRec42.match(actData, actAds, exActs);
    }


    /**
     * Returns null when either list is empty or when the bandit step throws. It returns the first
     * model with no similar-cost list when the two lists differ in size or in the ids they hold,
     * so callers must handle all three outcomes.
     */
    public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData) {
        RankResult rankResult = new RankResult();

        if (actModel.size() == 0 || actData.size() == 0) {
            return null;
        }

        if (actModel.size() != actData.size()) {
            rankResult.activityModel = actModel.get(0);
            rankResult.similarCostActivitiesInfo = null;
            return rankResult;
        }

        // Both lists are sorted by activity id, highest first, so position i in each refers to the
        // same activity once the loop below has confirmed every pair. The sorted lists hold the
        // same objects as the inputs, so the later updates to reward, count, alpha and beta change
        // the caller's ActivityRankInfo objects.
        List<ActivityRankInfo> actModelCopy = actModel.stream()
                .sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed())
                .collect(Collectors.toList());
        List<ActivityMatchInfo> actDataCopy = actData.stream()
                .sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed())
                .collect(Collectors.toList());
        for (int i = 0; i < actModelCopy.size(); i++) {
            long activityIdMode = actModelCopy.get(i).activityId;
            long activityIdData = actDataCopy.get(i).activityId;
            if (activityIdMode != activityIdData) {
                rankResult.activityModel = actModel.get(0);
                rankResult.similarCostActivitiesInfo = null;
                return rankResult;
            }
        }

        ArrayList<Double> requests = new ArrayList<>();
        ArrayList<Double> rewards = new ArrayList<>();
        ArrayList<Double> counts = new ArrayList<>();
        ArrayList<Double> alphas = new ArrayList<>();
        ArrayList<Double> betas = new ArrayList<>();
        ArrayList<Double> changeScores = new ArrayList<>();
        ArrayList<Double> cvrBiass = new ArrayList<>();
        ArrayList<Long> activityIds = new ArrayList<>();
        ArrayList<Long> activityTypes = new ArrayList<>();
        ArrayList<Double> grpms = new ArrayList<>();
        ArrayList<Double> arpms = new ArrayList<>();
        ArrayList<Double> hrpms = new ArrayList<>();

        ArrayList<Boolean> excellents = new ArrayList<>();
        ArrayList<Integer> subTypes = new ArrayList<>();
        ArrayList<Boolean> supports = new ArrayList<>();
        ArrayList<Double> scores = new ArrayList<>();

        List<ActivityRankInfo> candiList = new ArrayList<>();

        double decay = Constant.DECAY;
        int size = 0;
        Map<Long, RankInfo> mMap = new HashMap<>();

        // The largest rates start at MIN_REWARD, so a set of activities whose rates are all below
        // 0.1 is normalised against 0.1 rather than against its own top rate.
        double maxG = Constant.MIN_REWARD;
        double maxH = Constant.MIN_REWARD;
        double maxA = Constant.MIN_REWARD;

        double minG = 0;
        double minH = Constant.MIN_REWARD;
        double minA = Constant.MIN_REWARD;

        ActivityRankInfo result = new ActivityRankInfo();

        try {

            for (int i = 0; i < actDataCopy.size(); i++) {
                // Entries are keyed by activity id; if two entries share an id, they share one
                // RankInfo and the later entry's rates overwrite the earlier ones.
                RankInfo info = mMap.containsKey(actDataCopy.get(i).activityId) ? mMap.get(actDataCopy.get(i).activityId) : new RankInfo();
                // Example: a global cost of 5000 over 1000 requests gives 5000 / (100 * 1000) =
                // 0.05.
                double grpm = actDataCopy.get(i).hisRequest.globalVal > 0 ?
                        actDataCopy.get(i).hisCost.globalVal / (100.0 * actDataCopy.get(i).hisRequest.globalVal) : 0;
                info.grpm = grpm;
                info.gexp = actDataCopy.get(i).hisRequest.globalVal;
                maxG = Math.max(grpm, maxG);

                double arpm = actDataCopy.get(i).hisRequest.appVal > 0 ?
                        actDataCopy.get(i).hisCost.appVal / (100.0 * actDataCopy.get(i).hisRequest.appVal) : 0;
                info.arpm = arpm;
                info.aexp = actDataCopy.get(i).hisRequest.appVal;
                // The app and slot maxima count only activities with more than 100 requests at
                // that level, so a rate from a handful of requests cannot set the scale; the
                // global maximum takes every activity.
                if (info.aexp > 100) {
                    maxA = Math.max(arpm, maxA);
                }
                minA = Math.min(arpm, minA);

                double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0 ?
                        actDataCopy.get(i).hisCost.slotVal / (100.0 * actDataCopy.get(i).hisRequest.slotVal) : 0;
                info.hrpm = hrpm;
                info.hexp = actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp > 100) {
                    maxH = Math.max(hrpm, maxH);
                }
                minH = Math.min(hrpm, minH);
                mMap.put(actDataCopy.get(i).activityId, info);
            }

            for (int i = 0; i < actDataCopy.size(); i++) {
                requests.add(actDataCopy.get(i).hisRequest.slotVal);
                double hrpm = mMap.get(actDataCopy.get(i).activityId).hrpm;
                double arpm = mMap.get(actDataCopy.get(i).activityId).arpm;
                double grpm = mMap.get(actDataCopy.get(i).activityId).grpm;
                hrpms.add(hrpm);
                arpms.add(arpm);
                grpms.add(grpm);
                excellents.add(actDataCopy.get(i).isExcellent);
                supports.add(actDataCopy.get(i).isSupport);
                subTypes.add(actDataCopy.get(i).subType);
                scores.add(actDataCopy.get(i).score);
                cvrBiass.add(actDataCopy.get(i).cvrBias);

                double reward = Constant.MIN_REWARD;
                // Confidence in the slot and app rates grows linearly with requests and reaches 1
                // at 100 requests, and the global rate gets the weight that is left, so the three
                // weights sum to 1. Example: 50 slot requests and 200 app requests give weights of
                // 0.5 slot, 0.5 * 1 = 0.5 app and 1 - 0.5 - 0.5 = 0 global.
                double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / 100.0, 1);
                double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / 100.0, 1);
                // Each rate is scaled again by its limit inside normlize, so the slot term is
                // min(hrpm * 0.64 / maxH, 0.8), the app term min(arpm * 0.49 / maxA, 0.7) and the
                // global term min(grpm * 0.3 / maxG, 0.6). Example: an hrpm equal to maxH gives
                // 0.64 for the slot term.
                reward =
                        sconfidence * normlize(hrpm * 0.8, maxH, 0.8) +
                        (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7) +
                        (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm * 0.5, maxG, 0.6);
                // Squaring widens the gap between strong and weak blends; a blend of 0.64 becomes
                // about 0.41.
                reward = reward * reward;
                reward = Math.max(reward, 0.0);

                // Decayed running totals: each call keeps 99% of the past reward and count, then
                // adds this call's reward and one more count. Example: a new arm with reward 0,
                // count 0 and this reward 0.41 ends with reward 0.41, count 1, alpha 1.91 and beta
                // 2 + (1 - 0.41) = 2.59.
                actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + reward;
                actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1d;
                actModelCopy.get(i).alpha = 1.5 + actModelCopy.get(i).reward;
                actModelCopy.get(i).beta = 2.0 + (actModelCopy.get(i).count - actModelCopy.get(i).reward);

                rewards.add(actModelCopy.get(i).reward);
                counts.add(actModelCopy.get(i).count);
                alphas.add(actModelCopy.get(i).alpha);
                betas.add(actModelCopy.get(i).beta);
                activityIds.add(actModelCopy.get(i).activityId);
                activityTypes.add(actDataCopy.get(i).activityType);
                changeScores.add(actDataCopy.get(i).changeScore);

                candiList.add(actModelCopy.get(i));
            }

            // Every list passed here is in the same id-descending order, so the returned index
            // points into candiList.
            int numMachines = candiList.size();
            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(
                    alphas, betas, activityTypes, activityIds, changeScores, numMachines,
                    hrpms, arpms, grpms, requests, excellents, supports, subTypes, scores, cvrBiass);
            int selectedActivityIndex = selectInfoDetail.index;
            result = candiList.get(selectedActivityIndex);
            result.strategyType = selectInfoDetail.strategyType;
            double maxChangeScore = selectInfoDetail.maxChangeScore;
            List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
            ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
            // Rival details come from the top-sampled arms in condi, at most five. Each diff is
            // measured against the highest sample (the first entry of condi) and against the
            // largest change score, so both diffs are zero or negative. ifSelected marks the
            // chosen arm only when it is among these arms, since a rule may pick an arm lower in
            // the ranking.
            if (sameCostcondi.size() > 0) {
                double selectedActivityReward = sameCostcondi.get(0).getReward();
                int sameCostActivityCnt = sameCostcondi.size();
                for (SelectPoolInfo selectInfo : sameCostcondi) {
                    SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
                    Long activityId = selectInfo.getActivityId();
                    Long activityType = selectInfo.getActivityType();
                    int ifSelected = 0;
                    if (selectInfo.getIndex() == selectedActivityIndex) {
                        ifSelected = 1;
                    }
                    int index = selectInfo.getIndex();
                    double mabReward = selectInfo.getReward();
                    double changeScore = selectInfo.getChangeScore();
                    double hrpm = selectInfo.getHrpm();
                    double arpm = selectInfo.getArpm();
                    double grpm = selectInfo.getGrpm();
                    int subType = selectInfo.getSubType();
                    boolean excellent = selectInfo.isExcellent();

                    double diffReward = selectInfo.getReward() - selectedActivityReward;
                    double diffChangeScore = selectInfo.getChangeScore() - maxChangeScore;
                    sameCostActivitiesInfo.activityId = activityId;
                    sameCostActivitiesInfo.sameActivityCnt = sameCostActivityCnt;
                    sameCostActivitiesInfo.activityType = activityType;
                    sameCostActivitiesInfo.ifSelected = ifSelected;
                    sameCostActivitiesInfo.mabReward = mabReward;
                    sameCostActivitiesInfo.changeScore = changeScore;
                    sameCostActivitiesInfo.index = index;
                    sameCostActivitiesInfo.hrpm = hrpm;
                    sameCostActivitiesInfo.arpm = arpm;
                    sameCostActivitiesInfo.grpm = grpm;
                    sameCostActivitiesInfo.diffReward = diffReward;
                    sameCostActivitiesInfo.diffChangeScore = diffChangeScore;
                    sameCostActivitiesInfo.subType = subType;
                    sameCostActivitiesInfo.isExcellent = excellent;
                    sameCostActivitiesInfoList.add(sameCostActivitiesInfo);
                }
            }
            rankResult.activityModel = result;
            rankResult.similarCostActivitiesInfo = sameCostActivitiesInfoList;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList), JSON.toJSONString(result));
            return null;
        }

        mMap.clear();
        return rankResult;
    }

    /**
     * 计算转化变化值
     */
    public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad, double cvr) {
        // Wilson lower bounds are computed separately for form and non-form traffic, with effect
        // PVs and clicks as the arguments. When effect PVs reach or exceed clicks, clicks are
        // passed for both arguments.
        double changeScoreBias = 0.05;
        double changeScoreMerge = 0;
        double changeScoreForms = 0;
        double changeScoreNotForms = 0;
        if (ad.sumClickForms > ad.sumEffectPVForms) {
            changeScoreForms = WilsonInterval.wilsonCalc(ad.sumEffectPVForms, ad.sumClickForms).lowerBound;
        } else {
            changeScoreForms = WilsonInterval.wilsonCalc(ad.sumClickForms, ad.sumClickForms).lowerBound;
        }

        if (ad.sumClickNotForms > ad.sumEffectPVNotForms) {
            changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumEffectPVNotForms, ad.sumClickNotForms).lowerBound;
        } else {
            changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumClickNotForms, ad.sumClickNotForms).lowerBound;
        }

        // The non-form bound is weighted by 0.2 * min(2.5, 0.05 / cvr), or by 0.2 when cvr is zero
        // or negative. Example: cvr 0.01 gives 5, capped to 2.5, for a weight of 0.5; cvr 0.1
        // gives 0.5, for a weight of 0.1.
        double wcvr = 1;
        if (cvr > 0) {
            wcvr = (changeScoreBias / cvr);

        }

        changeScoreMerge = changeScoreForms + changeScoreNotForms * 0.2 * Math.min(2.5, wcvr);
        // The returned record carries the raw counts alongside both bounds and the merged score.
        ActivityCvrInfo activityChangeVal = new ActivityCvrInfo();
        activityChangeVal.sumClickForms = ad.sumClickForms;
        activityChangeVal.sumEffectPVForms = ad.sumEffectPVForms;
        activityChangeVal.sumClickNotForms = ad.sumClickNotForms;
        activityChangeVal.sumEffectPVNotForms = ad.sumEffectPVNotForms;

        activityChangeVal.changeScoreForms = changeScoreForms;
        activityChangeVal.changeScoreNotForms = changeScoreNotForms;
        activityChangeVal.changeScoreMerge = changeScoreMerge;
        return activityChangeVal;
    }


    /**
     * Scales val so that a val equal to max maps to limit, then caps the result at limit. Example:
     * val 0.4, max 0.5 and limit 0.8 give 0.64, while val 1.0 gives 1.6, capped to 0.8. max must
     * be non-zero; select keeps it at 0.1 or above.
     */
    public static double normlize(double val, double max, double limit) {
        return Math.min(val * limit / max, limit);
    }


    /**
     * Walks arms in descending sample order and stops at the first rule that fires. Supported arms
     * below 5000 requests, or below 20% of the request total, win at once (6). Under 100 requests,
     * excellent arms win with 2% chance (1) and arms whose change score is below 0.8 times their
     * cvr bias win with 0.1% chance (-1). Between 100 and 500 requests there are rank-limited
     * excellent picks (2, 3) and a 0.02% low-change pick (-2). Above 500 requests an arm wins if
     * its change score reaches 0.8 times its cvr bias (4).
     */
    private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas,
                                                                 List<Double> betas,
                                                                 List<Long> activityTypes,
                                                                 List<Long> activityIds,
                                                                 List<Double> changeScores,
                                                                 int numMachines, List<Double> hrpms, List<Double> arpms, List<Double> grpms,
                                                                 List<Double> requests, List<Boolean> excellents, List<Boolean> supports,
                                                                 List<Integer> subTypes, List<Double> scores, List<Double> cvrBiass
    ) {
        SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
        List<SelectPoolInfo> sinfos = new ArrayList<>();
        // The request total includes type 21 arms. reduce().get() needs a non-empty list, which
        // select guarantees by returning early on empty input.
        double visitPvs = requests.stream().reduce((x, y) -> x + y).get();
        for (int i = 0; i < numMachines; i++) {
            // 类型为21的活动不参与排序
            if (activityTypes.get(i) == 21) {
                continue;
            }

            // The value from BetaDistribution.BetaDist for this arm's alpha and beta becomes its
            // ranking value and is stored in the reward field of the pool entry.
            double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));
            SelectPoolInfo sinfo = new SelectPoolInfo();
            sinfo.setReward(theta);
            sinfo.setActivityType(activityTypes.get(i));
            sinfo.setIndex(i);
            sinfo.setActivityId(activityIds.get(i));
            sinfo.setChangeScore(changeScores.get(i));
            sinfo.setHrpm(hrpms.get(i));
            sinfo.setArpm(arpms.get(i));
            sinfo.setGrpm(grpms.get(i));
            sinfo.setRequest(requests.get(i));
            sinfo.setExcellent(excellents.get(i));
            sinfo.setScores(scores.get(i));
            sinfo.setExcellent(excellents.get(i));
            sinfo.setSubType(subTypes.get(i));
            sinfo.setCvrBias(cvrBiass.get(i));
            sinfo.setSupport(supports.get(i));
            sinfos.add(sinfo);
        }

        if (sinfos.size() > 0) {
            List<SelectPoolInfo> chs = sinfos.stream()
                    .sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed())
                    .collect(Collectors.toList());
            // The largest change score is taken only over arms that passed the type-21 filter.
            double maxChangeScore = chs.get(0).getChangeScore();

            List<SelectPoolInfo> ranks = sinfos.stream()
                    .sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed())
                    .collect(Collectors.toList());

            // condi keeps at most the five best-sampled arms, and fewer when fewer arms are left.
            selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
            selectInfoDetail.maxChangeScore = maxChangeScore;
            for (int i = 0; i < ranks.size(); i++) {
                // index is overwritten on every pass, so after a loop with no break it names the
                // last arm visited; the block below resets it.
                selectInfoDetail.index = ranks.get(i).getIndex();
                if (ranks.get(i).isSupport && (ranks.get(i).getRequest() < 5000 ||
                        (ranks.get(i).getRequest() < 0.2 * visitPvs))) {
                    selectInfoDetail.strategyType = 6;
                    break;
                } else if (ranks.get(i).getRequest() < 100) {
                    // Math.random is drawn only when the condition before it holds, so each rule
                    // that is reached makes its own independent draw.
                    if (ranks.get(i).isExcellent() && Math.random() < 0.02) {
                        selectInfoDetail.strategyType = 1;
                        break;
                    } else if (ranks.get(i).getChangeScore() < (0.8 * ranks.get(i).getCvrBias())
                            && Math.random() < 0.001) {
                        selectInfoDetail.strategyType = -1;
                        break;
                    }
                } else if (ranks.get(i).getRequest() >= 100 && ranks.get(i).getRequest() <= 500) {

                    // i is the arm's position in the sampled ranking: strategy 2 needs positions 1
                    // to 4 (never the top arm), and strategy 3 allows any of the first 20
                    // positions.
                    if (ranks.get(i).isExcellent() && i > 0 && i < 5 && Math.random() < 0.01) {
                        selectInfoDetail.strategyType = 2;
                        break;
                    } else if (ranks.get(i).isExcellent() && i < 20 && Math.random() < 0.001) {
                        selectInfoDetail.strategyType = 3;
                        break;
                    } else if (ranks.get(i).getChangeScore() < (0.8 * ranks.get(i).getCvrBias())
                            && Math.random() < 0.0002) {
                        selectInfoDetail.strategyType = -2;
                        break;
                    }
                } else {
                    if (ranks.get(i).getChangeScore() >= (0.8 * ranks.get(i).getCvrBias())) {
                        selectInfoDetail.strategyType = 4;
                        break;
                    }
                }
            }

            // No rule fired, so the top-sampled arm is chosen with strategy 5. In this case
            // maxChangeScore keeps the maximum over the ranked arms.
            if (selectInfoDetail == null || selectInfoDetail.strategyType == 0) {
                selectInfoDetail.index = ranks.get(0).getIndex();
                selectInfoDetail.maxChangeScore = maxChangeScore;
                selectInfoDetail.strategyType = 5;
                return selectInfoDetail;
            }
            return selectInfoDetail;
        }

        // Reached only when every arm has type 21: the first candidate, which has the highest
        // activity id, is returned with an empty condi and strategy 0, so select builds no rival
        // details.
        selectInfoDetail.index = 0;
        selectInfoDetail.maxChangeScore = changeScores.get(0);
        selectInfoDetail.condi = new ArrayList<>();
        selectInfoDetail.strategyType = 0;
        return selectInfoDetail;

    }

    /**
     * Builds a match record from raw activity data: click, cost and request values are copied into
     * new ActivityVal objects, isExcellent marks ids found in actIds, and the normalised fields
     * come from exHashMap. For an id missing from exHashMap, each of those fields is read from a
     * freshly built NormInfo.
     */
    private static ActivityMatchInfo fillData(ActivityInfoData act, Set<Long> actIds, Map<Long, NormInfo> exHashMap) {
        ActivityMatchInfo actM = new ActivityMatchInfo();
        actM.activityId = act.activityId;
        actM.slotId = act.slotId;
        actM.appId = act.appId;
        actM.ucRate = act.ucRate;

        actM.hisClick = new ActivityVal();
        actM.hisClick.globalVal = act.click.globalVal;
        actM.hisClick.appVal = act.click.appVal;
        actM.hisClick.slotVal = act.click.slotVal;

        actM.hisCost = new ActivityVal();
        actM.hisCost.globalVal = act.cost.globalVal;
        actM.hisCost.appVal = act.cost.appVal;
        actM.hisCost.slotVal = act.cost.slotVal;

        actM.hisRequest = new ActivityVal();
        actM.hisRequest.globalVal = act.request.globalVal;
        actM.hisRequest.appVal = act.request.appVal;
        actM.hisRequest.slotVal = act.request.slotVal;

        actM.subType = act.subType;

        actM.isExcellent = actIds.contains(act.activityId);

        actM.nPvClick = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnPvClick();
        actM.nPvCost = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnPvCost();
        actM.nCvrForm = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnFormCvr();
        actM.nCvrNotForm = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnNotFormCvr();
        actM.nCvr = exHashMap.getOrDefault(act.activityId, new NormInfo()).getnCvr();
        actM.score = exHashMap.getOrDefault(act.activityId, new NormInfo()).getScore();

        return actM;
    }

}
