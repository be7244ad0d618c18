/*
 * Recalls candidate materials for a slot, then picks one ranked entry. match totals slot-level
 * exposures, clicks and costs into one overall ctr and uc, builds each material's match info
 * through AlgUtils.fillData and adds a few low-exposure materials at random. It then queues the
 * other materials by score and drains each queue up to a fixed cap, using a shared ID set so no
 * material is added twice. Excellent materials go to a separate queue that is drained last. select
 * checks that its two lists describe the same materials before AlgUtils chooses one model entry.
 */
package cn.com.talrevex.nezha.alg.common.model.materialrecommend;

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

public class MaterialRec20 {

    private static final Logger logger = LoggerFactory.getLogger(MaterialRec20.class);

    //获取召回素材套餐
    public static List<MaterialMatchInfo> match(List<MaterialDataInfo> materialList, List<MaterialNormInfo> exScks) {

        double prob = Constant.PROB;
        double exposureThreshold = Constant.EXPOSURE_THRESHOLD;
        int topn = Constant.RECALL_TOPN_20;
        int exTopN = Constant.EXCELLENT_TOPN;

        // An empty list yields null rather than an empty result. This check also guarantees that
        // materialList.get(0) works later.
        if (materialList.size() == 0) {
            return null;
        }

        Queue<AlgUtils.MatchInfo> gCandisCTR = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
        Queue<AlgUtils.MatchInfo> sCandisCTR = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
        Queue<AlgUtils.MatchInfo> gCandisUC = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
        Queue<AlgUtils.MatchInfo> sCandisUC = new PriorityQueue<>(materialList.size(), AlgUtils.iComparator);
        Queue<AlgUtils.MatchInfo> normCandis = new PriorityQueue<>(exTopN, AlgUtils.normComparator);

        List<MaterialMatchInfo> result = new ArrayList<>();
        List<MaterialMatchInfo> sckModel = new ArrayList<>();

        //全局ctr和uc拿到
        double exposures = 0, clicks = 0, costs = 0;
        // Only slot values are totalled. For example, 1000 exposures, 20 clicks and cost 5000 give
        // ctr 0.02 and uc 5.0. Zero exposures give 0 for both instead of dividing by zero.
        for (MaterialDataInfo mat : materialList) {
            exposures += mat.getExposureCnt().getSlotVal();
            clicks += mat.getClickCnt().getSlotVal();
            costs += mat.getCost().getSlotVal();
        }
        double ctr = exposures > 0 ? clicks / exposures : 0;
        double uc = exposures > 0 ? costs / exposures : 0;

        //优质素材构造
        Map<Long, MaterialNormInfo> exHashMap = new HashMap<>();
        // A null exScks is allowed; with duplicate IDs, the later entry wins in the map.
        if (exScks != null) {
            for (MaterialNormInfo exSck : exScks) {
                exHashMap.put(exSck.getMaterialId(), exSck);
            }
        }

        Set<Long> sckIds = new HashSet<>(exHashMap.keySet());
        Set<Long> hisSckIds = new HashSet<>(materialList.stream().map(MaterialDataInfo::getMaterialId).collect(Collectors.toSet()));

        HashSet<Long> idset = new HashSet<>();
        for (MaterialDataInfo mat : materialList) {
            try {
                MaterialMatchInfo sckM = AlgUtils.fillData(mat, sckIds, exHashMap);
                sckM.setCtr(ctr);
                sckM.setUc(uc);
                sckModel.add(sckM);

                // Random pick: a material whose global exposure count is under 200 may be added
                // before any scoring happens.
                if (sckM.exposureCnt.getGlobalVal() < exposureThreshold) {
                    // 1000*60*60*24*3 is 259,200,000 ms, or three days, which still fits in an
                    // int.
                    if (System.currentTimeMillis() - mat.createTime < 1000 * 60 * 60 * 24 * 3) {
                        if (Math.random() < prob) {
                            result.add(sckM);
                            topn--;
                            idset.add(sckM.materialId);
                        }
                    } else {
                        // An older material needs the list to be longer than the remaining topn,
                        // and then passes with a chance of 0.1*0.001, one in ten thousand. topn is
                        // read only here, so each earlier addition makes this check easier to
                        // pass.
                        if (materialList.size() > topn && Math.random() < 0.1 * prob) {
                            result.add(sckM);
                            topn--;
                            idset.add(sckM.materialId);
                        }
                    }
                }

                //构造用于召回的候选列表
                double wctr = AlgUtils.getMatchScore(sckM.exposureCnt, sckM.clickCnt, 100d, 1000d, false);
                double wuc = AlgUtils.getMatchScore(sckM.exposureCnt, sckM.cost, 100d, 1000d, true);

                // Excellent materials go only to normCandis and skip the four ordinary queues,
                // though the random pick above may already have added them.
                if (sckM.isExcellent) {
                    AlgUtils.MatchInfo emi = new AlgUtils.MatchInfo();
                    emi.mat = sckM;
                    emi.score = sckM.score;
                    normCandis.add(emi);
                    continue;
                }

                AlgUtils.MatchInfo wctrm = new AlgUtils.MatchInfo();
                wctrm.mat = sckM;
                wctrm.score = wctr;
                gCandisCTR.add(wctrm);

                AlgUtils.MatchInfo wucm = new AlgUtils.MatchInfo();
                wucm.mat = sckM;
                wucm.score = wuc;
                gCandisUC.add(wucm);

                //召回策略2选1
                if (sckM.exposureCnt.getSlotVal() > 99 || sckM.clickCnt.getSlotVal() > 5) {
                    AlgUtils.MatchInfo uctrm = new AlgUtils.MatchInfo();
                    uctrm.mat = sckM;
                    uctrm.score = sckM.clickCnt.getSlotVal() / sckM.exposureCnt.getSlotVal();
                    sCandisCTR.add(uctrm);

                    AlgUtils.MatchInfo uckmi = new AlgUtils.MatchInfo();
                    uckmi.mat = sckM;
                    // Cost is divided by 100 times the exposures: cost 500 over 200 exposures
                    // scores 500 / 20000 = 0.025.
                    uckmi.score = sckM.cost.getSlotVal() / (100 * sckM.exposureCnt.getSlotVal());
                    sCandisUC.add(uckmi);
                }

            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }


        // The queues drain in this order: slot CTR, global CTR, global UC, slot UC, with ten polls
        // each. A polled ID that was already recalled still uses up one of the ten, so earlier
        // queues reduce what later ones add.
        for (int i = 0; i < Constant.RECALL_SCTR_TOPN && !sCandisCTR.isEmpty(); i++) {
            MaterialMatchInfo mat = sCandisCTR.poll().mat;
            if (!idset.contains(mat.materialId)) {
                result.add(mat);
                idset.add(mat.materialId);
                topn--;
            }
        }

        for (int i = 0; i < Constant.RECALL_GCTR_TOPN && !gCandisCTR.isEmpty(); i++) {
            MaterialMatchInfo mat = gCandisCTR.poll().mat;
            if (!idset.contains(mat.materialId)) {
                result.add(mat);
                idset.add(mat.materialId);
                topn--;
            }
        }

        for (int i = 0; i < Constant.RECALL_GUC_TOPN && !gCandisUC.isEmpty(); i++) {
            MaterialMatchInfo mat = gCandisUC.poll().mat;
            if (!idset.contains(mat.materialId)) {
                result.add(mat);
                idset.add(mat.materialId);
                topn--;
            }
        }

        for (int i = 0; i < Constant.RECALL_SUC_TOPN && !sCandisUC.isEmpty(); i++) {
            MaterialMatchInfo mat = sCandisUC.poll().mat;
            if (!idset.contains(mat.materialId)) {
                result.add(mat);
                idset.add(mat.materialId);
                topn--;
            }
        }


        // 优质召回
        if (exScks != null) {
            for (MaterialNormInfo exSck : exScks) {
                // A supplied material missing from the history gets a fresh match info, with app
                // and slot taken from the first list entry.
                if (!hisSckIds.contains(exSck.getMaterialId())) {
                    AlgUtils.MatchInfo mci = new AlgUtils.MatchInfo();
                    MaterialMatchInfo aim = new MaterialMatchInfo();
                    aim.setAppId(materialList.get(0).getAppId());
                    aim.setSlotId(materialList.get(0).getSlotId());
                    aim.setMaterialId(exSck.getMaterialId());

                    aim.setnCtr(exSck.getnCtr());
                    aim.setnPvCost(exSck.getnPvCost());
                    aim.setScore(exSck.getScore());
                    aim.setExcellent(true);

                    mci.score = exSck.getScore();
                    mci.mat = aim;
                    normCandis.add(mci);
                }
            }

            // Up to ten polls run in normComparator order, and an ID that was already recalled
            // still counts as a poll.
            for (int i = 0; i < exTopN && !normCandis.isEmpty(); i++) {
                AlgUtils.MatchInfo candisInfo = normCandis.poll();
                if (!idset.contains(candisInfo.mat.getMaterialId())){
                    result.add(candisInfo.mat);
                    idset.add(candisInfo.mat.getMaterialId());
                    topn--;
                }
            }
        }

        return result;
    }


    /**
     * Returns null unless both lists are non-empty, equal in size and hold the same material IDs;
     * otherwise returns one model entry chosen by AlgUtils.
     */
    public static MaterialRankInfo select(List<MaterialMatchInfo> matchInfos, List<MaterialRankInfo> materialModels) {


        Map<Long, Integer> sckEsModel = new HashMap<>();
        if (matchInfos.size() == 0 || materialModels.size() == 0) {
            return null;
        }

        if (matchInfos.size() != materialModels.size()) {
            return null;
        }

        // 素材id拿到 并排序  校验id一致性
        List<MaterialMatchInfo> matchInfoList =  matchInfos.stream()
                .sorted(Comparator.comparing(MaterialMatchInfo::getMaterialId).reversed())
                .collect(Collectors.toList());

        List<MaterialRankInfo> materialModelList = materialModels.stream()
                .sorted(Comparator.comparing(MaterialRankInfo::getMaterialId).reversed())
                .collect(Collectors.toList());

        // Both lists are sorted by ID descending, so equal IDs sit at equal indexes. For example,
        // match IDs {3,1} against models {3,2} fail at index 1 and return null.
        for (int i = 0; i < matchInfoList.size(); i++) {
            long intoMaterialId = matchInfoList.get(i).getMaterialId();
            long modelMaterailId = materialModelList.get(i).getMaterialId();
            if (intoMaterialId != modelMaterailId) {
                return null;
            }
        }

        // The same ris list goes to getSingleOptCandis and then to selectMultiOptInfo, so anything
        // the first call adds is seen by the second.
        List<RankInfo> ris = new ArrayList<>();
        List<MaterialRankInfo> mris = new ArrayList<>();
        mris = AlgUtils.getSingleOptCandis(ris, matchInfoList, materialModelList, Constant.ALG_CTR, 100, 100);
        AlgUtils.MaterialDetail md = AlgUtils.selectMultiOptInfo(ris, matchInfoList, materialModelList, Constant.ALG_CTR);
        // md.index refers to the ID-sorted list, not to the caller's original order.
        MaterialRankInfo mri = materialModelList.get(md.index);
        mri.strategyType = md.strategyType;
        return mri;

    }


}
