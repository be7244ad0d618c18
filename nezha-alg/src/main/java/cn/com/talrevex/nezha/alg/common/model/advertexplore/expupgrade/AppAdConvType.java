/*
 * Holds exposure, click and conversion counts with preCtrSum and preCvrSum totals.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore.expupgrade;

import lombok.Data;

@Data
public class AppAdConvType {
    Long expCnt;
    Long clickCnt;
    Long convCnt;

    Double preCtrSum;

    Double preCvrSum;
}
