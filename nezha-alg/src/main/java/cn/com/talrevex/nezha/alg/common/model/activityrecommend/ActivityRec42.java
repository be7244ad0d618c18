/*
 * Recalls candidate activities for an ad slot and then picks one to serve by sampling from Beta
 * distributions, a bandit approach. match turns each history row into an ActivityMatchInfo via
 * fillData and scores it with Wilson lower bounds blended over slot, app and global layers. It
 * adds a conversion score from calChangeScoreMergeAbsolute, then fills a deduplicated result from
 * several pools in a fixed order. select checks that the rank models and the match data cover the
 * same ids, then updates each model's decayed reward and count and derives Beta parameters.
 * selectMachineWithChangeScore samples those parameters and applies tiered rules keyed on slot
 * request volume.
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
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no instance state: every entry point is static and each call builds its own maps and
 * queues. Calls share only the static tuning values in Constant and the two comparators.
 */
public class ActivityRec42 {

    private static final Logger logger = LoggerFactory.getLogger(ActivityRec42.class);

    /**
     * MIN_REWARD is the floor for the per-layer revenue maxima in select, DECAY shrinks the
     * running reward and count before each new observation, SEARANK_TOPN is the recall budget in
     * match, and EXCELLENT_TOPN caps how many excellent-list entries are polled.
     */
    static class Constant {
        // baseline
        static double MIN_REWARD = 0.1;
        /**
         * With one count added per call, a model's count approaches 1 / (1 - 0.99) = 100, so old
         * observations fade after roughly a hundred calls.
         */
        static double DECAY = 0.99;
        static int SEARANK_TOPN = 30;
        static int EXCELLENT_TOPN = 20;
    }

    /**
     * Per-activity revenue per request and request counts for the global (g), slot (h) and app (a)
     * layers. aexp and hexp decide whether a row may raise maxA or maxH.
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
     * Pairs an activity with the score used by one particular queue, so the same activity can sit
     * in two queues under different scores.
     */
    static class MatchInfo {
        double score = 0.0;
        ActivityMatchInfo act;
    }

    /**
     * Outcome of selection: index points into select's candidate list, condi holds up to five top
     * sampled candidates, and strategyType records which rule chose the index (0 when no candidate
     * was eligible, 5 for the baseline pick).
     */
    static class SelectInfoDetail {
        int index;
        ArrayList<SelectPoolInfo> condi;
        double maxChangeScore;
        int strategyType;
    }


