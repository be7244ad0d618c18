/*
 * Computes an ADX bid price and a ranking score for an ad idea, and builds the bid requests those
 * computations read. The buildAdxBidReq overloads fill an AdxBidReq from idea, app and factor
 * objects; getFactorDo picks the factor, experiment level and fallback statistics. bid and getBid
 * merge predicted and statistical rates with getMerge or MathUtil.mean, store them on the
 * AdxBidRet, and then call getPrice. getPrice reads those values back from the AdxBidRet, so the
 * setters must run first. Prices are then capped by cost, scored, and may be replaced by a PMP
 * price.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidReq;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.ColdStartFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.wolf.utils.BeanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adx 出价类
 */
public class AdxBid {

    private static final Logger logger = LoggerFactory.getLogger(cn.com.talrevex.nezha.alg.alg.adx.rcmd2.AdxBid.class);

    /**
     * Older bidding path, where statistics come from the request or its AdxFactorBaseDo. Any
     * exception is logged and the partly filled ret is returned, so callers can get a result with
     * no price set.
     */
    public static AdxBidRet bid(AdxBidReq adxBidReq) {
        AdxBidRet ret = new AdxBidRet();

        try {

            // A request that fails valid is only logged, with sampling, and bidding goes on with
            // whatever fields it has.
            if (!valid(adxBidReq)) {
                printBidReq(adxBidReq);
            }

            Integer bidMode = adxBidReq.getBidMode();

            int priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
            Integer pmpType = adxBidReq.getPmpType();
            Double pmpPrice = DataUtil.toDouble(adxBidReq.getPmpPrice());

            // With no factor object, an empty AdxFactorBaseDo is used, so every statistic below
            // falls back to its default.
            AdxFactorBaseDo factorBaseDo = Optional.ofNullable(adxBidReq.getAdxFactorBaseDo()).orElse(new AdxFactorBaseDo());

            double factor = factorBaseDo.getFactor();
            Double cpm = factorBaseDo.getCpm();
            cpm = Optional.ofNullable(cpm).orElse(200D); //成本置信平滑

            // 预估值和统计值融合
            Double preCtr = adxBidReq.getPreCtr();
            // A request statistic wins over the factor object's one. The merged value falls back
            // to 0.01 when MathUtil.mean yields null.
            Double statCtr = Optional.ofNullable(adxBidReq.getStatCtr()).orElse(factorBaseDo.getStatCtr());
            Double ctr = MathUtil.mean(preCtr, statCtr, 0.9);
            ctr = Optional.ofNullable(ctr).orElse(0.01); //平滑值

            Double preLaunchPv = adxBidReq.getPreLaunchPv();
            Double statLaunchPv = Optional.ofNullable(adxBidReq.getStatLaunchPv()).orElse(factorBaseDo.getLaunchPv());
            Double launchPv = MathUtil.mean(preLaunchPv, statLaunchPv, 0.7);
            launchPv = Optional.ofNullable(launchPv).orElse(0.1);  //平滑值

            Double preArpu = adxBidReq.getPreArpu();
            Double arpuRectifyFactor = Optional.ofNullable(adxBidReq.getArpuRectifyFactor()).orElse(1D);
            // The ARPU prediction is scaled by the rectify factor before merging. A missing factor
            // counts as 1, and a missing prediction stays null, so only the statistic feeds the
            // mean.
            Double rectifiedPreArpu = preArpu == null ? null : preArpu * arpuRectifyFactor;

            Double arpu = Optional.ofNullable(adxBidReq.getStatArpu()).orElse(factorBaseDo.getArpu());
            Double mixArpu = MathUtil.mean(rectifiedPreArpu, arpu, 0.7);
            mixArpu = Optional.ofNullable(mixArpu).orElse(10D); //平滑值
            // arpu is defaulted separately from mixArpu because both are written to the result.
            arpu = Optional.ofNullable(arpu).orElse(10D); //平滑值

            // priceType 1 uses the cpc field, and every other type uses directCpc.
            Double cpc = priceType == 1 ? adxBidReq.getCpc() : adxBidReq.getDirectCpc();

            Double roi = MathUtil.division(adxBidReq.getRoi(), 100L, 3);

            Integer expTag = adxBidReq.getAdxExploreDo().getExpTag();
            boolean expSwitch = adxBidReq.getAdxExploreDo().isExpSwitch();
            // A null expTag becomes 99, which passes the expTag >= 1 test below, so such requests
            // are sampled into the log too.
            expTag = expTag == null ? 99 : expTag;

            ret.setArpu(arpu);
            ret.setMixArpu(mixArpu);
            ret.setPreArpu(preArpu);
            ret.setCtr(ctr);
            ret.setPreCtr(preCtr);
            ret.setStatCtr(statCtr);
            ret.setLaunchPv(launchPv);
            ret.setPreLaunchPv(preLaunchPv);
            ret.setStatLaunchPv(statLaunchPv);
            ret.setFactor(factor);
            // In this path launchOrClickPv and arpuOrAdCpc are always the launch-based values.
            // They must be set before getPrice, which reads them from ret.
            ret.setLaunchOrClickPv(launchPv);
            ret.setArpuOrAdCpc(mixArpu);

            Integer isGiveUp = 0;
            //出价
            Double price = getPrice(adxBidReq, ret, cpc, roi, factor);

            // Only pmpType 1 runs the PD give-up draw. It uses the uncapped price from getPrice.
            if (pmpType != null && pmpType == 1) {
                isGiveUp = getPdDecision(price, pmpPrice, adxBidReq.isConfidence());
            }

            if (expTag >= 1 && Math.random() <= 0.005) {
                logger.info("priceExploreExpTag{} ,level{}, price{}, appId{}, slotId{}, priceType{}, bidMode{}", expTag, ret.getLevel(), price, adxBidReq.getAppId(), adxBidReq.getSlotId(), priceType, bidMode);
            }
            //成本置信平滑
            price = price == null ? null : Math.min(price, 50 * cpm);

            // The rank score is computed before the PMP replacement below, so it reflects the
            // algorithm price and not the fixed PMP price.
            Double rankScore = getRankScore(price, adxBidReq.getStatEcpm(), adxBidReq.isConfidence());

            // Any non-zero pmpType bids the fixed PMP price.
            if (pmpType != null && pmpType != 0) {
                price = pmpPrice;
            }


            ret.setAdxAlgoPrice(Math.round(price));
            ret.setIdeaId(adxBidReq.getIdeaId());
            ret.setIdeaUnitId(adxBidReq.getIdeaUnitId());
            ret.setRankScore(rankScore);
            ret.setIsGiveUp(isGiveUp);
        } catch (Exception e) {
            logger.error("AdxBid.bid error", e);
        }

        return ret;
    }

