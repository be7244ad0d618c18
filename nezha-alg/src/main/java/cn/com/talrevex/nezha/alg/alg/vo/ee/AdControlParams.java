/*
 * Holds per-ad, per-slot control settings for explore/exploit and traffic handling, with Lombok
 * generating accessors for the instance fields; the only logic is getExploreFactor, which turns
 * the EE fields into an optional random bid multiplier.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ee;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

/**
 * @ClassName AdControlParams
 */
@Data
public class AdControlParams {

    private Long advertId;
    private  Long slotId;
    private String appGroup;
    // ee
    private Boolean isColdStart;
    private Boolean isEE;
    private Double eeFactor;
    private Double eeRatio;
    private Double eeFactor2;
    private Boolean isQiliang;
    private Double qlFactor;
    private Double stableFactor1;
    private Double stableFactor2;
    private Double stableFactor3;
    private Double adAvgCPC;
    private Double slotAvgCPC;
    private static double slotProtectProbs = 0.5;


    private String updateTime;

    /**
     * Returns null unless isEE is true, all three of eeRatio, eeFactor and eeFactor2 are set, and
     * the random draw succeeds; each call draws anew, so repeated calls can differ. Example:
     * eeFactor 1.2 and eeFactor2 1.1 give 1.32 before bounding.
     */
    public Double getExploreFactor(){
        Double ret = null;
        if (isEE != null && isEE) {
            if (eeRatio != null && eeFactor != null && eeFactor2 != null) {
                // explore only for a random share of requests given by eeRatio
                if (Math.random() < eeRatio) {
                    double factor = eeFactor * eeFactor2;
                    // keep the factor within [1.0, 1.5]
                    factor = MathUtil.stdwithBoundary(factor, 1.0, 1.5);
                    ret = factor;
                }
            }
        }

        return ret;
    }
}
