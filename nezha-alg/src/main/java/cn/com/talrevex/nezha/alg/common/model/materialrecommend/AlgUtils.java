/*
 * Scores ad materials with Beta sampling and picks one for serving. getSingleOptCandis blends each
 * material's slot, app and global ratio for one metric into a reward and decays it into that
 * material's MaterialRankInfo counts and Beta parameters. getSinfos then draws one Beta sample per
 * material into a RankInfo entry, which also carries slot-level ctr, cost per exposure and uca
 * next to baselines taken from the first match. selectMultiOptInfo walks those entries by sampled
 * reward through exposure-band support rules and metric comparisons, sometimes calling getPairWise
 * to rerun the scoring under another metric. fillData builds the MaterialMatchInfo inputs, and the
 * remaining methods are statistical helpers.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AlgUtils {

    /**
     * Scratch record used only inside getSingleOptCandis; the g, h and a pairs hold the global,
     * slot and app ratio with its denominator, and sconf and aconf are the slot and app confidence
     * weights.
     */
    static class Material {
        double grpm;
        double gexp;
        double hrpm;
        double hexp;
        double arpm;
        double aexp;
        double sconf;
        double aconf;
    }

    static class MatchInfo {
        double score;
        MaterialMatchInfo mat;
    }

    /**
     * Outcome of a selection: index is a position in matchInfoList, because getSinfos sets it from
     * the loop counter; condi holds up to five top-ranked entries; strategyType records which rule
     * fired, and 0 means none did.
     */
    static class MaterialDetail {
        int index;
        ArrayList<RankInfo> condi;
        int strategyType;
    }

    /**
     * Puts higher scores first by returning 1 whenever o2 scores at least as high as o1.
     */
    public static Comparator<? super MatchInfo> iComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo o1, MatchInfo o2) {
            return o2.score >= (o1.score) ? 1 : -1;
        }
    };
    public static Comparator<? super MatchInfo> normComparator = new Comparator<MatchInfo>() {
        @Override
        public int compare(MatchInfo o1, MatchInfo o2) {
            return o2.mat.score >= (o1.score) ? 1 : -1;
        }
    };

    /**
     * Scales val so that max maps to limit and caps the result at limit; e.g. val 0.05, max 0.1
     * and limit 0.8 give 0.4, while val 0.2 gives 0.8 after the cap.
     */
    public static double normlize(double val, double max, double limit)  {
        return Math.min(val * limit / max, limit);
    }

    /**
     * Needs a non-empty matchInfoList and a materialModelList aligned with it by position, because
     * entry i of each is read together. It mutates each MaterialRankInfo's reward, count, alpha
     * and beta, appends one RankInfo per material to ris and returns the models in matchInfoList
     * order. hthr and athr are the slot and app denominator thresholds.
     */
    public static List<MaterialRankInfo> getSingleOptCandis(List<RankInfo> ris, List<MaterialMatchInfo> matchInfoList,
                                                            List<MaterialRankInfo> materialModelList, String oppAlg, int hthr, int athr) {
        ArrayList<Double> exposures = new ArrayList<>();
        ArrayList<Double> rewards = new ArrayList<>();
        ArrayList<Double> counts = new ArrayList<>();
        ArrayList<Double> alphas = new ArrayList<>();
        ArrayList<Double> betas = new ArrayList<>();
        ArrayList<Long> materialIds = new ArrayList<>();

        ArrayList<Double> grpms = new ArrayList<>();
        ArrayList<Double> arpms = new ArrayList<>();
        ArrayList<Double> hrpms = new ArrayList<>();

        ArrayList<Double> ctrs = new ArrayList<>();
        ArrayList<Double> ucas = new ArrayList<>();
        ArrayList<Double> pvCosts = new ArrayList<>();
        ArrayList<Boolean> excellents = new ArrayList<>();
        ArrayList<Double> scores = new ArrayList<>();
        List<MaterialRankInfo> candis = new ArrayList<>();
        // Keyed by material id, so duplicate ids share one Material and the later entry's values
        // overwrite the earlier ones.
        Map<Long, Material> mMap = new HashMap<>();
        // The max values become the denominators in normlize, and starting them at
        // Constant.MIN_REWARD gives each a floor before any material raises it.
        double maxG = Constant.MIN_REWARD, maxH = Constant.MIN_REWARD, maxA = Constant.MIN_REWARD, minG = 0, minH = Constant.MIN_REWARD, minA = Constant.MIN_REWARD,
                oppH = 0, oppA = 0, oppG = 0, sconfidence = 0, aconfidence = 0;

        for (int i = 0; i < matchInfoList.size(); i ++) {
            Material ml = mMap.getOrDefault(matchInfoList.get(i).getMaterialId(), new Material());
            // Each branch computes one ratio at the global, app and slot levels: CTR is clicks
            // over exposures, UC is cost over 100 times exposures, and UCA is valid clicks over
            // requests. A zero denominator yields a ratio of 0.
            if (oppAlg.equals(Constant.ALG_CTR)) {
                oppG = matchInfoList.get(i).exposureCnt.getGlobalVal() > 0 ? matchInfoList.get(i).clickCnt.getGlobalVal() / matchInfoList.get(i).exposureCnt.getGlobalVal() : 0;
                ml.grpm = oppG;
                ml.gexp = matchInfoList.get(i).exposureCnt.getGlobalVal();
                maxG = Math.max(oppG, maxG);
                oppA = matchInfoList.get(i).exposureCnt.getAppVal() > 0 ? matchInfoList.get(i).clickCnt.getAppVal() / matchInfoList.get(i).exposureCnt.getAppVal() : 0;
                ml.arpm = oppA;
                ml.aexp = matchInfoList.get(i).exposureCnt.getAppVal();
                // Only materials whose app denominator exceeds athr may raise the app maximum, so
                // a ratio built from a few exposures cannot set the scale; the global maximum has
                // no such filter.
                if (ml.aexp > athr)  {
                    maxA = Math.max(oppA, maxA);
                }
                minA = Math.min(oppA, minA);

                oppH = matchInfoList.get(i).exposureCnt.getSlotVal() > 0 ? matchInfoList.get(i).clickCnt.getSlotVal() / matchInfoList.get(i).exposureCnt.getSlotVal() : 0;
                ml.hrpm = oppH;
                ml.hexp = matchInfoList.get(i).exposureCnt.getSlotVal();
                if (ml.hexp > hthr) {
                    maxH = Math.max(oppH, maxH);
                }
                minH = Math.min(oppH, minH);
                // Each confidence grows with the denominator and is capped at 1.0 once the
                // denominator reaches its threshold.
                sconfidence = Math.min(matchInfoList.get(i).exposureCnt.getSlotVal() / hthr, 1.0);
                aconfidence = Math.min(matchInfoList.get(i).exposureCnt.getAppVal() / athr, 1.0);
            } else if (oppAlg.equals(Constant.ALG_UC)) {
                oppG = matchInfoList.get(i).exposureCnt.getGlobalVal() > 0 ? matchInfoList.get(i).cost.getGlobalVal() / (100 * matchInfoList.get(i).exposureCnt.getGlobalVal()) : 0;
                ml.grpm = oppG;
                ml.gexp = matchInfoList.get(i).exposureCnt.getGlobalVal();
                maxG = Math.max(oppG, maxG);

                oppA = matchInfoList.get(i).exposureCnt.getAppVal() > 0 ? matchInfoList.get(i).cost.getAppVal() / (100 * matchInfoList.get(i).exposureCnt.getAppVal()) : 0;
                ml.arpm = oppA;
                ml.aexp = matchInfoList.get(i).exposureCnt.getAppVal();
                if (ml.aexp > athr) {
                    maxA = Math.max(oppA, maxA);
                }
                minA = Math.min(oppA, minA);

                oppH = matchInfoList.get(i).exposureCnt.getSlotVal() > 0 ? matchInfoList.get(i).cost.getSlotVal() / (100 * matchInfoList.get(i).exposureCnt.getSlotVal()) : 0;
                ml.hrpm = oppH;
                ml.hexp = matchInfoList.get(i).exposureCnt.getSlotVal();
                if (ml.hexp > hthr) {
                    maxH = Math.max(oppH, maxH);
                }
                minH = Math.min(oppH, minH);
                sconfidence = Math.min(matchInfoList.get(i).exposureCnt.getSlotVal() / hthr, 1.0);
                aconfidence = Math.min(matchInfoList.get(i).exposureCnt.getAppVal() / athr, 1.0);
            } else if (oppAlg.equals(Constant.ALG_UCA)) {
                oppG = matchInfoList.get(i).request.getGlobalVal() > 0 ? matchInfoList.get(i).validClick.getGlobalVal() / matchInfoList.get(i).request.getGlobalVal() : 0;
                ml.grpm = oppG;
                ml.gexp = matchInfoList.get(i).request.getGlobalVal();
                maxG = Math.max(oppG, maxG);

                oppA = matchInfoList.get(i).request.getAppVal() > 0 ? matchInfoList.get(i).validClick.getAppVal() / matchInfoList.get(i).request.getAppVal() : 0;
                ml.arpm = oppA;
                ml.aexp = matchInfoList.get(i).request.getAppVal();
                if (ml.aexp > athr) {
                    maxA = Math.max(oppA, maxA);
                }
                minA = Math.min(oppA, minA);

                oppH = matchInfoList.get(i).request.getSlotVal() > 0 ? matchInfoList.get(i).validClick.getSlotVal() / matchInfoList.get(i).request.getSlotVal() : 0;
                ml.hrpm = oppH;
                ml.hexp = matchInfoList.get(i).request.getSlotVal();
                if (ml.hexp > hthr) {
                    maxH = Math.max(oppH, maxH);
                }
                minH = Math.min(oppH, minH);
                // In UCA mode the confidences use a fixed divisor of 50 rather than hthr and athr.
                sconfidence = Math.min(matchInfoList.get(i).request.getSlotVal() / 50, 1.0);
                aconfidence = Math.min(matchInfoList.get(i).request.getAppVal() / 50, 1.0);
            }
            // Both confidences are stored per material because the second loop reads them back by
            // id.
            ml.sconf = sconfidence;
            ml.aconf = aconfidence;
            mMap.put(matchInfoList.get(i).getMaterialId(), ml);
        }

        // The first match supplies the baseline ctr, uc and uca that every RankInfo is compared
        // against; uc is divided by 100 here to match the per-exposure cost scale used below.
        double ctr = matchInfoList.get(0).ctr;
        double uc = matchInfoList.get(0).uc / 100.0;
        double uca = matchInfoList.get(0).uca;
        double reward = Constant.MIN_REWARD;
        for (int i = 0; i < matchInfoList.size(); i ++) {
            // These slot-level metrics are computed the same way whatever oppAlg is, so
            // selectMultiOptInfo can compare them with the baselines.
            double sCtr = matchInfoList.get(i).exposureCnt.getSlotVal() > 0 ? matchInfoList.get(i).clickCnt.getSlotVal() / matchInfoList.get(i).exposureCnt.getSlotVal() : 0;
            double sUca = matchInfoList.get(i).request.getSlotVal() > 0 ? matchInfoList.get(i).validClick.getSlotVal() / matchInfoList.get(i).request.getSlotVal() : 0;
            double sUc = matchInfoList.get(i).exposureCnt.getSlotVal() > 0 ? matchInfoList.get(i).cost.getSlotVal() / (100 * matchInfoList.get(i).exposureCnt.getSlotVal()) : 0;
            ctrs.add(sCtr);
            ucas.add(sUca);
            pvCosts.add(sUc);

            exposures.add(matchInfoList.get(i).exposureCnt.getSlotVal());
            double hrpm = mMap.get(matchInfoList.get(i).getMaterialId()).hrpm;
            double arpm = mMap.get(matchInfoList.get(i).getMaterialId()).arpm;
            double grpm = mMap.get(matchInfoList.get(i).getMaterialId()).grpm;
            hrpms.add(hrpm);
            arpms.add(arpm);
            grpms.add(grpm);
            excellents.add(matchInfoList.get(i).isExcellent);
            scores.add(matchInfoList.get(i).score);

            reward = Constant.MIN_REWARD;
            // The confidences split the weight among three normalized terms: slot gets sconf, app
            // gets (1-sconf)*aconf and global gets the rest, so the weights sum to 1. With sconf
            // 0.5 and aconf 0.5 they are 0.5, 0.25 and 0.25. A slot ratio equal to maxH
            // contributes normlize(0.8*maxH, maxH, 0.8) = 0.64 before weighting.
            sconfidence = mMap.get(matchInfoList.get(i).getMaterialId()).sconf;
            aconfidence = mMap.get(matchInfoList.get(i).getMaterialId()).aconf;
            // 优化头部，保障长期
            reward = sconfidence * normlize(hrpm * 0.8, maxH, 0.8) + (1 - sconfidence) * aconfidence * normlize(arpm * 0.7, maxA, 0.7) + (1 - sconfidence - (1 - sconfidence) * aconfidence) * normlize(grpm * 0.5, maxG, 0.6);

            // Squaring widens the gap between strong and weak materials: 0.6 becomes 0.36, while
            // 0.3 becomes 0.09.
            reward = reward * reward;
            reward = Math.max(reward, 0.0);
            // Earlier reward and count are multiplied by Constant.DECAY before this round is
            // added, so old rounds fade. From reward 0 and count 0, a reward of 0.36 gives reward
            // 0.36, count 1, alpha 1.86 and beta 2.64.
            materialModelList.get(i).reward = materialModelList.get(i).reward * Constant.DECAY + reward;  // success
            materialModelList.get(i).count = materialModelList.get(i).count * Constant.DECAY + 1;
            materialModelList.get(i).alpha = 1.5 + materialModelList.get(i).reward;
            materialModelList.get(i).beta = 2.0 + (materialModelList.get(i).count - materialModelList.get(i).reward);

            rewards.add(materialModelList.get(i).reward);
            counts.add(materialModelList.get(i).count);
            alphas.add(materialModelList.get(i).alpha);
            betas.add(materialModelList.get(i).beta);
            materialIds.add(materialModelList.get(i).materialId);
            candis.add(materialModelList.get(i));
        }
        mMap.clear();
        // ris is filled here as an output, with entry i describing candis entry i.
        getSinfos(ris, candis.size(), alphas, betas, materialIds, exposures, excellents, scores, ctrs, pvCosts, ucas, ctr, uc, uca);
        return candis;
    }

    /**
     * Sorts ris by sampled reward, highest first, and the first rule to fire ends the walk.
     * Because several rules use Math.random, the same input can give different picks. An empty ris
     * gives index 0, an empty condi and strategyType 0.
     */
    public static MaterialDetail selectMultiOptInfo(List<RankInfo> ris, List<MaterialMatchInfo> matchInfoList,
                                                     List<MaterialRankInfo> materialModelList, String oppAlg)  {
        MaterialDetail md = new MaterialDetail();
        if (ris.size() > 0) {
             long excellentCnt = ris.stream().filter(e -> e.isExcellent()).count();
             // The excellent support probability is split evenly, so with four excellent entries
             // each one gets a quarter of Constant.EXCELLENT_FC_PROB.
             double avgFcProb = excellentCnt > 0 ? Constant.EXCELLENT_FC_PROB / excellentCnt : 0;
             List<RankInfo> ranks = ris.stream().sorted(Comparator.comparing(RankInfo::getReward).reversed()).collect(Collectors.toList());
             md.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
             for (int i = 0; i < ranks.size(); i ++)  {
                 // Low-exposure band: an excellent entry wins with avgFcProb at any rank, while
                 // other entries can only win at ranks 1 to 4, with chance CTR_FC_PROB/4; both
                 // give strategyType 1.
                 if (ranks.get(i).getExposure() < Constant.EXPOSURE_THRESHOLD) {  // 低频强扶持
                     if (ranks.get(i).isExcellent()) {
                         if (Math.random() < avgFcProb) {
                             md.index = ranks.get(i).getIndex();
                             md.strategyType = 1;
                             break;
                         }
                     } else if (i > 0 && i < 5){  // 扶持情况
                         if (Math.random() < Constant.CTR_FC_PROB / 4.0) {
                             md.index = ranks.get(i).getIndex();
                             md.strategyType = 1;
                             break;
                         }
                     }
                 } else if (ranks.get(i).getExposure() <= Constant.DD_THRESHOLD) {    // 中频打低
                     if (ranks.get(i).isExcellent() && i > 1 && i < 5) {
                         if (Math.random() < Constant.DD_PROB_HIGH / 4.0)    {
                             md.index = ranks.get(i).getIndex();
                             md.strategyType = 2;
                             break;
                         }
                     }
                     if (ranks.get(i).isExcellent() && i < 15) {
                         if (Math.random() < Constant.DD_PROB_MID / 10.0) {
                             md.index = ranks.get(i).getIndex();
                             md.strategyType = 3;
                             break;
                         }
                     }
                 }

                 // Fee mark 1 with alg type 4, read from the first match, selects the uca-oriented
                 // comparisons; every other combination uses the ctr and cost checks in the else
                 // branch.
                 int feeMark = matchInfoList.get(0).getFeeMark(), algType = matchInfoList.get(0).getAlgType();
                 // If uca beats its baseline by more than 20%, a cost below 80% of baseline reruns
                 // scoring under UC, otherwise a ctr below 80% reruns it under CTR. If neither
                 // reruns, the entry wins with type 7 when its cost holds at least 95% of
                 // baseline.
                 if (algType == 4 && feeMark == 1) {
                     // 如果uca高
                     if (ranks.get(i).getUca() > 1.2 * ranks.get(i).getSuca()) {
                         // 降低uc
                         if (ranks.get(i).getPvCost() < 0.8 * ranks.get(i).getsPvCost()) {
                             // cpm pair wise
                             md = getPairWise(matchInfoList, materialModelList, oppAlg, Constant.ALG_UC);
                             break;
                         }
                         // 提升pv
                         else if (ranks.get(i).getCtr() < 0.8 * ranks.get(i).getsCtr()) {
                             // use ctr pair wise
                             md = getPairWise(matchInfoList, materialModelList, oppAlg, Constant.ALG_CTR);
                             break;
                         }
                     }

                     // 关键指标不减
                     if (ranks.get(i).getPvCost() >= 0.95 * ranks.get(i).getsPvCost()) {
                         md.index = ranks.get(i).getIndex();
                         md.strategyType = 7;
                         break;
                     }
                 } else {
                     // When ctr and cost both hold at least 95% of their baselines, the entry wins
                     // with type 4. Under a CTR objective, ctr more than 20% above baseline with
                     // cost below 80% of it reruns scoring under UC instead.
                     if (ranks.get(i).getCtr() >= 0.95 * ranks.get(i).getsCtr()) {
                         if (ranks.get(i).getPvCost() >= 0.95 * ranks.get(i).getsPvCost()) {
                             md.index = ranks.get(i).getIndex();
                             md.strategyType = 4;
                             break;
                         }
                         // 指标有涨有跌 pair wise比较
                         else if (oppAlg.equals(Constant.ALG_CTR) && ranks.get(i).getCtr() > 1.2 * ranks.get(i).getsCtr() && ranks.get(i).getPvCost() < 0.8 * ranks.get(i).getsPvCost()) {
                             // cpm pair wise
                             md = getPairWise(matchInfoList, materialModelList, oppAlg, Constant.ALG_UC);
                             break;
                         }
                     }
                 }
             }
             // If no rule fired, the top sampled entry is chosen with type 6.
             if (md == null || md.strategyType == 0) {
                 List<RankInfo> rkf = ranks.stream().filter(e -> e.getPvCost() >= 0.8 * e.getsPvCost()).collect(Collectors.toList());
                 // 无策略触发, 按首位选取
                 md.index = ranks.get(0).getIndex();
                 md.condi = new ArrayList<>(ranks.subList(0, Math.min(ranks.size(), 5)));
                 md.strategyType = 6;
                 return md;
             }
             return md;
        }
        md.index = 0;
        md.condi = new ArrayList<>();
        md.strategyType = 0;
        return md;   //直接用第一个吧
    }

    /**
     * Reruns getSingleOptCandis with a fresh ris, the metric oppAlgN and both thresholds set to
     * 100. That rerun applies another decay step to materialModelList. The result is type 8 for
     * fee mark 1 with alg type 4, taking the best entry whose uca holds 95% of baseline, and type
     * 5 for the best entry otherwise.
     */
    public static MaterialDetail getPairWise(List<MaterialMatchInfo> matchInfoList,
                                             List<MaterialRankInfo> materialModelList, String oppAlg, String oppAlgN)  {
        MaterialDetail md = new MaterialDetail();
        int feeMark = matchInfoList.get(0).getFeeMark(), algType = matchInfoList.get(0).getAlgType();
        List<RankInfo> ris = new ArrayList<>();
        List<MaterialRankInfo> mris = getSingleOptCandis(ris, matchInfoList, materialModelList, oppAlgN, 100, 100);
        if (mris.size() > 0) {
            List<RankInfo> uc_ranks = ris.stream().sorted(Comparator.comparing(RankInfo::getReward).reversed()).collect(Collectors.toList());
            if (feeMark == 1 && algType == 4) {
                List<RankInfo> uca_ranks = uc_ranks.stream().filter(e -> e.getUca() >= 0.95 * e.getSuca()).collect(Collectors.toList());
                md.index = uca_ranks.get(0).getIndex();
                md.strategyType = 8;
            }
            else {
                md.index = uc_ranks.get(0).getIndex();
                md.strategyType = 5;
            }
        }
        return md;
    }

    /**
     *
     *  算Statistics
     * @param ris
     */
    public static void getSinfos(List<RankInfo> ris, int numMachines, ArrayList<Double> alphas, ArrayList<Double> betas, ArrayList<Long> materialIds, ArrayList<Double> exposures, ArrayList<Boolean> excellents, ArrayList<Double> scores, ArrayList<Double> ctrs, ArrayList<Double> pvCosts, ArrayList<Double> ucas, double ctr, double uc, double uca) {
        // Draws one Beta(alpha, beta) sample per candidate as its reward, so ranking by reward is
        // a random draw that favours materials with high alpha relative to beta. Every list must
        // hold at least numMachines items, and the baseline fields are the same on every entry.
        for (int i=0; i < numMachines; i ++) {
            double theta = BetaDist(alphas.get(i), betas.get(i));
            RankInfo  rankInfo = new RankInfo();
            rankInfo.setReward(theta);
            rankInfo.setIndex(i);
            rankInfo.setMaterialId(materialIds.get(i));
            rankInfo.setExposure(exposures.get(i));
            rankInfo.setExcellent(excellents.get(i));
            rankInfo.setScores(scores.get(i));

            rankInfo.setCtr(ctrs.get(i));
            rankInfo.setUca(ucas.get(i));
            rankInfo.setPvCost(pvCosts.get(i));

            rankInfo.setsCtr(ctr);
            rankInfo.setSuca(uca);
            rankInfo.setsPvCost(uc);

            ris.add(rankInfo);
        }
    }

    /**
     * Copies the identity fields and the five counters at four levels into fresh MaterialVal
     * objects, so the result does not share those objects with mat. The material counts as
     * excellent when its id is in sckIds.
     */
    public static MaterialMatchInfo fillData(MaterialDataInfo mat, Set<Long> sckIds, Map<Long, MaterialNormInfo> exHashMap) {

        MaterialMatchInfo sckM = new MaterialMatchInfo();
        sckM.algType = mat.algType;
        sckM.slotId = mat.slotId;
        sckM.appId = mat.appId;
        sckM.materialId = mat.materialId;
        sckM.feeMark = mat.feeMark;
        sckM.setExcellent(sckIds.contains(mat.materialId)); //精品素材

        sckM.exposureCnt = new MaterialVal();
        sckM.exposureCnt.setAlgSlotVal(mat.exposureCnt.getAlgSlotVal());
        sckM.exposureCnt.setSlotVal(mat.exposureCnt.getSlotVal());
        sckM.exposureCnt.setAppVal(mat.exposureCnt.getAppVal());
        sckM.exposureCnt.setGlobalVal(mat.exposureCnt.getGlobalVal());

        sckM.clickCnt = new MaterialVal();
        sckM.clickCnt.setAlgSlotVal(mat.clickCnt.getAlgSlotVal());
        sckM.clickCnt.setSlotVal(mat.clickCnt.getSlotVal());
        sckM.clickCnt.setAppVal(mat.clickCnt.getAppVal());
        sckM.clickCnt.setGlobalVal(mat.clickCnt.getGlobalVal());

        sckM.request = new MaterialVal();
        sckM.request.setAlgSlotVal(mat.request.getAlgSlotVal());
        sckM.request.setSlotVal(mat.request.getSlotVal());
        sckM.request.setAppVal(mat.request.getAppVal());
        sckM.request.setGlobalVal(mat.request.getGlobalVal());

        sckM.cost = new MaterialVal();
        sckM.cost.setAlgSlotVal(mat.cost.getAlgSlotVal());
        sckM.cost.setSlotVal(mat.cost.getSlotVal());
        sckM.cost.setAppVal(mat.cost.getAppVal());
        sckM.cost.setGlobalVal(mat.cost.getGlobalVal());

        sckM.validClick = new MaterialVal();
        sckM.validClick.setAlgSlotVal(mat.validClick.getAlgSlotVal());
        sckM.validClick.setSlotVal(mat.validClick.getSlotVal());
        sckM.validClick.setAppVal(mat.validClick.getAppVal());
        sckM.validClick.setGlobalVal(mat.validClick.getGlobalVal());

        // A missing id falls back to the values of a newly built MaterialNormInfo for all three
        // fields.
        sckM.nCtr = exHashMap.getOrDefault(mat.getMaterialId(), new MaterialNormInfo()).getnCtr();
        sckM.nPvCost = exHashMap.getOrDefault(mat.getMaterialId(), new MaterialNormInfo()).getnPvCost();
        sckM.score = exHashMap.getOrDefault(mat.getMaterialId(), new MaterialNormInfo()).getScore();
        return sckM;
    }

    /**
     * Blends Wilson lower bounds with the same weight split used in getSingleOptCandis: slot gets
     * sconf, app gets (1-sconf)*aconf scaled by 0.9, and global gets the rest scaled by max(0.5,
     * gconfidence). thr1 sets both the slot and app confidence, and thr2 sets the global one.
     */
    public static double getMatchScore(MaterialVal num, MaterialVal den, Double thr1, Double thr2, Boolean isUC) {
        double slotScore = WilsonInterval.wilsonCalc(num.getSlotVal(), den.getSlotVal()).lowerBound;
        double globalScore = WilsonInterval.wilsonCalc(num.getGlobalVal(), den.getGlobalVal()).lowerBound;
        double appScore = WilsonInterval.wilsonCalc(num.getAppVal(), den.getAppVal()).lowerBound;

        // For UC the denominators are divided by 100 before the bounds are recomputed, replacing
        // the three values computed above.
        if (isUC) {
            slotScore = WilsonInterval.wilsonCalc(num.getSlotVal(), den.getSlotVal() / 100).lowerBound;
            globalScore = WilsonInterval.wilsonCalc(num.getGlobalVal(), den.getGlobalVal() / 100).lowerBound;
            appScore = WilsonInterval.wilsonCalc(num.getAppVal(), den.getAppVal() / 100).lowerBound;
        }

        double sconfidence = Math.min(den.getSlotVal() / thr1, 1.0);
        double aconfidence = Math.min(den.getAppVal() / thr1, 1.0);
        double gconfidence = Math.min(den.getGlobalVal() / thr2, 1.0);

        return sconfidence * slotScore
                + (1 - sconfidence) * aconfidence * appScore * 0.9
                + (1 - sconfidence - (1 - sconfidence) * aconfidence) * globalScore * Math.max(0.5, gconfidence);
    }

    /**
     * Wilson score interval with z = 1.6; a zero denominator returns (0, 0), and the numerator is
     * clamped to the denominator so phat stays at most 1. For 5 of 10: phat 0.5, denorm 1.256,
     * enum1 0.628 and enum2 about 0.2835, giving about (0.274, 0.726).
     */
    public static WilsonPair wilsonCalc(double numerator, double denominator) {
        if (denominator == 0) {
            return new WilsonPair(0.0, 0.0);
        }
        numerator = numerator > denominator ? denominator : numerator;
        double z = 1.6;
        double phat = numerator / denominator;
        double denorm = 1 + z * z / denominator;
        double enum1 = phat + z * z / (2.0 * denominator);
        double enum2 = z * Math.sqrt(phat * (1 - phat) / denominator + z * z / (4.0 * denominator * denominator));
        return new WilsonPair((enum1 - enum2) / denorm, (enum1 + enum2) / denorm);
    }

    /**
     * Beta分布(alpha, beta) 随机采样
     * @param alpha
     * @param beta
     * @return 服从Beta(alpha, beta)的随机值
     */
    public static double BetaDist(double alpha, double beta) {
        // Rejection sampling: each pass turns U1 into V = b*log(U1/(1-U1)) and W = alpha*e^V, then
        // keeps W when the log test against U1*U1*U2 passes, so the loop runs a random number of
        // times. b is set differently when either parameter is at most 1. The returned W/(beta+W)
        // lies strictly between 0 and 1.
        double a = alpha + beta;
        double b = Math.sqrt((a - 2) / (2 * alpha * beta - a));
        if (Math.min(alpha, beta) <= 1) {
            b = Math.max(1 / alpha, 1 / beta);
        }
        double c = alpha + 1 / b;
        double W = 0.0;
        boolean reject = true;
        while (reject) {
            double U1 = Math.random();
            double U2 = Math.random();
            double V = b * Math.log(U1 / (1 - U1));
            W = alpha * Math.exp(V);
            reject = a * Math.log(a / (beta + W)) + c * V - Math.log(4) < Math.log(U1 * U1 * U2);
        }
        return W / (beta + W);
    }

}