    /**
     * 同时返回出价和排序分
     * @param adxBidReq
     * @return
     */
    public static AdxBidRet getBid(AdxBidReq adxBidReq) {
        AdxBidRet ret = new AdxBidRet();

        // Requests that fail validReq return an empty result at once, since the CPA formulas below
        // multiply preCtr, preCvr and cpa. Requests that fail valid are only logged.
        if (!validReq(adxBidReq)) {
            printBidReq(adxBidReq);
            return ret;
        }

        try {
            if (!valid(adxBidReq)) {
                printBidReq(adxBidReq);
            }

            int priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
            Integer pmpType = adxBidReq.getPmpType();
            Double pmpPrice = DataUtil.toDouble(adxBidReq.getPmpPrice());

            Integer groupTag = adxBidReq.getGroupTag();

            double userScore = Optional.ofNullable(adxBidReq.getUserScore()).orElse(1D);
            // userScore defaults to 1 and goes through stdwithBoundary with bounds 0.8 and 1.5.
            userScore = MathUtil.stdwithBoundary(userScore, 0.8, 1.5);

            Long groupId = adxBidReq.getGroupId();
            double userScoreV2 = Optional.ofNullable(adxBidReq.getUserScoreV2()).orElse(1D);
            Map<Long,Double> userScoreDefaultMap = Optional.ofNullable(adxBidReq.getUserScoreDefaultMap()).orElse(new HashMap<>());
            double userScoreDefault = Optional.ofNullable(userScoreDefaultMap.get(groupId)).orElse(1D);
            // userScoreV2 is divided by the default for its groupId, which is 1 when the group has
            // no entry, and then bounded by 0.8 and 1.2.
            userScoreV2 = MathUtil.stdwithBoundary(DataUtil.division(userScoreV2, userScoreDefault,5),0.8,1.2);

            double factor = adxBidReq.getFactor();

            // 预估值和统计值融合
            Double preCtr = adxBidReq.getPreCtr();
            Double statCtr = adxBidReq.getStatCtr();
            // Example with preCtr 0.05 and statCtr 0.01: getLimit caps the prediction at 0.01×3 =
            // 0.03, and the merge gives 0.01×0.1 + 0.03×0.9 = 0.028.
            Double ctr = getMerge(preCtr, statCtr, 0.9, 0,3, 0.01);


            Double preLaunchPv = adxBidReq.getPreLaunchPv();
            Double statLaunchPv = adxBidReq.getStatLaunchPv();
            // The launch, ARPU, click and CPC merges clamp the prediction to 0.8–1.6 times the
            // statistic. The last argument is used only when a value is missing.
            Double launchPv = getMerge(preLaunchPv, statLaunchPv, 0.7, 0.8, 1.6, 0.1);

            Double preArpu = adxBidReq.getPreArpu();
            Double arpuRectifyFactor = Optional.ofNullable(adxBidReq.getArpuRectifyFactor()).orElse(1D);
            // The rectified prediction is passed into the merge below in place of the raw preArpu.
            Double rectifiedPreArpu = preArpu == null ? null : preArpu * arpuRectifyFactor;

            Double statArpu = adxBidReq.getStatArpu();
            Double arpu = getMerge(rectifiedPreArpu, statArpu, 0.7, 0.8, 1.6, 10.0);

            Double preClickPv = adxBidReq.getPreClickPv();
            Double statClickPv = adxBidReq.getStatClickPv();
            Double clickPv = getMerge(preClickPv, statClickPv, 0.7, 0.8, 1.6, 0.03);

            Double preAdCpc = adxBidReq.getPreAdCpc();
            Double statAdCpc = adxBidReq.getStatAdCpc();
            Double adCpc = getMerge(preAdCpc, statAdCpc, 0.7, 0.8, 1.6, 30.0);

            Double launchOrClickPv;
            Double arpuOrAdCpc;
            // 点击类分组，使用clickPv和adCpc
            if (groupTag != null && groupTag > 2 && groupTag != 5 && groupTag != 6) {
                if (groupTag == 4) {
                    clickPv = Optional.ofNullable(statClickPv).orElse(0.03);
                    adCpc = Optional.ofNullable(statAdCpc).orElse(30.0);
                }
                launchOrClickPv = clickPv;
                arpuOrAdCpc = adCpc;
            } else {
                // 无标或指定分组，只用统计值
                if (groupTag == null || groupTag == 2 || groupTag == 5 || groupTag == 6) {
                    launchPv = Optional.ofNullable(statLaunchPv).orElse(0.1);  //平滑值
                    arpu = Optional.ofNullable(statArpu).orElse(10.0);
                }
                launchOrClickPv = launchPv;
                arpuOrAdCpc = arpu;
            }
            Double cpc = priceType == 1 ? adxBidReq.getCpc() : adxBidReq.getDirectCpc();

            Double roi = MathUtil.division(adxBidReq.getRoi(), 100L, 3);

            ret.setCtr(ctr);
            ret.setPreCtr(preCtr);
            ret.setStatCtr(statCtr);

            ret.setLaunchPv(launchPv);
            ret.setPreLaunchPv(preLaunchPv);
            ret.setStatLaunchPv(statLaunchPv);

            // mixArpu holds the merged value and arpu the raw statistic, which may be null.
            ret.setMixArpu(arpu);
            ret.setArpu(statArpu);
            ret.setPreArpu(preArpu);
            // ret keeps the factor from before the user-score weighting below. getPrice gets the
            // weighted factor as a parameter instead.
            ret.setFactor(factor);

            ret.setPreClickPv(preClickPv);
            ret.setStatClickPv(statClickPv);
            ret.setMergeClickPv(clickPv);

            ret.setPreAdCpc(preAdCpc);
            ret.setStatAdCpc(statAdCpc);
            ret.setMergeAdCpc(adCpc);

            ret.setLaunchOrClickPv(launchOrClickPv);
            ret.setArpuOrAdCpc(arpuOrAdCpc);
            ret.setUserScore(userScore);

            // All of these ret fields must be set before getPrice, which reads ctr, launchPv,
            // mixArpu and the two launch-or-click values from ret.
            ret.setUserScoreV2(userScoreV2);

            //用户分加权实验
            if (groupTag != null && groupTag == 5) {
                // Tag 5 weights the factor by userScore. Tag 6 uses userScoreV2, but only for
                // groups 129 and 183.
                factor = factor * userScore;
            } else if(groupTag != null && groupTag == 6 && groupId != null && (groupId == 129L || groupId == 183L)){
                factor = factor * userScoreV2;
            }

            Integer isGiveUp = 0;
            //出价
            Double price = getPrice(adxBidReq, ret, cpc, roi, factor);
            //成本置信平滑
            Double cpm = adxBidReq.getCpm();
            cpm = Optional.ofNullable(cpm).orElse(200D);

            // A missing cpm counts as 200, so the default cap is 50 × 200 = 10000.
            price = price == null ? null : Math.min(price, 50 * cpm);

            // The mixed score uses the capped getPrice value. The PMP and bill-type replacements
            // below do not change it.
            Double rankScore = getMixRankScore(price, adxBidReq.getStatEcpm(), adxBidReq.isConfidence());


            if (pmpType != null && pmpType != 0) {
                price = pmpPrice;
            }

            // 非PMP且计费类型为0时重新计算出价
            if (Objects.equals(pmpType, 0)
            && Objects.equals(adxBidReq.getBillType(), 0)) {
                if (Objects.equals(adxBidReq.getPriceType(), 0)){
                    price = adxBidReq.getPrice();
                }else if (Objects.equals(adxBidReq.getPriceType(), 1)){
                    if (Objects.equals(adxBidReq.getAdxLaunchType(), 1)){
                        price = (adxBidReq.getCpa()*adxBidReq.getPreCvr() + adxBidReq.getArpc())* factor / roi;
                    }else if (Objects.equals(adxBidReq.getAdxLaunchType(), 0)){
                        // Example: launchOrClickPv 0.5, arpuOrAdCpc 10, factor 1, roi 1.5 give
                        // 0.5×10×1/1.5 ≈ 3.33.
                        price = launchOrClickPv * arpuOrAdCpc * factor / roi;
                    }
                }else if (Objects.equals(adxBidReq.getPriceType(), 2)){
                    price = cpc * factor / roi;
                }else if (Objects.equals(adxBidReq.getPriceType(), 3)) {
                    price = adxBidReq.getPrice();
                }
            }

            // preCvr and flcAdvertId are copied to the result only for launch type 1.
            if (adxBidReq.getAdxLaunchType() != null && adxBidReq.getAdxLaunchType() == 1){
                ret.setPreCvr(adxBidReq.getPreCvr());
                ret.setFlcAdvertId(adxBidReq.getFlcAdvertId());
            }

            // price is unboxed here, so a null price throws and leaves ret without the fields set
            // below.
            ret.setAdxAlgoPrice(Math.round(price));
            ret.setRankScore(rankScore);
            ret.setIsGiveUp(isGiveUp);
            ret.setExploreType(adxBidReq.getExploreType());
            ret.setBasePrice(adxBidReq.getBasePrice());
            ret.setIdeaId(adxBidReq.getIdeaId());
            ret.setIdeaUnitId(adxBidReq.getIdeaUnitId());
            ret.setIsNew(adxBidReq.getIsNew());
            ret.setIsColdStart(adxBidReq.getIsColdStart());
            ret.setLevel(adxBidReq.getLevel());

        } catch (Exception e) {
            logger.error("AdxBid.getBid error", e);
        }

        return ret;
    }


