/*
 * Static routines for an ad exchange that pick which idea units to recall and compute bid factors.
 * recallIdeaRun and recallAdIdeaRun split units into new and old and keep a capped number of each,
 * the least-exposed new ones and the highest-eCPM old ones. adIdeaFactorRun chains
 * factorRunWithPrint over several dimensions, and each step feeds its result into the next: ad,
 * then trade, then app, then adBase, then explore/control, then cold start. slotFactorRun drives
 * slot-level exploration through updateSlotFactor. Each entry point validates its request first,
 * and each builds a trace string that is returned in printStr.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description adx策略算法实现类
 */
public class AdxRcmdAlg {

    /**
     * Only the four *ReqValid methods log, each warning once when it rejects a request.
     */
    private static final Logger logger = LoggerFactory.getLogger(AdxRcmdAlg.class);

    // 统计周期常量
    public static final int LAST_20_MIN = 1;
    /**
     * Period codes passed to the IdeaUnitDo and AdxStatsDo counters. The literal 3 used in
     * adColdStartFactorRun equals LAST_1_DAY's value.
     */
    public static final int LAST_1_HOUR = 2;
    public static final int LAST_1_DAY = 3;
    public static final int LAST_3_DAY = 4;
    public static final int LAST_7_DAY = 5;

    /**
     * Total per-bucket recall size and cold share for recallIdeaRun. AdxRcmdBase.getRecallSize
     * turns them into the cold and best counts.
     */
    public static final int IDEA_RECALL_SIZE = 20;
    public static final double IDEA_COLD_RATE = 0.25;
    public static final int ADIDEA_RECALL_SIZE = 40;
    public static final double ADIDEA_COLD_RATE = 0.25;

    /**
     * idea召回排序算法
     * @param recallReqDo 原料
     * @return
     */
    public static AdxRecallRetDo recallIdeaRun(AdxRecallReqDo recallReqDo) {

        // Invalid input yields null, not an empty result, so callers must null-check.
        if (!recallIdeaReqValid(recallReqDo)) { return null; }

        String print = "RecallIdeaRun, resId = " + recallReqDo.getResId();

        // 获取每个ideaUnit索引 是否新计划、近7日曝光、近7日抽成、平均eCPM
        List<IdeaUnitDo> ideaUnitDos = recallReqDo.getIdeaUnitDos();
        // The derived fields are written onto the caller's IdeaUnitDo objects in place. They must
        // be set before bucketing, because the sort comparators below read isNew, lt7DExp and
        // adEcpm.
        ideaUnitDos.stream().forEach(ideaUnitDo -> {
            ideaUnitDo.setIsNew(IdeaUnitDo.getNewStatus(ideaUnitDo));
            ideaUnitDo.setLt7DExp(IdeaUnitDo.countExpCnt(ideaUnitDo, LAST_7_DAY));
            ideaUnitDo.setLt7DAdCost(IdeaUnitDo.countAdCost(ideaUnitDo, LAST_7_DAY));
            ideaUnitDo.setAdEcpm(IdeaUnitDo.mergeStatAdEcpm(ideaUnitDo, 10L, LAST_20_MIN));
        });

        // 按照分流比 aggregate ideaUnitDo
        Map<Integer, List<IdeaUnitDo>> ideaUnitMap = AdxRcmdBase.aggregateByRatioType(ideaUnitDos);

        // Collects every bucket's cold picks followed by its best picks, in the map's iteration
        // order.
        List<IdeaUnitDo> recallList = new ArrayList<>();
        // 分流桶内召回
        for (Entry<Integer, List<IdeaUnitDo>> entry: ideaUnitMap.entrySet()) {

            Integer ratioType = entry.getKey();
            List<IdeaUnitDo> subIdeaUnitDos = entry.getValue();

            // The two lists partition the bucket by isNew, so each unit can land in only one of
            // cold or best.
            List<IdeaUnitDo> newList = subIdeaUnitDos.stream().filter(ideaUnitDo -> ideaUnitDo.getIsNew()).collect(Collectors.toList());
            List<IdeaUnitDo> oldList = subIdeaUnitDos.stream().filter(ideaUnitDo -> !ideaUnitDo.getIsNew()).collect(Collectors.toList());

            // 每轮加入的ideaUnit 冷启动和最优 取多少个
            long coldSize = AdxRcmdBase.getRecallSize(newList, oldList, IDEA_RECALL_SIZE, IDEA_COLD_RATE, "COLD");
            // Both counts come from the same new and old lists. The exact split between cold and
            // best, including when one side is short, is decided in getRecallSize.
            long bestSize = AdxRcmdBase.getRecallSize(newList, oldList, IDEA_RECALL_SIZE, IDEA_COLD_RATE, "BEST");

            // New units are sorted by ascending 7-day exposure so the least-shown ones go first,
            // and ties go to the larger id. Example: (id 5, exp 0), (id 9, exp 0), (id 2, exp 30)
            // sorts to 9, 5, 2.
            List<IdeaUnitDo> coldList = newList.stream().sorted(
                    Comparator.comparing(IdeaUnitDo::getLt7DExp)
                            .thenComparing(IdeaUnitDo::getIdeaUnitId, Comparator.reverseOrder())
            ).limit(coldSize).collect(Collectors.toList());
            recallList.addAll(coldList);

            // reversed() applies only to the eCPM comparator built so far, so eCPM sorts
            // descending while the id tiebreak is added afterwards, larger id first. Example: (id
            // 1, 3.2), (id 4, 3.2), (id 7, 5.0) sorts to 7, 4, 1.
            List<IdeaUnitDo> bestList = oldList.stream().sorted(
                    Comparator.comparing(IdeaUnitDo::getAdEcpm).reversed()
                            .thenComparing(IdeaUnitDo::getIdeaUnitId, Comparator.reverseOrder())
            ).limit(bestSize).collect(Collectors.toList());
            recallList.addAll(bestList);

            // Print config
            List<Long> coldIds = coldList.stream().map(IdeaUnitDo::getIdeaUnitId).collect(Collectors.toList());
            List<Long> bestIds = bestList.stream().map(IdeaUnitDo::getIdeaUnitId).collect(Collectors.toList());
            // The trace logs sizes before and after limiting, so a gap between newList and
            // coldSize shows how much the cap cut.
            print += "; {ratioType = " + ratioType + ", originalSize = " + subIdeaUnitDos.size() + ", newList = " + newList.size() + ", oldList = " + oldList.size() + ", coldSize = " + coldList.size() + ", coldList = " + JSON.toJSONString(coldIds) + ", bestSize = " + bestList.size() + ", bestList = " + JSON.toJSONString(bestIds) + "}";
        }

        // Only the flat unit list and the trace are set; adIdeaDos stays unset for this method.
        AdxRecallRetDo ret = new AdxRecallRetDo();
        ret.setIdeaUnitDos(recallList);
        ret.setPrintStr(print);
        return ret;
    }

