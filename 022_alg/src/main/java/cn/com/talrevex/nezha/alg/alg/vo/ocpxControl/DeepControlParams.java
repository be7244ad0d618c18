/*
 * Holds deep-conversion control parameters and turns them into a deep factor. The stored
 * statistical factor is returned as is, or, when every merge input is present, it is blended with
 * a factor predicted from fees and a predicted CVR. Lombok @Data supplies the accessors that the
 * static helpers read.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ocpxControl;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class DeepControlParams {

    // 深度统计因子
    private Double deepFactor;

    // 预估因子的置信权重
    private Double confWeight;

    // 预估因子与统计因子的合并权重
    private Double preMergeWeight;

    // 预估因子相对统计因子的上界倍数
    private Double preMergeDiffU;

    // 预估因子相对统计因子的下界倍数
    private Double preMergeDiffL;

    // 控制类型
    private Integer controlType;

    // 广告位维度统计深度转化率
    private Double slotStatDcvr;

    // pk维度统计深度转化率
    private Double pkStatDcvr;

    // 更新时间
    private String updateTime;


    public static Double getDeepFactor(DeepControlParams deepParams) {
        Double deepFactor = null;
        if (deepParams != null) {
            deepFactor = deepParams.getDeepFactor();
        }
        return deepFactor;
    }


    /**
     * Returns null when there are no params or no stored factor. Returns the stored factor when
     * any merge input fails AssertUtil.isAllNotEmpty, and the blend otherwise. Example: deepFee
     * 200, aFee 100 and preCVR 0.6 give 1.2; confWeight 0.5 pulls that to 1.1; then with
     * statFactor 1.0 and preMergeWeight 0.5, an unchanged bound step yields 1.05.
     */
    public static Double getDeepFactor(DeepControlParams deepParams, Long deepFee, Long aFee, Double preCVR) {
        Double deepFactor = null;
        // 深度factor为空，不设置
        if (deepParams == null || deepParams.getDeepFactor() == null) {
            return deepFactor;
        }
        // 默认取统计因子
        deepFactor = deepParams.getDeepFactor();

        // 初始化
        Integer controlType = deepParams.getControlType();
        Double confWeight = deepParams.getConfWeight();
        Double preMergeWeight = deepParams.getPreMergeWeight();
        Double preMergeDiffU = deepParams.getPreMergeDiffU();
        Double preMergeDiffL = deepParams.getPreMergeDiffL();
        if (AssertUtil.isAllNotEmpty(confWeight, controlType, preCVR, deepFee, aFee,
                preMergeWeight, preMergeDiffU, preMergeDiffL)) {
            Double statFactor = deepParams.getDeepFactor();
            // Casting to double avoids integer division, so an aFee of zero yields Infinity or NaN
            // rather than an exception.
            Double preFactor = ((double) deepFee) * preCVR / (double) aFee;
            preFactor = 1D + confWeight * (preFactor - 1D);
            preFactor = MathUtil.stdwithBoundary(preFactor, statFactor * preMergeDiffL, statFactor * preMergeDiffU);
            deepFactor = preMergeWeight * preFactor + (1D - preMergeWeight) * statFactor;
            deepFactor = MathUtil.formatDouble(deepFactor, 5);
        }
        return deepFactor;
    }


    public static void main(String args) {
        new DeepControlParams();
    }


    public DeepControlParams() {

    }


}