    /**
     * 出价
     * @param adxBidReq
     * @param adxBidRet
     * @param cpc
     * @param roi
     * @param factor
     * @return
     */
    public static Double getPrice(AdxBidReq adxBidReq, AdxBidRet adxBidRet,
                                  Double cpc, Double roi, Double factor) {
        // Picks the price formula from pmpType, billType, priceType, adxLaunchType and bidMode.
        // The merged rates come from adxBidRet, so the caller must fill it first.
        Integer pmpType = adxBidReq.getPmpType();
        Integer billType = adxBidReq.getBillType();
        Integer priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
        Integer adxLaunchType = adxBidReq.getAdxLaunchType();


        Double launchPv = adxBidRet.getLaunchPv();
        Double ctr = adxBidRet.getCtr();
        Double mixArpu = adxBidRet.getMixArpu();
        Double preCvr = adxBidReq.getPreCvr();
        Double launchOrClickPv = adxBidRet.getLaunchOrClickPv();
        Double arpuOrAdCpc = adxBidRet.getArpuOrAdCpc();


        // Only pmpType 0, 1 and 2 have branches. Any other value, a null type, or an unmatched
        // case falls through to the raw request price. A missing priceType counts as 1, as in the
        // callers; billType is unboxed here, so a null value throws.
        if (pmpType != null && pmpType == 0) {
            if (billType == 0) {
                switch (priceType) {
                    case 0:
                        // For CPC-style priceType 0 billed by exposure, the click price is
                        // converted by ctr and ×1000, as in case 3.
                        return adxBidReq.getPrice() * ctr * 1000;
                    case 1:
                        if (Objects.equals(adxLaunchType, 1)){
                            // Launch type 1 prices the CPA value per click (cpa × preCvr × ctr)
                            // plus arpm, scaled by factor and ×1000, then divided by roi.
                            return ((adxBidReq.getCpa() * preCvr * ctr + adxBidReq.getArpm()) * factor * 1000) / roi;
                        }else if (Objects.equals(adxLaunchType, 0)){
                            // Example: ctr 0.02, launchOrClickPv 0.5, arpuOrAdCpc 10, factor 1,
                            // roi 1.5 give 0.02×0.5×10×1×1000/1.5 ≈ 66.67. Other launch types
                            // reach the break and return the raw price.
                            return getRoiPrice(ctr, launchOrClickPv, arpuOrAdCpc, roi, factor);
                        }
                        break;
                    case 2:
                        return getDirectPrice(ctr, cpc, roi, factor);
                    case 3:
                        return adxBidReq.getPrice() * ctr * 1000;
                    default:
                }
            } else if (billType == 1) {
                switch (priceType) {
                    case 0:
                    case 3:
                        // With billType 1, priceType 0 and 3 bid the request price unchanged.
                        return adxBidReq.getPrice();
                    case 1:
                        if (adxLaunchType != null && adxLaunchType == 1) {
                            return ((adxBidReq.getCpa() * preCvr * ctr + adxBidReq.getArpm()) * factor * 1000) / roi;
                        }else {
                            // For launch types other than 1, bidMode 1 selects ROI pricing and
                            // every other bidMode selects CPC pricing.
                            return Objects.equals(adxBidReq.getBidMode(), 1) ?
                                    getRoiPrice(ctr, launchOrClickPv, arpuOrAdCpc, roi, factor) : getCpcPrice(ctr, cpc, factor);
                        }
                    case 2:
                        return getDirectPrice(ctr, cpc, roi, factor);
                    default:
                }
            }

        } else if (pmpType != null && pmpType == 1) {
            switch (priceType) {
                case 0:
                    return adxBidReq.getPrice();
                case 1:
                    // The PD path has no launch-type branch. priceType 1 goes straight to the
                    // bidMode choice.
                    return Objects.equals(adxBidReq.getBidMode(), 1) ?
                            getRoiPrice(ctr, launchOrClickPv, arpuOrAdCpc, roi, factor) : getCpcPrice(ctr, cpc, factor);
                default:
            }
        } else if (pmpType != null && pmpType == 2) {
            // pmpType 2 bids the plain eCPM, with no factor and no roi.
            return getEcpm(ctr, launchOrClickPv, arpuOrAdCpc);
        }

        return adxBidReq.getPrice();
    }



