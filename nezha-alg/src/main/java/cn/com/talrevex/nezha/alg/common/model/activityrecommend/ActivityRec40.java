/*
 * Builds a shortlist of activities for one slot and then picks one from it with Beta-sampled
 * rewards. match turns each ActivityInfoData into an ActivityMatchInfo and scores it by the Wilson
 * lower bound of cost per request at slot, app and global level. It then fills a result list from
 * rare random explorations, up to 10 slot-proven entries, the best regular candidates and up to 20
 * excellent ones. select checks that the caller's ActivityRankInfo list covers the same ids as
 * that list, then decays and updates each entry's reward, count, alpha and beta in place.
 * selectMachineWithChangeScore then samples one value per activity and applies one of several
 * selection strategies; calChangeScoreMergeAbsolute supplies the change score carried through both
 * steps.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.BetaDistribution;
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

public class ActivityRec40 {

    private static final Logger logger = LoggerFactory.getLogger(ActivityRec40.class);

    /**
     * Tuning values, static but not final. MIN_REWARD is the floor of the rpm maxima used for
     * normalizing, and DECAY multiplies stored reward and count on every select call. SEARANK_TOPN
     * is the budget for non-excellent entries in match, and EXCELLENT_TOPN caps the excellent
     * entries match polls.
     */
    static class Constant {
        static double MIN_REWARD = 0.1;
        static double DECAY = 0.99;
        static int SEARANK_TOPN = 30;
        static int EXCELLENT_TOPN = 20;
    }

    /**
     * Per-activity cost per request (rpm) and request count at three levels, filled in select: g
     * from globalVal, h from slotVal, a from appVal.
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
     * Pairs an activity with the score its queue orders it by; the same ActivityMatchInfo can sit
     * in two queues under different scores.
     */
    static class MatchInfo {
        double score = 0;
        ActivityMatchInfo act;
    }

    /**
     * What selectMachineWithChangeScore returns: index points into select's parallel lists and
     * candiList. condi holds at most 5 entries for the result report. strategyType is 0 (no
     * eligible activity), 1 (excellent exploration), 2 or 3 (ranked excellent boost) or 4 (highest
     * sample).
     */
    static class SelectInfoDetail {
        // 最终选择的活动索引
        int index;
        // 候选活动集合
        ArrayList<SelectPoolInfo> condi;
        // 最大出价改变评分
        double maxChangeScore;
        // 实际选择策略
        int strategyType;
    }

    /**
     * Sorts descending by MatchInfo.score, so PriorityQueue.poll yields the highest score first;
     * equal scores compare as 1, never 0.
     */
    public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {

        @Override
        public int compare(MatchInfo c1, MatchInfo c2) {
            return c2.score - c1.score >= 0 ? 1 : -1;
        }
    };

    /**
     * Sorts descending by the activity's own score (taken from NormInfo), not by MatchInfo.score;
     * for entries built from exActs alone both values are equal.
     */
    public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {

        @Override
        public int compare(MatchInfo m1, MatchInfo m2) {
            return m2.act.score - m1.act.score >= 0 ? 1 : -1;
        }
    };

    /**
     * Returns activities in insertion order: random explorations first, then slot-proven, regular
     * and excellent ones, with no id repeated. Regular entries stop when the budget of 30 is used,
     * but excellent ones are added regardless, so up to about 50 can come back. Example: 2
     * explorations, 10 slot picks and 18 regular picks use the 30, then up to 20 excellent entries
     * follow.
     */
    public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds, List<NormInfo> exActs) {
        int topn = Constant.SEARANK_TOPN;
        int exTopN = Constant.EXCELLENT_TOPN;
        List<ActivityMatchInfo> result = new ArrayList<>();
        List<ActivityMatchInfo> actModel = new ArrayList<>();
        // The initial capacity is actData.size(), at least 1; an empty actData is accepted.
        Queue<MatchInfo> candis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
        Queue<MatchInfo> slotCandis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
        // exTopN is only the initial capacity; the queue grows to hold every excellent candidate.
        Queue<MatchInfo> normCandis = new PriorityQueue<>(exTopN, normComparator);

        // hashmap for actAds
        HashMap<Long, ActivityInfoAd> adHashMap = new HashMap<>();
        // A later ad with the same activity id replaces an earlier one.
        for (ActivityInfoAd ad : actAds) {
            adHashMap.put(ad.getActivityId(), ad);
        }

        Map<Long, NormInfo> exHashMap = new HashMap<>();
        for (NormInfo exAct : exActs) {
            exHashMap.put(exAct.getActivityId(), exAct);
        }
        // Ids of excellent activities; fillData marks an activity excellent when its id is here.
        Set<Long> actIds = new HashSet<>(exHashMap.keySet());
        // Ids that have history in actData; excellent activities missing here get a synthetic
        // entry further down.
        Set<Long> hisActIds = new HashSet<>(actData.stream().map(ActivityInfoData::getActivityId).collect(Collectors.toSet()));

        // Ids already placed in result; every stage checks it so an activity appears once even if
        // it sits in several queues.
        HashSet<Long> idset = new HashSet<>();

        for (ActivityInfoData act : actData) {
            try {
                ActivityMatchInfo actM = fillData(act, actIds, exHashMap);
                actModel.add(actM);
                // Exploration for activities with under 100 global requests. If created within 72
                // hours (259,200,000 ms), each gets a 1 in 10,000 chance. Older ones get a 1 in
                // 100,000 chance, and only while actData holds more entries than the remaining
                // budget. A picked activity still enters the queues below, and idset stops it
                // being added twice.
                if (actM.hisRequest.globalVal < 100) {
                    if (System.currentTimeMillis() - act.createTime < 72 * 3600 * 1000) {
                        if (Math.random() < 0.0001) {
                            result.add(actM);
                            topn--;
                            idset.add(actM.activityId);
                        }
                    } else if (actData.size() > topn && Math.random() < 0.00001) {
                        result.add(actM);
                        topn--;
                        idset.add(actM.activityId);
                    }
                }
                // Cost is divided by 100 and used as successes against requests as trials; only
                // the lower bound from WilsonInterval.wilsonCalc is kept, so thin data scores low.
                double slotScore = WilsonInterval.wilsonCalc(actM.hisCost.slotVal / 100, actM.hisRequest.slotVal).lowerBound;
                double globalScore = WilsonInterval.wilsonCalc(actM.hisCost.globalVal / 100, actM.hisRequest.globalVal).lowerBound;
                double appScore = WilsonInterval.wilsonCalc(actM.hisCost.appVal / 100, actM.hisRequest.appVal).lowerBound;
                double matchscore = 0;
                // Confidence grows linearly with requests: full at 100 slot or app requests and at
                // 1000 global requests.
                double sconfidence = Math.min(actM.hisRequest.slotVal / 100, 1);
                double aconfidence = Math.min(actM.hisRequest.appVal / 100, 1);
                double gconfidence = Math.min(actM.hisRequest.globalVal / 1000, 1);
                // The three weights sum to 1: slot takes s, app takes (1-s)*a, global takes the
                // rest. App is further scaled by 0.9 and global by at least 0.5. Example: 50 slot
                // and 40 app requests give s=0.5 and a=0.4, so weights are 0.5 slot, 0.2 app (then
                // times 0.9) and 0.3 global.
                matchscore = slotScore * sconfidence + (1 - sconfidence) * aconfidence * appScore * 0.9
                        + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);

                double changeScore = 0.0;
                // 计算activity出价变化值评分
                ActivityCvrInfo activityChangeValNew = new ActivityCvrInfo();
                // Only activities with ad statistics get a change score; the rest keep 0 and an
                // empty ActivityCvrInfo.
                if (adHashMap.containsKey(act.activityId)) {
                    activityChangeValNew = calChangeScoreMergeAbsolute(adHashMap.getOrDefault(act.activityId, new ActivityInfoAd()));
                    changeScore = activityChangeValNew.changeScoreMerge;
                }
                actM.changeScore = changeScore;
                actM.activityChangeVal = activityChangeValNew;

                MatchInfo info = new MatchInfo();
                info.act = actM;
                info.score = matchscore;
                // Excellent activities compete only in normCandis, ordered by their NormInfo
                // score; the rest compete in candis by matchscore.
                if (actM.isExcellent) {
                    normCandis.add(info);
                } else {
                    candis.add(info);
                    // Slot-proven means over 99 slot requests (s above 0.99) or more than 5 slot
                    // clicks. These are ranked by raw slot cost per request, divided by 100, not
                    // by the Wilson bound.
                    if (sconfidence > 0.99 || actM.hisClick.slotVal > 5) {
                        MatchInfo info2 = new MatchInfo();
                        info2.act = actM;
                        info2.score = actM.hisRequest.slotVal > 0 ? actM.hisCost.slotVal / (100 * actM.hisRequest.slotVal) : 0;
                        slotCandis.add(info2);
                    }
                }

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        // Size is read once because poll shrinks the queue.
        int slotSize = slotCandis.size();
        // Polls at most 10; an entry skipped as already present still uses one of the 10 polls.
        for (int i = 0; i < 10 && i < slotSize; i++) {
            ActivityMatchInfo act = slotCandis.poll().act;
            if (!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                topn--;
            }
        }
        int size = candis.size();
        int resultSize = result.size();
        // The loop ends when topn is used up; each add consumes one topn slot, so with 28 left,
        // up to 28 regular candidates fit.
        for (int i = 0; topn > 0 && i < size; i++) {
            ActivityMatchInfo act = candis.poll().act;
            if (!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                resultSize = result.size();
                topn--;
            }
        }

        // Excellent activities with no history enter with only the NormInfo fields and score set,
        // and isExcellent true.
        for (NormInfo exAct : exActs) {
            if (!hisActIds.contains(exAct.getActivityId())) {
                MatchInfo mci = new MatchInfo();
                ActivityMatchInfo aim = new ActivityMatchInfo();
                // Synthetic entries borrow the app and slot from the first actData entry, if any.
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
                mci.score = exAct.getScore();
                mci.act = aim;
                normCandis.add(mci);
            }
        }

        // Up to 20 polls by score, independent of the remaining topn; topn can go negative here
        // and is not read again.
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

    /***
     *
     * @param actModel activity MABRank算法需要的基本参数
     * @param actData  activity MatchRank需要计算的参数
     * @return 排序结果，输入为空或计算异常时为null
     */
    public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData) {
        // Returns null on empty input or on any exception. A size or id mismatch returns the first
        // actModel entry untouched, with null candidate info and no bandit update.
        RankResult rankResult = new RankResult();
        if (actModel.size() == 0 || actData.size() == 0) {
            return null;
        }

        // 校验SearchRank结果中的activityId和排序前的MABInputMode的activityId完全一致
        // 用于避免因为数据问题导致排序错误
        if (actModel.size() != actData.size()) {
            rankResult.activityModel = actModel.get(0);
            rankResult.similarCostActivitiesInfo = null;
            return rankResult;
        }
        // Both lists are sorted by id, descending, so position i names the same activity in each.
        // Only the lists are new; the ActivityRankInfo objects are the caller's, so the updates
        // below persist in them.
        List<ActivityRankInfo> actModelCopy = actModel.stream().sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed()).collect(Collectors.toList());
        List<ActivityMatchInfo> actDataCopy = actData.stream().sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed()).collect(Collectors.toList());
        // Any pairwise difference means the two inputs describe different activity sets.
        for (int i = 0; i < actModelCopy.size(); i++) {
            long activityIdMode = actModelCopy.get(i).activityId;
            long activityIdData = actDataCopy.get(i).activityId;
            if (activityIdMode != activityIdData) {
                rankResult.activityModel = actModel.get(0);
                rankResult.similarCostActivitiesInfo = null;
                return rankResult;
            }
        }

        // Parallel lists indexed like actDataCopy and candiList; the index chosen by
        // selectMachineWithChangeScore is read back through candiList.
        ArrayList<Double> requests = new ArrayList<>();
        ArrayList<Double> rewards = new ArrayList<>();
        ArrayList<Double> counts = new ArrayList<>();
        ArrayList<Double> alphas = new ArrayList<>();
        ArrayList<Double> betas = new ArrayList<>();
        // activity对应出价变化值评分
        ArrayList<Double> changeScores = new ArrayList<>();
        ArrayList<Long> activityIds = new ArrayList<>();
        ArrayList<Long> activityTypes = new ArrayList<>();
        ArrayList<Double> grpms = new ArrayList<>();
        ArrayList<Double> arpms = new ArrayList<>();
        ArrayList<Double> hrpms = new ArrayList<>();

        ArrayList<Boolean> excellents = new ArrayList<>();
        ArrayList<Integer> subTypes = new ArrayList<>();
        ArrayList<Double> scores = new ArrayList<>();
        List<ActivityRankInfo> candiList = new ArrayList<>();
        double decay = Constant.DECAY;
        int size = 0;

        // mMap 存储activity的各种评分：grpm, arpm, hrpm, 曝光等  key:activityId
        HashMap<Long, RankInfo> mMap = new HashMap<>();
        // Maxima start at 0.1 so the later division by them never uses a value below 0.1.
        double maxG = Constant.MIN_REWARD;
        double maxH = Constant.MIN_REWARD;
        double maxA = Constant.MIN_REWARD;
        double minG = 0;
        double minH = Constant.MIN_REWARD;
        double minA = Constant.MIN_REWARD;

        // actRank计算后对应的activity
        ActivityRankInfo result = new ActivityRankInfo();
        try {
            for (int i = 0; i < actDataCopy.size(); i++) {
                // Keyed by id, so duplicate ids would share one RankInfo and the later values win.
                RankInfo info = mMap.containsKey(actDataCopy.get(i).activityId) ? mMap.get(actDataCopy.get(i).activityId) : new RankInfo();
                double grpm = actDataCopy.get(i).hisRequest.globalVal > 0 ? (actDataCopy.get(i).hisCost.globalVal / actDataCopy.get(i).hisRequest.globalVal) : 0.0;
                info.grpm = grpm;
                info.gexp = actDataCopy.get(i).hisRequest.globalVal;
                maxG = Math.max(grpm, maxG);
                double arpm = actDataCopy.get(i).hisRequest.appVal > 0 ? (actDataCopy.get(i).hisCost.appVal / actDataCopy.get(i).hisRequest.appVal) : 0.0;
                info.arpm = arpm;
                info.aexp = actDataCopy.get(i).hisRequest.appVal;
                // App and slot rpm raise the maximum only with over 100 requests, so a noisy rpm
                // from little traffic does not set the scale; the global maximum takes every
                // activity.
                if (info.aexp > 100) {
                    maxA = Math.max(arpm, maxA);
                }
                minA = Math.min(arpm, minA);
                double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0 ? (actDataCopy.get(i).hisCost.slotVal / actDataCopy.get(i).hisRequest.slotVal) : 0.0;
                info.hrpm = hrpm;
                info.hexp = actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp > 100) {
                    maxH = Math.max(hrpm, maxH);
                }
                minH = Math.min(hrpm, minH);
                mMap.put(actDataCopy.get(i).activityId, info);
            }

            // A second pass is needed because normalizing uses maxima that are final only after
            // the first pass.
            for (int i = 0; i < actDataCopy.size(); i++) {
                requests.add(actDataCopy.get(i).hisRequest.slotVal);
                //利用归一化评分替代原始的rpm值作为排序依据

                double hrpm = mMap.get(actDataCopy.get(i).activityId).hrpm;
                double arpm = mMap.get(actDataCopy.get(i).activityId).arpm;
                double grpm = mMap.get(actDataCopy.get(i).activityId).grpm;


                hrpms.add(hrpm);
                arpms.add(arpm);
                grpms.add(grpm);
                excellents.add(actDataCopy.get(i).isExcellent);
                subTypes.add(actDataCopy.get(i).subType);
                scores.add(actDataCopy.get(i).score);


                double reward = Constant.MIN_REWARD;
                // Same confidence weighting as in match, without the global confidence factor.
                double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / 100, 1);
                double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / 100, 1);
                //计算标准化评分
                reward = sconfidence * normlize(hrpm * 0.8, maxH, 0.8) +
                        (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7) +
                        (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm * 0.5, maxG, 0.6);
                // Squaring widens the gap between strong and weak activities. Example: s=1 and
                // hrpm half of maxH gives 0.4*0.8=0.32, squared 0.1024; hrpm equal to maxH gives
                // 0.64, squared 0.4096.
                reward *= reward;
                reward = Math.max(reward, 0);

                // Exponentially decayed sums: with DECAY 0.99 the count tends to 100 over repeated
                // calls. Example: stored reward 0.5 and count 10 with new reward 0.1 give reward
                // 0.595 and count 10.9, so alpha 2.095 and beta 12.305.
                actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + reward;
                actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1;
                actModelCopy.get(i).alpha = 1.5 + actModelCopy.get(i).reward;
                actModelCopy.get(i).beta = 2 + (actModelCopy.get(i).count - actModelCopy.get(i).reward);
                rewards.add(actModelCopy.get(i).reward);
                counts.add(actModelCopy.get(i).count);
                alphas.add(actModelCopy.get(i).alpha);
                betas.add(actModelCopy.get(i).beta);
                activityIds.add(actModelCopy.get(i).activityId);
                activityTypes.add(actDataCopy.get(i).activityType);
                // 出价变化幅度感知
                changeScores.add(actDataCopy.get(i).changeScore);
                candiList.add(actModelCopy.get(i));
            }
            int numMachines = candiList.size();
            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds, changeScores, numMachines, hrpms, arpms, grpms,
                    requests, excellents, subTypes, scores);
            int selectedActivityIndex = selectInfoDetail.index;
            // The selected index maps back to the matching caller ActivityRankInfo, which is also
            // tagged with the strategy used.
            result = candiList.get(selectedActivityIndex);
            result.strategyType = selectInfoDetail.strategyType;
            double maxChangeScore = selectInfoDetail.maxChangeScore;
            //封装候选活动信息列表
            List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
            ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
            // 存在候选活动的情况
            if (sameCostcondi.size() > 0) {
                double selectedActivityReward = sameCostcondi.get(0).getReward();
                int sameCostActivityCnt = sameCostcondi.size();
                for (SelectPoolInfo selectInfo : sameCostcondi) {
                    SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
                    Long activityId = selectInfo.getActivityId();
                    Long activityType = selectInfo.getActivityType();
                    int ifSelected = 0;
                    // Under strategies 1 and 3 the chosen activity can lie outside condi, and then
                    // no entry is marked selected.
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
            mMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList), JSON.toJSONString(result));
            return null;
        }
        return rankResult;
    }

    /**
     * 计算出价方式是绝对计费的情况下
     * activity维度出价变化score
     * groupby activity计算即可
     *
     * @param ad 活动的点击及转化统计
     * @return 出价变化评分信息
     */
    public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad) {
        // Forms ratio is effect per click for form conversions, and notForms is the same for other
        // conversions; 0 when there are no clicks. The branches are checked in order, and the
        // first that applies wins.
        double changeScoreForms;
        double changeScoreNotForms;
        double changeScoreMerge = 0;
        changeScoreForms = ad.sumClickForms > 0 ? (ad.sumEffectPVForms / ad.sumClickForms) : 0;
        changeScoreNotForms = ad.sumClickNotForms > 0 ? (ad.sumEffectPVNotForms / ad.sumClickNotForms) : 0;
        double rand = Math.random();
        if (ad.sumEffectPVForms >= 1) {
            changeScoreMerge = changeScoreForms;
        }
        // 点击量少于100时按点击量线性给予评分
        else if (0 < ad.sumClickForms && ad.sumClickForms < 100) {
            // Linear in clicks: w2 = 5 - clicks/20. Example: 40 clicks give w2 = 3, so 0.01*3*0.06
            // = 0.0018; near 0 clicks it is 0.003, and at 99 clicks 0.00003.
            double w1 = ((ad.sumClickForms / 100) / 0.2);
            double w2 = 5 - w1;
            changeScoreMerge = 0.01 * w2 * 0.06;
        } else if (ad.sumClickForms >= 100) {
            // Many clicks with no effect: the score shrinks as 0.06/clicks, e.g. 0.0006 at 100
            // clicks.
            changeScoreMerge = 0.06 / ad.sumClickForms;
        } else if (changeScoreNotForms > 0) {
            // Non-form conversions only count at a millionth of their ratio, so any form signal
            // outranks them.
            changeScoreMerge = changeScoreNotForms * 0.000001;
        }
        // 无数据时以极小概率给予随机评分
        else if (rand <= 0.000001) {
            // The random draw was taken above regardless of branch; with probability one in a
            // million a data-less ad gets a uniform score in [0, 1).
            changeScoreMerge = Math.random();
        }

        // Returns the raw sums together with both ratios and the merged score.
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


    //数据标准化
    public static double normlize(double val, double max, double limit) {
        // Scales val by limit/max and caps at limit; max must be nonzero. Example: val 0.4, max 1,
        // limit 0.8 gives 0.32.
        return Math.min(val * limit / max, limit);
    }

    /**
     * Maps val linearly from [min, max] onto [lower, upper] when 0 <= lower < upper <= 1,
     * otherwise onto [0.2, 0.8]; max must differ from min. Example: val at min returns lower.
     */
    public static double normlize(double val, double min, double max, double lower, double upper) {
        return upper > lower && upper <= 1 && lower >= 0 ? (upper - lower) * (val - min) / (max - min) + lower : 0.6 * (val - min) / (max - min) + 0.2;
    }

    /**
     * Takes parallel lists indexed alike and returns a chosen index into them. numMachines must
     * not exceed the list sizes, and changeScores must be non-empty for the fallback at the end.
     */
    private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas, List<Double> betas,
                                                                 List<Long> activityTypes, List<Long> activityIds, List<Double> changeScores, int numMachines,
                                                                 List<Double> hrpms, List<Double> arpms, List<Double> grpms, List<Double> requests, List<Boolean> excellents,
                                                                 List<Integer> subTypes, List<Double> scores) {
        // 初始返回结果，默认无处理情况下，默认选择第0个位置的数据
        SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
        ArrayList<SelectPoolInfo> sinfos = new ArrayList<>();

        for (int i = 0; i < numMachines; i++) {
            // 类型为21的活动不参与选择
            if (activityTypes.get(i) != 21) {
                // 计算Reward

                double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));

                // One sampled value per eligible activity from BetaDistribution.BetaDist with its
                // alpha and beta; index keeps the position in the input lists.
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

                sinfos.add(sinfo);
            }
        }
        // Strategies are tried in order, and the first that fires returns: excellent exploration,
        // ranked excellent boost, then highest sample.
        if (sinfos.size() > 0) {
            // 按照出价变化值，降序排列
            List<SelectPoolInfo> condi = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed()).collect(Collectors.toList());
            // Highest change score among eligible activities, reported so the caller can give each
            // candidate its gap to it.
            double maxChangeScore = condi.get(0).getChangeScore();
            // 选择积分降序排列
            List<SelectPoolInfo> ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());
            //1 优质集合数据干扰逻辑：筛选优质且曝光量 < 100 的活动，以10%概率随机选择
            List<SelectPoolInfo> supportAct = sinfos.stream().filter(e -> e.isExcellent() && e.getRequest() < 100).collect(Collectors.toList());
            // Picks uniformly among all low-traffic excellent activities, while condi lists only
            // the first 5 in input order.
            if (Math.random() < 1 / 10.0 && supportAct.size() > 0) {
                selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(supportAct.subList(0, Math.min(supportAct.size(), 5)));
                selectInfoDetail.index = supportAct.get(new Random().nextInt(supportAct.size())).getIndex();
                selectInfoDetail.maxChangeScore = maxChangeScore;
                selectInfoDetail.strategyType = 1;
                return selectInfoDetail;
            }
            //2 曝光在[100,500]、排名非首位的优质活动，按排名以一定概率优先选择
            for (int i = 0; i < ranks.size(); i++) {
                // Rank 0 is skipped since the default already takes it; only ranks 1-19 with 100
                // to 500 slot requests qualify. Each qualifying rank under 5 first gets a 1% draw,
                // then every qualifying rank under 20 a 0.1% draw, scanning from the best rank
                // down.
                if (ranks.get(i).getRequest() >= 100 && ranks.get(i).getRequest() <= 500 && i > 0) {
                    // TopN为5 0.01
                    if (ranks.get(i).isExcellent() && (i < 5) && Math.random() < 0.01) {
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 2;
                        return selectInfoDetail;
                    }
                    // TopN为20 0.001
                    if (ranks.get(i).isExcellent() && (i < 20) && Math.random() < 0.001) {
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 3;
                        return selectInfoDetail;
                    }
                }
            }
            //常规选择逻辑
            selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
            // Default: the highest sampled value wins, and condi is the top 5 by sample.
            selectInfoDetail.index = ranks.get(0).getIndex();
            selectInfoDetail.maxChangeScore = maxChangeScore;
            selectInfoDetail.strategyType = 4;
            return selectInfoDetail;
        }
        // Reached only when every activity has type 21; index 0 is returned even though that
        // activity was excluded.
        selectInfoDetail.index = 0;
        selectInfoDetail.maxChangeScore = changeScores.get(0);
        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>();

        selectInfoDetail.strategyType = 0;
        return selectInfoDetail;
    }


    /**
     * Copies click, cost and request into new ActivityVal objects, so the match scores never touch
     * the input. A null among them throws, and match's loop catches it. For non-excellent ids the
     * norm fields come from a default NormInfo.
     */
    private static ActivityMatchInfo fillData(ActivityInfoData act, Set<Long> actIds, Map<Long, NormInfo> exHashMap) {
        ActivityMatchInfo actM = new ActivityMatchInfo();
        actM.activityId = act.activityId;
        actM.slotId = act.slotId;
        actM.appId = act.appId;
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

        // actIds holds exactly exHashMap's keys, so this flag matches whether NormInfo data exists
        // for the id.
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
