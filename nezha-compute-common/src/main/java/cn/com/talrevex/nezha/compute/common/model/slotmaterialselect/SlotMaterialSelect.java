/*
 * Picks advertising materials in two stages. matchMaterial turns click and exposure counts into
 * CTRs and a confidence-weighted blend of Wilson lower bounds, then builds a deduplicated
 * shortlist in three steps: random exploration of low-exposure materials, the best slot CTRs, and
 * then the best blended scores. selectMaterial takes such rows with a parallel, same-ordered model
 * list, decays and updates each model's reward, count, alpha and beta, and picks one model by
 * Thompson sampling through selectMachine and BetaDistribution.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SlotMaterialSelect {

    private static final Logger logger = LoggerFactory.getLogger(SlotMaterialSelect.class);

    //=================================数据维护========================================//
    //avg_reward
    ArrayList<Double> rewards = new ArrayList<Double>();
    //平滑后的点击次数平均之和
    ArrayList<Double> counts = new ArrayList<Double>();
    //alpha
    ArrayList<Double> alphas = new ArrayList<Double>();
    //beta
    ArrayList<Double> betas = new ArrayList<Double>();
    //=================================常量========================================//
    static class Constant {
        //奖励下限
        static double MIN_REWARD = 0.1;
        static long DISCOUNT = 2;
        //历史数据限制
        static int MAX_HIS_VAL = 10000;
        //奖励和次数的衰减
        static double DECAY = 0.99;
        //递补top-n
        static int SEARANK_TOPN = 30;
    }

    /**
     * @param exposure
     * @param click
     * @return 防止除0处理处理
     */
    private double getCtr(double exposure, double click) {
        // A non-positive exposure yields 0, so a material with clicks but no exposure scores 0
        // instead of infinity or NaN.
        return exposure > 0 ? click / exposure : 0;
    }

    /**
     * 归一化处理
     *
     * @param val
     * @param max
     * @param limit
     * @return
     */
    public static double normlize(double val, double max, double limit) {
        // Scales linearly so that val equal to max maps to limit, then caps the result; e.g. val
        // 0.05, max 0.1, limit 0.8 gives 0.4, while val 0.2 would give 1.6 and is capped at 0.8.
        // max must be non-zero.
        return Math.min(val * limit / max, limit);
    }

    //按匹配分数倒排
    public static Comparator<MatchInfo> iComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo c1, MatchInfo c2) {
            // Higher scores sort first, so poll returns the highest-scoring entry.
            return (c2.matchScore - c1.matchScore) >= 0 ? 1 : -1;
        }
    };

    /**
     * 匹配流程，汇总所有素材
     *
     * @param materialList
     * @param prob
     * @param exposureThreshold
     * @return
     */
    public List<MatchInfo> matchMaterial(List<SlotMaterialInfo> materialList, double prob, long exposureThreshold) {
        // This check also keeps the PriorityQueue initial capacities below at least 1, which
        // PriorityQueue requires.
        if (materialList.size() == 0) {
            System.out.println("materialList is null !");
            return null;
        }
        Queue<MatchInfo> candis = new PriorityQueue<MatchInfo>(materialList.size(), iComparator);
        Queue<MatchInfo> slotCandis = new PriorityQueue<MatchInfo>(materialList.size(), iComparator);
        Queue<MatchInfo> appCandis = new PriorityQueue<MatchInfo>(materialList.size(), iComparator);
        Queue<MatchInfo> globalCandis = new PriorityQueue<MatchInfo>(materialList.size(), iComparator);
        List<MatchInfo> result = new ArrayList<MatchInfo>();

        int topn = Constant.SEARANK_TOPN;
        // Keeps a materialId from entering result twice across the random, slot-CTR and
        // blended-score stages.
        HashSet<Long> idset = new HashSet<Long>();
        // The random stage does not check this bound; only the two later stages stop at it.
        int limitTopn = topn;
        // When a materialId repeats in materialList, the same MatchInfo is reused, so the later
        // row's figures overwrite the earlier ones and its candis entry is replaced, not
        // duplicated.
        HashMap<Long, MatchInfo> mMap = new HashMap<>();
        double preCtr = 0d;
        double maxG = 0.01;
        double maxH = 0.01;


        for (SlotMaterialInfo m : materialList) {
            MatchInfo info;
            try {
                // A null click or exposure count object throws here; the catch logs it and skips
                // the rest of this row.
                double slotClick = m.getClickCnt().getSlotVal();
                double appClick = m.getClickCnt().getAppVal();
                double globalClick = m.getClickCnt().getGlobalVal();
                double slotExposure = m.getExposureCnt().getSlotVal();
                double appExposure = m.getExposureCnt().getAppVal();
                double globalExposure = m.getExposureCnt().getGlobalVal();

                double slotCtr = getCtr(slotExposure, slotClick);
                double appCtr = getCtr(appExposure, appClick);
                double globalCtr = getCtr(globalExposure, globalClick);

                if (!mMap.containsKey(m.materialId)) {
                    info = new MatchInfo();
                } else {
                    info = mMap.get(m.materialId);
                }
                info.setMaterailId(m.materialId);
                info.setSlotCtr(slotCtr);
                info.setAppCtr(appCtr);
                info.setGlobalCtr(globalCtr);
                info.setSlotExposure(slotExposure);
                info.setAppExposure(appExposure);
                info.setGlobalExposure(globalExposure);

                //全局曝光不足的素材按概率直接入选
                if (globalExposure < exposureThreshold) {
                    //新素材（3天内）
                    if (System.currentTimeMillis() - m.getCreateTime() < 259200000) {
                        // Materials picked here still get scored below and enter candis; idset
                        // stops them from being added to result a second time.
                        if (Math.random() < prob) {
                            result.add(info);
                            topn--;
                            idset.add(info.materailId);
                        }
                    } else {
                        //老素材以更低概率随机选择
                        if (materialList.size() > limitTopn && Math.random() < 0.1 * prob) {
                            result.add(info);
                            topn--;
                            idset.add(info.materailId);
                        }
                    }
                }

                //wilson区间下界，全局空间
                double globalScore = WilsonInterval.wilsonCalc((long) globalClick, (long) globalExposure * 3).lowerBound;
                //app内
                double appScore = WilsonInterval.wilsonCalc((long) appClick, (long) appExposure * 3).lowerBound;
                //slot内
                double slotScore = WilsonInterval.wilsonCalc((long) slotClick, (long) slotExposure * 3).lowerBound;

                double coef = 0;
                double matchscore = 0;

                double sconfidence = Math.min(slotExposure / 100, 1.0);
                double aconfidence = Math.min(appExposure / 100, 1.0);
                double gconfidence = Math.min(globalExposure / 1000, 1.0);

                //slot
                matchscore = sconfidence * slotScore
                        //媒体
                        + (1 - sconfidence) * aconfidence * appScore * 0.9
                        //全局 剩余权重给到全局
                        + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);

                // PriorityQueue does not reorder an element whose score changes, so a reused
                // object is removed (by identity, since equals is not overridden) before its score
                // changes and it is re-added; for a new object the remove does nothing.
                candis.remove(info);
                info.setMatchScore(matchscore);
                candis.add(info);
                mMap.put(m.materialId, info);


                if (aconfidence > 0.99 || appClick > 10) {

                    double matchScore2 = appExposure > 0 ?
                            appClick / appExposure : 0;
                    // A separate object keeps this raw CTR score from overwriting the blended
                    // score of the instance in candis; the slot copy below is built the same way.
                    MatchInfo info2 = new MatchInfo();
                    info2.setMaterailId(m.materialId);
                    info2.setSlotCtr(slotCtr);
                    info2.setAppCtr(appCtr);
                    info2.setGlobalCtr(globalCtr);
                    info2.setSlotExposure(slotExposure);
                    info2.setAppExposure(appExposure);
                    info2.setGlobalExposure(globalExposure);
                    info2.setMatchScore(matchScore2);
                    appCandis.add(info2);
                }
                // 广告位维度高置信度 || 点击数足够的素材，按广告位ctr进入候选
                if (sconfidence > 0.99
                        || slotClick > 10
                ) {
                    //曝光点击转化比率
                    preCtr = slotExposure > 0 ?
                            slotClick / slotExposure : 0;

                    MatchInfo info3 = new MatchInfo();
                    info3.setMaterailId(m.materialId);
                    info3.setSlotCtr(slotCtr);
                    info3.setAppCtr(appCtr);
                    info3.setGlobalCtr(globalCtr);
                    info3.setSlotExposure(slotExposure);
                    info3.setAppExposure(appExposure);
                    info3.setGlobalExposure(globalExposure);
                    info3.setMatchScore(preCtr);
                    slotCandis.add(info3);
                }

            } catch (Exception e) {
                logger.error("error,materialId: m.materialId= " + m.materialId);
                logger.error(e.getMessage(), e);
            }
        }

        //取广告位ctr最高的前10个
        int slotCandiSize = slotCandis.size();
        // The size is read before polling because poll shrinks the queue; entries already in idset
        // still use up one of the 10 polls.
        for (int i = 0; i < 10 && i < slotCandiSize; i++) {
            MatchInfo infoSlot = slotCandis.poll();
            if (!idset.contains(infoSlot.materailId)) {
                result.add(infoSlot);
                idset.add(infoSlot.materailId);
                topn--;
                // Stops as soon as result reaches limitTopn; if random picks already filled it,
                // this happens right after the first addition.
                if (result.size() >= limitTopn) {
                    break;
                }
            }
        }

        int candiSize = candis.size();
        int resultSize = result.size();
        //按匹配分数补足到limitTopn
        for (int i = 0; resultSize < limitTopn && i < candiSize; i++) {
            MatchInfo candisInfo = candis.poll();
            if (!idset.contains(candisInfo.materailId)) {
                result.add(candisInfo);
                idset.add(candisInfo.materailId);
                resultSize = result.size();
                topn--;
            }
        }

        return result;
    }


    /**
     * The i-th MatchInfo updates the i-th model, which is why sizes and per-position ids are
     * checked first; any empty list or mismatch returns null.
     */
    public SlotMaterialModel selectMaterial(List<MatchInfo> matchInfoList,
                                            List<SlotMaterialModel> materialModelList) {
        //matchInfoList和materialModelList是相关的，应该按照同样的顺序放对应materialId。
        //容错
        if (matchInfoList.size() == 0 || materialModelList.size() == 0) {
            System.out.println("matchInfoList or materialModelList is null !");
            return null;
        }
        if (matchInfoList.size() != materialModelList.size()) {
            System.out.println("matchInfoList and materialModelList are not same size !");
            return null;
        }
        //判断传入的两个List是否按照同样的materialId顺序放入，若没有，直接返回，要求调用方传入同样顺序的List
        for (int i = 0; i < matchInfoList.size(); i++) {
            long intoMaterialId = matchInfoList.get(i).getMaterailId();
            long modelMaterailId = materialModelList.get(i).getMaterialId();
            if (intoMaterialId != modelMaterailId) {
                System.out.println("matchInfoList and materialModelList not put materialId in same order !");
                return null;
            }
        }


        //清空各list
        clear();
        //初始化各变量
        double decay = Constant.DECAY;
        double maxG = 0.01;
        double maxH = 0.01;
        //=================================数据维护========================================//
        //avg_reward
        ArrayList<Double> rewards = new ArrayList<Double>();
        //平滑后的点击次数平均之和
        ArrayList<Double> counts = new ArrayList<Double>();
        //alpha
        ArrayList<Double> alphas = new ArrayList<Double>();
        //beta
        ArrayList<Double> betas = new ArrayList<Double>();

        //与materialModelList是同一个列表，更新会直接作用在传入的model上
        List<SlotMaterialModel> modeCopyList = materialModelList;

        SlotMaterialModel result = null;
        List<MatchInfo> candiList = new ArrayList<>();
        // Maps positions in alphas and betas back to the model list, since skipped rows leave
        // gaps; e.g. if row 1 is skipped this holds [0, 2], and a sampled index of 1 picks model
        // 2.
        List<Integer> updatedIdx = new ArrayList<>();
        // These maxima are fixed at MIN_REWARD, so any CTR of 0.1 or more hits its dimension's
        // normlize cap.
        double maxSlot = Constant.MIN_REWARD;
        double maxApp = Constant.MIN_REWARD;
        double maxGlobal = Constant.MIN_REWARD;
        try {
            for (int i = 0; i < matchInfoList.size(); i++) {
                MatchInfo info = matchInfoList.get(i);
                SlotMaterialModel model = materialModelList.get(i);
                SlotMaterialModel modelCopy = modeCopyList.get(i);
                //没有全局曝光的素材不参与更新
                if (!(info.getGlobalExposure() > 0)) {
                    continue;
                }

                double reward = Constant.MIN_REWARD;
                // 广告位、媒体、全局三个维度的曝光置信度
                double slotConfidence = Math.min(info.getSlotExposure() / 100d, 1d);
                double appConfidence = Math.min(info.getAppExposure() / 100d, 1d);
                double globalConfidence = Math.min(info.getGlobalExposure() / 1000d, 1d);

                // reward 按三个维度的置信度加权
                reward = slotConfidence * normlize(info.getSlotCtr(), maxSlot, 0.8d) +
                        (1 - slotConfidence) * appConfidence * normlize(info.getAppCtr(), maxApp, 0.7d) +
                        (1 - slotConfidence - (1 - slotConfidence) * appConfidence) * globalConfidence *
                                (normlize(info.getGlobalCtr(), maxGlobal, 0.5d));
                System.out.println(info.getMaterailId() + ": reward= " + reward);
                // Squaring widens the gap before the floor applies: a slot-only CTR of 0.05 gives
                // 0.4, squared 0.16, which is kept; a CTR of 0.02 gives 0.16, squared 0.0256,
                // which is raised to 0.1.
                reward *= reward;
                reward = Math.max(reward, Constant.MIN_REWARD);

                //衰减历史奖励和次数
                modeCopyList.get(i).reward = modeCopyList.get(i).reward * decay + reward;
                modeCopyList.get(i).count = modeCopyList.get(i).count * decay + 1;

                // The decayed reward acts as successes and count minus reward as failures, on top
                // of priors 1.5 and 2.
                modeCopyList.get(i).alpha = 1.5 + modeCopyList.get(i).reward;
                modeCopyList.get(i).beta = 2 + (modeCopyList.get(i).count - modeCopyList.get(i).reward);

                //list存储
                rewards.add(modeCopyList.get(i).reward);
                counts.add(modeCopyList.get(i).count);
                alphas.add(modeCopyList.get(i).alpha);
                betas.add(modeCopyList.get(i).beta);
                updatedIdx.add(i);
            }

            // selectMachine reads only the entries updated above; updatedIdx maps them back to the
            // model list.
            int numMax = alphas.size();
            //汤姆逊采样选择
            int selectMachineId = selectMachine(alphas, betas, numMax);

            result = modeCopyList.get(updatedIdx.get(selectMachineId));
        } catch (Exception e) {
            // Failures are logged, not rethrown; model updates made before the failure remain.
            logger.error(e.getMessage(), e);
            logger.error("error, size:{},candi:{},list:{},", matchInfoList.size(), JSON.toJSONString(candiList), JSON.toJSONString(result));
        }
        //=================================数据返回========================================//
        return result;
    }

    /**
     * clear数据，保证被调用时数据正确
     */
    private void clear() {
        //avg_reward
        rewards = new ArrayList<Double>();
        //平滑后的点击次数平均之和
        counts = new ArrayList<Double>();
        //alpha
        alphas = new ArrayList<Double>();
        //beta
        betas = new ArrayList<Double>();
    }

    /**
     * Draws one Beta sample per updated model and returns the index of the largest; ties keep the
     * earlier index, and 0 is returned when numMachines is 0 or no sample exceeds 0.
     */
    private int selectMachine(List<Double> alphas, List<Double> betas, int numMachines) {
        int selectMachine = 0;

        double maxTheta = 0d;
        //从beta分布抽样，取最大者
        for (int i = 0; i < numMachines; i++) {
            double theta = BetaDistribution.BetaDist(alphas.get(i), betas.get(i));

            System.out.println("theta= " + theta);
            if (theta > maxTheta) {
                maxTheta = theta;
                selectMachine = i;
            }
        }
        return selectMachine;
    }
}
