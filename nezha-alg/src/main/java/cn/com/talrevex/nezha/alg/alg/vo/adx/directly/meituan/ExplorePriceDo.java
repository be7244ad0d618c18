/*
 * Holds the traffic and fee counters collected for one explore level, with Lombok generating
 * accessors. getEffect fixes the ad-fee threshold at 200 and delegates to getConsumeEffect. That
 * method scores the level from its ADX fee and ad fee.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

@Data
public class ExplorePriceDo {

    /**
     * 调节因子
     */
    private String level;

    /**
     * 请求数
     */
    private long reqCnt;

    /**
     * 返回数
     */
    private long backCnt;

    /**
     * 展现数
     */
    private long impCnt;

    /**
     * 点击数
     */
    private long clickCnt;

    /**
     * Adx广告消耗
     */
    private long adxFee;

    /**
     * 广告消耗
     */
    private long adFee;

    public static Double getEffect(ExplorePriceDo levelDo, Double liftFactor){
        int clkLimit = 5;
        int advConsumeLimit = 200;
        return getConsumeEffect(levelDo, clkLimit, advConsumeLimit, liftFactor);
    }

    /**
     * 计算调节因子的效果值
     * @param levelDo
     * @return
     */
    public static Double getConsumeEffect(ExplorePriceDo levelDo, int clkLimit, int advConsumeLimit, Double liftFactor){
        Double ret = null;
        // The result is null when levelDo is null or adFee does not exceed the limit; for example,
        // an adFee of exactly 200 against a limit of 200 gives null.
        if (levelDo != null && levelDo.getAdFee() > advConsumeLimit){
            Long adxConsume = levelDo.getAdxFee();
            Long advertConsume = levelDo.getAdFee();
            // shareRate is the ADX fee as a fraction of the ad fee; if the check below fails, the
            // result stays null.
            Double shareRate = DataUtil.division(adxConsume, advertConsume);
            if (AssertUtil.isAllNotEmpty(adxConsume, advertConsume, shareRate)) {
                double profit = advertConsume - adxConsume;

                //考虑分成比例
                if (shareRate < 0.8) {
                    ret = advertConsume * 1.0;
                } else{
                    // Example: adxFee 220 and adFee 250 give a rate of 0.88 and a profit of 30;
                    // with liftFactor 2 the result is 30 × 0.7744 = 23.232. liftFactor must be
                    // non-null here.
                    ret = profit * Math.pow(shareRate, liftFactor);
                }
            }
        }
        return ret;
    }

}
