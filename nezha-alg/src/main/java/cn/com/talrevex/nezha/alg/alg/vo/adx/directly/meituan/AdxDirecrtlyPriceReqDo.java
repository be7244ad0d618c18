/*
 * Describes one slot request: its share rate, floor price, candidate adverts and factor object.
 * The advert list and factor object start as empty instances, so they are non-null after
 * construction unless they are later set to null.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 直接流量请求对象
 */
@Data
public class AdxDirecrtlyPriceReqDo {

    private Long slotId;

    private Double slotShareRate;

    private Double floorPrice;

    private Integer advertCnt;

    private List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = new ArrayList<>();

    private AdxMeiTuanFactorDo adxMeiTuanFactorDo = new AdxMeiTuanFactorDo();

    private Integer strategyId;

    private Integer reqRankStrategyId;

    private Long reqCnt;

    private Long reqThreshold;

    public static double getShareRate(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo) {
        // Defaults to 1 when the request or slot rate is missing, whereas the advert helper
        // returns null; a slot rate of 85 gives 0.85.
        double ret = 1d;
        if (adxDirecrtlyPriceReqDo != null && adxDirecrtlyPriceReqDo.getSlotShareRate() != null) {
            //百分比转换为小数
            ret=adxDirecrtlyPriceReqDo.getSlotShareRate() / 100;
        }
        return ret;
    }


}
