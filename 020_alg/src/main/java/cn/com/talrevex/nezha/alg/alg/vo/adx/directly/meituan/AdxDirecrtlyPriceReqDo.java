/*
 * Carries request-level bidding data for one slot, including the per-advert bid list and a factor
 * object, both created empty so callers can add to them directly. realFloorPrice defaults to 27.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 用于adx对美团直投的出价
 */
@Data
public class AdxDirecrtlyPriceReqDo {

    /**
     * slot_id
     */
    private Long slotId;

    /**
     * 分组
     */
    private Integer groupTag;

    /**
     * 媒体分成比例
     */
    private Double slotShareRate;

    /**
     * adx挂网底价
     */
    private Double floorPrice;

    /**
     * 实际使用底价
     */
    private Double realFloorPrice = 27d;

    /**
     * 竞价广告主的数量
     */
    private Integer advertCnt;

    /**
     * 广告主出价列表
     */
    private List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = new ArrayList<>();

    /**
     * 美团因子DO
     */
    private AdxMeiTuanFactorDo adxMeiTuanFactorDo = new AdxMeiTuanFactorDo();

    /**
     * 请求数量
     */
    private Long reqCnt;

    /**
     * 请求数量阈值
     */
    private Long reqThreshold;

    /**
     * 获取媒体分成比例，百分数换算为小数，无值时返回1
     */
    public static double getShareRate(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo){
        double ret = 1d;
        if(adxDirecrtlyPriceReqDo != null && adxDirecrtlyPriceReqDo.getSlotShareRate() != null){
            // For example, 70 becomes 0.7. With no request or no rate, the media share is taken as
            // 1.
            ret = adxDirecrtlyPriceReqDo.getSlotShareRate()/100d;
        }
        return ret;
    }





}
