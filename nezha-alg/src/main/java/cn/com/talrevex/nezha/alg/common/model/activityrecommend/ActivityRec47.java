/*
 * Chooses one activity to serve from a set of matched activities, using stored bandit state for
 * each. select pairs each model record with its matched data by activity id and turns historical
 * cost and request counts into slot, app and global cost-per-request figures. It blends these into
 * a reward, folds that reward into each model's decayed reward and count, and derives Beta
 * parameters from them. selectMachineWithChangeScore then draws one Beta sample per candidate and
 * applies request-volume, conversion and random-exploration rules to pick an index and a strategy
 * code. select returns the chosen model along with up to five pool entries compared against it.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.BetaDistribution;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRec47 {

    private static final Logger logger = LoggerFactory.getLogger(ActivityRec47.class);

    /**
     * DECAY discounts each model's stored reward and count once per select call, and MIN_REWARD is
     * the floor for the rpm maxima used when normalising.
     */
    static class Constant {
        static double MIN_REWARD = 0.1;
        static double DECAY = 0.99;
        static int SEARANK_TOPN = 30;
        static int EXCELLENT_TOPN = 20;
    }

    /**
     * Per-activity cost-per-request and request count at three levels, filled in select's first
     * pass: g is global, a is app and h is slot, read from globalVal, appVal and slotVal.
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
     * Pairs a ranking score with its matched activity, for the comparators below.
     */
    static class MatchInfo {
        double score = 0;
        ActivityMatchInfo act;
    }

    /**
     * Result of selectMachineWithChangeScore: index is a position in select's candidate list,
     * condi holds the pool entries reported back, and strategyType records which rule made the
     * choice.
     */
    static class SelectInfoDetail {
        int index;
        ArrayList<SelectPoolInfo> condi;
        double maxChangeScore;
        int strategyType;
    }


    public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
        /**
         * 按score降序比较
         * @param c1 匹配信息1
         * @param c2 匹配信息2
         */
        @Override
        public int compare(MatchInfo c1, MatchInfo c2) {
            // This orders by score descending and treats equal scores as equal.
            return Double.compare(c2.score, c1.score);
        }
    };

    public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {
        /**
         * 按活动score降序比较
         * @param m1 匹配信息1
         * @param m2 匹配信息2
         */
        @Override
        public int compare(MatchInfo m1, MatchInfo m2) {
            // Same descending order as above, but on the matched activity's score. It returns 0
            // for equal scores.
            return Double.compare(m2.act.score, m1.act.score);
        }
    };


    /**
     * Matching is handed unchanged to ActivityRec42.match; this class adds only its own selection
     * step.
     */
    public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds,
                                                List<NormInfo> exActs){
        return ActivityRec42.match(actData, actAds, exActs);
    }

    public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData){
        RankResult rankResult = new RankResult();
        // Empty input gives null rather than a result, so callers must handle null as well as a
        // result whose similar-activity list is null.
        if(actModel.size() == 0 || actData.size() == 0){
            return null;
        }
        // If the two lists cannot be paired one-to-one, no bandit update happens and the first
        // model is returned unchanged.
        if(actModel.size() != actData.size()){
            rankResult.activityModel = actModel.get(0);
            rankResult.similarCostActivitiesInfo = null;
            return rankResult;
        }
        // Both lists are sorted by activity id, descending, so that position i in each refers to
        // the same activity. The new lists still hold the caller's model objects, so the reward
        // and count updates below change the caller's records.
        List<ActivityRankInfo> actModelCopy = actModel.stream()
                .sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed())
                .collect(Collectors.toList());
        List<ActivityMatchInfo> actDataCopy = actData.stream()
                .sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed())
                .collect(Collectors.toList());

        // 验证匹配到的数据是否一致
        for(int i=0; i<actModelCopy.size(); i++){
            long activityIdMode = actModelCopy.get(i).activityId;
            long activityIdData = actDataCopy.get(i).activityId;
            if(activityIdMode != activityIdData){
                rankResult.activityModel = actModel.get(0);
                rankResult.similarCostActivitiesInfo = null;
                return rankResult;
            }
        }

        // Parallel lists with one entry per candidate in sorted order;
        // selectMachineWithChangeScore reads all of them by the same index.
        ArrayList<Double> requests = new ArrayList<Double>();
        ArrayList<Double> rewards = new ArrayList<Double>();
        ArrayList<Double> counts = new ArrayList<Double>();
        ArrayList<Double> alphas = new ArrayList<Double>();
        ArrayList<Double> betas = new ArrayList<Double>();
        ArrayList<Double> changeScores = new ArrayList<Double>();
        ArrayList<Double> cvrBiass = new ArrayList<Double>();
        ArrayList<Long> activityIds = new ArrayList<Long>();
        ArrayList<Long> activityTypes = new ArrayList<Long>();
        ArrayList<Double> grpms = new ArrayList<Double>();
        ArrayList<Double> arpms = new ArrayList<Double>();
        ArrayList<Double> hrpms = new ArrayList<Double>();
        ArrayList<Boolean> excellents = new ArrayList<Boolean>();
        ArrayList<Integer> subTypes = new ArrayList<Integer>();
        ArrayList<Double> scores = new ArrayList<Double>();
        List<ActivityRankInfo> candiList = new ArrayList<>();
        ArrayList<Double> ucRates = new ArrayList<Double>();
        double decay = Constant.DECAY;
        int size = 0;
        HashMap<Long, RankInfo> mMap = new HashMap<Long, RankInfo>();
        // The maxima start at MIN_REWARD, so normlize always divides by at least 0.1 and never by
        // zero.
        double maxG = Constant.MIN_REWARD;
        double maxH = Constant.MIN_REWARD;
        double maxA = Constant.MIN_REWARD;
        double minG = 0;
        double minH = Constant.MIN_REWARD;
        double minA = Constant.MIN_REWARD;
        ActivityRankInfo result = new ActivityRankInfo();
        try {
            /**
             * 0. 计算三个价格
             */
            for (int i = 0; i < actDataCopy.size(); ++i) {
                RankInfo info = mMap.containsKey(actDataCopy.get(i).activityId) ?
                        mMap.get(actDataCopy.get(i).activityId) : new RankInfo();
                // rpm is cost / (100 * requests), or 0 with no requests. For example, cost 500
                // over 50 requests gives 500 / 5000 = 0.1.
                double grpm = actDataCopy.get(i).hisRequest.globalVal > 0 ?
                        actDataCopy.get(i).hisCost.globalVal / (100 * actDataCopy.get(i).hisRequest.globalVal) : 0;
                info.grpm = grpm;
                info.gexp = actDataCopy.get(i).hisRequest.globalVal;
                maxG = Math.max(grpm, maxG);
                double arpm = actDataCopy.get(i).hisRequest.appVal > 0 ?
                        actDataCopy.get(i).hisCost.appVal / (100 * actDataCopy.get(i).hisRequest.appVal) : 0;
                info.arpm = arpm;
                info.aexp = actDataCopy.get(i).hisRequest.appVal;
                // Only activities with more than 100 requests at a level raise that level's
                // maximum. A low-traffic activity can therefore exceed the maximum, and normlize
                // then caps it at its limit.
                if (info.aexp > 100) {
                    maxA = Math.max(arpm, maxA);
                }
                minA = Math.min(arpm, minA);

                double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0 ?
                        actDataCopy.get(i).hisCost.slotVal / (100 * actDataCopy.get(i).hisRequest.slotVal) : 0;
                info.hrpm = hrpm;
                info.hexp = actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp > 100) {
                    maxH = Math.max(hrpm, maxH);
                }
                minH = Math.min(hrpm, minH);

                mMap.put(actDataCopy.get(i).activityId, info);
            }

            // Second pass: blend the normalised rpm values into a reward and update each model's
            // bandit state.
            for (int i = 0; i < actDataCopy.size(); ++i) {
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
                cvrBiass.add(actDataCopy.get(i).cvrBias);
                ucRates.add(actDataCopy.get(i).ucRate);

                double reward = Constant.MIN_REWARD;
                // Confidence grows linearly with requests up to 1 at 100 requests. For example, 50
                // slot requests give 0.5 and 200 app requests give 1.
                double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / 100, 1);
                double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / 100, 1);
                // The three weights s, (1-s)a and (1-s)(1-a) always sum to 1. With s=0.5 and a=1,
                // slot and app each get 0.5 and global gets 0. For hrpm=0.2 and maxH=0.4, the slot
                // term is normlize(0.16, 0.4, 0.8) = 0.32. Each normalised term is at most 0.8, so
                // the squared reward is at most 0.64.
                reward = sconfidence * normlize(hrpm * 0.8, maxH, 0.8)
                        + (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7)
                        + (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm * 0.5, maxG, 0.6);
                reward = reward * reward; //取个平方拉大差距
                reward = Math.max(reward, 0);
                // Exponential decay: stored reward 2 and count 10 with a new reward 0.25 become
                // 2.23 and 10.9. Each call adds 1 to count but at most 0.64 to reward.
                actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + reward; //不受个性化分影响
                actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1;
                // Beta parameters from the decayed totals. Continuing the example, alpha = 3.73
                // and beta = 2 + 10.9 - 2.23 = 10.67.
                actModelCopy.get(i).alpha = 1.5 + actModelCopy.get(i).reward;
                actModelCopy.get(i).beta = 2 + (actModelCopy.get(i).count - actModelCopy.get(i).reward);
                rewards.add(actModelCopy.get(i).reward);
                counts.add(actModelCopy.get(i).count);
                alphas.add(actModelCopy.get(i).alpha);
                betas.add(actModelCopy.get(i).beta);
                activityIds.add(actModelCopy.get(i).activityId);
                activityTypes.add(actDataCopy.get(i).activityType);
                changeScores.add(actDataCopy.get(i).changeScore);
                candiList.add(actModelCopy.get(i));
            }
            int numMachines = candiList.size();

            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds, changeScores,
                    numMachines, hrpms, arpms, grpms, requests, excellents, subTypes, scores, cvrBiass, ucRates);

            // The returned index is a position in candiList, which follows the same id-sorted
            // order as every parallel list.
            int selectedActivityIndex = selectInfoDetail.index;
            result = candiList.get(selectedActivityIndex);
            result.strategyType = selectInfoDetail.strategyType;
            double maxChangeScore = selectInfoDetail.maxChangeScore;
            List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
            ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
            // condi is empty only when every candidate was excluded from the pool, and then the
            // similar list is empty rather than null.
            if(sameCostcondi.size() > 0){
                // The baseline is condi's first entry. For rank-based strategies this is the
                // highest Beta sample; for strategy 8 it is the first pool entry in id order.
                double selectedActivityReward = sameCostcondi.get(0).getReward();
                int sameCostActivityCnt = sameCostcondi.size();
                for(SelectPoolInfo selectInfo:sameCostcondi){
                    SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
                    Long activityId = selectInfo.getActivityId();
                    Long activityType = selectInfo.getActivityType();
                    int ifSelected = 0;
                    if(selectInfo.getIndex() == selectedActivityIndex){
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
                    // Because maxChangeScore is the largest changeScore in the pool, this
                    // difference is zero or negative.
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
            return rankResult;
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList),
                    JSON.toJSONString(result));
            return null;
        }
    }

    /*
    计算转化得分：绝对值与相对值做merge
     */
    public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad, double cvr){
        // Blends a Wilson lower bound on forms conversions with a weighted lower bound on
        // non-forms conversions, scaling the weight by the given cvr.
        double changeScoreBias = 0.05;
        double changeScoreMerge = 0;
        double changeScoreForms = 0.0;
        double changeScoreNotForms = 0.0;
        // WilsonInterval.wilsonCalc gets effect PV and clicks. When effect PV is not below clicks,
        // both arguments are the click count, so conversions never exceed clicks.
        if(ad.sumClickForms > ad.sumEffectPVForms){
            changeScoreForms = WilsonInterval.wilsonCalc(ad.sumEffectPVForms, ad.sumClickForms).lowerBound;
        }else{
            changeScoreForms = WilsonInterval.wilsonCalc(ad.sumClickForms, ad.sumClickForms).lowerBound;
        }

        if(ad.sumClickNotForms > ad.sumEffectPVNotForms){
            changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumEffectPVNotForms, ad.sumClickNotForms).lowerBound;
        }else{
            changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumClickNotForms, ad.sumClickNotForms).lowerBound;
        }

        // The non-forms weight is 0.2 * min(2.5, 0.05 / cvr). For cvr=0.01 it is 0.5 (capped), for
        // cvr=0.05 it is 0.2, for cvr=0.1 it is 0.1, and for cvr <= 0 it is 0.2.
        double wcvr = cvr>0 ? changeScoreBias/cvr : 1;
        changeScoreMerge = changeScoreForms + changeScoreNotForms * 0.2 * Math.min(2.5, wcvr);

        // The raw counts are returned alongside the scores so callers can see what each bound was
        // computed from.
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
     * Scales linearly so that max maps to limit, capping anything above. For example,
     * normlize(0.3, 0.5, 0.7) = 0.42, and any val of 0.5 or more gives 0.7.
     */
    public static double normlize(double val, double max, double limit) { //归一化到limit这个范围
        double norm = Math.min(val * limit / max, limit);
        return norm;
    }

    /**
     * Builds a pool from every candidate whose type is not 21, draws a Beta sample for each, then
     * picks a candidate through ordered rules. It returns the first rule that fires; when none
     * fires, it uses a fallback.
     */
    private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas, List<Double> betas,
                                                                 List<Long> activityTypes, List<Long> activityIds, List<Double> changeScores,
                                                                 int numMachines, List<Double> hrpms, List<Double> arpms, List<Double> grpms, List<Double> requests,
                                                                 List<Boolean> excellents, List<Integer> subTypes, List<Double> scores, List<Double> cvrBiass, List<Double> ucRates) {
        SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
        ArrayList<SelectPoolInfo> sinfos = new ArrayList<SelectPoolInfo>();
        for(int i = 0; i < numMachines; i ++) {
            // Excluded candidates still count in visitPv below, and can be chosen only through the
            // empty-pool default at the end.
            if (activityTypes.get(i) != 21) { //不放抽唛等
                // The sampled theta, not the mean, is the reward that ranks candidates, so two
                // calls with the same state can rank differently.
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
                sinfo.setUcRate(ucRates.get(i));
                sinfos.add(sinfo);
            }
        }
        if(sinfos.size() > 0) {
            // This sort serves only to find the pool's highest changeScore.
            List<SelectPoolInfo> chs = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed()).collect(Collectors.toList());
            double maxChangeScore = chs.get(0).getChangeScore();
            // visitPv sums slot requests over all candidates, excluded ones included.
            double visitPv = requests.stream().reduce((x,y)->x+y).get();
            //visitPv低于5000时在下标小于5的候选中随机选择
            if(visitPv < 5000 && sinfos.stream().anyMatch(e -> e.getIndex() < 5)) {
                // Indexes below 5 are the five largest activity ids. condi takes the first pool
                // entries in id order, as many as there are such candidates, and one of them is
                // picked uniformly.
                List<SelectPoolInfo> rchs = sinfos.stream().filter(e -> e.getIndex() < 5).collect(Collectors.toList());
                selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(sinfos.subList(0, Math.min(rchs.size(), 5)));
                int rIndex = new Random().nextInt(rchs.size());
                selectInfoDetail.index = rchs.get(rIndex).getIndex();
                selectInfoDetail.maxChangeScore = maxChangeScore;
                selectInfoDetail.strategyType = 8;
                return selectInfoDetail;
            }
            // From here on, candidates are walked from the highest Beta sample down. The first
            // rule that fires sets the index and breaks, and request volume selects the tier:
            // under 100, 100 to 500, or above 500.
            List<SelectPoolInfo> ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());
            for(int i = 0; i < ranks.size(); i ++) {
                if(ranks.get(i).getRequest() < 100) {
                    if(ranks.get(i).isExcellent() && Math.random() < 0.02) { //优秀活动随机
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 1;
                        break;
                    }
                    // Low conversion means changeScore below 80% of the candidate's own cvrBias;
                    // such candidates are explored only rarely.
                    if(ranks.get(i).getChangeScore() < 0.8 * ranks.get(i).getCvrBias() && Math.random() < 0.001) { //低转化得分活动随机
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = -1;
                        break;
                    }
                }
                else if (ranks.get(i).getRequest() >= 100 && ranks.get(i).getRequest() <= 500) {
                    if(ranks.get(i).isExcellent() && i > 0 && i < 5 &&
                            Math.random() < 0.01) {//优秀活动随机：中间范围
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 2;
                        break;
                    }
                    if(ranks.get(i).isExcellent() && i < 20 &&
                            Math.random() < 0.001) { //优秀活动随机：比较大的随机范围
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 3;
                        break;
                    }
                    if(ranks.get(i).getChangeScore() < 0.8 * ranks.get(i).getCvrBias() && Math.random() < 0.0002) { //低转化得分活动随机
                        selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = -2;
                        break;
                    }
                } else if(ranks.get(i).getChangeScore() >= 0.8 * ranks.get(i).getCvrBias()) {
                    double decayRate = 1;
                    // decayRate is 1 when ucRate >= -0.15, ucRate + 1 between -0.5 and -0.15, and
                    // 0.5 at or below -0.5. For example, ucRate -0.3 gives 0.7 and -0.6 gives 0.5.
                    if(ranks.get(i).getUcRate() < -0.15) {
                        if(ranks.get(i).getUcRate() > -0.5) {
                            decayRate = Math.min(ranks.get(i).ucRate + 1, 1.0);
                        } else {
                            decayRate = 0.5;
                        }
                    }
                    // When the draw fails, no index is set and strategyType stays 0, so the
                    // fallback below makes the choice.
                    if(Math.random() < decayRate) {
                        if(decayRate == 1) {
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.strategyType = 4;
                        } else {
                            selectInfoDetail.index = ranks.get(i).getIndex();
                            selectInfoDetail.strategyType = 5;
                        }
                    }
                    selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
                    selectInfoDetail.maxChangeScore = maxChangeScore;
                    break;
                }
            }
            // A strategyType of 0 marks that no rule fired. The fallback takes the best sample
            // with ucRate >= -0.15 (strategy 6), or else the best sample overall (strategy 7).
            if(selectInfoDetail == null || selectInfoDetail.strategyType == 0) {
                List<SelectPoolInfo> rkf = ranks.stream().filter(e -> e.ucRate >= -0.15).collect(Collectors.toList());
                if(rkf.size() > 0) {
                    selectInfoDetail.index = rkf.get(0).getIndex();
                    selectInfoDetail.strategyType = 6;
                } else {
                    selectInfoDetail.index = ranks.get(0).getIndex();
                    selectInfoDetail.strategyType = 7;
                }
                selectInfoDetail.maxChangeScore = maxChangeScore;
                selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
            }
            return selectInfoDetail;
        }
        // Every candidate had type 21, so candidate 0 is returned with an empty condi and strategy
        // 0. select never passes an empty list here.
        selectInfoDetail.index = 0;
        selectInfoDetail.maxChangeScore = changeScores.get(0);
        selectInfoDetail.condi = new ArrayList<>();
        selectInfoDetail.strategyType = 0;
        return selectInfoDetail;
    }

}
