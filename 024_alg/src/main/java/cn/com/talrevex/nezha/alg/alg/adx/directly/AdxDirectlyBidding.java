/*
 * Computes bid prices for directly served ADX adverts in two forms. The list form scales each
 * candidate advert's price by a share rate and an ROI factor. It then pulls the result toward
 * fixed targets, clips it to a band around the scaled price, drops adverts under the floor, and
 * ranks and truncates the rest. The single-idea form takes an ROI factor from a flow split and
 * divides expected revenue per thousand by minimum ROI times that factor. Neither form keeps state
 * between calls, but the list form writes its results back into the request's advert objects.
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
     * Each request field may be null and falls back to a fixed default, except the advert list,
     * which must be present because it is iterated directly. The returned list is a subList view
     * of the ranked list and holds at most advertCnt entries, 5 when unset. floorPrice removes
     * adverts outright, while realFloorPrice only decides the ranking block when groupTag is 1.
     */
    public static List<AdxDirecetlyPriceDo> getAlgoPrice(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo) {
        List<AdxDirecetlyPriceDo> ret = new ArrayList<>();
        List<AdxDirecetlyPriceDo> lowPriceAdv = new ArrayList<>();
        //全局默认值
        Double priceThreshold = 80D;
        Double realFloorPrice = adxDirecrtlyPriceReqDo.getRealFloorPrice();
        if (realFloorPrice == null) {
            realFloorPrice = 28D;
        }
        Integer groupTag = adxDirecrtlyPriceReqDo.getGroupTag();
        if (groupTag == null) {
            groupTag = 0;
        }
        Double floorPrice = Optional.ofNullable(adxDirecrtlyPriceReqDo.getFloorPrice()).orElse(0D);
        Integer advertCnt = adxDirecrtlyPriceReqDo.getAdvertCnt();
        //槽位维度分成比例
        Double slotShareRate = AdxDirecrtlyPriceReqDo.getShareRate(adxDirecrtlyPriceReqDo);
        if (slotShareRate == null) {
            slotShareRate = 1D;
        }

        List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos = adxDirecrtlyPriceReqDo.getAdxDirecetlyPriceDos();
        // Missing factor objects are replaced by empty ones so the getters below can be called.
        // Their null results then default to 1.0 for the ROI factor and 0 for sucFactor, and a
        // sucFactor of 0 disables the pull toward priceThreshold.
        AdxMeiTuanFactorDo adxMeiTuanFactorDo = Optional.ofNullable(adxDirecrtlyPriceReqDo.getAdxMeiTuanFactorDo()).orElse(new AdxMeiTuanFactorDo());
        AdxMeiTuanFactorSubDo slotFactorDo = Optional.ofNullable(adxMeiTuanFactorDo.getSlotFactorDo()).orElse(new AdxMeiTuanFactorSubDo());
        Double slotFactor = slotFactorDo.getRoiFactor();
        if (slotFactor == null) slotFactor = 1.0;
        Double sucFactor = slotFactorDo.getSucFactor();
        if (sucFactor == null) sucFactor = 0D;

        //广告维度
        AdxMeiTuanFactorSubDo advFactorDo = new AdxMeiTuanFactorSubDo();
        // advFactor and adAvgPrice live outside the loop. advFactor is reset to slotFactor when an
        // advert has no confident factor, and adAvgPrice is reset to its default for each advert.
        Double advFactor = 1.0;
        //历史平均成本
        Double adAvgPrice = 30D;
        //分成比例
        Double advShareRate = null;
        if (advertCnt == null) advertCnt = 5;

        //请求次数及阈值
        Long reqCnt = adxDirecrtlyPriceReqDo.getReqCnt();

        Long reqThreshold = adxDirecrtlyPriceReqDo.getReqThreshold();
        if (reqThreshold == null) {
            reqThreshold = 1L;
        }

        //各广告预估价格
        for (AdxDirecetlyPriceDo adxDirecetlyPriceDo : adxDirecetlyPriceDos) {
            Long advertId = adxDirecetlyPriceDo.getAdvertId();
            //广告级别分成比例
            advShareRate = AdxDirecetlyPriceDo.getShareRate(adxDirecetlyPriceDo);

            //广告预估价格
            Double advPrice = adxDirecetlyPriceDo.getAdvPrice();
            if (advPrice == null) {
                continue;
            }

            // Reset for each advert so an earlier advert's cpcPrice is not reused. When no advert
            // factor exists, 30 stays and is later lifted by the 40 to 80 bound, so it acts as 40.
            adAvgPrice = 30D;
            advFactorDo = AdxMeiTuanFactorDo.getAdvFactorSubDo(adxMeiTuanFactorDo, advertId);
            //广告级别因子存在时取其roi因子及cpc均价
            if (advFactorDo != null) {
                advFactor = advFactorDo.getRoiFactor();
                adAvgPrice = advFactorDo.getCpcPrice();
            }

            if (advShareRate == null || advShareRate < 0) {
                advShareRate = slotShareRate;
            }

            // cpcPrice is taken whenever an advert factor object exists, even one that is not
            // confident, so the average price and the ROI factor can come from different levels.
            if (advFactorDo == null || !advFactorDo.isConfident()) {
                advFactor = slotFactor;
            }

            if (advFactor == null) advFactor = 1D;
            if (adAvgPrice == null) adAvgPrice = 40D;

            //预估出价 = 广告出价 * 分成比例 * roi因子
            Double price = advPrice * advShareRate * advFactor;
            //出价不超过阈值且成功因子大于0.1时,向阈值靠拢,上限为原出价的1.25倍
            if (price <= priceThreshold && sucFactor > 0.1) {
                // Example: price 40 with sucFactor 0.5 gives 40 + (80 - 40) * 0.5 = 60, capped at
                // 40 * 1.25 = 50, so the bid becomes 50.
                double priceLimit = price * 1.25;
                price = price + (priceThreshold - price) * sucFactor;
                price = Math.min(price, priceLimit);
            }

            //裁剪区间
            double minPrice = advPrice * advShareRate * 0.75;
            double maxPrice = Math.max(advPrice * advShareRate * 1.25, advPrice);

            //历史均价限制在40-80之间,出价低于均价时向均价靠拢
            adAvgPrice = MathUtil.stdwithBoundary(adAvgPrice, 40D, 80D);
            if (price < adAvgPrice) {
                // The pull scales with advFactor - 0.75. A factor of 1.0 closes a quarter of the
                // gap, 0.75 leaves the price unchanged, and a factor below 0.75 moves the price
                // down.
                price += (adAvgPrice - price) * (advFactor - 0.75);

            }

            //请求次数小于阈值时,出价向价格阈值靠拢
            if (reqCnt != null && reqCnt < reqThreshold) {
                if (price < priceThreshold) {
                    price += (priceThreshold - price) * (advFactor - 0.75);
                }
            }
            //限制区间内调价
            price = MathUtil.stdwithBoundary(
                    price,
                    minPrice,
                    maxPrice
            );

            //出价小于底价则过滤
            if (price < floorPrice) {
                continue;
            }

            // The bid and the effective ROI factor are written into the caller's advert object, so
            // the returned entries are the same instances that were passed in.
            adxDirecetlyPriceDo.setAdxPrice(price);
            adxDirecetlyPriceDo.setRoiFactor(advFactor);

            if (groupTag == 1) {
                adxDirecetlyPriceDo.setRealFloorPrice(realFloorPrice);
                if (price < realFloorPrice) {
                    lowPriceAdv.add(adxDirecetlyPriceDo);
                } else {
                    ret.add(adxDirecetlyPriceDo);
                }
            } else {
                ret.add(adxDirecetlyPriceDo);
            }
        }
        //分组1时不低于真实底价的广告在前,低价广告排在后
        List<AdxDirecetlyPriceDo> reRankRet;
        if (groupTag == 1) {
            reRankRet = ret.stream()
                    .sorted(Comparator.comparing(AdxDirecetlyPriceDo::getRankScoreRaise).reversed())
                    .collect(Collectors.toList());
            List<AdxDirecetlyPriceDo> reRankLowPriceAdv =
                    lowPriceAdv.stream()
                            .sorted(Comparator.comparing(AdxDirecetlyPriceDo::getRankScore).reversed())
                            .collect(Collectors.toList());
            reRankRet.addAll(reRankLowPriceAdv);
        } else {
            reRankRet = ret.stream()
                    .sorted(Comparator.comparing(AdxDirecetlyPriceDo::getRankScore).reversed())
                    .collect(Collectors.toList());
        }
        // Truncation happens after ranking. For groupTag 1, low-price adverts therefore appear
        // only when fewer than advertCnt adverts reach realFloorPrice.
        advertCnt = Math.min(advertCnt, reRankRet.size());
        ret = reRankRet.subList(0, advertCnt);
        return ret;
    }

    /**
     * Returns a new result object whose strategy is always the first-strategy code and whose level
     * stays at level two unless the flow split supplies one. If any step throws, the error is
     * logged and none of the three fields is set.
     */
    public static AdxDircetlyPriceDo getAlgoPrice(AdxDirectlyIdeaDo directlyIdeaInfo, AdxDirectlyFactorDo directlyFactorInfo) {
        AdxDircetlyPriceDo ret = new AdxDircetlyPriceDo();
        try {
            Double roiFactor = 1D;
            Double lowerLimit = 0.3D;
            Double upperLimit = 1.7D;
            Long algoPrice = 0L;
            //根据广告roi因子流量分配策略
            String strategy = AdxStrategy.ADX_STRATEGY_FIR.getCode();
            //根据广告roi因子流量分配档次
            String level = AdxLevel.ADX_LEVEL_TWO.getCode();
            //竞价请求次数
            Long ideaBidCntMs = 0L;
            if (AssertUtil.isAllNotEmpty(directlyIdeaInfo)) {
                //统计创意指标
                AdxIndexStatsDo interIndexStatMs = AdxStatData.indexStatCompute(directlyIdeaInfo.getIdeaIndexMap());
                //竞价请求次数
                ideaBidCntMs = AdxStatData.nullToMinDefault(interIndexStatMs.getBidCnt(), 0L);
            }
            //竞价请求次数不为0才使用因子
            if (AssertUtil.isNotEmpty(directlyFactorInfo) && ideaBidCntMs != 0) {
                Map<String, Double> factorMap = directlyFactorInfo.getFactorExploreMap();
                Map<String, Double> FlowRateMap = directlyFactorInfo.getFactorFlowRateMap();
                // flowSplit returns strings. The level is used as given, while the factor is
                // parsed and passed to getNormalValue with default 1 and bounds 0.3 and 1.7. This
                // branch is reached only when the idea's aggregated bid count is nonzero,
                // otherwise roiFactor stays 1.
                Map<String, String> result = StrategyBid.flowSplit(FlowRateMap, factorMap, 1D);
                //档次
                level = result.get("level");
                //roi因子
                roiFactor = AdxStatData.getNormalValue(
                        DataUtil.string2Double(result.get("factor")),
                        1D, lowerLimit, upperLimit
                );
            }
            if (AssertUtil.isNotEmpty(directlyIdeaInfo)) {
                //最低roi
                Double minRoi = AdxStatData.nullToMinDefault(directlyIdeaInfo.getMinRoi(), 1D);
                //cpc广告出价
                Double cpcPrice = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyCpcPrice(), 0D);
                //预估ctr
                Double preCtr = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyPreCtr(), 0D);
                //算法出价 = cpc * ctr * 1000 / (最低roi * roi因子)
                algoPrice = Math.round(
                        Math.floor(
                                DataUtil.division(cpcPrice * preCtr * 1000, minRoi * roiFactor)
                        )
                );
            }
            ret.setAdxAlgoPrice(algoPrice);
            ret.setStrategy(strategy);
            ret.setLevel(level);
        } catch (Exception e) {
            logger.error("AdxDirectlyBidding.getAlgoPrice error:", e);
        }
        return ret;
    }

}