    /**
     * 同adIdea+ratioType 最多召回30个ideaUnitDo
     * @param recallReqDo
     * @return
     */
    public static AdxRecallRetDo recallAdIdeaRun(AdxRecallReqDo recallReqDo) {

        // Null on invalid input, as in recallIdeaRun.
        if (!recallAdIdeaReqValid(recallReqDo)) { return null; }

        String print = "RecallAdIdeaRun, resId=" + recallReqDo.getResId();

        AdxRecallRetDo ret = new AdxRecallRetDo();
        List<AdIdeaDo> recallAdIdeaDos = new ArrayList<>();

        List<IdeaUnitDo> ideaUnitDos = recallReqDo.getIdeaUnitDos();
        List<IdeaUnitDo> resoIdeaUnitDos = recallReqDo.getResoIdeaUnitDos();
        // Collectors.toMap throws IllegalStateException if an ideaUnitId repeats, and
        // NullPointerException if a stats object is null. These two id-keyed maps hold the overall
        // stats and the reso stats used for lookup below.
        Map<Long, AdxStatsDo> ideaUnitStatMap = ideaUnitDos.stream().collect(Collectors.toMap(IdeaUnitDo::getIdeaUnitId, IdeaUnitDo::getAdxStatsDo));
        Map<Long, AdxStatsDo> resoIdeaUnitStatMap = resoIdeaUnitDos.stream().collect(Collectors.toMap(IdeaUnitDo::getIdeaUnitId, IdeaUnitDo::getAdxStatsDo));

        List<IdeaUnitDo> adIdeaUnitDos = recallReqDo.getAdIdeaUnitDos();
        // Groups the units first by adIdea id and then by ratio type, so recall runs once per
        // (adIdea, ratioType) pair.
        Map<Long, Map<Integer, List<IdeaUnitDo>>> ideaUnitMap = AdxRcmdBase.aggregateByAdRatioType(adIdeaUnitDos);
        for (Entry<Long, Map<Integer, List<IdeaUnitDo>>> entry1: ideaUnitMap.entrySet()) {

            // Gathers the recalled units from every ratio bucket of this one adIdea.
            List<IdeaUnitDo> recallIdeaUnitDos = new ArrayList<>();

            Long adIdeaId = entry1.getKey();
            // The brace opened here is closed after the inner loop, so each adIdea's trace forms
            // one block.
            print += "; {adIdea=" + adIdeaId;

            Map<Integer, List<IdeaUnitDo>> ratioTypeMap = entry1.getValue();
            for (Entry<Integer, List<IdeaUnitDo>> entry2: ratioTypeMap.entrySet()) {

                List<IdeaUnitDo> ideaUnitList = entry2.getValue();
                int size = ideaUnitList.size();
                Integer ratioType = entry2.getKey();
                print += "; [ratio=" + ratioType + ", size=" + size;
                // An empty bucket contributes nothing and skips the index and recall steps.
                if (size < 1) {
                    continue;
                }

                // 计算索引
                List<IdeaUnitDo> resultList = new ArrayList<>();
                // Builds new IdeaUnitDo objects instead of mutating the input. A unit whose id is
                // absent from either map gets null stats from the lookup, and those nulls go
                // straight into the static helpers.
                ideaUnitList.stream().forEach(ideaUnitDo -> {
                    Long ideaUnitId = ideaUnitDo.getIdeaUnitId();

                    AdxStatsDo ideaUnitStats = ideaUnitStatMap.get(ideaUnitId);
                    AdxStatsDo resoIdeaUnitStats = resoIdeaUnitStatMap.get(ideaUnitId);
                    AdxStatsDo adIdeaUnitStats = ideaUnitDo.getAdxStatsDo();

                    IdeaUnitDo resultDo = new IdeaUnitDo();
                    resultDo.setIdeaUnitId(ideaUnitId);
                    // Newness is judged from both the overall stats and the reso stats. Exposure
                    // and eCPM, on the next two lines, come from the reso stats and the
                    // adIdea-level stats only.
                    resultDo.setIsNew(IdeaUnitDo.getNewStatus(ideaUnitStats, resoIdeaUnitStats));
                    resultDo.setLt7DExp(AdxStatsDo.getExpCnt(resoIdeaUnitStats, LAST_7_DAY));
                    resultDo.setAdEcpm(AdxStatsDo.mergeStatAdEcpm(resoIdeaUnitStats, adIdeaUnitStats));
                    resultList.add(resultDo);
                });

                // 召回ideaUnitDo
                long coldSize = 15L;
                // Fixed caps rather than the class constants: at most 15 new and 15 old units per
                // ratio bucket. That makes 30 per bucket, and an adIdea with two buckets can
                // return up to 60.
                long bestSize = 15L;
                List<IdeaUnitDo> recallList = new ArrayList<>();

                List<IdeaUnitDo> newList = resultList.stream().filter(resultDo -> resultDo.getIsNew()).collect(Collectors.toList());
                // Ascending 7-day exposure with no id tiebreak. Stream.sorted is stable on an
                // ordered stream, so equal exposures keep their input order.
                List<IdeaUnitDo> coldList = newList.stream().sorted(
                        Comparator.comparing(IdeaUnitDo::getLt7DExp)
                ).limit(coldSize).collect(Collectors.toList());
                recallList.addAll(coldList);

                List<IdeaUnitDo> oldList = resultList.stream().filter(resultDo -> !resultDo.getIsNew()).collect(Collectors.toList());
                // Descending eCPM, and again ties keep their input order.
                List<IdeaUnitDo> bestList = oldList.stream().sorted(
                        Comparator.comparing(IdeaUnitDo::getAdEcpm).reversed()
                ).limit(bestSize).collect(Collectors.toList());
                recallList.addAll(bestList);

                // 召回结果
                recallIdeaUnitDos.addAll(recallList);
                // Unlike recallIdeaRun, whole result objects are serialized into the trace, not
                // just their ids.
                print += ", nSize=" + newList.size() + ", oSize=" + oldList.size() + ", cold=" + JSON.toJSONString(coldList) + ", best=" + JSON.toJSONString(bestList) + "]";
            }

            // 构造recall结果
            AdIdeaDo recallAdIdeaDo = new AdIdeaDo();
            // Every adIdea gets an entry, even when all its buckets were empty and its unit list
            // stays empty.
            recallAdIdeaDo.setIdeaId(adIdeaId);
            recallAdIdeaDo.setResId(recallReqDo.getResId());
            recallAdIdeaDo.setIdeaUnitDos(recallIdeaUnitDos);
            recallAdIdeaDos.add(recallAdIdeaDo);
            print += "}";
        }

        ret.setAdIdeaDos(recallAdIdeaDos);
        ret.setPrintStr(print);

        return ret;
    }

