/*
 * Holds the bid, exposure and consumption figures of one ADX bid exploration level for an app and
 * slot, and scores a level by its consumption margin weighted by the share rate; the score stays
 * null for a null level, 100 or fewer exposures, or input the emptiness check rejects.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import lombok.Data;

/**
 * @Description adx出价每个探索层次的曝光和消耗数据
 **/
@Data
public class AdxPriceExploreDo {

    private String appId;
    private String slotId;
    private String level;
    private Long bid;
    private Long exp;
    private Long adxConsume;
    private Long advertConsume;



    //曝光超过100时，按(广告消耗-adx消耗)乘以adx消耗与广告消耗之比计算效果
    public static Double getEffect(AdxPriceExploreDo levelDo) {
        Double ret = null;
        if (levelDo != null && levelDo.getExp() != null && levelDo.getExp() > 100L) {
            Long adxConsume = levelDo.getAdxConsume();
            Long advertConsume = levelDo.getAdvertConsume();
            Double shareRate = DataUtil.division(adxConsume, advertConsume);
            if (AssertUtil.isAllNotEmpty(adxConsume, advertConsume, shareRate)) {
                // Subtraction is done in long arithmetic before widening to double: advertConsume
                // 60 and adxConsume 30 give profit 30.0, which is then scaled by shareRate.
                double profit = advertConsume - adxConsume;
                ret = profit * shareRate;
            }
        }
        return ret;
    }

}
