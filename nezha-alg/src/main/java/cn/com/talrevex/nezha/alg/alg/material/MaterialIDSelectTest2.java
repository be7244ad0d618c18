/*
 * Chooses one material ID from the caller's current list, either at random or by recommendation,
 * for two strategies. It records the choice in a new MaterialIDselectReturnDo together with a
 * string flag naming the branch that decided it. Strategy one returns the first ID of
 * oneMaterialIds unless a weighted draw, a missing or non-current recommendation, or an exception
 * sends it to goRandom1. Strategy two ranks ctrcvrlists entries by a weighted score through
 * returnpredictandstatics and falls back to goRandom3 or goRandom4. The helpers all write into the
 * result object they are given, so its flag is whatever the last writer stored. main runs strategy
 * one on three sample IDs and prints the result.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialDataParams1;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MaterialIDSelectTest2 {
    public static void main(String[] args) {
        // Sample pool of three IDs. Every fallback picks uniformly from this list, so it has to be
        // non-null and non-empty.
        List<Long> currentMaterialIds = new ArrayList<>();
        currentMaterialIds.add(134351l);
        currentMaterialIds.add(94584l);
        currentMaterialIds.add(124400l);
        Long[] longArr = new Long[currentMaterialIds.size()];
        currentMaterialIds.toArray(longArr);
        System.out.println("222222" + longArr);
        MaterialIDselectDo materialIDselect = new MaterialIDselectDo();
        materialIDselect.setStrategyOneRandomWeight(0.2);
        materialIDselect.setStrategyTwoRandomWeight(0.2);
        materialIDselect.setStrategyOneStatisticWeight(0.8);
        materialIDselect.setStrategyTwoStatisticandWeight(0.8);
        materialIDselect.setStrategyTwoStatisticandWeight(0.3);
        materialIDselect.setStrategyTwoPredictWeight(0.7);
        // The first entry, 134351, is in the current list, so the call below takes the weighted
        // draw. With weight 0.2, 20 of the 100 possible draws give a random ID with flag "0" and
        // the other 80 give 134351 with flag "1". Strategy one never reads the second ID.
        List<Long> alist = new ArrayList<Long>();
        alist.add(134351l);
        alist.add(1344334351l);
        materialIDselect.setOneMaterialIds(alist);
        MaterialIDselectReturnDo returnrestult = getStrategyOneResultNew(currentMaterialIds, materialIDselect);
        System.out.println("返回结果" + returnrestult);
    }

    /**
     * Flags: "6" when every field of materialIDselect is null, "5" when materialIDselect itself is
     * null, "3" when oneMaterialIds is null, "2" when its first ID is not in currentMaterialIds,
     * "0" when the draw picks random, "1" when the first ID is returned, and "4" when anything in
     * the try throws. Only index 0 of oneMaterialIds is ever considered.
     */
    public static MaterialIDselectReturnDo getStrategyOneResultNew(List<Long> currentMaterialIds, MaterialIDselectDo materialIDselect) {
        MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
        if (materialIDselect != null) {
            // Flag "6" needs all nine fields null, including the ones only strategy two uses. A
            // single non-null field sends control into the try block.
            if (materialIDselect.getCtrcvrlists() == null && materialIDselect.getOneMaterialIds() == null && materialIDselect.getTwoMaterialIds() == null &&
                    materialIDselect.getStrategyOneRandomWeight() == null && materialIDselect.getStrategyOneStatisticWeight() == null &&
                    materialIDselect.getStrategyTwoStatisticandWeight() == null && materialIDselect.getStrategyTwoRandomWeight() == null && materialIDselect.getStrategyTwoPredictWeight() == null &&
                    materialIDselect.getStrategyTwoStatisticWeight() == null) {
                //参数都为null，随机流量
                String materialFlag = "6";
                goRandom1(currentMaterialIds, materialreturn, materialFlag);
            } else {
                try {
                    List<Long> oneMaterialIds = materialIDselect.getOneMaterialIds();
                    if (oneMaterialIds != null) {
                        // An empty list throws IndexOutOfBoundsException here, and the catch turns
                        // that into flag "4".
                        Long recmaterialIdTOP1 = oneMaterialIds.get(0);
                        // true计算随机数 false 随机流量
                        boolean same = currentMaterialIds.contains(recmaterialIdTOP1);
                        if (same) {
                            // Scales the weight to a percentage and truncates it: 0.2 gives 20 and
                            // 0.255 gives 25. A null weight throws on unboxing and ends in flag
                            // "4". A weight of 0 or less never picks random, and one of 1.0 or
                            // more always does.
                            int randomWeight = (int) (materialIDselect.getStrategyOneRandomWeight() * 100);
                            Random r = new Random();
                            // randINT is uniform over 1..100, so the test below holds for exactly
                            // randomWeight of the 100 values.
                            int randINT = r.nextInt(100) + 1;
                            // true 随机流量，false返回第一款素材
                            if (randINT <= randomWeight) {
                                //随机流量
                                String materialFlag = "0";
                                goRandom1(currentMaterialIds, materialreturn, materialFlag);
                            } else {
                                //返回第一款素材
                                materialreturn.setStrategyOneRecmaterialId(recmaterialIdTOP1);
                                materialreturn.setRandom1("1");
                            }
                        } else {
                            //推荐素材不在当前素材里面
                            String materialFlag = "2";
                            goRandom1(currentMaterialIds, materialreturn, materialFlag);
                        }
                    } else {
                        //传入素材为null，则随机流量
                        String materialFlag = "3";
                        goRandom1(currentMaterialIds, materialreturn, materialFlag);
                    }
                } catch (Exception e) {
                    //出现异常的情况下随机流量
                    String materialFlag = "4";
                    // If currentMaterialIds is itself null or empty, this fallback throws too, and
                    // the exception leaves the method.
                    goRandom1(currentMaterialIds, materialreturn, materialFlag);
                    e.printStackTrace();
                }
            }
        } else {
            //入参都为null，随机流量
            String materialFlag = "5";
            goRandom1(currentMaterialIds, materialreturn, materialFlag);
        }
        return materialreturn;
    }

    /**
     * Stores a uniformly random element as the strategy-one ID along with the given flag. nextInt
     * throws IllegalArgumentException on an empty list, and a null list throws
     * NullPointerException.
     */
    public static void goRandom1(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn, String materialFlag) {
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyOneRecmaterialId(materialId);
        materialreturn.setRandom1(materialFlag);
    }

    /**
     * Strategy-two random pick with flag "0", used when the weighted draw chooses random traffic.
     * It needs a non-empty list, like goRandom1.
     */
    public static void goRandom3(List<Long> currentMaterialIds,
                                 MaterialIDselectReturnDo materialreturn) {
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyTwoRecmaterialId(materialId);
        materialreturn.setRandom1("0");
    }

    /**
     * Strategy-two random pick with flag "2". It is the shared fallback for no overlap, a null
     * twoMaterialIds, a null materialIDselect, an exception and a failed ranking.
     */
    public static void goRandom4(List<Long> currentMaterialIds,
                                 MaterialIDselectReturnDo materialreturn) {
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyTwoRecmaterialId(materialId);
        materialreturn.setRandom1("2");
    }

    /**
     * Unlike strategy one, this method has no all-fields-null check: a null twoMaterialIds leads
     * to goRandom4 whatever the other fields hold.
     */
    public static MaterialIDselectReturnDo getStrategyTwoResultNew(List<Long> currentMaterialIds, MaterialIDselectDo materialIDselect) {
        MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
        // 随机数随机流量，随机数返回预估和ctrcvr的综合得分高的
        if (materialIDselect != null) {
            try {
                List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
                if (twoMaterialIds != null) {
                    // disjoint is true when no ID is shared. So same == false means at least one
                    // of twoMaterialIds is current, not necessarily the first.
                    boolean same = Collections.disjoint(twoMaterialIds, currentMaterialIds);
                    if (same == false) {
                        //推荐素材在当前素材里
                        int randomWeight = (int) (materialIDselect.getStrategyTwoRandomWeight() * 100);
                        Random r = new Random();
                        int randINT = r.nextInt(100) + 1;
                        // true 随机流量，false返回预估和ctrcvr的综合得分高的
                        if (randINT <= randomWeight) {
                            //随机流量
                            goRandom3(currentMaterialIds, materialreturn);
                        } else {
                            //返回预估和ctrcvr的综合得分高的
                            returnpredictandstatics(materialIDselect, materialreturn, currentMaterialIds);
                        }
                    } else {
                        //推荐素材不在当前素材里面
                        goRandom4(currentMaterialIds, materialreturn);
                    }
                } else {
                    //推荐一款为null，则随机流量
                    goRandom4(currentMaterialIds, materialreturn);
                }
            } catch (Exception e) {
                //出现异常，随机流量
                goRandom4(currentMaterialIds, materialreturn);
                // returnpredictandstatics catches its own scoring exceptions and falls back to
                // goRandom4 itself. This catch therefore covers only the draw and the overlap
                // test.
                e.printStackTrace();
            }
        } else {
            //入参为null，随机流量
            goRandom4(currentMaterialIds, materialreturn);
        }
        return materialreturn;
    }


    /**
     * Picks the highest weighted score among ctrcvrlists entries whose ID is in twoMaterialIds and,
     * when given, in currentMaterialIds. No match, a null list or a null weight ends in the catch
     * with nothing set, or with a random current ID when currentMaterialIds is given.
     */
    public static void returnpredictandstatics(MaterialIDselectDo materialIDselect, MaterialIDselectReturnDo
            materialreturn) {
        // Passing null switches off the current-list filter, so any ID from twoMaterialIds may be
        // chosen.
        returnpredictandstatics(materialIDselect, materialreturn, null);
    }

    private static void returnpredictandstatics(MaterialIDselectDo materialIDselect, MaterialIDselectReturnDo
            materialreturn, List<Long> currentMaterialIds) {
        try {
            Double strategyTwoPredictWeight = materialIDselect.getStrategyTwoPredictWeight();
            Double strategyTwoStatisticWeight = materialIDselect.getStrategyTwoStatisticWeight();
            List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
            // The stream keeps entries whose ID is in twoMaterialIds and, unless
            // currentMaterialIds is null, in currentMaterialIds too. An overlap found by disjoint
            // does not guarantee a match, because no ctrcvrlists entry may carry the shared ID.
            List<MaterialDataParams1> ctrcvrlists = materialIDselect.getCtrcvrlists();
            // 按统计ctrcvr与预估ctr*cvr的加权得分降序排列，取得分最高的素材
            List<Long> twoMaterialIdsSorted = ctrcvrlists.stream().filter(x -> twoMaterialIds.contains(x.getMaterialId())
                    && (currentMaterialIds == null || currentMaterialIds.contains(x.getMaterialId()))).
                    sorted(new Comparator<MaterialDataParams1>() {
                        @Override
                        public int compare(MaterialDataParams1 o1, MaterialDataParams1 o2) {
                            // Score = ctrcvr × statistic weight + predicted ctr × predicted cvr ×
                            // predict weight, with each null metric counted as 0.0. With weights
                            // 0.3 and 0.7, ctrcvr 0.05, ctr 0.1, cvr 0.2 scores 0.015 + 0.014 =
                            // 0.029. Ctrcvr 0.02, ctr 0.2, cvr 0.3 scores 0.006 + 0.042 = 0.048
                            // and ranks first.
                            Double a1 = (o1.getPredictCtrOnline() == null ? 0.0 : o1.getPredictCtrOnline()) * (o1.getPredictCvrOnline() == null ? 0.0 : o1.getPredictCvrOnline());
                            Double a2 = (o2.getPredictCtrOnline() == null ? 0.0 : o2.getPredictCtrOnline()) * (o2.getPredictCvrOnline() == null ? 0.0 : o2.getPredictCvrOnline());
                            Double ctrcvr1 = o1.getCtrcvr() == null ? 0.0 : o1.getCtrcvr();
                            Double ctrcvr2 = o2.getCtrcvr() == null ? 0.0 : o2.getCtrcvr();
                            // The weights are unboxed inside each comparison, so a null weight
                            // throws only when the sort compares entries.
                            Double compare1 = ctrcvr1 * strategyTwoStatisticWeight + a1 * strategyTwoPredictWeight;
                            Double compare2 = ctrcvr2 * strategyTwoStatisticWeight + a2 * strategyTwoPredictWeight;
                            // The reversed() wrapper turns this ascending comparison into
                            // descending order, so index 0 holds the highest score. Ties keep
                            // their ctrcvrlists order because sorted is stable on this ordered
                            // stream.
                            return compare1.compareTo(compare2);
                        }
                    }.reversed()).map(x -> x.getMaterialId()).collect(Collectors.toList());
            // An empty result throws IndexOutOfBoundsException before either field is set.
            Long recmaterialId = twoMaterialIdsSorted.get(0);
            materialreturn.setStrategyTwoRecmaterialId(recmaterialId);
            materialreturn.setRandom1("1");
        } catch (Exception e) {
            if (currentMaterialIds != null) {
                // Only the call from getStrategyTwoResultNew supplies a list to fall back on.
                goRandom4(currentMaterialIds, materialreturn);
            }
            e.printStackTrace();
        }
    }
}
