/*
 * Computes bid fees and the control parameters behind them for CPC and OCPC ads, using only static
 * methods and no instance state. bidControl builds one AdBidResultDo per input. For OCPC it
 * derives a base fee from cvr times the conversion price. getBidParams then runs cvrCalibrate,
 * stableControl, deepControl and protectControl, in that order, on one AdBidParamsDo: each reads
 * the fee the previous step left there and writes its own result back. reRank and reBid work on
 * ranked AdFeeDo entries, and reBid rewrites the winner's fee from the protect parameters recorded
 * earlier. reSet writes a reset type into the shared control model, so any later read of that
 * model sees it.
 */
package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidInputDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdFeeDo;
import cn.com.talrevex.nezha.alg.alg.vo.ee.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.CalibrateParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.CalibrateSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlFactors;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpcFactorParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BidControl {
    private static final Logger log = LoggerFactory.getLogger(BidControl.class);

    /**
     * Fixed-size list of trade ids 15 and 16 built by Arrays.asList: elements can be replaced, but
     * add or remove throws UnsupportedOperationException.
     */
    public static List<Long> tradeList = Arrays.asList(15L, 16L);

    /**
     * Runs the single-ad bidControl on every entry and keys each result by its map key. An empty
     * input map gives an empty result map, and the input map is not modified.
     */
    public static Map<String, AdBidResultDo> bidControl(Map<String, AdBidInputDo> advertMap, OcpxControlModel paramsModel) {
        Map<String, AdBidResultDo> ret = new HashMap<>();
        for (Map.Entry<String, AdBidInputDo> entry : advertMap.entrySet()) {
            String key = entry.getKey();
            AdBidInputDo adBidInputDo = entry.getValue();
            AdBidResultDo adBidResultDo = bidControl(adBidInputDo, paramsModel);
            // The single-ad overload never sees the map key, so it is stamped on the result here.
            adBidResultDo.setKey(key);
            ret.put(key, adBidResultDo);
        }
        return ret;
    }

    /**
     * Copies identity, reserve and ctr fields from the input, then sets the fee according to the
     * charge type. For charge type 1 the fee passes through unchanged. For charge type 2 it is
     * computed and then, if a model is given, adjusted by getBidParams. For any other charge type,
     * including the default 0, no fee is set on the result.
     */
    public static AdBidResultDo bidControl(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel) {
        AdBidResultDo adBidResultDo = new AdBidResultDo();
        adBidResultDo.setAdvertId(adBidInputDo.getAdvertId());
        adBidResultDo.setPackageId(adBidInputDo.getPackageId());
        adBidResultDo.setSlotId(adBidInputDo.getSlotId());
        adBidResultDo.setReservePriceGiveUp(false);  // default 不放弃投放
        adBidResultDo.setReserveFee(adBidInputDo.getReserveFee());
        //计费类型缺省为0
        if (adBidInputDo.getChargeType() == null) {
            // The default is written back into the input object itself, so the caller's input
            // shows charge type 0 afterwards, and the two integer comparisons below never unbox a
            // null.
            adBidInputDo.setChargeType(0);
        }
        adBidResultDo.setChargeType(adBidInputDo.getChargeType());
        adBidResultDo.setIsSupport(adBidInputDo.getIsSupport());
        adBidResultDo.setCtr(adBidInputDo.getCtr());
        adBidResultDo.setAccountId(adBidInputDo.getAccountId());
        // The pc factor stays 1.0 unless the OCPC path below copies a calibrated value over it.
        adBidResultDo.setPcfactor(1.0);

        // CPC keeps the input fee as is. Its params object carries only the new-O test flags and
        // none of the calibration results.
        if (adBidInputDo.getChargeType() == 1) {//cpc初始化出价
            adBidResultDo.setFee(adBidInputDo.getFee());
            AdBidParamsDo cpcAdBidParamsDo = new AdBidParamsDo();
            cpcAdBidParamsDo.setIsNewOTest(adBidInputDo.getIsNewOTest());
            cpcAdBidParamsDo.setNewOAbTestId(adBidInputDo.getNewOAbTestId());
            adBidResultDo.setAdBidParamsDo(cpcAdBidParamsDo);
        }

        if (adBidInputDo.getChargeType() == 2) { //ocpc 出价
            // If appAFee is non-null it replaces aFee as the conversion price. For example cvr
            // 0.02, price 5000 and weight 1.5 give round(150.0) = 150.
            long fee = getOcpcFee(adBidInputDo.getCvr(), adBidInputDo.getAFee(), adBidInputDo.getAppAFee(), adBidInputDo.getSpecialAccountWeight());
            adBidResultDo.setFee(fee);
            adBidResultDo.setFactor(1.0);
            adBidResultDo.setDeepFeeFactor(1.0);

            //基于原始的出价进行调控
            if (AssertUtil.isNotEmpty(paramsModel)) {
                AdBidParamsDo adBidParamsDo = getBidParams(adBidInputDo, paramsModel, fee);
                if (AssertUtil.isNotEmpty(adBidParamsDo)) {
                    // Every field the control steps wrote is copied onto the result, and the fee
                    // copied is the one left after the last step in getBidParams.
                    adBidResultDo.setFee(adBidParamsDo.getFee());
                    adBidResultDo.setFactor(adBidParamsDo.getFactor());
                    adBidResultDo.setPcfactor(adBidParamsDo.getPcFactor());
                    adBidResultDo.setAdBidParamsDo(adBidParamsDo);
                    adBidResultDo.setReservePriceGiveUp(adBidParamsDo.getIsGiveUp());
                    adBidResultDo.setDcvrGiveUp(adBidParamsDo.getDcvrGiveUp());
                    adBidResultDo.setDeepFeeFactor(adBidParamsDo.getDeepFeeFactor());
                    adBidResultDo.setSenPcFactor(adBidParamsDo.getSenPcFactor());
                    adBidResultDo.setStableFactor1(adBidParamsDo.getStableFactor1());
                    adBidResultDo.setStableFactor2(adBidParamsDo.getStableFactor2());
                    adBidResultDo.setStableFactor3(adBidParamsDo.getStableFactor3());
                }
            }
        }
        return adBidResultDo;
    }

    /**
     * Seeds an AdBidParamsDo with the base fee and the input's test, trade and control fields,
     * then hands it through the control steps, each of which overwrites the fee. The returned
     * object carries the final fee together with every factor used along the way.
     */
    public static AdBidParamsDo getBidParams(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel, long fee) {
        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        Long advertId = adBidInputDo.getAdvertId();
        Long packageId = adBidInputDo.getPackageId();
        Long slotId = adBidInputDo.getSlotId();
        Long originFee = adBidInputDo.getFee();
        // fee and originalFee both start as the base OCPC fee. The steps below change only fee, so
        // originalFee keeps the pre-control value unless reBid later replaces it.
        adBidParamsDo.setFee(fee);
        adBidParamsDo.setOriginalFee(fee);
        adBidParamsDo.setAdvertId(advertId);
        adBidParamsDo.setNewTradeId(adBidInputDo.getNewTradeTagId());
        adBidParamsDo.setSlotId(slotId);
        adBidParamsDo.setPackageId(packageId);
        adBidParamsDo.setAFee(adBidInputDo.getAFee());
        adBidParamsDo.setAppAFee(adBidInputDo.getAppAFee());
        adBidParamsDo.setDeepFee(adBidInputDo.getDeepFee());
        adBidParamsDo.setDcvrLowerBound(adBidInputDo.getDcvrLowerBound());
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
        adBidParamsDo.setIsNewOTest(adBidInputDo.getIsNewOTest());
        adBidParamsDo.setNewOAbTestId(adBidInputDo.getNewOAbTestId());
        adBidParamsDo.setIsColdTest(adBidInputDo.getIsColdTest());
        adBidParamsDo.setColdAbTestId(adBidInputDo.getColdAbTestId());
        adBidParamsDo.setPreCalibrateTestId(adBidInputDo.getPreCalibrateTestId());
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
        adBidParamsDo.setActivityType(adBidInputDo.getActivityType());
        // Per-package control parameters come from the input, while calibration parameters are
        // looked up in the shared model by advertId.
        OcpxControlSubModel pModel = adBidInputDo.getOcpxControlSubModel();
        CalibrateSubModel calSubModel = paramsModel.getCalibrateSubModel(advertId);
        CalibrateParams adCalParams = calSubModel.getAdCalParams();
        // A missing ad-level calibration is replaced by an empty CalibrateParams, so in this path
        // cvrCalibrate always takes its ad-level branch.
        if (adCalParams == null) {
            adCalParams = new CalibrateParams();
        }
        // Without a sub model none of the control steps run, and the returned fee equals the base
        // fee with factor 1.0.
        if (pModel != null) {
            // Fixed at 1, this selects which parameter set each lookup on the sub model returns,
            // both at package level and at slot level.
            int costParamsType = 1;

            if (adBidParamsDo.getDeepControlType() != null && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
            }

            // Calibration runs first, so the stable and deep factors below multiply the calibrated
            // fee rather than the base fee.
            cvrCalibrate(adBidParamsDo, pModel.getOcpxControlParams(costParamsType),
                    pModel.getOcpxControlParams(costParamsType, slotId), adCalParams,
                    calSubModel.getCalibrateParams(slotId, 1), calSubModel.getCalibrateParams(slotId, 2));

            AdControlParams adControlParams = paramsModel.getAdControlParams(advertId);
            stableControl(adBidParamsDo, adControlParams);
            deepControl(adBidParamsDo,
                    pModel.getDeepControlParams(costParamsType),
                    pModel.getDeepControlParams(costParamsType, slotId),
                    pModel.getOcpxControlParams(costParamsType),
                    pModel.getOcpxControlParams(costParamsType, slotId));
            // Runs last and leaves the fee untouched; it only records the second-price and cost
            // parameters that reBid reads.
            protectControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType),
                    pModel.getOcpxControlParams(costParamsType, slotId),
                    pModel.getAtOcpxControlParams(costParamsType),
                    costParamsType);
        }
        return adBidParamsDo;
    }

    /**
     * Scales the fee by a package-level or slot-level factor and records the statistics that came
     * with it. When both factors exist, the slot one wins, because its block runs second and
     * overwrites every value taken from the package.
     */
    public static void costControl(AdBidParamsDo adBidParamsDo,
                                   OcpxControlParams pkParams,
                                   OcpxControlParams slotParams,
                                   OcpxControlParams atPkParams) {
        Long factorType = null;
        Double factor = 1.0;
        Double pcFactor = 1.0;
        Double fcFactor = 1.0;
        String updateTime = null;
        Long cvrCnt = 0L;
        // Small non-zero defaults stand in when no parameters are found, and they are recorded as
        // they are.
        Double pcvrSum = 0.0001;
        Double pcvrBias = 0.0001;
        Double confidenceWeight = 0.0001;
        
        Long fee = adBidParamsDo.getFee();
        
        Integer resetType = OcpxControlParams.getResetType(pkParams);
        
        OcpcFactorParams slotFactorParams = OcpxControlParams.getOcpcFactors(slotParams);
        OcpcFactorParams pkFactorParams = OcpxControlParams.getOcpcFactors(pkParams);
        OcpcFactorParams atPkFactorParams = OcpxControlParams.getOcpcFactors(atPkParams);

        Double slotFactor = slotFactorParams.getFactor();
        Double pkFactor = pkFactorParams.getFactor();
        Double atPkFactor = atPkFactorParams.getFactor();

        // factorType records the source: 1 for package, 2 for slot, and null when neither level
        // has a factor, in which case factor stays 1.0 and the fee is unchanged.
        if (pkFactor != null) {
            factorType = 1L;
            factor = pkFactor;
            pcFactor = pkFactorParams.getPcFactor();
            fcFactor = pkFactorParams.getFcFactor();
            updateTime = OcpxControlParams.getUpdateTime(pkParams);
            cvrCnt = OcpxControlParams.getCvrCnt(pkParams);
            pcvrSum = OcpxControlParams.getPcvrSum(pkParams);
            pcvrBias = OcpxControlParams.getPcvrBias(pkParams);
            confidenceWeight = OcpxControlParams.getConfidenceWeight(pkParams);

        }
        //若slot 参数存在 则用slot参数
        if (slotFactor != null) {
            factorType = 2L;
            factor = slotFactor;
            pcFactor = slotFactorParams.getPcFactor();
            fcFactor = slotFactorParams.getFcFactor();
            updateTime = OcpxControlParams.getUpdateTime(slotParams);
            cvrCnt = OcpxControlParams.getCvrCnt(slotParams);
            pcvrSum = OcpxControlParams.getPcvrSum(slotParams);
            pcvrBias = OcpxControlParams.getPcvrBias(slotParams);
            confidenceWeight = OcpxControlParams.getConfidenceWeight(slotParams);

        }
        //slot 参数缺失时抽样打日志
        else {
            // About one call in ten thousand logs when the slot factor is missing, even if a
            // package factor was found and used.
            if (Math.random() < 0.0001) {
                log.info("All param is null. pkId is " + adBidParamsDo.getPackageId() + "slotId is " + adBidParamsDo.getSlotId() + "abTest id is " + adBidParamsDo.getAbTestId());
            }
        }

        // For example fee 200 with factor 1.1 gives 220. kbFee is set to this same value, keeping
        // the fee as it stood after this step.
        Long feeNew = Math.round(fee * factor);
        adBidParamsDo.setResetType(resetType);
        adBidParamsDo.setFactorType(factorType);
        // The factor accumulates: it is multiplied into whatever factor earlier steps stored
        // rather than replacing it.
        adBidParamsDo.setFactor(factor * adBidParamsDo.getFactor());
        adBidParamsDo.setFee(feeNew);
        adBidParamsDo.setKbFee(feeNew);
        adBidParamsDo.setPcFactor(pcFactor);
        adBidParamsDo.setFcFactor(fcFactor);
        adBidParamsDo.setUpdateTime(updateTime);
        adBidParamsDo.setCvrCnt(cvrCnt);
        adBidParamsDo.setPcvrSum(pcvrSum);
        adBidParamsDo.setPcvrBias(pcvrBias);
        adBidParamsDo.setConfidenceWeight(confidenceWeight);
    }

    /**
     * Applies a deep-conversion factor to the fee when the ad has deep-bid settings and its trade
     * is allowed. The deep statistics are recorded whenever the early checks pass, even when the
     * fee is not changed.
     */
    public static void deepControl(AdBidParamsDo adBidParamsDo,
                                   DeepControlParams pkParams,
                                   DeepControlParams slotParams,
                                   OcpxControlParams pkCostParams,
                                   OcpxControlParams slotCostParams) {
        Long fee = adBidParamsDo.getFee();
        // Without a deep control type, deep fee and deep cvr type, nothing is changed or recorded.
        if (AssertUtil.isAnyEmpty(adBidParamsDo.getDeepControlType(), adBidParamsDo.getDeepFee(), adBidParamsDo.getDeepCvrType())) {
            return;
        }

        // Trades 15, 1 and 16, and ads with no trade id, are excluded from deep bidding unless
        // getAbTestId().equals(2) holds. All other trades are enabled.
        boolean deepStatus = true;
        if (adBidParamsDo.getNewTradeId() != null
                && (adBidParamsDo.getNewTradeId().equals(15L) || adBidParamsDo.getNewTradeId().equals(1L) || adBidParamsDo.getNewTradeId().equals(16L))) {
            deepStatus = false;
            if (adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                deepStatus = true;
            }
        }
        //没有获取到新行业的
        if (adBidParamsDo.getNewTradeId() == null) {
            deepStatus = false;
            if (adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                deepStatus = true;
            }
        }

        // If neither level has a deep factor, empty parameter objects are passed on. Slot and
        // package cost parameters are always paired with the deep parameters of the same level.
        DeepControlParams useParams = new DeepControlParams();
        OcpxControlParams useCostParams = new OcpxControlParams();
        //优先使用slot粒度参数，其次pk粒度
        if (slotParams.getDeepFactor() != null) {
            useParams = slotParams;
            useCostParams = slotCostParams;
        } else if (pkParams.getDeepFactor() != null) {
            useParams = pkParams;
            useCostParams = pkCostParams;
        }

        // The factor is computed before the status check, so the stat and pre-deep factors below
        // are filled even for excluded trades.
        DeepControlFactors useFactorDto = DeepBidControl.getDeepFactor(useCostParams, useParams, adBidParamsDo);
        if (deepStatus && useFactorDto.getDeepFactor() != null) {//使用指定类型深度转化进行出价
            // For example fee 300 with deep factor 0.9 gives 270.
            adBidParamsDo.setFee(Math.round(fee * useFactorDto.getDeepFactor()));
            adBidParamsDo.setDeepControlFactor(useFactorDto.getDeepFactor());
            adBidParamsDo.setDeepFeeFactor(useFactorDto.getDeepFeeFactor());
            adBidParamsDo.setDcvrLowerBound(useFactorDto.getDcvrLowerBound());
        }
        adBidParamsDo.setPkStatDcvr(useParams.getPkStatDcvr());
        adBidParamsDo.setSlotStatDcvr(useParams.getSlotStatDcvr());
        adBidParamsDo.setDeepConfWeight(useParams.getConfWeight());
        adBidParamsDo.setStatDeepFactor(useFactorDto.getStatDeepFactor());
        adBidParamsDo.setPreDeepFactor(useFactorDto.getPreDeepFactor());
    }

    /**
     * Records three stable factors from the ad-level control parameters, each defaulting to 1.0.
     * Only stableFactor1 can change the fee, and the other two are passed through for the result.
     */
    public static void stableControl(AdBidParamsDo adBidParamsDo, AdControlParams adControlParams) {

        Double stableFactor1 = 1.0;//预界定为1
        Double stableFactor2 = 1.0;//预界定为1
        Double stableFactor3 = 1.0;//预界定为1

        Long fee = adBidParamsDo.getFee();
        Long feeNew = fee;

        if (adControlParams != null) {
            // When the parameters object exists, its values replace the 1.0 defaults as they are,
            // including any nulls.
            stableFactor1 = adControlParams.getStableFactor1();
            stableFactor2 = adControlParams.getStableFactor2();
            stableFactor3 = adControlParams.getStableFactor3();
        }

        List<Long> shortPayTradeIdList = Arrays.asList(1L, 10L, 15L);
        if (adBidParamsDo.getPreCalibrateTestId() != null && adBidParamsDo.getNewTradeId() != null) {
            // The fee is scaled only when pre-calibrate test 604 is set and the trade is 1, 10 or
            // 15. For example fee 500 with stableFactor1 1.2 gives 600.
            if (shortPayTradeIdList.contains(adBidParamsDo.getNewTradeId())){// 行业过滤
                if (adBidParamsDo.getPreCalibrateTestId().intValue() == 604) {
                    feeNew = Math.round(fee * stableFactor1);
                }
            }
        }

        // Written even when unchanged, so fee always ends as a whole-number Long.
        adBidParamsDo.setFee(feeNew);

        adBidParamsDo.setStableFactor1(stableFactor1);
        adBidParamsDo.setStableFactor2(stableFactor2);
        adBidParamsDo.setStableFactor3(stableFactor3);
    }

    /**
     * Chooses a calibration factor for the fee from three independent parameter groups. The first
     * is package or slot control parameters, the second is ad or ad-slot calibration (slot type
     * 1), and the third is sensitive ad-slot calibration (slot type 2). It stores every group's
     * statistics on the params, whichever group set the fee.
     */
    public static void cvrCalibrate(AdBidParamsDo adBidParamsDo,
                                    OcpxControlParams pkParams,
                                    OcpxControlParams slotParams,
                                    CalibrateParams adParams,
                                    CalibrateParams adSlotParams,
                                    CalibrateParams adSlotSenParams) {
        Double pcFactor = 1.0;
        String updateTime = null;
        Long cvrCnt = 0L;
        Double pcvrSum = 0.0001;
        Double pcvrBias = 0.0001;
        Double confidenceWeight = 0.0001;

        Double pcFactorNew = 1.0;
        Long cvrCntNew = 0L;
        Double pcvrSumNew = 0.0001;
        Double pcvrBiasNew = 0.0001;

        Double senPcFactor = 1.0;
        Long senCvrCnt = 0L;
        Double senPcvrSum = 0.0001;
        Double senPcvrBias = 0.0001;

        Long fee = adBidParamsDo.getFee();
        if(pkParams != null){
            pcFactor = pkParams.getPcFactor();
            updateTime = OcpxControlParams.getUpdateTime(pkParams);
            cvrCnt = OcpxControlParams.getCvrCnt(pkParams);
            pcvrSum = OcpxControlParams.getPcvrSum(pkParams);
            pcvrBias = OcpxControlParams.getPcvrBias(pkParams);
            confidenceWeight = OcpxControlParams.getConfidenceWeight(pkParams);
        }

        // Within each group the more specific source wins, because its block runs after the
        // broader one and overwrites it.
        if (slotParams != null) {
            pcFactor = slotParams.getPcFactor();
            updateTime = OcpxControlParams.getUpdateTime(slotParams);
            cvrCnt = OcpxControlParams.getCvrCnt(slotParams);
            pcvrSum = OcpxControlParams.getPcvrSum(slotParams);
            pcvrBias = OcpxControlParams.getPcvrBias(slotParams);
            confidenceWeight = OcpxControlParams.getConfidenceWeight(slotParams);
        }

        if (adParams != null) {
            pcFactorNew = adParams.getPcFactor();
            cvrCntNew = adParams.getCvrCnt();
            pcvrSumNew = adParams.getPcvrSum();
            pcvrBiasNew = adParams.getPcvrBias();
        }

        if (adSlotParams != null) {
            pcFactorNew = adSlotParams.getPcFactor();
            cvrCntNew = adSlotParams.getCvrCnt();
            pcvrSumNew = adSlotParams.getPcvrSum();
            pcvrBiasNew = adSlotParams.getPcvrBias();
        }

        if (adSlotSenParams != null) {
            senPcFactor = adSlotSenParams.getPcFactor();
            senCvrCnt = adSlotSenParams.getCvrCnt();
            senPcvrSum = adSlotSenParams.getPcvrSum();
            senPcvrBias = adSlotSenParams.getPcvrBias();
        }

        Long feeNew = fee;

        List<Long> undebiasTradeIdList = Arrays.asList(9L); // 不做缩减的行业列表
        List<Long> shortPayTradeIdList = Arrays.asList(1L, 10L, 15L);
        // Trade 9 is exempt. Tests 602 and 603 use the package or slot pc factor on any other
        // trade: for example fee 1000 with pcFactor 0.8 gives 800.
        if (adBidParamsDo.getPreCalibrateTestId() != null && adBidParamsDo.getNewTradeId() != null) {
            if (!undebiasTradeIdList.contains(adBidParamsDo.getNewTradeId())){// 行业过滤
                if (adBidParamsDo.getPreCalibrateTestId().intValue() == 602 || adBidParamsDo.getPreCalibrateTestId().intValue() == 603) {
                    feeNew = Math.round(fee * pcFactor);
                }
                // 新缩减参数
                if (adBidParamsDo.getPreCalibrateTestId().intValue() == 601 && shortPayTradeIdList.contains(adBidParamsDo.getNewTradeId())) {
                    feeNew = Math.round(fee * pcFactorNew);
                }
            }
        }

        boolean caliGiveup = false;
        // 活动类型19使用敏感校准系数
        if (adBidParamsDo.getActivityType() != null && adBidParamsDo.getActivityType().intValue() == 19) {
            // This multiplies the incoming fee, not feeNew, so it replaces any scaling above: fee
            // 1000 with senPcFactor 1.25 gives 1250 even if test 602 had produced 800.
            if (senPcFactor > 1){
                feeNew = Math.round(fee * senPcFactor);
            } else {
                //数据都等于1认为数据是未形成
                caliGiveup = true;
            }

        }

        adBidParamsDo.setFee(feeNew);
        // The pc factor recorded is always the package or slot one, even when the fee was scaled
        // by the ad-level or sensitive factor.
        adBidParamsDo.setPcFactor(pcFactor);
        adBidParamsDo.setUpdateTime(updateTime);
        adBidParamsDo.setCvrCnt(cvrCnt);
        adBidParamsDo.setPcvrSum(pcvrSum);
        adBidParamsDo.setPcvrBias(pcvrBias);
        adBidParamsDo.setConfidenceWeight(confidenceWeight);

        adBidParamsDo.setCvrCntNew(cvrCntNew);
        adBidParamsDo.setPcFactorNew(pcFactorNew);
        adBidParamsDo.setPcvrSumNew(pcvrSumNew);
        adBidParamsDo.setPcvrBiasNew(pcvrBiasNew);

        adBidParamsDo.setSenCvrCntNew(senCvrCnt);
        adBidParamsDo.setSenPcFactor(senPcFactor);
        adBidParamsDo.setSenPcvrSumNew(senPcvrSum);
        adBidParamsDo.setSenPcvrBiasNew(senPcvrBias);

        // Overwrites any earlier flag; for ads that are not activity 19 this is always false.
        adBidParamsDo.setDcvrGiveUp(caliGiveup);
    }

    /**
     * Replaces the fee with a cold-start fee derived from the slot control parameters and the CPC
     * fee, and records how much it moved. Without slot parameters, or when the ad says it is not
     * cold-starting, the fee stays and the cold fields are set to null.
     */
    public static void coldControl(AdBidParamsDo adBidParamsDo,
                                   AdControlParams adControlParams,
                                   SlotControlParams slotControlParams,
                                   Long cpcFee
    ) {
        Boolean coldProject = null;
        Long coldProjectFeeDiff = null;
        Long fee = adBidParamsDo.getFee();
        // A missing ad parameter object, or a null cold-start flag, counts as cold-starting; only
        // an explicit false opts out.
        if (slotControlParams != null
                && (adControlParams == null || adControlParams.getIsColdStart() == null || adControlParams.getIsColdStart())) {
            coldProject = true;
            Long feeNew = SlotControlParams.getFee(fee, cpcFee, slotControlParams);
            // A positive diff means the cold fee is lower: for example fee 300 becoming 250
            // records 50.
            coldProjectFeeDiff = fee - feeNew;
            fee = feeNew;
        }
        adBidParamsDo.setFee(fee);
        // Stored on every call, including when the cold path was skipped.
        adBidParamsDo.setDefaultFee(cpcFee);
        adBidParamsDo.setColdProject(coldProject);
        adBidParamsDo.setColdProjectFeeDiff(coldProjectFeeDiff);
    }

    /**
     * Records the second-price protect factor and the extra-factor and cost-override settings for
     * reBid. The fee is not changed here.
     */
    public static void protectControl(AdBidParamsDo adBidParamsDo,
                                      OcpxControlParams pkParams,
                                      OcpxControlParams slotParams,
                                      OcpxControlParams atPkParams,
                                      int costParamsType) {
        Boolean secondPriceProject = null;
        Double secondProtectPriceFactor = null;
        Double extraCFactor = 1.0;
        Integer extraCSwitch = 0;
        Long costReplase = null;
        Long costDiff = null;
        // 按 at、slot、pk 的优先级取保护系数
        if (atPkParams != null && atPkParams.getCFactor() != null) {
            // All five values come from the one source whose CFactor is set, so values from
            // different sources are never mixed. If none has a CFactor, extraCFactor stays 1.0,
            // the switch stays 0 and the cost fields stay null.
            secondProtectPriceFactor = atPkParams.getCFactor();
            extraCFactor = atPkParams.getExtraCFactor();
            extraCSwitch = atPkParams.getExtraCSwitch();
            costReplase = atPkParams.getCostReplase();
            costDiff = atPkParams.getCostDiff();
        } else if (slotParams != null && slotParams.getCFactor() != null) {
            secondProtectPriceFactor = slotParams.getCFactor();
            extraCFactor = slotParams.getExtraCFactor();
            extraCSwitch = slotParams.getExtraCSwitch();
            costReplase = slotParams.getCostReplase();
            costDiff = slotParams.getCostDiff();
        } else if (pkParams != null && pkParams.getCFactor() != null) {
            secondProtectPriceFactor = pkParams.getCFactor();
            extraCFactor = pkParams.getExtraCFactor();
            extraCSwitch = pkParams.getExtraCSwitch();
            costReplase = pkParams.getCostReplase();
            costDiff = pkParams.getCostDiff();
        }
        if (secondProtectPriceFactor != null) {
            // secondPriceProject is true or null, never false, and reBid tests it for both.
            secondPriceProject = true;
        }
        adBidParamsDo.setSecondPriceProject(secondPriceProject);
        adBidParamsDo.setCFactor(secondProtectPriceFactor);
        adBidParamsDo.setExtraCFactor(extraCFactor);
        adBidParamsDo.setExtraCSwitch(extraCSwitch);
        adBidParamsDo.setCostDiff(costDiff);
        adBidParamsDo.setCostReplase(costReplase);
    }

    /**
     * Randomly gives up low bids, using a threshold and a probability taken from slot or package
     * parameters that are switched on by fConf.
     */
    public static void floorPriceControl(AdBidParamsDo adBidParamsDo,
                                         OcpxControlParams pkParams,
                                         OcpxControlParams slotParams) {

        Boolean isGiveUp = null;
        // Whitelisted ads return before any give-up fields are written, so values left by earlier
        // calls remain.
        if (adBidParamsDo.getReservePriceWhite() != null && adBidParamsDo.getReservePriceWhite()) {//白名单则跳过
            adBidParamsDo.setReservePriceWhite(true);
            return;
        }
        Long giveUpFee = null;
        Double giveUpRatio = null;
        // The slot level is used only when fConf is true, and so is the pk level.
        if (slotParams != null && slotParams.getFConf() != null && slotParams.getFConf()) {
            giveUpFee = slotParams.getFPriceThre();
            giveUpRatio = slotParams.getFGiveUpProb();
        } else if (pkParams != null && pkParams.getFConf() != null && pkParams.getFConf()) {
            giveUpFee = pkParams.getFPriceThre();
            giveUpRatio = pkParams.getFGiveUpProb();
        } else {
            // With neither level switched on, the method returns and leaves all give-up fields
            // untouched.
            return;
        }
        double rate = Math.random();
        //只在r<rat且当前出价<=放弃线时放弃投放
        if (giveUpRatio != null && giveUpFee != null && rate < giveUpRatio && adBidParamsDo.getFee() <= giveUpFee) {
            isGiveUp = true;
        }
        // isGiveUp is true or null, never false.
        adBidParamsDo.setIsGiveUp(isGiveUp);
        adBidParamsDo.setGiveUpFee(giveUpFee);
        adBidParamsDo.setGiveUpRatio(giveUpRatio);
    }

    /**
     * Looks up the sub model for the advert and package in the shared model and sets the reset
     * type on its default parameter set. Because that object lives in the shared model, later bids
     * that read the reset type see the change. Any missing argument makes this a no-op.
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlModel paramsModel) {
        if (AssertUtil.isAllNotEmpty(advertId, packageId, type, paramsModel)) {
            OcpxControlSubModel ocpxControlSubModel = paramsModel.getOcpxControlSubModel(advertId, packageId);
            if (ocpxControlSubModel != null) {
                OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
                if (ocpxControlParams != null) {
                    ocpxControlParams.setResetType(type);
                }
            }
        }
    }

    /**
     * Sets the same reset type on the sub model's default parameter set and on those of types 2
     * and 3, skipping any that are null.
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlSubModel ocpxControlSubModel) {
        if (AssertUtil.isAllNotEmpty(advertId, packageId, type, ocpxControlSubModel)) {

            if (ocpxControlSubModel != null) {
                OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
                if (ocpxControlParams != null) {
                    ocpxControlParams.setResetType(type);
                }
                OcpxControlParams ocpxControlParams2 = ocpxControlSubModel.getOcpxControlParams(2);
                if (ocpxControlParams2 != null) {
                    ocpxControlParams2.setResetType(type);
                }
                OcpxControlParams ocpxControlParams3 = ocpxControlSubModel.getOcpxControlParams(3);
                if (ocpxControlParams3 != null) {
                    ocpxControlParams3.setResetType(type);
                }
            }
        }
    }

    /**
     * Rewrites the winner's charged fee after ranking. It starts from top1's fee, may scale top2's
     * fee, applies second-price or uplift protection, and finally applies any cost replacement or
     * cost difference. The result object is changed in place and returned.
     */
    public static AdBidResultDo reBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1) {
        // A null bidResultTop1 is returned here as given, since there is no result whose fee
        // could be rewritten below.
        if (bidResultTop1 == null) {
            return bidResultTop1;
        }
        if (AssertUtil.isEmpty(top1)) {
            // With no top1 the result comes back with its fee unchanged.
            return bidResultTop1;
        }
        if (bidResultTop1 != null) {
            bidResultTop1.setFee(top1.getFee());
        }

        if (bidResultTop1 != null && bidResultTop1.getAdBidParamsDo() != null) {
            Boolean isSecondPriceProject = bidResultTop1.getAdBidParamsDo().getSecondPriceProject();
            Double protectPriceFactor = bidResultTop1.getAdBidParamsDo().getCFactor();
            Long costReplase = bidResultTop1.getAdBidParamsDo().getCostReplase();
            Long costDiff = bidResultTop1.getAdBidParamsDo().getCostDiff();
            Double extraCFactor = bidResultTop1.getAdBidParamsDo().getExtraCFactor();
            Integer extraCSwitch = bidResultTop1.getAdBidParamsDo().getExtraCSwitch();
            if (extraCSwitch != null && extraCSwitch == 1 && extraCFactor != null && !AssertUtil.isEmpty(top2)) {
                // This scales top2's fee in place, so the caller's top2 is changed, and the
                // second-price step below uses the scaled fee.
                top2.setFee(Math.round(extraCFactor * top2.getFee()));
                if (Math.random() < 0.001) {
                    log.info("extraCFactor " + extraCFactor.toString() + " extraCSwitch" + extraCSwitch.toString()
                            + " advertId " + top1.getAdvertId() + " pkId " + top1.getPackageId());
                }
            }
            Long reserveFee = bidResultTop1.getReserveFee();
            if (reserveFee == null) {
                // A missing reserve fee counts as 1, which is also the lower bound for the protect
                // fee below.
                reserveFee = 1L;
            }
            // Protection applies only when the winner's fee is strictly above the reserve.
            if (isSecondPriceProject != null && isSecondPriceProject && protectPriceFactor != null && top1.getFee() > reserveFee) {

                if (protectPriceFactor > 1) {//大于1直接加价执行
                    // A factor above 1 raises the fee: 200 with factor 1.1 becomes 220, with no
                    // second-price step.
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    bidResultTop1.setFee(protectFee);
                } else {//小于等于1 自适应成二价或者加价保护
                    // For example top1 fee 200 and ctr 0.05, top2 fee 150 and ctr 0.04, factor
                    // 0.6: protectFee is 120, secondFee is round(120.0) + 1 = 121, and the result
                    // is min(200, max(121, 120)) = 121.
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    protectFee = Math.max(protectFee, reserveFee);
                    long secondFee = protectFee;
                    if (!AssertUtil.isEmpty(top2)) {
                        secondFee = getSecondFee(top1.getCtr(), top2.getCtr(), top2.getFee());
                    }
                    long feeNew = Math.max(secondFee, protectFee);
                    feeNew = Math.min(top1.getFee(), feeNew);
                    bidResultTop1.setFee(feeNew);
                    // originalFee is set only on this path and keeps the pre-protection fee of 200
                    // in the example.
                    bidResultTop1.getAdBidParamsDo().setOriginalFee(top1.getFee());
                }

            }

            // A positive replacement cost overrides everything above. Otherwise costDiff is added
            // with a floor of 1: for example fee 121 with costDiff -200 gives 1.
            if (costReplase != null && costReplase > 0) {
                bidResultTop1.setFee(costReplase);
            } else if (costDiff != null) {
                Long feeNew = bidResultTop1.getFee() + costDiff;
                bidResultTop1.setFee(Math.max(feeNew, 1));
            }
        }


        return bidResultTop1;
    }

    /**
     * Swaps the winner for one cold ad picked at random from the list, charging it top1's fee
     * adjusted by the ctr ratio. The chosen ad's fee is overwritten in place. An empty list
     * returns top1 unchanged.
     */
    public static AdFeeDo reRank(AdFeeDo top1, List<AdFeeDo> coldAdList) {
        if (AssertUtil.isEmpty(coldAdList)) {
            return top1;
        }
        // A new Random per call means the pick is uniform but not reproducible.
        Random r = new Random();
        int idx = r.nextInt(coldAdList.size());
        AdFeeDo coldAd = coldAdList.get(idx);
        double ctr_rate = 1.0;
        if (top1.getCtr() != null && coldAd.getCtr() != null) {
            // The 0.01 added to each ctr keeps the ratio finite when the cold ad's ctr is 0. For
            // example 0.05 and 0.04 give 0.06 / 0.05 = 1.2, which is then passed through
            // MathUtil.stdwithBoundary with bounds 0.8 and 1.2.
            ctr_rate = (top1.getCtr() + 0.01) / (coldAd.getCtr() + 0.01);
        }
        ctr_rate = MathUtil.stdwithBoundary(ctr_rate, 0.8, 1.2);
        double coldAd_fee = top1.getFee() * ctr_rate;
        // longValue truncates rather than rounds, so 199.9 becomes 199.
        coldAd.setFee(new Double(coldAd_fee).longValue());
        return coldAd;
    }

    /**
     * Gives the fee needed to match the runner-up's ctr-weighted bid, plus 1: for example ctr2
     * 0.04, fee2 150 and ctr1 0.05 give 120 + 1 = 121.
     */
    private static long getSecondFee(double ctr1, double ctr2, long fee2) {
        double feeNew = ctr2 * fee2 / ctr1;
        return Math.round(feeNew) + 1;
    }

    /**
     * A non-null app fee replaces afee entirely; the two are never combined.
     */
    private static long getOcpcFee(double cvr, long afee, Long appFee, Double specialAccountWeight) {
        return appFee == null ? getOcpcFee(cvr, afee, specialAccountWeight) : getOcpcFee(cvr, appFee.longValue(), specialAccountWeight);
    }

    private static long getOcpcFee(double cvr, long afee, Double specialAccountWeight) {
        // A missing weight counts as 1.0, leaving cvr times the price.
        if (specialAccountWeight == null) {
            specialAccountWeight = 1.0;
        }
        return Math.round(cvr * afee * specialAccountWeight);
    }

}
