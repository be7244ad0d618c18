/*
 * Computes the bid fee for ads, either one at a time or over a map keyed by string. For charge
 * type 2 the fee starts as conversion rate times target fee times an account weight. When a
 * control model is given, getBidParams passes one AdBidParamsDo through a fixed chain of steps:
 * cost factor, deep factor, explore factor, floor give-up, protect factor, then cold start. Each
 * step reads and overwrites the fee left by the one before. After ranking, reBid and exploreReBid
 * rewrite the winner's fee from the top two AdFeeDo entries, using the protect or explore factor
 * the chain recorded, while reSet writes a reset type into the shared model.
 */
package cn.com.talrevex.nezha.alg.alg.advert;

import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidInputDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdBidResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.advert.AdFeeDo;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.DeepControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.HashMap;
import java.util.Map;

public class BidControl {


    /**
     * 批量版本
     *
     * @param advertMap
     * @param paramsModel
     * @return
     */
    public static Map<String, AdBidResultDo> bidControl(Map<String, AdBidInputDo> advertMap, OcpxControlModel paramsModel) {
        // Keys are kept as given, and each entry is priced separately against the same model.
        Map<String, AdBidResultDo> ret = new HashMap<>();
        for (Map.Entry<String, AdBidInputDo> entry : advertMap.entrySet()) {
            String key = entry.getKey();
            AdBidInputDo adBidInputDo = entry.getValue();

            AdBidResultDo adBidResultDo = bidControl(adBidInputDo, paramsModel);
            ret.put(key, adBidResultDo);
        }

        return ret;
    }

