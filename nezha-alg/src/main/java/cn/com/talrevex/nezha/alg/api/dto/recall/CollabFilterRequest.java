/*
 * Collaborative-filtering recall request holding lists of CollabFilterRedisDTO score records
 * grouped by a string key.
 */
package cn.com.talrevex.nezha.alg.api.dto.recall;

import java.util.List;
import java.util.Map;

public class CollabFilterRequest extends RecallChannelRequest {

    private Map<String, List<CollabFilterRedisDTO>> redisMap;

    public void setRedisMap(Map<String, List<CollabFilterRedisDTO>> redisMap) {
        this.redisMap = redisMap;
    }

    public Map<String, List<CollabFilterRedisDTO>> getRedisMap() {
        return redisMap;
    }
}
