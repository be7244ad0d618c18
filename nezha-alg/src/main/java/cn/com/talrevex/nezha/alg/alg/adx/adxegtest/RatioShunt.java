/*
 * Picks one value from a weighted set. createRatioShuntTree turns each entry's ratio into a
 * running-sum key in a TreeMap. ratioShunt reduces a number into the range from 0 up to fullRatio
 * and returns the value at the smallest key at or above it. randomRatioShunt draws that number
 * from a shared Random. A fullRatio of zero or below falls back to 100, and an empty or null tree
 * yields an empty Optional.
 */
package cn.com.talrevex.nezha.alg.alg.adx.adxegtest;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.TreeMap;
import java.util.function.Function;

import org.apache.commons.collections.CollectionUtils;

public class RatioShunt {
    public static final Random RANDOM = new Random();
    private static final int DEF_FULL_RATIO = 100;

    /**
     * The full ratio is normalised before nextInt, so nextInt never gets zero or a negative bound.
     */
    public static <T> Optional<T> randomRatioShunt(int fullRatio, TreeMap<Integer, T> ratioShuntTree) {
        fullRatio = switchFullRatio(fullRatio);
        return ratioShunt(RANDOM.nextInt(fullRatio), fullRatio, ratioShuntTree);
    }

    /**
     * 比例分流
     *
     * @param shuntVal
     * @param fullRatio
     * @param ratioShuntTree
     * @param <T>
     * @return
     */
    public static <T> Optional<T> ratioShunt(int shuntVal, int fullRatio, TreeMap<Integer, T> ratioShuntTree) {
        if (isEmpty(ratioShuntTree)) {
            return Optional.empty();
        }
        shuntVal = Math.abs(shuntVal);
        fullRatio = switchFullRatio(fullRatio);
        // Example: ratios 30 and 50 give keys 29 and 79. With fullRatio 100, shuntNum 0–29 picks
        // the first value and 30–79 the second. 80–99 has no ceiling entry, so the result is
        // empty.
        final int shuntNum = shuntVal % fullRatio;
        Map.Entry<Integer, T> entry = ratioShuntTree.ceilingEntry(shuntNum);
        return (Objects.isNull(entry)
                ? Optional.empty()
                : Optional.ofNullable(entry.getValue()));
    }

    //  转换满分
    private static int switchFullRatio(int fullRatio) {
        return fullRatio <= 0 ? DEF_FULL_RATIO : fullRatio;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 生成比例红黑树
     *
     * @param shuntEntrys
     * @param getRatioFuc
     * @return
     */
    public static <U, T> TreeMap<Integer, T> createRatioShuntTree(Collection<U> shuntEntrys, Function<U, Integer> getRatioFuc, Function<U, T> getValueFuc) {
        if (CollectionUtils.isEmpty(shuntEntrys)) {
            return new TreeMap<>();
        }
        // Starting at -1 makes each key the last slot of its band, so a first ratio r covers 0 to
        // r-1.
        int currentKey = -1;
        TreeMap<Integer, T> ratioTree = new TreeMap<>();
        for (U entry : shuntEntrys) {
            Integer ratio = getRatioFuc.apply(entry);
            // Null and non-positive ratios add no key, so those entries can never be picked.
            if (Objects.nonNull(ratio) && ratio > 0) {
                currentKey += ratio;
                ratioTree.put(currentKey, getValueFuc.apply(entry));
            }
        }
        return ratioTree;
    }

    public static <T> TreeMap<Integer, T> createRatioShuntTree(Collection<T> shuntEntrys, Function<T, Integer> getRatioFuc) {
        // The entry itself is used as the value stored in the tree.
        return createRatioShuntTree(shuntEntrys, getRatioFuc, (entry) -> entry);
    }
}
