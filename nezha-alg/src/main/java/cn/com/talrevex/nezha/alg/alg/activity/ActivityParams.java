/*
 * Stores ActivitySubParams per activity, dsm2A, slot and app package trade, keyed by those four
 * values joined with underscores.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class ActivityParams {
    public Long slotId;
    public Map<String, ActivitySubParams> fatorMap = new HashMap<>();
    public double weight = 0;
    /**
     * Read-only lookup that returns null when absent; activity 31184, dsm2A 1, slot 422622, trade
     * "1" looks up "31184_1_422622_1", and a null part shows as "null" in the key.
     */
    public ActivitySubParams getFactor(Long activityId, Long dsm2A, Long slotId, String appPkgTrade2) {
        String key = activityId + "_" + dsm2A + "_" + slotId + "_" + appPkgTrade2;
        return fatorMap.get(key);
    }
    /**
     * Inserts an empty ActivitySubParams on first use and returns the stored instance, so callers
     * fill it in place.
     */
    public ActivitySubParams getActivitySubParams(Long activityId, Long dsm2A, Long slotId, String appPkgTrade2) {
        String key = activityId + "_" + dsm2A + "_" + slotId + "_" + appPkgTrade2;
        if (!fatorMap.containsKey(key)) {
            fatorMap.put(key, new ActivitySubParams());
        }
        return fatorMap.get(key);
    }
}