    /**
     * ROI出价算法入口
     * @param adxFactorReqDo
     * @return
     */
    public static AdxFactorDo adIdeaFactorRun(AdxFactorReqDo adxFactorReqDo) {

        // Created before validation so that invalid input returns an empty AdxFactorDo, not null,
        // unlike the recall methods.
        AdxFactorDo ret = new AdxFactorDo();

        if (!adxFactorReqValid(adxFactorReqDo)) { return ret; }

        // 基本变量
        AdxIdeaDo adxIdeaDo = adxFactorReqDo.getAdxIdeaDo();
        Integer bidMode = adxIdeaDo.getBidMode();
        // Already checked non-null by adxFactorReqValid, so it can be passed on to every
        // dimension.
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);

        String appId = adxFactorReqDo.getAppId();
        String appTrade = adxFactorReqDo.getExtAppTrade();

        // Level stats are keyed 0, 1 and 2, read below as adBase, explore and control. A missing
        // key falls back to empty stats.
        Map<Integer, AdxStatsDo> adxLevelStatsDo = adxFactorReqDo.getAdxLevelStatsDo();

        // The previous run's state. When it is absent, every dimension starts from a fresh
        // AdxFactorBaseDo.
        AdxFactorDo factorDo = Optional.ofNullable(adxFactorReqDo.getAdxFactorDo()).orElse(new AdxFactorDo());
        AdxStatsDo resoStatsDo = adxFactorReqDo.getResoStatsDo();

        String print = "adIdeaFactorRun, ideaId=" + adxIdeaDo.getIdeaId() + ", bidMode=" + bidMode + ", target=" + target + ", appTrade=" + appTrade + ", appId=" + appId + ", lastUpdateTime=" + factorDo.getUpdateTime();

        // 计算 AdxFactorBaseDo
        AdxFactorBaseDo adFactorDo = new AdxFactorBaseDo();
        // Each dimension works on a new AdxFactorBaseDo filled by BeanUtils.copy from last run's
        // state. Last run's parent object is still passed separately as lastBaseParams, for the
        // factor fallback.
        BeanUtils.copy(factorDo.getAdFactorBaseDo(), adFactorDo);
        AdxStatsDo adStatsDo = adxFactorReqDo.getAdxStatsDo();
        // The ad dimension is the root of the chain, so it gets no parent params and no previous
        // parent factor.
        AdxFactorBasePrintDo ad = factorRunWithPrint(print, adFactorDo, null, null, adStatsDo, resoStatsDo, bidMode, target, "ad");
        adFactorDo = ad.factorBaseDo;
        print = ad.printStr;

