/*
 * Computes per-advert bid fees and the control signals attached to them, either one advert at a
 * time or over a keyed batch. Each advert's fee starts from its charge type: CPC inputs keep their
 * given fee, and OCPC inputs get a base fee of cvr times the target fee. The sub-model carried on
 * the input then drives three steps in a fixed order: cost factor, deep-conversion factor, then
 * second-price protection values. reBid and reRank run later, once the winning candidates are
 * known, and turn those stored values into the final charged fee. The reSet overloads write a
 * reset type into stored control parameters that costControl later reads.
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
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 广告出价的逻辑
 * cost控制，深度控制
 * reservePriceGiveUp：底价放弃策略
 * chargeType = 1 为 CPC
 * chargeType = 2 为 OCPC
 */
public class BidControl {
    private static final Logger log = LoggerFactory.getLogger(BidControl.class);
    // 行业 Id 列表
    public static List<Long> tradeList = Arrays.asList(15L,16L);

    // 对外方法,批量出价控制输出
    public static Map<String, AdBidResultDo> bidControl(Map<String, AdBidInputDo> advertMap, OcpxControlModel paramsModel){
        // Holds one result per input key; the input map is not changed, but each AdBidInputDo
        // inside it may be, because a null chargeType is written back as 0.
        Map<String, AdBidResultDo> ret = new HashMap<>();

        for (Map.Entry<String, AdBidInputDo> entry : advertMap.entrySet()) {
            // 处理单个广告投放业务逻辑
            String key = entry.getKey();
            AdBidInputDo adBidInputDo = entry.getValue();

            // 出价处理
            AdBidResultDo adBidResultDo = bidControl(adBidInputDo, paramsModel);
            // The single-advert overload does not know the map key, so it is stamped here so that
            // callers can match results back to the batch entries.
            adBidResultDo.setKey(key);
            ret.put(key, adBidResultDo);
        }

        return ret;
    }
    // 对外方法,单个广告出价控制输出
    public static AdBidResultDo bidControl(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel){
        // 返回结果
        AdBidResultDo adBidResultDo = new AdBidResultDo();
        // Identity and reserve fields are copied before the charge type is looked at, so even
        // inputs that match neither branch below return a result carrying them.
        adBidResultDo.setAdvertId(adBidInputDo.getAdvertId());
        adBidResultDo.setPackageId(adBidInputDo.getPackageId());
        adBidResultDo.setSlotId(adBidInputDo.getSlotId());
        adBidResultDo.setReservePriceGiveUp(false);
        adBidResultDo.setReserveFee(adBidInputDo.getReserveFee());

        // 兼容旧数据
        if(adBidInputDo.getChargeType()==null){
            // The default is written into the caller's input object, and 0 matches neither the CPC
            // nor the OCPC branch, so such inputs come back with no fee set by this method.
            adBidInputDo.setChargeType(0);
        }

        adBidResultDo.setChargeType(adBidInputDo.getChargeType());
        adBidResultDo.setIsSupport(adBidInputDo.getIsSupport());
        adBidResultDo.setCtr(adBidInputDo.getCtr());
        adBidResultDo.setAccountId(adBidInputDo.getAccountId());

        // cpc 冷启动
        if (adBidInputDo.getChargeType() == 1) {
            // CPC keeps the upstream fee unchanged; only the two new-O test markers are carried in
            // a fresh params object, with no cost or deep control applied.
            adBidResultDo.setFee(adBidInputDo.getFee());
            AdBidParamsDo cpcAdBidParamsDo = new AdBidParamsDo();
            cpcAdBidParamsDo.setIsNewOTest(adBidInputDo.getIsNewOTest());
            cpcAdBidParamsDo.setNewOAbTestId(adBidInputDo.getNewOAbTestId());
            adBidResultDo.setAdBidParamsDo(cpcAdBidParamsDo);
        }

        // cpc oCpc 深度出价模式
        if (adBidInputDo.getChargeType() == 2) {
            // Worked example: cvr 0.05, aFee 2000, no appAFee, weight 1.2 gives
            // round(0.05*2000*1.2) = 120; when appAFee is 3000 it replaces aFee and the fee is
            // round(0.05*3000*1.2) = 180.
            long fee = getOcpcFee(adBidInputDo.getCvr(),adBidInputDo.getAFee(),adBidInputDo.getAppAFee(),adBidInputDo.getSpecialAccountWeight());

            // cpc oCpc 计费方式使用
            adBidResultDo.setFee(fee);
            // These neutral defaults remain in the result when no control model is supplied or no
            // params object is returned.
            adBidResultDo.setFactor(1.0);
            adBidResultDo.setDeepFeeFactor(1.0);
            // 调控参数 注入
            if (AssertUtil.isNotEmpty(paramsModel)) {
                // 底层出价和深度出价 都用
                AdBidParamsDo adBidParamsDo = getBidParams(adBidInputDo, paramsModel,fee);

                // cpc oCpc 计费方式使用
                if(AssertUtil.isNotEmpty(adBidParamsDo)){
                    // The controlled fee, combined factor, give-up flags and deep fee factor all
                    // come from the params object, so they replace the base OCPC fee set just
                    // above.
                    adBidResultDo.setFee(adBidParamsDo.getFee());
                    adBidResultDo.setFactor(adBidParamsDo.getFactor());
                    adBidResultDo.setAdBidParamsDo(adBidParamsDo);
                    adBidResultDo.setReservePriceGiveUp(adBidParamsDo.getIsGiveUp());
                    adBidResultDo.setDcvrGiveUp(adBidParamsDo.getDcvrGiveUp());
                    adBidResultDo.setDeepFeeFactor(adBidParamsDo.getDeepFeeFactor());
                }
            }
        }

        return adBidResultDo;
    }

