/*
 * Holds one slot's pricing request: its id, group, share rate, floor prices, order count, order
 * price queries, correction factors and request counts. The lists and factor object start
 * non-null, and the real floor price defaults to 28. A static helper turns the stored percentage
 * share rate into a fraction.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：广告位与订单信息
 */
@Data
public class AdxDirecrtlyPriceReqDo {

    /**
     * 广告位id
     */
    private Long slotId;

    /**
     * 广告位分组信息
     */
    private Integer groupTag;

    /**
     * 广告位上下游，分成比例*100
     */
    private Double slotShareRate;

    /**
     * 广告位底价（ecpm）
     */
    private Double floorPrice;

    /**
     * 真实底价
     */
    private Double realFloorPrice = 28D;

    /** 广告位的订单个数*/
    private Integer advertCnt;

    /** 广告位下极速订单的出价询问参数*/
    private List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = new ArrayList<>();

    /** 美团校正因子*/
    private AdxMeiTuanFactorDo adxMeiTuanFactorDo = new AdxMeiTuanFactorDo();

    /** 请求流量*/
    private Long reqCnt;

    /** 请求流量阈值*/
    private Long reqThreshold;


    /**
     * Returns 1 when the request or its share rate is null.
     */
    public static double getShareRate(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo){
        double ret = 1D;
        if(adxDirecrtlyPriceReqDo!=null && adxDirecrtlyPriceReqDo.getSlotShareRate()!=null){
            // The rate is stored multiplied by 100, so 85.0 becomes 0.85.
            ret = adxDirecrtlyPriceReqDo.getSlotShareRate()/100D;
        }
        return ret;
    }
}
