/*
 * Computes ADX direct-bid prices. The list-based getAlgoPrice sends a request to the CPM path when
 * its bill type is 1 and to the CPC path otherwise. Both paths walk the candidate list and
 * multiply the advertiser price by a share rate and an ROI factor, using the advert-level factor
 * when it is confident and the slot-level one otherwise. They write the price and factor back onto
 * the same candidate objects they return. The CPC path also nudges, bounds and group-adjusts each
 * price, drops those under the floor, ranks by rank score and keeps at most advertCnt. The
 * overload taking idea and factor info instead returns one whole-number price, with its level and
 * factor picked by a flow split.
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

/**
 * adx direct bidding and pricing
 *   价格计算
 */
public class AdxDirectlyBidding {
    private static final  Logger logger= LoggerFactory.getLogger(AdxDirectlyBidding.class);

    public static List<AdxDirecetlyPriceDo> getAlgoPrice(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo){
        List<AdxDirecetlyPriceDo> ret=new ArrayList<>();
        // A null request, a null bill type and any value other than 1 all take the CPC path, which
        // returns an empty list for a null request.
        if(adxDirecrtlyPriceReqDo==null || adxDirecrtlyPriceReqDo.getBillType()==null || !adxDirecrtlyPriceReqDo.getBillType().equals(1)){
            ret=getCpcAlgoPrice(adxDirecrtlyPriceReqDo);
        }else{
            ret=getCpmAlgoPrice(adxDirecrtlyPriceReqDo);
        }
        return ret;
    }

    public static List<AdxDirecetlyPriceDo> getCpmAlgoPrice(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo){
        List<AdxDirecetlyPriceDo> ret=new ArrayList<>();
        // A null request is swapped for a fresh one, so the getters below run on an object instead
        // of null.
        adxDirecrtlyPriceReqDo=Optional.ofNullable(adxDirecrtlyPriceReqDo).orElse(new AdxDirecrtlyPriceReqDo());
        List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos=adxDirecrtlyPriceReqDo.getAdxDirecetlyPriceDos();
        if(adxDirecetlyPriceDos==null || adxDirecetlyPriceDos.size()<1){
            logger.warn("MeiTuan getCpmAlgoPrice: the list of adxDirecetlyPriceDos is empty");
            return ret;
        }

        Double slotShareRate=AdxDirecrtlyPriceReqDo.getShareRate(adxDirecrtlyPriceReqDo);
        // A missing slot share rate becomes 1, which leaves the price unscaled.
        slotShareRate=Optional.ofNullable(slotShareRate).orElse(1d);
        AdxMeiTuanFactorDo adxMeiTuanFactorDo=Optional.ofNullable(adxDirecrtlyPriceReqDo.getAdxMeiTuanFactorDo()).orElse(new AdxMeiTuanFactorDo());
        AdxMeiTuanFactorSubDo slotFactorDo=Optional.ofNullable(adxMeiTuanFactorDo.getSlotFactorDo()).orElse(new AdxMeiTuanFactorSubDo());
        Double slotFactor=Optional.ofNullable(slotFactorDo.getRoiFactor()).orElse(1d);

        for(AdxDirecetlyPriceDo adxDirecetlyPriceDo:adxDirecetlyPriceDos){
            Double advPrice=adxDirecetlyPriceDo.getAdvPrice();
            Double advCtr=adxDirecetlyPriceDo.getCtr();
            //不规范的直接过滤掉
            if(advPrice==null || advPrice<=0|| advCtr==null || advCtr<=0 ){
                continue;
            }
            Double advShareRate=AdxDirecetlyPriceDo.getShareRate(adxDirecetlyPriceDo);
            // Only a missing or negative advert share rate falls back to the slot rate; a rate of
            // 0 is kept and yields a price of 0.
            if(advShareRate==null || advShareRate<0){
                advShareRate=slotShareRate;
            }
            Long advertId=adxDirecetlyPriceDo.getAdvertId();
            AdxMeiTuanFactorSubDo advFactorDo=Optional.ofNullable(AdxMeiTuanFactorDo.getAdvFactorSubDo(adxMeiTuanFactorDo,advertId)).orElse(new AdxMeiTuanFactorSubDo());
            Double advFactor=advFactorDo.getRoiFactor();
            // The advert factor is used only when it is confident; a missing advert entry yields
            // an empty sub-object, so the slot factor applies.
            if(!advFactorDo.isConfident()){
                advFactor=slotFactor;
            }
            // For example, advPrice 2.0, CTR 0.05, share 0.8 and factor 1.2 give 2.0*0.05*0.8*1.2
            // = 0.096.
            double price=advPrice*advCtr*advShareRate*advFactor;
            // Results are set on the input objects themselves, so the request's candidates change
            // too.
            adxDirecetlyPriceDo.setAdxPrice(price);
            adxDirecetlyPriceDo.setRoiFactor(advFactor);
            ret.add(adxDirecetlyPriceDo);
        }

        return ret;
    }

