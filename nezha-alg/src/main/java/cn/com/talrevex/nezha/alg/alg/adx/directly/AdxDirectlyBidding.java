/*
 * Computes bid prices for direct-placement ads. The list overload walks the request's ads in
 * order. It prices each ad from its own price, a share rate and an ROI factor, then bounds the
 * price and checks it against the floor. It returns at most advertCnt ads that reach the floor.
 * The two-argument overload prices one creative from CPC, predicted CTR, minimum ROI and a factor
 * chosen by StrategyBid.flowSplit. Both catch any exception, log it and return what was built so
 * far.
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
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxDirectlyBidding {

    private static final Logger logger = LoggerFactory.getLogger(AdxDirectlyBidding.class);

    /**
     * Defaults: strategyId 1, floor 0, slot share rate 1, advertCnt 5, slot ROI factor 1, success
     * factor 0. A null ad list throws in the loop; the exception is caught, so the result is then
     * empty.
     */
    public static List<AdxDirecetlyPriceDo> getAlgoPrice(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo) {
        List<AdxDirecetlyPriceDo> ret = new ArrayList<>() ;
        try {
            // Prices at or below this threshold may be lifted toward it by sucFactor.
            Double priceThreshold = 60D ;
            Integer strategyId = adxDirecrtlyPriceReqDo.getStrategyId() ;
            if (strategyId == null) {
                strategyId = 1 ;
            }
            Double floorPrice = Optional.ofNullable(adxDirecrtlyPriceReqDo.getFloorPrice()).orElse(0.0) ;
            Integer advertCnt = adxDirecrtlyPriceReqDo.getAdvertCnt() ;
            Double slotShareRate = AdxDirecrtlyPriceReqDo.getShareRate(adxDirecrtlyPriceReqDo) ;
            if (slotShareRate == null) {
                slotShareRate = 1D ;
            }

            List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = adxDirecrtlyPriceReqDo.getAdxDirecetlyPriceDos() ;
            // A missing factor object or slot factor is replaced with a new one, so the defaults
            // below apply.
            AdxMeiTuanFactorDo adxMeiTuanFactorDo = Optional.ofNullable(adxDirecrtlyPriceReqDo.getAdxMeiTuanFactorDo()).orElse(new AdxMeiTuanFactorDo()) ;
            AdxMeiTuanFactorSubDo slotFactorDo = Optional.ofNullable(adxMeiTuanFactorDo.getSlotFactorDo()).orElse(new AdxMeiTuanFactorSubDo()) ;
            Double slotFactor = slotFactorDo.getRoiFactor() ;
            if (slotFactor == null) {
                slotFactor = 1D ;
            }
            Double sucFactor = slotFactorDo.getSucFactor() ;
            if (sucFactor == null) {
                sucFactor = 0D ;
            }
            AdxMeiTuanFactorSubDo advFactorDo = new AdxMeiTuanFactorSubDo() ;
            Double advFactor = 1D ;
            Double adAvgPrice = 30D ;
            Double advShareRate = null ;
            if (advertCnt == null) {
                advertCnt = 5 ;
            }
            int count = 0 ;
            for(AdxDirecetlyPriceDo adxDirecetlyPriceDo : adxDirecetlyPriceDos){
                // count grows only for ads that are kept. Ads skipped for a null price or a
                // below-floor price do not use up the advertCnt quota.
                if (count >= advertCnt) break ;
                Long advertId = adxDirecetlyPriceDo.getAdvertId() ;
                advShareRate = AdxDirecetlyPriceDo.getShareRate(adxDirecetlyPriceDo) ;
                Double advPrice = adxDirecetlyPriceDo.getAdvPrice() ;
                if (advPrice == null) continue ;
                // advFactor and adAvgPrice are declared outside the loop. adAvgPrice is reset to
                // its default for each ad; when the lookup returns null, advFactor is reset
                // to slotFactor below.
                adAvgPrice = 30D ;
                advFactorDo = AdxMeiTuanFactorDo.getAdvFactorSubDo(adxMeiTuanFactorDo, advertId) ;
                if (advFactorDo != null) {
                    advFactor = advFactorDo.getRoiFactor() ;
                    adAvgPrice = advFactorDo.getCpcPrice() ;
                }
                // Strategies 4 and 5 use the slot share rate even when the ad has its own.
                if (advShareRate == null || strategyId == 5 || strategyId == 4) {
                    advShareRate = slotShareRate ;
                }
                // The per-ad ROI factor is used only when its entry exists and is confident;
                // otherwise the slot factor applies. The CPC price of an unconfident entry is
                // still kept in adAvgPrice.
                if (advFactorDo == null || !advFactorDo.isConfident()) {
                    advFactor = slotFactor ;
                }
                if (advFactor == null) {
                    advFactor = 1D ;
                }
                if (adAvgPrice == null) {
                    adAvgPrice = 30D ;
                }
                Double price = advPrice * advShareRate * advFactor ;
                // Example: price 40 and sucFactor 0.5 give 40 + (60 - 40) * 0.5 = 50. A sucFactor
                // of 0.1 or less turns this lift off.
                if (price <= priceThreshold && sucFactor > 0.1) {
                    price = price + (priceThreshold - price) * sucFactor ;
                }
                // The lower bound is 80% of the shared price. The upper bound is the larger of the
                // shared price and the raw advPrice, which is advPrice whenever the share rate is
                // below 1.
                final double minPrice = advPrice * advShareRate * 0.8 ;
                double maxPrice = Math.max(advPrice * advShareRate, advPrice) ;
                if (strategyId == 5) {
                    // Strategy 5 sets the reference to the larger of 40 and 75% of the CPC
                    // average. A price below it moves toward it by advFactor - 0.5, which pushes
                    // it down when advFactor is below 0.5. The cap becomes at least 1.25 times the
                    // shared price.
                    adAvgPrice = Math.max(0.75 * adAvgPrice, 40) ;
                    if (price < adAvgPrice) {
                        price = price + (adAvgPrice - price) * (advFactor - 0.5) ;
                    }
                    double weigh = DataUtil.division(adAvgPrice, adAvgPrice + price) ;
                    maxPrice = advPrice * advShareRate * Math.max( 1 + 0.5 * weigh, 1.25) ;
                }
                price = MathUtil.stdwithBoundary(price, minPrice, maxPrice) ;
                // A price above half the floor is raised to the floor with probability (advFactor
                // - 0.8) * 4. This never happens for factors at or below 0.8 and always happens
                // from 1.05 up. For example, advFactor 0.9 gives a 40% chance.
                if (price > floorPrice*0.5 && Math.random() < (advFactor-0.8)*4) {
                    price = Math.max(price, floorPrice);
                }

                // Ads still below the floor are dropped and not counted.
                if (price < floorPrice)
                    continue;
                // The input object is updated in place, and that same instance is added to the
                // result.
                adxDirecetlyPriceDo.setAdxPrice(price); 
                adxDirecetlyPriceDo.setRoiFactor(advFactor); 
                ret.add(adxDirecetlyPriceDo);
                count += 1;
            }
        } catch (Exception e) {
            logger.error("Meituan AdxDirectlyBidding.getAlgoPrice error" + e) ;
        }
        return ret ;
    }

    /**
     * 计算直投创意出价
     *
     * @param directlyIdeaInfo
     * @param directlyFactorInfo
     * @return
     */
    public static AdxDircetlyPriceDo getAlgoPrice(AdxDirectlyIdeaDo directlyIdeaInfo, AdxDirectlyFactorDo directlyFactorInfo) {
        // The result is created before the try block, so a caught exception still returns an
        // object holding whatever fields were already set.
        AdxDircetlyPriceDo ret = new AdxDircetlyPriceDo();
        try {
            Double roiFactor = 1D;
            Double lowerLimit = 0.3D;
            Double upperLimit = 1.7D;

            Double minRoi ;
            Double cpcPrice ;
            Double preCtr ;
            Long algoPrice = 0L;

            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode();
            String level = AdxLevel.ADX_LEVEL_TWO.getCode();
            AdxIndexStatsDo interIndexStatMs ;
            Long ideaBidCntMs = 0L;
            if (AssertUtil.isAllNotEmpty(new Object[]{directlyIdeaInfo})) {
                interIndexStatMs = AdxStatData.indexStatCompute(directlyIdeaInfo.getIdeaIndexMap());
                ideaBidCntMs = AdxStatData.nullToMinDefault(interIndexStatMs.getBidCnt(), 0L);
            }
            // The factor lookup runs only when the creative's index stats show a nonzero bid
            // count. Otherwise roiFactor stays 1 and level stays ADX_LEVEL_TWO.
            if (AssertUtil.isNotEmpty(directlyFactorInfo) && ideaBidCntMs != 0L) {
                Map<String, Double> factorMap = directlyFactorInfo.getFactorExploreMap();
                Map<String, Double> FlowRateMap = directlyFactorInfo.getFactorFlowRateMap();
                Map<String, String> result = StrategyBid.flowSplit(FlowRateMap, factorMap, 1D);
                level = result.get("level");
                // The factor from flowSplit is passed to getNormalValue with default 1 and limits
                // 0.3 and 1.7.
                roiFactor = AdxStatData.getNormalValue(DataUtil.string2Double(result.get("factor")), 1D, lowerLimit, upperLimit);
            }
            if (AssertUtil.isNotEmpty(directlyIdeaInfo)) {
                minRoi = AdxStatData.nullToMinDefault(directlyIdeaInfo.getMinRoi(), 1D);
                cpcPrice = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyCpcPrice(), 0D);
                preCtr = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyPreCtr(), 0D);
                // This is CPC times CTR per thousand, divided by minRoi times roiFactor, then
                // floored. Example: cpc 2, ctr 0.25, minRoi 1 and roiFactor 2 give 2 * 0.25 * 1000
                // / 2 = 250.
                algoPrice = Math.round(Math.floor(DataUtil.division(cpcPrice * preCtr * 1000, minRoi * roiFactor)));
            }
            // strategy is always ADX_STRATEGY_FIR, and algoPrice stays 0 when the creative info is
            // empty.
            ret.setAdxAlgoPrice(algoPrice);
            ret.setStrategy(strategy);
            ret.setLevel(level);
        } catch (Exception e) {
            logger.error("AdxDirectlyBidding.getAlgoPrice error:", e);
        }
        return ret;
    }
}
