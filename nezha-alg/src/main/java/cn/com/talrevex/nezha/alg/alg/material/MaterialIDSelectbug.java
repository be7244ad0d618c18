/*
 * Picks one recommended material id from currentMaterialIds for each of two strategies and records
 * in random1 how it was chosen: "0" for a deliberate random draw, "1" for a strategy pick, "2" for
 * a random fallback. When a strategy's own id list overlaps the current ids, a configured
 * probability decides on a random draw. Otherwise strategy one takes the first overlapping id and
 * strategy two ranks the overlapping ids through returnpredictandstatics. No configuration, no id
 * list, no overlap or any exception leads to the fallback draw. Every draw needs a non-empty
 * currentMaterialIds, since nextInt(0) throws IllegalArgumentException.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialDataParams1;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MaterialIDSelectbug {
    public static MaterialIDselectReturnDo getStrategyOneResultNew(List<Long> currentMaterialIds, MaterialIDselectDo materialIDselect) {

        MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
        if (materialIDselect != null) {
            try {
                List<Long> oneMaterialIds = materialIDselect.getOneMaterialIds();
                if (oneMaterialIds != null) {
                    // disjoint is true when the lists share no id, so same being false means at
                    // least one strategy-one id is currently available.
                    boolean same = Collections.disjoint(oneMaterialIds, currentMaterialIds);
                    if (!same) {
                        // The weight acts as a probability: 0.3 becomes 30, and randINT falls in
                        // 1..100, so the random branch runs for 30 of 100 values. A weight of 0
                        // never draws at random, and 1.0 or above always does.
                        int randomWeight = (int) (materialIDselect.getStrategyOneRandomWeight() * 100);
                        Random r = new Random();
                        int randINT = r.nextInt(100) + 1;
                        if (randINT <= randomWeight) {
                            //随机推荐
                            goRandom2(currentMaterialIds, materialreturn); //设置random为0,代表从当前素材库随机选取一个推荐素材
                        } else { //是同一个
                            // Takes the first id of the strategy list that is in the current
                            // list (one is, since the two overlap).
                            Long recmaterialId = oneMaterialIds.stream().filter(currentMaterialIds::contains).findFirst().get();
                            materialreturn.setStrategyOneRecmaterialId(recmaterialId);
                            materialreturn.setRandom1("1");
                        }
                    } else {

                        goRandom1(currentMaterialIds, materialreturn);
                    }
                } else {
                    goRandom1(currentMaterialIds, materialreturn);
                }
            } catch (Exception e) {

                // Any exception in the block above, such as one from a getter, is replaced by a
                // fallback draw; the trace is printed only after that draw succeeds.
                goRandom1(currentMaterialIds, materialreturn);
                e.printStackTrace();
            }
        } else {
            // Even with no configuration, the caller still gets a recommendation, from a uniform
            // draw.
            goRandom1(currentMaterialIds, materialreturn);
        }
        return materialreturn;

    }

    public static void goRandom2(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
        Random random = new Random();
        // Uniform choice over list positions; only the strategy-one id and the flag are set on
        // materialreturn, and its other fields are left as they were.
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyOneRecmaterialId(materialId);
        materialreturn.setRandom1("0");
    }

    public static void goRandom1(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
        Random random = new Random();
        // Same uniform draw as goRandom2, but flagged "2" to mark a fallback rather than a chosen
        // random pick.
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyOneRecmaterialId(materialId);
        materialreturn.setRandom1("2");
    }

    public static void goRandom3(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        // Same draw as goRandom2, but the id is stored as the strategy-two recommendation.
        materialreturn.setStrategyTwoRecmaterialId(materialId);
        materialreturn.setRandom1("0");
    }

    public static void goRandom4(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn) {
        Random random = new Random();
        // Strategy-two fallback draw, flagged "2".
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyTwoRecmaterialId(materialId);
        materialreturn.setRandom1("2");
    }

    public static MaterialIDselectReturnDo getStrategyTwoResultNew(List<Long> currentMaterialIds, MaterialIDselectDo materialIDselect) {
        MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
        if (materialIDselect != null) {
            try {
                List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
                if (twoMaterialIds != null) {
                    boolean same = Collections.disjoint(twoMaterialIds, currentMaterialIds);
                    if (!same) {
                        // Same probability rule as strategy one, using the strategy-two weight:
                        // 0.25 lets 25 of the 100 possible values take the random branch.
                        int randomWeight = (int) (materialIDselect.getStrategyTwoRandomWeight() * 100);
                        Random r = new Random();
                        int randINT = r.nextInt(100) + 1;
                        if (randINT <= randomWeight) {
                            //随机推荐
                            goRandom3(currentMaterialIds, materialreturn);
                        } else {
                            // Failures inside this call are rethrown there and caught below, which
                            // falls back to goRandom4.
                            returnpredictandstatics(materialIDselect, materialreturn, currentMaterialIds);
                        }

                    } else {
                        goRandom4(currentMaterialIds, materialreturn);

                    }
                } else {

                    goRandom4(currentMaterialIds, materialreturn);
                }
            } catch (Exception e) {
                // Catches the RuntimeException that returnpredictandstatics throws when it cannot
                // rank, along with any other failure, and falls back to a uniform draw flagged
                // "2".
                goRandom4(currentMaterialIds, materialreturn);
                e.printStackTrace();
            }
        } else {
            goRandom4(currentMaterialIds, materialreturn);
        }
        return materialreturn;
    }

    /**
     * Ranks the strategy-two ids present in ctrcvrlists and currentMaterialIds by a weighted score
     * and keeps the best.
     * The score is ctrcvr * statisticWeight + ctr * cvr * predictWeight, with a null metric
     * counted as 0.0. For example, ctrcvr 0.02, ctr 0.1, cvr 0.3 and both weights 0.5 give 0.01 +
     * 0.015 = 0.025.
     */
    public static void returnpredictandstatics(MaterialIDselectDo materialIDselect, MaterialIDselectReturnDo materialreturn, List<Long> currentMaterialIds) {
        try {
            Double strategyTwoPredictWeight = materialIDselect.getStrategyTwoPredictWeight();
            Double strategyTwoStatisticWeight = materialIDselect.getStrategyTwoStatisticWeight();
            List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
            List<MaterialDataParams1> ctrcvrlists = materialIDselect.getCtrcvrlists();
            // Only entries whose id is in both the strategy-two list and the current list are
            // ranked; the comparator recomputes both scores on every comparison, and reversed()
            // puts the highest score first. A null ctrcvrlists throws here, and null weights throw
            // once two entries are compared.
            List<Long> twoMaterialIdsSorted = ctrcvrlists.stream().filter(x -> twoMaterialIds.contains(x.getMaterialId()) && currentMaterialIds.contains(x.getMaterialId())).sorted(new Comparator<MaterialDataParams1>() {
                @Override
                public int compare(MaterialDataParams1 o1, MaterialDataParams1 o2) {
                    Double a1 = ((o1.getPredictCtrOnline() == null) ? 0.0 : o1.getPredictCtrOnline()) * ((o1.getPredictCvrOnline() == null) ? 0.0 : o1.getPredictCvrOnline());
                    Double a2 = ((o2.getPredictCtrOnline() == null) ? 0.0 : o2.getPredictCtrOnline()) * ((o2.getPredictCvrOnline() == null) ? 0.0 : o2.getPredictCvrOnline());
                    Double ctrcvr1 = (o1.getCtrcvr() == null) ? 0.0 : o1.getCtrcvr();
                    Double ctrcvr2 = (o2.getCtrcvr() == null) ? 0.0 : o2.getCtrcvr();
                    Double compare1 = ctrcvr1 * strategyTwoStatisticWeight + a1 * strategyTwoPredictWeight;
                    Double compare2 = ctrcvr2 * strategyTwoStatisticWeight + a2 * strategyTwoPredictWeight;
                    return compare1.compareTo(compare2);
                }
            }.reversed()).map(x -> x.getMaterialId()).collect(Collectors.toList());
            // If no listed entry matches a strategy-two id, get(0) throws. The exception is
            // caught and rethrown to the caller.
            Long recmaterialId = twoMaterialIdsSorted.get(0);
            materialreturn.setStrategyTwoRecmaterialId(recmaterialId);
            materialreturn.setRandom1("1");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets getStrategyTwoResultNew see the failure and pick its fallback;
            // materialreturn is left unchanged, because both setters come after the step that can
            // fail.
            throw new RuntimeException(e);
        }
    }
}
