/*
 * Stores landing page factors in a map keyed by joined advert, landing page, slot, app trade and
 * front page ids. getFactor only reads and returns null when the key is missing, while
 * getLandpageSubParams first stores an empty entry.
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class LandpageParams {
    public Long advertId;
    /**
     * key:advertId_landpageId_slotId_appPkgTrade2_frontpageId
     */
    public Map<String, LandpageSubParams> fatorMap = new HashMap<String, LandpageSubParams>();
    public Double[] weight = new Double[]{2.0, 1.0};

    public LandpageSubParams getFactor(Long advertId, Long landpageId, Long slotId, String appPkgTrade2, Long frontpageId){
        // A null id joins as "null": advert 1, landpage 2, slot null, trade "a", frontpage 5 gives
        // key "1_2_null_a_5".
        String key = advertId + "_" + landpageId + "_" + slotId + "_" + appPkgTrade2 + "_" + frontpageId;
        return fatorMap.get(key);
    }

    public LandpageSubParams getLandpageSubParams(Long advertId, Long landpageId, Long slotId, String appPkgTrade2, Long frontpageId){
        String key = advertId + "_" + landpageId + "_" + slotId + "_" + appPkgTrade2 + "_" + frontpageId;
        if(!fatorMap.containsKey(key)){
            fatorMap.put(key, new LandpageSubParams());
        }
        return fatorMap.get(key);
    }
}
