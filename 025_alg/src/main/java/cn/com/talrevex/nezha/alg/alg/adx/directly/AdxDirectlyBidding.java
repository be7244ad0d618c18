/*
 * Prices ADX bids in two ways. The request-based getAlgoPrice handles each candidate advert in
 * turn. It scales the advert's advPrice by a share rate and an ROI factor, using the advert's
 * factor when it is present and confident and the slot's factor otherwise. It then lifts low
 * prices toward fixed targets, bounds the result to a band around the scaled price, may raise it
 * over the floor at random, drops prices under the floor and returns the top advertCnt by
 * rankScore. The idea-based getAlgoPrice turns an idea's CPC, predicted CTR and minimum ROI into a
 * whole-number price, dividing by an ROI factor from a flow split when the idea has bids. Both
 * methods are static and keep no state between calls.
 */
package cn.com.talrevex.nezha.alg.alg.adx.directly;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.adx.StrategyBid;
import cn.com.talrevex.nezha.alg.alg.enums.AdxLevel;
import cn.com.talrevex.nezha.alg.alg.enums.AdxStrategy;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDircetlyPriceDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxDirectlyIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxDirecetlyPriceDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxDirecrtlyPriceReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxMeiTuanFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.meituan.AdxMeiTuanFactorSubDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxDirectlyBidding {

    private static final Logger logger = LoggerFactory.getLogger(AdxDirectlyBidding.class);


    /**
     * 计算各广告的出价，按 rankScore 排序后取前 advertCnt 个返回
     */
    public static List<AdxDirecetlyPriceDo> getAlgoPrice(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo) {

        List<AdxDirecetlyPriceDo> ret = new ArrayList<>();

        // Fixed target price: prices at or under it can be lifted toward it by the success factor,
        // and by the request-count rule further down.
        Double priceThreshold = 80.0;

        Integer strategyId = adxDirecrtlyPriceReqDo.getStrategyId();
        if (strategyId == null){ strategyId = 1;} // 1 原策略  5 非前流量
        // Unset inputs fall back to defaults: floor 0.0, share rate 1.0, slot ROI factor 1.0,
        // success factor 0.0 (which turns off the success lift) and advertCnt 5.
        Double floorPrice = Optional.ofNullable(adxDirecrtlyPriceReqDo.getFloorPrice()).orElse(0.0);
        Integer advertCnt = adxDirecrtlyPriceReqDo.getAdvertCnt();
        Double slotShareRate = adxDirecrtlyPriceReqDo.getShareRate(adxDirecrtlyPriceReqDo);
        if (slotShareRate == null){ slotShareRate = 1.0; }
        List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = adxDirecrtlyPriceReqDo.getAdxDirecetlyPriceDos();
        AdxMeiTuanFactorDo adxMeiTuanFactorDo =
                Optional.ofNullable(adxDirecrtlyPriceReqDo.getAdxMeiTuanFactorDo()).
                        orElse(new AdxMeiTuanFactorDo());
        AdxMeiTuanFactorSubDo slotFactorDo = Optional.ofNullable(adxMeiTuanFactorDo.getSlotFactorDo()).orElse(new AdxMeiTuanFactorSubDo());
        Double slotFactor = slotFactorDo.getRoiFactor();
        if (slotFactor == null){ slotFactor = 1.0; }
        Double sucFactor = slotFactorDo.getSucFactor();
        if (sucFactor == null){ sucFactor = 0.0; }
        // advFactor and adAvgPrice are declared outside the loop. adAvgPrice is reset to its default
        // for each advert; advFactor falls back to the slot factor below.
        AdxMeiTuanFactorSubDo advFactorDo = new AdxMeiTuanFactorSubDo();
        Double advFactor = 1.0;
        Double adAvgPrice = 30.0;
        Double advShareRate = null;
        if (advertCnt == null){ advertCnt = 5; }

        Long reqCnt = adxDirecrtlyPriceReqDo.getReqCnt();
        Long reqThreshold = adxDirecrtlyPriceReqDo.getReqThreshold();
        Integer reqRankStrategyId = adxDirecrtlyPriceReqDo.getReqRankStrategyId();

        if (reqThreshold == null){ reqThreshold= 1L;} // 媒体请求量阈值
        if (reqRankStrategyId == null){ reqRankStrategyId= 0;}  // 媒体请求量排序策略

        for (AdxDirecetlyPriceDo adxDirecetlyPriceDo : adxDirecetlyPriceDos) {

            /** 消耗因子计算 消耗控制 Advert 维度的平载因子控制  以及设置最小出价安全阈值 **/
            Long advertId = adxDirecetlyPriceDo.getAdvertId();

            advShareRate = adxDirecetlyPriceDo.getShareRate(adxDirecetlyPriceDo);

            Double advPrice = adxDirecetlyPriceDo.getAdvPrice();
            // Adverts with no advPrice are skipped entirely, so they are neither priced nor
            // returned.
            if (advPrice == null){ continue; }

            // 提取 advert 维度平载因子信息  若无advert维度平载因子信息，应用slot的控制因子
            // 消耗因子为空  或者不置信 取slot 默认消耗因子
            adAvgPrice = 30.0;
            // advFactor is reassigned on every pass: from a confident advert entry, else from the
            // slot factor, then 1.0 if still null, so no value carries over from the previous
            // advert.
            advFactorDo = adxMeiTuanFactorDo.getAdvFactorSubDo(adxMeiTuanFactorDo,advertId);
            if (advFactorDo != null){
                advFactor = advFactorDo.getRoiFactor();
                adAvgPrice = advFactorDo.getCpcPrice();
            }

            // 媒体流量比例
            if (advShareRate == null || advShareRate < 0){ advShareRate = slotShareRate; }
            // 消耗因子
            if (advFactorDo == null || !advFactorDo.isConfident()){ advFactor = slotFactor; }
            if (advFactor == null){ advFactor = 1.0; }
            // 平均 cpc 价格
            if (adAvgPrice == null){ adAvgPrice = 40.0; }

            /** 消耗因子计算 消耗控制 Advert 维度的平载因子控制  以及设置最小出价安全阈值 **/

            // 消耗因子 sum: (avg_price *  ratio) * roi_factor  increase： if price <= threshold and suc_factor > 0.1: increase
            Double price = advPrice * advShareRate * advFactor;
            // Example: advPrice 50, share 1.0 and factor 1.0 give 50; with sucFactor 0.5 the lift
            // is 50 + 30 × 0.5 = 65, capped at 50 × 1.25 = 62.5.
            if (price <= priceThreshold && sucFactor > 0.1){
                double priceLimit = price * 1.25;
                price = price + (priceThreshold - price) * sucFactor;
                price = Math.min(price, priceLimit);
            }

            /** 控制消耗因子最小值  不能小于  请求价格  同时控制价格在一定范围内波动 **/

            // 出价波动 ： 上下限 1.25   0.75
            double minPrice = advPrice * advShareRate * 0.75;
            // With advPrice 50 and share 0.8 the band is 30 to max(50, 50) = 50, so the upper
            // bound never falls below the raw advPrice even when the share rate shrinks the price.
            double maxPrice = Math.max(advPrice * advShareRate * 1.25, advPrice);
            // 平均 cpc 价格限制在 [40, 80]
            adAvgPrice = MathUtil.stdwithBoundary(adAvgPrice,40.0, 80.0);
            // Strategy 5 moves the price toward the bounded average CPC by (advFactor − 0.75) of
            // the gap, so a factor of 1.0 closes a quarter of it and a factor below 0.75 pushes
            // the price down instead.
            if (strategyId == 5 && price < adAvgPrice) {
                price = price + (adAvgPrice - price) * (advFactor - 0.75);
            }
            // 媒体请求量策略：为 2 时，请求量低于阈值则提价
            if (reqRankStrategyId == 2){
                if (reqCnt != null && reqCnt < reqThreshold && price<priceThreshold){
                    // Same scaling by (advFactor − 0.75), this time toward priceThreshold, applied
                    // only when the request count is known and below reqThreshold.
                    price = price + (priceThreshold - price) * (advFactor - 0.75);
                }
            }

            // Runs after every lift, so the final value passes through the minPrice to maxPrice
            // band set above.
            price = MathUtil.stdwithBoundary(price, minPrice, maxPrice);

            /** 控制消耗因子最小值  不能小于  请求价格  同时控制价格在一定范围内波动 **/

            /** 流量探索 */
            if (price > floorPrice * 0.3){
                // The unbraced if governs only the next statement: with probability (advFactor −
                // 0.75) × 4 the price is raised to just over the floor, e.g. factor 0.875 gives
                // 50%, 1.0 or more always, 0.75 or less never; only prices above 30% of the floor
                // are eligible.
                if (Math.random() < ((advFactor - 0.75) * 4.0))
                price = Math.max(price, floorPrice + 0.01);
            }

            /** 控制消耗因子最小值  不能小于  请求价格  同时控制价格在一定范围内波动 **/

            // 剔除小于 请求价格的价格返回
            if (price < floorPrice){ continue; }

            // The final price and the factor used are written back onto the input object, and that
            // same object is added to the result.
            adxDirecetlyPriceDo.setAdxPrice(price);
            adxDirecetlyPriceDo.setRoiFactor(advFactor);
            ret.add(adxDirecetlyPriceDo);
        }

        // 出价返回数传递
        List<AdxDirecetlyPriceDo> reRankRet = ret.stream().sorted(Comparator.comparing(AdxDirecetlyPriceDo::getRankScore).reversed()).
                collect(Collectors.toList());
        // advertCnt is capped at the number of surviving adverts so subList stays in range; the
        // returned list is a view of the sorted list.
        advertCnt = Math.min(advertCnt, reRankRet.size());
        ret = reRankRet.subList(0, advertCnt);

        return ret;

    }


    /**
     * 按创意统计与探索因子计算算法出价
     */
    public static AdxDircetlyPriceDo getAlgoPrice(AdxDirectlyIdeaDo directlyIdeaInfo, AdxDirectlyFactorDo directlyFactorInfo) {

        // If an exception is caught it is logged and this object is returned as built so far.
        AdxDircetlyPriceDo ret = new AdxDircetlyPriceDo();

        try{

            // Roi 系数
            Double roiFactor = 1.0;
            Double lowerLimit = 0.3;
            Double upperLimit = 1.7;
            Long algoPrice = 0L;

            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode() ;
            String level = AdxLevel.ADX_LEVEL_TWO.getCode() ;

            Long ideaBidCntMs = 0L;

            // The bid count comes from the idea's index map and stays 0 when the idea info is
            // empty, which skips the flow split below.
            if (AssertUtil.isAllNotEmpty(directlyIdeaInfo)){

                AdxIndexStatsDo interIndexStatMs = AdxStatData.indexStatCompute(directlyIdeaInfo.getIdeaIndexMap());
                ideaBidCntMs = AdxStatData.nullToMinDefault(interIndexStatMs.getBidCnt(), 0L);

            }

            // The flow split yields a level and a factor string; the factor is parsed and passed
            // to getNormalValue with default 1.0 and limits 0.3 and 1.7.
            if (AssertUtil.isNotEmpty(directlyFactorInfo) && ideaBidCntMs != 0){

                Map<String, Double> factorMap = directlyFactorInfo.getFactorExploreMap();
                Map<String, Double> FlowRateMap = directlyFactorInfo.getFactorFlowRateMap();

                Map<String,String> result = StrategyBid.flowSplit(FlowRateMap, factorMap, 1.0);
                level = result.get("level");
                roiFactor = AdxStatData.getNormalValue(DataUtil.string2Double(result.get("factor")), 1.0, lowerLimit, upperLimit);

            }

            if (AssertUtil.isNotEmpty(directlyIdeaInfo)) {

                Double minRoi = AdxStatData.nullToMinDefault(directlyIdeaInfo.getMinRoi(),1.0);
                Double cpcPrice = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyCpcPrice(),0.0);
                Double preCtr = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyPreCtr(), 0.0);
                // Example: CPC 2.0, CTR 0.05, minRoi 1.0 and roiFactor 1.0 give 2.0 × 0.05 × 1000
                // / 1.0 = 100; a roiFactor of 1.25 gives 80.
                algoPrice = Math.round(
                        Math.floor(DataUtil.division(cpcPrice*preCtr*1000, minRoi*roiFactor)));

            }

            ret.setAdxAlgoPrice(algoPrice);
            // strategy is always the ADX_STRATEGY_FIR code; level stays ADX_LEVEL_TWO unless the
            // flow split ran.
            ret.setStrategy(strategy);
            ret.setLevel(level);

        }catch (Exception e){

            logger.error("AdxDirectlyBidding.getAlgoPrice error:", e);

        }

        return ret;

    }


}