    /**
     * Orders by score in descending order, so PriorityQueue.poll returns the highest score first.
     * Equal scores compare as 1 rather than 0.
     */
    public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo c1, MatchInfo c2) {
            return (c2.score - c1.score) >= 0 ? 1 : -1;
        }
    };


    /**
     * Orders by the activity's own score, not MatchInfo.score. For rows from actData, act.score is
     * the excellent-list score set in fillData, while info.score holds the match score.
     */
    public static Comparator<MatchInfo> normComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo m1, MatchInfo m2) {
            return (m2.act.score - m1.act.score) >= 0 ? 1 : -1;
        }
    };


    // 召回策略
    // 1. 排除不支持的
    // 2. 分组匹配，优先匹配原有组
    // 3. 频次控制，给每个激励一次发现机会
    public static List<ActivityMatchInfo> match(List<ActivityInfoData> actData, List<ActivityInfoAd> actAds, List<NormInfo> exActs) {
        // topn is the remaining recall budget. Each admitted activity lowers it by one, and the
        // main fill loop below runs until it is used up.
        int topn = Constant.SEARANK_TOPN;
        // Caps how many entries are polled from the excellent queue, independent of topn.
        int exTopN = Constant.EXCELLENT_TOPN;
        List<ActivityMatchInfo> result = new ArrayList<>();
        List<ActivityMatchInfo> actModel = new ArrayList<>();
        // PriorityQueue rejects an initial capacity below 1, so Math.max keeps an empty actData
        // from throwing here.
        Queue<MatchInfo> candis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
        Queue<MatchInfo> slotCandis = new PriorityQueue<>(Math.max(1, actData.size()), iComparator);
        // The capacity is only a starting size; the queue still grows past exTopN entries.
        Queue<MatchInfo> normCandis = new PriorityQueue<>(exTopN, normComparator);

        // 跨时间粒度广告数据
        HashMap<Long, ActivityInfoAd> adHashMap = new HashMap<>();
        double form_click_cnt = 0d;
        double notForm_click_cnt = 0d;
        double click_cnt = 0d;
        double form_effect_cnt = 0d;
        double notForm_effect_cnt = 0d;
        double effect_cnt = 0d;
        // Indexes ads by activity id, where a later duplicate id replaces the earlier map entry,
        // and accumulates form and non-form click and effect totals across all ads.
        for(ActivityInfoAd ad : actAds) {
            adHashMap.put(ad.getActivityId(), ad);
            form_click_cnt += ad.getSumClickForms();
            notForm_click_cnt += ad.getSumClickNotForms();
            click_cnt += form_click_cnt + notForm_click_cnt;

            form_effect_cnt += ad.getSumEffectPVForms();
            notForm_effect_cnt += ad.getSumEffectPVNotForms();
            effect_cnt += form_effect_cnt + notForm_effect_cnt;
        }
        double cvr = (click_cnt > 0) ? effect_cnt / click_cnt : 0d;
        // Wilson lower bound of the form conversion rate. When effects reach or exceed clicks,
        // clicks are passed as both arguments to treat the rate as 1, e.g. 30 effects on 20 clicks
        // becomes wilsonCalc(20, 20).
        double formCvrBias = (form_effect_cnt < form_click_cnt) ? WilsonInterval.wilsonCalc(form_effect_cnt, form_click_cnt).lowerBound : WilsonInterval.wilsonCalc(form_click_cnt, form_click_cnt).lowerBound;
        double notFormCvrBias = (notForm_effect_cnt < notForm_click_cnt) ? WilsonInterval.wilsonCalc(notForm_effect_cnt, notForm_click_cnt).lowerBound : WilsonInterval.wilsonCalc(notForm_click_cnt,notForm_click_cnt).lowerBound;
        // Non-form conversions count at one fifth. For example 0.04 + 0.2 × 0.05 = 0.05. This one
        // value is stored on every row and later compared with each row's changeScore during
        // selection.
        double cvrBias = formCvrBias + 0.2*notFormCvrBias;

        // 正常榜单
        Map<Long, NormInfo> exHashMap = new HashMap<>();
        // With null exActs nothing is marked excellent and the excellent phase at the end is
        // skipped.
        if (exActs != null) {
            for(NormInfo exAct : exActs) {
                exHashMap.put(exAct.getActivityId(), exAct);
            }
        }

        // actIds is what fillData uses to flag excellent rows. hisActIds later finds
        // excellent-list activities that have no history row.
        Set<Long> actIds = new HashSet<>(exHashMap.keySet());
        Set<Long> hisActIds = new HashSet<>(actData.stream().map(ActivityInfoData::getActivityId).collect(Collectors.toSet()));
        // Ids already placed in result; every later phase checks it so an activity appears at most
        // once.
        HashSet<Long> idset = new HashSet<>();
        for (ActivityInfoData act : actData) {
            // A failure in one row is logged and that row skipped while the others continue; a row
            // already added to result before the failure stays there.
            try {
                ActivityMatchInfo actM = fillData(act, actIds, exHashMap);
                actM.setCvrBias(cvrBias);
                actModel.add(actM);
                // Supported rows are admitted whatever budget is left, so topn can fall below
                // zero, which then stops the baseline fill entirely.
                if (actM.isSupport) {
                    result.add(actM);
                    topn--;
                    idset.add(actM.activityId);
                }

                // 新激励三天内仅以极低概率加入
                if (actM.hisRequest.globalVal < 100 && !idset.contains(actM.activityId)) {
                    // 259200000 ms is 3 × 24 × 3600 × 1000, i.e. three days since creation.
                    if (System.currentTimeMillis() - act.createTime < 259200000L) {
                        if (Math.random() < 0.0001) {
                            result.add(actM);
                            topn--;
                            idset.add(actM.activityId);
                        }
                    } else {
                        // baseline探索
                        if (actData.size() > topn && Math.random() < 0.00001) {
                            result.add(actM);
                            topn--;
                            idset.add(actM.activityId);
                        }
                    }
                }

                // 分三组，场景，应用，全局
                // baseline排序，取置信区间下界
                double slotScore = WilsonInterval.wilsonCalc((actM.hisCost.slotVal)/100, actM.hisRequest.slotVal).lowerBound;
                double globalScore = WilsonInterval.wilsonCalc((actM.hisCost.globalVal)/100, actM.hisRequest.globalVal).lowerBound;
                double appScore = WilsonInterval.wilsonCalc((actM.hisCost.appVal)/100, actM.hisRequest.appVal).lowerBound;

                double matchscore = 0.0;
                // 按置信度加权融合场景、应用、全局三层得分
                double sconfidence = Math.min(actM.hisRequest.slotVal/100, 1.0);
                double aconfidence = Math.min(actM.hisRequest.appVal/100, 1.0);
                double gconfidence = Math.min(actM.hisRequest.globalVal/1000, 1.0);
                // Slot weight is s, app weight (1 - s) × a × 0.9, and global takes the leftover (1
                // - s)(1 - a) times at least 0.5. Example: 0 slot and 30 app requests give s = 0,
                // a = 0.3, app weight 0.27 and a global share of 0.7.
                matchscore += sconfidence * slotScore;
                matchscore += (1 - sconfidence) * aconfidence * appScore * 0.9;
                double leftPercent = (1 - sconfidence) - (1 - sconfidence) * aconfidence;
                matchscore += leftPercent * globalScore * Math.max(0.5, gconfidence);
                // 激励发现佣金预测校正
                double changeScore = 0.0;
                ActivityCvrInfo activityChangeValNew = new ActivityCvrInfo();
                // Activities without ad data keep changeScore 0 and an empty ActivityCvrInfo.
                if(adHashMap.containsKey(act.activityId)) {
                    activityChangeValNew = calChangeScoreMergeAbsolute(adHashMap.getOrDefault(act.activityId,
                            new ActivityInfoAd()), cvrBias);
                    changeScore = activityChangeValNew.changeScoreMerge;
                }
                actM.changeScore = changeScore;
                actM.activityChangeVal = activityChangeValNew;

                MatchInfo info = new MatchInfo();
                info.act = actM;
                info.score = matchscore;

                // 拆正常榜单及非正常榜单
                if (actM.isExcellent) {
                    normCandis.add(info);
                } else {
                    candis.add(info);

                    // Enters the slot-revenue pool with more than 99 slot requests (confidence
                    // above 0.99) or more than 5 slot clicks.
                    if (sconfidence > 0.99
                            || actM.hisClick.slotVal > 5) {
                        // 场景层收益
                        MatchInfo info2 = new MatchInfo();
                        info2.act = actM;
                        // Slot cost per request divided by 100, or 0 when there are no slot
                        // requests.
                        info2.score = actM.hisRequest.slotVal > 0 ? actM.hisCost.slotVal / (100.0 * actM.hisRequest.slotVal) : 0;
                        slotCandis.add(info2);
                    }
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        // 场景收益前10
        int slotSize = slotCandis.size();
        for (int i=0; i< 10 && i < slotSize; i++) {
            ActivityMatchInfo act = slotCandis.poll().act;
            if (!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                topn--;
            }
        }

        // Size is read before polling because each poll shrinks the queue.
        int size = candis.size();
        int resultSize = result.size();
        // Fills from the baseline pool until topn is used up. Every addition raises resultSize
        // and lowers topn by one.
        for (int i=0; topn > 0 && i < size; i++) {
            ActivityMatchInfo act = candis.poll().act;
            if (!idset.contains(act.activityId)) {
                result.add(act);
                idset.add(act.activityId);
                resultSize = result.size();
                topn--;
            }
        }

        // Excellent phase: first adds list entries lacking history, then polls the queue by
        // excellent-list score.
        if (exActs != null) {
            // 正常榜单中没有历史数据的激励
            for(NormInfo exAct : exActs) {
                // Excellent-list activities without history are built from the list data alone.
                // They take app and slot from actData.get(0) when actData is not empty.
                if (!hisActIds.contains(exAct.getActivityId())) {
                    MatchInfo mci = new MatchInfo();
                    ActivityMatchInfo aim = new ActivityMatchInfo();
                    // Guards the get(0) call when there is no history row at all.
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
                    // Both the queue score and the activity score are the list score, so
                    // normComparator ranks these entries consistently with the others.
                    aim.setExcellent(true);
                    mci.score = exAct.getScore();
                    mci.act = aim;
                    normCandis.add(mci);
                }
            }
            int normSize = normCandis.size();
            // Polls up to exTopN entries whatever topn has become, so this phase can grow the
            // result past SEARANK_TOPN.
            for (int i=0; i <exTopN && i < normSize; i++) {
                MatchInfo candisInfo = normCandis.poll();
                if (!idset.contains(candisInfo.act.activityId)) {
                    result.add(candisInfo.act);
                    idset.add(candisInfo.act.activityId);
                    topn--;
                }
            }
        }

        // Order is: supported and explored rows in input order, then slot top ten, then baseline
        // fill, then excellent entries.
        return result;
    }


    // 排序策略, bandit排序
    // 排序策略为选择收益最大的选项
    public static RankResult select(List<ActivityRankInfo> actModel, List<ActivityMatchInfo> actData) {
        // Pairs each rank model with its match row by id, refreshes decayed reward and count from
        // current revenue, and returns the model picked by selectMachineWithChangeScore along with
        // a summary of its top sampled rivals.
        RankResult rankResult = new RankResult();
        // Empty input returns null rather than a result object.
        if (actModel.size() == 0 || actData.size() == 0) {
            return null;
        }

        // ActivityRankInfo和ActivityMatchInfo列表应该包含相同激励且长度相同,否则初始化ActivityRankInfo
        if (actModel.size() != actData.size()) {
            rankResult.activityModel = actModel.get(0);
            rankResult.similarCostActivitiesInfo = null;
            return rankResult;
        }
        // 按照激励ID进行降序
        List<ActivityRankInfo> actModelCopy = actModel.stream().sorted(Comparator.comparing(ActivityRankInfo::getActivityId).reversed()).collect(Collectors.toList());
        List<ActivityMatchInfo> actDataCopy = actData.stream().sorted(Comparator.comparing(ActivityMatchInfo::getActivityId).reversed()).collect(Collectors.toList());
        // Any id mismatch at a position falls back the same way as a size mismatch.
        for (int i=0; i < actModelCopy.size(); i++) {
            // 逐个比较两个激励列表中的激励ID,若不相等则初始化ActivityRankInfo
            long activityIdMode = actModelCopy.get(i).activityId;
            long activityIdData = actDataCopy.get(i).activityId;
            if (activityIdMode != activityIdData) {
                rankResult.activityModel = actModel.get(0);
                rankResult.similarCostActivitiesInfo = null;
                return rankResult;
            }
        }
        //初始化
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
        double decay = Constant.DECAY;
        int size = 0;
        HashMap<Long, RankInfo> mMap = new HashMap<Long, RankInfo>();
        // The maxima start at MIN_REWARD so normlize never divides by anything below 0.1.
        double maxG = Constant.MIN_REWARD;
        double maxH = Constant.MIN_REWARD;
        double maxA = Constant.MIN_REWARD;
        double minG = 0.0;
        double minH = Constant.MIN_REWARD;
        double minA = Constant.MIN_REWARD;
        ActivityRankInfo result = new ActivityRankInfo();

        try {
            for (int i=0; i< actDataCopy.size(); i++) {
                // 获激励各组收益(三层)
                RankInfo info;
                if (mMap.containsKey(actDataCopy.get(i).activityId)) {
                    info = mMap.get(actDataCopy.get(i).activityId);
                } else {
                    info = new RankInfo();
                }
                // 收益的计算方法，如果这个激励没有曝光，那么此处计算方法为0/0，会导致重叠，此处单独判断，如果曝光量为0，那么cpm设置为0默认值
                // 如果激励的曝光量大于0，那么根据cpm的公式重新计算
                double grpm = actDataCopy.get(i).hisRequest.globalVal > 0 ? (actDataCopy.get(i).hisCost.globalVal) / (actDataCopy.get(i).hisRequest.globalVal * 100) : 0;
                info.grpm = grpm;
                info.gexp = actDataCopy.get(i).hisRequest.globalVal;
                // maxG takes every row, but maxA and maxH take only rows with more than 100
                // requests so thinly sampled rates do not set the scale.
                maxG = Math.max(grpm, maxG);

                double arpm = actDataCopy.get(i).hisRequest.appVal > 0 ? (actDataCopy.get(i).hisCost.appVal) / (actDataCopy.get(i).hisRequest.appVal * 100) : 0;
                info.arpm = arpm;
                info.aexp = actDataCopy.get(i).hisRequest.appVal;
                if (info.aexp > 100) {
                    maxA = Math.max(arpm, maxA);
                }
                minA = Math.min(arpm, minA);

                double hrpm = actDataCopy.get(i).hisRequest.slotVal > 0 ? (actDataCopy.get(i).hisCost.slotVal) / (actDataCopy.get(i).hisRequest.slotVal * 100) : 0;
                info.hrpm = hrpm;
                info.hexp = actDataCopy.get(i).hisRequest.slotVal;
                if (info.hexp > 100) {
                    maxH = Math.max(hrpm, maxH);
                }
                minH = Math.min(hrpm, minH);
                mMap.put(actDataCopy.get(i).activityId, info);
            }
            // 汇总存储
            for (int i=0; i<actDataCopy.size(); i++) {
                // requests carries slot request counts, which pick the rule tier during selection.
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
                double reward = Constant.MIN_REWARD;
                // 公式: 算法融合三层激励发现
                double sconfidence = Math.min(actDataCopy.get(i).hisRequest.slotVal/100, 1.0);
                double aconfidence = Math.min(actDataCopy.get(i).hisRequest.appVal/100, 1.0);
                // Each layer is scaled to at most its limit. Example: hrpm 0.2, maxH 0.4, s = 1
                // gives normlize(0.16, 0.4, 0.8) = 0.32, and squaring gives a reward of 0.1024.
                reward = (sconfidence * normlize(hrpm*0.8, maxH, 0.8));
                reward += ((1 - sconfidence) * aconfidence * normlize(arpm*0.7, maxA, 0.7));
                reward += ((1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm*0.5, maxG, 0.6));
                // Because the layer weights sum to at most 1 and each term is at most 0.8, one
                // call adds at most 0.64 to reward but always adds 1 to count.
                reward = reward * reward;
                reward = Math.max(reward, 0);
                // Example: reward 5 and count 20 with new reward 0.1 become 5.05 and 20.8, giving
                // alpha 1.5 + 5.05 = 6.55 and beta 2 + 15.75 = 17.75.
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
                changeScores.add(actDataCopy.get(i).changeScore);
                candiList.add(actModelCopy.get(i));
            }
            // 激励发现
            int numMachines = candiList.size();
            // 选择激励
            SelectInfoDetail selectInfoDetail = selectMachineWithChangeScore(alphas, betas, activityTypes, activityIds, changeScores, numMachines, hrpms, arpms, grpms, requests, excellents, subTypes, scores, cvrBiass);
            int selectedActivityIndex = selectInfoDetail.index;
            result = candiList.get(selectedActivityIndex);
            result.strategyType = selectInfoDetail.strategyType;
            double maxChangeScore = selectInfoDetail.maxChangeScore;
            // 计算与选中激励相同消耗区间的激励中,选中该激励的原因
            List<SimilarCostActivitiesInfo> sameCostActivitiesInfoList = new ArrayList<>();
            ArrayList<SelectPoolInfo> sameCostcondi = selectInfoDetail.condi;
            // condi is empty only when every candidate had type 21.
            if (sameCostcondi.size()>0) {
                // The first condi entry holds the highest sampled reward, not necessarily the
                // chosen one, so diffReward is measured against that top sample.
                double selectedActivityReward = sameCostcondi.get(0).getReward();
                int sameCostActivityCnt = sameCostcondi.size();
                for (SelectPoolInfo selectInfo : sameCostcondi) {
                    SimilarCostActivitiesInfo sameCostActivitiesInfo = new SimilarCostActivitiesInfo();
                    Long activityId = selectInfo.getActivityId();
                    Long activityType = selectInfo.getActivityType();
                    int ifSelected = 0;
                    // 下标与选中激励一致则标记为选中
                    if (selectInfo.getIndex() == selectedActivityIndex){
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

                    //存储数据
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
        }catch (Exception e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", size, JSON.toJSONString(candiList), JSON.toJSONString(result));
        }
        return null;
    }


    // 激励校正：发现激励
    public static ActivityCvrInfo calChangeScoreMergeAbsolute(ActivityInfoAd ad, double cvr) {
        // 0.05 is the reference conversion rate: wcvr = 0.05 / cvr, capped at 2.5 and equal to 1
        // when cvr is not positive.
        double changeScoreBias = 0.050;
        double changeScoreMerge = 0.0;
        double changeScoreForms = 0.0;
        double changeScoreNotForms = 0.0;

        // Same clamp as in match: effects at or above clicks are scored as a rate of 1.
        if(ad.sumClickForms > ad.sumEffectPVForms) {
            changeScoreForms = WilsonInterval.wilsonCalc(ad.sumEffectPVForms, ad.sumClickForms).lowerBound;
        }else {
            changeScoreForms = WilsonInterval.wilsonCalc(ad.sumClickForms, ad.sumClickForms).lowerBound;
        }
        if(ad.sumClickNotForms > ad.sumEffectPVNotForms) {
            changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumEffectPVNotForms, ad.sumClickNotForms).lowerBound;
        }else {
            changeScoreNotForms = WilsonInterval.wilsonCalc(ad.sumClickNotForms, ad.sumClickNotForms).lowerBound;
        }

        double wcvr = (cvr > 0) ? (changeScoreBias / cvr) : (1.0);
        // Example: form 0.03, non-form 0.1 and cvr 0.05 give wcvr 1 and 0.03 + 0.1 × 0.2 = 0.05;
        // with cvr 0.01, wcvr 5 is capped at 2.5, giving 0.08.
        changeScoreMerge = changeScoreForms + changeScoreNotForms * 0.20 * Math.min(2.5, wcvr);
        // Records the raw counts alongside both sub-scores so the merge can be reported later.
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

    // 归一化函数，根据三层，人群收益做归一化
    public static double normlize(double val, double max, double limit) {
        // Maps max to limit and caps there. Example: val 0.16, max 0.4, limit 0.8 gives min(0.32,
        // 0.8) = 0.32.
        double norm = Math.min((val * limit)/max, limit);

        return norm;
    }

    // 选择激励
    private static SelectInfoDetail selectMachineWithChangeScore( List<Double> alphas, List<Double> betas,
                                                                  List<Long> activityTypes, List<Long> activityIds, List<Double> changeScores, int numMachines,
                                                                  List<Double> hrpms, List<Double> arpms, List<Double> grpms, List<Double> requests, List<Boolean> excellents,
                                                                  List<Integer> subTypes, List<Double> scores, List<Double> cvrBiass
    ) {
        // Draws one sample per candidate, orders by sample, and lets the first matching tier rule
        // choose; if no rule fires, the highest sample wins.
        SelectInfoDetail selectInfoDetail = new SelectInfoDetail();
        // 定义BetaDistibution，通过alpha，beta采样theta样本，得到theta向量，theta向量是从0到1之间概率P的先验分布，表明我们对于每一个激励能够带来收益的概率估计。
        // 最后我们在先验分布中采样1个样本表示每个激励的收益概率，选择收益最大的激励进行投放。

        ArrayList<SelectPoolInfo> sinfos = new ArrayList<SelectPoolInfo>();
        // 依次遍历每一个激励，通过先验得到预估收益
        for (int i = 0; i < numMachines; i++) {
            // 忽略类型为21的激励
            if (activityTypes.get(i) != 21L) {
                // Candidates of type 21 are skipped here, so their indices can be chosen only by
                // the fallback below. Each call draws afresh, so the ranking varies from call to
                // call.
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
        if (sinfos.size() > 0) {
            // activityChangeVal策略
            List<SelectPoolInfo> chs = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getChangeScore).reversed()).collect(Collectors.toList());
            double maxChangeScore = chs.get(0).getChangeScore();

            // 降序排列
            List<SelectPoolInfo> ranks = sinfos.stream().sorted(Comparator.comparing(SelectPoolInfo::getReward).reversed()).collect(Collectors.toList());
            // Rows are walked in sampled order and the first rule that fires breaks the loop.
            // Tiers are set by slot requests: under 100, 100 to 500, and above 500. Each random
            // test uses a fresh draw per row.
            for (int i=0; i < ranks.size(); i++) {
                if (ranks.get(i).getRequest() < 100) {
                    // Strategy 1 gives a low-traffic excellent row a 2% chance.
                    if (ranks.get(i).isExcellent() && Math.random() < 0.02) {
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 1;
                        break;
                    }
                    // Strategy -1 gives a low-traffic row whose changeScore is under 0.8 × cvrBias
                    // a 0.1% chance.
                    if (ranks.get(i).getChangeScore() < 0.8 * ranks.get(i).getCvrBias() && Math.random() < 0.001) {
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = -1;
                        break;
                    }
                } else if (ranks.get(i).getRequest() >= 100 && ranks.get(i).getRequest() <= 500) {
                    // Strategy 2 applies only to excellent rows in sampled positions 1 to 4, never
                    // the top one.
                    if (ranks.get(i).isExcellent() && (i > 0 && i < 5) && Math.random() < 0.01) {
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 2;
                        break;
                    }
                    // Strategy 3 widens the excellent test to the first 20 positions at a 0.1%
                    // chance.
                    if (ranks.get(i).isExcellent() && (i < 20) && Math.random() < 0.001) {
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 3;
                        break;
                    }
                    // Strategy -2 is the mid-traffic counterpart of -1, at a 0.02% chance.
                    if (ranks.get(i).getChangeScore() < 0.8 * ranks.get(i).getCvrBias() && Math.random() < 0.0002) {
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = -2;
                        break;
                    }
                } else {
                    // Strategy 4 is deterministic: the first high-traffic row with changeScore at
                    // least 0.8 × cvrBias wins, e.g. 0.04 or more when cvrBias is 0.05.
                    if (ranks.get(i).getChangeScore() >= 0.8 * ranks.get(i).getCvrBias()) {
                        selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                        selectInfoDetail.index = ranks.get(i).getIndex();
                        selectInfoDetail.maxChangeScore = maxChangeScore;
                        selectInfoDetail.strategyType = 4;
                        break;
                    }
                }
            }

            // 如果命中，返回优先结果
            if (selectInfoDetail != null && selectInfoDetail.strategyType != 0) {
                return selectInfoDetail;
            }

            // 耗尽以上策略后，还没有命中则走baseline的排序策略
            // baseline, 选择概率最高的
            selectInfoDetail.index = ranks.get(0).getIndex();
            selectInfoDetail.maxChangeScore = maxChangeScore;
            selectInfoDetail.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
            selectInfoDetail.strategyType = 5;

            return selectInfoDetail;
        } else {
            // 没有可选激励时默认取第一个
            selectInfoDetail.index = 0;
            selectInfoDetail.maxChangeScore = changeScores.get(0);
            selectInfoDetail.condi = new ArrayList<>();
            selectInfoDetail.strategyType = 0;
            return selectInfoDetail;
        }
    }

    /**
     * Copies ids and the click, cost and request counters into fresh ActivityVal holders. The
     * excellent flag and list fields come from exHashMap, and activities absent from the map get
     * the defaults of a new NormInfo.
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
        actM.isSupport = act.isSupport;
        actM.subType = act.subType;
        // actIds holds exactly the keys of exHashMap, so this matches a containsKey check on that
        // map.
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
