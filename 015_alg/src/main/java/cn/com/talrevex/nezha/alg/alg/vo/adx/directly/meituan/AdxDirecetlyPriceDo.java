package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

/**
 * Lombok generates the accessors; the static helper below tolerates a null argument.
 */
@Data
public class AdxDirecetlyPriceDo {

    /**
     * 广告计划id
     */
    private Long advertId;

    /**
     * 创意id
     */
    private Long materialId;

    /**
     * 广告主分成比例 例如:100.00
     */
    private Double advShareRate;

    /**
     * 广告主出价
     */
    private Double advPrice;

    /*
     * ctr
     * */
    private Double ctr;

    /**
     * 返回adx结果:取整后价格 单位元
     */
    private Double adxPrice;

    /**
     * roi 修正系数 返回结果
     */
    private Double roiFactor;


    // region 数处理函数


    /**
     * 获取广告主的share rate，如果没有则返回null
     *
     * @param adxDirecetlyPriceDo
     */
    public static Double getShareRate(final AdxDirecetlyPriceDo adxDirecetlyPriceDo) {
        Double ret = null;
        if (adxDirecetlyPriceDo != null && adxDirecetlyPriceDo.getAdvShareRate() != null) {
            // Converts a percentage to a fraction, e.g. 80.0 becomes 0.8. Unlike the slot
            // variants, a missing object or rate yields null rather than 1, so callers must handle
            // null.
            ret = adxDirecetlyPriceDo.getAdvShareRate() / 100;
        }
        return ret;
    }

    // endregion 数处理函数
}
