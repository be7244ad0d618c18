/*
 * Holds a resource slot's raw counts of bids, exposures, clicks, consumption and advertiser
 * launches, and derives ratios from them. Each static getStat method first checks the record with
 * isCostConfidence, which needs adxConsume scaled down by 10,000,000 to exceed 3000, and returns
 * null otherwise, so callers must handle null. Ratios go through MathUtil.division with three
 * decimal places. isImpConfidence is a separate gate on exposure count that none of the getters
 * here use.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

/**
 * @描述: 资源位统计信息
 */
@Data
public class AdxStatBaseDo {

    /**
     * 曝光日志 bid竞价次数
     */
    private Long bid;
    /**
     * 曝光日志 exp 最终曝光次数
     */
    private Long exp;
    /**
     * 点击次数
     */
    private Long click;
    /**
     * adx消耗
     */
    private Long adxConsume ;
    /**
     * 广告主消耗
     */
    private Long advertConsume ;
    /**
     * 广告主发射次数
     */
    private Long advertLaunch;
    /**
     * 广告主点击次数
     */
    private Long advertClick;

    public Double getAdxConsume2() {
        // Scales raw consumption down by 10,000,000; for example, 40,000,000,000 gives 4000, which
        // passes the 3000 threshold in isCostConfidence.
        return MathUtil.division(adxConsume,10000000D,3);
    }
    public Double getAdxConsume3() {
        // Scales by 10,000 instead; getStatCpm uses this as its numerator.
        return MathUtil.division(adxConsume,10000D,3);
    }

    /**
     * 判断资源位统计数据是否可信
     * @param adxStatBaseDo：统计数据
     * @return：是否可信
     *
     * 以adx消耗为校验条件，折算后的消耗大于3000认为可信
     */
    public static boolean isCostConfidence(AdxStatBaseDo adxStatBaseDo) {
        boolean ret = false;
        // Short-circuit order means getAdxConsume2 is reached only when the record and its
        // adxConsume are both non-null.
        if (adxStatBaseDo != null && adxStatBaseDo.getAdxConsume() != null && adxStatBaseDo.getAdxConsume2() > 3000D) {
            ret = true;
        }
        return ret;
    }

    /**
     * 按曝光次数判断资源位统计数据是否可信
     * @param adxStatBaseDo：统计数据
     * @return：是否可信
     */
    public static boolean isImpConfidence(AdxStatBaseDo adxStatBaseDo) {
        boolean ret = false;
        // The test is strictly greater, so exactly 1000 exposures is not confident.
        if (adxStatBaseDo != null && adxStatBaseDo.getExp() != null && adxStatBaseDo.getExp() > 1000L) {
            ret = true;
        }
        return ret;
    }

    /**
     * 获取统计点击率
     */
    public static Double getStatCtr(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (isCostConfidence(adxStatBaseDo)) {
            // Clicks per exposure; for example, 50 clicks over 2000 exposures gives 0.025.
            ret = MathUtil.division(adxStatBaseDo.getClick(), adxStatBaseDo.getExp(),3);
        }
        return ret;
    }

    /**
     * 获取统计发射数
     */
    public static Double getStatLaunchPv(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (isCostConfidence(adxStatBaseDo)) {
            // Advertiser launches per click.
            ret = MathUtil.division(adxStatBaseDo.getAdvertLaunch(), adxStatBaseDo.getClick(),3);
        }
        return ret;
    }

    /**
     * 获取统计ARPU（单次发射消耗）
     */
    public static Double getStatArpu(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (isCostConfidence(adxStatBaseDo)) {
            // Advertiser consumption per advertiser launch.
            ret = MathUtil.division(adxStatBaseDo.getAdvertConsume(), adxStatBaseDo.getAdvertLaunch(),3);
        }
        return ret;
    }

    /**
     * 获取统计曝光成本
     */
    public static Double getStatCpm(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (isCostConfidence(adxStatBaseDo)) {
            // Consumption scaled by 10,000, divided by exposures.
            ret = MathUtil.division(adxStatBaseDo.getAdxConsume3(), adxStatBaseDo.getExp(),3);
        }
        return ret;
    }

    /**
     * 获取统计点击价值
     */
    public static Double getStatClickValue(AdxStatBaseDo adxStatBaseDo) {
        Double ret = null;
        if (isCostConfidence(adxStatBaseDo)) {
            // Advertiser consumption per click.
            ret = MathUtil.division(adxStatBaseDo.getAdvertConsume(), adxStatBaseDo.getClick(),3);
        }
        return ret;
    }
}
