/*
 * Turns each ad's bid input into a charged fee and control flags, then rewrites the winner's
 * charge once the ranking is known. bidControl maps each input to a result. Charge type 1 keeps
 * its input fee; type 2 starts from cvr times a target cost and, when a control model is given,
 * goes through getBidParams. getBidParams runs cost, deep, explore, floor-price,
 * second-price-protect and cold-start stages in a fixed order on one shared AdBidParamsDo, and
 * each fee-changing stage scales the fee the previous one left. After ranking, reBid or
 * exploreReBid reset the top result's fee from the top two AdFeeDo values, and the reSet overloads
 * write a reset type into a sub-model's control params.
 */
package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidInputDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdFeeDo;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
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

public class BidControl {

    /**
     * Trade tag ids checked against newTradeTagId in getBidParams: a match, together with a
     * release target above 1 other than 4 and abTestId 2, selects the type-2 cost params.
     */
    public static List<Long> tradeList = Arrays.asList(15L, 16L);

    /**
     * Result keys match the input keys one for one, and each value is computed on its own by the
     * single-ad overload, so an empty map gives an empty result.
     */
    public static Map<String, AdBidResultDo> bidControl(Map<String, AdBidInputDo> advertMap, OcpxControlModel paramsModel) {
        Map<String, AdBidResultDo> ret = new HashMap<>();
        for(Map.Entry<String, AdBidInputDo> entry : advertMap.entrySet()) {
            String key = entry.getKey();
            AdBidInputDo adBidInputDo = entry.getValue();
            AdBidResultDo adBidResultDo = bidControl(adBidInputDo, paramsModel);
            ret.put(key, adBidResultDo);
        }
        return ret;
    }

    /**
     * reservePriceGiveUp starts false and is replaced by the params' isGiveUp only on the charge
     * type 2 path with a non-empty model, where it can become null rather than false. Charge types
     * other than 1 and 2 leave fee and factor unset.
     */
    public static AdBidResultDo bidControl(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel) {
        AdBidResultDo adBidResultDo = new AdBidResultDo();
        adBidResultDo.setAdvertId(adBidInputDo.getAdvertId());
        adBidResultDo.setPackageId(adBidInputDo.getPackageId());
        adBidResultDo.setSlotId(adBidInputDo.getSlotId());
        adBidResultDo.setReservePriceGiveUp(false);
        adBidResultDo.setReserveFee(adBidInputDo.getReserveFee());
        if (adBidInputDo.getChargeType() == 1) {	//CPC
            adBidResultDo.setFee(adBidInputDo.getFee());
        }
        if (adBidInputDo.getChargeType() == 2) { // OCPC,计算系数和调控
            // Base fee before any control, e.g. cvr 0.02, app target cost 5000 and weight 1.2 give
            // round(120.0) = 120; the app cost replaces aFee whenever it is non-null.
            long fee = getOcpcFee(adBidInputDo.getCvr(), adBidInputDo.getAFee(), adBidInputDo.getAppAFee(), adBidInputDo.getSpecialAccountWeight());
            adBidResultDo.setFee(fee);
            adBidResultDo.setFactor(1d);
            if (AssertUtil.isNotEmpty(paramsModel)) {
                // The unscaled base fee goes in; getBidParams copies it and scales it stage by
                // stage, and factor 1 stays only if this returns empty.
                AdBidParamsDo adBidParamsDo = getBidParams(adBidInputDo, paramsModel, fee);
                if(AssertUtil.isNotEmpty(adBidParamsDo)){
                    adBidResultDo.setFee(adBidParamsDo.getFee());
                    adBidResultDo.setFactor(adBidParamsDo.getFactor());
                    adBidResultDo.setAdBidParamsDo(adBidParamsDo);
                    adBidResultDo.setReservePriceGiveUp(adBidParamsDo.getIsGiveUp());
                }
            }
        }
        return adBidResultDo;
    }

