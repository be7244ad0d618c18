package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import lombok.Data;

/**
 * Result of the CPC auto-bidding step: the rank-score and cost-per-convert bias ratios and the updated factor.
 */
@Data
public class CpcAutoBiddingResult {
    Double rankScroreRatio;
    Double costConvert;
    Double cpcAutoBiddingFactor;
}
