/*
 * Holds a slot's share rate, fee type and per-advert share rates, all stored as percentages. The
 * two static helpers turn these into fractions for price calculation and absorb null input, so
 * callers need no checks of their own.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdxDirecetlySlotDo {

    /**
     * 分成比例 例如:80.0 80%
     */
    private Double shareRate;


    /**
     * 广告计费类型
     */
    private Integer feeType;


    /**
     * 广告id->分成比例
     */
    private Map<Long, Double> advertShareRateMap;


    // region 数处理函数


    /**
     * 获取计算价格中压价的系数，如果没有兜底为1
     */
    public static double getShareRate(final AdxDirecetlySlotDo adxDirecetlySlotDo) {
        // With no object or no rate the result is 1.0, so nothing is discounted; a rate of 80.0
        // gives 0.8.
        double ret = 1.0;
        if (adxDirecetlySlotDo != null && adxDirecetlySlotDo.shareRate != null) {
            ret = adxDirecetlySlotDo.shareRate / 100;
        }
        return ret;
    }

    /**
     * 获取广告->分成比例映射。返回值已除以100
     *
     * @param adxDirecetlySlotDo
     */
    public static Map<Long, Double> getAdvertShareRateMap(final AdxDirecetlySlotDo adxDirecetlySlotDo) {
        // A fresh map is built and returned, never null, and the stored map is left as it was.
        Map<Long, Double> ret = new HashMap<>();
        if (adxDirecetlySlotDo != null
                && AssertUtil.isAllNotEmpty(adxDirecetlySlotDo, adxDirecetlySlotDo.advertShareRateMap)) {
            adxDirecetlySlotDo.advertShareRateMap.forEach((final Long adId, final Double shareRate) -> {
                // Adverts whose rate is null are left out instead of being mapped to null, so {7:
                // 50.0, 9: null} gives {7: 0.5}.
                if (shareRate != null) {
                    ret.put(adId, shareRate / 100);
                }
            });
        }
        return ret;
    }

    // endregion 数处理函数

}
