/*
 * Selects a material ID for two strategies, either by a uniformly random pick from the caller's
 * current IDs or by recommendation. It writes the ID and a branch flag into a new
 * MaterialIDselectReturnDo. Both entry methods share one flag scheme: "6" all inputs null, "5"
 * null input object, "3" null recommendation list, "2" first recommended ID not current, "0"
 * weighted draw chose random, "1" recommendation used, "4" exception. Strategy one returns the
 * first recommended ID directly. Strategy two hands the ranking to returnpredictandstatics, whose
 * failures come back unchecked and land in the "4" branch. main runs strategy one on three sample
 * IDs.
 */
package cn.com.talrevex.nezha.alg.alg.material;

import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialDataParams1;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectDo;
import cn.com.talrevex.nezha.alg.alg.vo.material.MaterialIDselectReturnDo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

public class MaterialIDSelectTest3 {
    public static void main(String[] args) {
        // Every random fallback draws from this list, so it has to be non-null and non-empty.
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
        // 134351 leads the recommendation and is in the current list, so main exercises the
        // weighted draw. With strategy-one weight 0.2, 20 of the 100 possible draws give a random
        // ID with "0" and the other 80 give 134351 with "1".
        List<Long> alist = new ArrayList<Long>();
        alist.add(134351l);
        alist.add(1344334351l);
        materialIDselect.setOneMaterialIds(alist);
        MaterialIDselectReturnDo returnrestult = getStrategyOneResultNew(currentMaterialIds, materialIDselect);
        System.out.println("返回结果" + returnrestult);
    }


