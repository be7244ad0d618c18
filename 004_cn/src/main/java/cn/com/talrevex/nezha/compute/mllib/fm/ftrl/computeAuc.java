package cn.com.talrevex.nezha.compute.mllib.fm.ftrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.MutablePair;

public class computeAuc {

    /**
     * Per-slot AUC over parallel lists, where index i links a prediction, a label and a slot. The
     * map also gets key "SAUC", the unweighted mean over slots, so a slot named "SAUC" is
     * overwritten.
     */
    public static Map<String, Double> calSlotAuc(List<Double> preds, List<Integer> labels, List<String> slots) {
        Map<String, Double> aucMap = new HashMap<>();
        // Mismatched lengths give an empty map, not an exception.
        if (labels.size() != preds.size() || labels.size() != slots.size()) {
            System.out.println("wrong size !! ");
            return aucMap;
        }
        long size = labels.size();
        System.out.println("data size: " + size);


        List<Integer> labels_new = new ArrayList<>();
        for (Integer l : labels) {
            // Labels above 1 count as a single positive.
            if (l > 1) {
                labels_new.add(1);
            } else {
                labels_new.add(l);
            }
        }

        // 按不同slot切分为MAP
        Map<String, MutablePair<Map<Integer, Double>, Map<Integer, Integer>>> slotMap = new HashMap<>();
        for (int i = 0; i< size; i++){
            String slot = slots.get(i);
            // getOrDefault does not store the fresh default pair, hence the put below.
            MutablePair<Map<Integer, Double>, Map<Integer, Integer>> value = slotMap.getOrDefault(slot, new MutablePair<>(new HashMap<>(), new HashMap<>()));
            value.left.put(i, preds.get(i));
            value.right.put(i, labels_new.get(i));
            slotMap.put(slot, value);
        }

        double sum = 0;
        int slotNum = 0;
        for (Map.Entry<String, MutablePair<Map<Integer, Double>, Map<Integer, Integer>>> entry : slotMap.entrySet()) {
            MutablePair<Map<Integer, Double>, Map<Integer, Integer>> value = entry.getValue();
            // 计算auc并排序
            double auc = calAuc(value.left, value.right, entry.getKey());
            aucMap.put(entry.getKey(), auc);
            // a slot with only one class has no AUC (NaN) and is left out of the mean
            if (!Double.isNaN(auc)) {
                sum += auc;
                slotNum++;
            }
        }
        // With no slot that has an AUC (empty input among them), this is zero over zero and stores NaN.
        aucMap.put("SAUC", sum / slotNum);
        return aucMap;
    }


    /**
     * Rank-based AUC. Predictions are sorted ascending, and each positive scores the negatives
     * already passed. E.g. neg 0.1, pos 0.3, neg 0.5, pos 0.9 gives (1+2)/(2*2) = 0.75. A pair
     * with equal predictions counts one half. A slot holding only one class yields NaN.
     */
    public static double calAuc(Map<Integer, Double> predMap, Map<Integer, Integer> labelMap, String slotId) {

        Map<Integer, Double> predMap2 = new LinkedHashMap<>();
        int sum = labelMap.values().stream().reduce(Integer::sum).orElse(0);
        System.out.println("slotId: " + slotId + ", pos count : " + sum);
        long negCount = labelMap.size() - sum;
        long total = sum * negCount;
        predMap.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEachOrdered(e -> {
            Double d = predMap2.put(e.getKey(), e.getValue());
        });
        long accumulateNeg = 0;
        double satisfierPair = 0;
        long groupPos = 0;
        long groupNeg = 0;
        Double groupScore = null;
        for (Map.Entry<Integer, Double> entry : predMap2.entrySet()) {
            Integer index = entry.getKey();
            int label = labelMap.get(index);
            if (groupScore != null && groupScore.compareTo(entry.getValue()) != 0) {
                satisfierPair = satisfierPair + groupPos * accumulateNeg + 0.5 * groupPos * groupNeg;
                accumulateNeg = accumulateNeg + groupNeg;
                groupPos = 0;
                groupNeg = 0;
            }
            groupScore = entry.getValue();
            if (label == 1) {
                groupPos = groupPos + 1;
            } else {
                groupNeg = groupNeg + 1;
            }
        }
        satisfierPair = satisfierPair + groupPos * accumulateNeg + 0.5 * groupPos * groupNeg;
        return satisfierPair / total;
    }

}