    /**
     * Copies the input into a fresh AdBidParamsDo that every control stage reads and writes in
     * place. paramsModel must be non-null because the cold-start stage reads it unconditionally;
     * bidControl checks this before calling.
     */
    public static AdBidParamsDo getBidParams(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel, long fee) {
        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();
        Long advertId = adBidInputDo.getAdvertId();
        Long packageId = adBidInputDo.getPackageId();
        Long slotId = adBidInputDo.getSlotId();
        // The input's own CPC fee, distinct from the fee parameter, used only by the cold-start
        // stage.
        Long cpcFee = adBidInputDo.getFee();

        adBidParamsDo.setFee(fee);
        adBidParamsDo.setAFee(adBidInputDo.getAFee());
        adBidParamsDo.setAppAFee(adBidInputDo.getAppAFee());
        adBidParamsDo.setDeepFee(adBidInputDo.getDeepFee());
        adBidParamsDo.setChargeType(adBidInputDo.getChargeType());
        adBidParamsDo.setCvrType(adBidInputDo.getCvrType());
        adBidParamsDo.setDeepCvrType(adBidInputDo.getDeepCvrType());
        adBidParamsDo.setPreDcvr(adBidInputDo.getPreDcvr());
        adBidParamsDo.setFactor(1d);
        adBidParamsDo.setReserveFee(adBidInputDo.getReserveFee());
        adBidParamsDo.setReservePriceWhite(adBidInputDo.getReservePriceWhite());
        adBidParamsDo.setIsAutoTarget(adBidInputDo.getIsAutoTarget());
        adBidParamsDo.setAbTestId(adBidInputDo.getAbTestId());
        adBidParamsDo.setDeepControlType(adBidInputDo.getDeepControlType());
        adBidParamsDo.setBidControlType(adBidInputDo.getBidControlType());
        adBidParamsDo.setDeepAllEffect(adBidInputDo.getDeepAllEffect());
        adBidParamsDo.setReleaseTarget(adBidInputDo.getReleaseTarget());
        adBidParamsDo.setDeepDelayType(adBidInputDo.getDeepDelayType());
        // Without a sub-model only the cold-start stage runs, so the fee stays as passed unless
        // cold start changes it, and factor stays 1.
        OcpxControlSubModel pModel = adBidInputDo.getOcpxControlSubModel();
        if (pModel != null) {
            // Type 1 is the default. Type 2 is chosen by any of three conditions, each requiring
            // abTestId 2: bid control type 2, deep control type 0, or a release target above 1
            // other than 4 with a trade tag in tradeList. The type picks which params the cost and
            // protect stages read; the floor-price stage ignores it for slot params.
            int costParamsType = 1;
            if(adBidParamsDo.getBidControlType()!=null && adBidParamsDo.getBidControlType().equals(2) && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)){
                costParamsType = 2;
            }else if(adBidParamsDo.getDeepControlType()!= null && adBidParamsDo.getDeepControlType().equals(0) && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)){
                costParamsType = 2;
            }else if(adBidParamsDo.getReleaseTarget()!=null  && adBidParamsDo.getReleaseTarget() > 1 && adBidParamsDo.getReleaseTarget() != 4 && adBidInputDo.getNewTradeTagId() != null && tradeList.contains(adBidInputDo.getNewTradeTagId()) && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)){
               // 深度优化目标 且 跳转目标 且 二类电商
               costParamsType = 2;
            }
            //条件触发层
            costControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType), pModel.getOcpxControlParams(costParamsType, slotId), pModel.getAtOcpxControlParams(costParamsType));
            // Order matters because each stage multiplies the fee left by the one before, e.g. fee
            // 100, cost factor 1.2 gives 120, deep factor 0.9 gives 108, explore factor 0.5 gives
            // 54. The floor-price check therefore sees the fee after exploration but before cold
            // start, and the protect stage only records a factor for reBid.
            deepControl(adBidParamsDo, pModel.getDeepControlParams(), pModel.getDeepControlParams(slotId));
            //新手期调控层/深度优化调控
            exploreControl(adBidParamsDo, adBidInputDo.getExploreFactor(),adBidInputDo.getIsSupport());
            //reserve层
            floorPriceControl(adBidParamsDo, pModel.getOcpxControlParams(), pModel.getOcpxControlParams(1, slotId));
            //二价层
            protectControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType), pModel.getOcpxControlParams(costParamsType, slotId), pModel.getAtOcpxControlParams(costParamsType), costParamsType);

        }
        //冷启动层
        coldControl(adBidParamsDo, paramsModel.getAdSlotControlParams(advertId, slotId), paramsModel.getSlotControlParams(slotId), cpcFee);
        // bidControl copies fee, factor and isGiveUp from this object, even when no stage changed
        // anything.
        return adBidParamsDo;
    }

    /**
     * Picks one factor source: auto-target params when their factor exists and isAutoTarget is
     * true, else slot, else package; the nested branches give the same order as a flat chain. With
     * no source, factor 1 and a null factorType leave the fee as it was. resetType always comes
     * from the package params, whichever source wins.
     */
    public static void costControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams, OcpxControlParams atPkParams) {
        Long factorType = null;
        Double factor = 1d;
        Double pcFactor = 1d;
        Double fcFactor = 1d;
        Long fee = adBidParamsDo.getFee();
        // a 获取参数：pkFactor, slotFactor，atPkFactor
        Integer resetType = OcpxControlParams.getResetType(pkParams);

        OcpcFactorParams slotFactorParams = OcpxControlParams.getOcpcFactors(slotParams);
        OcpcFactorParams pkFactorParams = OcpxControlParams.getOcpcFactors(pkParams);
        OcpcFactorParams atPkFactorParams = OcpxControlParams.getOcpcFactors(atPkParams);

        Double slotFactor = OcpxControlParams.getCostFactor(slotParams);//先不返回presuppose;
        Double pkFactor = OcpxControlParams.getCostFactor(pkParams);
        Double atPkFactor = OcpxControlParams.getCostFactor(atPkParams);

        // slot优先
        if(atPkFactor != null){

            if( adBidParamsDo.getIsAutoTarget()!=null && adBidParamsDo.getIsAutoTarget()){
                factorType = 3l;
                factor = atPkFactor;
                // pc and fc factors are taken from the same params object as the winning cost
                // factor, so the three always belong together.
                pcFactor = atPkFactorParams.getPcFactor();
                fcFactor = atPkFactorParams.getFcFactor();
            }else if(slotFactor != null){
                factorType = 2l;
                factor = slotFactor;
                pcFactor = slotFactorParams.getPcFactor();
                fcFactor = slotFactorParams.getFcFactor();
            }else if(pkFactor != null){
                factorType = 1l;
                factor = pkFactor;
                pcFactor = pkFactorParams.getPcFactor();
                fcFactor = pkFactorParams.getFcFactor();
            }
        }else if(slotFactor != null){
            factorType = 2l;
            factor = slotFactor;
            pcFactor = slotFactorParams.getPcFactor();
            fcFactor = slotFactorParams.getFcFactor();
        }else if(pkFactor != null){
            factorType = 1l;
            factor = pkFactor;
            pcFactor = pkFactorParams.getPcFactor();
            fcFactor = pkFactorParams.getFcFactor();
        }

        // 计算fee的方法
        Long feeNew = Math.round(fee * factor);

        // b 输出：factorType, factor, fee
        adBidParamsDo.setResetType(resetType);
        adBidParamsDo.setFactorType(factorType);
        adBidParamsDo.setFactor(factor);
        adBidParamsDo.setFee(feeNew);
        adBidParamsDo.setPcFactor(pcFactor);
        adBidParamsDo.setFcFactor(fcFactor);
    }

    /**
     * Nothing happens unless deepControlType and abTestId are set. Adjustment also needs a
     * deepFee, and then applies for any deep control type other than 0, or for type 0 only under
     * abTestId 2. Slot factor beats package factor; with neither, deepControlFactor is recorded as
     * 1 and the fee is unchanged.
     */
    public static void deepControl(AdBidParamsDo adBidParamsDo, DeepControlParams pkParams, DeepControlParams slotParams) {
        Long fee = adBidParamsDo.getFee();
        if(adBidParamsDo.getDeepControlType()!=null && adBidParamsDo.getAbTestId()!=null){
        //浅层不调整

        boolean deepStatus = false;
        if(adBidParamsDo.getDeepFee() != null && adBidParamsDo.getDeepControlType() !=null){
        if(adBidParamsDo.getDeepControlType().intValue() == 0 && adBidParamsDo.getAbTestId().intValue() == 2){
            deepStatus = true;
        }
        if(adBidParamsDo.getDeepControlType().intValue()!=0){
            deepStatus = true;
        }

    }
        Double factor = 1d;
        if(deepStatus){

        Double pkFactor = DeepControlParams.getDeepFactor(pkParams);//先不返回presuppose;
        Double slotFactor = DeepControlParams.getDeepFactor(slotParams);

        // The stat dcvr values are read from the params whose factor wins.
        if (slotFactor != null) {
            factor = slotFactor;
            adBidParamsDo.setPkStatDcvr(slotParams.getPkStatDcvr());
            adBidParamsDo.setSlotStatDcvr(slotParams.getSlotStatDcvr());
        } else if (pkFactor != null) {
            factor = pkFactor;
            adBidParamsDo.setPkStatDcvr(pkParams.getPkStatDcvr());
            adBidParamsDo.setSlotStatDcvr(pkParams.getSlotStatDcvr());
        }

        // 计算fee的方法
        Long feeNew = Math.round(fee * factor);

        // b 输出：deepControlFactor,fee
        adBidParamsDo.setDeepControlFactor(factor);
        adBidParamsDo.setFee(feeNew);
        }
    }
    }

    /**
     * Runs when slot control params exist and the ad is not known to be past cold start: missing
     * ad params or a null isColdStart both count as cold. The new fee comes from
     * SlotControlParams.getFee with the current fee and the input's CPC fee, and fee minus new fee
     * is stored, e.g. 120 lowered to 90 stores 30. All three outputs are written every time, so
     * coldProject and the difference stay null when the stage is skipped.
     */
    public static void coldControl(AdBidParamsDo adBidParamsDo, AdControlParams adControlParams, SlotControlParams slotControlParams, Long cpcFee) {
    	/*
    	 * 冷系统层，根据chargeType确定cpcFee
    	 */
        Boolean coldProject = null;
        Long coldProjectFeeDiff = null;

        Long fee = adBidParamsDo.getFee(); // 注意是fee，还是 工作系统的出价
        if (slotControlParams != null) {
            //冷启动打压
            if(adControlParams == null || adControlParams.getIsColdStart() == null || adControlParams.getIsColdStart()){ // 如果没参数，或者是冷启动，则执行冷启动(需要涵盖值全部为null的case)
                coldProject = true;
                Long feeNew = SlotControlParams.getFee(fee, cpcFee, slotControlParams);
                coldProjectFeeDiff = fee - feeNew;
                fee = feeNew; //suppose 不能写为fee
            }
        }

        // bb 输出：factorType, factor, fee
        adBidParamsDo.setFee(fee);
        adBidParamsDo.setColdProject(coldProject);
        adBidParamsDo.setColdProjectFeeDiff(coldProjectFeeDiff);

    }

    /**
     * Applies when a factor is given and isSupport is false, scaling by whatever factor is passed;
     * the product is truncated, not rounded, e.g. 125 × 0.77 = 96.25 becomes 96. The explore flag
     * and factor are recorded alongside the new fee.
     */
    public static void exploreControl(AdBidParamsDo adBidParamsDo, Double factor,Boolean isSupport) {
    	/*
    	 * 系数<1，则打压，系数>=1 无需处理
    	 */
        if (factor != null && !isSupport) {
            Long fee = adBidParamsDo.getFee();
            Double feeNew = fee * factor;
            adBidParamsDo.setExplore(true);
            adBidParamsDo.setExploreFactor(factor);
            adBidParamsDo.setFee(feeNew.longValue());
        }
    }

    /**
     * Leaves the fee alone: it only stores the chosen protect factor as cFactor and flags
     * secondPriceProject, which reBid reads after ranking. Priority is auto-target when
     * isAutoTarget is true, then slot, then package; with none, both outputs are null.
     */
    public static void protectControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams, OcpxControlParams atPkParams, int costParamsType) {
        Boolean secondPriceProject = null;
        Double secondProtectPriceFactor = null;
        // a 获取参数：pkFactor, slotFactor
        Double slotProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(slotParams, costParamsType);//先不返回presuppose;
        Double pkProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(pkParams, costParamsType);
        Double atProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(atPkParams, costParamsType);

        //判断顺序：slot优先
        if(atProtectPriceFactor!=null && adBidParamsDo.getIsAutoTarget()!=null && adBidParamsDo.getIsAutoTarget()){
            secondProtectPriceFactor = atProtectPriceFactor;
        }else if(slotProtectPriceFactor != null){
            secondProtectPriceFactor = slotProtectPriceFactor;
        }else if (pkProtectPriceFactor != null){
            secondProtectPriceFactor = pkProtectPriceFactor;
        }
        if (secondProtectPriceFactor != null) {
            secondPriceProject = true;
        }
        // b 输出：secondProtectPriceFactor, secondPriceProject
        adBidParamsDo.setSecondPriceProject(secondPriceProject);
        adBidParamsDo.setCFactor(secondProtectPriceFactor);
    }

    /**
     * White-listed ads skip the check and get no give-up fields. Otherwise a random draw in [0, 1)
     * below the give-up ratio, with a fee at or under the threshold, marks the bid as given up:
     * ratio 0.3, threshold 100 and fee 80 give up on about 30% of calls, fee 120 never. isGiveUp
     * ends up true or null, never false, while threshold and ratio are written either way.
     */
    public static void floorPriceControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams) {
        Boolean isGiveUp = null;
        if (adBidParamsDo.getReservePriceWhite()!=null && adBidParamsDo.getReservePriceWhite()){
            adBidParamsDo.setReservePriceWhite(Boolean.TRUE);
            return;
        }

        // a 获取参数：isGiveUp, giveUpFee, giveUpRatio
        Long giveUpFee = null;
        Double giveUpRatio = null;

        // Slot params win only when their flag is true; package params likewise. With neither,
        // no give-up fields are written.
        if (slotParams != null && slotParams.getFConf() != null && slotParams.getFConf()) {
            giveUpFee = slotParams.getFPriceThre();
            giveUpRatio = slotParams.getFGiveUpProb();
        } else if (pkParams != null && pkParams.getFConf() != null && pkParams.getFConf()) {
            giveUpFee = pkParams.getFPriceThre();
            giveUpRatio = pkParams.getFGiveUpProb();
        } else {
            return;
        }

        double rate = Math.random();

        if (giveUpRatio != null && giveUpFee != null && rate < giveUpRatio && adBidParamsDo.getFee() <= giveUpFee) {
            isGiveUp = true;
        }
        adBidParamsDo.setIsGiveUp(isGiveUp);
        adBidParamsDo.setGiveUpFee(giveUpFee);
        adBidParamsDo.setGiveUpRatio(giveUpRatio);
    }

    /**
     * Looks up the sub-model by advert and package and sets the reset type only on its default
     * params; any empty argument or missing sub-model makes it a no-op.
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlModel paramsModel) {
        if (AssertUtil.isAllNotEmpty(advertId, packageId, type, paramsModel)) {
        	OcpxControlSubModel ocpxControlSubModel = paramsModel.getOcpxControlSubModel(advertId, packageId);
        	if (ocpxControlSubModel != null) {
        	    OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
        	    if (ocpxControlParams != null)
                    ocpxControlParams.setResetType(type);
            }
        }
    }

    /**
     * Works on a sub-model passed directly and covers the default, type 2 and type 3 params; the
     * ids are only checked for emptiness, not used for lookup.
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlSubModel ocpxControlSubModel) {
        if (AssertUtil.isAllNotEmpty(advertId, packageId, type, ocpxControlSubModel)) {
            if (ocpxControlSubModel != null) {
                OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
                if (ocpxControlParams != null)
                    ocpxControlParams.setResetType(type);

                OcpxControlParams ocpxControlParams2 = ocpxControlSubModel.getOcpxControlParams(2);
                if (ocpxControlParams2 != null)
                    ocpxControlParams2.setResetType(type);

                OcpxControlParams ocpxControlParams3 = ocpxControlSubModel.getOcpxControlParams(3);
                if (ocpxControlParams3 != null)
                    ocpxControlParams3.setResetType(type);
            }
        }
    }

    /**
     * The winner first pays top1's fee. Second-price protection then needs the stored flag, a
     * cFactor and a top1 fee above the reserve fee, which defaults to 15. A factor above 1 raises
     * the charge; otherwise factors under 0.4 become 0.1, the protected fee is floored at the
     * reserve, and the charge is the larger of that and the second-price fee, capped at top1's
     * fee.
     */
    public static AdBidResultDo reBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1) {
        if (AssertUtil.isEmpty(top1)) {
            return bidResultTop1;
        }
        if(bidResultTop1!=null){
            bidResultTop1.setFee(top1.getFee());
        }
        if(bidResultTop1!=null && bidResultTop1.getAdBidParamsDo()!=null) {
            //要求ocpxControl(基于最大eCPM(fee*ctr)出价情况下，计算获胜者)返回secondPriceProject标识；且调控时均不修改secondPriceProject标识
            Boolean isSecondPriceProject = bidResultTop1.getAdBidParamsDo().getSecondPriceProject();
            Double protectPriceFactor = bidResultTop1.getAdBidParamsDo().getCFactor();

            Long reserveFee = bidResultTop1.getReserveFee();
            if(reserveFee == null) {
                reserveFee = 15L;
            }
            if (isSecondPriceProject != null && isSecondPriceProject && protectPriceFactor != null && top1.getFee() > reserveFee) {
                if (protectPriceFactor > 1) {
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    bidResultTop1.setFee(protectFee);
                } else {
                    if(protectPriceFactor < 0.4){
                        protectPriceFactor = 0.1;
                    }
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    protectFee = Math.max(protectFee, reserveFee);
                    long secondFee = protectFee;

                    // Without a runner-up the second fee equals the protected fee, so the charge
                    // is just the protected fee capped at top1's fee.
                    if (!AssertUtil.isEmpty(top2)) {
                        secondFee = getSecondFee(top1.getCtr(), top2.getCtr(), top2.getFee());
                    }
                    // E.g. top1 fee 200 and ctr 0.05, top2 fee 150 and ctr 0.04, factor 0.5,
                    // reserve 15: protected fee 100, second fee 121, charge min(200, 121) = 121.
                    long feeNew = Math.max(secondFee, protectFee);
                    feeNew = Math.min(top1.getFee(),feeNew);
                    bidResultTop1.setFee(feeNew);
                }
            }
        }
        return bidResultTop1;
    }

    // 二价计费，计算出的费用(CPC)
    private static long getSecondFee(double ctr1, double ctr2, long fee2) {
        // Fee at which top1's ctr × fee equals top2's, plus 1 so it lies above it: 0.04 × 150 /
        // 0.05 = 120, returned as 121.
        double feeNew = ctr2 * fee2 / ctr1;
        return Math.round(feeNew) + 1;
    }

    // 仅对工作系统使用
    private static long getOcpcFee(double cvr, long afee, Long appFee, Double specialAccountWeight) {
        // A non-null appFee replaces afee outright; the weight applies in either case.
        return  appFee == null ? getOcpcFee(cvr, afee, specialAccountWeight) : getOcpcFee(cvr, appFee, specialAccountWeight);

    }
    private static long getOcpcFee(double cvr, long afee, Double specialAccountWeight) {
        // A null weight counts as 1, so the fee is plain round(cvr × cost), e.g. 0.02 × 5000 gives
        // 100.
        if (specialAccountWeight == null)
            specialAccountWeight = 1d;

        return Math.round(cvr * afee * specialAccountWeight);

    }

    /**
     * Supported winners simply pay top1's fee. Otherwise the winner's fee is divided by the
     * explore factor held on the result and truncated to a long; with a runner-up it is also
     * floored at (0.01 + ctr2 × fee2) / ctr1 and capped at top1's fee.
     */
    public static AdBidResultDo exploreReBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1,Boolean isSupport) {
        if (AssertUtil.isEmpty(bidResultTop1)) {
            return bidResultTop1;
        }
        // Unboxing isSupport throws if it is null; without top1 the result is returned as it is.
        if(isSupport && top1 != null){
            bidResultTop1.setFee(top1.getFee());
            }else if(top1 != null && top2 != null){
                // E.g. top1 fee 80 and ctr 0.05, top2 fee 50 and ctr 0.04, factor 0.5: max(160,
                // 40.2) = 160, then the cap gives 80; with top1 alone the same numbers charge 160.
                double val = Math.min(Math.max((double) top1.getFee() / bidResultTop1.getExploreFactor(), (0.01+top2.getCtr() * top2.getFee()) / top1.getCtr()), (double) top1.getFee());
                bidResultTop1.setFee((long) val);
            }else if(top1 != null){
                bidResultTop1.setFee((long) (top1.getFee() / bidResultTop1.getExploreFactor()));
            }
        return bidResultTop1;
    }
}
