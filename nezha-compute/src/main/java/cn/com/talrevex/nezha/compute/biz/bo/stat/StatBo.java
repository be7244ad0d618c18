/*
 * Accumulates per-sample consumption and bid counters into a StatDo at several aggregation levels:
 * per slot, per trade tag, per advert and per advert-package pair, with slot breakdowns under most
 * of them. stat runs the bid pass and then the consumption pass. Both passes call init first, so
 * every SubStatDo and PackageInfo they reach through chained getters already exists. The bid pass
 * parses the sample's recommended-ad JSON and counts one bid per tagged entry. The consumption
 * pass adds exposure, click, conversion, fee and OCPC figures. Every update changes the StatDo
 * passed in, so calls over many samples build running totals.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.compute.biz.dto.stat.AdBidInfoDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.OrderStatSample;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.SubStatDo;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

public class StatBo extends StatBaseBo {
    /**
     * 基于采样结果进行预测耗消统计
     * @param statDo
     * @param sample
     */
    public static void stat(StatDo statDo, OrderStatSample sample) {
        // Nothing is recorded when AssertUtil treats the sample as empty; otherwise bids are
        // counted before consumption, and each pass creates its own missing buckets.
        if (AssertUtil.isNotEmpty(sample)) {
            statBidTimes(statDo, sample);
            statBase(statDo, sample);
        }
    }

    /**
     * 基于采样结果进行竞价统计
     * @param statDo
     * @param sample
     */
    public static void statBidTimes(StatDo statDo, OrderStatSample sample) {
        Long slotId = sample.getSlotId();
        String bidAds = sample.getRecomAdIds();
        if (statDo == null) {
            statDo = new StatDo();
        }
        System.out.println(bidAds);
        // The recommended-ad field is parsed as a JSON array of AdBidInfoDo; a blank field means
        // there are no bids to count for this sample.
        if (AssertUtil.isNotEmpty(bidAds)) {
            List<AdBidInfoDo> adBidInfoDoList = JSON.parseArray(bidAds, AdBidInfoDo.class);
            for (AdBidInfoDo adBidInfoDo : adBidInfoDoList) {
                // Null entries and entries without a trade tag are skipped entirely, so they add
                // no bid at any level.
                if (adBidInfoDo != null
                        && adBidInfoDo.getT_tag() != null) {
                    Long advertId = adBidInfoDo.getAd();
                    Long packageId = adBidInfoDo.getPk();
                    Long tradeTagId = adBidInfoDo.getT_tag();
                    // init has to run first, because each statBid call below dereferences a
                    // SubStatDo returned by a getter, and that getter has nothing to return for an
                    // id not seen before.
                    init(statDo, tradeTagId, advertId, packageId, slotId);
                    //全局竞价
                    statBid(statDo.getSlotSubStatDo(slotId).getStatBaseDo(1), adBidInfoDo);
                    //行业竞价
                    statBid(statDo.getNewTradeSubStatDo(tradeTagId).getStatBaseDo(1), adBidInfoDo);
                    // This overload takes the trade tag's per-slot map and creates the slot's
                    // StatBaseDo on first use before counting.
                    statBid(statDo.getNewTradeSubStatDo(tradeTagId).getSlotStatBaseDoMap(1), slotId, adBidInfoDo);
                    //广告竞价
                    statBid(statDo.getAdSubStatDo(advertId).getStatBaseDo(1), adBidInfoDo);
                    statBid(statDo.getAdSubStatDo(advertId).getSlotStatBaseDo(1, slotId), adBidInfoDo);
                    //广告组竞价
                    statBid(statDo.getAdPackageSubStatDo(advertId, packageId).getStatBaseDo(1), adBidInfoDo);
                    statBid(statDo.getAdPackageSubStatDo(advertId, packageId).getSlotStatBaseDo(1, slotId), adBidInfoDo);
                    statBid(statDo.getAdPackageSubStatDo(advertId, packageId).getAtStatBaseDo(1), adBidInfoDo);//自动定向统计
                    //测试组竞价
                    statBid(statDo.getAdPackageSubStatDo(advertId, packageId).getStatBaseDo(2), adBidInfoDo);
                    statBid(statDo.getAdPackageSubStatDo(advertId, packageId).getSlotStatBaseDo(2, slotId), adBidInfoDo);
                    statBid(statDo.getAdPackageSubStatDo(advertId, packageId).getAtStatBaseDo(2), adBidInfoDo);
                }
            }
        }
    }

    /**
     * 基于采样结果进行耗消统计
     * @param sample
     * @param statDo
     */
    public static void statBase(StatDo statDo, OrderStatSample sample) {
        // Consumption is keyed by the sample's own trade tag, advert, package and slot ids, not by
        // the ids inside the bid JSON.
        Long tradeTagId = sample.getNewTradeTagId();
        Long advertId = sample.getAdvertId();
        Long packageId = sample.getPackageId();
        Long slotId = sample.getSlotId();
        Boolean isAutoTarget = sample.getIsAutoTarget();
        if (statDo == null) {
            statDo = new StatDo();
        }
        // Creates any missing SubStatDo and PackageInfo for these ids and keeps existing ones, so
        // totals accumulate across samples instead of being reset.
        init(statDo, tradeTagId, advertId, packageId, slotId);
        //统计底层oldConvertCost价格信息
        packageInfoUpdate(statDo.getPackageInfo(advertId, packageId), sample);
        //全局统计
        statBase(statDo.getSlotSubStatDo(slotId).getStatBaseDo(1), sample);
        //行业统计
        statBase(statDo.getNewTradeSubStatDo(tradeTagId).getStatBaseDo(1), sample);
        statBase(statDo.getNewTradeSubStatDo(tradeTagId).getSlotStatBaseDo(1, slotId), sample);
        //广告统计
        statBase(statDo.getAdSubStatDo(advertId).getStatBaseDo(1), sample);
        statBase(statDo.getAdSubStatDo(advertId).getSlotStatBaseDo(1, slotId), sample);
        //广告组耗消统计
        if (sample.isTestData()) {
            statBase(statDo.getAdPackageSubStatDo(advertId, packageId).getStatBaseDo(2), sample);
            // A null auto-target flag counts as false, so the auto-target bucket only receives
            // samples explicitly marked true.
            if (isAutoTarget != null && isAutoTarget) {
                statBase(statDo.getAdPackageSubStatDo(advertId, packageId).getAtStatBaseDo(2), sample);
            }

            statBase(statDo.getAdPackageSubStatDo(advertId, packageId).getSlotStatBaseDo(2, slotId), sample);
        } else {
            statBase(statDo.getAdPackageSubStatDo(advertId, packageId).getStatBaseDo(1), sample);
            if (isAutoTarget != null && isAutoTarget) {
                statBase(statDo.getAdPackageSubStatDo(advertId, packageId).getAtStatBaseDo(1), sample);
            }
            statBase(statDo.getAdPackageSubStatDo(advertId, packageId).getSlotStatBaseDo(1, slotId), sample);
        }
    }

    /**
     * 初始化对象
     * @param statDo
     * @param tradeTagId
     * @param advertId
     * @param packageId
     */
    public static void init(StatDo statDo, Long tradeTagId, Long advertId, Long packageId, Long slotId) {
        //初始化

        if (statDo.getSlotSubStatDo(slotId) == null) {
            // Slot buckets carry no ids. The trade, advert and package buckets below record the
            // ids they are keyed by.
            SubStatDo subStatDo = new SubStatDo();
            statDo.putSlotSubStatDo(slotId, subStatDo);
        }
        if (statDo.getNewTradeSubStatDo(tradeTagId) == null) {
            SubStatDo subStatDo = new SubStatDo();
            subStatDo.setNewTradeTagId(tradeTagId);
            statDo.putNewTradeSubStatDo(tradeTagId, subStatDo);
        }
        if (statDo.getAdSubStatDo(advertId) == null) {
            SubStatDo subStatDo = new SubStatDo();
            subStatDo.setAdvertId(advertId);
            statDo.putAdSubStatDo(advertId, subStatDo);
        }
        // The package bucket is keyed by the advert and package pair, so one package id under two
        // adverts stays separate; it keeps the trade tag it was created with, even if later calls
        // pass a different tag.
        if (statDo.getAdPackageSubStatDo(advertId, packageId) == null) {
            SubStatDo subStatDo = new SubStatDo();
            subStatDo.setNewTradeTagId(tradeTagId);
            subStatDo.setAdvertId(advertId);
            subStatDo.setPackageId(packageId);
            statDo.putAdPackageSubStatDo(advertId, packageId, subStatDo);
        }
        // The PackageInfo is created with the same three ids and is then filled by
        // packageInfoUpdate during the consumption pass.
        if (statDo.getPackageInfo(advertId, packageId) == null) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.setNewTradeTagId(tradeTagId);
            packageInfo.setAdvertId(advertId);
            packageInfo.setPackageId(packageId);
            statDo.putPackageInfo(advertId, packageId, packageInfo);
        }
    }

    /**
     * 更新分广告位竞价
     * @param statMap
     * @param slotId
     * @param adBidInfoDo
     */
    public static void statBid(Map<Long, StatBaseDo> statMap, Long slotId, AdBidInfoDo adBidInfoDo) {
        // Creates the slot's entry on first use, so the next call always has a StatBaseDo to
        // increment.
        if (!statMap.containsKey(slotId)) {
            statMap.put(slotId, new StatBaseDo());
        }
        statBid(statMap.get(slotId), adBidInfoDo);
    }

    /**
     * 更新竞价
     * @param statBaseDo
     * @param adBidInfoDo
     */
    public static void statBid(StatBaseDo statBaseDo, AdBidInfoDo adBidInfoDo) {
        // Each call counts one bid. Only bids carrying a predicted dcvr also feed the dcvr count,
        // sum and sum of squares, so a mean and variance over dcvrBidCnt can be derived; for
        // example, dcvr 0.2 adds 1, 0.2 and 0.04.
        statBaseDo.addBidCnt(1L);
        if (adBidInfoDo.getPreDcvr() != null) {
            double dcvr = adBidInfoDo.getPreDcvr();
            statBaseDo.addDcvrBidCnt(1L);
            statBaseDo.addDcvrSum(dcvr);
            statBaseDo.addDcvrSquareSum(dcvr * dcvr);
        }
    }

    /**
     * 更新分广告位耗消
     * @param statMap
     * @param sample
     * @param slotId
     */
    public static void statBase(Map<Long, StatBaseDo> statMap, OrderStatSample sample, Long slotId) {
        // Same lazy creation as the bid overload: the StatBaseDo for the slot is created in the
        // given map when it is missing.
        if (!statMap.containsKey(slotId)) {
            statMap.put(slotId, new StatBaseDo());
        }
        statBase(statMap.get(slotId), sample);
    }

    /**
     * 更新耗消
     * @param statBaseDo
     * @param sample
     */
    public static void statBase(StatBaseDo statBaseDo, OrderStatSample sample) {
        // The click count is taken from the sample's charge count, and the three fee fields take
        // the three charged-fee variants.
        statBaseDo.addExpCnt(sample.getExpCnt());
        statBaseDo.addClickCnt(sample.getChargeCnt());
        statBaseDo.addActCntArray(sample.getConvertCntArray());
        statBaseDo.addFees(sample.getChargeFees());
        statBaseDo.addFees2(sample.getChargeFees2());
        statBaseDo.addFees3(sample.getChargeFees3());
        //只统计有点击样本的预测转化率
        if (sample.getPreCvr() != null && sample.getChargeCnt() > 0L) {
            // The value and its square are each passed through DataUtil.formatdouble with 5 before
            // summing, and the square is computed from the already formatted value.
            double preCvr = DataUtil.formatdouble(sample.getPreCvr(),5);
            double preCvrSquare = DataUtil.formatdouble(preCvr * preCvr,5);
            // A missing backend type falls back to 0; this number chooses the position in the cvr
            // sum arrays that receives the value.
            Integer cvrType = sample.getBackendType() == null ? 0 : sample.getBackendType().intValue() ;
            statBaseDo.addCvrSumArray(preCvr,cvrType);
            statBaseDo.addCvrSquareSumArray(preCvrSquare,cvrType);
        }
        //ocpc时候的oecpm控制
        if (sample.isOcpcType()) {
            // OCPC samples add a second copy of their exposures and fees to dedicated OCPC
            // counters; the general counters above were already updated for every sample.
            statBaseDo.addOcpcExpCnt(sample.getExpCnt());
            statBaseDo.addOcpcFees(sample.getChargeFees());
            statBaseDo.addOcpcFees2(sample.getChargeFees2());
            statBaseDo.addOcpcFees3(sample.getChargeFees3());
            if (sample.isReserveFeeType()){ //保量情况分档位的计费控制
                statBaseDo.addOcpcFloorFees(sample.getChargeFees());
                statBaseDo.addOcpcFloorFees2(sample.getChargeFees2());
                statBaseDo.addOcpcFloorFees3(sample.getChargeFees3());
            }
            // Each OCPC sample adds exactly one term to each of the three factor sums, and a
            // missing factor counts as 1.0; for example, factors 0.8, null and 1.2 sum to 3.0.
            if (sample.getFactor() != null) {
                statBaseDo.addOcpcFactorSum(sample.getFactor());
            } else {
                statBaseDo.addOcpcFactorSum(1.0d);
            }
            if (sample.getFactor2() != null) {
                statBaseDo.addSecondFactorSum(sample.getFactor2());
            } else {
                statBaseDo.addSecondFactorSum(1.0d);
            }
            if (sample.getDeepFactor() != null) {
                statBaseDo.addDeepFactorSum(sample.getDeepFactor());
            } else {
                statBaseDo.addDeepFactorSum(1.0d);
            }
        }
    }
}
