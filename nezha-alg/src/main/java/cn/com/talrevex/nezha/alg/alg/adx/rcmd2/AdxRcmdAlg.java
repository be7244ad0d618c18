/*
 * Runs creative recall and bid-factor updates for exchange traffic, all as static methods with no
 * shared mutable state. Two recall entry points split candidate creative units into new and old
 * groups per ratio type, then keep the least-exposed new units and the highest-eCPM old units.
 * adIdeaFactorRun chains factorRunWithPrint over the ad, trade and app levels, so each level
 * calibrates its stats against the level before it, then optionally updates a cold-start factor.
 * slotFactorRun continues or ends a slot's exploration and updates its factor and flow ratio
 * through updateSlotFactor. Each entry point first calls its own *ReqValid check, mutates the
 * request objects in place and builds a log string as it goes.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdxRecallRetDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.ColdStartFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.SlotFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBaseDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorBasePrintDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxFactorReqDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2.AdxIdeaDo;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.model.ocpxControl.PidController;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;
import cn.com.talrevex.wolf.utils.BeanUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdxRcmdAlg {
    private static final Logger logger = LoggerFactory.getLogger(AdxRcmdAlg.class);
    /**
     * Window codes passed to the IdeaUnitDo and AdxStatsDo helpers to pick which statistics window
     * to read.
     */
    public static final int LAST_20_MIN = 1;
    public static final int LAST_1_HOUR = 2;
    public static final int LAST_1_DAY = 3;
    public static final int LAST_3_DAY = 4;
    public static final int LAST_7_DAY = 5;
    /**
     * Total size and cold-start share passed to AdxRcmdBase.getRecallSize, which turns them into
     * the per-group cold and best counts.
     */
    public static final int IDEA_RECALL_SIZE = 20;
    public static final double IDEA_COLD_RATE = 0.25d;
    public static final int ADIDEA_RECALL_SIZE = 40;
    public static final double ADIDEA_COLD_RATE = 0.25d;

    // 前预估: 素材包召回
    public static AdxRecallRetDo recallIdeaRun(AdxRecallReqDo recallReqDo) {
        // An invalid request yields null here, while the factor entry points return an empty
        // object instead.
        if (!recallIdeaReqValid(recallReqDo)) {
            return null;
        }
        String print = "RecallIdeaRun" + ", resId = " + recallReqDo.getResId();

        // The request's own units are updated in place, so the caller sees isNew and the derived
        // counts afterwards.
        List<IdeaUnitDo> ideaUnitDos = recallReqDo.getIdeaUnitDos();
        ideaUnitDos.stream().forEach(ideaUnitDo->{
            // isNew must be set before grouping, because the new/old split below reads it.
            ideaUnitDo.setIsNew(IdeaUnitDo.getNewStatus(ideaUnitDo));
            ideaUnitDo.setLast7DayExpCnt(IdeaUnitDo.countExpCnt(ideaUnitDo, LAST_7_DAY));
            ideaUnitDo.setLast7DayAdCost(IdeaUnitDo.countAdCost(ideaUnitDo, LAST_7_DAY));
            // The merged eCPM set here is the key that ranks the best list below.
            ideaUnitDo.setStatAdEcpm(IdeaUnitDo.mergeStatAdEcpm(ideaUnitDo, 10L, LAST_20_MIN));
        });
        // Selection runs separately for each ratio type, so the size limits apply per group and
        // the combined recall list grows with the number of groups.
        Map<Integer, List<IdeaUnitDo>> ideaUnitMap = AdxRcmdBase.aggregateByRatioType(ideaUnitDos);

        List<IdeaUnitDo> recallList = new ArrayList<>();

        for (Map.Entry<Integer, List<IdeaUnitDo>> entry : ideaUnitMap.entrySet()) {
            Integer ratioType = entry.getKey();
            List<IdeaUnitDo> subIdeaUnitDos = entry.getValue();

            List<IdeaUnitDo> newList = subIdeaUnitDos.stream().filter(ideaUnitDo -> ideaUnitDo.getIsNew()).collect(Collectors.toList());
            List<IdeaUnitDo> oldList = subIdeaUnitDos.stream().filter(ideaUnitDo -> !ideaUnitDo.getIsNew()).collect(Collectors.toList());

            // Both counts come from the same helper, chosen by the mode string, using the sizes of
            // the new and old lists.
            long coldSize = AdxRcmdBase.getRecallSize(newList, oldList, IDEA_RECALL_SIZE, IDEA_COLD_RATE, "COLD");
            long bestSize = AdxRcmdBase.getRecallSize(newList, oldList, IDEA_RECALL_SIZE, IDEA_COLD_RATE, "BEST");

            // 冷启动素材
            List<IdeaUnitDo> coldList = newList.stream().sorted(Comparator.comparing(IdeaUnitDo::getLast7DayExpCnt).thenComparing(IdeaUnitDo::getIdeaUnitId, Comparator.reverseOrder())).limit(coldSize).collect(Collectors.toList());
            // The cold list was sorted by ascending 7-day exposures, with ties ordered by larger
            // id first. For example, units with ids 7, 9 and 3 and exposures 0, 0 and 5 come out
            // as 9, 7, 3 before the limit is applied.
            recallList.addAll(coldList);

            // 优质素材
            List<IdeaUnitDo> bestList = oldList.stream().sorted(Comparator.comparing(IdeaUnitDo::getStatAdEcpm).reversed().thenComparing(IdeaUnitDo::getIdeaUnitId, Comparator.reverseOrder())).limit(bestSize).collect(Collectors.toList());
            // The best list was sorted by descending eCPM; reversed() applies only to the eCPM
            // key, and ties still go to the larger id first.
            recallList.addAll(bestList);

            // Only ids are serialized, which keeps the log line short.
            List<Long> coldIds = coldList.stream().map(IdeaUnitDo::getIdeaUnitId).collect(Collectors.toList());
            List<Long> bestIds = bestList.stream().map(IdeaUnitDo::getIdeaUnitId).collect(Collectors.toList());
            print += "; {ratioType = " + ratioType
                    + ", originalSize = " + subIdeaUnitDos.size() + ", newList = " + newList.size() + ", oldList = " + oldList.size()
                    + ", coldSize = " + coldList.size() + ", coldList = " + JSON.toJSONString(coldIds)
                    + ", bestSize = " + bestList.size() + ", bestList = " + JSON.toJSONString(bestIds) + "}";
        }
        // The returned list holds the same unit objects as the request, not copies made here.
        AdxRecallRetDo ret = new AdxRecallRetDo();
        ret.setIdeaUnitDos(recallList);
        ret.setPrintStr(print);
        return ret;
    }

    // 后预估: ideaUnit 优质素材召回
    public static AdxRecallRetDo recallAdIdeaRun(AdxRecallReqDo recallReqDo) {
        if (!recallAdIdeaReqValid(recallReqDo)) {
            return null;
        }
        String print = "RecallAdIdeaRun" + ", resId = " + recallReqDo.getResId();

        List<IdeaUnitDo> ideaUnitDos = recallReqDo.getIdeaUnitDos();
        // Collectors.toMap throws on a duplicate ideaUnitId and on a null isNew value, so the
        // request's ideaUnitDos must have unique ids and a set isNew flag.
        Map<Long, Boolean> isNewMap = ideaUnitDos.stream().collect(Collectors.toMap(IdeaUnitDo::getIdeaUnitId, IdeaUnitDo::getIsNew));

        List<AdIdeaDo> adIdeaDos = recallReqDo.getAdIdeaDos();
        // Units from every ad idea are flattened into one list, so grouping and limits ignore
        // which ad idea a unit came from.
        List<IdeaUnitDo> ideaUnitList = adIdeaDos.stream().flatMap(ideaUnit -> ideaUnit.getIdeaUnitDos().stream()).collect(Collectors.toList());
        ideaUnitList.stream().forEach(ideaUnitDo-> {
            // Every unit under adIdeaDos must also appear in ideaUnitDos; otherwise it gets a null
            // isNew, which the new/old filters below cannot unbox.
            ideaUnitDo.setIsNew(isNewMap.get(ideaUnitDo.getIdeaUnitId()));
            ideaUnitDo.setLast1DayExpCnt(IdeaUnitDo.countExpCnt(ideaUnitDo, LAST_1_DAY));
            ideaUnitDo.setLast1DayAdCost(IdeaUnitDo.countAdCost(ideaUnitDo, LAST_1_DAY));
            ideaUnitDo.setStatAdEcpm(IdeaUnitDo.mergeStatAdEcpm(ideaUnitDo, 10L, LAST_1_HOUR));
            // Raw stats are dropped once the day counts and eCPM are derived, so the returned
            // units no longer carry them.
            ideaUnitDo.setAdxStatsDo(null);
        });
        Map<Integer, List<IdeaUnitDo>> ideaUnitMap = AdxRcmdBase.aggregateByRatioType(ideaUnitList);

        List<IdeaUnitDo> recallList = new ArrayList<>();

        for (Map.Entry<Integer, List<IdeaUnitDo>> entry : ideaUnitMap.entrySet()) {
            Integer ratioType = entry.getKey();
            List<IdeaUnitDo> subIdeaUnitDos = entry.getValue();

            List<IdeaUnitDo> newList = subIdeaUnitDos.stream().filter(ideaUnitDo -> ideaUnitDo.getIsNew()).collect(Collectors.toList());
            List<IdeaUnitDo> oldList = subIdeaUnitDos.stream().filter(ideaUnitDo -> !ideaUnitDo.getIsNew()).collect(Collectors.toList());

            long coldSize = AdxRcmdBase.getRecallSize(newList, oldList, ADIDEA_RECALL_SIZE, ADIDEA_COLD_RATE, "COLD");
            long bestSize = AdxRcmdBase.getRecallSize(newList, oldList, ADIDEA_RECALL_SIZE, ADIDEA_COLD_RATE, "BEST");

            // 冷启动素材
            List<IdeaUnitDo> coldList = newList.stream().sorted(Comparator.comparing(IdeaUnitDo::getLast1DayExpCnt)).limit(coldSize).collect(Collectors.toList());
            // Unlike recallIdeaRun there is no id tie-break, so units with equal 1-day exposures
            // keep their flattened input order, since sorting an ordered stream is stable.
            recallList.addAll(coldList);

            // 优质素材
            List<IdeaUnitDo> bestList = oldList.stream().sorted(Comparator.comparing(IdeaUnitDo::getStatAdEcpm).reversed()).limit(bestSize).collect(Collectors.toList());
            // The best list is ordered by descending 1-hour merged eCPM and is also not tie-broken
            // by id.
            recallList.addAll(bestList);

            // Slim copies holding only the ad idea id and unit id are built so the JSON log shows
            // which ad idea each recalled unit belongs to.
            List<IdeaUnitDo> coldIds = new ArrayList<>();
            List<IdeaUnitDo> bestIds = new ArrayList<>();

            coldList.stream().forEach(e->{
                IdeaUnitDo tmp = new IdeaUnitDo();
                tmp.setAdIdeaId(e.getAdIdeaId());
                tmp.setIdeaUnitId(e.getIdeaUnitId());
                coldIds.add(tmp);
            });
            bestList.stream().forEach(e->{
                IdeaUnitDo tmp = new IdeaUnitDo();
                tmp.setAdIdeaId(e.getAdIdeaId());
                tmp.setIdeaUnitId(e.getIdeaUnitId());
                bestIds.add(tmp);
            });

            print += "; {ratioType = " + ratioType
                    + ", originalSize = " + subIdeaUnitDos.size() + ", newList = " + newList.size() + ", oldList = " + oldList.size()
                    + ", coldSize = " + coldList.size() + ", coldList = " + JSON.toJSONString(coldIds)
                    + ", bestSize = " + bestList.size() + ", bestList = " + JSON.toJSONString(bestIds) + "}";
        }

        // The flat recall list is turned back into AdIdeaDo objects by AdxRcmdBase before
        // returning.
        List<AdIdeaDo> recallAdIdeaDos = AdxRcmdBase.getCovertList(recallList);

        AdxRecallRetDo ret = new AdxRecallRetDo();
        ret.setAdIdeaDos(recallAdIdeaDos);
        ret.setPrintStr(print);
        return ret;
    }

    // 后预估：adIdea因子
    public static AdxFactorDo adIdeaFactorRun(AdxFactorReqDo adxFactorReqDo) {
        // An invalid request returns an empty AdxFactorDo, not null.
        AdxFactorDo ret = new AdxFactorDo();
        if (!adxFactorReqValid(adxFactorReqDo)) {
            return ret;
        }

        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        Integer bidMode = adxIdeaDo.getBidMode();
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        String appId = adxFactorReqDo.getAppId();
        String appTrade = adxFactorReqDo.getExtAppTrade();

        // With no previous factors, every level starts from an empty object.
        AdxFactorDo factorDo = Optional.ofNullable(adxFactorReqDo.getAdxFactorDo()).orElse(new AdxFactorDo());
        AdxStatsDo resoStatsDo = adxFactorReqDo.getResoStatsDo();

        String print = "adIdeaFactorRun" + ", ideaId = " + adxIdeaDo.getIdeaId()
                + ", bidMode = " + bidMode + ", target = " + target +
                ", appTrade = " + appTrade + ", appId = " + appId + ", last updateTime = " + factorDo.getUpdateTime();

        // 素材计划
        AdxFactorBaseDo adFactorDo = new AdxFactorBaseDo();
        // The ad level starts from the previous ad-level params. It has no parent, so it gets null
        // base and last-base params in the call below.
        BeanUtils.copy(factorDo.getAdFactorBaseDo(), adFactorDo);
        AdxStatsDo adStatsDo = adxFactorReqDo.getAdxStatsDo();
        AdxFactorBasePrintDo ad = factorRunWithPrint(print, adFactorDo, null, null, adStatsDo, resoStatsDo, bidMode, target, "ad");
        adFactorDo = ad.factorBaseDo;
        print = ad.printStr;

        // 行业
        AdxFactorBaseDo tradeFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getTradeFactorBaseDo(), tradeFactorDo);
        AdxStatsDo tradeStatsDo = adxFactorReqDo.getTradeStatsDo();
        if (adxFactorReqDo.getExtAppTrade() != null) {
            // The trade level calibrates against the new ad params and, if not confident, inherits
            // the previous ad-level factor. When appTrade is null it skips this and returns the
            // previous trade params unchanged.
            AdxFactorBasePrintDo trade = factorRunWithPrint(print, tradeFactorDo, adFactorDo, factorDo.getAdFactorBaseDo(), tradeStatsDo, resoStatsDo, bidMode, target, "trade");
            tradeFactorDo = trade.factorBaseDo;
            print = trade.printStr;
        }

        // app
        AdxFactorBaseDo appFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getAppFactorBaseDo(), appFactorDo);
        AdxStatsDo appStatsDo = adxFactorReqDo.getAppStatsDo();
        if (adxFactorReqDo.getAppId() != null) {
            // The app level chains on the trade params in the same way. If the trade step was
            // skipped, its base is the carried-over previous trade params.
            AdxFactorBasePrintDo app = factorRunWithPrint(print, appFactorDo, tradeFactorDo, factorDo.getTradeFactorBaseDo(), appStatsDo, resoStatsDo, bidMode, target, "app");
            appFactorDo = app.factorBaseDo;
            print = app.printStr;
        }

        // 是否存在冷启动
        ColdStartFactorDo coldStartFactor = factorDo.getColdStartFactorDo();
        // Cold start runs only when the flag is true and the fee is above 1. In that case the
        // previous factors must include a ColdStartFactorDo, because its fields are read for the
        // log before any update.
        if (adxIdeaDo.getIsColdStart() != null && adxIdeaDo.getIsColdStart() && adxIdeaDo.getColdStartFee() != null && adxIdeaDo.getColdStartFee() > 1L) {
            print += "; ColdStartFactorRun: isColdStart = " + adxIdeaDo.getIsColdStart() + ", coldStartFee = " + adxIdeaDo.getColdStartFee()
                    + ", {lastParams: isExplore = " + coldStartFactor.isExplore() + ", factor = " + coldStartFactor.getFactor() + "}";
            // The cold-start params are updated in place, so the same object is returned in ret.
            adColdStartFactorRun(coldStartFactor, adxIdeaDo, adxFactorReqDo.getColdStatsDo());
            print += "; coldStatsDo = " + JSON.toJSONString(adxFactorReqDo.getColdStatsDo())
                    + "; {newParams: isExplore = " + coldStartFactor.isExplore() + ", factor = " + coldStartFactor.getFactor() + "}";
        }

        // Only the ad-level result carries the idea it was computed for.
        adFactorDo.setAdxIdeaDo(adxIdeaDo);
        ret.setAdFactorBaseDo(adFactorDo);
        ret.setTradeFactorBaseDo(tradeFactorDo);
        ret.setAppFactorBaseDo(appFactorDo);
        ret.setColdStartFactorDo(coldStartFactor);
        // A new update time is stamped on every valid run, whether or not the trade, app or
        // cold-start steps ran.
        ret.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
        ret.setPrintStr(print);
        return ret;
    }

    /**
     * Computes one level's new factor from its previous params and its windowed stats. It mutates
     * params and returns them with the extended log text. statsDo and resoStatsDo must be non-null
     * because their windows are read directly.
     */
    public static AdxFactorBasePrintDo factorRunWithPrint(String print, AdxFactorBaseDo params, AdxFactorBaseDo baseParams, AdxFactorBaseDo lastBaseParams, AdxStatsDo statsDo, AdxStatsDo resoStatsDo, Integer bidMode, Double target, String dimType) {
        AdxFactorBasePrintDo ret = new AdxFactorBasePrintDo();
        // 参数
        print += "; dimType = " + dimType + "; {lastParams: conf = " + params.conf + ", factor = " + params.getFactor() + "}";
        // ADX最新统计值
        AdxIndexStatDo last20MinStat = AdxRcmdBase.getStatusVo(statsDo.getLast20MinStat(), bidMode, target);
        AdxIndexStatDo last1HourStat = AdxRcmdBase.getStatusVo(statsDo.getLast1HourStat(), bidMode, target);
        AdxIndexStatDo last1DayStat = AdxRcmdBase.getStatusVo(statsDo.getLast1DayStat(), bidMode, target);
        print += "; data: {last1DayStat : " + JSON.toJSONString(last1DayStat) + "}; "
                + "{last1HourStat : " + JSON.toJSONString(last1HourStat) + "}; "
                + "{last20MinStat : " + JSON.toJSONString(last20MinStat) + "}";

        // 自有统计
        AdxIndexStatDo last1DayResoStat = AdxRcmdBase.getStatusVo(resoStatsDo.getLast1DayStat(), bidMode, target);

        // Stats are calibrated before the factor step so params carry the newest CTR, ARPU and
        // eCPM estimates whichever branch follows.
        updateStatIndex(params, baseParams, last20MinStat, last1HourStat, last1DayStat, last1DayResoStat);
        // A level that was not confident last time takes its factor from the parent level's
        // previous factor, not from its own stored value.
        if (!params.conf && lastBaseParams != null) {
            params.setFactor(lastBaseParams.getFactor());
        }
        Double factor = params.getFactor();
        // The fallback applies when the day window is not confident or the 20-minute window has
        // fewer than 10 exposures. The factor then moves 10% toward 1 without bounds; for example
        // 0.6 becomes 0.64 and 1.5 becomes 1.45.
        if (!AdxRcmdBase.isConfident(last1DayStat) || AdxIndexStatDo.getExpCnt(last20MinStat) < 10L) {
            // 调整为非正常因子
            params.setConf(false);
            factor = factor + (1 - factor) * 0.1;
            params.setFactor(DataUtil.formatDouble(factor, 4));
            print += "; {newParams: conf = " + params.conf + ", factor = " + params.getFactor() + "}";
            ret.setFactorBaseDo(params);
            ret.setPrintStr(print);
            return ret;
        }

        double biasTarget = 0.001;
        // 长期因子均值
        double factorAvg = last1DayStat.getAvgfactor();
        PidController pidController = new PidController();
        // PID 校准
        double signal = pidController.update2(biasTarget, last20MinStat.bias, last1HourStat.bias, last1DayStat.bias, factor, 0.5D);

        // 最终因子更新, 最新因子 + 长期因子均线平滑
        factor = 0.01 + 0.99 * (0.99 * factor + 0.01 * factorAvg) + signal;

        // A daily bias beyond ±0.03 pins the factor to at least 1 when negative and at most 1 when
        // positive. Between those values neither bound applies.
        if (last1DayStat.bias < -0.03d) {
            factor = Math.max(factor, 1.0d);
        }
        if (last1DayStat.bias > 0.03d) {
            factor = Math.min(factor, 1.0d);
        }

        // 竞价成功率太低，不控成本
        if (Math.max(last1HourStat.sucRate, last20MinStat.sucRate) < last1DayStat.sucRate * 0.1) {
            factor = Math.max(factor, 1.0d);
        }
        // Clamping happens after the bias and success-rate bounds, so the final value always lies
        // in the range even if those bounds pushed it out.
        factor = DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 0.2d, 3.0d), 4);
        // 最新因子调整至 0.2, 3.0 区间内
        params.setConf(true);
        params.setFactor(factor);
        print += "; {newParams: conf = " + params.conf + ", factor = " + params.getFactor() + "}";
        ret.setFactorBaseDo(params);
        ret.setPrintStr(print);
        return ret;
    }

    // 数据校准
    public static void updateStatIndex(AdxFactorBaseDo params, AdxFactorBaseDo baseParams, AdxIndexStatDo last20MinStat, AdxIndexStatDo last1HourStat, AdxIndexStatDo last1DayStat, AdxIndexStatDo last1DayResoStat) {
        // A missing parent is replaced by a fresh object so the checks below can read it.
        baseParams = Optional.ofNullable(baseParams).orElse(new AdxFactorBaseDo());
        // When this level, its parent and the day window are all untrusted, the estimates come
        // from the internal daily reso stats alone and dataConf stays false, so the next run tries
        // again.
        if (!params.dataConf && !baseParams.dataConf && !last1DayStat.getIsConfident()) {
            // 自身数据与父数据均不可信，使用内联自有数据
            params.setDataConf(false);
            params.setStatCtr(AdxRcmdBase.getStatCtr(last1DayResoStat));
            params.setLaunchPv(AdxRcmdBase.getStatPvLaunch(last1DayResoStat));
            params.setArpu(AdxRcmdBase.getStatArpu(last1DayResoStat));
            params.setCpm(AdxRcmdBase.getStatCpm(last1DayResoStat));
            params.setStatEcpm(AdxRcmdBase.getStatEcpm(last1DayResoStat));
            return;
        }

        // By default calibration starts from the parent's values, which lets a child level inherit
        // its parent's estimates.
        Double statCtr = baseParams.getStatCtr();
        Double launchPv = baseParams.getLaunchPv();
        Double arpu = baseParams.getArpu();
        Double cpm = baseParams.getCpm();
        Double statEcpm = baseParams.getStatEcpm();
        // Own values are used when this level is already trusted or when any of CTR, launch PV or
        // ARPU from the parent is missing. CPM and eCPM are not part of that check, so they follow
        // whichever source is chosen.
        if (params.dataConf || AssertUtil.isAnyEmpty(statCtr, launchPv, arpu)) {
            // 当前数据已经可信或者待校准的数据为空，使用自身数据
            statCtr = params.getStatCtr();
            launchPv = params.getLaunchPv();
            arpu = params.getArpu();
            cpm = params.getCpm();
            statEcpm = params.getStatEcpm();
        }
        // 以Ctr为例，联合三个窗口的数据，以后窗口为准，进行ctr的调整
        statCtr = AdxRcmdBase.getStatCtr(statCtr, last20MinStat, last1HourStat, last1DayStat);
        launchPv = AdxRcmdBase.getStatPvLaunch(launchPv, last20MinStat, last1HourStat, last1DayStat);
        arpu = AdxRcmdBase.getStatArpu(arpu, last20MinStat, last1HourStat, last1DayStat);
        cpm = AdxRcmdBase.getStatCpm(cpm, last20MinStat, last1HourStat, last1DayStat);
        statEcpm = AdxRcmdBase.getStatEcpm(statEcpm, last20MinStat, last1HourStat, last1DayStat);

        // Once calibrated, the level is marked trusted, so later runs start from its own values
        // instead of the parent's.
        params.setDataConf(true);
        params.setStatCtr(statCtr);
        params.setLaunchPv(launchPv);
        params.setArpu(arpu);
        params.setCpm(cpm);
        params.setStatEcpm(statEcpm);
    }

    // 后预估：冷启动计划因子
    public static void adColdStartFactorRun(ColdStartFactorDo params, AdxIdeaDo adxIdeaDo, AdxStatsDo coldStatsDo) {
        // The factor is unboxed, so the cold-start params must already hold one.
        double factor = params.getFactor();
        final double targetCost = adxIdeaDo.getColdStartFee().longValue();
        Long coldBidCnt = AdxStatsDo.getBidCnt(coldStatsDo, LAST_1_DAY);
        Long coldSucCnt = AdxStatsDo.getBidSucCnt(coldStatsDo, LAST_1_DAY);
        Long coldAdxCost = AdxStatsDo.getAdxCost(coldStatsDo, LAST_1_DAY);
        Long coldAdCost = AdxStatsDo.getAdCost(coldStatsDo, LAST_1_DAY);

        // 冷启动素材投后情况
        double roi = DataUtil.division(coldAdCost + 1000L, coldAdxCost + 1000L, 4);
        double sucRate = DataUtil.division(coldSucCnt + 100L, coldBidCnt + 100L, 4);

        // 无竞价或已达到冷启动消耗目标，因子向1回归
        if (coldBidCnt == 0L || coldAdxCost >= targetCost) {
            factor += (1 - factor) * 0.2;
            // 调整为非正常探索
            params.setIdeaId(adxIdeaDo.getIdeaId());
            params.setFactor(DataUtil.formatDouble(factor, 4));
            params.setExplore(false);
            params.setIsColdStart(false);
            params.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
            return;
        }

        double p = 0.9;
        PidController pidController = new PidController();
        // 冷启动部分以targetCost为参考(少填点，避免全是冷启动素材)
        double signal = pidController.update(targetCost * p, coldAdxCost, 0.5d, -0.1d, 0.1d);
        // Each condition lifts the signal to at least 0.01 and then multiplies it by 1.5. When
        // both hold, a signal of -0.05 becomes 0.015 and then 0.0225.
        if (roi > 1D) {
            signal = Math.max(signal, 0.01) * 1.5;
        }
        if (sucRate < 0.1D) {
            signal = Math.max(signal, 0.01) * 1.5;
        }

        // Example: factor 1.5 and signal 0.02 give 0.01 + 1.485 + 0.02 = 1.515 before clamping.
        factor = 0.01 + 0.99 * factor + signal;

        // 最新因子调整至 1.1, 3.0 区间内
        params.setFactor(DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 1.1d, 3.0d), 4));
        params.setIdeaId(adxIdeaDo.getIdeaId());
        params.setExplore(true);
        params.setIsColdStart(true);
        params.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    // 后预估：广告位因子
    public static SlotFactorDo slotFactorRun(SlotFactorReqDo factorReqDo) {
        // An invalid request returns an empty SlotFactorDo.
        SlotFactorDo ret = new SlotFactorDo();
        if (!slotFactorReqValid(factorReqDo)) {
            return ret;
        }

        // Ids and time are set before any branch, so every valid return carries them.
        ret.setResId(factorReqDo.getResId());
        ret.setSlotId(factorReqDo.getSlotId());
        ret.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));

        SlotFactorDo lastFactorDo = Optional.ofNullable(factorReqDo.getSlotFactorDo()).orElse(new SlotFactorDo());
        String print = "slotFactorRun" + ", resId = " + factorReqDo.getResId() + ", slotId = " + factorReqDo.getSlotId()
                + "; {lastParams: isExplore = " + lastFactorDo.isExplore() + ", factor = " + lastFactorDo.getFactor() + ", flowRatio = " + lastFactorDo.getFlowRatio()
                + ", updateTime = " + lastFactorDo.getUpdateTime() + "}";
        // 未进入探索
        if (!lastFactorDo.isExplore()) {
            ret.setExplore(false);
            print += "; {newParams: isExplore = " + ret.isExplore() + "}";
            ret.setPrintStr(print);
            return ret;
        }
        // 进入探索
        AdxStatsDo slotStatsDo = Optional.ofNullable(factorReqDo.getSlotStatsDo()).orElse(new AdxStatsDo());
        Long last7DayExpCnt = AdxStatsDo.getExpCnt(slotStatsDo, LAST_7_DAY);
        Long last7DayAdxCost = AdxStatsDo.getAdxCost(slotStatsDo, LAST_7_DAY);
        Long last7DayAdCost = AdxStatsDo.getAdCost(slotStatsDo, LAST_7_DAY);

        AdxStatsDo exploreStatsDo = Optional.ofNullable(factorReqDo.getSlotExploreStatsDo()).orElse(new AdxStatsDo());
        Long last7DayEExpCnt = AdxStatsDo.getExpCnt(exploreStatsDo, LAST_7_DAY);
        Long last7DayEAdxCost = AdxStatsDo.getAdxCost(exploreStatsDo, LAST_7_DAY);
        Long last7DayEAdCost = AdxStatsDo.getAdCost(exploreStatsDo, LAST_7_DAY);
        print += "; last7Day: expCnt = " + last7DayExpCnt + ", adxCost = " + last7DayAdxCost + ", adCost = " + last7DayAdCost
                + "; last7Day explore: expCnt = " + last7DayEExpCnt + ", adxCost = " + last7DayEAdxCost + ", adCost = " + last7DayEAdCost;

        // 扶持期退出条件
        Long adxCostLimit = 10000L;
        Long expCntLimit = 10000L;
        // Exploration ends once either 7-day exchange cost or 7-day exposures exceed 10000. The
        // same limits then serve as targets for the factor update.
        if (last7DayAdxCost > adxCostLimit || last7DayExpCnt > expCntLimit) {
            ret.setExplore(false);
            print += "; {newParams: isExplore = " + ret.isExplore() + "}";
            ret.setPrintStr(print);
            return ret;
        }

        // Strings are immutable, so print is not extended inside updateSlotFactor. The new params
        // are appended here afterwards.
        updateSlotFactor(print, ret, lastFactorDo, adxCostLimit, expCntLimit, last7DayAdxCost, last7DayExpCnt, exploreStatsDo);
        print += "; {newParams: isExplore = " + ret.isExplore() + ", factor = " + ret.getFactor() + ", flowRatio = " + ret.getFlowRatio() + "}";
        ret.setPrintStr(print);
        return ret;
    }

    /**
     * Updates the slot factor and flow ratio from how far 7-day cost and exposures are below their
     * limits, writing into params and reading the previous values from lastParams.
     */
    public static void updateSlotFactor(String print, SlotFactorDo params, SlotFactorDo lastParams, long targetCost, long targetExp, long actualCost, long actualExp, AdxStatsDo exploreStatsDo) {
        double p = 0.9;
        Long last7DayEExpCnt = AdxStatsDo.getExpCnt(exploreStatsDo, LAST_7_DAY);
        Long last7DayEAdCost = AdxStatsDo.getAdCost(exploreStatsDo, LAST_7_DAY);
        double factor = lastParams.getFactor();
        PidController pidController = new PidController();
        // 获取cost和exp的滞后因子, 取较小的信号
        double signal1 = pidController.update(targetCost * p, actualCost, 0.2D, -0.05D, 0.05D);
        double signal2 = pidController.update(targetExp * p, actualExp, 0.2D, -0.05D, 0.05D);
        // Example: factor 1.2 with a smaller signal of 0.03 gives 0.01 + 1.188 + 0.03 = 1.228,
        // before clamping to 1.05–3.0.
        factor = 0.01 + 0.99 * factor + Math.min(signal1, signal2);

        // 最新因子调整至 1.05, 3.0 区间内
        params.setFactor(DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 1.05d, 3.0d), 4));

        // 流量比例更新
        double flowRatio = lastParams.getFlowRatio();
        // The flow ratio only grows, and by less as cost nears its limit. Cost 3000 of 10000 gives
        // r = 0.3, a step of 0.04, so 0.2 becomes 0.24; the clamp then caps it at 0.4 and lifts
        // anything below 0.1.
        double r = DataUtil.division(actualCost, targetCost);
        double inc = r < 0.2d ? 6E-2 : r < 0.5d ? 4E-2 : r < 0.8d ? 2E-2 : 1E-2;
        flowRatio += inc;
        // 最新流量比例调整至0.1, 0.4区间内
        params.setFlowRatio(DataUtil.formatDouble(MathUtil.stdwithBoundary(flowRatio, 0.1d, 0.4d), 4));
        params.setExplore(true);
    }

    /**
     * recallIdeaRun needs a resId and at least one idea unit.
     */
    public static boolean recallIdeaReqValid(AdxRecallReqDo recallReqDo) {
        if (recallReqDo == null) {
            logger.warn("recallIdeaRun recallReqDo is null");
            return false;
        }
        if (recallReqDo.getResId() == null) {
            logger.warn("recallIdeaRun resId is null");
            return false;
        }
        if (recallReqDo.getIdeaUnitDos() == null || recallReqDo.getIdeaUnitDos().size() < 1) {
            logger.warn("recallIdeaRun ideaUnitDos is null, resId = {}", recallReqDo.getResId());
            return false;
        }
        return true;
    }

    /**
     * recallAdIdeaRun needs both lists non-empty, because ideaUnitDos supplies the isNew flags for
     * the units nested in adIdeaDos.
     */
    public static boolean recallAdIdeaReqValid(AdxRecallReqDo recallReqDo) {
        if (recallReqDo == null) {
            logger.warn("recallAdIdeaRun recallReqDo is null");
            return false;
        }
        if (recallReqDo.getResId() == null) {
            logger.warn("recallAdIdeaRun resId is null");
            return false;
        }
        if (recallReqDo.getAdIdeaDos() == null || recallReqDo.getAdIdeaDos().size() < 1) {
            logger.warn("recallAdIdeaRun adIdeaDos is null, resId = {}", recallReqDo.getResId());
            return false;
        }
        if (recallReqDo.getIdeaUnitDos() == null || recallReqDo.getIdeaUnitDos().size() < 1) {
            logger.warn("recallAdIdeaRun ideaUnitDos is null, resId = {}", recallReqDo.getResId());
            return false;
        }
        return true;
    }

    /**
     * Idea id, bid mode and a non-null target derived from the idea are required. appId and
     * appTrade are optional and only decide whether the app and trade levels run.
     */
    public static boolean adxFactorReqValid(AdxFactorReqDo adxFactorReqDo) {
        if (adxFactorReqDo == null) {
            logger.warn("adIdeaFactorRun adxFactorReqDo is null");
            return false;
        }
        if (adxFactorReqDo.getAdxIdeaDo() == null) {
            logger.warn("adIdeaFactorRun adxIdeaDo is null");
            return false;
        }
        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        if (adxIdeaDo.getIdeaId() == null) {
            logger.warn("adIdeaFactorRun ideaId is null");
            return false;
        }
        if (adxIdeaDo.getBidMode() == null) {
            logger.warn("adIdeaFactorRun bidMode is null, adxIdeaDo = {}", JSON.toJSONString(adxIdeaDo));
            return false;
        }
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        if (target == null) {
            logger.warn("AdxRoiFactor target is null, adxIdeaDo = {}", JSON.toJSONString(adxIdeaDo));
            return false;
        }
        return true;
    }

    /**
     * Only the request, resId and slotId are checked; missing stats and previous factors are
     * replaced with empty objects in slotFactorRun.
     */
    public static boolean slotFactorReqValid(SlotFactorReqDo factorReqDo) {
        if (factorReqDo == null) {
            logger.warn("slotFactorRun factorReqDo is null");
            return false;
        }
        if (factorReqDo.getResId() == null) {
            logger.warn("slotFactorRun resId is null");
            return false;
        }
        if (factorReqDo.getSlotId() == null) {
            logger.warn("slotFactorRun slotId is null");
            return false;
        }
        return true;
    }

}