    /**
     * Only the first element of oneMaterialIds is read; later entries never influence the choice.
     */
    public static MaterialIDselectReturnDo getStrategyOneResultNew(List<Long> currentMaterialIds, MaterialIDselectDo materialIDselect) {
        MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
        if (materialIDselect != null) {
            // The "6" branch needs all nine fields null, including ones only strategy two uses.
            // Setting any single weight is enough to enter the try.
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
                        // An empty list throws IndexOutOfBoundsException, which is handled below
                        // as flag "4".
                        Long recmaterialIdTOP1 = oneMaterialIds.get(0);
                        // true计算随机数 false 随机流量
                        boolean same = currentMaterialIds.contains(recmaterialIdTOP1);
                        if (same) {
                            // Converts the weight to a whole percentage by truncation, e.g. 0.2
                            // gives 20 and 0.259 gives 25. A null weight fails unboxing and yields
                            // "4". A weight of 0 or less never draws random, and one of 1.0 or
                            // more always does.
                            int randomWeight = (int) (materialIDselect.getStrategyOneRandomWeight() * 100);
                            Random r = new Random();
                            // Values run from 1 to 100, so exactly randomWeight of them satisfy
                            // the test below.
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
                    // The fallback needs a usable current list. If that list caused the exception,
                    // this call throws again and nothing is returned.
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
     * Uniform random strategy-one pick with the caller's flag. An empty list makes nextInt throw
     * IllegalArgumentException, and a null list throws NullPointerException.
     */
    public static void goRandom1(List<Long> currentMaterialIds, MaterialIDselectReturnDo materialreturn, String materialFlag) {
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyOneRecmaterialId(materialId);
        materialreturn.setRandom1(materialFlag);
    }

    /**
     * Counterpart of goRandom1 that writes the strategy-two ID. Both helpers write the same
     * random1 flag field.
     */
    public static void goRandom2(List<Long> currentMaterialIds,
                                 MaterialIDselectReturnDo materialreturn, String materialFlag) {
        Random random = new Random();
        int n = random.nextInt(currentMaterialIds.size());
        Long materialId = currentMaterialIds.get(n);
        materialreturn.setStrategyTwoRecmaterialId(materialId);
        materialreturn.setRandom1(materialFlag);
    }

    /**
     * Sets only the strategy-two ID and flag, with the same branch order and flags as
     * getStrategyOneResultNew.
     */
    public static MaterialIDselectReturnDo getStrategyTwoResultNew(List<Long> currentMaterialIds, MaterialIDselectDo materialIDselect) {
        MaterialIDselectReturnDo materialreturn = new MaterialIDselectReturnDo();
        if (materialIDselect != null) {
            if (materialIDselect.getCtrcvrlists() == null && materialIDselect.getOneMaterialIds() == null && materialIDselect.getTwoMaterialIds() == null &&
                    materialIDselect.getStrategyOneRandomWeight() == null && materialIDselect.getStrategyOneStatisticWeight() == null &&
                    materialIDselect.getStrategyTwoStatisticandWeight() == null && materialIDselect.getStrategyTwoRandomWeight() == null && materialIDselect.getStrategyTwoPredictWeight() == null &&
                    materialIDselect.getStrategyTwoStatisticWeight() == null) {
                //参数都为null，随机流量
                String materialFlag = "6";
                goRandom2(currentMaterialIds, materialreturn, materialFlag);
            } else {
                try {
                    List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
                    if (twoMaterialIds != null) {
                        // The membership test looks at the first recommended ID only. The ranking
                        // that follows may still pick a different ID from twoMaterialIds.
                        Long recmaterialIdTOP1 = twoMaterialIds.get(0);
                        boolean same = currentMaterialIds.contains(recmaterialIdTOP1);
                        if (same) {
                            //推荐素材在当前素材里
                            int randomWeight = (int) (materialIDselect.getStrategyTwoRandomWeight() * 100);
                            Random r = new Random();
                            int randINT = r.nextInt(100) + 1;
                            // true 随机流量，false返回预估和ctrcvr的综合得分高的
                            if (randINT <= randomWeight) {
                                //随机流量
                                String materialFlag = "0";
                                goRandom2(currentMaterialIds, materialreturn, materialFlag);
                            } else {
                                //返回预估和ctrcvr的综合得分高的
                                returnpredictandstatics(materialIDselect, materialreturn, currentMaterialIds);
                            }
                        } else {
                            //推荐素材不在当前素材里面
                            String materialFlag = "2";
                            goRandom2(currentMaterialIds, materialreturn, materialFlag);
                        }
                    } else {
                        //推荐一款为null，则随机流量
                        String materialFlag = "3";
                        goRandom2(currentMaterialIds, materialreturn, materialFlag);
                    }
                } catch (Exception e) {
                    //出现异常，随机流量
                    String materialFlag = "4";
                    goRandom2(currentMaterialIds, materialreturn, materialFlag);
                    // For ranking failures the trace is printed twice: once inside
                    // returnpredictandstatics and once here.
                    e.printStackTrace();
                }
            }
        } else {
            //入参为null，随机流量
            String materialFlag = "5";
            goRandom2(currentMaterialIds, materialreturn, materialFlag);
        }
        return materialreturn;
    }

    /**
     * Sets the top-scoring ID among ctrcvrlists entries also in twoMaterialIds and currentMaterialIds,
     * with flag "1".
     * With no match, a null list or a null weight it prints the trace and rethrows unchecked.
     */
    public static void returnpredictandstatics(MaterialIDselectDo materialIDselect, MaterialIDselectReturnDo
            materialreturn, List<Long> currentMaterialIds) {
        try {
            Double strategyTwoPredictWeight = materialIDselect.getStrategyTwoPredictWeight();
            Double strategyTwoStatisticWeight = materialIDselect.getStrategyTwoStatisticWeight();
            List<Long> twoMaterialIds = materialIDselect.getTwoMaterialIds();
            // An entry must pass both membership filters. A null currentMaterialIds throws
            // NullPointerException inside the stream, and that is rethrown like any other failure.
            List<MaterialDataParams1> ctrcvrlists = materialIDselect.getCtrcvrlists();
            // 按统计ctrcvr与预估ctr*cvr的加权得分降序排列，取得分最高的素材
            List<Long> twoMaterialIdsSorted = ctrcvrlists.stream().filter(x -> twoMaterialIds.contains(x.getMaterialId())
                    && currentMaterialIds.contains(x.getMaterialId())).
                    sorted(new Comparator<MaterialDataParams1>() {
                        @Override
                        public int compare(MaterialDataParams1 o1, MaterialDataParams1 o2) {
                            // Score = ctrcvr × statistic weight + (predicted ctr × predicted cvr)
                            // × predict weight, with missing metrics as 0.0. With weights 0.3 and
                            // 0.7, ctrcvr 0.04, ctr 0.05, cvr 0.1 gives 0.012 + 0.0035 = 0.0155.
                            // Ctrcvr 0.01, ctr 0.1, cvr 0.3 gives 0.003 + 0.021 = 0.024, which
                            // wins.
                            Double a1 = (o1.getPredictCtrOnline() == null ? 0.0 : o1.getPredictCtrOnline()) * (o1.getPredictCvrOnline() == null ? 0.0 : o1.getPredictCvrOnline());
                            Double a2 = (o2.getPredictCtrOnline() == null ? 0.0 : o2.getPredictCtrOnline()) * (o2.getPredictCvrOnline() == null ? 0.0 : o2.getPredictCvrOnline());
                            Double ctrcvr1 = o1.getCtrcvr() == null ? 0.0 : o1.getCtrcvr();
                            Double ctrcvr2 = o2.getCtrcvr() == null ? 0.0 : o2.getCtrcvr();
                            // Both weights are unboxed inside each comparison, so a null weight
                            // throws only when the sort compares two entries.
                            Double compare1 = ctrcvr1 * strategyTwoStatisticWeight + a1 * strategyTwoPredictWeight;
                            Double compare2 = ctrcvr2 * strategyTwoStatisticWeight + a2 * strategyTwoPredictWeight;
                            // This compares in ascending order; the reversed() wrapper makes the
                            // stream descending so the best entry lands at index 0. Equal scores
                            // stay in ctrcvrlists order because the sort is stable.
                            return compare1.compareTo(compare2);
                        }
                    }.reversed()).map(x -> x.getMaterialId()).collect(Collectors.toList());
            // With no matching entry the list is empty and get(0) throws before anything is
            // written. That is why the caller's catch can fill both fields itself.
            Long recmaterialId = twoMaterialIdsSorted.get(0);
            materialreturn.setStrategyTwoRecmaterialId(recmaterialId);
            materialreturn.setRandom1("1");
        } catch (Exception e) {
            e.printStackTrace();
            // Wrapping the exception in a RuntimeException carries it, with the original as its
            // cause, to the caller's catch (Exception) and its "4" fallback.
            throw new RuntimeException(e);
        }
    }
}