    /**
     * Builds one request per idea unit, all sharing the same factor base. The idea's unit list is
     * iterated directly.
     */
    public static List<AdxBidReq> buildAdxBidReq(AdIdeaDo adIdeaDo, AdxFactorBaseDo factorBaseDo,
                                                 AdxAppReqDo adxAppReqDo) {
        List<AdxBidReq> adxBidReqs = new ArrayList<>();

        List<IdeaUnitDo> ideaUnitDos = adIdeaDo.getIdeaUnitDos();
        for ( IdeaUnitDo ideaUnitDo : ideaUnitDos) {
            AdxBidReq adxBidReq = new AdxBidReq();
            adxBidReq.setAdxFactorBaseDo(factorBaseDo);


            // Copy order matters: later sources overwrite same-named properties, so unit fields
            // win over idea fields, which win over app fields. adxAppReqDo may be null, in which
            // case its fields are skipped.
            if (adxAppReqDo != null) {
                BeanUtils.copy(adxAppReqDo, adxBidReq);
            }
            BeanUtils.copy(adIdeaDo, adxBidReq);
            BeanUtils.copy(ideaUnitDo, adxBidReq);
            // These fields are set after the bean copies, so they override whatever the copies
            // wrote. The idea price replaces any unit or app price.
            adxBidReq.setArpuRectifyFactor(adxAppReqDo == null ? null : adxAppReqDo.getArpuRectifyFactor());
            adxBidReq.setPrice(adIdeaDo.getPrice());

            if (adxAppReqDo != null && adxAppReqDo.getPmpType() != null) {
                adxBidReq.setPmpType(adxAppReqDo.getPmpType());
                // A non-zero pmpType replaces the idea price with the app's PMP price.
                if (adxAppReqDo.getPmpType() != 0) {
                    adxBidReq.setPrice(DataUtil.toDouble(adxAppReqDo.getPmpPrice()));
                    adxBidReq.setPmpPrice(adxAppReqDo.getPmpPrice());
                }
            }

            // Unit statistics come from the last-day record. A unit without stats keeps whatever
            // the copies put in those fields.
            if (ideaUnitDo.getAdxStatsDo() != null) {
                AdxStatsDo adxStatsDo = ideaUnitDo.getAdxStatsDo();
                AdxIndexStatDo adxIndexStatDo = adxStatsDo.getLast1DayStat();
                adxBidReq.setStatCtr(AdxIndexStatDo.getStatCtr(adxIndexStatDo));
                adxBidReq.setStatLaunchPv(AdxIndexStatDo.getStatLaunchPv(adxIndexStatDo));
                adxBidReq.setStatArpu(AdxIndexStatDo.getStatArpu(adxIndexStatDo));
                adxBidReq.setStatEcpm(AdxIndexStatDo.getStatEcpm(adxIndexStatDo));
                adxBidReq.setConfidence(AdxIndexStatDo.isCostConfidence(adxIndexStatDo));
            }
            adxBidReqs.add(adxBidReq);
        }
        return adxBidReqs;
    }

