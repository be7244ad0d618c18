/*
 * Computes ROC AUC from scores and labels, both per slot and as an unweighted mean across slots.
 * calSlotAuc groups the three parallel lists by slot into index-keyed score and label maps and
 * calls calAuc on each group. calAuc sorts a group by score and counts correctly ordered
 * positive/negative pairs in one pass.
 */
package cn.com.talrevex.nezha.compute.mllib.fm.ftrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.MutablePair;

public class computeAuc {

    /**
     * Lists of unequal length only print a message and return an empty map. The result holds one
     * AUC per slot plus the mean under "SAUC", which overwrites a slot of that name; if no slot
     * has a valid AUC, the mean is 0/0, which is NaN.
     */
    public static Map<String, Double> calSlotAuc(List<Double> preds, List<Integer> labels, List<String> slots) {
        Map<String, Double> aucMap = new HashMap<>();
        if (labels.size() == preds.size() && labels.size() == slots.size()) {
            long size = labels.size();
            System.out.println("data size: " + size);
            // 将正样本数据置为1
            List<Integer> labelsNew = new ArrayList<>();
            for (Integer label : labels) {
                // Labels above 1 are collapsed to 1, so calAuc can count positives by summing the
                // labels.
                if (label > 1) {
                    labelsNew.add(1);
                } else {
                    labelsNew.add(label);
                }
            }
            //获取分组数据
            Map<String, MutablePair<Map<Integer, Double>, Map<Integer, Integer>>> slotMap = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String slot = slots.get(i);
                MutablePair<Map<Integer, Double>, Map<Integer, Integer>> value =
                        slotMap.getOrDefault(slot, new MutablePair<>(new HashMap<>(), new HashMap<>()));
                value.left.put(i, preds.get(i));
                value.right.put(i, labelsNew.get(i));
                slotMap.put(slot, value);
            }
            // 分别计算每个分组的auc
            double slotAuc = 0;
            int slotNum = 0;
            for (Map.Entry<String, MutablePair<Map<Integer, Double>, Map<Integer, Integer>>> entry : slotMap.entrySet()) {

                MutablePair<Map<Integer, Double>, Map<Integer, Integer>> value = entry.getValue();

                double auc = calAuc(value.left, value.right, entry.getKey());
                aucMap.put(entry.getKey(), auc);
                if (!Double.isNaN(auc)) {
                    slotAuc += auc;
                    slotNum++;
                }
            }
            // Every slot weighs equally whatever its size; a slot with only one class has no AUC
            // (NaN) and is left out of the mean.
            aucMap.put("SAUC", slotAuc / slotNum);
            return aucMap;
        } else {
            System.out.println("wrong size !! ");
            return aucMap;
        }
    }

    public static double calAuc(Map<Integer, Double> predMap, Map<Integer, Integer> labelMap, String slotId) {
        Map<Integer, Double> predMap2 = new LinkedHashMap<>();
        // key index, value: predict
        int sum = labelMap.values().stream().reduce(Integer::sum).orElse(0); //how many positives are in the dataset.
        System.out.println("slotId: " + slotId + ", pos count : " + sum);

        // A group with no positives or no negatives gives total 0, so the result is 0.0/0, which
        // is NaN.
        long negCount = labelMap.size() - sum; //total - total of positive.
        long total = (sum) * (negCount);  //得到总的样本对。
        predMap.entrySet().stream().sorted(Map.Entry.comparingByValue())
                .forEachOrdered(e -> {
                    Double d = predMap2.put(e.getKey(), e.getValue());
                });

        // accumulateNeg counts negatives scored strictly below the current tie group; groupPos and
        // groupNeg count within that group.
        long accumulateNeg = 0L;
        double satisfierPair = 0.0;
        long groupPos = 0L;
        long groupNeg = 0L;
        Double groupScore = null;
        for (Map.Entry<Integer, Double> entry : predMap2.entrySet()) {
            Integer index = entry.getKey();
            int label = labelMap.get(index);
            // Pairs with tied scores count one half each, so the order within a tie does not matter.
            if (groupScore != null && groupScore.compareTo(entry.getValue()) != 0) {
                // For scores 0.2 (neg), 0.5 (pos), 0.5 (neg), 0.9 (pos), the 0.5 group adds 1·1 +
                // 0.5·1·1 = 1.5 and the 0.9 group adds 1·2 = 2, so the AUC is 3.5/(2·2) = 0.875.
                satisfierPair += groupPos * accumulateNeg + 0.5 * groupPos * groupNeg;
                accumulateNeg += groupNeg;
                groupPos = 0L;
                groupNeg = 0L;
            }
            groupScore = entry.getValue();
            if (label == 1) {
                groupPos++;
            } else {
                groupNeg++;
            }
        }
        // Closes the last tie group, which no later score triggers inside the loop.
        satisfierPair += groupPos * accumulateNeg + 0.5 * groupPos * groupNeg;
        return satisfierPair / total;
    }


}
