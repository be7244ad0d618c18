/*
 * Extends RecallChannelRequest with one map from string keys to lists of score records.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import java.util.List;
import java.util.Map;

public class AppIndustryGeneralRequest extends RecallChannelRequest {

    /**
     * Null until setRedisMap is called; the getter returns that same map.
     */
    private Map<String, List<AppIndustryGeneralRedisDTO>> redisMap;

    public void setRedisMap(Map<String, List<AppIndustryGeneralRedisDTO>> redisMap){
        this.redisMap = redisMap;
    }

    public Map<String, List<AppIndustryGeneralRedisDTO>> getRedisMap() {
        return this.redisMap;
    }

}