    /**
     * Builds a single request for the idea, used by getBid. getFactorDo must run first, because
     * the statistic setters below pass its values to AdxRcmdBase as the second argument.
     */
    public static AdxBidReq buildAdxBidReq(AdIdeaDo adIdeaDo, AdxFactorDo adxFactorDo,
                                                 AdxAppReqDo adxAppReqDo) {
        AdxBidReq adxBidReq = new AdxBidReq();
        getFactorDo(adxBidReq, adIdeaDo, adxFactorDo, adxAppReqDo);

        // adxFactorDo is dereferenced here and inside getFactorDo, so it must be non-null.
        adxBidReq.setUserScoreDefaultMap(adxFactorDo.getUserScoreDefaultMap());

        adxBidReq.setPreCtr(adIdeaDo.getPreCtr());
        adxBidReq.setPreLaunchPv(adIdeaDo.getPreLaunchPv());
        adxBidReq.setPreArpu(adIdeaDo.getPreArpu());
        adxBidReq.setPreClickPv(adIdeaDo.getPreClickPv());
        adxBidReq.setPreAdCpc(adIdeaDo.getPreAdCpc());

        adxBidReq.setUserScore(adIdeaDo.getUserScore());
        adxBidReq.setUserScoreV2(adIdeaDo.getUserScoreV2());
        adxBidReq.setGroupId(adIdeaDo.getGroupId());
        adxBidReq.setIdeaId(adIdeaDo.getIdeaId());
        adxBidReq.setBidMode(adIdeaDo.getBidMode());
        adxBidReq.setRoi(adIdeaDo.getRoi());
        adxBidReq.setCpc(adIdeaDo.getCpc());
        adxBidReq.setDirectCpc(adIdeaDo.getDirectCpc());
        adxBidReq.setPriceType(adIdeaDo.getPriceType());
        adxBidReq.setBillType(adIdeaDo.getBillType());
        adxBidReq.setPrice(adIdeaDo.getPrice());
        adxBidReq.setAdxLaunchType(adIdeaDo.getAdxLaunchType());
        adxBidReq.setFlcAdvertId(adIdeaDo.getFlcAdvertId());
        adxBidReq.setPreCvr(adIdeaDo.getPreCvr());
        adxBidReq.setCpa(adIdeaDo.getCpa());

        // Without app data, appId, slot, PMP fields, groupTag and the rectify factor stay unset,
        // and pmpType stays null.
        if (adxAppReqDo != null) {
            adxBidReq.setAppId(adxAppReqDo.getAppId());
            adxBidReq.setSlotId(adxAppReqDo.getSlotId());
            adxBidReq.setPmpType(adxAppReqDo.getPmpType());
            adxBidReq.setPmpPrice(adxAppReqDo.getPmpPrice());
            adxBidReq.setBasePrice(adxAppReqDo.getBasePrice());
            adxBidReq.setGroupTag(adxAppReqDo.getGroupTag());
            adxBidReq.setArpuRectifyFactor(adxAppReqDo.getArpuRectifyFactor());
        }

        AdxStatsDo adIdeaStatsDo = Optional.ofNullable(adIdeaDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        // A missing stats object falls back to an empty one, as further down.
        AdxIndexStatDo adIdeaIndexDo = adIdeaStatsDo.getLast1DayStat();
        // Each idea-level statistic goes through AdxRcmdBase with the factor-level value from
        // getFactorDo as its second argument.
        adxBidReq.setStatCtr(AdxRcmdBase.getStatCtr(adIdeaIndexDo, adxBidReq.getStatCtr()));
        adxBidReq.setStatLaunchPv(AdxRcmdBase.getStatPvLaunch(adIdeaIndexDo, adxBidReq.getStatLaunchPv()));
        adxBidReq.setStatArpu(AdxRcmdBase.getStatArpu(adIdeaIndexDo, adxBidReq.getStatArpu()));
        adxBidReq.setStatEcpm(AdxRcmdBase.getStatEcpm(adIdeaIndexDo, adxBidReq.getStatEcpm()));
        adxBidReq.setCpm(AdxRcmdBase.getStatCpm(adIdeaIndexDo, adxBidReq.getCpm()));
        adxBidReq.setStatClickPv(AdxRcmdBase.getStatClickPv(adIdeaIndexDo, adxBidReq.getStatClickPv()));
        adxBidReq.setStatAdCpc(AdxRcmdBase.getStatAdCpc(adIdeaIndexDo, adxBidReq.getStatAdCpc()));
        adxBidReq.setConfidence(AdxRcmdBase.isConfident(adIdeaIndexDo));


        AdxStatsDo adxStatsDo = Optional.ofNullable(adIdeaDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        AdxIndexStatDo adIdea2dStat = Optional.ofNullable(adxStatsDo.getLast2DayStat()).orElse(new AdxIndexStatDo());
        // arpc and arpm come from the last-two-day record. Consume minus the flc fee is divided by
        // clicks and by exposures. If either amount is missing, both are 0.
        if (!AssertUtil.isAnyEmpty(adIdea2dStat.getAdvertConsume(), adIdea2dStat.getFlcFee())) {
            long flcConsume = adIdea2dStat.getAdvertConsume() - adIdea2dStat.getFlcFee();
            // Example: consume 1000, flc fee 200, 400 clicks give arpc 800/400 = 2. A null
            // division result becomes 0.
            Double arpc = MathUtil.division(flcConsume, adIdea2dStat.getClick(), 5);
            Double arpm = MathUtil.division(flcConsume, adIdea2dStat.getExp(), 5);
            adxBidReq.setArpc(Optional.ofNullable(arpc).orElse(0D));
            adxBidReq.setArpm(Optional.ofNullable(arpm).orElse(0D));
        } else {
            adxBidReq.setArpm(0D);
            adxBidReq.setArpc(0D);
        }
        return adxBidReq;
    }

    /**
     * Writes the factor, explore type, cold-start flag, level and fallback statistics onto ret. A
     * null adxAppReqDo is treated as an empty one.
     */
    public static void getFactorDo(AdxBidReq ret, AdIdeaDo adIdeaDo, AdxFactorDo adxFactorDo,
                                   AdxAppReqDo adxAppReqDo) {
        double factor = 1D;
        int exploreType = 1;
        AdxFactorBaseDo adFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdFactorBaseDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo tradeFactorBaseDo = Optional.ofNullable(adxFactorDo.getTradeFactorBaseDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo appFactorBaseDo = Optional.ofNullable(adxFactorDo.getAppFactorBaseDo()).orElse(new AdxFactorBaseDo());
        // The ad factor is the default. The app factor replaces it when the app is confident, and
        // otherwise the trade factor does when trade is confident.
        factor = adFactorBaseDo.getFactor();
        if (appFactorBaseDo.conf) {
            factor = appFactorBaseDo.getFactor();
        } else if (tradeFactorBaseDo.conf) {
            factor = tradeFactorBaseDo.getFactor();
        }

        SlotFactorDo slotFactorDo = Optional.ofNullable(adxFactorDo.getSlotFactorDo()).orElse(new SlotFactorDo());
        boolean isExploreType = slotFactorDo.isExplore();
        double flowRatio = slotFactorDo.getFlowRatio();
        double slotFactor = slotFactorDo.getFactor();
        Boolean isColdStart = adIdeaDo.getIsColdStart();

        ColdStartFactorDo coldStartFactorDo = Optional.ofNullable(adxFactorDo.getColdStartFactorDo()).orElse(new ColdStartFactorDo());
        boolean coldStartExplore = coldStartFactorDo.isExplore();
        double coldStartFactor = coldStartFactorDo.getFactor();

        int level = 0;
        adxAppReqDo = Optional.ofNullable(adxAppReqDo).orElse(new AdxAppReqDo());
        Integer expGroupTag = adxAppReqDo.getExpGroupTag();
        AdxFactorBaseDo adBaseFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdBaseLevelFactorDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo adExpFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdExpLevelFactorDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo adConFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdConLevelFactorDo()).orElse(new AdxFactorBaseDo());

        //base组
        if (expGroupTag != null && expGroupTag.equals(2)){
            factor = adBaseFactorBaseDo.getFactor();
        } else if (expGroupTag != null && expGroupTag.equals(1)){
            // 实验组
            double expFlowRate = adExpFactorBaseDo.getExpFlowRate();
            double random = Math.random();
            level = (random < expFlowRate) ? 1 : 2;
            // One random draw sets both level and factor. With expFlowRate 0.3, about 30% of calls
            // get level 1 and the exp factor, and the rest get level 2 and the con factor.
            factor = random < expFlowRate ? adExpFactorBaseDo.getFactor(): adConFactorBaseDo.getFactor();
        }

        // Statistics start from the ad level and are replaced whole by the app set or, failing
        // that, the trade set, whichever is data-confident.
        ret.setStatCtr(adFactorBaseDo.getStatCtr());
        ret.setStatLaunchPv(adFactorBaseDo.getLaunchPv());
        ret.setStatArpu(adFactorBaseDo.getArpu());
        ret.setStatEcpm(adFactorBaseDo.getStatEcpm());
        ret.setCpm(adFactorBaseDo.getCpm());
        ret.setStatClickPv(adFactorBaseDo.getStatClickPv());
        ret.setStatAdCpc(adFactorBaseDo.getStatAdCpc());

        //数据置信时优先使用app，其次行业数据
        if (appFactorBaseDo.dataConf) {
            ret.setStatCtr(appFactorBaseDo.getStatCtr());
            ret.setStatLaunchPv(appFactorBaseDo.getLaunchPv());
            ret.setStatArpu(appFactorBaseDo.getArpu());
            ret.setStatEcpm(appFactorBaseDo.getStatEcpm());
            ret.setCpm(appFactorBaseDo.getCpm());
            ret.setStatClickPv(appFactorBaseDo.getStatClickPv());
            ret.setStatAdCpc(appFactorBaseDo.getStatAdCpc());
        } else if (tradeFactorBaseDo.dataConf) {
            ret.setStatCtr(tradeFactorBaseDo.getStatCtr());
            ret.setStatLaunchPv(tradeFactorBaseDo.getLaunchPv());
            ret.setStatArpu(tradeFactorBaseDo.getArpu());
            ret.setStatEcpm(tradeFactorBaseDo.getStatEcpm());
            ret.setCpm(tradeFactorBaseDo.getCpm());
            ret.setStatClickPv(tradeFactorBaseDo.getStatClickPv());
            ret.setStatAdCpc(tradeFactorBaseDo.getStatAdCpc());
        }



        ret.setFactor(factor);
        // exploreType is always 1 here, and level stays 0 outside the experiment tags.
        ret.setExploreType(exploreType);
        ret.setIsColdStart(isColdStart);
        ret.setLevel(level);
    }

    /***
     * 针对double类型的概率计算
     * @param map
     * @param rand 0-1之间的随机数
     * @return
     */
    public static String doubleMap(Map<String, Double> map, double rand) {
        // Walks the map, adding up values, and returns the first key whose running total reaches
        // rand. Example: weights 0.3 and 0.7 with rand 0.5 return the second key, since 0.3 < 0.5
        // ≤ 1.0. The result depends on the map's iteration order.
        if (AssertUtil.isEmpty(map)) {
            logger.warn("priceExploreExp mapSample param is invalid, params invalid");
            return null;
        }

        double w = 0;
        try {
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                w += entry.getValue();
                if (rand <= w) {
                    return entry.getKey();
                }
            }
        } catch (Exception e) {
            // A null weight throws during unboxing. It is logged here and the method returns null,
            // as it does when rand exceeds the total weight.
            logger.error("priceExploreExp mapSample happened error: ", e);
        }
        return null;
    }


    /**
     * When expTag is 2 or more and the switch is off, exploreFactor takes the place of factor.
     * expTag is unboxed, so it must be non-null.
     */
    public static Double getCpcPrice(Double ctr, Double cpc, double factor, Integer expTag,
                                     double exploreFactor, boolean expSwitch) {
        if (expTag >= 2 && !expSwitch) {
            return ctr * cpc * exploreFactor * 1000 * 100;
        }

        return ctr * cpc * factor * 1000 * 100;
    }

    /**
     * Same explore rule as the CPC variant, with the product divided by roi through
     * DataUtil.division at scale 3.
     */
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, double factor, Double roi,
                                        Integer expTag, double exploreFactor, boolean expSwitch) {
        if (expTag >= 2 && !expSwitch) {
            return DataUtil.division(ctr * algoCpcPrice * exploreFactor * 1000, roi, 3);
        }
        return DataUtil.division(ctr * algoCpcPrice * factor * 1000, roi, 3);
    }

