/*
 * Holds an isotonic calibration model: a sorted array of boundary inputs paired with an equally
 * long array of mapped outputs, plus the Redis key naming that stores it per slot, experiment and
 * advert. valid() should run after the arrays are set, because calibrateRatio binary-searches
 * boundaries and is only correct when that array is sorted. calibrateRatio maps an input through
 * the points, interpolating linearly between neighbours and clamping at both ends. calibrate then
 * turns the mapped value into a multiplier on the input.
 */
package cn.com.talrevex.nezha.alg.alg.correct;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import lombok.Data;

import java.util.Arrays;

@Data
public class IsotonicCalibrator {
    private final static String redisKeyPrefix = "NZ_CALIBRATION";

    /**
     * 目标转化数（正样本数）
     */
    private long targetConvertCount;

    private String dim;

    private String redisKey;

    private String updateTime;

    /**
     * 分位边界
     */
    private double[] boundaries;
    private double[] predictions;

    private Double lowerBound;
    private Double upperBound;

    public static String getModelRedisKey(Long slotId, Long advertId){
        return getModelRedisKey(slotId, null, advertId);
    }

    public static String getModelRedisKey(Long slotId, String abTestId, Long advertId){
        String slotAlgPrefix = AdBidParamsDo.concatSlotAlgPrefix(slotId, abTestId);
        return getModelRedisKeyWithSlotAlgPrefix(slotAlgPrefix, advertId);
    }

    /**
     * Builds the key from the widest scope down. A null prefix gives just NZ_CALIBRATION whatever
     * the advert, a null advert gives NZ_CALIBRATION_<prefix>, and with both present prefix P and
     * advert 7 give NZ_CALIBRATION_P_7.
     */
    public static String getModelRedisKeyWithSlotAlgPrefix(String slotAlgPrefix, Long advertId){
        if(slotAlgPrefix == null){
            return redisKeyPrefix;
        }
        if(advertId == null){
            return redisKeyPrefix + "_" + slotAlgPrefix;
        }
        return redisKeyPrefix + "_"+ slotAlgPrefix + "_" + advertId;
    }

    /**
     * 校验数据单调性
     * @throws RuntimeException
     */
    public void valid() throws RuntimeException{
        int sizeB = boundaries.length;
        int sizeP = predictions.length;
        if (sizeB != sizeP) {
            throw new RuntimeException("the length of boundaries and predictions must be same");
        }

        for (int i = 1; i < boundaries.length; i++) {
            if (boundaries[i - 1] > boundaries[i]) {
                throw new RuntimeException("Isotonic need monotone boundaries and predictions");
            }
        }
        for (int i = 1; i < predictions.length; i++) {
            if (predictions[i - 1] > predictions[i]) {
                throw new RuntimeException("Isotonic need monotone boundaries and predictions");
            }
        }
    }

    /**
     * 随机点线性插值
     * @param x1 边界点x1
     * @param y1 边界点y1
     * @param x2 边界点x2
     * @param y2 边界点y2
     * @param x 随机点x
     * @return
     */
    private double linearInterpolation(double x1, double y1, double x2, double y2, double x){
        return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
    }

    /**
     * 映射值计算
     *
     * @return
     */
    public double calibrateRatio(double testData) {
        // Example: boundaries [0.1, 0.2, 0.4], predictions [0.05, 0.1, 0.3], input 0.3.
        // binarySearch returns -3 and insertIndex is 2, so the result interpolates between (0.2,
        // 0.1) and (0.4, 0.3) to 0.2. An exact hit gives foundIndex ≥ 0 and a negative
        // insertIndex, so the clamp checks below only fire on misses.
        int foundIndex = Arrays.binarySearch(boundaries, testData);
        int insertIndex = -foundIndex - 1;

        // A miss below the first boundary (binarySearch -1) or above the last (-length-1) clamps
        // to the first or last prediction, so predictions must be non-empty.
        if (insertIndex == 0) {
            return predictions[0];
        } else if (insertIndex == boundaries.length) {
            return predictions[predictions.length - 1];
        }
        if (foundIndex < 0) {
            // 数据点不在分位点上，则计算为相邻分位点插值
            return linearInterpolation(boundaries[insertIndex - 1], predictions[insertIndex - 1], boundaries[insertIndex], predictions[insertIndex], testData);
        } else {
            // 直接复用， 精确分位点没有插值问题
            return predictions[foundIndex];
        }
    }

    /**
     * 实际校正值：映射值除以输入值，输出校正倍率
     */
    public double calibrate(double testData){
        // With the example above, 0.2 / 0.3 gives a ratio of about 0.667.
        double rawOutput = calibrateRatio(testData);
        // 防止除数为0，分母加一个极小值
        return rawOutput / (testData + 1e-12);
    }
}
