/*
 * Static entry point for correcting model predictions: each of the four methods passes its
 * CorrectionInfo, or list of them, straight to the method of the same name on ModelPredRectifier
 * and returns nothing itself.
 */
package cn.com.talrevex.nezha.alg.alg.alg;

import cn.com.talrevex.nezha.alg.alg.correct.ModelPredRectifier;
import cn.com.talrevex.nezha.alg.alg.vo.CorrectionInfo;

import java.util.List;

/**
 * 模型预估值 校正 算法类
 *
 */
public class ModelPreCorrectAlg {
    public static void getCorrectionFactor(CorrectionInfo advertCorrectionInfo) {
        ModelPredRectifier.getCorrectionFactor(advertCorrectionInfo);
    }

    public static void getCorrectionReconstructionFactor(CorrectionInfo advertCorrectionInfo) {
        ModelPredRectifier.getCorrectionReconstructionFactor(advertCorrectionInfo);
    }

    public static void getCorrectionFactor(List<CorrectionInfo> advertCorrectionInfoList) {
        ModelPredRectifier.getCorrectionFactor(advertCorrectionInfoList);
    }

    /**
     * Only this list form declares a checked Exception, so its callers must catch or rethrow
     * whatever ModelPredRectifier raises.
     */
    public static void getCorrectionReconstructionFactor(List<CorrectionInfo> advertCorrectionInfoList) throws Exception {
        ModelPredRectifier.getCorrectionReconstructionFactor(advertCorrectionInfoList);
    }
}
