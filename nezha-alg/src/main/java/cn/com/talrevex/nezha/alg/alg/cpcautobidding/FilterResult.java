package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import lombok.Data;

/**
 * Result of the negative-tag filter: the cost growth ratio and the give-up probability factor.
 */
@Data
public class FilterResult {
    Double costRatio;
    Double giveupFactor;
}
