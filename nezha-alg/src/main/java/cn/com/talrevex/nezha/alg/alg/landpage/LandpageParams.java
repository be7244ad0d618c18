/*
 * Stores per-advert tuning state: a map from a five-part composite key to mutable
 * LandpageSubParams, plus six default weights that sum to 1.00. Keys are built by joining advert,
 * landing page, slot, app-package trade and front page with underscores, and a null part becomes
 * the text "null".
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import lombok.Data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 落地页超参数
 */
@Data
public class LandpageParams {
    public Long        advertId;
    public Map<String, LandpageSubParams> fatorMap = new HashMap<>();
    public Number[] weight = {0.15, 0.25, 0.25, 0.12, 0.12, 0.11};

    /**
     * Read-only lookup with the same key format: returns null when no entry exists and never adds
     * to the map.
     */
    public LandpageSubParams getFactor(Long advertId,Long landpageId,Long slotId,String appPkgTrade,Long frontpageId){
        String key = advertId + "_" + landpageId + "_" + slotId + "_" + appPkgTrade + "_" + frontpageId;
        return fatorMap.get(key);
    }

    /**
     * Get-or-create: on a miss it stores a fresh LandpageSubParams with defaults, then returns
     * that same instance, so later changes by the caller stay in the map.
     */
    public LandpageSubParams getLandpageSubParams(Long advertId,Long landpageId,Long slotId,String appPkgTrade,Long frontpageId){
        String key = advertId + "_" + landpageId + "_" + slotId + "_" + appPkgTrade + "_" + frontpageId;
        if (!fatorMap.containsKey(key)) {
            fatorMap.put(key,new LandpageSubParams());
        }
        return fatorMap.get(key);
    }
}
