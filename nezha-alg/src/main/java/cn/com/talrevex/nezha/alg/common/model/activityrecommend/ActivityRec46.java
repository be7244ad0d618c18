/*
 * Picks one activity to serve from a candidate set using a decayed Beta bandit with three
 * exploration strategies layered on top. select pairs each model record with its data record by
 * activity id. It turns slot, app and global cost-per-request figures into a blended reward and
 * folds that reward into the model record's running reward, count, alpha and beta.
 * selectMachineWithChangeScore then samples a value per activity via BetaDistribution.BetaDist and
 * chooses by low-exposure probing, weighted head sampling, a change-score rule, or the top sample.
 * The top five samples come back alongside the choice for logging.
 */
package cn.com.talrevex.nezha.alg.common.model.activityrecommend;

import cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms.BetaDistribution;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivityRec46 {


    private static final Logger logger = LoggerFactory.getLogger(ActivityRec46.class);

    static class Constant{

        //  最小reward值
        static double MIN_REWARD = 0.1;
        //  bandit中的过程衰减的系数
        static double DECAY = 0.99;
        //  排名保留
        static int SEARANK_TOPN = 30;
        //  排名保留
        static int EXCELLENT_TOPN = 20;

        static int EXCN = 1;

        //  探底 ： 曝光低于5000
        static int THR = 5000;

        //  探底的策略触发概率
        static double PROBL = 0.2;

        static double LEVEL = 0.8;
        //  探头的策略触发概率
        static double PROBH = 0.3;

    }

    /**
     * Per-activity cost-per-request rates and request counts at three levels: the g fields come
     * from globalVal, the h fields from slotVal and the a fields from appVal of the activity's
     * history.
     */
    static class RankInfo{
        double grpm;
        double gexp;
        double hrpm;
        double hexp;
        double arpm;
        double aexp;
    }

    /**
     * Selection outcome: index is a position in select's sorted candidate list, condi holds up to
     * five pool entries ordered by sampled reward, and strategyType is 1 (low exposure), 2 (head),
     * 3 (change score), 5 (top sample) or 0 when no activity was eligible.
     */
    static class SelectInfoDetail{
        int index;
        ArrayList<SelectPoolInfo> condi;
        double maxChangeScore;
        int strategyType;
    }

    /**
     * Delegates wholly to ActivityRec42.match with the same arguments.
     */
    public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds, List<NormInfo> exActs){
        return ActivityRec42.match(actData, actAds, exActs);
    }

    /**
     * Returns null for empty input or any exception, and otherwise a RankResult whose
     * activityModel is one of the caller's ActivityRankInfo objects; the sorted copies hold the
     * same references, so the reward, count, alpha and beta updates below change the caller's
     * objects.
     */
    public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData, List<Double> parameters) {

        //  读取传进来的参数
        int exeN = Constant.EXCN;
        int thr = Constant.THR;
        double probL = Constant.PROBL;
        double level = Constant.LEVEL;
        double probH = Constant.PROBH;
        // Overrides apply only when exactly five values are given; any other size keeps every
        // default, and the first two values are truncated to int.
        if (parameters.size() == 5){
            exeN = parameters.get(0).intValue();
            thr = parameters.get(1).intValue();
            probL = parameters.get(2);
            level = parameters.get(3);
            probH = parameters.get(4);
        }

        RankResult rankResult = new RankResult();
        if (actModel.size() == 0 || actData.size() == 0){
            return null;
        }
        // A count mismatch skips the bandit entirely and returns the first element in the caller's
        // order, not the sorted order.
        if (actModel.size() != actData.size()){
            //  当活动数量不匹配的时候，返回第一个活动id
            rankResult.activityModel = actModel.get(0);
            rankResult.similarCostActivitiesInfo = null;
            return rankResult;
        }
        //  按照活动id排序进行遍历
        List<ActivityRankInfo> actModelCopy = actModel.stream()
                .sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed())
                .collect(Collectors.toList());
        List<ActivityMatchInfo> actDataCopy = actData.stream()
                .sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed())
                .collect(Collectors.toList());
        // Both lists are sorted by activity id descending so position i pairs a model and a data
        // record of the same activity; any differing pair, such as different id sets, falls back
        // to the caller's first activity.
        for (int i = 0; i < actModelCopy.size(); i++) {
            long activityIdMode = actModelCopy.get(i).activityId;
            long activityIdData = actDataCopy.get(i).activityId;
            if (activityIdMode != activityIdData){
                rankResult.activityModel = actModel.get(0);
                rankResult.similarCostActivitiesInfo = null;
                return rankResult;
            }
        }
        // Parallel lists all indexed by the sorted position i, which is the index later stored in
        // SelectInfoDetail and used against candiList.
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
        ArrayList<Double> scores = new ArrayList<>();
        List<ActivityRankInfo> candiList = new ArrayList<>();
        // 获取活动的Beta分布
        double decay = Constant.DECAY;
        int size = 0;


        // Keyed by activity id; when two rows share an id, the second overwrites the shared
        // RankInfo, so both rows later read the second row's rates.
        HashMap<Long, RankInfo> mMap = new HashMap<>();
        // Maxima start at MIN_REWARD so normlize never divides by a value below 0.1, even when
        // every rate is zero.
        double maxG = Constant.MIN_REWARD;
        double maxH = Constant.MIN_REWARD;
        double maxA = Constant.MIN_REWARD;
        double minG = 0.0;
        double minH = Constant.MIN_REWARD;
        double minA = Constant.MIN_REWARD;

        ActivityRankInfo result = new ActivityRankInfo();

        try {
            for (int i = 0; i < actDataCopy.size(); i++) {
                RankInfo info = mMap.containsKey(actDataCopy.get(i).activityId) ? mMap.get(actDataCopy.get(i).activityId) : new RankInfo();
                // Rate is cost divided by requests, or 0 when there were no requests, which keeps
                // the division safe.
                double grpm = actDataCopy.get(i).hisRequest.globalVal > 0.0 ? actDataCopy.get(i).hisCost.globalVal / actDataCopy.get(i).hisRequest.globalVal : 0.0;
                info.grpm = grpm;
                info.gexp = actDataCopy.get(i).hisRequest.globalVal;
                maxG = Math.max(grpm, maxG);

                double arpm = actDataCopy.get(i).hisRequest.appVal > 0.0 ? actDataCopy.get(i).hisCost.appVal / actDataCopy.get(i).hisRequest.appVal : 0.0;
                info.arpm = arpm;
                info.aexp = actDataCopy.get(i).hisRequest.appVal;
                // Only activities with more than 100 app requests can raise maxA, so thin data
                // does not set the scale; a thinner activity with a higher rate is simply capped
                // at the limit by normlize.
                if (info.aexp > 100.0){
                    maxA = Math.max(arpm, maxA);
                }
                minA = Math.min(arpm, minA);
                double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0.0 ? actDataCopy.get(i).hisCost.slotVal / actDataCopy.get(i).hisRequest.slotVal : 0.0;
                info.hrpm = hrpm;
                info.hexp = actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp > 100.0){
                    maxH = Math.max(hrpm, maxH);
                }
                minH = Math.min(hrpm, minH);
                mMap.put(actDataCopy.get(i).activityId, info);
            }
            for (int i = 0; i < actDataCopy.size(); i++) {
                requests.add(actDataCopy.get(i).hisRequest.slotVal);
                //结出现在的ecpm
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
                double reward = Constant.MIN_REWARD;
                // Confidence grows linearly with requests and reaches 1 at 100, e.g. 50 slot
                // requests give 0.5.
                double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal / 100, 1.0);
                double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal / 100, 1.0);
                // Weights are s, (1-s)a and (1-s)(1-a), summing to 1, so slot data dominates once
                // trusted and global data fills the rest; e.g. s=0.5, a=1, hrpm=2, maxH=4, arpm=3,
                // maxA=3 gives 0.5*min(0.32,0.8)+0.5*min(0.49,0.7)=0.405, squared to about 0.164.
                reward = sconfidence * normlize(hrpm * 0.8, maxH, 0.8)
                        + (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7)
                        + (1 - sconfidence - (1 - sconfidence)* aconfidence) * normlize(grpm * 0.5, maxG, 0.6);

                reward = reward * reward;
                reward = Math.max(reward, 0.0);
                // Exponentially decayed totals: each call shrinks history by 0.99 and adds the new
                // reward and one pull, so with a steady reward r the totals approach 100r and 100.
                actModelCopy.get(i).reward = actModelCopy.get(i).reward * decay + reward;
                actModelCopy.get(i).count = actModelCopy.get(i).count * decay + 1;
                // Beta parameters add priors of 1.5 and 2.0 to decayed successes and decayed
                // non-successes; on a first call with zero history and reward 0.164, alpha is
                // 1.664 and beta 2.836.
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
            // 根据Beta分布采样值选出活动
            int numMachines = candiList.size();
            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds, changeScores, numMachines, hrpms, arpms, grpms, requests, excellents, subTypes, scores, cvrBiass, thr, probL, level, probH);
            int selectedActivityIndex = selectInfoDetail.index;
            // The returned model is the same object updated above, now tagged with the strategy
            // that chose it.
            result = candiList.get(selectedActivityIndex);
            result.strategyType = selectInfoDetail.strategyType;

            // 发现是重复活动的情况
            double maxChangeScore = selectInfoDetail.maxChangeScore;
            List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
            ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
            // Empty only when every activity has type 21; the result then has the first sorted
            // activity, strategy 0 and an empty similar list.
            if (sameCostcondi.size() > 0) {
                // 候选中最大的reward
                double selectedActivityReward = sameCostcondi.get(0).getReward();
                // 候选活动数量
                int sameCostActivityCnt = sameCostcondi.size();
                for (SelectPoolInfo selectInfo: sameCostcondi) {
                    SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
                    Long activityId = selectInfo.getActivityId();
                    Long activityType = selectInfo.getActivityType();
                    int ifSelected = 0;
                    // The chosen activity can lie outside the top five samples, for example when a
                    // strategy 1 or 3 pick is involved, and then no row is flagged as selected.
                    if (selectInfo.getIndex() == selectedActivityIndex){
                        ifSelected = 1;
                    }
                    int index = selectInfo.getIndex();
                    double mabReward  = selectInfo.getReward();
                    double changeScore = selectInfo.getChangeScore();
                    double hrpm = selectInfo.getHrpm();
                    double arpm = selectInfo.getArpm();
                    double grpm = selectInfo.getGrpm();
                    int subType = selectInfo.getSubType();
                    boolean excellent = selectInfo.isExcellent();
                    // Both differences are zero or negative: rewards are measured against the
                    // highest sample and change scores against the highest change score among
                    // non-type-21 activities.
                    double diffReward = selectInfo.getReward() - selectedActivityReward;
                    double diffChangeScore = selectInfo.getChangeScore() - maxChangeScore;

                    sameCostActivitiesInfo.activityId = activityId;
                    sameCostActivitiesInfo.sameActivityCnt = sameCostActivityCnt;
                    sameCostActivitiesInfo.activityType = activityType;
                    sameCostActivitiesInfo.ifSelected = ifSelected;
                    sameCostActivitiesInfo.mabReward= mabReward;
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
            // Any runtime failure is logged and yields null, the same result as empty input, so
            // callers must handle null.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},",size, JSON.toJSONString(candiList),JSON.toJSONString(result));
            return null;
        }
    }


    /**
     * Scales val so that max maps to limit and caps the result at limit, e.g. normlize(1.0, 2.0,
     * 0.8) = min(0.4, 0.8) = 0.4; max must be nonzero, which select guarantees through its 0.1
     * floor.
     */
    public static double normlize(double val, double max, double limit){
        return Math.min(val * limit / max , limit);
    }



    /**
     * All lists are parallel and indexed by select's sorted position; numMachines is their length.
     */
    private static SelectInfoDetail selectMachineWithChangeScore(List<Double> alphas, List<Double> betas, List<Long> activityTypes, List<Long> activityIds, List<Double> changeScores, int numMachines, List<Double> hrpms, List<Double> arpms, List<Double> grpms, List<Double> requests, List<Boolean> excellents, List<Integer> subTypes, List<Double> scores, List<Double> cvrBiass, int thr, double probL, double level, double probH) {
        SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
        ArrayList<SelectPoolInfo> sinfos = new ArrayList<>();
        for (int i = 0; i < numMachines; i++) {
            // Type 21 activities never enter the pool, but the others keep their full-list
            // position in index so the caller can map back.
            if (activityTypes.get(i) != 21) {
                // One fresh draw per call per activity, so the ranking below varies between calls
                // even with unchanged alpha and beta.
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
                sinfos.add(sinfo);
            }
        }

        if (sinfos.size() > 0){
            //  首先找到最大的changeScore， 此时按照得分排序
            List<SelectPoolInfo> chs = sinfos.stream()
                    .sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed())
                    .collect(Collectors.toList());

            // ranks orders the pool by sampled value; from it, viceRanks keeps entries within
            // level (0.8 by default) of the top sample, lowExRanks keeps excellent entries ordered
            // by score, and conRanks keeps entries whose change score reaches 0.8 of their cvr
            // bias, still in sample order.
            double maxChangeScore = chs.get(0).getChangeScore();
            //  在找到betaVal最大
            List<SelectPoolInfo> ranks = sinfos.stream()
                    .sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed())
                    .collect(Collectors.toList());
            //  在找到mab最大的
            double maxRewards = ranks.get(0).getReward();

            //  =============================================================================           模拟找到次优rank的行为

            List<SelectPoolInfo> viceRanks = ranks.stream()
                    .filter(e -> e.getReward() >= level * maxRewards)
                    .collect(Collectors.toList());


            //  =============================================================================           增加找到topN分低曝光
            List<SelectPoolInfo> lowExRanks = ranks.stream()
                    .filter(e -> e.isExcellent())
                    .sorted(Comparator.comparing(SelectPoolInfo::getScores).reversed())
                    .collect(Collectors.toList());

            //  =============================================================================           增加对于影响校验公平性的父活动的平滑
            List<SelectPoolInfo> conRanks = ranks.stream()
                    .filter(e -> e.getChangeScore() >= 0.8 * e.getCvrBias())
                    .collect(Collectors.toList());

            //  需要记录候选，每次选择都会被记录下来
            selectInfoDetail.condi = new ArrayList<SelectPoolInfo>(ranks.subList(0, Math.min(ranks.size(), 5)));
            // condi is the top five by sampled value, recorded whichever strategy wins.
            selectInfoDetail.maxChangeScore = maxChangeScore;

            // The branches draw independent random numbers. By default the low-exposure branch
            // runs 20% of the time, the head branch about 0.8 * 0.3 = 24%, and conRanks takes the
            // rest. A branch that picks nothing leaves strategyType at 0, which triggers the MAB
            // fallback below.
            if (Math.random() < probL){
                // Only the single best-scored excellent activity is considered, and it is picked
                // only while its slot requests stay under thr (5000 by default).
                if (lowExRanks.size() > 0 && lowExRanks.get(0).getRequest() < thr){
                    //  探底成功
                    selectInfoDetail.index = lowExRanks.get(0).getIndex();
                    //  探底 1
                    selectInfoDetail.strategyType = 1;
                }
            } else if (Math.random() < probH && viceRanks.size() > 0){
                //  探头逻辑
                double sws = viceRanks.stream().map(f -> f.getReward() / maxRewards).reduce((a, b) -> a + b).get();
                // Weights are each sample over the sum of samples, so they add up to 1; e.g.
                // samples 0.5 and 0.45 give about 0.526 and 0.474.
                for  (int i = 0; i < viceRanks.size(); i ++){
                    double sw = viceRanks.get(i).getReward() / (maxRewards *sws);
                    // Each candidate gets its own draw and a later pass overwrites an earlier one;
                    // with the example weights nothing passes about 0.474*0.526 ≈ 25% of the time,
                    // which leads to the fallback.
                    if (Math.random() < sw){
                        //  探头 2
                        selectInfoDetail.index = viceRanks.get(i).getIndex();
                        selectInfoDetail.strategyType = 2;
                    }
                }
            } else if (conRanks.size() > 0){
                //  强制重定向
                selectInfoDetail.index = conRanks.get(0).getIndex();
                // Takes the highest sample among activities meeting the change-score condition.
                selectInfoDetail.strategyType = 3;
            }
            if (selectInfoDetail == null || selectInfoDetail.strategyType == 0){
                //  mab的解
                selectInfoDetail.index = ranks.get(0).getIndex();
                //  mab   5
                selectInfoDetail.strategyType = 5;
            }
        } else {
            // Reached only when every activity is type 21; index 0 and an empty candidate list are
            // returned, so the caller falls back to the first sorted activity.
            selectInfoDetail.index = 0;
            selectInfoDetail.maxChangeScore = changeScores.get(0);
            selectInfoDetail.condi = new ArrayList<>();
            selectInfoDetail.strategyType = 0;
        }
        return selectInfoDetail;
    }

}
