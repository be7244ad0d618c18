/*
 * Turns ad idea, idea-unit, factor and app-request data into AdxBidReq objects, then prices each
 * request for ADX bidding into an AdxBidRet. There are two pricing paths. The older one, bid,
 * writes its estimates into the result and then calls getPrice, which reads them back. The newer
 * one, getBid, blends predicted and statistical CTR, launch PV, ARPU, click PV and ad CPC, picks a
 * pair of them by group tag, and computes a ranking price and an output price per PMP, bill and
 * price type. Both entry points catch every exception and return whatever part of the result was
 * filled by then.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxAppReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidPrint;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidReq;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxBidRet;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.ColdStartFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.EsModel;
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
 * Adx出价逻辑
 *
 */
public class AdxBid {
    private static final Logger logger = LoggerFactory.getLogger(AdxBid.class);

    /**
     * Older pricing path. It fills ret with the CTR, launch PV and ARPU estimates first, because
     * getPrice reads them back from ret. It then caps the price, computes a rank score from the
     * capped price, and for PMP traffic swaps in the PMP price as the output.
     */
    public static AdxBidRet bid(AdxBidReq adxBidReq) {
        AdxBidRet ret = new AdxBidRet();
        try {
            // A failed check only triggers sampled logging; pricing still goes on with the same
            // request.
            if (!valid(adxBidReq)) {
                printBidReq(adxBidReq);
            }
            Integer bidMode = adxBidReq.getBidMode();
            // A missing price type is treated as 1, the ROI/CPC path. This default feeds the cpc
            // choice below, and getPrice applies the same default.
            int priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
            Integer pmpType = adxBidReq.getPmpType();
            Double pmpPrice = DataUtil.toDouble(adxBidReq.getPmpPrice());
            // A missing factor bundle becomes an empty AdxFactorBaseDo, so the stat fallbacks
            // below read from it without a null check on the bundle.
            AdxFactorBaseDo factorBaseDo = Optional.ofNullable(adxBidReq.getAdxFactorBaseDo()).orElse(new AdxFactorBaseDo());
            double factor = factorBaseDo.getFactor();
            Double cpm = factorBaseDo.getCpm();
            // The CPM defaults to 200, and it bounds the price further down at 50 × cpm, which is
            // 10000 with the default.
            cpm = Optional.ofNullable(cpm).orElse(200D);
            // 1.CTR计算逻辑
            Double preCtr = adxBidReq.getPreCtr();
            // The stat CTR comes from the request when present, otherwise from the factor bundle;
            // the launch PV and ARPU below follow the same order.
            Double statCtr = Optional.ofNullable(adxBidReq.getStatCtr()).orElse(factorBaseDo.getStatCtr());
            Double ctr = MathUtil.mean(preCtr, statCtr, 0.90);
            // If MathUtil.mean yields null, the CTR falls back to 0.01.
            ctr = Optional.ofNullable(ctr).orElse(0.01);
            // 2.Launch逻辑
            Double preLaunchPv = adxBidReq.getPreLaunchPv();
            Double statLaunchPv = Optional.ofNullable(adxBidReq.getStatLaunchPv()).orElse(factorBaseDo.getLaunchPv());
            Double launchPv = MathUtil.mean(preLaunchPv, statLaunchPv, 0.7);
            launchPv = Optional.ofNullable(launchPv).orElse(0.1);
            // 3.Arpu逻辑
            Double preArpu = adxBidReq.getPreArpu();
            Double arpuRectifyFactor = Optional.ofNullable(adxBidReq.getArpuRectifyFactor()).orElse(1.0);
            // The rectify factor scales the predicted ARPU; its default of 1.0 leaves it
            // unchanged, and a null predicted ARPU stays null.
            Double preArpu2 = preArpu == null ? null : (preArpu * arpuRectifyFactor);
            Double arpu = Optional.ofNullable(adxBidReq.getStatArpu()).orElse(factorBaseDo.getArpu());
            Double mixArpu = MathUtil.mean(preArpu2, arpu, 0.7);
            // mixArpu feeds pricing through arpuOrAdCpc, while arpu is only reported; both fall
            // back to 10.0.
            mixArpu = Optional.ofNullable(mixArpu).orElse(10.0);
            arpu = Optional.ofNullable(arpu).orElse(10.0);
            // 4.出价逻辑
            Double cpc = priceType == 1 ? adxBidReq.getCpc() : adxBidReq.getDirectCpc();
            // The request ROI is divided by 100 through MathUtil.division with 3 as its last
            // argument before any formula uses it.
            Double roi = MathUtil.division(adxBidReq.getRoi(), 100L, 3);
            // explore
            Integer expTag = adxBidReq.getAdxExploreDo().getExpTag();
            boolean expSwitch = adxBidReq.getAdxExploreDo().isExpSwitch();
            // A missing explore tag becomes 99, which passes the expTag >= 1 test below and so
            // enables the sampled price log.
            if (expTag == null) {
                expTag = 99;
            }
            // Everything getPrice reads from ret must be set before the call at 96. On this path
            // launchOrClickPv is the launch PV and arpuOrAdCpc is mixArpu.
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
            ret.setLaunchOrClickPv(launchPv);
            ret.setArpuOrAdCpc(mixArpu);

            Integer isGiveUp = 0;
            Double price = getPrice(adxBidReq, ret, cpc, roi, factor);

            // Only pmpType 1 gets a give-up decision, made on the uncapped price against the PMP
            // floor.
            if (pmpType != null && pmpType == 1) {
                isGiveUp = getPdDecision(price, pmpPrice, adxBidReq.isConfidence());
            }
            // Logs about 0.5% of calls, and only when expTag is at least 1.
            if (expTag >= 1 && Math.random() <= 0.005) {
                logger.info("priceExploreExpTag{} ,level{}, price{}, appId{}, slotId{}, priceType{}, bidMode{}", expTag, ret.getLevel(), price, adxBidReq.getAppId(), adxBidReq.getSlotId(), priceType, bidMode);
            }
            // Example: with the default cpm of 200, a price of 12000 becomes 10000. A null price
            // stays null.
            price = price == null ? null : Math.min(price, 50 * cpm);
            // The rank score is taken from the capped algorithm price before the PMP override
            // below, so PMP requests still rank on their own estimate.
            Double rankScore = getRankScore(price, adxBidReq.getStatEcpm(), adxBidReq.isConfidence());
//            价格选择逻辑
            if (pmpType != null && pmpType != 0) {
                // Any non-zero pmpType, not only 1, outputs the PMP price instead of the algorithm
                // price.
                price = pmpPrice;
            }
            // If price is null here, unboxing for Math.round throws, the catch logs it, and ret is
            // returned without a price, rank score or give-up flag.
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
     * Newer pricing path. A request that fails validReq returns an empty result at once. Otherwise
     * it computes cpmPrice, which feeds the rank score and the PMP give-up decision, and outPrice,
     * which becomes adxAlgoPrice.
     */
    public static AdxBidRet getBid(AdxBidReq adxBidReq) {
        AdxBidRet ret = new AdxBidRet();
        if (!validReq(adxBidReq)) {
            printBidReq(adxBidReq);
            return ret;
        }
        try {
            // 请求验证
            if (!valid(adxBidReq)) {
                // Unlike validReq, a failed valid check here only logs and pricing continues.
                printBidReq(adxBidReq);
            }
            int priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
            Integer pmpType = adxBidReq.getPmpType();
            Double pmpPrice = DataUtil.toDouble(adxBidReq.getPmpPrice());
            Integer billType = adxBidReq.getBillType();
            // 1.地域,组合出价
            Integer groupTag = adxBidReq.getGroupTag();
            Long groupId = adxBidReq.getGroupId();
            double factor = adxBidReq.getFactor();
            Integer isGiveUp = 0;
            // 2.CTR计算逻辑
            Double preCtr = adxBidReq.getPreCtr();
            Double statCtr = adxBidReq.getStatCtr();
            // The predicted CTR is clamped to between 0.1 and 4 times the stat CTR and is then, at
            // random, either blended or used as is; a missing or near-zero stat CTR is replaced by
            // 0.01.
            Double mergeCtr = getMergeRatio(preCtr, statCtr, 0.9, 0.1, 4, 0.01);

            // 3.Launch逻辑
            Double preLaunchPv = adxBidReq.getPreLaunchPv();
            Double statLaunchPv = adxBidReq.getStatLaunchPv();
            // Both estimates are present: the prediction is clamped to 0.8–1.6 times the stat
            // value and blended with weight 0.7. The launch PV and ARPU results are replaced at
            // 171 for most group tags.
            Double mergeLaunchPv = getMerge(preLaunchPv, statLaunchPv, 0.7, 0.8, 1.6, 0.1);

            // 4.Arpu逻辑
            Double preArpu = adxBidReq.getPreArpu();
            Double statArpu = adxBidReq.getStatArpu();
            Double mergeArpu = getMerge(preArpu, statArpu, 0.7, 0.8, 1.6, 10);

            Double preClickPv = adxBidReq.getPreClickPv();
            Double statClickPv = adxBidReq.getStatClickPv();
            // The click PV and ad CPC use the ratio merge with a clamp of 0.2 to 2.5 times stat,
            // with defaults of 0.03 and 30.
            Double mergeClickPv = getMergeRatio(preClickPv, statClickPv, 0.8, 0.2, 2.5, 0.03);

            Double preAdCpc = adxBidReq.getPreAdCpc();
            Double statAdCpc = adxBidReq.getStatAdCpc();
            Double mergeAdCpc = getMergeRatio(preAdCpc, statAdCpc, 0.8, 0.2, 2.5, 30);
            Double preCvr = adxBidReq.getPreCvr();

            // Null unless predicted CTR, click PV and ad CPC are all present; it is only used by
            // the ECPM give-up threshold at 289.
            Double preEcpm = getPreEcpm(preCtr, preClickPv, preAdCpc);
            Double preEcpc = getPreEcpc(preClickPv, preAdCpc);
            int preInterval = 0;
            // By default the pricing pair is merged click PV and merged ad CPC; any group tag not
            // matched below keeps this pair.
            Double launchOrClickPv = mergeClickPv;
            Double arpuOrAdCpc = mergeAdCpc;
            // For a null tag, tags up to 2, and tags 5 and 6, launch PV and ARPU come only from
            // stats (defaults 0.1 and 10.0). The merged values from 149 and 154 are discarded, so
            // predictions do not reach the price for these groups.
            if (groupTag == null || groupTag <= 2 || groupTag == 5 || groupTag == 6) {
                mergeLaunchPv = Optional.ofNullable(statLaunchPv).orElse(0.1);
                mergeArpu = Optional.ofNullable(statArpu).orElse(10.0);
                launchOrClickPv = mergeLaunchPv;
                arpuOrAdCpc = mergeArpu;
            }
            if (groupTag != null && groupTag == 1) {
                launchOrClickPv = mergeLaunchPv;
                arpuOrAdCpc = mergeArpu;
            }
            // Tag 4 prices on stat click PV and ad CPC only, with defaults 0.03 and 30.0.
            if (groupTag != null && groupTag == 4) {
                mergeClickPv = Optional.ofNullable(statClickPv).orElse(0.03);
                mergeAdCpc = Optional.ofNullable(statAdCpc).orElse(30.0);
                launchOrClickPv = mergeClickPv;
                arpuOrAdCpc = mergeAdCpc;
            }
            //电商组合出价
            if (groupTag != null && (groupTag == 3 || groupTag == 7 || groupTag == 8)) {
                // Tags 3, 7 and 8 keep the merged click PV and ad CPC, so the predictions do feed
                // the price for them.
                launchOrClickPv = mergeClickPv;
                arpuOrAdCpc = mergeAdCpc;
            }
            double userScore = Optional.ofNullable(adxBidReq.getUserScore()).orElse(1.0);
            // The raw user score defaults to 1.0 and is bounded by MathUtil.stdwithBoundary with
            // 0.8 and 1.5.
            userScore = MathUtil.stdwithBoundary(userScore, 0.8, 1.5);
            double userScoreV2 = Optional.ofNullable(adxBidReq.getUserScoreV2()).orElse(1.0);
            Map<Long, Double> userScoreDefaultMap = Optional.ofNullable(adxBidReq.getUserScoreDefaultMap()).orElse(new HashMap<>());
            // A group without an entry in the default map uses a divisor of 1.
            double userScoreDefault = Optional.ofNullable(userScoreDefaultMap.get(groupId)).orElse(1D);
            // The V2 score is first divided by its group's default and then bounded with 0.8 and
            // 1.2.
            userScoreV2 = MathUtil.stdwithBoundary(DataUtil.division(userScoreV2, userScoreDefault, 5), 0.8, 1.2);

            // Only tag 5 scales the factor by the user score, and only tag 6 with group 129 or 183
            // scales it by V2. The adjusted factor feeds every price below and is also the factor
            // reported in ret.
            if (groupTag != null && groupTag == 5) {
                factor *= userScore;
            }
            if (groupTag != null && groupTag == 6 && groupId != null) {
                if (groupId == 129L || groupId == 183L) {
                    factor *= userScoreV2;
                }
            }
            ret.setCtr(mergeCtr);
            ret.setPreCtr(preCtr);
            ret.setStatCtr(statCtr);
            ret.setLaunchPv(mergeLaunchPv);
            ret.setPreLaunchPv(preLaunchPv);
            ret.setStatLaunchPv(statLaunchPv);
            ret.setMixArpu(mergeArpu);
            ret.setArpu(statArpu);
            ret.setPreArpu(preArpu);
            ret.setFactor(factor);
            ret.setPreClickPv(preClickPv);
            ret.setStatClickPv(statClickPv);
            ret.setMergeClickPv(mergeClickPv);
            ret.setPreAdCpc(preAdCpc);
            ret.setStatAdCpc(statAdCpc);
            ret.setMergeAdCpc(mergeAdCpc);
            ret.setLaunchOrClickPv(launchOrClickPv);
            ret.setArpuOrAdCpc(arpuOrAdCpc);
            ret.setUserScore(userScore);
            ret.setUserScoreV2(userScoreV2);

            ret.setPreEcpm(preEcpm);
            ret.setPreEcpc(preEcpc);
            ret.setPreInterval(preInterval);
            ret.setBidEcpmThreadhold(adxBidReq.getBidEcpmThreadhold());
            ret.setResId(adxBidReq.getResId());
            // The print object carries only diagnostic values (target ROI, ES test id and ES model
            // details) and takes no part in pricing.
            AdxBidPrint adxBidPrint = new AdxBidPrint();
            adxBidPrint.setTargetRoi(adxBidReq.getRoi());
            adxBidPrint.setEsAbId(adxBidReq.getEsAbId());
            EsModel esModel = adxBidReq.getEsModel();
            if (esModel != null) {
                adxBidPrint.setEsDim(esModel.getDim());
                adxBidPrint.setEsFactor(esModel.getFactor());
                adxBidPrint.setEsUpdateTime(esModel.getUpdateTime());
            }
            ret.setAdxBidPrint(adxBidPrint);
            //5.出价逻辑
            Double roi = MathUtil.division(adxBidReq.getRoi(), 100L, 3);
            // Both prices stay 0 when no branch matches, for example a null pmpType or billType,
            // or a price type a branch does not handle.
            double cpmPrice = 0;
            double outPrice = 0;
            if (pmpType != null && pmpType == 0) {
                //非PMP流量
                if (billType != null && billType == 0) {
                    //ocpm计费方式出价逻辑
                    if (priceType == 0) {
                        // ocpm with priceType 0 ranks on price × CTR × 1000, as priceType 3 below.
                        cpmPrice = adxBidReq.getPrice() * mergeCtr * 1000;
                        outPrice = adxBidReq.getPrice();
                    }
                    if (priceType == 1) {
                        // Example: ctr 0.02, launchOrClickPv 0.5, arpuOrAdCpc 10, factor 1 and roi
                        // 2 give cpmPrice = 0.02 × 0.5 × 10 × 1 × 1000 / 2 = 50.
                        cpmPrice = getRoiPrice(mergeCtr, launchOrClickPv, arpuOrAdCpc, roi, factor);
                        // The output price leaves out CTR and the ×1000, so the same inputs give
                        // 0.5 × 10 × 1 / 2 = 2.5, which Math.round turns into 3.
                        outPrice = launchOrClickPv * arpuOrAdCpc * factor / roi;
                    }
                    if (priceType == 2) {
                        cpmPrice = getDirectPrice(mergeCtr, adxBidReq.getDirectCpc(), roi, factor);
                        outPrice = adxBidReq.getDirectCpc() * factor / roi;
                    }
                    if (priceType == 3) {
                        cpmPrice = adxBidReq.getPrice() * mergeCtr * 1000;
                        outPrice = adxBidReq.getPrice();
                    }
                }
                // Under ocpc billing the ranking price and the output price are always the same
                // value.
                if (billType != null && billType == 1) {
                    //ocpc计费方式出价逻辑
                    if (priceType == 0 || priceType == 3) {
                        cpmPrice = adxBidReq.getPrice();
                        outPrice = cpmPrice;
                    }

                    if (priceType == 1) {
                        // bidMode 1 prices by ROI, any other mode (or none) by CPC.
                        cpmPrice = Objects.equals(adxBidReq.getBidMode(), 1) ?
                            getRoiPrice(mergeCtr, launchOrClickPv, arpuOrAdCpc, roi, factor) :
                            getCpcPrice(mergeCtr, adxBidReq.getCpc(), factor);
                        outPrice = cpmPrice;
                    }

                    if (priceType == 2) {
                        cpmPrice = getDirectPrice(mergeCtr, adxBidReq.getDirectCpc(), roi, factor);
                        outPrice = cpmPrice;
                    }
                }
                // The ECPM threshold applies to non-PMP price types 0 and 1 under any bill type.
                if (priceType == 0 || priceType == 1) {
                    if (adxBidReq.getBidEcpmThreadhold() != null && preEcpm != null && preEcpm < adxBidReq.getBidEcpmThreadhold()) {
                        // isGiveUp is 1 in both branches. In about 99.9% of cases the prices are
                        // zeroed and isEcpmGiveUp is 1; otherwise the prices are kept and
                        // isEcpmGiveUp is 2.
                        isGiveUp = 1;
                        if (Math.random() < 0.999) {
                            cpmPrice = 0;
                            outPrice = 0;
                            ret.setIsEcpmGiveUp(1);
                        } else {
                            ret.setIsEcpmGiveUp(2);
                        }
                    }
                }

            }
            // PMP traffic always outputs the PMP price; cpmPrice only drives the rank and the
            // give-up draw. For price types other than 0 and 1, cpmPrice stays 0, which falls in
            // the lowest band of getPdDecision whenever pmpPrice is positive.
            if (pmpType != null && pmpType == 1) {
                //PMP流量
                if (priceType == 0) {
                    cpmPrice = adxBidReq.getPrice();
                    outPrice = pmpPrice;
                }
                if (priceType == 1) {
                    cpmPrice = getRoiPrice(mergeCtr, launchOrClickPv, arpuOrAdCpc, roi, factor);
                    outPrice = pmpPrice;
                }
                //获取策略是否放弃此次竞价
                isGiveUp = getPdDecision(cpmPrice, pmpPrice, adxBidReq.isConfidence());
            }
            if (pmpType != null && pmpType == 2) {
                //头条竞价逻辑
                cpmPrice = getEcpm(mergeCtr, launchOrClickPv, arpuOrAdCpc);
                // pmpType 2 ranks on plain eCPM, with no factor or ROI, and outputs the PMP price.
                outPrice = pmpPrice;
            }

            // On this path a non-confident price is jittered by up to 100% and weighted 0.8
            // against the stat eCPM.
            Double rankScore = getMixRankScore(cpmPrice, adxBidReq.getStatEcpm(), adxBidReq.isConfidence());
            // outPrice is a primitive double, so rounding cannot fail here; a zeroed price gives
            // 0.
            ret.setAdxAlgoPrice(Math.round(outPrice));
            ret.setRankScore(rankScore);
            ret.setIsGiveUp(isGiveUp);
            ret.setExploreType(adxBidReq.getExploreType());
            ret.setBasePrice(adxBidReq.getBasePrice());
            ret.setIdeaId(adxBidReq.getIdeaId());
            ret.setIdeaUnitId(adxBidReq.getIdeaUnitId());
            ret.setIsNew(adxBidReq.getIsNew());
            ret.setIsColdStart(adxBidReq.getIsColdStart());
            ret.setLevel(adxBidReq.getLevel());
            ret.setIsGiveUp(isGiveUp);
        } catch (Exception e) {
            logger.error("AdxBid.getBid error", e);
        }
        return ret;
    }

    /**
     * Computes the algorithm price for the older bid path. The ctr, launch PV and ARPU values are
     * read from adxBidRet, so it must be called after those are set. A missing priceType counts as
     * 1; unboxing of a null billType on a non-PMP request throws.
     */
    public static Double getPrice(AdxBidReq adxBidReq, AdxBidRet adxBidRet, Double cpc,
        Double roi, Double factor) {
        // Reads the priced inputs from adxBidRet, not from the request, so the values bid writes
        // at 82–93 are the ones used.
        Integer pmpType = adxBidReq.getPmpType();
        Integer billType = adxBidReq.getBillType();
        Integer priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
        Integer adxLaunchType = adxBidReq.getAdxLaunchType();
        Double statLaunchPv = adxBidRet.getLaunchPv();
        Double ctr = adxBidRet.getCtr();
        Double mixArpu = adxBidRet.getMixArpu();
        Double preCvr = adxBidReq.getPreCvr();
        Double launchOrClickPv = adxBidRet.getLaunchOrClickPv();
        Double arpuOrAdCpc = adxBidRet.getArpuOrAdCpc();
        // Only pmpType 0 reaches the billing switch; a null pmpType skips every branch and returns
        // the request price at 416.
        if (pmpType != null && pmpType == 0) {
            //非PMP流量
            if (billType == 0) {
                //ocpm计费方式出价逻辑
                switch (priceType) {
                    // Example: price 2.0 and ctr 0.02 give 2.0 × 0.02 × 1000 = 40.
                    case 0:
                        return adxBidReq.getPrice() * ctr * 1000;
                    case 1:
                        // Launch type 1 prices from CPA × predicted CVR × CTR plus arpm, the
                        // per-exposure value that the single-request builder derives from two-day
                        // stats.
                        if (Objects.equals(adxLaunchType, 1)) {
                            return (adxBidReq.getCpa() * preCvr * ctr + adxBidReq.getArpm()) * factor * 1000 / roi;
                        }else if (Objects.equals(adxLaunchType, 0)) {
                            return getRoiPrice(ctr, launchOrClickPv, arpuOrAdCpc, roi, factor);
                        }

                        // A launch type other than 0 or 1 under ocpm leaves the switch and ends at
                        // the request price on 416.
                        break;
                    case 2:
                        return getDirectPrice(ctr, cpc, roi, factor);
                    case 3:
                        return adxBidReq.getPrice() * ctr * 1000;
                    default:
                        break;
                }
            } else if (billType == 1) {
                //ocpc计费方式出价逻辑
                switch (priceType) {
                    // Under ocpc, types 0 and 3 bid the request price unchanged.
                    case 0:
                    case 3:
                        return adxBidReq.getPrice();
                    case 1:
                        if (adxLaunchType != null && adxLaunchType == 1) {
                            return (adxBidReq.getCpa() * preCvr * ctr + adxBidReq.getArpm()) * factor * 1000 / roi;
                        } else {
                            return Objects.equals(adxBidReq.getBidMode(), 1) ?
                                getRoiPrice(ctr, launchOrClickPv, arpuOrAdCpc, roi, factor) :
                                getCpcPrice(ctr, cpc, factor);
                        }
                    case 2:
                        return getDirectPrice(ctr, cpc, roi, factor);
                    default:
                        break;

                }
            }
        } else if (pmpType != null && pmpType == 1) {
            //PMP流量
            //PMP成功率参考ecpm
            switch (priceType) {
                // PMP with price type 0 bids the request price, which the list builder sets to the
                // PMP price for non-zero PMP types.
                case 0:
                    return adxBidReq.getPrice();
                case 1:
                    return Objects.equals(adxBidReq.getBidMode(), 1) ?
                        getRoiPrice(ctr, launchOrClickPv, arpuOrAdCpc, roi, factor) :
                        getCpcPrice(ctr, cpc, factor);
                default:
                    break;
            }
        } else if (pmpType != null && pmpType == 2) {
            //头条竞价逻辑
            return getEcpm(ctr, launchOrClickPv, arpuOrAdCpc);
        }
        // The fallback for every unmatched combination is the raw request price, which may itself
        // be null.
        return adxBidReq.getPrice();
    }

    /**
     * 构建请求DO
     *
     * @param adIdeaDo     广告创意
     * @param factorBaseDo 因子信息
     * @param adxAppReqDo  Adx请求
     * @return 请求DO列表
     */
    public static List<AdxBidReq> buildAdxBidReq(AdIdeaDo adIdeaDo, AdxFactorBaseDo factorBaseDo, AdxAppReqDo adxAppReqDo) {
        // One request is built per idea unit, and every request gets the same factor bundle and
        // app fields.
        List<AdxBidReq> adxBidReqs = new ArrayList<>();
        List<IdeaUnitDo> ideaUnitDos = adIdeaDo.getIdeaUnitDos();
        for (IdeaUnitDo ideaUnitDo : ideaUnitDos) {
            AdxBidReq adxBidReq = new AdxBidReq();
            adxBidReq.setAdxFactorBaseDo(factorBaseDo);
            if (adxAppReqDo != null) {
                BeanUtils.copy(adxAppReqDo, adxBidReq);
            }
            // Copies run in the order app request, idea, idea unit. Fields that are set explicitly
            // afterwards, such as price and the ARPU rectify factor, are the values kept.
            BeanUtils.copy(adIdeaDo, adxBidReq);
            BeanUtils.copy(ideaUnitDo, adxBidReq);
            // A null app request leaves its fields unset.
            adxBidReq.setArpuRectifyFactor(adxAppReqDo == null ? null : adxAppReqDo.getArpuRectifyFactor());
            // The price starts as the idea price; a non-zero PMP type then replaces it with the
            // PMP price.
            adxBidReq.setPrice(adIdeaDo.getPrice());
            //关于竞价方式存在
            if (adxAppReqDo != null && adxAppReqDo.getPmpType() != null) {
                //PMP流量
                adxBidReq.setPmpType(adxAppReqDo.getPmpType());
                if (adxAppReqDo.getPmpType() != 0) {
                    adxBidReq.setPrice(DataUtil.toDouble(adxAppReqDo.getPmpPrice()));
                    adxBidReq.setPmpPrice(adxAppReqDo.getPmpPrice());
                }
            }
            // Stat CTR, launch PV, ARPU, eCPM and cost confidence come from the unit's last-day
            // stats; without stats they stay unset and bid falls back to the factor bundle.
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
     * 构建请求DO
     *
     * @param adIdeaDo    广告创意
     * @param adxFactorDo Adx细粒度因子信息
     * @param adxAppReqDo Adx请求
     * @return 请求DO
     */
    public static AdxBidReq buildAdxBidReq(AdIdeaDo adIdeaDo, AdxFactorDo adxFactorDo, AdxAppReqDo adxAppReqDo) {
        // getFactorDo runs first and sets the factor, level, stat values and CPM; the setters
        // after it fill only the other fields.
        AdxBidReq adxBidReq = new AdxBidReq();
        //选择因子
        getFactorDo(adxBidReq, adIdeaDo, adxFactorDo, adxAppReqDo);
        adxBidReq.setPreCtr(adIdeaDo.getPreCtr());
        adxBidReq.setPreLaunchPv(adIdeaDo.getPreLaunchPv());
        adxBidReq.setPreArpu(adIdeaDo.getPreArpu());
        adxBidReq.setPreClickPv(adIdeaDo.getPreClickPv());
        adxBidReq.setPreAdCpc(adIdeaDo.getPreAdCpc());
        adxBidReq.setUserScore(adIdeaDo.getUserScore());
        adxBidReq.setUserScoreV2(adIdeaDo.getUserScoreV2());
        adxBidReq.setResId(adIdeaDo.getResId());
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
        // Without an app request, appId, slot, PMP fields, group tag, rectify factor and ECPM
        // threshold stay null. getBid then skips every pmpType branch and outputs 0.
        if (adxAppReqDo != null) {
            adxBidReq.setAppId(adxAppReqDo.getAppId());
            adxBidReq.setSlotId(adxAppReqDo.getSlotId());
            adxBidReq.setPmpType(adxAppReqDo.getPmpType());
            adxBidReq.setPmpPrice(adxAppReqDo.getPmpPrice());
            adxBidReq.setBasePrice(adxAppReqDo.getBasePrice());
            adxBidReq.setGroupTag(adxAppReqDo.getGroupTag());
            adxBidReq.setArpuRectifyFactor(adxAppReqDo.getArpuRectifyFactor());
            adxBidReq.setBidEcpmThreadhold(adxAppReqDo.getBidEcpmThreadhold());
        }
        //转化前看数据情况
        AdxStatsDo adxStatsDo = Optional.ofNullable(adIdeaDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        // Missing stats become empty objects, so the two-day check below does not need null checks
        // on them.
        AdxIndexStatDo adIdea2dStat = Optional.ofNullable(adxStatsDo.getLast2DayStat()).orElse(new AdxIndexStatDo());
        // The branch is taken only when AssertUtil.isAnyEmpty reports neither the advertiser
        // consume nor the fee as empty.
        if (!AssertUtil.isAnyEmpty(adIdea2dStat.getAdvertConsume(), adIdea2dStat.getFlcFee())) {
            // Example: consume 1000 and fee 200 give 800, which is divided by clicks for arpc and
            // by exposures for arpm.
            long flcConsume = adIdea2dStat.getAdvertConsume() - adIdea2dStat.getFlcFee();
            Double arpc = MathUtil.division(flcConsume, adIdea2dStat.getClick(), 5);
            Double arpm = MathUtil.division(flcConsume, adIdea2dStat.getExp(), 5);
            adxBidReq.setArpc(Optional.ofNullable(arpc).orElse(0D));
            adxBidReq.setArpm(Optional.ofNullable(arpm).orElse(0D));
        } else {
            // Both values fall back to 0, so the arpm term in getPrice's launch-type-1 formula
            // adds nothing.
            adxBidReq.setArpm(0.0);
            adxBidReq.setArpc(0.0);
        }
        return adxBidReq;
    }

    /**
     * 获取因子配置信息
     *
     * @param ret         请求DO
     * @param adIdeaDo    广告创意
     * @param adxFactorDo Adx细粒度因子信息
     * @param adxAppReqDo Adx请求
     */
    public static void getFactorDo(AdxBidReq ret, AdIdeaDo adIdeaDo, AdxFactorDo adxFactorDo, AdxAppReqDo adxAppReqDo) {
        // The factor chosen here passes through up to three stages in order: the level precedence,
        // the experiment-group override, and the ES model adjustment.
        double factor = 1D;
        // exploreType is always 1 on this path.
        Integer exploreType = 1;
        AdxFactorBaseDo adFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdFactorBaseDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo tradeFactorBaseDo = Optional.ofNullable(adxFactorDo.getTradeFactorBaseDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo appFactorBaseDo = Optional.ofNullable(adxFactorDo.getAppFactorBaseDo()).orElse(new AdxFactorBaseDo());

        // factor层级选择: app维度conf时用app因子, 否则trade维度conf时用trade因子, 否则用ad因子
        factor = adFactorBaseDo.getFactor();
        if (appFactorBaseDo.conf) {
            factor = appFactorBaseDo.getFactor();
        }else if(tradeFactorBaseDo.conf) {
            factor = tradeFactorBaseDo.getFactor();
        }
        SlotFactorDo slotFactorDo = Optional.ofNullable(adxFactorDo.getSlotFactorDo()).orElse(new SlotFactorDo());
        boolean slotExpTag = slotFactorDo.isExplore();
        double slotFlowRate = slotFactorDo.getFlowRatio();
        double slotFactor = slotFactorDo.getFactor();

        Boolean isColdStart = adIdeaDo.getIsColdStart();
        ColdStartFactorDo coldStartFactorDo = Optional.ofNullable(adxFactorDo.getColdStartFactorDo()).orElse(new ColdStartFactorDo());
        boolean coldStartExpTag = coldStartFactorDo.isExplore();
        double coldStartFactor = coldStartFactorDo.getFactor();

        int level = 0;
        // A null app request becomes an empty one, so expGroupTag is simply null and the
        // experiment override is skipped.
        adxAppReqDo = Optional.ofNullable(adxAppReqDo).orElse(new AdxAppReqDo());
        Integer expGroupTag = adxAppReqDo.getExpGroupTag();
        //新的因子信息
        AdxFactorBaseDo adBaseFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdBaseLevelFactorDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo adExpFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdExpLevelFactorDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo adConFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdConLevelFactorDo()).orElse(new AdxFactorBaseDo());
        //adBaseLevel
        if (expGroupTag != null && expGroupTag.equals(2)) {
            // Experiment group 2 replaces the level-chosen factor with the base-level factor
            // outright.
            factor = adBaseFactorBaseDo.getFactor();
        } else if (expGroupTag != null && expGroupTag.equals(1)) {
            //探索实验组因子
            double expFlowRate = adExpFactorBaseDo.getExpFlowRate();
            double random = Math.random();
            // One random draw sets both level and factor, so they always agree. Example:
            // expFlowRate 0.3 and draw 0.2 give level 1 with the exploration factor; draw 0.5
            // gives level 2 with the control factor.
            level = random < expFlowRate ? 1 : 2;
            factor = random < expFlowRate ? adExpFactorBaseDo.getFactor() : adConFactorBaseDo.getFactor();
        }

        //因子池
        ret.setEsAbId(adIdeaDo.getEsAbId());
        EsModel esModel = adIdeaDo.getEsModel();
        if (esModel != null) {
            ret.setEsModel(esModel);
            // The ES model receives the factor chosen so far and returns the final one.
            factor = esModel.calcFactor(factor);
        }

        // Stat values default to the ad level. They are overwritten by the app level when its data
        // is confident, otherwise by the trade level when its data is confident. This uses
        // dataConf, not the conf flag used for the factor.
        ret.setStatCtr(adFactorBaseDo.getStatCtr());
        ret.setStatLaunchPv(adFactorBaseDo.getLaunchPv());
        ret.setStatArpu(adFactorBaseDo.getArpu());
        ret.setStatEcpm(adFactorBaseDo.getStatEcpm());
        ret.setCpm(adFactorBaseDo.getCpm());
        ret.setStatClickPv(adFactorBaseDo.getStatClickPv());
        ret.setStatAdCpc(adFactorBaseDo.getStatAdCpc());

        if (appFactorBaseDo.dataConf) {
            ret.setStatCtr(appFactorBaseDo.getStatCtr());
            ret.setStatLaunchPv(appFactorBaseDo.getLaunchPv());
            ret.setStatArpu(appFactorBaseDo.getArpu());
            ret.setStatEcpm(appFactorBaseDo.getStatEcpm());
            ret.setCpm(appFactorBaseDo.getCpm());
            ret.setStatClickPv(appFactorBaseDo.getStatClickPv());
            ret.setStatAdCpc(appFactorBaseDo.getStatAdCpc());
        }else if(tradeFactorBaseDo.dataConf) {
            ret.setStatCtr(tradeFactorBaseDo.getStatCtr());
            ret.setStatLaunchPv(tradeFactorBaseDo.getLaunchPv());
            ret.setStatArpu(tradeFactorBaseDo.getArpu());
            ret.setStatEcpm(tradeFactorBaseDo.getStatEcpm());
            ret.setCpm(tradeFactorBaseDo.getCpm());
            ret.setStatClickPv(tradeFactorBaseDo.getStatClickPv());
            ret.setStatAdCpc(tradeFactorBaseDo.getStatAdCpc());
        }
        ret.setFactor(factor);
        ret.setExploreType(exploreType);
        ret.setIsColdStart(isColdStart);
        ret.setLevel(level);
        ret.setUserScoreDefaultMap(adxFactorDo.getUserScoreDefaultMap());
    }

    /**
     * Weighted pick: it adds up the values in the map's iteration order and returns the first key
     * whose running sum reaches rand.
     */
    public static String doubleMap(Map<String, Double> map, double rand) {
        if (AssertUtil.isEmpty(map)) {
            logger.warn("priceExploreExp mapSample param is invalid, params invalid");
            return null;
        }
        double w = 0;
        try {
            // Example: {a: 0.3, b: 0.7} with rand 0.5 gives a running sum of 0.3 after a, which is
            // below 0.5, and 1.0 after b, so the pick is b.
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                w += entry.getValue();
                if (rand <= w) {
                    return entry.getKey();
                }
            }
        } catch (Exception e) {
            logger.error("priceExploreExp mapSample happened error: ", e);
        }

        // Returns null for an empty map, for a rand above the total weight, or after a logged
        // exception.
        return null;
    }

    /**
     * With expTag at least 2 and the switch off, exploreFactor replaces factor; otherwise it is
     * the same formula as the three-argument getCpcPrice.
     */
    public static Double getCpcPrice(Double ctr, Double cpc, double factor, Integer expTag, double exploreFactor,
        boolean expSwitch) {
        if (expTag >= 2 && !expSwitch) {
            return ctr * cpc * exploreFactor * 1000 * 100;
        }
        return ctr * cpc * factor * 1000 * 100;
    }

    /**
     * Divides by ROI through DataUtil.division with 3 as its last argument; the expTag and switch
     * rule matches getCpcPrice.
     */
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, double factor, Double roi, Integer expTag,
        double exploreFactor, boolean expSwitch) {
        if (expTag >= 2 && !expSwitch) {
            return DataUtil.division(ctr * algoCpcPrice * exploreFactor * 1000, roi, 3);
        }
        return DataUtil.division(ctr * algoCpcPrice * factor * 1000, roi, 3);
    }

    /**
     * Group tag 1 uses mixArpu and other tags use arpu. The explore rule picks exploreFactor when
     * expTag is at least 2 and the switch is off.
     */
    public static Double getRoiPrice(Double ctr, double factor, Double launchPv, Double arpu, Double mixArpu,
        Double roi, Integer expTag, double exploreFactor, boolean expSwitch, Integer groupTag) {
        if (expTag >= 2 && !expSwitch) {
            if (groupTag == 1) {
                return ctr * launchPv * mixArpu * exploreFactor / roi * 1000;
            }
            return ctr * launchPv * arpu * exploreFactor / roi * 1000;
        }

        if (groupTag == 1) {
            return ctr * launchPv * mixArpu * factor / roi * 1000;
        }
        return ctr * launchPv * arpu * factor / roi * 1000;
    }


    /**
     * Same eCPM as the three-argument form, except that group tag 1 uses mixArpu in place of arpu.
     */
    public static Double getEcpm(Double ctr, Double launchPv, Double arpu, Double mixArpu, Integer groupTag) {
        if (groupTag == 1) {
            return ctr * launchPv * mixArpu * 1000;
        }
        return ctr * launchPv * arpu * 1000;
    }

    /**
     * Plain eCPM with no factor or ROI, as used for pmpType 2. Example: 0.02 × 0.5 × 10 × 1000 =
     * 100.
     */
    public static Double getEcpm(Double ctr, Double launchPv, Double arpu) {
        return ctr * launchPv * arpu * 1000;
    }

    /**
     * ROI出价算法
     */
    public static Double getRoiPrice(Double ctr, Double launchPv, Double arpu, Double roi, double factor) {
        // Worked example: ctr 0.02, launchPv 0.5, arpu 10, factor 1.2 and roi 2 give 0.02 × 0.5 ×
        // 10 × 1.2 × 1000 / 2 = 60.
        return ctr * launchPv * arpu * factor * 1000 / roi;
    }

    /**
     * CPC出价算法
     */
    public static Double getCpcPrice(Double ctr, Double cpc, double factor) {
        // The extra ×100 scales the CPC. Example: ctr 0.02, cpc 0.5 and factor 1 give 0.02 × 0.5 ×
        // 1000 × 100 = 1000.
        return ctr * cpc * factor * 1000 * 100;
    }

    /**
     * DirectRoi出价算法
     */
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, Double roi, double factor) {
        // Same shape as the ROI price, but one direct CPC replaces launch PV × ARPU. Example: 0.02
        // × 5 × 1 × 1000 / 2 = 50.
        return ctr * algoCpcPrice * factor * 1000 / roi;
    }

    /**
     * 直接出价Roi 出价算法
     */
    public static Double getDirectRoiPrice(Double algoCpcPrice, Double roi, double factor) {
        // Unlike getDirectPrice, it has neither CTR nor the ×1000. Example: 5 × 1 / 2 = 2.5.
        return algoCpcPrice * factor / roi;
    }

    /**
     * 直接出价CpcRoi 出价算法
     */
    public static Double getDirectCpcRoiPrice(Double algoCpcPrice, Double ctr, Double roi, double factor) {
        // Includes CTR but not the ×1000. Example: 5 × 0.02 × 1 / 2 = 0.05.
        return algoCpcPrice * ctr * factor / roi;
    }

    /**
     * Hard gate for getBid: a failure returns an empty result instead of only logging.
     */
    public static boolean validReq(AdxBidReq adxBidReq) {
        boolean ret = true;
        // Price type 1 with launch type 1 needs predicted CTR, predicted CVR and CPA, the inputs
        // of getPrice's CPA formula.
        if (Objects.equals(adxBidReq.getPriceType(), 1) && Objects.equals(adxBidReq.getAdxLaunchType(), 1)
            && AssertUtil.isAnyEmpty(adxBidReq.getPreCtr(), adxBidReq.getPreCvr(), adxBidReq.getCpa())){
            return false;
        }
        return ret;
    }

    /**
     * Checks that the fields each price type needs are present, then checks the pmp/bill
     * combinations. A null pmpType counts as the public pool; a null billType matches no branch.
     */
    public static boolean valid(AdxBidReq adxBidReq) {
        boolean ret = true;
        if (AssertUtil.isAnyEmpty(adxBidReq, adxBidReq.getPreCtr(), adxBidReq.getPriceType())) {
            return false;
        }
        // Price type 1 needs a bid mode: mode 1 needs an ROI, and any other mode needs a CPC.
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
            // Price type 2 needs both a direct CPC and an ROI. A false result from these checks
            // survives to the end, because the PMP checks below can only return false.
            ret = adxBidReq.getDirectCpc() != null && adxBidReq.getRoi() != null;
        }

        //判断PMP类型
        if (adxBidReq.getPmpType() == null || adxBidReq.getPmpType() == 0) {
            // Non-PMP ocpm with price type 1 needs a launch type, since getPrice branches on it.
            if (Objects.equals(adxBidReq.getBillType(), 0) && adxBidReq.getPriceType() == 1
                && adxBidReq.getAdxLaunchType() == null) {
                return false;
            }
        } else if (adxBidReq.getPmpType() == 1) {
            // PMP type 1 rejects ocpm billing, and under ocpc it rejects price types 2 and 3.
            if (Objects.equals(adxBidReq.getBillType(), 0)) {
                return false;
            } else {
                if (Objects.equals(adxBidReq.getBillType(), 1) && (adxBidReq.getPriceType() == 2 || adxBidReq.getPriceType() == 3)) {
                    return false;
                }
            }
        } else if (adxBidReq.getPmpType() == 2) {
            // PMP type 2 rejects ocpm billing, and under ocpc it accepts price type 0 among types
            // 0 to 3.
            if (Objects.equals(adxBidReq.getBillType(), 0)) {
                return false;
            } else {
                if (Objects.equals(adxBidReq.getBillType(), 1) && (adxBidReq.getPriceType() == 1 || adxBidReq.getPriceType() == 2 ||
                    adxBidReq.getPriceType() == 3)) {
                    return false;
                }
            }
        }
        return ret;
    }

    /**
     * Logs an invalid request on roughly 0.1% of calls.
     */
    public static void printBidReq(AdxBidReq adxBidReq) {
        if (Math.random() < 0.001) {
            logger.warn(
                "bidRequestDo2 is not valid, groupId:{}, resourceId:{}, ideaId:{}, appId:{}, "
                    +
                    "priceType:{}, bidMode:{}, preCtr:{}, roi:{}, preLaunchPv:{}, cpc:{}, "
                    +
                    "directCpc:{}, pmpType:{}, billType:{}，cpa:{}",
                adxBidReq.getGroupId(),
                adxBidReq.getResId(), adxBidReq.getIdeaId(), adxBidReq.getAppId(),
                adxBidReq.getPriceType(), adxBidReq.getBidMode(), adxBidReq.getPreCtr(),
                adxBidReq.getRoi(), adxBidReq.getPreLaunchPv(), adxBidReq.getCpc(),
                adxBidReq.getDirectCpc(), adxBidReq.getPmpType(), adxBidReq.getBillType(),
                adxBidReq.getCpa());
        }
    }

    /**
     * A non-confident price is multiplied by a random factor in [1, 3) before being combined with
     * the stat eCPM by MathUtil.mean with weight 0.7. Example: price 100 becomes between 100 and
     * 300.
     */
    public static Double getRankScore(Double price, Double statEcpm, boolean isConfidence) {
        Double rankScore = null;
        if (AssertUtil.isNotEmpty(price)) {
            rankScore =
                !isConfidence ? price * (1 + (2 * Math.random())) : price;
        }
        rankScore = MathUtil.mean(rankScore, statEcpm, 0.7);
        return rankScore;
    }

    /**
     * Same as getRankScore but with a narrower jitter of [1, 2) and a weight of 0.8.
     */
    public static Double getMixRankScore(Double price, Double statEcpm, boolean isConfidence) {
        Double rankScore = null;
        if (AssertUtil.isNotEmpty(price)) {
            rankScore =
                !isConfidence ? price * (1 + (1 * Math.random())) : price;
        }
        rankScore = MathUtil.mean(rankScore, statEcpm, 0.8);
        return rankScore;
    }

    /**
     * 判断竞价结果
     */
    public static Integer getPdDecision(Double price, Double pmpPrice, boolean isConfidence) {
        // p is the chance of giving up and stays 0 when either price is missing or the price is at
        // least the PMP floor.
        double p = 0D;
        if (AssertUtil.isAllNotEmpty(price, pmpPrice)) {
            // Example: price 40 against a PMP price of 100 falls below 50, giving p = 0.80, or
            // 0.95 when confident.
            if (price < pmpPrice * 0.5) {
                p = 0.80;
                if (isConfidence) {
                    p = 0.95;
                }
            } else if (price < pmpPrice * 0.7) {
                p = 0.70;
                if (isConfidence) {
                    p = 0.90;
                }
            } else if (price < pmpPrice) {
                p = 0.6;
                if (isConfidence) {
                    p = 0.85;
                }
            }
        }
        // Math.random never returns a negative value, so with p = 0 the result is always 0; with p
        // > 0 it returns 1, meaning give up, with probability p.
        double random = Math.random();
        return random < p ? 1 : 0;
    }


    /**
     * 计算加权平均 1 - r :r weight
     */
    public static Double getMerge(Double pre, Double stat, double weight, double limitLow, double limitUp,
        double defaultValue) {
        Double ret = null;
        // Example: pre 20, stat 10, weight 0.7 and limits 0.8 to 1.6 clamp pre to 16, then give 16
        // × 0.7 + 10 × 0.3 = 14.2.
        if (pre != null && stat != null) {
            pre = getLimit(pre, stat, limitLow, limitUp);
            ret = pre * weight + stat * (1 - weight);
        } else if (pre != null) {
            // With only a prediction, the clamp is centred on the default value, and the
            // prediction is returned clamped, not blended.
            ret = getLimit(pre, defaultValue, limitLow, limitUp);
        } else {
            ret = stat;
        }
        // With neither input present, the default is returned.
        ret = Optional.ofNullable(ret).orElse(defaultValue);
        return DataUtil.formatDouble(ret, 6);
    }

    /**
     * 计算加权平均 1 - r :r weight
     */
    public static Double getMergeRatio(Double pre, Double stat, double weight, double limitLow, double limitUp,
        double defaultValue) {
        Double ret = null;
        // A missing or near-zero stat takes the default, so the clamp range below is never built
        // on zero.
        if (stat == null || stat < 0.000001) {
            stat = defaultValue;
        }
        if (pre != null) {
            pre = getLimit(pre, stat, limitLow, limitUp);
            // The merge is random: in about 20% of calls it blends, otherwise it returns the
            // clamped prediction, so the same inputs can give different results.
            if (Math.random() < 0.20) {
                ret = pre * weight + stat * (1 - weight);
            } else {
                ret = pre;
            }
        }
        // With no prediction, the stat, or the default standing in for it, is returned.
        if (ret == null) {
            ret = stat;
        }
        return DataUtil.formatDouble(ret, 6);
    }

    /**
     * Clamps value to between base × limitLow and base × limitUp, checking the upper bound first.
     * Example: value 5, base 1 and limitUp 1.6 give 1.6.
     */
    public static Double getLimit(double value, double base, double limitLow, double limitUp) {
        Double ret = value;
        if (value > base * limitUp) {
            ret = base * limitUp;
        } else if (value < base * limitLow) {
            ret = base * limitLow;
        }
        ret = DataUtil.formatDouble(ret, 6);
        return ret;
    }


    /**
     * Product of CTR, click PV and ad CPC, or null when any is missing.
     */
    public static Double getPreEcpm(Double ctr, Double clickPv, Double adCpc) {
        Double ret = null;
        if (AssertUtil.isAllNotEmpty(ctr, clickPv, adCpc)) {
            ret = ctr * clickPv * adCpc;
        }
        return DataUtil.formatDouble(ret, 6);
    }

    /**
     * Product of click PV and ad CPC, or null when either is missing.
     */
    public static Double getPreEcpc(Double clickPv, Double adCpc) {
        Double ret = null;
        if (AssertUtil.isAllNotEmpty(clickPv, adCpc)) {
            ret = clickPv * adCpc;
        }
        return DataUtil.formatDouble(ret, 6);
    }

    public static void main(String[] args) {
        // Clamp range 0.04 to 0.6 keeps 0.1, so the result is 0.12 when blended and 0.1 otherwise.
        double ret1 = getMergeRatio(0.1, 0.2, 0.8, 0.2, 3.0, 0.15);
        System.out.println("ret1=" + ret1);
        // 0.4 stays inside the same range, so the result is 0.36 when blended and 0.4 otherwise.
        double ret2 = getMergeRatio(0.4, 0.2, 0.8, 0.2, 3.0, 0.15);
        System.out.println("ret2=" + ret2);

        // The null stat takes the default 0.15, giving a range of 0.03 to 0.45, so the result is
        // 0.35 when blended and 0.4 otherwise.
        double ret3 = getMergeRatio(0.4, null, 0.8, 0.2, 3.0, 0.15);
        System.out.println("ret3=" + ret3);
    }
}
