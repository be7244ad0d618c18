/*
 * Holds an activity id, source type and an eCPM table. Lookups rebuild the table's string key from
 * their three arguments.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityParams {
    private Long activityId;
    private String activitySourceType;

    //key:actid_type_slotId value:ecpm
    private Map<String, Double> ecpmStat = new HashMap<>();


    //---------------------------------------------------------------------------------------------------
    // getter
    //---------------------------------------------------------------------------------------------------

    private Double getEcpm(Long activityId, String activitySourceType, Long slotId) {
        // Example: 12, "A" and 3 give the key "12_A_3". A null argument shows up as the text
        // "null".
        String key = activityId + "_" + activitySourceType + "_" + slotId;
        return ecpmStat.get(key);
    }

}