    // 深度转化 和 底层转化 信号输出
    public static AdBidParamsDo getBidParams(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel,long fee){
        // The base OCPC fee is stored both as the working fee and as originalFee, so later steps
        // can change fee while the starting value is kept.
        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();

        Long advertId = adBidInputDo.getAdvertId();
        Long packageId = adBidInputDo.getPackageId();
        Long slotId = adBidInputDo.getSlotId();
        Long feeOld = adBidInputDo.getFee();

        adBidParamsDo.setFee(fee);
        adBidParamsDo.setOriginalFee(fee);

        adBidParamsDo.setAdvertId(advertId);
        adBidParamsDo.setNewTradeId(adBidInputDo.getNewTradeTagId());
        adBidParamsDo.setSlotId(slotId);
        adBidParamsDo.setPackageId(packageId);
        adBidParamsDo.setAFee(adBidInputDo.getAFee());
        adBidParamsDo.setAppAFee(adBidInputDo.getAppAFee());
        adBidParamsDo.setDeepFee(adBidInputDo.getDeepFee());
        adBidParamsDo.setChargeType(adBidInputDo.getChargeType());
        adBidParamsDo.setCvrType(adBidInputDo.getCvrType());
        adBidParamsDo.setDeepCvrType(adBidInputDo.getDeepCvrType());

        // 上游注入 pre_dcvr
        adBidParamsDo.setPreDcvr(adBidInputDo.getPreDcvr());


        // Starts the factor chain at 1.0; costControl multiplies its chosen factor into this
        // value, not into the fee alone.
        adBidParamsDo.setFactor(1.0);
        adBidParamsDo.setReserveFee(adBidInputDo.getReserveFee());
        adBidParamsDo.setReservePriceWhite(adBidInputDo.getReservePriceWhite());
        adBidParamsDo.setIsAutoTarget(adBidInputDo.getIsAutoTarget());

        // AB test 标识
        adBidParamsDo.setAbTestId(adBidInputDo.getAbTestId());
        adBidParamsDo.setFastAbTestId(adBidInputDo.getFastAbTestId());
        adBidParamsDo.setIsNewOTest(adBidInputDo.getIsNewOTest());
        adBidParamsDo.setNewOAbTestId(adBidInputDo.getNewOAbTestId());
        adBidParamsDo.setIsColdTest(adBidInputDo.getIsColdTest());
        adBidParamsDo.setColdAbTestId(adBidInputDo.getColdAbTestId());

        adBidParamsDo.setDeepControlType(adBidInputDo.getDeepControlType());
        adBidParamsDo.setDoubleMode(adBidInputDo.getDoubleMode());
        adBidParamsDo.setBidControlType(adBidInputDo.getBidControlType());
        adBidParamsDo.setDeepAllEffect(adBidInputDo.getDeepAllEffect());

        // 新迁移模式调控
        adBidParamsDo.setReleaseTarget(adBidInputDo.getReleaseTarget());
        adBidParamsDo.setDeepDelayType(adBidInputDo.getDeepDelayType());
        adBidParamsDo.setAppLimitReleaseMark(adBidInputDo.getAppLimitReleaseMark());
        adBidParamsDo.setPriceRiseMark(adBidInputDo.getPriceRiseMark());

        // ee abTest
        adBidParamsDo.setEeAbTestId(adBidInputDo.getEeAbTestId());
        adBidParamsDo.setUpSpeedAbTestId(adBidInputDo.getUpSpeedAbTestId());

        // 对接Oppontunity优化后的层级 表
        OcpxControlSubModel pModel = adBidInputDo.getOcpxControlSubModel();

        // Without a sub-model the params object keeps the base fee and factor 1.0, and none of the
        // control steps run.
        if(pModel!=null){
            int costParamsType = 1;

            if(adBidParamsDo.getDeepControlType() != null && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)){

            }
            // The order matters: deepControl reads the fee that costControl has already scaled,
            // and protectControl only records values for reBid, so it is safe to run last.
            costControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType),
                    pModel.getOcpxControlParams(costParamsType, slotId),
                    pModel.getAtOcpxControlParams(costParamsType));

            // 新深度模型
            deepControl(adBidParamsDo,
                    pModel.getDeepControlParams(costParamsType),
                    pModel.getDeepControlParams(costParamsType,slotId),
                    pModel.getOcpxControlParams(costParamsType),
                    pModel.getOcpxControlParams(costParamsType, slotId));

            // 出价兜底和第二价保护参数，最后调控
            protectControl(adBidParamsDo,
                    pModel.getOcpxControlParams(costParamsType),
                    pModel.getOcpxControlParams(costParamsType, slotId),
                    pModel.getAtOcpxControlParams(costParamsType),
                    costParamsType);
        }
        // Fee here is the base fee scaled by the cost factor and then, when enabled, by the deep
        // factor.
        return adBidParamsDo;
    }

    // 设置 fee 渠道和广告层的cost 控制
    public static void costControl(
            AdBidParamsDo adBidParamsDo,
            OcpxControlParams pkParams,
            OcpxControlParams slotParams,
            OcpxControlParams atPkParams){
        // factorType stays null when neither layer has a factor; 1 marks the pk layer and 2 marks
        // the slot layer.
        Long factorType = null;
        Double factor = 1.0;
        Double pcFactor = 1.0;
        Double fcFactor = 1.0;

        String updateTime = null;

        Long fee = adBidParamsDo.getFee();
        // The reset type is always read from the pk-layer params, even when the slot layer
        // supplies the factor.
        Integer resetType = OcpxControlParams.getResetType(pkParams);

        OcpcFactorParams slotFactorParams = OcpxControlParams.getOcpcFactors(slotParams);
        OcpcFactorParams pkFactorParams = OcpxControlParams.getOcpcFactors(pkParams);
        OcpcFactorParams atPkFactorParams = OcpxControlParams.getOcpcFactors(atPkParams);

        // These three get calls run with no null check on the returned factor objects.
        Double slotFactor = slotFactorParams.getFactor();
        Double pkFactor = pkFactorParams.getFactor();
        Double atPkFactor = atPkFactorParams.getFactor();

        // slot 层系数优先于 pk 层系数
        if (pkFactor != null) {
            factorType = 1L;
            factor = pkFactor;
            pcFactor = pkFactorParams.getPcFactor();
            fcFactor = pkFactorParams.getFcFactor();

            updateTime = OcpxControlParams.getUpdateTime(pkParams);
        }
        // Both layers are checked in turn, so a slot factor overwrites one taken from pk. Example:
        // pk 0.9 and slot 1.1 gives factor 1.1 and factorType 2.
        if (slotFactor != null) {
            factorType = 2L;
            factor = slotFactor;
            pcFactor = slotFactorParams.getPcFactor();
            fcFactor = slotFactorParams.getFcFactor();

            updateTime = OcpxControlParams.getUpdateTime(slotParams);
        } else if(Math.random() < 0.0001){
            // Logs about one call in ten thousand, when no slot factor is found, to keep the log
            // volume low.
            log.info("All param is null. pkId is " + adBidParamsDo.getPackageId() + "slotId is " + adBidParamsDo.getSlotId() + "abTest id is " + adBidParamsDo.getAbTestId());
        }

        // Example: fee 120 with factor 1.1 gives round(132.0) = 132.
        Long feeNew = Math.round(fee * factor);

        adBidParamsDo.setResetType(resetType);
        adBidParamsDo.setFactorType(factorType);
        // The factor is multiplied in instead of set, so any factor applied earlier to this params
        // object is kept in the product.
        adBidParamsDo.setFactor(factor * adBidParamsDo.getFactor());
        adBidParamsDo.setFee(feeNew);
        // kbFee keeps the fee after the cost step only; deepControl can still change fee
        // afterwards, but not kbFee.
        adBidParamsDo.setKbFee(feeNew);

        adBidParamsDo.setPcFactor(pcFactor);
        adBidParamsDo.setFcFactor(fcFactor);
        adBidParamsDo.setUpdateTime(updateTime);

        return;
    }

    // 设置fee的深度控制
    public static void deepControl(AdBidParamsDo adBidParamsDo, DeepControlParams pkParams, DeepControlParams slotParams, OcpxControlParams pkCostParams, OcpxControlParams slotCostParams) {
        // The fee is captured after costControl, so the deep factor is applied on top of the
        // cost-adjusted fee.
        Long fee = adBidParamsDo.getFee();

        // 剔除一些情况
        if (AssertUtil.isAnyEmpty(adBidParamsDo.getDeepControlType(),
                adBidParamsDo.getDeepFee(),
                adBidParamsDo.getDeepCvrType())) {
            // Without a deep control type, deep fee and deep cvr type, nothing is computed or
            // recorded, not even the stat fields below.
            return;
        }

        // 行业为 15、1 或为空时，仅 abTestId为2 做深度控制
        boolean deepStatus = true;
        // Trades 15 and 1 are disabled unless abTestId equals 2; any other non-null trade id stays
        // enabled whatever its test id.
        if (adBidParamsDo.getNewTradeId() != null && (adBidParamsDo.getNewTradeId().equals(15L) || adBidParamsDo.getNewTradeId().equals(1L))) {
            deepStatus = false;
            if (adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                deepStatus = true;
            }
        }
        // A missing trade id is handled like trades 15 and 1.
        if (adBidParamsDo.getNewTradeId() == null) {
            deepStatus = false;
            if (adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                deepStatus = true;
            }
        }

        // If neither layer has a deep factor, these empty defaults are passed on; slotParams is
        // dereferenced first, so it must not be null.
        DeepControlParams useParams = new DeepControlParams();
        OcpxControlParams useCostParams = new OcpxControlParams();
        // slot 层深度调控因子优先，其次 pk 层
        if (slotParams.getDeepFactor() != null) {
            useParams = slotParams;
            useCostParams = slotCostParams;
        } else {
            if (pkParams.getDeepFactor() != null) {
                useParams = pkParams;
                useCostParams = pkCostParams;
            }
        }
        // ocpx深度调控 判断和 效果与预算
        DeepControlFactors useFactorDto = DeepBidControl.getDeepFactor(useCostParams, useParams, adBidParamsDo);

        // The deep factor is still computed while deepStatus is false, but it only changes the fee
        // when enabled. Example: fee 132 with factor 0.8 gives round(105.6) = 106.
        if (deepStatus && useFactorDto.getDeepFactor() != null) {
            adBidParamsDo.setFee(Math.round(fee * useFactorDto.getDeepFactor()));
            // 记录实际的深度调控信号
            adBidParamsDo.setDeepControlFactor(useFactorDto.getDeepFactor());
            adBidParamsDo.setDeepFeeFactor(useFactorDto.getDeepFeeFactor());
        }

        // 记录匹配到的层级 pkStatDcvr，slotStatDcvr
        adBidParamsDo.setPkStatDcvr(useParams.getPkStatDcvr());
        // These fields are recorded from whichever layer was chosen, or from the empty default,
        // whether or not the fee changed.
        adBidParamsDo.setSlotStatDcvr(useParams.getSlotStatDcvr());
        adBidParamsDo.setDeepConfWeight(useParams.getConfWeight());

        // 记录 深度调控信号金额控制，置信度系数，相对系数
        adBidParamsDo.setStatDeepFactor(useFactorDto.getStatDeepFactor());
        // The statistical and predicted parts of the deep factor are recorded for every call that
        // gets past the early return, including calls where the fee was left unchanged.
        adBidParamsDo.setPreDeepFactor(useFactorDto.getPreDeepFactor());
    }

    //  设置fee的冷启动 金额冷启动
    public static void coldControl(
            AdBidParamsDo adBidParamsDo,
            AdControlParams adControlParams,
            SlotControlParams slotControlParams,
            Long cpcFee) {

        // coldProject stays null rather than false when no cold adjustment is made.
        Boolean coldProject = null;
        Long coldProjectFeeDiff = null;
        Long fee = adBidParamsDo.getFee();

        // A null advert-level params object or a null isColdStart flag both count as cold start;
        // only an explicit false turns it off.
        if (slotControlParams != null && (adControlParams == null || adControlParams.getIsColdStart() == null || adControlParams.getIsColdStart())) {
            coldProject = true;
            Long feeNew = SlotControlParams.getFee(fee, cpcFee, slotControlParams);
            // Positive when the cold price lowers the fee. Example: fee 200 with a cold fee of 150
            // gives a diff of 50.
            coldProjectFeeDiff = fee - feeNew;
            fee = feeNew;
        }

        adBidParamsDo.setFee(fee);
        // defaultFee records the CPC fee on every call, even when no cold adjustment was made.
        adBidParamsDo.setDefaultFee(cpcFee);
        adBidParamsDo.setColdProject(coldProject);
        adBidParamsDo.setColdProjectFeeDiff(coldProjectFeeDiff);
        return;
    }

    //  设置fee的第二价格保护机制 金额控制
    // 参数优先级：atPk 层，slot 层，pk 层
    public static void protectControl(
            AdBidParamsDo adBidParamsDo,
            OcpxControlParams pkParams,
            OcpxControlParams slotParams,
            OcpxControlParams atPkParams,
            int costParamsType) {

        // All six outputs are written on every call, so values left by an earlier run on the same
        // params object are overwritten.
        Boolean secondPriceProject = null;
        Double secondProtectPriceFactor = null;
        Double extraCFactor = 1.0;
        Integer extraCSwitch = 0;
        Long costReplase = null;
        Long costDiff = null;

        // The first layer with a non-null cFactor supplies all five values together, so its null
        // extra fields replace the 1.0 and 0 defaults; layers are never mixed.
        if (atPkParams != null && atPkParams.getCFactor() != null) {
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

        // secondPriceProject is true or null, never false; reBid checks for both null and true.
        if (secondProtectPriceFactor != null) {
            secondPriceProject = true;
        }

        // Only values are stored here; the fee itself is changed later in reBid.
        adBidParamsDo.setSecondPriceProject(secondPriceProject);
        adBidParamsDo.setCFactor(secondProtectPriceFactor);
        adBidParamsDo.setExtraCFactor(extraCFactor);
        adBidParamsDo.setExtraCSwitch(extraCSwitch);
        adBidParamsDo.setCostDiff(costDiff);
        adBidParamsDo.setCostReplase(costReplase);
        return;
    }

    //  设置 放弃出价的情况
    public static void floorPriceControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams) {
        // isGiveUp stays null unless the give-up draw succeeds, so callers see null, not false,
        // for kept bids.
        Boolean isGiveUp = null;

        // 特殊保护包
        if (adBidParamsDo.getReservePriceWhite() != null && adBidParamsDo.getReservePriceWhite()) {
            // Whitelisted params return before the give-up fields are written, so any earlier
            // values on them stay as they were.
            adBidParamsDo.setReservePriceWhite(true);
            // 白名单，不进行调控
            return;
        }

        // slot 层配置优先，其次 pk 层，均无则不调控
        Long giveUpFee = null;
        Double giveUpRatio = null;
        // A slot config with fConf = false falls through to the pk layer, which is used only when
        // its fConf is true.
        if (slotParams != null && slotParams.getFConf() != null && slotParams.getFConf() == true) {
            // The threshold and probability may still be null here; the check below then never
            // gives up.
            giveUpFee = slotParams.getFPriceThre();
            giveUpRatio = slotParams.getFGiveUpProb();
        } else if (pkParams != null && pkParams.getFConf() != null && pkParams.getFConf() == true) {
            giveUpFee = pkParams.getFPriceThre();
            giveUpRatio = pkParams.getFGiveUpProb();
        } else {
            return;
        }

        // Each call draws a new random number, so the same bid can be kept on one request and
        // dropped on another.
        double rate = Math.random();

        // 低于阈值的出价按概率放弃
        if (giveUpRatio != null && giveUpFee != null && rate < giveUpRatio && adBidParamsDo.getFee() <= giveUpFee) {
            // Example: threshold 100 and probability 0.3; a fee of 90 with a draw of 0.2 gives up,
            // while a fee of 110 never does.
            isGiveUp = true;
        }

        // The threshold and ratio are recorded even when the bid is kept.
        adBidParamsDo.setIsGiveUp(isGiveUp);
        adBidParamsDo.setGiveUpFee(giveUpFee);
        adBidParamsDo.setGiveUpRatio(giveUpRatio);
    }

    /**
     * Only the default params of the sub-model found by advertId and packageId are changed; types
     * 2 and 3 are left alone.
     */
    public static void reSet(Long advertId,
                             Long packageId,
                             Integer type,
                             OcpxControlModel paramsModel) {
        if (!AssertUtil.isAllNotEmpty(advertId, packageId, type, paramsModel)) {
            return;
        }

        // The stored params object is changed in place, so every later costControl call that reads
        // this model sees the new reset type.
        OcpxControlSubModel ocpxControlSubModel = paramsModel.getOcpxControlSubModel(advertId, packageId);
        if (ocpxControlSubModel != null) {
            OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
            if (ocpxControlParams != null) {
                ocpxControlParams.setResetType(type);
            }
        }
    }


    /**
     * Here advertId and packageId only gate the call; the given sub-model is changed directly on
     * its default, type 2 and type 3 params.
     */
    public static void reSet(Long advertId,
                             Long packageId,
                             Integer type,
                             OcpxControlSubModel ocpxControlSubModel) {
        if (!AssertUtil.isAllNotEmpty(advertId, packageId, type, ocpxControlSubModel)) {
            return;
        }

        if (ocpxControlSubModel != null) {
            OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
            if (ocpxControlParams != null) {
                ocpxControlParams.setResetType(type);
            }

            // Each params type is checked separately, so a missing type 2 does not stop type 3
            // from being reset.
            OcpxControlParams ocpxControlParams2 = ocpxControlSubModel.getOcpxControlParams(2);
            if (ocpxControlParams2 != null) {
                ocpxControlParams2.setResetType(type);
            }

            // 调控参数类型为3的情况
            OcpxControlParams ocpxControlParams3 = ocpxControlSubModel.getOcpxControlParams(3);
            if (ocpxControlParams3 != null) {
                ocpxControlParams3.setResetType(type);
            }
        }
    }

    // 重新出价，兜底机制实现（第二价保护，额外金额，金额顶替） top2 为top2 ,top1 为top1 第二价保护
    // ，bidResult 携带了第二价保护的cfactor
    public static AdBidResultDo reBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1) {
        // With no top1 the result is returned unchanged; a null bidResultTop1 with a non-null top1
        // returns null.
        if (AssertUtil.isEmpty(top1)) {
            return bidResultTop1;
        }

        // 保持 bidResultTop1 fee与 top1 一致
        if (bidResultTop1 != null) {
            // The result fee is first reset to the ranking fee, so the adjustments below start
            // from top1's fee, not from the fee that was computed earlier.
            bidResultTop1.setFee(top1.getFee());
        }

        // 第二价保护
        if (bidResultTop1 != null && bidResultTop1.getAdBidParamsDo() != null) {
            // All of these values were stored on the params object by protectControl.
            Boolean isSecondPriceProject = bidResultTop1.getAdBidParamsDo().getSecondPriceProject();
            Double protectPriceFactor = bidResultTop1.getAdBidParamsDo().getCFactor();
            Long costReplase = bidResultTop1.getAdBidParamsDo().getCostReplase();
            Long costDiff = bidResultTop1.getAdBidParamsDo().getCostDiff();
            Double extraCFactor = bidResultTop1.getAdBidParamsDo().getExtraCFactor();
            Integer extraCSwitch = bidResultTop1.getAdBidParamsDo().getExtraCSwitch();

            /**
             * 第二价计算前对 top2 金额乘以额外系数
             * extraCSwitch ：1 开启， 0 ：关闭
             */
            if (extraCSwitch != null && extraCSwitch == 1 && extraCFactor != null && !AssertUtil.isEmpty(top2)) {
                // This changes the caller's top2 object in place. Example: top2 fee 150 with
                // factor 1.1 becomes 165 before the second price is worked out.
                top2.setFee(Math.round(extraCFactor * top2.getFee()));

                if (Math.random() < 0.001) {
                    log.info("extraCFactor " + extraCFactor.toString() +
                            " extraCSwitch" + extraCSwitch.toString() +
                            " advertId " + top1.getAdvertId() +
                            " pkId " + top1.getPackageId());
                }
            }
            // 在计算 第二价前
            Long reserveFee = bidResultTop1.getReserveFee();
            // A missing reserve defaults to 1, so protection only applies when top1's fee is above
            // 1.
            if (reserveFee == null) {
                reserveFee = 1L;
            }
            // 判断是否使用第二价保护
            if (isSecondPriceProject != null && isSecondPriceProject && protectPriceFactor != null
                    && top1.getFee() > reserveFee) {
                // A factor above 1.0 raises the fee with no cap and never looks at top2. Example:
                // 200 * 1.2 = 240.
                if (protectPriceFactor > 1.0) {
                    // protectPriceFactor > 1.0
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    bidResultTop1.setFee(protectFee);
                } else {
                    // The protect fee is kept at or above the reserve fee. Example: 200 * 0.6 =
                    // 120.
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    protectFee = Math.max(protectFee,reserveFee);
                    long secondFee = protectFee;
                    if (!AssertUtil.isEmpty(top2)) {
                        // Example: top1 ctr 0.05, top2 ctr 0.04 and fee 150 give round(120) + 1 =
                        // 121; without top2 the second fee equals the protect fee.
                        secondFee = getSecondFee(top1.getCtr(), top2.getCtr(), top2.getFee());
                    }
                    // 兜底第二价 保护价格，以及第二价的价格
                    long feeNew = Math.max(secondFee, protectFee);
                    // Example: max(121, 120) = 121, and min(200, 121) = 121, so the charge never
                    // goes above top1's own fee.
                    feeNew = Math.min(top1.getFee(), feeNew);
                    bidResultTop1.setFee(feeNew);
                    // originalFee is changed only on this discount path; the raising path above
                    // keeps its earlier value.
                    bidResultTop1.getAdBidParamsDo().setOriginalFee(top1.getFee());
                }
            }

            // 金额顶替，否则按金额差调整
            if (costReplase != null && costReplase > 0) {
                // A positive costReplase replaces whatever fee was worked out above, even when no
                // second price was applied.
                bidResultTop1.setFee(costReplase);
            } else if (costDiff != null) {
                // Example: fee 121 with costDiff -30 gives 91; the floor of 1 stops the fee from
                // falling to zero or below.
                Long feeNew = bidResultTop1.getFee() + costDiff;
                bidResultTop1.setFee(Math.max(feeNew, 1L));
            }
        }

        return bidResultTop1;
    }

    // 冷启动广告重新排序：随机选一个冷启动广告，按 ctr 比换算 top1 的金额
    public static AdFeeDo reRank(AdFeeDo top1, List<AdFeeDo> coldAdList) {
        // If there are no cold adverts, top1 wins unchanged.
        if (AssertUtil.isEmpty(coldAdList)) {
            return top1;
        }
        // A new Random is created on each call, and nextInt picks each cold advert with equal
        // chance.
        Random r = new Random();
        // 均匀从列表中抽取冷启动广告
        int idx = r.nextInt(coldAdList.size());
        AdFeeDo coldAd = coldAdList.get(idx);
        // The ratio stays 1.0 unless both ctr values are present.
        double ctr_rate = 1.0;

        // 计算ctr兑换比
        if ((top1.getCtr() != null) && (coldAd.getCtr() != null)) {
            // Adding 0.01 to both ctr values keeps the division defined when the cold ctr is 0.
            // Example: ctr 0.05 and 0.02 give 0.06 / 0.03 = 2.0.
            ctr_rate = (top1.getCtr() + 0.01) / ((coldAd.getCtr() + 0.01));
        }
        // The ratio is passed with bounds 0.8 and 1.2, so top1's fee is converted using the
        // bounded value.
        ctr_rate = MathUtil.stdwithBoundary(ctr_rate, 0.8, 1.2);
        double coldAd_fee = top1.getFee() * ctr_rate;
        // longValue cuts off the fraction instead of rounding, and the chosen cold advert's fee is
        // changed in place in the caller's list.
        coldAd.setFee(new Double(coldAd_fee).longValue());
        return coldAd;
    }

    // 计算第二价
    private static long getSecondFee(double ctr1, double ctr2, long fee2) {
        // Gives the fee at which top1's ctr times the fee matches top2's; the +1 puts the charge
        // just above that point.
        double feeNew = ctr2 * fee2 / ctr1;
        return Math.round(feeNew) + 1;
    }

    // 计算 ocpc 金额
    private static long getOcpcFee(double cvr, long afee, Long appFee,Double specialAccountWeight) {
        // When appFee is set it always replaces afee as the target fee.
        return appFee == null ? getOcpcFee(cvr, afee,specialAccountWeight) : getOcpcFee(cvr, appFee,specialAccountWeight);
    }

    private static long getOcpcFee(double cvr, long afee,Double specialAccountWeight) {
        // specialAccountWeight 特殊包系数，为空时取 1.0
        if(specialAccountWeight == null){
            specialAccountWeight = 1.0;
        }
        // A missing weight counts as 1.0, so the fee is just round(cvr * target fee).
        return Math.round(cvr * afee * specialAccountWeight);
    }

}
