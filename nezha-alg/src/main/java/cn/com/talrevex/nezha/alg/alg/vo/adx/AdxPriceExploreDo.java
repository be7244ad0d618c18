/*
 * Holds exposure and spend counts for one price-explore level of an app slot and scores how well
 * that level performs. getEffect picks profit or consume scoring by comparing effectMode with the
 * profitLevelStart name, and it passes a limit of 100 for exp and 500 for advertiser consume. Both
 * scorers return null when the object or exp is null. They also return null when exp is at most
 * 100 and advertiser consume is missing or at most 500, so levels with little data give no score.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import cn.com.talrevex.nezha.alg.alg.adx.rcmd2.priceExploreLevelEnum;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

@Data
public class AdxPriceExploreDo {
    private String appId;
    private String slotId;
    private String level;
    private Long   bid;
    private Long  exp;
    private Long  adxConsume;
    private Long  advertConsume;
    private double random;

    public static Double getEffect(AdxPriceExploreDo levelDo, String effectMode){
        int expLimit = 100;
        int advConsumeLimit = 500;
        // A null effectMode throws here, and every mode other than profitLevelStart falls through
        // to consume scoring.
        if(effectMode.equals(priceExploreLevelEnum.profitLevelStart.getName())){
            return getProfitEffect(levelDo, expLimit, advConsumeLimit);
        }else{
            return getConsumeEffect(levelDo, expLimit, advConsumeLimit);
        }
    }

    public static Double getProfitEffect(AdxPriceExploreDo levelDo, int expLimit, int advConsumeLimit){
        Double ret = null;
        if(levelDo == null || levelDo.getExp() == null
                || (levelDo.getExp() <= expLimit && (levelDo.getAdvertConsume() == null || levelDo.getAdvertConsume() <= advConsumeLimit))){
            return ret;
        }
        Long adxConsume = levelDo.getAdxConsume();
        Long advertConsume = levelDo.getAdvertConsume();
        Double shareRate = DataUtil.division(adxConsume, advertConsume);
        // The score is computed only when AssertUtil finds both consumes and the ratio non-empty;
        // otherwise null is returned.
        if(AssertUtil.isAllNotEmpty(adxConsume, advertConsume, shareRate)){
            double profit = advertConsume - adxConsume;
            // Example: shareRate 0.4 with advertConsume 1000 and adxConsume 400 gives a profit of
            // 600 and an effect of 240. From 1.1 upward, the raw profit is returned.
            if(shareRate<1.1){
                ret = profit*shareRate;
            }else{
                ret = profit;
            }
        }
        return ret;
    }


    public static Double getConsumeEffect(AdxPriceExploreDo levelDo, int expLimit, int advConsumeLimit){
        Double ret = null;
        if(levelDo == null || levelDo.getExp() == null
                || (levelDo.getExp() <= expLimit && (levelDo.getAdvertConsume() == null || levelDo.getAdvertConsume() <= advConsumeLimit))){
            return ret;
        }
        Long adxConsume = levelDo.getAdxConsume();
        Long advertConsume = levelDo.getAdvertConsume();
        Double shareRate = DataUtil.division(adxConsume, advertConsume);
        if(AssertUtil.isAllNotEmpty(adxConsume, advertConsume, shareRate)){
            double profit = advertConsume - adxConsume;
            // Example: shareRate 0.5 with advertConsume 800 gives 800.0. From 1.05 upward, profit
            // multiplied by shareRate is used instead.
            if(shareRate<1.05){
                ret = advertConsume*1.0;
            }else{
                ret = profit*shareRate;
            }
        }
        return ret;
    }
}