    public static List<AdxDirecetlyPriceDo> getCpcAlgoPrice(AdxDirecrtlyPriceReqDo adxDirecrtlyPriceReqDo  ){

        List<AdxDirecetlyPriceDo>  ret=new ArrayList<>();
        List<AdxDirecetlyPriceDo>  reRankRet=new ArrayList<>();
        // Fixed target level: low prices are lifted toward it by the success factor and during
        // cold start.
        double priceThreshold=80D;
        if(adxDirecrtlyPriceReqDo==null){
            logger.warn("MeiTuan getCpcAlgoPrice: adxDirecrtlyPriceReqDo is null");
            return ret;
        }

        Integer groupTag=adxDirecrtlyPriceReqDo.getGroupTag();
        if(groupTag==null){
            logger.error("adxDirecrtlyPriceReqDo groupTag is null");
            // A default of 0 matches none of groups 1 to 3, so no group adjustment runs.
            groupTag=0;
        }

        // With no floor given, the floor is 0 and only negative prices are dropped.
        Double floorPrice=Optional.ofNullable(adxDirecrtlyPriceReqDo.getFloorPrice()).orElse(0D);
        Integer advertCnt=adxDirecrtlyPriceReqDo.getAdvertCnt();

        Double slotShareRate=AdxDirecrtlyPriceReqDo.getShareRate(adxDirecrtlyPriceReqDo);
        if(slotShareRate==null){
            slotShareRate=1D;
        }

        List<AdxDirecetlyPriceDo> adxDirecetlyPriceDos=adxDirecrtlyPriceReqDo.getAdxDirecetlyPriceDos();



        AdxMeiTuanFactorDo adxMeiTuanFactorDo=Optional.ofNullable(adxDirecrtlyPriceReqDo.getAdxMeiTuanFactorDo()).orElse(new AdxMeiTuanFactorDo());
        AdxMeiTuanFactorSubDo slotFactorDo=Optional.ofNullable(adxMeiTuanFactorDo.getSlotFactorDo()).orElse(new AdxMeiTuanFactorSubDo());
        //媒体的基础因子
        Double slotFactor=slotFactorDo.getRoiFactor();
        if(slotFactor==null){
            slotFactor=1D;
        }
        Double sucFactor=slotFactorDo.getSucFactor();
        if(sucFactor==null){
            // A sucFactor of 0 turns off the low-price lift, which needs sucFactor above 0.1.
            sucFactor=0D;
        }
        //advert的基础因子
        AdxMeiTuanFactorSubDo advFactorDo= new AdxMeiTuanFactorSubDo();
        Double advFactor=1D;
        Double adAvgPrice=30D;
        Double advShareRate=null;

        if(advertCnt==null){
            // Without a count, at most 5 ranked candidates are returned.
            advertCnt=5;
        }

        Long reqCnt=adxDirecrtlyPriceReqDo.getReqCnt();
        Long reqThreshold=adxDirecrtlyPriceReqDo.getReqThreshold();
        if(reqThreshold==null){
            // Cold-start lifting applies only while reqCnt is below this threshold, and never when
            // reqCnt is null.
            reqThreshold=1L;
        }

        // A null request returns an empty result above. The candidate list is dereferenced
        // without a null check.
        for(AdxDirecetlyPriceDo adxDirecetlyPriceDo:adxDirecetlyPriceDos){
            Long advertId=adxDirecetlyPriceDo.getAdvertId();

            advShareRate=AdxDirecetlyPriceDo.getShareRate(adxDirecetlyPriceDo);
            Double advPrice=adxDirecetlyPriceDo.getAdvPrice();
            if(advPrice==null ){
                continue;
            }

            // advFactor and adAvgPrice are declared outside the loop. When no advert-level factor
            // is found, adAvgPrice is reset to its default, while advFactor falls back
            // to slotFactor below.
            adAvgPrice=30D;
            // Looked up per advert; the result is reused below, both for the confidence check and
            // for the average CPC price.
            advFactorDo=AdxMeiTuanFactorDo.getAdvFactorSubDo(adxMeiTuanFactorDo,advertId);
            if(advFactorDo!=null){
                advFactor=advFactorDo.getRoiFactor();
                adAvgPrice=advFactorDo.getCpcPrice();
            }

            if(advShareRate==null || advShareRate<0){
                advShareRate=slotShareRate;
            }
            //advertId维度的roi不可拟合，则使用媒体级的roi
            if(advFactorDo==null || !advFactorDo.isConfident()){
                advFactor=slotFactor;
            }
            // A confident advert entry whose ROI factor is null ends up with factor 1.
            if(advFactor==null){
                advFactor=1d;
            }
            if(adAvgPrice==null){
                // A missing average price becomes 40 before the boundary call with 40 and 80
                // below.
                adAvgPrice=40D;
            }
            double price = advPrice*advShareRate*advFactor;
            //价格较低的判断是否加价
            if(price<=priceThreshold && sucFactor>0.1){
                double priceLimit=price *1.25;
                price +=(priceThreshold-price)*sucFactor;
                price=Math.min(price,priceLimit);
            }


            // The lower bound is 75% of the share-adjusted bid. For the upper bound, advPrice 100
            // and share 0.8 give max(100*0.8*1.3, 100) = 104.
            double minPrice=advPrice*advShareRate*0.75;
            //扩大上限
            double maxPrice=Math.max(advPrice*advShareRate*(advShareRate+0.5),advPrice);
            //朝着广告主的平均出价价格进行匹配
            adAvgPrice=MathUtil.stdwithBoundary(adAvgPrice,40D,80D);
            // The gap to the average price is scaled by advFactor-0.75: with factor 1.0, a price
            // of 30 against 50 rises by 20*0.25 = 5 to 35. A factor below 0.75 makes the step
            // negative.
            if(price<adAvgPrice){
                price+=(adAvgPrice-price)*(advFactor-0.75);
            }

            //如果在冷启动阶段，倾向于往高了推
            if(reqCnt!=null && reqCnt<reqThreshold && price <priceThreshold ){
                // Uses the same step toward 80 as the average-price match, with the same
                // advFactor-0.75 weight.
                price+=(priceThreshold-price)*(advFactor-0.75);
            }

            // The boundary call gets the minPrice and maxPrice computed above, before the group
            // and floor checks.
            price=MathUtil.stdwithBoundary(price,minPrice,maxPrice);
            //按分组对请求次数为2~4的价格做抬价或底价调整
            if (reqCnt != null && reqCnt >= 2 && reqCnt <= 4) {
                // Lift factor and real floor are read only for requests with reqCnt from 2 to 4.
                double liftFactor = AdxDirecrtlyPriceReqDo.getLiftFactor1(adxDirecrtlyPriceReqDo);
                double realFloorPrice = AdxDirecrtlyPriceReqDo.getRealFloorPrice1(adxDirecrtlyPriceReqDo);
                // 组1-抬价
                if (groupTag == 1) {
                    if (price > 0.31) {
                        price = price * liftFactor;
                        if (price < 0.31) {
                            price = 0.31;
                        }
                        adxDirecetlyPriceDo.setLiftFactor(liftFactor);
                        logger.info("groupTag{}, liftFactor{}, liftPrice{}, reqCnt{}", groupTag, liftFactor, price, reqCnt);
                    }
                }
                // 组2-底价调整
                else if (groupTag == 2) {
                    // Group 2 raises only prices strictly between the real floor and 0.31 up to
                    // 0.31, and records that floor.
                    if (price > realFloorPrice && price < 0.31) {
                        price = 0.31;
                        adxDirecetlyPriceDo.setRealFloorPrice(realFloorPrice);
                        logger.info("groupTag{}, realFloor{}, price{}, reqCnt{}", groupTag, realFloorPrice, price, reqCnt);
                    }
                }
                // 组3-抬价与底价调整
                else if (groupTag == 3) {
                    // Group 3 lifts prices above 0.31 as group 1 does; otherwise it applies group
                    // 2's raise to 0.31.
                    if (price > 0.31) {
                        price = price * liftFactor;
                        if (price < 0.31) {
                            price = 0.31;
                        }
                        adxDirecetlyPriceDo.setLiftFactor(liftFactor);
                        logger.info("groupTag{}, liftFactor{}, liftPrice{}, reqCnt{}", groupTag, liftFactor, price, reqCnt);
                    } else if (price > realFloorPrice && price < 0.31) {
                        price = 0.31;
                        adxDirecetlyPriceDo.setRealFloorPrice(realFloorPrice);
                        logger.info("groupTag{}, realFloor{}, price{}, reqCnt{}", groupTag, realFloorPrice, price, reqCnt);
                    }
                }
            }
            // The floor check runs after every adjustment, and skipped candidates keep no new
            // price or factor.
            if(price<floorPrice ){
                logger.info("MeiTuan floorPrice Filter, advertId:{},price:{}",advertId,price);
                continue;
            }
            adxDirecetlyPriceDo.setAdxPrice(price);
            adxDirecetlyPriceDo.setRoiFactor(advFactor);
            ret.add(adxDirecetlyPriceDo);
        }

        // Kept candidates are ordered with the highest rank score first.
        reRankRet=ret.stream().sorted(Comparator
                .comparing(AdxDirecetlyPriceDo::getRankScore)
                .reversed())
                .collect(Collectors.toList());

        // The cap shrinks to the list size, so fewer survivors than advertCnt return them all.
        advertCnt=Math.min(advertCnt,reRankRet.size());
        // The returned list is a subList view of the sorted list.
        ret=reRankRet.subList(0,advertCnt);

        return ret;
    }



