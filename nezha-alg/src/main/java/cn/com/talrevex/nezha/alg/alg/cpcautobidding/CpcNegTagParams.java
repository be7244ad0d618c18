package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import lombok.Data;

/**
 * Tuning parameters of the negative-tag give-up factor update.
 */
@Data
public class CpcNegTagParams {
    Double totalLearnRate;
    Double giveUpLowerLimit;
    Double giveUpUpperLimit;
    Double ratioLimit;
}
