/*
 * Computes ADX bid prices and ranking scores for ad ideas. The buildAdxBidReq methods assemble an
 * AdxBidReq from idea, idea-unit, app-request and factor data, with getFactorDo choosing factor
 * and fallback statistics. bid and getBid blend predicted and statistical ctr, launch pv and arpu,
 * store them on an AdxBidRet, then call getPrice, which reads those values back from the result
 * and picks a formula by pmp type, bill type, price type and launch type. getPrice's result is
 * capped at fifty times cpm, turned into a rank score (randomly boosted when statistics are not
 * confident) and replaced by the deal price for private deals. valid and validReq gate requests,
 * but only a failed validReq stops pricing.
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
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance state: every method is static and the logger is the only field, so results
 * depend only on the arguments and, in some methods, Math.random().
 */
public class AdxBid {

    private static final Logger logger = LoggerFactory.getLogger(AdxBid.class);

    /**
     * 算法报价：混合预估与统计的 ctr、发券、arpu 计算出价与排序分
     */
    public static AdxBidRet bid(AdxBidReq adxBidReq) {

        // Returned even when pricing throws, because the catch below only logs; the caller then
        // gets only the fields set before the failure.
        AdxBidRet ret = new AdxBidRet();

        try {
            // A failed validity check only logs a sampled copy of the request and pricing
            // continues; a missing field may then raise an exception that the catch below logs.
            if (!valid(adxBidReq)) {
                printBidReq(adxBidReq);
            }

            Integer bidMode = adxBidReq.getBidMode();
            // A missing price type counts as 1 (smart optimisation), the same default getPrice
            // applies.
            int priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
            Integer pmpType = adxBidReq.getPmpType();
            Double pmpPrice = DataUtil.toDouble(adxBidReq.getPmpPrice());
            // An absent factor base is replaced by an empty one so its factor, cpm and statistics
            // can be read; a missing cpm then defaults to 200, which makes the later cap 200 × 50
            // = 10000.
            AdxFactorBaseDo factorBaseDo = Optional.ofNullable(adxBidReq.getAdxFactorBaseDo()).orElse(new AdxFactorBaseDo());
            double factor = factorBaseDo.getFactor();
            Double cpm = factorBaseDo.getCpm();
            cpm = Optional.ofNullable(cpm).orElse(200d);

            Double preCtr = adxBidReq.getPreCtr();
            // The statistical ctr prefers the request value and falls back to the factor base; it
            // is blended with the predicted ctr through MathUtil.mean with weight 0.9, and a null
            // blend becomes 0.01.
            Double statCtr = Optional.ofNullable(adxBidReq.getStatCtr()).orElse(factorBaseDo.getStatCtr());
            Double ctr = MathUtil.mean(preCtr, statCtr, 0.9);
            ctr = Optional.ofNullable(ctr).orElse(0.01);

            Double preLaunchPv = adxBidReq.getPreLaunchPv();
            Double statLaunchPv = Optional.ofNullable(adxBidReq.getStatLaunchPv()).orElse(factorBaseDo.getLaunchPv());
            // Launch pv follows the same pattern with weight 0.7 and a default of 1.
            Double launchPv = MathUtil.mean(preLaunchPv, statLaunchPv, 0.7);
            launchPv = Optional.ofNullable(launchPv).orElse(1d);

            Double preArpu = adxBidReq.getPreArpu();
            Double arpuRectifyFactor = Optional.ofNullable(adxBidReq.getArpuRectifyFactor()).orElse(1d);
            // The predicted arpu is scaled by the rectify factor (default 1) before blending, e.g.
            // 8 × 1.25 = 10; a null prediction stays null instead of becoming 0.
            Double preArpu2 = preArpu == null ? null : preArpu * arpuRectifyFactor;

            Double arpu = Optional.ofNullable(adxBidReq.getStatArpu()).orElse(factorBaseDo.getArpu());
            // mixArpu, not the plain arpu, reaches the ROI formulas through getPrice; the plain
            // arpu is only reported. Both default to 10.
            Double mixArpu = MathUtil.mean(preArpu2, arpu, 0.7);
            mixArpu = Optional.ofNullable(mixArpu).orElse(10d);
            arpu = Optional.ofNullable(arpu).orElse(10d);

            // Smart optimisation (1) uses the ordinary cpc, every other price type the direct cpc.
            Double cpc = (priceType == 1) ? adxBidReq.getCpc() : adxBidReq.getDirectCpc();
            Double roi = MathUtil.division(adxBidReq.getRoi(), 100L, 3);

            Integer expTag = adxBidReq.getAdxExploreDo().getExpTag();
            adxBidReq.getAdxExploreDo().isExpSwitch();

            // A missing experiment tag becomes 99, so the request stays eligible for the sampled
            // log below.
            if (expTag == null) {
                expTag = 99;
            }

            // These setters must run before getPrice, which reads factor, ctr, launch pv and
            // mixArpu from ret, not from the request.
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

            Integer isGiveUp = 0;
            Double price = getPrice(adxBidReq, ret, cpc, roi);

            // Only private deals (pmpType 1) get a give-up decision, made on the uncapped
            // algorithm price against the deal price.
            if (pmpType != null && pmpType == 1) {
                isGiveUp = getPdDecision(price, pmpPrice, adxBidReq.isConfidence());
            }

            // Logs about one in two hundred tagged requests.
            if (expTag >= 1 && Math.random() <= 0.005) {
                logger.info("priceExploreExpTag{} ,level{}, price{}, appId{}, slotId{}, priceType{}, bidMode{}"
                        , expTag, ret.getLevel(), price
                        , adxBidReq.getAppId(), adxBidReq.getSlotId(), priceType, bidMode);
            }

            // Caps the algorithm price at fifty times cpm; with the default cpm 200 a computed
            // 12000 becomes 10000.
            price = (price == null) ? null : Math.min(price, cpm * 50);
            //rankScore 重新打算，使用一定预估量
            Double rankScore = getRankScore(price, adxBidReq.getStatEcpm(), adxBidReq.isConfidence());

            // The rank score was taken from the capped algorithm price before this override, so
            // for private deals ranking follows the algorithm's estimate while the bid becomes the
            // deal price.
            if (pmpType == null || pmpType == 0) {

            } else {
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
     * 算法报价策略(用于算法标签请求的计算价格) -adx
     */
    public static AdxBidRet getBid(AdxBidReq adxBidReq) {

        // Unlike bid, a request failing validReq gets this empty result at once; the softer valid
        // check below only logs.
        AdxBidRet ret = new AdxBidRet();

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
            double factor = adxBidReq.getFactor();

            // Here ctr and launch pv come only from the request, with no factor-base fallback;
            // weights and defaults match bid.
            Double preCtr = adxBidReq.getPreCtr();
            Double statCtr = adxBidReq.getStatCtr();
            Double ctr = MathUtil.mean(preCtr, statCtr, 0.9);
            ctr = Optional.ofNullable(ctr).orElse(0.01);

            Double preLaunchPv = adxBidReq.getPreLaunchPv();
            Double statLaunchPv = adxBidReq.getStatLaunchPv();
            Double launchPv = MathUtil.mean(preLaunchPv, statLaunchPv, 0.7);
            launchPv = Optional.ofNullable(launchPv).orElse(1d);

            Double preArpu = adxBidReq.getPreArpu();
            Double arpuRectifyFactor = Optional.ofNullable(adxBidReq.getArpuRectifyFactor()).orElse(1d);
            Double preArpu2 = preArpu == null ? null : preArpu * arpuRectifyFactor;

            Double statArpu = adxBidReq.getStatArpu();

            Double arpu = statArpu;
            // groupTag 1 blends predicted and statistical arpu; any other value, including null,
            // uses the statistical arpu alone.
            groupTag = (groupTag == null) ? 0 : groupTag;
            if (groupTag == 1) {
                arpu = MathUtil.mean(preArpu2, statArpu, 0.7);
            }
            // The chosen arpu defaults to 10 and is stored as mixArpu below, so getPrice uses this
            // group-dependent value while the result's arpu keeps the raw statistic.
            arpu = Optional.ofNullable(arpu).orElse(10d);

            Double cpc = (priceType == 1) ? adxBidReq.getCpc() : adxBidReq.getDirectCpc();
            Double roi = MathUtil.division(adxBidReq.getRoi(), 100L, 3);

            ret.setCtr(ctr);
            ret.setPreCtr(preCtr);
            ret.setStatCtr(statCtr);

            ret.setLaunchPv(launchPv);
            ret.setPreLaunchPv(preLaunchPv);
            ret.setStatLaunchPv(statLaunchPv);

            ret.setMixArpu(arpu);
            ret.setArpu(statArpu);
            ret.setPreArpu(preArpu);
            ret.setFactor(factor);

            Integer isGiveUp = 0;
            Double price = getPrice(adxBidReq, ret, cpc, roi);
            // cpm comes from the request, where the single-idea buildAdxBidReq stores it, and
            // defaults to 200.
            Double cpm = adxBidReq.getCpm();
            cpm = Optional.ofNullable(cpm).orElse(200d);

            // Same fifty-times-cpm cap as bid; the rank score uses getMixRankScore, whose random
            // boost and statistics weight differ from getRankScore.
            price = (price == null) ? null : Math.min(price, cpm * 50);
            //rankScore 重新打算，使用一定预估量
            Double rankScore = getMixRankScore(price, adxBidReq.getStatEcpm(), adxBidReq.isConfidence());

            if (pmpType == null || pmpType == 0) {
                // adx 公共池
            } else {
                price = pmpPrice;
            }

            // For the public pool with CPM billing the price is recomputed without ctr, replacing
            // the capped getPrice value, so the cap does not bound these results and the rank
            // score still reflects getPrice. E.g. smart optimisation with launch type 0, launchPv
            // 1.5, arpu 10, factor 1, roi 2 gives 7.5.
            if (Objects.equals(pmpType, 0) && Objects.equals(adxBidReq.getBillType(), 0)) {
                if (Objects.equals(adxBidReq.getPriceType(), 0)) {
                    price = adxBidReq.getPrice();
                } else if (Objects.equals(adxBidReq.getPriceType(), 1)) {
                    if (Objects.equals(adxBidReq.getAdxLaunchType(), 1)) {
                        // validReq has already required cpa and preCvr for this branch; arpc is
                        // the two-day flow cost per click from buildAdxBidReq.
                        price = (adxBidReq.getCpa() * adxBidReq.getPreCvr() + adxBidReq.getArpc()) * factor / roi;
                    } else if (Objects.equals(adxBidReq.getAdxLaunchType(), 0)) {
                        price = launchPv * arpu * factor / roi;
                    }
                } else if (Objects.equals(adxBidReq.getPriceType(), 2)) {
                    price = cpc * factor / roi;
                } else if (Objects.equals(adxBidReq.getPriceType(), 3)) {
                    price = adxBidReq.getPrice();
                }
            }

            // 流量化
            if (adxBidReq.getAdxLaunchType() != null && adxBidReq.getAdxLaunchType() == 1) {
                ret.setPreCvr(adxBidReq.getPreCvr());
                ret.setFlcAdvertId(adxBidReq.getFlcAdvertId());
            }

            ret.setAdxAlgoPrice(Math.round(price));
            ret.setRankScore(rankScore);
            ret.setIsGiveUp(isGiveUp);
            ret.setExploreType(adxBidReq.getExploreType());
            ret.setBasePrice(adxBidReq.getBasePrice());
            ret.setIdeaId(adxBidReq.getIdeaId());
            ret.setIdeaUnitId(adxBidReq.getIdeaUnitId());
            ret.setIsNew(adxBidReq.getIsNew());
            ret.setIsColdStart(adxBidReq.getIsColdStart());

        } catch (Exception e) {
            logger.error("AdxBid.getBid error", e);
        }

        return ret;
    }

    /**
     * Picks the pricing formula from pmp type, bill type, price type and launch type, reading ctr,
     * launch pv, mixArpu and factor from adxBidRet, so the caller must have set them first. Any
     * unmatched combination ends at the request's own price; cpc and roi arrive already selected
     * by the caller.
     */
    public static Double getPrice(AdxBidReq adxBidReq, AdxBidRet adxBidRet, Double cpc, Double roi) {

        Integer pmpType = adxBidReq.getPmpType();
        Integer billType = adxBidReq.getBillType();
        Integer priceType = Optional.ofNullable(adxBidReq.getPriceType()).orElse(1);
        Integer adxLaunchType = adxBidReq.getAdxLaunchType();

        Double factor = adxBidRet.getFactor();

        Double launchPv = adxBidRet.getLaunchPv();
        Double ctr = adxBidRet.getCtr();
        Double arpu = adxBidRet.getMixArpu();
        Double preCvr = adxBidReq.getPreCvr();

        // Public pool; billType is unboxed, so it must be set. Under CPM, manual and creative
        // prices become per-mille prices, e.g. 0.5 at ctr 0.02 gives 10.
        if (pmpType != null && pmpType == 0 ) {
            if (billType == 0) { //CPM
                switch (priceType) {
                    case 0: //手工
                        // Manual CPM: the click price is converted by ctr and ×1000, as in case 3.
                        return adxBidReq.getPrice() * ctr * 1000.0;
                    case 1: //智能优化
                        // 流量化
                        if (Objects.equals(adxLaunchType, 1)) {
                            // Flow launch: cpa × preCvr × ctr plus arpm, times factor and 1000,
                            // over roi; e.g. cpa 100, preCvr 0.05, ctr 0.02, arpm 0, factor 1, roi
                            // 2 gives 0.1 × 1000 / 2 = 50.
                            return (adxBidReq.getCpa() * preCvr * ctr + adxBidReq.getArpm()) * factor * 1000 / roi;
                        } else if (Objects.equals(adxLaunchType, 0)) {
                            return getRoiPrice(ctr, launchPv, arpu, roi, factor);
                        }
                        // A launch type other than 0 or 1 leaves the switch and ends at the
                        // request's price.
                        break;
                    case 2: //直投
                        return getDirectPrice(ctr, cpc, roi, factor);
                    case 3: //创意
                        return adxBidReq.getPrice() * ctr * 1000.0;
                }
                //CPC
            } else if (billType == 1){
                // Under CPC billing, manual and creative prices pass through without the ctr
                // conversion used for CPM.
                switch (priceType) {
                    case 0: //手工
                    case 3: //创意
                        return adxBidReq.getPrice();
                    case 1: //智能优化
                        if (adxLaunchType != null && adxLaunchType == 1) { // 流量化
                            return (adxBidReq.getCpa() * preCvr * ctr + adxBidReq.getArpm()) * factor * 1000 / roi;
                        } else {
                            // bidMode 1 prices by ROI target; any other or missing mode uses the
                            // cpc formula.
                            return Objects.equals(adxBidReq.getBidMode(), 1) ? getRoiPrice(ctr, launchPv, arpu, roi, factor)
                                    : getCpcPrice(ctr, cpc, factor);
                        }
                    case 2: //直投
                        return getDirectPrice(ctr, cpc, roi, factor);
                }
            }
        } else if (pmpType != null && pmpType == 1){
            // Private deals support only manual and smart price types; others reach the final
            // return, where buildAdxBidReq may already have set the price to the deal price.
            switch (priceType) {
                case 0: //手工
                    return adxBidReq.getPrice();
                case 1: //智能优化
                    return Objects.equals(adxBidReq.getBidMode(), 1) ? getRoiPrice(ctr, launchPv, arpu, roi, factor)
                            : getCpcPrice(ctr, cpc, factor);
            }
        } else if (pmpType != null && pmpType == 2) {
            //全化请求
            return getEcpm(ctr, launchPv, arpu);
        }

        // Reached for a null or unknown pmp type and every unmatched branch; pmpType 2 instead
        // returned the plain ecpm ctr × launchPv × mixArpu × 1000, without factor or roi.
        return adxBidReq.getPrice();
    }


    /**
     * Builds one request per idea unit, all sharing the same factor base; an idea with an empty
     * unit list yields an empty list.
     */
    public static List<AdxBidReq> buildAdxBidReq(AdIdeaDo adIdeaDo, AdxFactorBaseDo factorBaseDo,
                                                 AdxAppReqDo adxAppReqDo) {

        List<AdxBidReq> adxBidReqs = new ArrayList<>();
        List<IdeaUnitDo> ideaUnitDos = adIdeaDo.getIdeaUnitDos();

        for (IdeaUnitDo ideaUnitDo : ideaUnitDos) {
            AdxBidReq adxBidReq = new AdxBidReq();
            adxBidReq.setAdxFactorBaseDo(factorBaseDo);

            if (adxAppReqDo != null) {
                // Copies run in the order app request, idea, unit; the setters after them fix the
                // rectify factor and price explicitly.
                BeanUtils.copy(adxAppReqDo, adxBidReq);
            }
            BeanUtils.copy(adIdeaDo, adxBidReq);
            BeanUtils.copy(ideaUnitDo, adxBidReq);

            adxBidReq.setArpuRectifyFactor(adxAppReqDo == null ? null : adxAppReqDo.getArpuRectifyFactor());
            adxBidReq.setPrice(adIdeaDo.getPrice());
            // For any non-public pmp type the price becomes the deal price, so getPrice's fallback
            // return yields the deal price.
            if (adxAppReqDo != null && adxAppReqDo.getPmpType() != null) {
                adxBidReq.setPmpType(adxAppReqDo.getPmpType());
                if (adxAppReqDo.getPmpType() != 0) {
                    adxBidReq.setPrice(DataUtil.toDouble(adxAppReqDo.getPmpPrice()));
                    adxBidReq.setPmpPrice(adxAppReqDo.getPmpPrice());
                }
            }

            // Statistics come from the unit's last-day figures only when it has statistics;
            // otherwise bid falls back to the factor base.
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
     * Builds one request for the idea itself: getFactorDo first fills factor and fallback
     * statistics, then idea fields and, when present, app-request fields are added.
     */
    public static AdxBidReq buildAdxBidReq(AdIdeaDo adIdeaDo, AdxFactorDo adxFactorDo,
                                           AdxAppReqDo adxAppReqDo) {
        AdxBidReq adxBidReq = new AdxBidReq();

        getFactorDo(adxBidReq, adIdeaDo, adxFactorDo);

        adxBidReq.setPreCtr(adIdeaDo.getPreCtr());
        adxBidReq.setPreLaunchPv(adIdeaDo.getPreLaunchPv());
        adxBidReq.setPreArpu(adIdeaDo.getPreArpu());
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
        AdxIndexStatDo adIdeaIndexDo = adIdeaStatsDo.getLast1DayStat();
        // Each AdxRcmdBase helper gets the idea's last-day figures plus, as second argument, the
        // value getFactorDo stored.
        adxBidReq.setStatCtr(AdxRcmdBase.getStatCtr(adIdeaIndexDo, adxBidReq.getStatCtr()));
        adxBidReq.setStatLaunchPv(AdxRcmdBase.getStatPvLaunch(adIdeaIndexDo, adxBidReq.getStatLaunchPv()));
        adxBidReq.setStatArpu(AdxRcmdBase.getStatArpu(adIdeaIndexDo, adxBidReq.getStatArpu()));
        adxBidReq.setStatEcpm(AdxRcmdBase.getStatEcpm(adIdeaIndexDo, adxBidReq.getStatEcpm()));
        adxBidReq.setCpm(AdxRcmdBase.getStatCpm(adIdeaIndexDo, adxBidReq.getCpm()));
        adxBidReq.setConfidence(AdxRcmdBase.isConfident(adIdeaIndexDo));

        // 流量化成本
        AdxStatsDo adxStatsDo = Optional.ofNullable(adIdeaDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        AdxIndexStatDo adIdea2dStat = Optional.ofNullable(adxStatsDo.getLast2DayStat()).orElse(new AdxIndexStatDo());

        // Flow cost uses two-day figures: consumption minus flc fee, divided per click (arpc) and
        // per exposure (arpm) at 5 decimals; a missing amount or null division gives 0, so the
        // flow formulas get a number.
        if (!AssertUtil.isAnyEmpty(adIdea2dStat.getAdvertConsume(), adIdea2dStat.getFlcFee())) {

            long flcConsume = adIdea2dStat.getAdvertConsume() - adIdea2dStat.getFlcFee();
            Double arpc = MathUtil.division(flcConsume, adIdea2dStat.getClick(), 5);
            Double arpm = MathUtil.division(flcConsume, adIdea2dStat.getExp(), 5);

            adxBidReq.setArpc(Optional.ofNullable(arpc).orElse(0d));
            adxBidReq.setArpm(Optional.ofNullable(arpm).orElse(0d));
        } else {
            adxBidReq.setArpm(0d);
            adxBidReq.setArpc(0d);
        }

        return adxBidReq;
    }

    /**
     * Chooses factor and fallback statistics from three factor levels, each replaced by an empty
     * default when absent. The factor starts at ad level and is overridden by app level when its
     * conf flag is set, else by trade level; statistics follow the same app-then-trade order but
     * use dataConf, so factor and statistics can come from different levels. exploreType is always
     * 1.
     */
    public static void getFactorDo(AdxBidReq ret, AdIdeaDo adIdeaDo, AdxFactorDo adxFactorDo) {

        double factor = 1;
        Integer exploreType = 1;
        AdxFactorBaseDo adFactorBaseDo = Optional.ofNullable(adxFactorDo.getAdFactorBaseDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo tradeFactorBaseDo = Optional.ofNullable(adxFactorDo.getTradeFactorBaseDo()).orElse(new AdxFactorBaseDo());
        AdxFactorBaseDo appFactorBaseDo = Optional.ofNullable(adxFactorDo.getAppFactorBaseDo()).orElse(new AdxFactorBaseDo());

        factor = adFactorBaseDo.getFactor();
        if (appFactorBaseDo.conf) {
            factor = appFactorBaseDo.getFactor();
        } else if (tradeFactorBaseDo.conf) {
            factor = tradeFactorBaseDo.getFactor();
        }

        SlotFactorDo slotFactorDo = Optional.ofNullable(adxFactorDo.getSlotFactorDo()).orElse(new SlotFactorDo());
        slotFactorDo.isExplore();
        slotFactorDo.getFlowRatio();
        slotFactorDo.getFactor();

        Boolean isColdStart = adIdeaDo.getIsColdStart();
        ColdStartFactorDo coldStartFactorDo = Optional.ofNullable(adxFactorDo.getColdStartFactorDo()).orElse(new ColdStartFactorDo());
        coldStartFactorDo.isExplore();
        coldStartFactorDo.getFactor();

        ret.setStatCtr(adFactorBaseDo.getStatCtr());
        ret.setStatLaunchPv(adFactorBaseDo.getLaunchPv());
        ret.setStatArpu(adFactorBaseDo.getArpu());
        ret.setStatEcpm(adFactorBaseDo.getStatEcpm());
        ret.setCpm(adFactorBaseDo.getCpm());

        if (appFactorBaseDo.dataConf) {
            ret.setStatCtr(appFactorBaseDo.getStatCtr());
            ret.setStatLaunchPv(appFactorBaseDo.getLaunchPv());
            ret.setStatArpu(appFactorBaseDo.getArpu());
            ret.setStatEcpm(appFactorBaseDo.getStatEcpm());
            ret.setCpm(appFactorBaseDo.getCpm());
        } else if (tradeFactorBaseDo.dataConf) {
            ret.setStatCtr(tradeFactorBaseDo.getStatCtr());
            ret.setStatLaunchPv(tradeFactorBaseDo.getLaunchPv());
            ret.setStatArpu(tradeFactorBaseDo.getArpu());
            ret.setStatEcpm(tradeFactorBaseDo.getStatEcpm());
            ret.setCpm(tradeFactorBaseDo.getCpm());
        }

        ret.setFactor(factor);
        ret.setExploreType(exploreType);
        ret.setIsColdStart(isColdStart);
    }

    /**
     * Samples a key by cumulative weight in entrySet order: the first entry whose running sum
     * reaches rand wins; e.g. {a: 0.3, b: 0.7} with rand 0.5 passes a at 0.3 and returns b at 1.0.
     * Returns null for an empty map, when rand exceeds the total, or when summing throws.
     */
    public static String doubleMap(Map<String, Double> map, double rand){
        if (AssertUtil.isEmpty(map)) {
            logger.warn("priceExploreExp mapSample param is invalid, params invalid");
            return null;
        }

        double w = 0;
        try {
            for (Map.Entry<String, Double> entry : map.entrySet()) {
                w = w + entry.getValue();
                if (rand <= w) {
                    return entry.getKey();
                }
            }
        } catch (Exception e) {
            logger.error("priceExploreExp mapSample happened error: ", e);
        }

        return null;
    }

    /**
     * cpc 计费
     */
    public static Double getCpcPrice(Double ctr, Double cpc, double factor,
                              Integer expTag, double exploreFactor, boolean expSwitch) {

        // With expTag 2 or more and the switch off, exploreFactor replaces factor; expTag must be
        // non-null.
        if (expTag >= 2 && !expSwitch) {
            return ctr * cpc * exploreFactor * 1000 * 100;
        }

        return ctr * cpc * factor * 1000 * 100;

    }

    /**
     * 直投
     */
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, double factor, Double roi,
                                         Integer expTag, double exploreFactor, boolean expSwitch) {

        if (expTag >= 2 && !expSwitch) {
            // The roi division here goes through DataUtil.division at scale 3, unlike the
            // four-argument getDirectPrice.
            return DataUtil.division(ctr * algoCpcPrice * exploreFactor * 1000, roi, 3);
        }

        return DataUtil.division(ctr * algoCpcPrice * factor * 1000, roi, 3);

    }

    /**
     * Roi 目标计费
     */
    public static Double getRoiPrice(Double ctr, double factor, Double launchPv, Double arpu, Double mixArpu,
                                      Double roi, Integer expTag, double exploreFactor, boolean expSwitch,
                                      Integer groupTag) {

        // groupTag 1 selects mixArpu in both branches; e.g. ctr 0.02, launchPv 1.5, arpu 10,
        // factor 1, roi 2 gives 0.3 / 2 × 1000 = 150.
        if (expTag >= 2 && !expSwitch) {
            if (groupTag == 1) {
                return ctr * launchPv * mixArpu * exploreFactor / roi * 1000;
            }
            return ctr * launchPv  * arpu * exploreFactor / roi * 1000;
        }
        if (groupTag == 1) {
            return ctr * launchPv  * mixArpu * factor / roi * 1000;
        }
        return ctr * launchPv  * arpu * factor / roi * 1000;

    }

    /**
     * ecpm计费
     */
    public static Double getEcpm(Double ctr, Double launchPv, Double arpu, Double mixArpu, Integer groupTag) {

        // As the three-argument overload, but groupTag 1 substitutes mixArpu; groupTag must be
        // non-null.
        if (groupTag == 1) {
            return ctr * launchPv * mixArpu * 1000;
        }
        return ctr * launchPv  * arpu * 1000;

    }

    /**
     * ecpm计费
     */
    public static Double getEcpm(Double ctr, Double launchPv, Double arpu) {

        // Per-mille value without factor or roi; e.g. ctr 0.02, launchPv 1.5, arpu 10 gives 300.
        return ctr * launchPv  * arpu * 1000;

    }

    /**
     * Roi 目标计费
     */
    public static Double getRoiPrice(Double ctr, Double launchPv, Double arpu, Double roi, double factor) {

        // Used by getPrice for ROI targets; e.g. ctr 0.02, launchPv 1.5, arpu 10, factor 1, roi 2
        // gives 150.
        return ctr * launchPv  * arpu * factor * 1000 / roi;

    }

    /**
     * cpc 计费
     */
    public static Double getCpcPrice(Double ctr, Double cpc, double factor) {

        // Multiplies by 100 on top of 1000; e.g. ctr 0.02, cpc 0.5, factor 1 gives 1000.
        return ctr * cpc * factor * 1000 * 100;
    }

    /**
     * 直投
     */
    public static Double getDirectPrice(Double ctr, Double algoCpcPrice, Double roi, double factor) {

        // E.g. ctr 0.02, cpc 50, factor 1, roi 2 gives 1 × 1000 / 2 = 500.
        return ctr * algoCpcPrice * factor * 1000 / roi;
    }
    /**
     * 直投
     */
    public static Double getDirectRoiPrice(Double algoCpcPrice, Double roi, double factor) {

        // Without ctr or ×1000; e.g. cpc 50, factor 1, roi 2 gives 25.
        return algoCpcPrice * factor / roi;
    }
    /**
     * 直投
     */
    public static Double getDirectCpcRoiPrice( Double algoCpcPrice, Double ctr, Double roi, double factor) {

        // Adds ctr but not ×1000; e.g. cpc 50, ctr 0.02, factor 1, roi 2 gives 0.5.
        return algoCpcPrice * ctr * factor / roi;
    }

    /**
     * 请求信息校验
     */
    public static boolean validReq(AdxBidReq adxBidReq) {

        // Only smart optimisation with flow launch is checked: the flow formulas in getPrice and
        // getBid unbox preCtr, preCvr and cpa, so a null would throw. Every other request passes.
        boolean ret = true;

        //优选&流量化
        if ((Objects.equals(adxBidReq.getPriceType(), 1))
                && (Objects.equals(adxBidReq.getAdxLaunchType(), 1))
                && AssertUtil.isAnyEmpty(adxBidReq.getPreCtr(), adxBidReq.getPreCvr(), adxBidReq.getCpa())
        ) {
            return false;
        }

        return ret;
    }

    /**
     * 请求信息校验
     */
    public static boolean valid(AdxBidReq adxBidReq) {

        boolean ret = true;
        // Needs preCtr and a price type; adxBidReq is dereferenced to build these arguments, so it
        // must be non-null.
        if (AssertUtil.isAnyEmpty(adxBidReq, adxBidReq.getPreCtr(), adxBidReq.getPriceType())) {
            return false;
        }

        // Smart optimisation needs a bid mode: mode 1 requires roi, others cpc; direct launch (2)
        // needs direct cpc and roi. The pmp checks below can still return false early.
        if (adxBidReq.getPriceType() == 1) {
            if (adxBidReq.getBidMode() == null) {
                return false;
            }

            if (adxBidReq.getBidMode() == 1) {
                ret = adxBidReq.getRoi() != null;
            } else {
                ret = adxBidReq.getCpc() != null;
            }
        } else if (adxBidReq.getPriceType() == 2){
            ret = (adxBidReq.getDirectCpc() != null
                    && adxBidReq.getRoi() != null);
        }

        // In the public pool, smart CPM pricing needs a launch type; private deals reject CPM and,
        // under CPC, direct and creative prices; pmpType 2 rejects CPM and, under CPC, price types
        // 1 to 3.
        if (adxBidReq.getPmpType() == null || adxBidReq.getPmpType() == 0) {
            if (Objects.equals(adxBidReq.getBillType(), 0)) {
                if (adxBidReq.getPriceType() == 1
                        && adxBidReq.getAdxLaunchType() == null
                        && !Objects.equals(adxBidReq.getAdxLaunchType(), 1)) { // 智能优化计费
                    return false;
                }
            }
        } else if (adxBidReq.getPmpType() == 1){

            if (Objects.equals(adxBidReq.getBillType(), 0)) { // CPM
                return false;
            } else if (Objects.equals(adxBidReq.getBillType(), 1)) { // CPC
                // 不支持的报价类型
                if (adxBidReq.getPriceType() == 2 || adxBidReq.getPriceType() == 3) {
                    return false;
                }
            }
        } else if (adxBidReq.getPmpType() == 2){ // 全化请求标签
            if (Objects.equals(adxBidReq.getBillType(), 0)) { // CPM
                return false;
            } else if (Objects.equals(adxBidReq.getBillType(), 1)) { // CPC
                // 不支持的报价类型
                if (adxBidReq.getPriceType() == 1 || adxBidReq.getPriceType() == 2
                        || adxBidReq.getPriceType() == 3) {
                    return false;
                }
            }
        }

        return ret;
    }

    public static void printBidReq(AdxBidReq adxBidReq) {
        // Logs roughly one call in a thousand.
        if (Math.random() < 0.001) {

            logger.warn("bidRequestDo2 is not valid, groupId:{}, resourceId:{}, ideaId:{}, appId:{}, priceType:{}, bidMode:{}, preCtr:{}, roi:{}, preLaunchPv:{}, cpc:{}, directCpc:{}, pmpType:{}, billType:{}，cpa:{}"
                    , adxBidReq.getGroupId(), adxBidReq.getResId(), adxBidReq.getIdeaId(), adxBidReq.getAppId(),
                    adxBidReq.getPriceType(), adxBidReq.getBidMode(), adxBidReq.getPreCtr(), adxBidReq.getRoi(),
                    adxBidReq.getPreLaunchPv(), adxBidReq.getCpc(), adxBidReq.getDirectCpc(),
                    adxBidReq.getPmpType(), adxBidReq.getBillType(), adxBidReq.getCpa());
        }
    }

    /**
     * 流量榜单分，用于排序
     */
    public static Double getRankScore(Double price, Double statEcpm, boolean isConfidence) {
        // A confident statistic keeps the price; otherwise it is multiplied by a random factor in
        // [1, 3). The result is blended with statEcpm at weight 0.7; a null price leaves only
        // statEcpm to blend.
        Double rankScore = null;
        if (AssertUtil.isNotEmpty(price)) {
            rankScore =  isConfidence ? price : price * (1 + 2 * Math.random());
        }
        rankScore = MathUtil.mean(rankScore, statEcpm, 0.7);
        return rankScore;
    }

    /**
     * 推荐流：用于排序
     */
    public static Double getMixRankScore(Double price, Double statEcpm, boolean isConfidence) {
        // As getRankScore, but the random boost lies in [1, 2) and the blend weight is 0.8.
        Double rankScore = null;
        if (AssertUtil.isNotEmpty(price)) {
            rankScore =  isConfidence ? price : price * (1 + 1 * Math.random());
        }
        rankScore = MathUtil.mean(rankScore, statEcpm, 0.8);
        return rankScore;
    }

    /**
     * 是否PD过滤该请求
     */
    public static Integer getPdDecision(Double price, Double pmpPrice, boolean isConfidence) {
        // Returns 1 (give up) with a probability that rises as the price falls further below the
        // deal price: under half, 0.8 (0.95 when confident); under 70%, 0.7 (0.9); under the deal
        // price, 0.6 (0.85). A price at or above it, or a missing value, keeps p at 0 and always
        // returns 0; e.g. 40 against 100 gives up 95% of the time when confident.
        double p = 0;
        if (AssertUtil.isAllNotEmpty(price, pmpPrice)) {
            if (price < pmpPrice * 0.5) {
                p = 0.8;
                if (isConfidence) {
                    p = 0.95;
                }
            } else if (price < pmpPrice * 0.7) {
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

}