    /**
     * groupTag 1 uses mixArpu and every other tag uses arpu. The explore rule picks exploreFactor
     * over factor as in the CPC variant. groupTag is unboxed.
     */
    public static Double getRoiPrice(Double ctr, double factor, Double launchPv,
                                     Double arpu, Double mixArpu, Double roi, Integer expTag,
                                     double exploreFactor, boolean expSwitch, Integer groupTag) {
        if (expTag >= 2 && !expSwitch) {
            if (groupTag == 1) {
                return ctr * launchPv * mixArpu * exploreFactor / roi  * 1000;
            }
            return ctr * launchPv * arpu * exploreFactor / roi * 1000;
        }
        if (groupTag == 1) {
            return ctr * launchPv * mixArpu * factor / roi * 1000;
        }
        return ctr * launchPv * arpu * factor / roi * 1000;
    }

    /**
     * groupTag 1 selects mixArpu. Neither factor nor roi is applied.
     */
    public static Double getEcpm(Double ctr, Double launchPv, Double arpu, Double mixArpu,
                                 Integer groupTag) {
        if (groupTag == 1) {
            return ctr * launchPv * mixArpu * 1000;
        }
        return ctr * launchPv * arpu * 1000;
    }

    /**
     * Per-thousand expected revenue, used by getPrice for pmpType 2.
     */
    public static Double getEcpm(Double ctr, Double launchPv, Double arpu) {
        return ctr * launchPv * arpu * 1000;
    }

