/*
 * Computes bid prices for ads. CPC ads keep their input fee. OCPC ads start from predicted cvr
 * times a target conversion fee and then go through a chain of adjustments. When an ad carries a
 * control sub-model, getBidParams copies its inputs into an AdBidParamsDo, calibrates cvr, and
 * runs the cost, deep-conversion, floor-price and protect steps in that order; each step reads the
 * fee the previous one left. The cold-start step always runs last. After ranking, reBid re-prices
 * the winner by second-price rules, and reSet writes reset types into stored control parameters.
 * Sampling with Math.random makes give-up and logging non-deterministic.
 */
package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidInputDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdFeeDo;
import cn.com.talrevex.nezha.alg.alg.vo.ee.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlFactors;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpcFactorParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BidControl {
    private static final Logger log = LoggerFactory.getLogger(BidControl.class);
    /**
     * Arrays.asList gives a fixed-size list: its elements can be replaced, but add or remove
     * throws.
     */
    public static List<Long> tradeList = Arrays.asList(15L, 16L);

    /**
     * 广告出价控制
     * @param advertMap
     * @param paramsModel
     * @return
     */
    public static Map<String, AdBidResultDo> bidControl(Map<String, AdBidInputDo> advertMap, OcpxControlModel paramsModel){
        // A new map is built for each call, so an empty input map yields an empty result. Each
        // result also carries its map key, which the single-ad overload does not set.
        Map<String, AdBidResultDo> ret = new HashMap<>();

        for(Map.Entry<String, AdBidInputDo> entry : advertMap.entrySet()){
            String key = entry.getKey();
            AdBidInputDo adBidInputDo = entry.getValue();

            AdBidResultDo adBidResultDo = bidControl(adBidInputDo, paramsModel);
            adBidResultDo.setKey(key);
            ret.put(key, adBidResultDo);
        }

        return ret;
    }

    /**
     * 广告出价控制
     * @return
     */
    public static AdBidResultDo bidControl(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel){
        AdBidResultDo adBidResultDo = new AdBidResultDo();
        adBidResultDo.setAdvertId(adBidInputDo.getAdvertId());
        adBidResultDo.setPackageId(adBidInputDo.getPackageId());
        adBidResultDo.setSlotId(adBidInputDo.getSlotId());
        adBidResultDo.setReservePriceGiveUp(false);
        adBidResultDo.setReserveFee(adBidInputDo.getReserveFee());
        // A null charge type is written back as 0 on the caller's input object, so it matches
        // neither the CPC nor the OCPC branch below and no fee is set.
        if(adBidInputDo.getChargeType() == null){
            adBidInputDo.setChargeType(0);
        }
        adBidResultDo.setChargeType(adBidInputDo.getChargeType());
        adBidResultDo.setIsSupport(adBidInputDo.getIsSupport());
        adBidResultDo.setCtr(adBidInputDo.getCtr());
        adBidResultDo.setAccountId(adBidInputDo.getAccountId());

        //处理CPC
        if(adBidInputDo.getChargeType() == 1){
            adBidResultDo.setFee(adBidInputDo.getFee());
            //设置新深度转化扩点test
            AdBidParamsDo cpcAdBidParamsDo = new AdBidParamsDo();
            cpcAdBidParamsDo.setIsNewOTest(adBidInputDo.getIsNewOTest());
            cpcAdBidParamsDo.setNewOAbTestId(adBidInputDo.getNewOAbTestId());
            adBidResultDo.setAdBidParamsDo(cpcAdBidParamsDo);
        }

        //处理OCPC
        if(adBidInputDo.getChargeType() == 2){
            //根据需要的目标，来取cvr和afee
            long fee = getOcpcFee(adBidInputDo.getCvr(), adBidInputDo.getAFee(), adBidInputDo.getAppAFee(),adBidInputDo.getSpecialAccountWeight());
            adBidResultDo.setFee(fee);
            // Factor 1.0 marks an unadjusted bid. Otherwise it is replaced below by the product of
            // all multiplicative factors applied in getBidParams.
            adBidResultDo.setFactor(1.0);
            if(AssertUtil.isNotEmpty(paramsModel)) {
                AdBidParamsDo adBidParamsDo = getBidParams(adBidInputDo, paramsModel, fee);
                if (AssertUtil.isNotEmpty(adBidParamsDo)) {
                    adBidResultDo.setFee(adBidParamsDo.getFee());
                    adBidResultDo.setFactor(adBidParamsDo.getFactor());
                    adBidResultDo.setAdBidParamsDo(adBidParamsDo);
                    // getIsGiveUp can be null when floorPriceControl found no config or the ad was
                    // whitelisted, so reservePriceGiveUp may end up null rather than the false set
                    // above.
                    adBidResultDo.setReservePriceGiveUp(adBidParamsDo.getIsGiveUp());
                    adBidResultDo.setDcvrGiveUp(adBidParamsDo.getDcvrGiveUp());
                }
            }
        }

        return adBidResultDo;
    }

    /**
     * 计算出价参数
     * @param adBidInputDo
     * @param paramsModel
     * @param fee
     * @return
     */
    public static AdBidParamsDo getBidParams(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel,long fee) {

        // The fee passed in is recorded as both current and original fee. Each control step below
        // then rewrites fee in sequence, while originalFee keeps the base OCPC value.
        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        Long advertId = adBidInputDo.getAdvertId();
        Long packageId = adBidInputDo.getPackageId();
        Long slotId = adBidInputDo.getSlotId();
        // cpcFee is the ad's plain CPC fee. It is kept separately because coldControl needs it
        // alongside the adjusted OCPC fee.
        Long cpcFee = adBidInputDo.getFee();
        adBidParamsDo.setFee(fee);
        adBidParamsDo.setOriginalFee(fee);
        adBidParamsDo.setAdvertId(advertId);
        adBidParamsDo.setSlotId(slotId);
        adBidParamsDo.setPackageId(packageId);
        adBidParamsDo.setAFee(adBidInputDo.getAFee());
        adBidParamsDo.setAppAFee(adBidInputDo.getAppAFee());
        adBidParamsDo.setDeepFee(adBidInputDo.getDeepFee());
        adBidParamsDo.setChargeType(adBidInputDo.getChargeType());
        adBidParamsDo.setCvrType(adBidInputDo.getCvrType());
        adBidParamsDo.setDeepCvrType(adBidInputDo.getDeepCvrType());
        adBidParamsDo.setPreDcvr(adBidInputDo.getPreDcvr());
        adBidParamsDo.setFactor(1.0);
        adBidParamsDo.setReserveFee(adBidInputDo.getReserveFee());
        adBidParamsDo.setReservePriceWhite(adBidInputDo.getReservePriceWhite());
        adBidParamsDo.setIsAutoTarget(adBidInputDo.getIsAutoTarget());
        adBidParamsDo.setAbTestId(adBidInputDo.getAbTestId());
        adBidParamsDo.setFastAbTestId(adBidInputDo.getFastAbTestId());
        adBidParamsDo.setDcvrConstraintABId(adBidInputDo.getDcvrConstraintABId());
        adBidParamsDo.setIsNewOTest(adBidInputDo.getIsNewOTest());
        adBidParamsDo.setNewOAbTestId(adBidInputDo.getNewOAbTestId());
        adBidParamsDo.setIsColdTest(adBidInputDo.getIsColdTest());
        adBidParamsDo.setColdAbTestId(adBidInputDo.getColdAbTestId());
        adBidParamsDo.setDeepControlType(adBidInputDo.getDeepControlType());
        adBidParamsDo.setDoubleMode(adBidInputDo.getDoubleMode());
        adBidParamsDo.setBidControlType(adBidInputDo.getBidControlType());
        adBidParamsDo.setDeepAllEffect(adBidInputDo.getDeepAllEffect());
        adBidParamsDo.setReleaseTarget(adBidInputDo.getReleaseTarget());
        adBidParamsDo.setDeepDelayType(adBidInputDo.getDeepDelayType());
        adBidParamsDo.setAppLimitReleaseMark(adBidInputDo.getAppLimitReleaseMark());
        adBidParamsDo.setPriceRiseMark(adBidInputDo.getPriceRiseMark());
        adBidParamsDo.setEeAbTestId(adBidInputDo.getEeAbTestId());
        adBidParamsDo.setUpSpeedAbTestId(adBidInputDo.getUpSpeedAbTestId());
        //cvr校准
        CvrCalibrator.calibrate(adBidParamsDo, adBidInputDo.getIsotonicCalibrator(), adBidInputDo.getPreCvr());

        //控成本系数处理
        OcpxControlSubModel pModel = adBidInputDo.getOcpxControlSubModel();
        if(pModel != null){
            //处理成本系数
            int costParamsType = 1;
            // 新深度转化扩点
            if(adBidParamsDo.getIsNewOTest() != null && adBidParamsDo.getIsNewOTest().equals(2)){
                if (adBidParamsDo.getNewOAbTestId() != null && adBidParamsDo.getNewOAbTestId().equals(2)){
                    costParamsType = 2;
                }
            }else if(adBidParamsDo.getDeepControlType() !=null) {
                // 深度转化
                if (adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                    costParamsType = 2;
                }

            } else if(adBidParamsDo.getReleaseTarget() != null && adBidParamsDo.getReleaseTarget() > 1
                    && adBidParamsDo.getReleaseTarget() != 4 && adBidParamsDo.getBidControlType() != null && adBidParamsDo.getBidControlType().equals(2)){
                // 即时释放
                if (adBidParamsDo.getFastAbTestId() != null && adBidParamsDo.getFastAbTestId().equals(2)) {
                    costParamsType = 2;
                }
            } else if(adBidParamsDo.getIsColdTest() != null && adBidParamsDo.getIsColdTest().equals(2)){
                // 冷项目成本系数
                if (adBidParamsDo.getColdAbTestId()!=null && adBidParamsDo.getColdAbTestId().equals(2)) {
                    costParamsType = 2;
                }
            }

            // Order matters here. costControl scales the base fee, deepControl scales that result,
            // floorPriceControl judges the scaled fee against its threshold, and protectControl
            // only stores factors that reBid uses later.
            costControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType), pModel.getOcpxControlParams(costParamsType,slotId),
                    pModel.getAtOcpxControlParams(costParamsType));

            //处理深度转化系数
            deepControl(adBidParamsDo, pModel.getDeepControlParams(costParamsType),pModel.getDeepControlParams(costParamsType,slotId),pModel.getOcpxControlParams(costParamsType),pModel.getOcpxControlParams(costParamsType,slotId));

            //处理保底CPC
            floorPriceControl(adBidParamsDo, pModel.getOcpxControlParams(), pModel.getOcpxControlParams(1, slotId));

            //新冷启项目保护系数处理
            protectControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType), pModel.getOcpxControlParams(costParamsType, slotId),
                    pModel.getAtOcpxControlParams(costParamsType), costParamsType);
        }

        // This runs for every OCPC ad, with or without a sub-model, and may replace the fee with a
        // cold-start price. paramsModel must be non-null here; bidControl only calls this method
        // after checking that.
        coldControl(adBidParamsDo, paramsModel.getAdSlotControlParams(advertId, slotId), paramsModel.getSlotControlParams(slotId), cpcFee);

        return adBidParamsDo;
    }

    /**
     * 成本系数处理
     * @param adBidParamsDo
     * @param pkParams
     * @param slotParams
     * @param atPkParams
     */
    public static void costControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams, OcpxControlParams atPkParams){
        //默认类型
        Long factorType = null;
        //factor默认算子值
        Double factor = 1.0, pcFactor=1.0, fcFactor=1.0;
        String updateTime = null;

        Long fee = adBidParamsDo.getFee();
        // Priority is auto-target package params (only when the ad is auto-targeted), then slot
        // params, then package params. The first non-null factor wins, and its pc/fc factors and
        // update time come from the same source.
        Integer resetType = OcpxControlParams.getResetType(pkParams);

        OcpcFactorParams slotFactorParams = OcpxControlParams.getOcpcFactorsWithCali(slotParams, adBidParamsDo);
        OcpcFactorParams pkFactorParams = OcpxControlParams.getOcpcFactorsWithCali(pkParams, adBidParamsDo);
        OcpcFactorParams atPkFactorParams = OcpxControlParams.getOcpcFactorsWithCali(atPkParams, adBidParamsDo);

        Double slotFactor = slotFactorParams.getFactor();
        Double pkFactor = pkFactorParams.getFactor();
        Double atPkFactor = atPkFactorParams.getFactor();

        if(atPkFactor!=null && adBidParamsDo.getIsAutoTarget()!=null && adBidParamsDo.getIsAutoTarget()){
            factorType = 3L;
            factor = atPkFactor;
            pcFactor = atPkFactorParams.getPcFactor();
            fcFactor = atPkFactorParams.getFcFactor();
            updateTime = OcpxControlParams.getUpdateTime(atPkParams);
        }else if(slotFactor!=null){
            factorType = 2L;
            factor = slotFactor;
            pcFactor = slotFactorParams.getPcFactor();
            fcFactor = slotFactorParams.getFcFactor();
            updateTime = OcpxControlParams.getUpdateTime(slotParams);
        }else if(pkFactor!=null){
            factorType = 1L;
            factor =pkFactor;
            pcFactor = pkFactorParams.getPcFactor();
            fcFactor = pkFactorParams.getFcFactor();
            updateTime = OcpxControlParams.getUpdateTime(pkParams);
        }else {
            // When no source has a factor, fee and factor stay as they are. The message is logged
            // for about one call in ten thousand, to keep log volume low.
            if(Math.random() < 0.0001){
                log.info("All param is null. pkId is " + adBidParamsDo.getPackageId() +
                        "slotId is " + adBidParamsDo.getSlotId() +"abTest id is "+adBidParamsDo.getAbTestId());
            }
        }

        //乘算后取整
        Long feeNew = Math.round(fee * factor);

        adBidParamsDo.setResetType(resetType);
        adBidParamsDo.setFactorType(factorType);
        adBidParamsDo.setFactor(factor*adBidParamsDo.getFactor());
        adBidParamsDo.setFee(feeNew);
        // kbFee keeps the fee as it stands after cost control, before the deep and cold steps
        // change fee.
        adBidParamsDo.setKbFee(feeNew);
        adBidParamsDo.setPcFactor(pcFactor);
        adBidParamsDo.setFcFactor(fcFactor);
        adBidParamsDo.setUpdateTime(updateTime);
    }

    /**
     * 深度转化系数处理
     * @param adBidParamsDo
     * @param pkParams
     * @param slotParams
     */
    public static void deepControl(AdBidParamsDo adBidParamsDo, DeepControlParams pkParams, DeepControlParams slotParams, OcpxControlParams pkCostParams, OcpxControlParams slotCostParams){
        //原始基价
        Long fee = adBidParamsDo.getFee();

        //仅处理有深度控制类型且有ab标记的广告
        if(adBidParamsDo.getDeepControlType() !=null && adBidParamsDo.getAbTestId() !=null){

                boolean deepStatus = false;
                boolean isDeep = false; //是否参与到实验中
                if(adBidParamsDo.getDeepFee()!=null && adBidParamsDo.getDeepControlType()!=null){
                    isDeep = true;
                    // deepStatus is set together with isDeep, so once the deep branch runs the fee
                    // is always rescaled.
                    deepStatus = true;
                }

                Double factor = 1.0;

                if(isDeep) {
                    DeepControlParams useParams = new DeepControlParams();
                    OcpxControlParams useCostParams = new OcpxControlParams();
                    //优先使用广告位系数，其次使用包系数
                    if(slotParams.getDeepFactor()!=null){
                        useParams = slotParams;
                        useCostParams = slotCostParams;
                    } else if(pkParams.getDeepFactor()!=null){
                        useParams = pkParams;
                        useCostParams = pkCostParams;
                    }

                    DeepControlFactors useFactorDto = DeepBidControl.getDeepFactor(useCostParams, useParams, adBidParamsDo);
                    Double useFactor = useFactorDto.getDeepFactor();
                    // The dcvr give-up flag is stored whether or not a deep factor is found.
                    Boolean dcvrGiveUp = DeepBidControl.dcvrConstrain(useParams, adBidParamsDo);
                    adBidParamsDo.setDcvrGiveUp(dcvrGiveUp);
                    if(useFactor!=null){
                        factor = useFactor;
                        adBidParamsDo.setPkStatDcvr(useParams.getPkStatDcvr());
                        adBidParamsDo.setSlotStatDcvr(useParams.getSlotStatDcvr());
                        adBidParamsDo.setDeepConfWeight(useParams.getConfWeight());
                        adBidParamsDo.setStatDeepFactor(useFactorDto.getStatDeepFactor());
                        adBidParamsDo.setPreDeepFactor(useFactorDto.getPreDeepFactor());
                    }
                    adBidParamsDo.setDeepControlFactor(factor);

                    // Example: fee 220 with deep factor 0.9 becomes 198. When no factor was found
                    // the factor stays 1.0 and the fee is unchanged.
                    if(deepStatus){
                        Long feeNew = Math.round(fee * factor);
                        adBidParamsDo.setFee(feeNew);
                    }
                }

        }
    }

    /**
     * 冷启处理
     * @param adBidParamsDo
     * @param adControlParams
     * @param slotControlParams
     * @param cpcFee
     */
    public static void coldControl(AdBidParamsDo adBidParamsDo, AdControlParams adControlParams, SlotControlParams slotControlParams, Long cpcFee){
        //默认类型
        Boolean coldProject = null;
        Long coldProjectFeeDiff = null;

        Long fee = adBidParamsDo.getFee();
        //冷启项目出价处理逻辑
        if(slotControlParams !=null) {
           // 未标记冷启状态或处于冷启时，走冷启出价逻辑
            if(adControlParams == null || adControlParams.getIsColdStart() ==null || adControlParams.getIsColdStart() ){
                coldProject=true;
                Long feeNew = SlotControlParams.getFee(fee, cpcFee, slotControlParams);
                // Positive when the cold-start price is below the incoming fee. Both this value
                // and coldProject stay null for ads that are not cold.
                coldProjectFeeDiff = fee - feeNew;
                fee = feeNew;
            }
        }

        adBidParamsDo.setFee(fee);
        // defaultFee records the plain CPC fee for every ad, cold or not.
        adBidParamsDo.setDefaultFee(cpcFee);
        adBidParamsDo.setColdProject(coldProject);
        adBidParamsDo.setColdProjectFeeDiff(coldProjectFeeDiff);
    }

    /**
     * 新冷启项目保护系数处理
     * @param adBidParamsDo
     * @param pkParams
     * @param slotParams
     * @param atPkParams
     */
    public static void protectControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams, OcpxControlParams atPkParams, int costParamsType){
        //默认类型
        Boolean secondPriceProject = null;

        // Defaults used when no level has a protect factor: no second-price marking, extra factor
        // 1.0 and switch 0. A matching level replaces both extra values with its own, which may be
        // null.
        Double secondProtectPriceFactor = null, extraCFactor = 1.0;
        Integer extraCSwitch = 0;

        Double slotProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(slotParams, costParamsType);
        Double pkProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(pkParams, costParamsType);
        Double atProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(atPkParams, costParamsType);

        //优先级：自动定向 > 广告位 > 包
        if(atProtectPriceFactor!=null && adBidParamsDo.getIsAutoTarget()!=null && adBidParamsDo.getIsAutoTarget()){
            secondProtectPriceFactor = atProtectPriceFactor;
            extraCFactor = atPkParams.getExtraCFactor();
            extraCSwitch = atPkParams.getExtraCSwitch();
        }else if(slotProtectPriceFactor!=null){
            secondProtectPriceFactor = slotProtectPriceFactor;
            extraCFactor = slotParams.getExtraCFactor();
            extraCSwitch = slotParams.getExtraCSwitch();
        }else if(pkProtectPriceFactor!=null){
            secondProtectPriceFactor = pkProtectPriceFactor;
            extraCFactor = pkParams.getExtraCFactor();
            extraCSwitch = pkParams.getExtraCSwitch();
        }

        // An ad becomes a second-price project only when some level supplied a protect factor.
        // reBid reads this flag together with cFactor and the extra-C values.
        if(secondProtectPriceFactor!=null){
            secondPriceProject = true;
        }

        adBidParamsDo.setSecondPriceProject(secondPriceProject);
        adBidParamsDo.setCFactor(secondProtectPriceFactor);
        adBidParamsDo.setExtraCFactor(extraCFactor);
        adBidParamsDo.setExtraCSwitch(extraCSwitch);
    }

    /**
     * 保底CPC处理
     * @param adBidParamsDo
     * @param pkParams
     * @param slotParams
     */
    public static void floorPriceControl( AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams ){
        // 默认不放弃
        Boolean isGiveUp = null;

        // 如果来自白名单，不放弃
        if(adBidParamsDo.getReservePriceWhite() != null && adBidParamsDo.getReservePriceWhite()){
            adBidParamsDo.setReservePriceWhite(true);
            return;
        }

        Long giveUpFee = null;
        Double giveUpRatio = null;
        // 获取参数
        if(slotParams != null && slotParams.getFConf() != null && slotParams.getFConf()){
            giveUpFee = slotParams.getFPriceThre();
            giveUpRatio = slotParams.getFGiveUpProb();
        }else if(pkParams != null && pkParams.getFConf() != null && pkParams.getFConf()){
            giveUpFee = pkParams.getFPriceThre();
            giveUpRatio = pkParams.getFGiveUpProb();
        }else{
            return;
        }

        double rate = Math.random();
        // Give-up is random. For example, with threshold 30 and probability 0.5, an ad bidding 25
        // gives up in about half the calls, while one bidding 31 never does. Otherwise isGiveUp
        // stays null, not false.
        if(giveUpRatio != null && giveUpFee != null && rate < giveUpRatio && adBidParamsDo.getFee() <= giveUpFee){
            isGiveUp = true;
        }

        adBidParamsDo.setIsGiveUp(isGiveUp);
        adBidParamsDo.setGiveUpFee(giveUpFee);
        adBidParamsDo.setGiveUpRatio(giveUpRatio);
    }

    /**
     * 重置重置系数调用
     * @param advertId
     * @param packageId
     * @param type
     * @param paramsModel
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlModel paramsModel){
        // Does nothing unless all four arguments are non-empty. Only the sub-model's default
        // control params receive the reset type.
        if (AssertUtil.isAllNotEmpty(advertId, packageId, type, paramsModel)) {
            OcpxControlSubModel ocpxControlSubModel = paramsModel.getOcpxControlSubModel(advertId, packageId);

            if(ocpxControlSubModel != null) {
                OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();

                if(ocpxControlParams != null) {
                    ocpxControlParams.setResetType(type);
                }
            }
        }
    }

    /**
     * 重置重置系数调用
     * @param advertId
     * @param packageId
     * @param type
     * @param ocpxControlSubModel
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlSubModel ocpxControlSubModel){
        // Writes the same reset type into the sub-model's default params and into parameter sets 2
        // and 3, skipping any that are absent.
        if (AssertUtil.isAllNotEmpty(advertId, packageId, type, ocpxControlSubModel)) {
            if(ocpxControlSubModel != null) {
                OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();

                if(ocpxControlParams != null) {
                    ocpxControlParams.setResetType(type);
                }

                OcpxControlParams ocpxControlParams2 = ocpxControlSubModel.getOcpxControlParams(2);

                if(ocpxControlParams2 != null) {
                    ocpxControlParams2.setResetType(type);
                }

                OcpxControlParams ocpxControlParams3 = ocpxControlSubModel.getOcpxControlParams(3);

                if(ocpxControlParams3 != null) {
                    ocpxControlParams3.setResetType(type);
                }


            }
        }
    }

    /**
     * 二价重定价
     * @param top1  第一条广告
     * @param top2  第二条广告
     * @param bidResultTop1 第一条广告出价结果
     */
    public static AdBidResultDo reBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1){
        //第一条广告为空，这里理论上不存在，这里主要做个保护
        if(AssertUtil.isEmpty(top1)){
            // Without a top ad the result is returned unchanged, which may be null.
            return bidResultTop1;
        }

        //默认第一条出价
        if(bidResultTop1 !=null){
            // Starts from the winner's ranked fee, so the result carries top1's fee even when no
            // second-price rule applies.
            bidResultTop1.setFee(top1.getFee());
        }

        if(bidResultTop1 !=null && bidResultTop1.getAdBidParamsDo()!=null){

            Boolean isSecondPriceProject = bidResultTop1.getAdBidParamsDo().getSecondPriceProject();
            Double protectPriceFactor = bidResultTop1.getAdBidParamsDo().getCFactor();
            Double extraCFactor = bidResultTop1.getAdBidParamsDo().getExtraCFactor();
            Integer extraCSwitch = bidResultTop1.getAdBidParamsDo().getExtraCSwitch(); // 扩展开关

            // When the extra switch is 1, the runner-up's fee is scaled in place, on the caller's
            // top2 object. This happens before the second-price computation, so the scaled fee is
            // the one used.
            if(extraCSwitch!=null && extraCSwitch == 1 && extraCFactor != null && !AssertUtil.isEmpty(top2)) {

                top2.setFee(Math.round(extraCFactor * top2.getFee()));
                if(Math.random() <0.001){
                    log.info("extraCFactor "+extraCFactor.toString()+" extraCSwitch"+ extraCSwitch.toString()+" advertId "+top1.getAdvertId()+ " pkId " + top1.getPackageId());
                }
            }

            Long reserveFee = bidResultTop1.getReserveFee();

            if(reserveFee==null){
                // A missing reserve fee falls back to 15. This is the floor for second pricing and
                // the minimum protect fee.
                reserveFee=15L;
            }

            //二价项目且出价高于底价时进行二价计算
            if(isSecondPriceProject != null && isSecondPriceProject && protectPriceFactor!=null && top1.getFee() > reserveFee){
                //乘系数大于1的情况
                if(protectPriceFactor > 1){
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    bidResultTop1.setFee(protectFee);
                }else {
                    //乘系数小于等于1的情况，需要保底二价，取大原则
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    protectFee = Math.max(protectFee, reserveFee);

                    long secondFee = protectFee;

                    if(!AssertUtil.isEmpty(top2)){
                        secondFee = getSecondFee(top1.getCtr(), top2.getCtr(), top2.getFee());
                    }

                    long feeNew = Math.max(secondFee, protectFee);
                    // Capping at top1's own fee means second pricing can never charge more than
                    // the winner bid.
                    feeNew = Math.min(top1.getFee(), feeNew);
                    bidResultTop1.setFee(feeNew);
                    bidResultTop1.getAdBidParamsDo().setOriginalFee(top1.getFee());
                }
            }
        }

        return bidResultTop1;
    }

    /**
     * 读取二价
     * @param ctr1
     * @param ctr2
     * @param fee2
     * @return
     */
    private static long getSecondFee(double ctr1, double ctr2, long fee2){
        // Scales the runner-up's fee by its ctr relative to the winner's, which gives the fee the
        // winner needs to match the runner-up's ctr × fee. The +1 puts the result one unit above
        // that tie point.
        double feeNew = ctr2 * fee2 / ctr1;
        return Math.round(feeNew) + 1;
    }

    /**
     * 获取ocpc建议出价
     * @param cvr
     * @param afee
     * @param appFee
     * @param specialAccountWeight
     * @return
     */
    private static long getOcpcFee(double cvr, long afee, Long appFee, Double specialAccountWeight){
        // The app conversion fee, when present, replaces the ordinary conversion fee.
        return appFee == null ? getOcpcFee(cvr, afee, specialAccountWeight) : getOcpcFee(cvr, appFee, specialAccountWeight);
    }

    /**
     * 获取ocpc建议出价
     * @param cvr
     * @param afee
     * @param specialAccountWeight
     * @return
     */
    private static long getOcpcFee(double cvr, long afee, Double specialAccountWeight){
        if(specialAccountWeight==null){
            specialAccountWeight=1.0;
        }
        // A missing account weight counts as 1.0. Example: cvr 0.02, fee 5000, weight 1.2 gives
        // round(120.0) = 120.
        return Math.round(cvr * afee * specialAccountWeight);
    }
}
