/*
 * Picks activities for an ad slot in two stages, driven by per-activity click, cost and request
 * counts at slot, app and global level. match builds a shortlist: fillData copies each history row
 * into a model, which gets a match score from Wilson lower bounds blended by traffic confidence
 * and a change score from calChangeScoreMergeAbsolute, then goes into one of three priority queues
 * that are drained in turn into the result, with idset blocking repeats. select runs Thompson
 * sampling over the shortlisted models: it pairs each model with its data row by id, folds a
 * squared, normalised revenue-per-request reward into decayed reward and count totals, and turns
 * them into beta parameters. selectMachineWithChangeScore then picks one activity by sampled
 * reward, with a few random exploration paths.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitySelectPool {

    private static final Logger logger = LoggerFactory.getLogger(ActivitySelectPool.class);


    /**
     * Tuning values shared by match and select; they are static but not final, so any code in the
     * package can change them for all callers.
     */
    static class Constant {

        /**
         * Floor for the per-level rpm maxima in select; because each maximum starts here, normlize
         * never divides by less than 0.1.
         */
        static double MIN_REWARD = 0.1;

        /**
         * Weight kept on an activity's stored reward and count per select call: the old totals are
         * scaled by 0.99 each time, so under steady calls count approaches 1/(1-0.99) = 100.
         */
        static double DECAY = 0.99;

        /**
         * Size at which match stops filling from the non-excellent score queue; entries added by
         * earlier stages count toward it.
         */
        static int SEARANK_TOPN = 30;

        /**
         * Number of polls match makes on the excellent queue, and that queue's initial capacity;
         * these entries come on top of SEARANK_TOPN, so the result can hold more than 30.
         */
        static int EXCELLENT_TOPN = 20;

    }

    /**
     * Per-activity revenue per request (cost divided by requests) and request count at global,
     * slot and app level, built in select's first pass so the second pass can read each activity's
     * rates once the maxima are known.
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
     * Pairs an activity with the value a queue orders it by; score is read only by iComparator,
     * while normComparator orders by the activity's own score.
     */
    static class MatchInfo {
        double score = 0.0;
        ActivityInfoModel act;
    }

    /**
     * Outcome of selectMachineWithChangeScore: index points into select's candiList, condi holds
     * at most five pool entries reported back as same-cost details, maxChangeScore is the top
     * change score among eligible entries, and strategyType records which path chose (0 to 4).
     */
    static class SelectInfoDetail {
        int index;
        ArrayList<SelectPoolInfo> condi;
        double maxChangeScore;
        int strategyType;
    }


    /**
     * Orders by descending score, so poll on a PriorityQueue built with it returns the highest
     * score first; it never returns 0, so equal scores come out in no fixed order.
     */
    public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo c1, MatchInfo c2) {
            return (c2.score - c1.score) >= 0 ? 1 : -1;
        }
    };

    /**
     * Same descending order as iComparator but keyed on act.score, the excellent-activity score
     * filled from ExcellentActivity, not the match score.
     */
    public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo m1, MatchInfo m2) {
            return (m2.act.score - m1.act.score) >= 0 ? 1 : -1;
        }
    };

    /**
     * Returns up to SEARANK_TOPN non-excellent activities plus up to EXCELLENT_TOPN excellent
     * ones, in pick order. Rows that throw are logged and skipped, so one bad row does not fail
     * the whole call.
     */
    public static List<ActivityInfoModel> match(List<ActivityInfoData> actData, List<ActivityInfoAdWithType> actAd,
                                                List<ExcellentActivity> exActs) {
        int topn = Constant.SEARANK_TOPN;
        int exTopN = Constant.EXCELLENT_TOPN;
        List<ActivityInfoModel> result = new ArrayList<>();
        List<ActivityInfoModel> actModel = new ArrayList<>();

        // PriorityQueue rejects an initial capacity below 1, so the max keeps an empty actData
        // from throwing here.
        Queue<MatchInfo> candis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
        Queue<MatchInfo> slotCandis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
        Queue<MatchInfo> normCandis = new PriorityQueue<>(exTopN, normComparator);
        // 活动id与创意的map
        HashMap<Long, ActivityInfoAdWithType> adHashMap = new HashMap<>();
        // If two ad rows share an activity id, the later one replaces the earlier; the same holds
        // for exHashMap below.
        for (ActivityInfoAdWithType ad : actAd) {
            adHashMap.put(ad.getActivityId(), ad);
        }

        // 精品id与精品信息(nPV, score) map
        Map<Long, ExcellentActivity> exHashMap = new HashMap<>();
        for (ExcellentActivity exAct : exActs) {
            exHashMap.put(exAct.getActivityId(), exAct);
        }

        // Excellent ids drive fillData's isExcellent flag; hisActIds is used later to find
        // excellent activities that have no history row.
        Set<Long> actIds = new HashSet<>(exHashMap.keySet());
        Set<Long> hisActIds = new HashSet<>(actData.stream().map(ActivityInfoData::getActivityId).collect(Collectors.toSet()));

        long size_act = actData.size();
        // Ids already in result; each stage after the random picks checks it, so those stages
        // never add an activity twice, while the random picks add to it without checking.
        HashSet<Long> idset = new HashSet<>();

        for (ActivityInfoData act : actData) {
            try {
                ActivityInfoModel actM = fillData(act, actIds, exHashMap);
                actModel.add(actM);

                // Low-traffic exploration: with fewer than 100 global requests an activity is
                // added at random, with chance 1e-4 if created within 3 days (259,200,000 ms,
                // which still fits in int arithmetic) and 1e-5 otherwise, the latter only while
                // actData has more rows than the current topn. A picked activity still flows into
                // the queues below, where idset stops it being added again.
                if (actM.hisRequest.globalVal < 100) {
                    if (System.currentTimeMillis() - act.createTime < 3 * 24 * 3600 * 1000) {
                        if (Math.random() < 1.0E-4) {
                            result.add(actM);
                            topn--;
                            idset.add(actM.activityId);
                        }
                    } else {
                        if (actData.size() > topn && Math.random() < 1.0E-5) {
                            result.add(actM);
                            topn--;
                            idset.add(actM.activityId);
                        }
                    }
                }

                // Each level's score is a Wilson lower bound with cost/100 as successes and
                // requests as trials; once cost/100 reaches the request count, successes are
                // capped at the trials so the rate never exceeds 1. For example, slot cost 5000
                // with 40 requests gives 50 ≥ 40, so the call becomes wilsonCalc(40, 40).
                double slotScore = (actM.hisCost.slotVal / 100.0 <actM.hisRequest.slotVal) ?
                        WilsonInterval.wilsonCalc(actM.hisCost.slotVal / 100.0, actM.hisRequest.slotVal).lowerBound :
                        WilsonInterval.wilsonCalc(actM.hisRequest.slotVal, actM.hisRequest.slotVal).lowerBound;

                double globalScore = (actM.hisCost.globalVal / 100.0 < actM.hisRequest.globalVal) ?
                        WilsonInterval.wilsonCalc(actM.hisCost.globalVal / 100.0, actM.hisRequest.globalVal).lowerBound :
                        WilsonInterval.wilsonCalc(actM.hisRequest.globalVal, actM.hisRequest.globalVal).lowerBound;

                double appScore = (actM.hisCost.appVal / 100.0 < actM.hisRequest.appVal) ?
                        WilsonInterval.wilsonCalc(actM.hisCost.appVal / 100.0, actM.hisRequest.appVal).lowerBound :
                        WilsonInterval.wilsonCalc(actM.hisRequest.appVal, actM.hisRequest.appVal).lowerBound;

                double coef = 0;
                double matchscore = 0;

                // Confidence rises linearly with requests and saturates at 100 slot, 100 app and
                // 1000 global requests.
                double sconfidence = Math.min(actM.hisRequest.slotVal / 100.0, 1.0);
                double aconfidence = Math.min(actM.hisRequest.appVal / 100.0, 1.0);
                double gconfidence = Math.min(actM.hisRequest.globalVal / 1000.0, 1.0);

                // The three weights are s, (1-s)*a and (1-s)*(1-a), which sum to 1, so slot data
                // dominates once trusted and global data fills the rest. With 50 slot requests
                // (s=0.5) and 200 app requests (a=1) the score is 0.5*slotScore + 0.45*appScore
                // and the global term drops out. The global term is also scaled by at least 0.5:
                // 200 global requests give gconfidence 0.2, so the factor is 0.5.
                matchscore = sconfidence * slotScore +
                        (1 - sconfidence) * aconfidence * appScore * 0.9 +
                        (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);

                // 计算变身分
                double changeScore = 0;
                // Activities with no ad row keep a default ActivityChangeVal and a change score of
                // 0.
                ActivityChangeVal activityChangeValNew = new ActivityChangeVal();
                if (adHashMap.containsKey(act.activityId)) {
                    activityChangeValNew = calChangeScoreMergeAbsolute(adHashMap.get(act.activityId).getAdvertsWithType());
                    changeScore = activityChangeValNew.changeScoreMerge;
                }

                actM.changeScore = changeScore;
                actM.activityChangeVal = activityChangeValNew;

                MatchInfo info = new MatchInfo();
                info.act = actM;
                info.score = matchscore;

                // 精品活动只进入精品候选
                if (actM.isExcellent) {
                    normCandis.add(info);
                    continue;
                }
                candis.add(info);

                // 计算流量消耗分
                if (sconfidence > 0.99 || actM.hisClick.slotVal > 5) {
                    MatchInfo info2 = new MatchInfo();
                    info2.act = actM;
                    info2.score = actM.hisRequest.slotVal > 0
                            ? actM.hisCost.slotVal / (100 * actM.hisRequest.slotVal)
                            : 0;
                    slotCandis.add(info2);
                }

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        // The size is read before polling because each poll shrinks the queue. Up to 10 entries
        // are polled, and one already in idset still uses up one of the 10 turns.
        int slotSize = slotCandis.size();

        for (int i = 0; i < 10 && i < slotSize; i++) {
            ActivityInfoModel act = slotCandis.poll().act;
            if (!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                topn--;
            }
        }

        // resultSize changes only when an activity is added, so skipped duplicates do not count,
        // and nothing is added if the earlier stages already reached 30.
        int size = candis.size();
        int resultSize = result.size();
        // The fill stops once result reaches SEARANK_TOPN, counting earlier picks.
        for (int i = 0; resultSize < Constant.SEARANK_TOPN && i < size; i++) {
            ActivityInfoModel act = candis.poll().act;
            if (!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                resultSize = result.size();
                topn--;
            }
        }


        // Excellent activities with no history row are synthesised here. appId and slotId are
        // copied from the first history row, if any.
        for (ExcellentActivity exAct : exActs) {
            if (!hisActIds.contains(exAct.getActivityId())) {
                MatchInfo mci = new MatchInfo();
                ActivityInfoModel aim = new ActivityInfoModel();

                // With no history rows, the synthesised model keeps whatever appId and slotId
                // ActivityInfoModel starts with.
                if (!actData.isEmpty()) {
                    aim.setAppId(actData.get(0).getAppId());
                    aim.setSlotId(actData.get(0).getSlotId());
                }

                aim.setActivityId(exAct.getActivityId());
                aim.setnPvClick(exAct.getnPvClick());
                aim.setnPvCost(exAct.getnPvCost());
                aim.setnCvrForm(exAct.getnFormCvr());
                aim.setnCvrNotForm(exAct.getnNotFormCvr());
                aim.setnCvr(exAct.getnCvr());
                aim.setScore(exAct.getScore());

                aim.setExcellent(true);

                // Equals aim's own score, which is what normComparator actually orders by.
                mci.score = exAct.getScore();
                mci.act = aim;

                normCandis.add(mci);
            }
        }

        // This stage is not bounded by SEARANK_TOPN; it polls up to 20 times and skips ids already
        // taken.
        int normSize = normCandis.size();
        for (int i = 0; i < exTopN && i < normSize; i++) {
            MatchInfo candisInfo = normCandis.poll();

            if (!idset.contains(candisInfo.act.activityId)) {
                result.add(candisInfo.act);
                idset.add(candisInfo.act.activityId);
                topn--;
            }

        }

        return result;
    }


    /**
     * Returns null when either list is empty or an exception occurs. Otherwise the ActivityModel
     * objects passed in are updated in place (copied fields, decayed reward and count, alpha,
     * beta, strategyType), and the chosen one is returned with details of up to five pool entries.
     */
    public static SelectActivityResult select(List<ActivityModel> actModel, List<ActivityData> actData) {

        SelectActivityResult selectActivityResult = new SelectActivityResult();

        if (actModel.size() == 0 || actData.size() == 0) {
            return null;
        }

        // When the lists cannot be paired, the first model is returned unscored with a null detail
        // list; callers must handle that null apart from the empty list the normal path can give.
        if (actModel.size() != actData.size()) {
            selectActivityResult.activityModel = actModel.get(0);
            selectActivityResult.sameCostActivitiesInfoList = null;
            return selectActivityResult;
        }

        // Sorting both lists by id descending lets index i pair a model with its data row. The
        // sorted lists are new lists holding the same objects, so writes through actModelCopy
        // reach the caller's models.
        List<ActivityModel> actModelCopy = actModel.stream().sorted(Comparator.comparing(ActivityModel::getActivityId).reversed()).collect(Collectors.toList());
        List<ActivityData> actDataCopy = actData.stream().sorted(Comparator.comparing(ActivityData::getActivityId).reversed()).collect(Collectors.toList());

        for (int i = 0; i < actModelCopy.size(); i++) {
            long activityIdMode = actModelCopy.get(i).activityId;
            long activityIdData = actDataCopy.get(i).activityId;
            if (activityIdMode != activityIdData) {
                // This fallback uses the first model in the caller's order, not the sorted order.
                selectActivityResult.activityModel = actModel.get(0);
                selectActivityResult.sameCostActivitiesInfoList = null;
                return selectActivityResult;
            }

            // 赋值给actModel
            actModelCopy.get(i).changeScore = actDataCopy.get(i).changeScore;
            actModelCopy.get(i).isExcellent = actDataCopy.get(i).isExcellent;
            actModelCopy.get(i).nPvClick = actDataCopy.get(i).nPvClick;
            actModelCopy.get(i).nPvCost = actDataCopy.get(i).nPvCost;
            actModelCopy.get(i).score = actDataCopy.get(i).score;
            // 子产品类型
            actModelCopy.get(i).subType = actDataCopy.get(i).subType;
        }


        ArrayList<Double> requests = new ArrayList<>();  // 流量的数据分布
        ArrayList<Double> rewards = new ArrayList<>();
        ArrayList<Double> counts = new ArrayList<>();
        ArrayList<Double> alphas = new ArrayList<>();
        ArrayList<Double> betas = new ArrayList<>();
        ArrayList<Double> changeScores = new ArrayList<>(); // 变身分
        ArrayList<Long> activityIds = new ArrayList<>();  // 活动id
        ArrayList<Long> activityTypes = new ArrayList<>(); // 活动类型

        ArrayList<Double> grpms = new ArrayList<>();
        ArrayList<Double> arpms = new ArrayList<>();
        ArrayList<Double> hrpms = new ArrayList<>();

        ArrayList<Boolean> excellents = new ArrayList<>();
        ArrayList<Integer> subTypes = new ArrayList<>();
        ArrayList<Double> scores = new ArrayList<>();
        List<ActivityModel> candiList = new ArrayList<>(); // 活动列表


        double decay = Constant.DECAY;
        int size = 0;

        HashMap<Long, RankInfo> mMap = new HashMap<>();

        // Each maximum starts at MIN_REWARD, so a pool where every rpm is 0 still normalises
        // against 0.1 instead of 0.
        double maxG = Constant.MIN_REWARD;
        double maxH = Constant.MIN_REWARD;
        double maxA = Constant.MIN_REWARD;

        double minG = 0;
        double minH = Constant.MIN_REWARD;
        double minA = Constant.MIN_REWARD;

        ActivityModel result = new ActivityModel();

        try {

            for (int i = 0; i < actDataCopy.size(); i++) {

                // Rows sharing an activity id share one RankInfo, so the last such row's rates
                // apply to all of them, while the maxima see every row.
                RankInfo info = mMap.containsKey(actDataCopy.get(i).activityId) ? mMap.get(actDataCopy.get(i).activityId) : new RankInfo();
                // Unlike match, rpm here is plain cost divided by requests, with no /100, and 0
                // when there are no requests.
                double grpm = actDataCopy.get(i).hisRequest.globalVal > 0 ?
                        (actDataCopy.get(i).hisCost.globalVal / actDataCopy.get(i).hisRequest.globalVal) : 0;
                info.grpm = grpm;
                info.gexp = actDataCopy.get(i).hisRequest.globalVal;
                maxG = Math.max(grpm, maxG);


                double arpm = actDataCopy.get(i).hisRequest.appVal > 0 ?
                        (actDataCopy.get(i).hisCost.appVal / actDataCopy.get(i).hisRequest.appVal) : 0;
                info.arpm = arpm;
                info.aexp = actDataCopy.get(i).hisRequest.appVal;
                // App and slot maxima use only activities with more than 100 requests, so a few
                // noisy requests cannot set the scale; an activity below that can exceed the
                // maximum and is then capped by normlize. The global maximum uses every row.
                if (info.aexp > 100) {
                    maxA = Math.max(arpm, maxA);
                }
                minA = Math.min(arpm, minA);

                double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0 ?
                        (actDataCopy.get(i).hisCost.slotVal / actDataCopy.get(i).hisRequest.slotVal) : 0;
                info.hrpm = hrpm;
                info.hexp = actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp > 100) {
                    maxH = Math.max(hrpm, maxH);
                }
                minH = Math.min(hrpm, minH);

                mMap.put(actDataCopy.get(i).activityId, info);


            }

            // This pass fills parallel lists indexed like candiList; selectMachineWithChangeScore
            // relies on every list having the same order.
            for (int i = 0; i < actDataCopy.size(); i++) {

                requests.add(actDataCopy.get(i).hisRequest.slotVal);

                double hrpm = mMap.get(actDataCopy.get(i).activityId).hrpm;
                double arpm = mMap.get(actDataCopy.get(i).activityId).arpm;
                double grpm = mMap.get(actDataCopy.get(i).activityId).grpm;

                hrpms.add(hrpm);
                arpms.add(arpm);
                grpms.add(grpm);

                excellents.add(actDataCopy.get(i).isExcellent);
                subTypes.add(actDataCopy.get(i).subType);
                scores.add(actDataCopy.get(i).score);

                // 奖励计算
                double reward;
                reward = Constant.MIN_REWARD;
                double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / 100.0, 1.0);
                double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / 100.0, 1.0);
                // normlize(v, max, limit) is min(v*limit/max, limit), so the slot term is
                // min(hrpm*0.64/maxH, 0.8), the app term min(arpm*0.49/maxA, 0.7) and the global
                // term min(grpm*0.3/maxG, 0.6). Example: hrpm 0.5 with maxH 1.0 gives 0.32 at full
                // slot confidence.
                reward = sconfidence * normlize(hrpm * 0.8, maxH, 0.8) +
                        (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7) +
                        (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm * 0.5, maxG, 0.6);

                // Squaring widens the gap between strong and weak rewards: 0.32 becomes about
                // 0.10. Since each term is at most 0.8 and the weights sum to 1, one step's reward
                // is at most 0.64.
                reward = reward * reward;

                reward = Math.max(reward, 0.0);

                // Reward and count are decayed totals: starting from 0, one call with reward 0.1
                // gives reward 0.1, count 1, alpha 1.6 and beta 2.9. Because each step adds at
                // most 0.64 reward but 1 count, beta stays at least 2 as long as the stored reward
                // starts no larger than the stored count.
                actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + 1 * reward;
                actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1;
                actModelCopy.get(i).alpha = 1.5 + actModelCopy.get(i).reward;
                actModelCopy.get(i).beta = 2.0 + (actModelCopy.get(i).count - actModelCopy.get(i).reward);

                rewards.add(actModelCopy.get(i).reward);
                counts.add(actModelCopy.get(i).count);
                alphas.add(actModelCopy.get(i).alpha);
                betas.add(actModelCopy.get(i).beta);
                activityIds.add(actModelCopy.get(i).activityId);
                activityTypes.add(actModelCopy.get(i).activityType);
                changeScores.add(actModelCopy.get(i).changeScore);

                candiList.add(actModelCopy.get(i));

            }

            // select already returned on empty input, so numMachines is at least 1 here.
            int numMachines = candiList.size();

            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds,
                    changeScores, numMachines, hrpms, arpms, grpms, requests, excellents, subTypes, scores);
            int selectedActivityIndex = selectInfoDetail.index;
            // result is one of the caller's ActivityModel objects, not a copy.
            result = candiList.get(selectedActivityIndex);
            result.strategyType = selectInfoDetail.strategyType;
            double maxChangeScore = selectInfoDetail.maxChangeScore;

            // 返回同组活动的详情
            List<SameCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
            ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
            if (sameCostcondi.size() > 0) {
                // Differences are measured against the first entry of condi: the top sampled
                // reward on strategies 2 to 4, but the first excellent low-traffic entry in pool
                // order on strategy 1.
                double selectedActivityReward = sameCostcondi.get(0).getReward();
                int sameCostActivityCnt = sameCostcondi.size();
                for (SelectPoolInfo selectInfo : sameCostcondi) {
                    SameCostActivitiesInfo sameCostActivitiesInfo = new SameCostActivitiesInfo();
                    Long activityId = selectInfo.getActivityId();
                    Long activityType = selectInfo.getActivityType();
                    int ifSelected = 0;
                    // The chosen index need not be among the five entries in condi (strategy 1
                    // picks from all supportAct, strategy 3 from the top 20), so no entry may be
                    // flagged.
                    if (selectInfo.getIndex() == selectedActivityIndex) {
                        ifSelected = 1;
                    }
                    int index = selectInfo.getIndex();
                    double mabReward = selectInfo.getReward();
                    double changeScore = selectInfo.getChangeScore();
                    // 分数
                    double hrpm = selectInfo.getHrpm();
                    double arpm = selectInfo.getArpm();
                    double grpm = selectInfo.getGrpm();

                    int subType = selectInfo.getSubType();

                    boolean excellent = selectInfo.isExcellent();

                    double diffReward = selectInfo.getReward() - selectedActivityReward; // 差值
                    double diffChangeScore = selectInfo.getChangeScore() - maxChangeScore; // 差值

                    // 参数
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
            selectActivityResult.activityModel = result;
            selectActivityResult.sameCostActivitiesInfoList = sameCostActivitiesInfoList;

            mMap.clear();
            return selectActivityResult;

        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList), JSON.toJSONString(result));
        }

        return null;
    }




    /**
     * Splits ads by ifForms == 1 versus any other value, sums clicks and effect PVs per group at
     * ad and global level, and takes effect PV per click for each pair of sums, 0 when there are
     * no clicks. The merged score comes from the first rule below that applies. An empty list
     * gives all zeros and a merged score of 0, except on the 1e-3 random branch.
     */
    public static ActivityChangeVal calChangeScoreMergeAbsolute(List<AdvertWithType> ads) {
        double changeScoreMerge = 0;
        double changeScoreForms = 0;
        double changeScoreNotForms = 0;
        double changeScoreFormsGlobal = 0;
        double changeScoreNotFormsGlobal = 0;
        double sumClickForms = 0;
        double sumEffectPVForms = 0;
        double sumClickNotForms = 0;
        double sumEffectPVNotForms = 0;
        double sumGlobalClickForms = 0;
        double sumGlobalEffectPVForms = 0;
        double sumGlobalClickNotForms = 0;
        double sumGlobalEffectPVNotForms = 0;
        Long formsAdvertCnt = 0L;
        Long notFormsAdvertCnt = 0L;



        for (AdvertWithType ad : ads) {
            if (ad.ifForms == 1) {
                sumClickForms += ad.getClick();
                sumEffectPVForms += ad.getEffectPV();
                sumGlobalClickForms += ad.getGlobalClick();
                sumGlobalEffectPVForms += ad.getGlobalEffectPV();
                formsAdvertCnt++;
            } else {
                sumClickNotForms += ad.getClick();
                sumEffectPVNotForms += ad.getEffectPV();
                sumGlobalClickNotForms += ad.getGlobalClick();
                sumGlobalEffectPVNotForms += ad.getGlobalEffectPV();
                notFormsAdvertCnt++;
            }
        }
        changeScoreForms = sumClickForms > 0 ? sumEffectPVForms / sumClickForms : 0;
        changeScoreNotForms = sumClickNotForms > 0 ? sumEffectPVNotForms / sumClickNotForms : 0;
        changeScoreFormsGlobal = sumGlobalClickForms > 0 ? sumGlobalEffectPVForms / sumGlobalClickForms : 0;
        changeScoreNotFormsGlobal = sumGlobalClickNotForms > 0 ? sumGlobalEffectPVNotForms / sumGlobalClickNotForms : 0;

        // 1.如果表单广告效果数据够，直接取表单分数
        // 2.如果表单广告效果数据不够，取全局表单分数
        // 3.如果全局表单分数不够，取非表单广告分数

        double rand = Math.random();
        // Form effect PVs of at least 1 use the form ratio unchanged.
        if (sumEffectPVForms >= 1) {
            changeScoreMerge = changeScoreForms;
        } else if (0 <= sumClickForms && sumClickForms < 100 && changeScoreFormsGlobal > 0) {
            int w1 = (int) (sumClickForms / 100.0 / 0.2);
            int w2 = 5 - w1;
            changeScoreMerge = 0.01 * w2 * changeScoreFormsGlobal;
        } else if (sumClickForms >= 100 && changeScoreFormsGlobal > 0) {
            changeScoreMerge = (changeScoreFormsGlobal * 1.0) / sumClickForms;
        } else if (changeScoreNotForms > 0) {
            changeScoreMerge = (changeScoreNotForms *1.0) / 10000.0;
        } else if (rand <= 1e-3) {
            changeScoreMerge = Math.random();
        }

        ActivityChangeVal activityChangeVal = new ActivityChangeVal();
        activityChangeVal.sumClickForms = sumClickForms;
        activityChangeVal.sumEffectPVForms = sumEffectPVForms;
        activityChangeVal.sumClickNotForms = sumClickNotForms;
        activityChangeVal.sumEffectPVNotForms = sumEffectPVNotForms;
        activityChangeVal.sumGlobalClickForms = sumGlobalClickForms;
        activityChangeVal.sumGlobalEffectPVForms = sumGlobalEffectPVForms;
        activityChangeVal.sumGlobalClickNotForms = sumGlobalClickNotForms;
        activityChangeVal.sumGlobalEffectPVNotForms = sumGlobalEffectPVNotForms;
        activityChangeVal.changeScoreForms = changeScoreForms;
        activityChangeVal.changeScoreNotForms = changeScoreNotForms;
        activityChangeVal.changeScoreFormsGlobal = changeScoreFormsGlobal;
        activityChangeVal.changeScoreNotFormsGlobal = changeScoreNotFormsGlobal;
        activityChangeVal.formsAdvertCnt = formsAdvertCnt;
        activityChangeVal.notFormsAdvertCnt = notFormsAdvertCnt;
        activityChangeVal.changeScoreMerge = changeScoreMerge;

        return activityChangeVal;

    }

    /**
     * Scales val so that max maps to limit and caps anything above it; max must be nonzero, which
     * select ensures with its MIN_REWARD floors. Example: val 0.4, max 1 and limit 0.8 give 0.32.
     */
    public static double normlize(double val, double max, double limit) {

        double norm = Math.min(val * limit / max, limit);

        return norm;
    }

    /**
     * Maps [min, max] linearly onto [lower, upper] when 0 ≤ lower < upper ≤ 1, else onto [0.2,
     * 0.8]. Values outside [min, max] are not clamped, and min == max divides by zero, giving
     * infinity or NaN in double. Example: val 5 in [0, 10] with bounds 0.1 and 0.9 gives 0.5.
     */
    public static double normlize(double val, double min, double max, double lower, double upper) {

        double norm = (upper > lower && upper <= 1.0 && lower >= 0) ?
                ((upper - lower) * (val - min) / (max - min) + lower) :
                (0.6 * (val - min) / (max - min) + 0.2);

        return norm;
    }

    /**
     * Builds a pool of every activity whose type is not 21, each with a reward theta drawn by
     * BetaDist from its alpha and beta. It then chooses in this order: strategy 1, a random
     * excellent low-traffic entry, on 10% of calls; strategy 2 or 3, an occasional excellent
     * mid-traffic entry below the top; strategy 4, the highest sampled reward. Strategy 0 is the
     * fallback when no entry is eligible.
     */
    private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas, List<Double> betas, List<Long> activityTypes,
                                                                 List<Long> activityIds, List<Double> changeScores, int numMachines,
                                                                 List<Double> hrpms, List<Double> arpms, List<Double> grpms,
                                                                 List<Double> requests, List<Boolean> excellents, List<Integer> subTypes,
                                                                 List<Double> scores) {
        SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
        // sinfos 存放了原始pool详细信息
        ArrayList<SelectPoolInfo> sinfos = new ArrayList<SelectPoolInfo>();
        for (int i = 0; i < numMachines; i++) {
            if (activityTypes.get(i) != 21L) {  // 剔除21类型
                double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));
                SelectPoolInfo sinfo = new SelectPoolInfo();
                sinfo.setReward(theta);
                sinfo.setActivityType(activityTypes.get(i));
                sinfo.setIndex(i);
                sinfo.setActivityId(activityIds.get(i)); // 活动id
                sinfo.setChangeScore(changeScores.get(i)); // 变身分

                sinfo.setHrpm(hrpms.get(i));
                sinfo.setArpm(arpms.get(i));
                sinfo.setGrpm(grpms.get(i));
                sinfo.setRequest(requests.get(i));
                sinfo.setExcellent(excellents.get(i));
                sinfo.setScores(scores.get(i));
                sinfo.setExcellent(excellents.get(i));
                sinfo.setSubType(subTypes.get(i));

                sinfos.add(sinfo);

            }
        }

        // condi is sorted by change score only to read its top value.
        if (sinfos.size() > 0) {
            // 排序并获取changeScore最高的活动
            List<SelectPoolInfo> condi = sinfos.stream()
                    .sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed())
                    .collect(Collectors.toList());

            //取topmax
            double maxChangeScore = condi.get(0).getChangeScore();

            // 按mab reward从高到低排序
            List<SelectPoolInfo> ranks = sinfos.stream()
                    .sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed())
                    .collect(Collectors.toList());

            // 请求量不足100的精品活动
            List<SelectPoolInfo> supportAct = sinfos
                    .stream()
                    .filter(e -> e.isExcellent() && e.getRequest() < 100)
                    .collect(Collectors.toList());

            // 10% 流量, 支持模型带有流量
            if (Math.random() < 0.1 && supportAct.size() > 0) {

                // Copies the subList because a subList is a view backed by its source list.
                selectInfoDetail.condi = new ArrayList<>(supportAct.subList(0, Math.min(supportAct.size(), 5)));
                // The pick is uniform over all of supportAct, not only the five kept in condi.
                selectInfoDetail.index = supportAct.get(new Random().nextInt(supportAct.size())).getIndex();
                selectInfoDetail.maxChangeScore = maxChangeScore;
                selectInfoDetail.strategyType = 1;

                return selectInfoDetail;
            }

            for (int i = 0; i < ranks.size(); i++) {
                // Only entries with 100 to 500 requests below the top rank qualify: ranks 1 to 4
                // win with chance 1% (strategy 2); if that draw fails or the rank is 5 to 19, a
                // second draw wins with chance 0.1% (strategy 3). The first qualifying hit
                // returns.
                if (ranks.get(i).getRequest() >= 100 && ranks.get(i).getRequest() <= 500 && i > 0) {
                    if (ranks.get(i).isExcellent() && i < 5 && Math.random() < 0.01) {  // 被选中的前几位获得一
                        // 定概率
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 2;

                        return selectInfoDetail;

                    } else if (ranks.get(i).isExcellent() && i < 20 && Math.random() < 0.001) {  // 被选中的前几位获得一定
                        // 概率
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 3;

                        return selectInfoDetail;
                    }
                }

            }

            // Default path: the entry with the highest sampled reward.
            selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
            selectInfoDetail.index = ranks.get(0).getIndex();
            selectInfoDetail.maxChangeScore = maxChangeScore;
            selectInfoDetail.strategyType = 4;

            return selectInfoDetail;

        }

        // Reached only when every activity has type 21; index 0 then refers to the first model in
        // id-descending order.
        selectInfoDetail.index = 0;
        selectInfoDetail.maxChangeScore = changeScores.get(0);
        selectInfoDetail.condi = new ArrayList<>();
        selectInfoDetail.strategyType = 0;

        return selectInfoDetail;

    }


    /**
     * Copies ids, subType and the click, cost and request levels into new Val objects, marks the
     * activity excellent when its id is in actIds, and takes the excellent fields from exHashMap.
     * Activities with no entry get values from a freshly built ExcellentActivity, one built per
     * getOrDefault call.
     */
    private static ActivityInfoModel fillData(ActivityInfoData act, Set<Long> actIds, Map<Long, ExcellentActivity> exHashMap) {
        ActivityInfoModel actM = new ActivityInfoModel();
        actM.activityId = act.activityId;
        actM.slotId = act.slotId;
        actM.appId = act.appId;
        actM.hisClick = new Val();
        actM.hisClick.globalVal = act.click.globalVal;
        actM.hisClick.appVal = act.click.appVal;
        actM.hisClick.slotVal = act.click.slotVal;

        actM.hisCost = new Val();
        actM.hisCost.globalVal = act.cost.globalVal;
        actM.hisCost.appVal = act.cost.appVal;
        actM.hisCost.slotVal = act.cost.slotVal;

        actM.hisRequest = new Val();
        actM.hisRequest.globalVal = act.request.globalVal;
        actM.hisRequest.appVal = act.request.appVal;
        actM.hisRequest.slotVal = act.request.slotVal;

        actM.subType = act.subType;

        actM.isExcellent = actIds.contains(act.activityId);
        actM.nPvClick = exHashMap.getOrDefault(act.activityId, new ExcellentActivity()).getnPvClick();
        actM.nPvCost = exHashMap.getOrDefault(act.activityId, new ExcellentActivity()).getnPvCost();
        actM.nCvrForm = exHashMap.getOrDefault(act.activityId, new ExcellentActivity()).getnFormCvr();
        actM.nCvrNotForm = exHashMap.getOrDefault(act.activityId, new ExcellentActivity()).getnNotFormCvr();
        actM.nCvr = exHashMap.getOrDefault(act.activityId, new ExcellentActivity()).getnCvr();
        actM.score = exHashMap.getOrDefault(act.activityId, new ExcellentActivity()).getScore();

        return actM;
    }




}