    /**
     * 单条版本
     *
     * @param adBidInputDo
     * @param paramsModel
     * @return
     */
    public static AdBidResultDo bidControl(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel) {
        AdBidResultDo adBidResultDo = new AdBidResultDo();

        adBidResultDo.setAdvertId(adBidInputDo.getAdvertId());
        adBidResultDo.setPackageId(adBidInputDo.getPackageId());
        adBidResultDo.setSlotId(adBidInputDo.getSlotId());
        // Starts as not given up; only a control result can replace it with the floor-price
        // outcome.
        adBidResultDo.setReservePriceGiveUp(false);
        adBidResultDo.setReserveFee(adBidInputDo.getReserveFee());
        // Charge type 1 bids the input fee as it is; a charge type other than 1 or 2 leaves the
        // fee unset.
        if (adBidInputDo.getChargeType() == 1) {
            adBidResultDo.setFee(adBidInputDo.getFee());
        }
        if (adBidInputDo.getChargeType() == 2) {
            // Example: cvr 0.02, target fee 5000, no app fee and a null weight give
            // round(0.02*5000*1) = 100.
            long fee = getOcpcFee(adBidInputDo.getCvr(), adBidInputDo.getAFee(), adBidInputDo.getAppAFee(), adBidInputDo.getSpecialAccountWeight());
            adBidResultDo.setFee(fee);
            adBidResultDo.setFactor(1d);

            // Without a model, the plain conversion fee and factor 1 stand; otherwise the chain's
            // fee, factor and give-up flag replace them, and the params object is kept for reBid.
            if (AssertUtil.isNotEmpty(paramsModel)) {
                AdBidParamsDo adBidParamsDo = getBidParams(adBidInputDo, paramsModel, fee);
                if (AssertUtil.isNotEmpty(adBidParamsDo)) {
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
     * Copies the input's pricing fields into new params seeded with the given fee and factor 1,
     * then runs the control steps. The order matters, because each step scales or replaces the fee
     * the previous one wrote.
     */
    public static AdBidParamsDo getBidParams(AdBidInputDo adBidInputDo, OcpxControlModel paramsModel, long fee) {

        AdBidParamsDo adBidParamsDo = new AdBidParamsDo();

        Long advertId = adBidInputDo.getAdvertId();
        Long packageId = adBidInputDo.getPackageId();
        Long slotId = adBidInputDo.getSlotId();
        // The input's own fee is kept apart from the working fee and is what cold-start pricing
        // receives.
        Long cpcFee = adBidInputDo.getFee();
        adBidParamsDo.setFee(fee);
        adBidParamsDo.setAFee(adBidInputDo.getAFee());
        adBidParamsDo.setAppAFee(adBidInputDo.getAppAFee());
        adBidParamsDo.setDeepFee(adBidInputDo.getDeepFee());
        adBidParamsDo.setChargeType(adBidInputDo.getChargeType());
        adBidParamsDo.setCvrType(adBidInputDo.getCvrType());
        adBidParamsDo.setDeepCvrType(adBidInputDo.getDeepCvrType());
        adBidParamsDo.setFactor(1d);
        adBidParamsDo.setReserveFee(adBidInputDo.getReserveFee());
        adBidParamsDo.setReservePriceWhite(adBidInputDo.getReservePriceWhite());
        adBidParamsDo.setIsAutoTarget(adBidInputDo.getIsAutoTarget());
        adBidParamsDo.setAbTestId(adBidInputDo.getAbTestId());
        adBidParamsDo.setDeepControlType(adBidInputDo.getDeepControlType());
        adBidParamsDo.setBidControlType(adBidInputDo.getBidControlType());
        //成本控制
        OcpxControlSubModel pModel = paramsModel.getOcpxControlSubModel(advertId, packageId);
        // The cost, deep, explore, floor and protect steps need the package sub-model; without it
        // only cold-start control runs, on the unchanged fee.
        if (pModel != null) {

            // Type 2 applies when bid control type is 2 in A/B group 2. Type 3 applies when any
            // deep control type is set in A/B group 2. Otherwise type 1 applies. The type selects
            // the parameter sets that cost and protect control read.
            int costParamsType = 1;
            if (adBidParamsDo.getBidControlType() != null && adBidParamsDo.getBidControlType().equals(2) && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                costParamsType = 2;
            } else if (adBidParamsDo.getDeepControlType() != null && adBidParamsDo.getAbTestId() != null && adBidParamsDo.getAbTestId().equals(2)) {
                costParamsType = 3;
            }

            costControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType), pModel.getOcpxControlParams(costParamsType, slotId), pModel.getAtOcpxControlParams(costParamsType));
            //深度转化控制
            deepControl(adBidParamsDo, pModel.getDeepControlParams(), pModel.getDeepControlParams(slotId));
            //探索价控制
            exploreControl(adBidParamsDo, adBidInputDo.getExploreFactor());
            //兜价控制
            floorPriceControl(adBidParamsDo, pModel.getOcpxControlParams(), pModel.getOcpxControlParams(slotId));
            //保价控制
            protectControl(adBidParamsDo, pModel.getOcpxControlParams(costParamsType), pModel.getOcpxControlParams(costParamsType, slotId), pModel.getAtOcpxControlParams(costParamsType), costParamsType);
        }
        //冷启价控制
        coldControl(adBidParamsDo, paramsModel.getAdSlotControlParams(advertId, slotId), paramsModel.getSlotControlParams(slotId), cpcFee);

        return adBidParamsDo;
    }

    /**
     * Scales the fee by one cost factor, chosen by priority: the auto-target factor for
     * auto-target ads, else the slot factor, else the package factor, else 1 with a null factor
     * type. Factor types 3, 2 and 1 record which source won. Example: fee 100 with slot factor
     * 1.2, not auto-target, gives type 2 and fee 120. The reset type is always read from the
     * package set.
     */
    public static void costControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams, OcpxControlParams atPkParams) {
        Long factorType = null;
        Double factor = 1D;
        Long fee = adBidParamsDo.getFee();

        Integer resetType = OcpxControlParams.getResetType(pkParams);
        Double slotFactor = OcpxControlParams.getCostFactor(slotParams);
        Double pkFactor = OcpxControlParams.getCostFactor(pkParams);
        Double atPkFactor = OcpxControlParams.getCostFactor(atPkParams);
        if (atPkFactor != null && adBidParamsDo.getIsAutoTarget() != null && adBidParamsDo.getIsAutoTarget()) {
            factorType = 3L;
            factor = atPkFactor;
        } else if (slotFactor != null) {
            factorType = 2L;
            factor = slotFactor;
        } else if (pkFactor != null) {
            factorType = 1L;
            factor = pkFactor;
        }

        Long feeNew = Math.round(fee * factor);
        adBidParamsDo.setResetType(resetType);
        adBidParamsDo.setFactorType(factorType);
        adBidParamsDo.setFactor(factor);
        adBidParamsDo.setFee(feeNew);
    }

    /**
     * Applies a deep factor only for deep control type 1, with an A/B group other than 1 and a
     * deep fee present. The slot factor overrides the package factor, and 1 is used when neither
     * gives one. Example: fee 120, package factor 0.9, no slot factor gives 108.
     */
    public static void deepControl(AdBidParamsDo adBidParamsDo, DeepControlParams params, DeepControlParams slotParams) {
        Long fee = adBidParamsDo.getFee();

        if (adBidParamsDo.getDeepControlType() == null || adBidParamsDo.getAbTestId() == null || adBidParamsDo.getAbTestId() == 1) {
            return;
        }

        if (adBidParamsDo.getDeepControlType().equals(1)) {

            if (adBidParamsDo.getDeepFee() == null) {
                return;
            }

            Double factor = DeepControlParams.getDeepFactor(params);
            Double slotFactor = DeepControlParams.getDeepFactor(slotParams);
            if (slotFactor != null) {
                factor = slotFactor;
            }

            if (factor == null) {
                factor = 1D;
            }

            Long feeNew = Math.round(fee * factor);
            adBidParamsDo.setDeepControlFactor(factor);
            adBidParamsDo.setFee(feeNew);
        }
    }

    /**
     * Treats the ad as cold start when slot params exist and the advert-slot params are missing,
     * lack a cold-start flag, or set it true. The new fee then comes from the slot params and the
     * input's own fee. The diff is old minus new, so it is negative if the fee rose. Otherwise the
     * fee is written back unchanged and both markers stay null.
     */
    public static void coldControl(AdBidParamsDo adBidParamsDo, AdControlParams adControlParams, SlotControlParams slotControlParams, Long cpcFee) {
        Boolean coldProject = null;
        Long coldProjectFeeDiff = null;

        Long fee = adBidParamsDo.getFee();

        if (slotControlParams != null && (adControlParams == null || adControlParams.getIsColdStart() == null || adControlParams.getIsColdStart())) {
            coldProject = true;
            Long feeNew = SlotControlParams.getFee(fee, cpcFee, slotControlParams);

            coldProjectFeeDiff = fee - feeNew;
            fee = feeNew;

        }

        adBidParamsDo.setFee(fee);
        adBidParamsDo.setColdProject(coldProject);
        adBidParamsDo.setColdProjectFeeDiff(coldProjectFeeDiff);
    }

    /**
     * Takes an explore price from the slot set when its explore flag is on, else from the package
     * set; with neither flag on, it returns without marking explore. The diff is new fee minus old
     * fee.
     */
    public static void exploreControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams) {
        Long fee = adBidParamsDo.getFee();
        Long feeNew = fee;
        Long exploreFeeDiff = null;


        if (slotParams != null && slotParams.getEConf()) {

            feeNew = OcpxControlParams.getExplorePrice(slotParams, fee);
        } else if (pkParams != null && pkParams.getEConf()) {


            feeNew = OcpxControlParams.getExplorePrice(pkParams, fee);
        } else {
            return;
        }
        exploreFeeDiff = feeNew - fee;

        adBidParamsDo.setExplore(true);
        adBidParamsDo.setExploreFeeDiff(exploreFeeDiff);
        adBidParamsDo.setFee(feeNew);
    }

