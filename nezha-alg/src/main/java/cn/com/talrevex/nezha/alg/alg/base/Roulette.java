package cn.com.talrevex.nezha.alg.alg.base;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Roulette-wheel selection: draws one key at random with probability proportional to its
 * weight.
 */
public class Roulette {

    private Roulette() {
    }

    /**
     * Draws a key in proportion to its weight; null, negative and NaN weights count as 0. When
     * every weight is 0 one key is drawn uniformly. A null or empty map gives null.
     */
    public static <K> K doubleMap(Map<K, Double> weightMap) {
        if (weightMap == null || weightMap.isEmpty()) {
            return null;
        }
        double sum = 0.0;
        for (Double w : weightMap.values()) {
            sum += weight(w);
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        if (sum <= 0.0) {
            int pick = random.nextInt(weightMap.size());
            for (K key : weightMap.keySet()) {
                if (pick-- == 0) {
                    return key;
                }
            }
        }
        double point = random.nextDouble() * sum;
        K last = null;
        for (Map.Entry<K, Double> e : weightMap.entrySet()) {
            double w = weight(e.getValue());
            if (w <= 0.0) {
                continue;
            }
            last = e.getKey();
            point -= w;
            if (point < 0.0) {
                return last;
            }
        }
        return last;
    }

    private static double weight(Double w) {
        return (w == null || w.isNaN() || w < 0.0) ? 0.0 : w;
    }
}