    /**
     * ROI price: expected revenue per thousand exposures, scaled by factor and divided by roi.
     */
    public static Double getRoiPrice(Double ctr, Double launchPv, Double arpu, Double roi,
                                     double factor) {
        return ctr * launchPv * arpu * factor * 1000 / roi;
    }

    /**
     * Example: ctr 0.02, cpc 0.5, factor 1 give 0.02×0.5×1000×100 = 1000. The extra ×100 is not in
     * the ROI formulas.
     */
    public static Double getCpcPrice(Double ctr, Double cpc, double factor) {
        return ctr * cpc * factor  * 1000 * 100;
    }

    /**
     * The direct CPC price per thousand exposures, divided by roi, with no ×100 term.
     */
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, Double roi,
                                        double factor) {
        return ctr * algoCpcPrice * factor * 1000 / roi;
    }

    /**
     * No ctr and no ×1000 here, so this is a per-click amount.
     */
    public static Double getDirectRoiPrice(Double algoCpcPrice, Double roi, double factor) {
        return algoCpcPrice * factor / roi;
    }

    /**
     * Per-exposure form: the direct CPC price times ctr, with no ×1000 scaling.
     */
    public static Double getDirectCpcRoiPrice(Double algoCpcPrice, Double ctr, Double roi,
                                              double factor) {
        return algoCpcPrice * ctr * factor / roi;
    }

    /**
     * Rejects only CPA-style requests (priceType 1, launch type 1) that lack preCtr, preCvr or
     * cpa. Every other request passes.
     */
    public static boolean validReq(AdxBidReq adxBidReq) {
        boolean ret = true;
        if (Objects.equals(adxBidReq.getPriceType(), 1)
                && Objects.equals(adxBidReq.getAdxLaunchType(), 1)
                && AssertUtil.isAnyEmpty(adxBidReq.getPreCtr(), adxBidReq.getPreCvr(), adxBidReq.getCpa())){
            return false;
        }

        return ret;
    }


    /**
     * A null request, preCtr or priceType fails first. That check also keeps the unboxed priceType
     * comparisons below from throwing.
     */
    public static boolean valid(AdxBidReq adxBidReq) {
        boolean ret = true;

        if (AssertUtil.isAnyEmpty(adxBidReq, adxBidReq.getPreCtr(), adxBidReq.getPriceType())) {
            return false;
        }

        // priceType 1 needs a bidMode, plus roi for bidMode 1 or cpc otherwise. priceType 2 needs
        // both directCpc and roi.
        if (adxBidReq.getPriceType() == 1) {
            if (adxBidReq.getBidMode() == null) {
                return false;
            }
            if (adxBidReq.getBidMode() == 1) {
                ret = adxBidReq.getRoi() != null;
            } else {
                ret = adxBidReq.getCpc() != null;
            }
        } else if (adxBidReq.getPriceType() == 2) {
            ret = adxBidReq.getDirectCpc() != null
                    && adxBidReq.getRoi() != null;
        }

        // pmpType and billType may be null; a null value matches none of the branches.
        if (Objects.equals(adxBidReq.getPmpType(), 0)){
            // PMP-free exposure billing with priceType 1 is valid only for launch type 1.
            if (Objects.equals(adxBidReq.getBillType(), 0) && adxBidReq.getPriceType() == 1
                    && (adxBidReq.getAdxLaunchType() == null || adxBidReq.getAdxLaunchType() != 1)){
                return false;
            }
        } else if (Objects.equals(adxBidReq.getPmpType(), 1)){
            // PD (pmpType 1) fails on billType 0, and on billType 1 with priceType 2 or 3.
            if (Objects.equals(adxBidReq.getBillType(), 0)){
                return false;
            }else if (Objects.equals(adxBidReq.getBillType(), 1) && (adxBidReq.getPriceType() == 2 || adxBidReq.getPriceType() == 3)){
                return false;
            }
        } else if (Objects.equals(adxBidReq.getPmpType(), 2)){
            // pmpType 2 with billType 1 passes only for priceType 0 or a priceType above 3.
            if (Objects.equals(adxBidReq.getBillType(), 0)){
                return false;
            } else if (Objects.equals(adxBidReq.getBillType(), 1) && (adxBidReq.getPriceType() == 1 || adxBidReq.getPriceType() == 2 || adxBidReq.getPriceType() == 3)){
                return false;
            }
        }

        return ret;
    }

    public static void printBidReq(AdxBidReq adxBidReq) {
        // Logs about one call in a thousand to limit log volume.
        if(Math.random() < 0.001) {
            logger.warn("bidRequestDo2 is not valid, groupId:{}, resourceId:{}, " +
                            "ideaId:{}, appId:{}, priceType:{}, bidMode:{}, preCtr:{}, roi:{}, " +
                            "preLaunchPv:{}, cpc:{}, directCpc:{}, pmpType:{}, billType:{}，cpa:{}",
                    adxBidReq.getGroupId(), adxBidReq.getResId(),
                    adxBidReq.getIdeaId(), adxBidReq.getAppId(), adxBidReq.getPriceType(),
                    adxBidReq.getBidMode(), adxBidReq.getPreCtr(), adxBidReq.getRoi(),
                    adxBidReq.getPreLaunchPv(), adxBidReq.getCpc(), adxBidReq.getDirectCpc(),
                    adxBidReq.getPmpType(), adxBidReq.getBillType(), adxBidReq.getCpa()
                    );
        }

    }

    /**
     * 排序分
     * @param price
     * @param statEcpm
     * @param isConfidence
     * @return
     */
    public static Double getRankScore(Double price, Double statEcpm, boolean isConfidence) {
        // A confident price is used as is. Otherwise it is multiplied by a random factor in [1,
        // 3). The result is then combined with statEcpm through MathUtil.mean with weight 0.7.
        Double rankScore = null;
        if (AssertUtil.isNotEmpty(price)) {
            rankScore = isConfidence ? price : price * (1 + 2 * Math.random());
        }

        rankScore = MathUtil.mean(rankScore, statEcpm, 0.7);
        return rankScore;
    }
    /**
     * The getBid variant: a random factor in [1, 2) and a weight of 0.8.
     */
    public static Double getMixRankScore(Double price, Double statEcpm, boolean isConfidence) {
        Double rankScore = null;
        if (AssertUtil.isNotEmpty(price)) {
            rankScore = isConfidence ? price : price * (1 + 1 * Math.random());
        }

        rankScore = MathUtil.mean(rankScore, statEcpm, 0.8);
        return rankScore;
    }

    /**
     * PD 放弃出价决策，返回1表示放弃
     * @param price
     * @param pmpPrice
     * @param isConfidence
     * @return
     */
    public static Integer getPdDecision(Double price, Double pmpPrice, boolean isConfidence) {
        // Returns 1 (give up) with probability p. The further the price is below the PMP price,
        // the higher p is, and confidence raises it. Example: price 40 and PMP 100 with confidence
        // give p 0.95. A price at or above the PMP price, or a missing value, gives p 0 and always
        // returns 0.
        double p = 0;
        if (AssertUtil.isAllNotEmpty(price, pmpPrice)) {
            if (price < 0.5 * pmpPrice) {
                p = 0.8;
                if (isConfidence) {
                    p = 0.95;
                }
            } else if (price < 0.7 * pmpPrice) {
                p = 0.7;
                if (isConfidence) {
                    p = 0.9;
                }
            } else if (price < pmpPrice) {
                p = 0.6;
                if (isConfidence) {
                    p = 0.85;
                }
            }
        }

        double random = Math.random();
        return random < p ? 1 : 0;
    }

    /**
     * 预估值与统计值融合
     * @param pre
     * @param stat
     * @param weight
     * @param limitLow
     * @param limitUp
     * @param defaultValue
     * @return
     */

    public static Double getMerge(Double pre, Double stat, double weight, double limitLow,
                                  double limitUp, double defaultValue) {
        // With both values present, the prediction is clamped around the statistic and weighted by
        // weight. With only the prediction, it is clamped around defaultValue. With neither,
        // defaultValue is used. The result is formatted to 6 decimals.
        Double ret = null;
        if (pre != null && stat != null) {
            pre = getLimit(pre, stat, limitLow, limitUp);
            ret = stat * (1 - weight) + pre * weight;
        } else if (pre != null) {
            ret = getLimit(pre, defaultValue, limitLow, limitUp);
        } else {
            ret = stat;
        }
        ret = Optional.ofNullable(ret).orElse(defaultValue);
        return DataUtil.formatDouble(ret, 6);
    }

    /**
     * Clamps value to the range base×limitLow to base×limitUp. Example: value 5, base 10, bounds
     * 0.8 and 1.6 give 8. A limitLow of 0 leaves only the upper bound in effect for non-negative
     * values.
     */
    public static Double getLimit(double value, double base, double limitLow, double limitUp) {
        Double ret = value;

        if (value > base * limitUp) {
            ret = base * limitUp;
        } else if (value < base * limitLow) {
            ret = base * limitLow;
        }
        return DataUtil.formatDouble(ret, 6);
    }
}
