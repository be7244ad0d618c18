/*
 * Lombok-generated accessors carry exploration settings, and getExploreFactor turns them into a
 * random per-call multiplier that is null unless exploration applies.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ee;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class AdControlParams {
    private Long advertId;
    private Long slotId;
    private String appGroup;

    private Boolean isColdStart;    // 是否是冷启广告

    private Boolean isEE;           // 是否需要流量探索
    private Double eeFactor;        // 流量探索系数
    private Double eeRatio;         // 流量探索比例
    private Double eeFactor2;

    private Boolean isQiliang;
    private Double qlFactor;

    private Double adAvgCPC;        // 广告平均cpc
    private Double slotAvgCPC;      // 代码位平均cpc

    private static double slotProtectProbs = 0.5;    // 代码位保量概率
    private String updateTime;

    public Double getExploreFactor() {
        Double ret = null;
        // All four settings must be non-null and isEE true, or the result stays null.
        if (isEE != null && isEE && eeRatio != null && eeFactor != null && eeFactor2 != null) {
            // Each call draws anew, so with eeRatio 0.2 about one call in five returns a factor.
            if (Math.random() < eeRatio) {
                // For example eeFactor 1.2 and eeFactor2 1.1 give 1.32 before the bounds step.
                double factor = eeFactor * eeFactor2;
                factor = MathUtil.stdwithBoundary(factor, 1.0, 1.5);
                ret = factor;
            }
        }
        return ret;
    }
}
