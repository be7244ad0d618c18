package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import lombok.Data;

/**
 * Tuning parameters of the CPC auto-bidding factor update (suffix 1: auto-bidding type 1, suffix 2: type 2), read from JSON.
 */
@Data
public class CpcAutoBiddingParams {
    Double totalLearnRate1;
    Double fatorLowerLimit1;
    Double fatorUpperLimit1;
    Double rankScroreRatioLimit1;
    Double costConvertLimit;
    Double totalLearnRate2;
    Double fatorLowerLimit2;
    Double fatorUpperLimit2;
    Double rankScroreRatioLimit2;
}