    /**
     * Multiplies the fee by the factor and truncates toward zero instead of rounding: fee 101 at
     * factor 0.5 gives 50. A null factor leaves the fee and the explore marker untouched.
     * exploreReBid later divides by this same factor.
     */
    public static void exploreControl(AdBidParamsDo adBidParamsDo, Double factor) {

        if (factor == null) {
            return;
        }

        Long fee = adBidParamsDo.getFee();

        Double feeNew = fee * factor;

        adBidParamsDo.setExplore(true);
        adBidParamsDo.setExploreFactor(factor);
        adBidParamsDo.setFee(feeNew.longValue());
    }

    /**
     * Picks a protect factor using the same priority as costControl (auto-target, then slot, then
     * package) and records it with a true flag for reBid. Both stay null when no set yields a
     * factor.
     */
    public static void protectControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams, OcpxControlParams atPkParams, int costParamsType) {
        Boolean secondPriceProject = null;
        Double secondProtectPriceFactor = null;
        Double slotProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(slotParams, costParamsType);
        Double pkProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(pkParams, costParamsType);
        Double atProtectPriceFactor = OcpxControlParams.getCostFactorWithProtect(atPkParams, costParamsType);

        if (atProtectPriceFactor != null && adBidParamsDo.getIsAutoTarget() != null && adBidParamsDo.getIsAutoTarget()) {
            secondProtectPriceFactor = atProtectPriceFactor;
        } else if (slotProtectPriceFactor != null) {
            secondProtectPriceFactor = slotProtectPriceFactor;
        } else if (pkProtectPriceFactor != null) {
            secondProtectPriceFactor = pkProtectPriceFactor;
        }

        if (secondProtectPriceFactor != null) {
            secondPriceProject = true;
        }
        adBidParamsDo.setSecondPriceProject(secondPriceProject);
        adBidParamsDo.setCFactor(secondProtectPriceFactor);

    }

    /**
     * White-listed ads skip the draw and leave give-up null. Otherwise the threshold and ratio
     * come from the first enabled set. A random draw below the ratio, together with a fee at or
     * below the threshold, gives the bid up. Example: threshold 20 and ratio 0.3 give up fee 18
     * about 30% of the time, and fee 25 never. The threshold and ratio are recorded even without a
     * give-up.
     */
    public static void floorPriceControl(AdBidParamsDo adBidParamsDo, OcpxControlParams pkParams, OcpxControlParams slotParams) {
        Boolean isGiveUp = null;
        if (adBidParamsDo.getReservePriceWhite() != null && adBidParamsDo.getReservePriceWhite()) { //兜价白名单不参与机制分桶策略
            adBidParamsDo.setReservePriceWhite(true);
            return;
        }

        Long giveUpFee = null;
        Double giveUpRatio = null;
        // Slot config counts only when FConf is true. Package config also counts only when FConf
        // is true.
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
     * Writes a reset type into the package's untyped control params inside the model, which
     * changes state seen by later bids on that model. Any null argument, missing sub-model or
     * missing params makes it a no-op.
     */
    public static void reSet(Long advertId, Long packageId, Integer type, OcpxControlModel paramsModel) {
        if (!AssertUtil.isAllNotEmpty(advertId, packageId, type, paramsModel)) {
            return;
        }
        OcpxControlSubModel ocpxControlSubModel = paramsModel.getOcpxControlSubModel(advertId, packageId);
        if (ocpxControlSubModel == null) {
            return;
        }

        OcpxControlParams ocpxControlParams = ocpxControlSubModel.getOcpxControlParams();
        if (ocpxControlParams == null) {
            return;
        }

        ocpxControlParams.setResetType(type);
    }


    /**
     * Re-prices the winner after ranking, first to top1's fee. That fee is adjusted only when the
     * protect flag and factor are set and top1's fee exceeds the reserve, which is 15 when unset.
     * A factor above 1 scales the fee up. Otherwise a factor below 0.5 becomes 0.1, and the
     * protect fee is at least the reserve. The result is the larger of the protect fee and the
     * second-price fee, capped at top1's fee.
     */
    public static AdBidResultDo reBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1) {
        if (AssertUtil.isEmpty(top1)) {
            return bidResultTop1;
        }
        if (bidResultTop1 != null) {
            bidResultTop1.setFee(top1.getFee());
        }

        if (bidResultTop1 != null && bidResultTop1.getAdBidParamsDo() != null) {
            Boolean isSecondPriceProject = bidResultTop1.getAdBidParamsDo().getSecondPriceProject();
            Double protectPriceFactor = bidResultTop1.getAdBidParamsDo().getCFactor();
            Long reserveFee = bidResultTop1.getReserveFee() == null ? 15L : bidResultTop1.getReserveFee();

            if (isSecondPriceProject != null && isSecondPriceProject && protectPriceFactor != null && top1.getFee() > reserveFee) {

                if (protectPriceFactor > 1) {

                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    bidResultTop1.setFee(protectFee);

                } else {
                    if (protectPriceFactor < 0.5) {
                        protectPriceFactor = 0.1;
                    }
                    long protectFee = Math.round(top1.getFee() * protectPriceFactor);
                    protectFee = Math.max(protectFee, reserveFee);

                    long secondFee = protectFee;

                    if (!AssertUtil.isEmpty(top2)) {
                        secondFee = getSecondFee(top1.getCtr(), top2.getCtr(), top2.getFee());
                    }

                    // Example: top1 fee 200 at factor 0.8 gives a protect fee of 160. Top1 ctr
                    // 0.05 against top2 ctr 0.04 at fee 150 gives a second fee of 121. The result
                    // is max(121, 160) = 160, which stays within 200.
                    long feeNew = Math.max(secondFee, protectFee);
                    feeNew = Math.min(top1.getFee(), feeNew);

                    bidResultTop1.setFee(feeNew);

                }
            }
        }
        return bidResultTop1;
    }

    /**
     * Returns the per-click fee that matches top2's ctr times its fee at top1's ctr, plus 1; ctr1
     * 0.05, ctr2 0.04 and fee2 150 give 121.
     */
    private static long getSecondFee(double ctr1, double ctr2, long fee2) {
        double feeNew = ctr2 * fee2 / ctr1;

        return Math.round(feeNew) + 1;
    }

    /**
     * A non-null app target fee replaces the regular target fee.
     */
    private static long getOcpcFee(double cvr, long afee, Long appFee, Double specialAccountWeight) {
        return appFee == null ? getOcpcFee(cvr, afee, specialAccountWeight) : getOcpcFee(cvr, appFee, specialAccountWeight);
    }

    /**
     * A null account weight counts as 1, leaving cvr times target fee.
     */
    private static long getOcpcFee(double cvr, long afee, Double specialAccountWeight) {

        if (specialAccountWeight == null) {
            specialAccountWeight = 1D;
        }
        return Math.round(cvr * afee * specialAccountWeight);
    }

    /**
     * Divides top1's fee by the explore factor to undo it. When top2 exists, it takes the larger
     * of that and (top2 ctr * top2 fee + 0.01) / top1 ctr, capped at top1's fee, and truncates.
     * Example: fee 300 at factor 1.5 and ctr 0.05, with top2 at ctr 0.04 and fee 150, gives
     * max(200, 120.2) = 200.
     */
    public static AdBidResultDo exploreReBid(AdFeeDo top1, AdFeeDo top2, AdBidResultDo bidResultTop1) {
        if (AssertUtil.isEmpty(top1)) {
            return bidResultTop1;
        }

        if (top1 != null && top2 != null) {
            double val = Math.min(Math.max(top1.getFee() / bidResultTop1.getExploreFactor(), (top2.getCtr() * top2.getFee() + 0.01) / top1.getCtr()), top1.getFee());
            bidResultTop1.setFee(new Double(val).longValue());
        } else if (top1 != null) {
            bidResultTop1.setFee(new Double(top1.getFee() / bidResultTop1.getExploreFactor()).longValue());
        }
        return bidResultTop1;
    }
}