    /**
     * @param directlyIdeaInfo     计划相关信息
     * @param directlyFactorInfo      因子信息
     * @return 出价结果
     */
    public  static AdxDircetlyPriceDo getAlgoPrice(AdxDirectlyIdeaDo directlyIdeaInfo, AdxDirectlyFactorDo directlyFactorInfo){
        // Created outside the try, so an exception still returns an object; its fields stay unset,
        // since the setters run last.
        AdxDircetlyPriceDo ret=new AdxDircetlyPriceDo();
        try{
            // Defaults: factor 1 bounded to [0.3, 1.7], first strategy, level two and zero price.
            // These stay in place when factor info or bids are missing.
            Double roiFactor=1D;
            Double lowerLimit=0.3D;
            Double upperLimit=1.7D;
            Long algoPrice=0L;
            AdxIndexStatsDo interIndexStatMs=null;
            String strategy=AdxStrategy.ADX_STRATEGY_FIR.getCode();
            String level=AdxLevel.ADX_LEVEL_TWO.getCode();
            Long ideaBidCntMs = 0L;

            //step1: 计划出价统计
            if(AssertUtil.isAllNotEmpty(directlyIdeaInfo)) {
                // Stats come from the idea's index map, and a missing bid count becomes 0, which
                // skips the factor step.
                interIndexStatMs = AdxStatData.indexStatCompute(directlyIdeaInfo.getIdeaIndexMap());
                ideaBidCntMs = AdxStatData.nullToMinDefault(interIndexStatMs.getBidCnt(),0L);
            }

            //step2: 流量分桶与roi因子查询（无因子信息或无出价时使用默认因子）
            if(AssertUtil.isNotEmpty(directlyFactorInfo) && ideaBidCntMs != 0){
                //a. 探索因子
                Map<String, Double> factorMap = directlyFactorInfo.getFactorExploreMap();

                //b. 流量分桶配置的factor查询
                Map<String, Double> FlowRateMap = directlyFactorInfo.getFactorFlowRateMap();
                // The flow split uses the flow-rate and explore maps with 1 as its last argument,
                // and its "level" entry replaces the default level.
                Map<String, String> result = StrategyBid.flowSplit(FlowRateMap, factorMap, 1D);
                level = result.get("level");
                //c. 获取流量分桶条件下对应的factor，并根据指标范围与默认值取边界
                roiFactor = AdxStatData.getNormalValue(DataUtil.string2Double(result.get("factor")),1D,lowerLimit,upperLimit);
            }

            //价格算法：CPC * preCTR * 1000 / （MinRoi * roiFactor）
            if(AssertUtil.isNotEmpty(directlyIdeaInfo)){
                // A missing minimum ROI becomes 1, while missing CPC price and predicted CTR
                // become 0, giving a price of 0.
                Double minRoi = AdxStatData.nullToMinDefault(directlyIdeaInfo.getMinRoi() ,1D);
                Double cpcPrice = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyCpcPrice() ,0D);
                Double preCtr = AdxStatData.nullToMinDefault(directlyIdeaInfo.getDirectlyPreCtr() ,0D);
                // For example, CPC 2.0, preCtr 0.05, minRoi 1 and factor 1.25 give
                // 2.0*0.05*1000/1.25 = 80.
                double tmpPrice = DataUtil.division(cpcPrice * preCtr * 1000, minRoi * roiFactor);
                // Floor drops the fraction, and round only converts to Long, so 80.9 becomes 80.
                algoPrice = Math.round(Math.floor(tmpPrice));
            }

            ret.setAdxAlgoPrice(algoPrice);
            ret.setStrategy(strategy);
            ret.setLevel(level);
        }catch (Exception e){
            // Any exception is logged with its stack trace and the object is returned as it
            // stands.
            logger.error("AdxDirectlyBidding.getAlgoPrice error:", e);
        }
        return ret;
    }


}
