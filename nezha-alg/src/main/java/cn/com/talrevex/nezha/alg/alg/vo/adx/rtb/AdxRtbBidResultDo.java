/*
 * Carries one RTB bid result as a serializable Lombok data object: strategy, level, algorithm
 * price and CPC, plus predicted, statistical and combined CTR and launch-PV values and click-value
 * factors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb;

import java.io.Serializable;

import lombok.Data;

@Data
public class AdxRtbBidResultDo implements Serializable {
    private String strategy;
    private String level;
    private Long adxAlgoPrice;
    private Long cpc;   //cpc价格

    private String adxControlInfo;
    private Double predClickValue;
    private Integer clickValueLevel;
    private Double clickValueRectifyFactor;
    private Double factor;
    private Double preCtr;
    private Double statCtr;
    private Double ctr;
    private Double preLaunchPv;
    private Double statLaunchPv;
    private Double launchPv;
    private Double clickValue;
    private Double arpu;
}
