/*
 * Holds raw ADX delivery counters (bids, exposures, clicks, ADX and advertiser spend, launches,
 * advertiser clicks) and derives ratio statistics from them. Each static stat method returns null
 * unless isCostConfidence passes, meaning ADX spend divided by 10000000 exceeds 3000. When it
 * passes, the method divides two counters through MathUtil.division with 3 as the last argument.
 * getAdxConsume2 feeds that threshold, while getAdxConsume3, scaled by 10000 instead, is the CPM
 * numerator.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import lombok.Data;

@Data
public class AdxStatBaseDo {
    /**
     * Bid请求
     */
    private Long bid;
    /**
     * Exp
     */
    private Long exp;
    /**
     * Click
     */
    private Long click;

    /**
     * Adx花费
     */
    private Long adxConsume;
    /**
     * 广告主花费
     */
    private Long advertConsume;
    /**
     * 广告主轰炸次数
     */
    private Long advertLaunch;
    /**
     * 广告主点击
     */
    private Long advertClick;

    /**
     * Raw ADX spend divided by 10000000; isCostConfidence compares this value against 3000.
     */
    public Double getAdxConsume2() {
        return MathUtil.division(adxConsume, 10000000D, 3);
    }
    /**
     * Same spend divided by 10000 instead; getStatCpm uses it as the numerator.
     */
    public Double getAdxConsume3() {
        return MathUtil.division(adxConsume, 10000D, 3);
    }
    public static boolean isCostConfidence(AdxStatBaseDo data) {
        boolean ret = false;
        if (data != null) {
            // Checked first so getAdxConsume2 is never asked to scale a missing spend value.
            if (data.getAdxConsume() != null) {
                // Strictly greater: an adxConsume2 of exactly 3000.0 leaves ret false, while
                // 3000.001 sets it true.
                if (data.getAdxConsume2() > 3000.0) {
                    ret = true;
                }
            }
        }
        return ret;
    }
    public static boolean isImpConfidence(AdxStatBaseDo data) {
        boolean ret = false;
        if (data != null) {
            if (data.getExp() != null) {
                // Exposures must exceed 1000, so exactly 1000 still returns false.
                if (data.getExp() > 1000L) {
                    ret = true;
                }
            }
        }
        return ret;
    }
    /**
     * 点击率
     */
    public static Double getStatCtr(AdxStatBaseDo data) {
        Double ret = null;
        // Only the spend check gates this ratio; for example, 50 clicks over 2000 exposures gives
        // 50 / 2000 = 0.025.
        if (AdxStatBaseDo.isCostConfidence(data)) {
            ret = MathUtil.division(data.getClick(), data.getExp(), 3);
        }
        return ret;
    }
    /**
     * 每次点击的轰炸次数
     */
    public static Double getStatLaunchPv(AdxStatBaseDo data) {
        Double ret = null;
        if (AdxStatBaseDo.isCostConfidence(data)) {
            ret = MathUtil.division(data.getAdvertLaunch(), data.getClick(), 3);
        }
        return ret;
    }
    /**
     * 轰炸arpu
     */
    public static Double getStatArpu(AdxStatBaseDo data) {
        Double ret = null;
        if (AdxStatBaseDo.isCostConfidence(data)) {
            ret = MathUtil.division(data.getAdvertConsume(), data.getAdvertLaunch(), 3);
        }
        return ret;
    }
    /**
     * CPM = adx收费 / 展现量
     */
    public static Double getStatCpm(AdxStatBaseDo data) {
        Double ret = null;
        if (AdxStatBaseDo.isCostConfidence(data)) {
            // Uses the 10000-scaled spend: an adxConsume of 40,000,000,000 becomes 4,000,000,
            // which over 2,000,000 exposures gives 2.
            ret = MathUtil.division(data.getAdxConsume3(), data.getExp(), 3);
        }
        return ret;
    }
    /**
     * CPC = 广告主消耗 / 点击量
     */
    public static Double getStatClickValue(AdxStatBaseDo data) {
        Double ret = null;
        if (AdxStatBaseDo.isCostConfidence(data)) {
            // Raw advertiser spend over clicks, unlike CPM, which divides scaled ADX spend.
            ret = MathUtil.division(data.getAdvertConsume(), data.getClick(), 3);
        }
        return ret;
    }
    /**
     * eCPM = 1000 * 广告主消耗 / 展现量
     */
    public static Double getStatECpm(AdxStatBaseDo data) {
        Double ret = null;
        // For example, advertConsume 3 with 2000 exposures gives 3000 / 2000 = 1.5.
        if (AdxStatBaseDo.isCostConfidence(data) && data.getAdvertConsume() != null) {
            // advertConsume is unboxed here, so it is checked for null alongside the cost check.
            // The multiplication by 1000 happens before dividing by exposures.
            ret = MathUtil.division(Long.valueOf(data.getAdvertConsume() * 1000L), data.getExp(), 3);
        }
        return ret;
    }
}
