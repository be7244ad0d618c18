/*
 * Turns a bid request into a rounded ADX price. It blends the predicted and stored CTR, launch PV
 * and click value, fills gaps with AdxConstant defaults, then picks a formula: ROI or CPC pricing
 * under customer pricing (priceType 1), or direct model pricing otherwise. The price is capped at
 * 50 times the CPM, and the inputs used are copied into the result for reporting. Validation only
 * controls sampled logging; any exception leaves a partly or wholly empty result rather than null.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rtbbid2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb.AdxRtbBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxRtbBidRequestDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RtbBidAlg {
    private static final Logger logger = LoggerFactory.getLogger(RtbBidAlg.class);

    public static AdxRtbBidResultDo getRtbBidding(AdxRtbBidRequestDo bidRequestDo){

        AdxRtbBidResultDo ret = new AdxRtbBidResultDo();
        try {
            // Failing validation only triggers logging, and valid model-priced requests are logged
            // too; processing continues either way, and a null request throws inside the try,
            // returning the empty result.
            if(!valid(bidRequestDo) || bidRequestDo.getPriceType() != null && bidRequestDo.getPriceType() == 2){
                printBidReq(bidRequestDo);
            }

            Integer bidMode = bidRequestDo.getBidMode();                        //出价方式 1:roi, 2:cpc
            Integer groupTag = bidRequestDo.getGroupTag();                      //计划标签
            Integer priceType = Optional.ofNullable(bidRequestDo.getPriceType()).orElse(1); //出价类型： 1:客户定价, 2:模型定价

            // Without a stored factor object, the defaults of a new AdxFactorBaseDo supply the
            // factor and stats.
            AdxFactorBaseDo factorBaseDo = Optional.ofNullable(bidRequestDo.getAdxFactorDo()).orElse(new AdxFactorBaseDo());
            double factor = factorBaseDo.getFactor();

            Double cpm = factorBaseDo.getCpm();
            cpm = Optional.ofNullable(cpm).orElse(AdxConstant.DEFAULT_CPM);                       //cpm=327.0

            //mean , [ctr]
            Double preCtr = bidRequestDo.getPreCtr();
            Double statCtr = factorBaseDo.getStatCtr();
            // Each blended value uses MathUtil.mean with weight 0.9, and a null result falls back
            // to its AdxConstant default.
            Double ctr = MathUtil.mean(preCtr, statCtr, 0.9);
            ctr = Optional.ofNullable(ctr).orElse(AdxConstant.DEFAULT_CTR);

            //mean, [launchPv]
            Double preLaunchPv = bidRequestDo.getPreLaunchPv();
            Double statLaunchPv = factorBaseDo.getLaunchPv();
            Double launchPv = MathUtil.mean(preLaunchPv, statLaunchPv, 0.9);
            launchPv = Optional.ofNullable(launchPv).orElse(AdxConstant.DEFAULT_LAUNCHPV);

            //arpu
            Double arpu = factorBaseDo.getArpu();
            arpu = Optional.ofNullable(arpu).orElse(AdxConstant.DEFAULT_ARPU);

            //mean,  [clickValue]
            Double preClickValue = bidRequestDo.getClickValue();
            Double statClick = factorBaseDo.getClickValue();
            Double clickValue = MathUtil.mean(preClickValue, statClick, 0.9);
            clickValue = Optional.ofNullable(clickValue).orElse(AdxConstant.DEFAULT_CLICKVALUE);

            // Customer pricing takes the customer CPC; any other price type takes directCpc.
            Double cpc = priceType == 1 ? bidRequestDo.getCpc() : bidRequestDo.getDirectCpc();         //cpc
            Double roi = MathUtil.division(bidRequestDo.getRoi(), 100L, 3);        //20->0.2

            Double price;
            double cpcPrice = 0;
            if (priceType == 1){        //客户定价
                Map<String,Double> priceMap;
                if (bidMode == 1){      //ROI出价
                    priceMap = getRoiPrice(groupTag, ctr, factor, launchPv, arpu, roi, clickValue);
                } else {                //CPC出价
                    priceMap = getCpcPrice(ctr, cpc, factor);
                }
                price = priceMap.getOrDefault("price",0.0);
                cpcPrice = priceMap.getOrDefault("cpcPrice",0.0);
            } else {                    //模型定价
                // Model pricing leaves cpcPrice at 0, so the result's cpc is 0.
                price = getDirectPrice(ctr, cpc, factor, roi);
            }

            // cpm限制在50倍
            price = Math.min(price, 50 * cpm);

            // Math.round on a double returns a long, which is what gets stored.
            ret.setAdxAlgoPrice(Math.round(price));     //出价
            ret.setCpc(Math.round(cpcPrice));           //cpc价格

            //回传指标
            ret.setArpu(arpu);
            ret.setClickValue(clickValue);
            ret.setCtr(ctr);
            ret.setPreCtr(preCtr);
            ret.setStatCtr(statCtr);
            ret.setLaunchPv(launchPv);
            ret.setPreLaunchPv(preLaunchPv);
            ret.setStatLaunchPv(statLaunchPv);
            ret.setFactor(factor);

        } catch (Exception e){
            logger.error("RtbBidAlg.getRtbBidding error", e);
        }
        return ret;
    }

    //计算cpc价格
    public static Map<String,Double> getCpcPrice(Double ctr, Double cpc, double factor ){
        Map<String,Double> priceMap = new HashMap<>();
        double cpcPrice = cpc * factor * 100;
        double price = ctr * cpcPrice * 1000;

        priceMap.put("price",price);
        priceMap.put("cpcPrice",cpcPrice);

        return priceMap;
    }

    //模型定价
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, double factor, Double roi){
        return DataUtil.division(ctr * algoCpcPrice * factor * 1000,roi,3);
    }


    //ROI出价计算价格
    public static Map<String,Double> getRoiPrice(Integer groupTag, Double ctr, double factor, Double launchPv, Double arpu, Double roi,
                                    Double clickValue){
        Map<String,Double> priceMap = new HashMap<>();
        double cpcPrice;
        if (groupTag == 3  || groupTag == 2){
            cpcPrice = launchPv * arpu * factor / roi;
        } else {
            cpcPrice = clickValue * factor / roi;
        }
        double price = ctr * cpcPrice * 1000;

        priceMap.put("price",price);
        priceMap.put("cpcPrice",cpcPrice);

        return priceMap;
    }

    //参数校验
    public static boolean valid(AdxRtbBidRequestDo bidRequestDo) {
        boolean ret = true;

        //公共条件
        if (bidRequestDo == null || AssertUtil.isAnyEmpty(bidRequestDo,bidRequestDo.getPreCtr(), bidRequestDo.getPriceType())){
            return false;
        }
        //客户定价
        if (bidRequestDo.getPriceType() == 1) {           //priceType==1:客户定价
            if (bidRequestDo.getBidMode() == null){
                return false;
            }
            if (bidRequestDo.getBidMode() == 1){    //bidMode==1: ROI
                // ROI bidding requires roi and preLaunchPv; clickValue may be missing because
                // getRtbBidding defaults it.
                ret = bidRequestDo.getRoi() != null && bidRequestDo.getPreLaunchPv() != null;
            } else {                                //bidMode==2: CPC
                ret = bidRequestDo.getCpc() != null;
            }
        }
        //模型定价
        else if (bidRequestDo.getPriceType() == 2) {    //priceType==2:模型定价
            ret = bidRequestDo.getDirectCpc() != null && bidRequestDo.getRoi() != null;

        }
        return ret;
    }

    public static void printBidReq(AdxRtbBidRequestDo bidRequestDo){

        // Logs about 10% of these calls.
        if (Math.random() < 0.1){
            logger.info("bidRequestDo is not valid, groupTag{}, groupId{}, resourceId{}, ideaId{}, appId{}, priceType{}, bidMode{}, " +
                            "preCtr{}, roi{}, preLaunchPv{}, cpc{}, clickValue{}, directCpc:{}",
                    bidRequestDo.getGroupTag(), bidRequestDo.getGroupId(), bidRequestDo.getResourceId(),
                    bidRequestDo.getIdeaId(), bidRequestDo.getAppId(), bidRequestDo.getPriceType(), bidRequestDo.getBidMode(),
                    bidRequestDo.getPreCtr(), bidRequestDo.getRoi(), bidRequestDo.getPreLaunchPv(), bidRequestDo.getCpc(),
                    bidRequestDo.getClickValue(), bidRequestDo.getDirectCpc()
            );        }
    }

}
