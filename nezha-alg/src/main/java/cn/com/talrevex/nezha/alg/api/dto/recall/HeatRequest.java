package cn.com.talrevex.nezha.alg.api.dto.recall;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;
import java.util.Map;

/**
 * Request of the Heat recall channel: the precomputed scores read from Redis, by Redis key.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HeatRequest extends RecallChannelRequest {

    private static final long serialVersionUID = 1L;

    private Map<String, List<HeatRedisDTO>> redisMap;
}
