package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashMap;

/**
 * Explore decision for one orientation package: the reason (a ReasonType name mapped to its
 * evidence) and, for explored packages only, the bid factor.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExploreResult {
    private Long advertId;
    private Long orientationId;
    private HashMap<String, Object> reason;
    private Double factor;
}