        AdxFactorBaseDo tradeFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getTradeFactorBaseDo(), tradeFactorDo);
        AdxStatsDo tradeStatsDo = adxFactorReqDo.getTradeStatsDo();
        // Trade is chained on ad: baseParams is this run's ad result (for the stat fallback) and
        // lastBaseParams is last run's ad state (for the factor fallback). With no trade,
        // tradeFactorDo keeps last run's copied values untouched.
        if (adxFactorReqDo.getExtAppTrade() != null) {
            AdxFactorBasePrintDo trade = factorRunWithPrint(print, tradeFactorDo, adFactorDo, factorDo.getAdFactorBaseDo(), tradeStatsDo, resoStatsDo, bidMode, target, "trade");
            tradeFactorDo = trade.factorBaseDo;
            print = trade.printStr;
        }

        AdxFactorBaseDo appFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getAppFactorBaseDo(), appFactorDo);
        AdxStatsDo appStatsDo = adxFactorReqDo.getAppStatsDo();
        // App is chained on trade in the same way. If trade was skipped above, app inherits from
        // last run's trade values.
        if (adxFactorReqDo.getAppId() != null ) {
            AdxFactorBasePrintDo app = factorRunWithPrint(print, appFactorDo, tradeFactorDo, factorDo.getTradeFactorBaseDo(), appStatsDo, resoStatsDo, bidMode, target, "app");
            appFactorDo = app.factorBaseDo;
            print = app.printStr;
        }

        AdxFactorBaseDo adBaseLevelFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getAdBaseLevelFactorDo(), adBaseLevelFactorDo);
        AdxStatsDo adBaseLevelStatsDo = Optional.ofNullable(adxLevelStatsDo.get(0)).orElse(new AdxStatsDo());
        // adBase is computed on its own, with no parent, from level-0 stats.
        AdxFactorBasePrintDo adBaseLevel = factorRunWithPrint(print, adBaseLevelFactorDo, null, null, adBaseLevelStatsDo, resoStatsDo, bidMode, target, "adBase");
        adBaseLevelFactorDo = adBaseLevel.factorBaseDo;
        print = adBaseLevel.printStr;

        // 计算 ExpAdFactorBaseDo
        AdxFactorBaseDo adExpLevelFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getAdExpLevelFactorDo(), adExpLevelFactorDo);

        AdxFactorBaseDo adConLevelFactorDo = new AdxFactorBaseDo();
        BeanUtils.copy(factorDo.getAdConLevelFactorDo(), adConLevelFactorDo);

        // Level 1 feeds the explore dimension and level 2 the control dimension.
        AdxStatsDo adExpStatsDo = Optional.ofNullable(adxLevelStatsDo.get(1)).orElse(new AdxStatsDo());
        AdxStatsDo adConStatsDo = Optional.ofNullable(adxLevelStatsDo.get(2)).orElse(new AdxStatsDo());
        // Control is updated first and explore is then steered relative to it. Both updated
        // objects come back in the single print result.
        AdxFactorBasePrintDo adExplore = exploreFactorRunWithPrint(print, adExpLevelFactorDo, adConLevelFactorDo, adExpStatsDo, adConStatsDo, resoStatsDo, bidMode, target);
        adExpLevelFactorDo = adExplore.expFactorBaseDo;
        adConLevelFactorDo = adExplore.factorBaseDo;
        print = adExplore.printStr;

        // 计算 ColdStartFactorDo
        ColdStartFactorDo coldStartFactor = factorDo.getColdStartFactorDo();
        // Cold-start runs only when the idea is flagged cold-start and coldStartFee exceeds 1.
        // Otherwise the previous ColdStartFactorDo is returned unchanged.
        if ((adxIdeaDo.getIsColdStart() != null && adxIdeaDo.getIsColdStart()) && (adxIdeaDo.getColdStartFee() != null && adxIdeaDo.getColdStartFee() > 1)) {
            print += "; ColdStartFactorRun: isColdStart=" + adxIdeaDo.getIsColdStart() +", coldStartFee=" + adxIdeaDo.getColdStartFee() + ", {lastParams: isExplore=" + coldStartFactor.isExplore() + ", factor=" + coldStartFactor.getFactor() + "}";
            // Updates coldStartFactor in place. The trace line after it must follow this call,
            // because it reads the new values.
            adColdStartFactorRun(coldStartFactor, adxIdeaDo, adxFactorReqDo.getColdStatsDo());
            print += "; coldStatsDo=" + JSON.toJSONString(adxFactorReqDo.getColdStatsDo()) + "; {newParams: isExplore=" + coldStartFactor.isExplore() + ", factor=" + coldStartFactor.getFactor() + "}";
        }

        // 用户评分默认值
        Map<Long, Double> userScoreDefaultMap = new HashMap<>();
        // A fixed table keyed by id, rebuilt on every call and returned as is. No code in this
        // class reads it.
        userScoreDefaultMap.put(124L, 1.0d);
        userScoreDefaultMap.put(129L, 0.134563d);
        userScoreDefaultMap.put(152L, 1.0d);
        userScoreDefaultMap.put(171L, 1.0d);
        userScoreDefaultMap.put(183L, 0.283637d);
        userScoreDefaultMap.put(184L, 1.0d);

        // 构造return
        adFactorDo.setAdxIdeaDo(adxIdeaDo);
        ret.setAdFactorBaseDo(adFactorDo);
        ret.setTradeFactorBaseDo(tradeFactorDo);
        ret.setAppFactorBaseDo(appFactorDo);
        ret.setColdStartFactorDo(coldStartFactor);
        // Stamped with the current time in YYYY_MM_DD_HH_MM_SS style. The next run's trace reads
        // it as lastUpdateTime.
        ret.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
        ret.setPrintStr(print);
        ret.setUserScoreDefaultMap(userScoreDefaultMap);
        ret.setAdBaseLevelFactorDo(adBaseLevelFactorDo);
        ret.setAdExpLevelFactorDo(adExpLevelFactorDo);
        ret.setAdConLevelFactorDo(adConLevelFactorDo);

        return ret;
    }

    /**
     * 各维度PID计算出价因子
     * @param print
     * @param params
     * @param baseParams
     * @param lastBaseParams
     * @param statsDo
     * @param resoStatsDo
     * @param bidMode
     * @param target
     * @param dimType
     * @return
     */
    public static AdxFactorBasePrintDo factorRunWithPrint(String print, AdxFactorBaseDo params, AdxFactorBaseDo baseParams, AdxFactorBaseDo lastBaseParams, AdxStatsDo statsDo, AdxStatsDo resoStatsDo, Integer bidMode, Double target, String dimType) {

        // Mutates params and returns it alongside the extended trace. Since Strings are immutable,
        // callers must take printStr from the result, as adIdeaFactorRun does.
        AdxFactorBasePrintDo ret = new AdxFactorBasePrintDo();

        print += "; dim=" + dimType;

        // statsDo and resoStatsDo are dereferenced without checks, so callers must pass non-null
        // stats. Each window is turned into an AdxIndexStatDo relative to bidMode and target.
        AdxIndexStatDo last20MinStat = AdxRcmdBase.getStatusVo(statsDo.getLast20MinStat(), bidMode, target);
        AdxIndexStatDo last1HourStat = AdxRcmdBase.getStatusVo(statsDo.getLast1HourStat(), bidMode, target);
        AdxIndexStatDo last1DayStat = AdxRcmdBase.getStatusVo(statsDo.getLast1DayStat(), bidMode, target);
        print += "; data: {1Day: " + last1DayStat.getString() + "}; {1Hour: " + last1HourStat.getString() + "}; {20Min: " + last20MinStat.getString() + "}";

        // From the reso stats only the 1-day window is used, as the stat fallback inside
        // updateStatIndex.
        AdxIndexStatDo last1DayResoStat = AdxRcmdBase.getStatusVo(resoStatsDo.getLast1DayStat(), bidMode, target);

        // The stat fields are refreshed before the factor logic. The conf flag read next is still
        // last run's value.
        updateStatIndex(params, baseParams, last20MinStat, last1HourStat, last1DayStat, last1DayResoStat);

        print += "; {last: conf=" + params.conf + ", factor=" + params.getFactor() + "}";

        // If this dimension was not confident last run, it restarts from its parent's previous
        // factor. Example: trade unconfident and ad's last factor 1.3, so trade starts from 1.3.
        if (!params.conf && lastBaseParams != null) {
            params.setFactor(lastBaseParams.getFactor());
        }
        Double factor = params.getFactor();

        // The PID path needs confident 1-day data and at least 10 exposures in the last 20
        // minutes. Anything else takes the decay path at the end.
        if (AdxRcmdBase.isConfident(last1DayStat) && AdxIndexStatDo.getExpCnt(last20MinStat) >= 10) {
            double biasTarget = 0.001d;
            double priceIndex = last1DayStat.getAvgfactor();
            PidController pidController = new PidController();
            // The control signal combines the three window biases against a target bias of 0.001,
            // seeded with the current factor and a 0.5 argument.
            double signal = pidController.update2(biasTarget, last20MinStat.bias, last1HourStat.bias, last1DayStat.bias, factor, 0.5d);
            // This smoothing pulls the factor 1% toward 1 before the signal is added. With a zero
            // signal, 1.0 stays 1.0, 2.0 becomes 1.99 and 0.5 becomes 0.505.
            factor = 0.01d + 0.99d * factor + signal;

            // 修正：近1天bias偏低，拉升消耗
            if (last1DayStat.bias < -0.03d) {
                // Example: 1-day bias -0.05 with factor 0.8 gives 1.0, while factor 1.4 stays 1.4.
                factor = Math.max(factor, 1.0d);  //强行拉升
            }

            // 修正：近1天bias偏高，拉低消耗
            if (last1DayStat.bias > 0.03d) {
                // The two bias clamps cannot both fire, since bias cannot be below -0.03 and above
                // 0.03 at once.
                factor = Math.min(factor, 1.0d); //强行引导下调
            }

            // 修正：近期成功率低于近1天的10%，拉升出价
            if (Math.max(last1HourStat.sucRate, last20MinStat.sucRate) < last1DayStat.sucRate * 0.1d) {
                // Example: 1-day success rate 0.3, 1-hour 0.02, 20-minute 0.025. The better recent
                // rate, 0.025, is below 0.03, so the factor is floored at 1.0.
                factor = Math.max(factor, 1.0d);
            }

            // Bounds 0.2 and 5.0 are passed to stdwithBoundary, then the result is rounded to 4
            // decimals.
            factor = DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 0.2d, 5.0d), 4);

            // Marking the dimension confident makes the next run skip the parent-factor fallback
            // above.
            params.setConf(true);
            params.setFactor(factor);
            print += "; {new: conf=" + params.conf + ", factor=" + params.getFactor() + "}";

            ret.setFactorBaseDo(params);
            ret.setPrintStr(print);

            return ret;
        }

        // Without enough data the dimension becomes unconfident, so the next run may inherit its
        // parent's factor.
        params.setConf(false);

        // 调整
        factor = factor + (1.0d - factor) * 0.1d;
        params.setFactor(DataUtil.formatDouble(factor, 4));

        print += "; {new: conf=" + params.conf + ", factor=" + params.getFactor() + "}";

        ret.setFactorBaseDo(params);
        ret.setPrintStr(print);

        return ret;
    }

    /**
     * 探索因子计算逻辑
     * @param print
     * @param expParams
     * @param conParams
     * @param expStatsDo
     * @param conStatsDo
     * @param resoStatsDo
     * @param bidMode
     * @param target
     * @return
     */
    public static AdxFactorBasePrintDo exploreFactorRunWithPrint(String print, AdxFactorBaseDo expParams, AdxFactorBaseDo conParams, AdxStatsDo expStatsDo, AdxStatsDo conStatsDo, AdxStatsDo resoStatsDo, Integer bidMode, Double target) {

        AdxFactorBasePrintDo ret = new AdxFactorBasePrintDo();

        // adCon
        AdxFactorBasePrintDo adCon = factorRunWithPrint(print, conParams, null, null, conStatsDo, resoStatsDo, bidMode, target, "adCon");
        // Control goes through the common PID path first, and its factor becomes the reference for
        // explore.
        conParams = adCon.factorBaseDo;
        print = adCon.printStr;

        double conFactor = conParams.getFactor();

        // adExp
        AdxIndexStatDo exp20MinStat = AdxRcmdBase.getStatusVo(expStatsDo.getLast20MinStat(), bidMode, target);
        AdxIndexStatDo exp1HourStat = AdxRcmdBase.getStatusVo(expStatsDo.getLast1HourStat(), bidMode, target);
        AdxIndexStatDo exp1DayStat = AdxRcmdBase.getStatusVo(expStatsDo.getLast1DayStat(), bidMode, target);
        // The explore dimension skips updateStatIndex and the PID step, so its stat fields are
        // left as copied from last run.
        print += "; dim=adExp; data: {1Day: " + exp1DayStat.getString() + "}; {1Hour: " + exp1HourStat.getString() + "}; {20Min: " + exp20MinStat.getString() + "}; {last: conf=" + expParams.conf + ", factor=" + expParams.getFactor() + ", expFlowRate=" + expParams.getExpFlowRate() + "}";

        double expFactor = expParams.getFactor();
        double expFlowRate = expParams.getExpFlowRate();

        // Only control's 20-minute window is compared with explore's windows.
        AdxIndexStatDo con20MinStat = AdxRcmdBase.getStatusVo(conStatsDo.getLast20MinStat(), bidMode, target);

        // When explore spent over 500 in 20 minutes and beat control's eCPM, control moves 10%
        // toward explore's factor but never down. Example: control 1.0, explore 2.0 gives 1.1. Its
        // upper bound here is 3.0, tighter than the 5.0 of the common path.
        if (AdxIndexStatDo.getAdxCost(exp20MinStat) > 500 && exp20MinStat.adEcpm > con20MinStat.adEcpm) {
            conFactor = MathUtil.max(conFactor, conFactor + (expFactor - conFactor) * 0.1d);
            conFactor = DataUtil.formatDouble(MathUtil.stdwithBoundary(conFactor, 0.2, 3.0), 4);
            conParams.setFactor(conFactor);
            print += "; {adCon adjustFactor=" + conFactor + "}";
        }

        double lastExpFactor = expFactor;
        // Explore never starts below control's factor, so the pulls toward control below can only
        // lower it, down to control at most.
        expFactor = MathUtil.max(conFactor, lastExpFactor);

        // Only the first matching rule applies. A low success rate with ROI at least 80% of
        // control's nudges explore up. Otherwise weak ROI pulls it back toward control. Example:
        // control 1.0, explore 1.6, ROI 0.4 gives 1.3.
        if (exp20MinStat.sucExpRate < 0.05d && exp20MinStat.actRoi > con20MinStat.actRoi * 0.8d) {
            expFactor += 0.02d;
        } else if (exp20MinStat.sucExpRate < 0.1d && exp20MinStat.actRoi > con20MinStat.actRoi * 0.8d) {
            expFactor += 0.01d;
        } else if (exp20MinStat.actRoi < 0.5d) {
            expFactor += (conFactor - expFactor) * 0.5d;
        } else if (exp20MinStat.actRoi < 0.8d) {
            expFactor += (conFactor - expFactor) * 0.2d;
        }

        // Explore's lower bound is 0.5, higher than the 0.2 used for the other dimensions.
        expFactor = DataUtil.formatDouble(MathUtil.stdwithBoundary(expFactor, 0.5, 5.0), 4);

        // 调整探索流量比
        if (AdxIndexStatDo.getExpCnt(exp20MinStat) <= 10000L && AdxIndexStatDo.getAdxCost(exp20MinStat) <= 500) {
            expFlowRate += 0.015d;
        } else if (AdxIndexStatDo.getCostLoss(exp20MinStat) > 0) {
            expFlowRate += 0.01d;
        } else {
            expFlowRate -= 0.01d;
        }

        // Bounded to the range 0.01 to 0.1. Example: 0.095 + 0.015 = 0.11 is held at 0.1.
        expFlowRate = DataUtil.formatDouble(MathUtil.stdwithBoundary(expFlowRate, 0.01d, 0.1d), 4);

        print += "; {new: conf=" + true + ", factor=" + expFactor + ", expFlowRate=" + expFlowRate + "}";

        // Explore is always marked confident, whatever its data.
        expParams.setConf(true);
        expParams.setFactor(expFactor);
        expParams.setExpFlowRate(expFlowRate);

        ret.setExpFactorBaseDo(expParams);
        ret.setFactorBaseDo(conParams);
        ret.setPrintStr(print);

        return ret;
    }

    /**
     * 各维度根据状态指标更新
     * @param params
     * @param baseParams
     * @param last20MinStat
     * @param last1HourStat
     * @param last1DayStat
     * @param last1DayResoStat
     */
    public static void updateStatIndex(AdxFactorBaseDo params, AdxFactorBaseDo baseParams, AdxIndexStatDo last20MinStat, AdxIndexStatDo last1HourStat, AdxIndexStatDo last1DayStat, AdxIndexStatDo last1DayResoStat) {

        // A missing parent becomes an empty object, so the field reads below need no null checks.
        baseParams = Optional.ofNullable(baseParams).orElse(new AdxFactorBaseDo());

        // The smoothed path is taken when this dimension or its parent already had trusted data,
        // or when today's 1-day data is confident.
        if (params.dataConf || baseParams.dataConf || last1DayStat.getIsConfident()) {

            // Starts from the parent's smoothed stats, so a child can inherit a parent's
            // estimates.
            Double statCtr = baseParams.getStatCtr();
            Double launchPv = baseParams.getLaunchPv();
            Double arpu = baseParams.getArpu();
            Double cpm = baseParams.getCpm();
            Double statEcpm = baseParams.getStatEcpm();
            Double statClickPv = baseParams.getStatClickPv();
            Double statAdCpc = baseParams.getStatAdCpc();
            // This dimension's own previous values replace the parent's when its own data was
            // already trusted, or when any of the parent's CTR, launch PV or ARPU is empty. Even
            // then, all seven fields are replaced.
            if (params.dataConf || AssertUtil.isAnyEmpty(statCtr, launchPv, arpu)) {
                statCtr = params.getStatCtr();
                launchPv = params.getLaunchPv();
                arpu = params.getArpu();
                cpm = params.getCpm();
                statEcpm = params.getStatEcpm();
                statClickPv = params.getStatClickPv();
                statAdCpc = params.getStatAdCpc();
            }
            // Each helper blends the prior value with the 20-minute, 1-hour and 1-day windows.
            statCtr = AdxRcmdBase.getStatCtr(statCtr, last20MinStat, last1HourStat, last1DayStat);
            launchPv = AdxRcmdBase.getStatPvLaunch(launchPv, last20MinStat, last1HourStat, last1DayStat);
            arpu = AdxRcmdBase.getStatArpu(arpu, last20MinStat, last1HourStat, last1DayStat);
            cpm = AdxRcmdBase.getStatCpm(cpm, last20MinStat, last1HourStat, last1DayStat);
            statEcpm = AdxRcmdBase.getStatEcpm(statEcpm, last20MinStat, last1HourStat, last1DayStat);
            statClickPv = AdxRcmdBase.getStatClickPv(statClickPv, last20MinStat, last1HourStat, last1DayStat);
            statAdCpc = AdxRcmdBase.getStatAdCpc(statAdCpc, last20MinStat, last1HourStat, last1DayStat);

            // Once set, this flag sends the next call holding this object down the smoothed path
            // again.
            params.setDataConf(true);
            params.setStatCtr(statCtr);
            params.setLaunchPv(launchPv);
            params.setArpu(arpu);
            params.setCpm(cpm);
            params.setStatEcpm(statEcpm);
            params.setStatClickPv(statClickPv);
            params.setStatAdCpc(statAdCpc);

            return;
        }

        // With no trusted data anywhere, all seven stats are reset from the reso 1-day window, so
        // earlier estimates are dropped.
        params.setDataConf(false);
        params.setStatCtr(AdxRcmdBase.getStatCtr(last1DayResoStat));
        params.setLaunchPv(AdxRcmdBase.getStatPvLaunch(last1DayResoStat));
        params.setArpu(AdxRcmdBase.getStatArpu(last1DayResoStat));
        params.setCpm(AdxRcmdBase.getStatCpm(last1DayResoStat));
        params.setStatEcpm(AdxRcmdBase.getStatEcpm(last1DayResoStat));
        params.setStatClickPv(AdxRcmdBase.getStatClickPv(last1DayResoStat));
        params.setStatAdCpc(AdxRcmdBase.getStatAdCpc(last1DayResoStat));
    }

    /**
     * 冷启动物料平滑消耗计算
     * @param params
     * @param adxIdeaDo
     * @param coldStatsDo
     */
    public static void adColdStartFactorRun(ColdStartFactorDo params, AdxIdeaDo adxIdeaDo, AdxStatsDo coldStatsDo) {

        // params is read without a null check, so the caller must supply a ColdStartFactorDo.
        double factor = params.getFactor();

        // The caller guarantees coldStartFee > 1 before this runs.
        double targetCost = adxIdeaDo.getColdStartFee();
        // All four counters come from the period equal to LAST_1_DAY.
        Long coldBidCnt = AdxStatsDo.getBidCnt(coldStatsDo, 3);
        Long coldSucCnt = AdxStatsDo.getBidSucCnt(coldStatsDo, 3);
        Long coldAdxCost = AdxStatsDo.getAdxCost(coldStatsDo, 3);
        Long coldAdCost = AdxStatsDo.getAdCost(coldStatsDo, 3);
        // Both ratios are computed with added pseudo-counts, so zero data gives 1.0 instead of
        // dividing by zero. Example: adCost 3000 and adxCost 1000 give ROI (3000+1000)/(1000+1000)
        // = 2.0.
        double roi = DataUtil.division(coldAdCost + 1000, coldAdxCost + 1000, 4);
        double sucRate = DataUtil.division(coldSucCnt + 100, coldBidCnt + 100, 4);
        // Cold start ends when nothing was bid or the fee has been spent. The factor then decays
        // 20% toward 1.0 (2.0 becomes 1.8) and both flags turn off.
        if (coldBidCnt == 0 || coldAdxCost >= targetCost) {
            factor += (1.0d - factor) * 0.2;
            params.setIdeaId(adxIdeaDo.getIdeaId());
            params.setFactor(DataUtil.formatDouble(factor, 4));
            params.setExplore(false);
            params.setIsColdStart(false);
            params.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
            return;
        }

        double p = 0.9;
        PidController pidController = new PidController();
        // The PID setpoint is 90% of the fee, with -0.1 and 0.1 passed as its last two arguments.
        double signal = pidController.update(targetCost * p, coldAdxCost, 0.5, -0.1, 0.1);
        // High ROI or a low win rate each forces the signal to at least 0.01 and then multiplies
        // by 1.5. When both apply they compound: -0.05 becomes 0.015, then 0.0225.
        if (roi > 1.0) {
            signal = Math.max(signal, 0.01) * 1.5;
        }
        if (sucRate < 0.1) {
            signal = Math.max(signal, 0.01) * 1.5;
        }
        // The same 1% pull toward 1 plus the signal as in factorRunWithPrint.
        factor = 0.01d + 0.99d * factor + signal;

        // The lower bound of 1.1 keeps a cold-start factor always above 1 while exploring.
        params.setFactor(DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 1.1, 3.0), 4));
        params.setIdeaId(adxIdeaDo.getIdeaId());
        params.setExplore(true);
        params.setIsColdStart(true);
        params.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));
    }

    /**
     * slot侧流量探索计算
     * @param factorReqDo
     * @return
     */
    public static SlotFactorDo slotFactorRun(SlotFactorReqDo factorReqDo) {

        // Invalid input returns an empty object with no resId or slotId set.
        SlotFactorDo ret = new SlotFactorDo();

        if (!slotFactorReqValid(factorReqDo)) {
            return ret;
        }

        ret.setResId(factorReqDo.getResId());
        ret.setSlotId(factorReqDo.getSlotId());
        ret.setUpdateTime(LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS));

        // A missing previous state becomes a fresh SlotFactorDo, whose isExplore value decides the
        // branch below.
        SlotFactorDo lastFactorDo = Optional.ofNullable(factorReqDo.getSlotFactorDo()).orElse(new SlotFactorDo());

        String print = "slotFactorRun, resId = " + factorReqDo.getResId() + ", slotId = " + factorReqDo.getSlotId() + "; {"
                + "lastParams: isExplore = " + lastFactorDo.isExplore()
                + ", factor = " + lastFactorDo.getFactor()
                + ", flowRatio = " + lastFactorDo.getFlowRatio()
                + ", updateTime = " + lastFactorDo.getUpdateTime()
                + "}";

        // Exploration can only continue, never restart. Once a run returns isExplore false, every
        // later run fed that result returns false too.
        if (!lastFactorDo.isExplore()) {
            ret.setExplore(false);
            print += "; {newParams: isExplore = " + ret.isExplore() + "}";
            ret.setPrintStr(print);
            return ret;
        }

        // Missing stats become empty objects, so the 7-day counters below are taken from those
        // instead.
        AdxStatsDo slotStatsDo = Optional.ofNullable(factorReqDo.getSlotStatsDo()).orElse(new AdxStatsDo());
        Long last7DayExpCnt = AdxStatsDo.getExpCnt(slotStatsDo, LAST_7_DAY);
        Long last7DayAdxCost = AdxStatsDo.getAdxCost(slotStatsDo, LAST_7_DAY);
        Long last7DayAdCost = AdxStatsDo.getAdCost(slotStatsDo, LAST_7_DAY);

        AdxStatsDo exploreStatsDo = Optional.ofNullable(factorReqDo.getSlotExploreStatsDo()).orElse(new AdxStatsDo());
        Long last7DayEExpCnt = AdxStatsDo.getExpCnt(exploreStatsDo, LAST_7_DAY);
        Long last7DayEAdxCost = AdxStatsDo.getAdxCost(exploreStatsDo, LAST_7_DAY);
        Long last7DayEAdCost = AdxStatsDo.getAdCost(exploreStatsDo, LAST_7_DAY);

        print += "; last7Day: expCnt = " + last7DayExpCnt + ", adxCost = " + last7DayAdxCost + ", adCost = " + last7DayAdCost + "; last7Day explore: expCnt = " + last7DayEExpCnt + ", adxCost = " + last7DayEAdxCost + ", adCost = " + last7DayEAdCost;

        // Exploration continues only while both 7-day ADX cost and exposure stay at or below
        // 10000. Exceeding either one ends it.
        Long adxCostLimit = 10000L;
        Long expCntLimit = 10000L;
        if (last7DayAdxCost <= adxCostLimit && last7DayExpCnt <= expCntLimit) {

            // Writes the factor, flowRatio and explore flag into ret. The trace line that follows
            // reads those values back.
            updateSlotFactor(print, ret, lastFactorDo, adxCostLimit, expCntLimit, last7DayAdxCost, last7DayExpCnt, exploreStatsDo);

            print += "; {newParams: isExplore = " + ret.isExplore() + ", factor = " + ret.getFactor() + ", flowRatio = " + ret.getFlowRatio() + "}";
            ret.setPrintStr(print);
            return ret;
        }

        // Reaching the limit turns exploration off, and by the check above it stays off.
        ret.setExplore(false);
        print += "; {newParams: isExplore = " + ret.isExplore() + "}";
        ret.setPrintStr(print);
        return ret;
    }

    /**
     * 计算slot级出价因子和流量探索
     * @param print
     * @param params
     * @param lastParams
     * @param targetCost
     * @param targetExp
     * @param actualCost
     * @param actualExp
     * @param exploreStatsDo
     */
    public static void updateSlotFactor(String print, SlotFactorDo params, SlotFactorDo lastParams, long targetCost, long targetExp,
                                        long actualCost, long actualExp, AdxStatsDo exploreStatsDo) {

        // Both setpoints are placed at 90% of their limits. For the 10000 limits that means 9000.
        double p = 0.9d;

        Long expOCost = AdxStatsDo.getExpCnt(exploreStatsDo, LAST_7_DAY);
        Long expACost = AdxStatsDo.getAdCost(exploreStatsDo, LAST_7_DAY);

        double factor = lastParams.getFactor();

        PidController pidController = new PidController();
        // The same controller computes one signal for cost and one for exposure. Taking their
        // minimum on the next line follows whichever target is closer to being reached.
        double signal1 = pidController.update(targetCost * p, actualCost, 0.2d, -0.05d, 0.05d);
        double signal2 = pidController.update(targetExp * p, actualExp, 0.2d, -0.05d, 0.05d);
        // Bounded to the range 1.05 to 3.0, so an exploring slot always bids above 1.
        factor = 0.01d + 0.99d * factor + Math.min(signal1, signal2);

        params.setFactor(DataUtil.formatDouble(MathUtil.stdwithBoundary(factor, 1.05d, 3.0d), 4));

        double flowRatio = lastParams.getFlowRatio();
        // r is the share of the cost limit already spent. The less spent, the bigger the step: r
        // 0.1 adds 0.06, r 0.3 adds 0.04, r 0.6 adds 0.02, and 0.8 or more adds 0.01.
        double r = DataUtil.division(actualCost, targetCost);
        flowRatio += r < 0.2 ? 0.06 : r < 0.5 ? 0.04 : r < 0.8 ? 0.02 : 0.01;
        // flowRatio only ever grows here until it reaches the 0.4 cap. The range is 0.1 to 0.4.
        params.setFlowRatio(DataUtil.formatDouble(MathUtil.stdwithBoundary(flowRatio, 0.1, 0.4), 4));
        params.setExplore(true);
    }

    /**
     * 校验 recallIdeaRun 召回函数入参
     * @return
     */
    public static boolean recallIdeaReqValid(AdxRecallReqDo recallReqDo) {

        // The checks run in order and stop at the first failure, which is logged and returns
        // false.
        if (recallReqDo == null) {
            logger.warn("recallIdeaRun recallReqDo is null");
            return false;
        }

        if (recallReqDo.getResId() == null) {
            logger.warn("recallIdeaRun resId is null");
            return false;
        }

        // An empty list is rejected just as a null one is.
        if (recallReqDo.getIdeaUnitDos() == null || recallReqDo.getIdeaUnitDos().size() < 1) {
            logger.warn("recallIdeaRun ideaUnitDos is null, resId = {}", recallReqDo.getResId());
            return false;
        }

        return true;
    }

    /**
     * 校验 recallAdIdeaRun 召回函数入参
     * @return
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

        // adIdeaUnitDos is checked before the other lists, so the warnings below can safely read
        // its first element's adIdeaId.
        if (recallReqDo.getAdIdeaUnitDos() == null || recallReqDo.getAdIdeaUnitDos().size() < 1) {
            logger.warn("recallAdIdeaRun adIdeaUnitDos is null, resId = {}", recallReqDo.getResId());
            return false;
        }

        if (recallReqDo.getIdeaUnitDos() == null || recallReqDo.getIdeaUnitDos().size() < 1) {
            logger.warn("recallAdIdeaRun ideaUnitDos is null, resId = {}, adIdeaId = {}", recallReqDo.getResId(), recallReqDo.getAdIdeaUnitDos().get(0).getAdIdeaId());
            return false;
        }

        // Unlike recallIdeaRun, this method also needs the reso list, because each unit's new
        // status and ranking read it.
        if (recallReqDo.getResoIdeaUnitDos() == null || recallReqDo.getResoIdeaUnitDos().size() < 1) {
            logger.warn("recallAdIdeaRun resoIdeaUnitDos is null, resId = {}, adIdeaId = {}", recallReqDo.getResId(), recallReqDo.getAdIdeaUnitDos().get(0).getAdIdeaId());
            return false;
        }

        return true;
    }

    /**
     * 校验 adIdeaFactorRun 出价因子函数入参
     * @param adxFactorReqDo
     * @return
     */
    public static boolean adxFactorReqValid(AdxFactorReqDo adxFactorReqDo) {

        // Only the idea, its id, bidMode and derived target are checked. Stats objects and the
        // level map are not checked here.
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

        // target is derived by AdxIdeaDo.getTarget, so it is checked only after the idea fields it
        // is read from.
        Double target = AdxIdeaDo.getTarget(adxIdeaDo);
        if (target == null) {
            logger.warn("AdxRoiFactor target is null, adxIdeaDo = {}", JSON.toJSONString(adxIdeaDo));
            return false;
        }

        return true;
    }

    /**
     *  校验 slotFactorRun 流量探索函数入参
     * @param factorReqDo 原料
     * @return
     */
    public static boolean slotFactorReqValid(SlotFactorReqDo factorReqDo) {

        // Only resId and slotId are required. The previous factor and the stats objects are
        // optional and defaulted in slotFactorRun.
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
