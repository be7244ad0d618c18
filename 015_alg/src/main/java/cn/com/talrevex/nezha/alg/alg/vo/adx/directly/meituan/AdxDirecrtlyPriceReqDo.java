/*
 * Carries the bid request for one ad slot: its share rate, floor price, the competing adverts and
 * a factor holder. The advert list and factor holder start out empty rather than null, so callers
 * can add to them straight away.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class AdxDirecrtlyPriceReqDo {

    /**
     * 广告位id
     */
    private Long slotId;

    /**
     * 分成比例 例如:80.0
     */
    private Double slotShareRate;

    /**
     * 底价，单位元：4.70
     */
    private Double floorPrice;


    /**
     * 参与竞价的广告数
     */
    private Integer advertCnt;


    /**
     * 参与竞价的广告列表
     */
    private List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = new ArrayList<>();




    /**
     * adx美团专有dto
     */
    private AdxMeiTuanFactorDo adxMeiTuanFactorDo = new AdxMeiTuanFactorDo();


    /**
     * 策略id
     */
    private Integer strategyId;

    // region 数处理函数


    /**
     * 获取计算价格中压价的系数，如果没有兜底为1
     *
     * @param adxDirecrtlyPriceReqDo
     */
    public static double getShareRate(final AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo) {
        // Defaults to 1 so that a missing request or share rate leaves prices unscaled; otherwise
        // the stored percentage becomes a fraction, e.g. 80.0 gives 0.8.
        double ret = 1;
        if (adxDirecrtlyPriceReqDo != null && adxDirecrtlyPriceReqDo.getSlotShareRate() != null) {
            ret = adxDirecrtlyPriceReqDo.getSlotShareRate() / 100;
        }
        return ret;
    }


    // endregion 数处理函数
}
