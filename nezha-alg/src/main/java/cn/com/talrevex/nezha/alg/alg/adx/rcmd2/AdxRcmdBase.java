/*
 * Static helpers for ADX recommendation, in two groups: one reshapes ad-idea and idea-unit lists,
 * the other turns AdxIndexStatDo traffic counters into smoothed rates. The list group intersects
 * lists, samples them, groups units by idea id or ratio type, builds index-aligned weights and
 * splits a recall quota between new and old queues. getStatusVo is the main stat path: it copies
 * counters onto the record, derives ROI, CPC, actual value, success rates and eCPM with additive
 * smoothing, then calls getBias, which reads the confidence flag just set. Each getStat* family
 * has three forms: a raw rate gated by a minimum count, that rate blended with a caller's base,
 * and a 1min/1hour/1day weighted merge blended with a base. Several list helpers write into the
 * objects they receive instead of copying them.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.AdIdeaDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2.IdeaUnitDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * adx推荐基础类
 *
 */
public class AdxRcmdBase {

    /**
     * Used only by the two aggregate methods, to warn about idea units they skip.
     */
    private static final Logger logger = LoggerFactory.getLogger(AdxRcmdBase.class);

    /**
     * list 取交集, 这里的交集需要比较ideaId和ideaUnitId都相同,如果ideaId相同但是ideaUnitId不相同,则对结果没有贡献
     *
     * @param list1
     * @param list2
     * @return
     */
    public static List<AdIdeaDo> getIntersection(List<AdIdeaDo> list1, List<AdIdeaDo> list2) {
        // A null or empty side means no intersection, and callers get null rather than an empty
        // list.
        if (AssertUtil.isAnyEmpty(list1, list2)) {
            return null;
        }
        // Keeps list1's elements in their order. For each a, anyMatch stops at the first b with
        // the same ideaId whose units overlap, and that b's data is what gets written into a.
        List<AdIdeaDo> ret = list1.stream().filter(a -> list2.stream().anyMatch(b -> {
            if (!Objects.equals(a.getIdeaId(), b.getIdeaId())) {
                return false;
            }
            //获取同一个ideaId下的交集
            List<IdeaUnitDo> collect = a.getIdeaUnitDos().stream().filter(c -> b.getIdeaUnitDos().stream().anyMatch(d -> {
                if (!Objects.equals(c.getIdeaUnitId(), d.getIdeaUnitId())) {
                    return false;
                }
                c.setAdEcpm(d.getAdEcpm());
                c.setIsNew(d.getIsNew());
                c.setLt1DAdCost(d.getLt1DAdCost());
                c.setLt1DExp(d.getLt1DExp());
                c.setRatioType(d.getRatioType());
                return true;
            }))
                    .collect(Collectors.toList());
            //如果同一个ideaId下没有找到交集,则这个ideaId对结果没有贡献
            if (CollectionUtils.isEmpty(collect)) {
                return false;
            }
            // Writes into a itself, so the AdIdeaDo inside list1 loses its non-matching units even
            // though a new list is returned.
            a.setIdeaUnitDos(collect);
            return true;
        })).collect(Collectors.toList());
        return ret;
    }

    /**
     * 从list里随机抽取limitSize大小的子集
     *
     * @param ideaUnitList
     * @param limitSize
     * @param coldStartMap 广告冷启动标记
     * @return
     */
    public static List<AdIdeaDo> getRandomList(List<IdeaUnitDo> ideaUnitList, Integer limitSize, Map<Long, Boolean> coldStartMap) {
        List<IdeaUnitDo> candidateList;
        // When the list fits, every unit is kept unshuffled: with 5 units and limit 8, all 5 are
        // used.
        if (ideaUnitList.size() <= limitSize) {
            candidateList = ideaUnitList;
        } else {
            // Shuffles the caller's list in place, and candidateList is a subList view of it, so
            // later structural changes to ideaUnitList affect it. With 20 units and limit 8, 8
            // random units remain.
            Collections.shuffle(ideaUnitList);
            candidateList = ideaUnitList.subList(0, limitSize);
        }
        // Grouping by idea id means the result can hold fewer entries than limitSize: 8 units
        // spread over 3 ideas give 3 AdIdeaDo.
        List<AdIdeaDo> candidates = getCovertList(candidateList);
        // coldStartMap must be non-null. An idea missing from it gets a null cold-start flag,
        // because Map.get returns null.
        candidates.forEach(s -> s.setIsColdStart(coldStartMap.get(s.getIdeaId())));
        return candidates;
    }

    /**
     * 转为list<AdIdea>结构, 按ideaId聚合ideaUnit
     *
     * @param ideaUnitList
     */
    public static List<AdIdeaDo> getCovertList(List<IdeaUnitDo> ideaUnitList) {
        // First wraps every unit in its own single-unit AdIdeaDo, then merges those wrappers by
        // idea id in the second pass.
        List<AdIdeaDo> adIdeaDoList = new ArrayList<>();
        ideaUnitList.stream().forEach((ido) -> {
            AdIdeaDo tmpAdIdeaDo = new AdIdeaDo();
            tmpAdIdeaDo.setIdeaId(ido.getAdIdeaId());
            List<IdeaUnitDo> tmpIdeaUnitDos = new ArrayList<>();
            tmpIdeaUnitDos.add(ido);
            tmpAdIdeaDo.setIdeaUnitDos(tmpIdeaUnitDos);
            adIdeaDoList.add(tmpAdIdeaDo);
        });

        Map<Long, AdIdeaDo> adIdeaMap = new HashMap<>();
        // The first wrapper seen for an id is kept, and later wrappers' units are appended to its
        // mutable list, so units keep input order within an idea. For example, units
        // (A,u1),(B,u2),(A,u3) become A:[u1,u3] and B:[u2].
        adIdeaDoList.stream().forEach(ado -> {
            AdIdeaDo tmp = adIdeaMap.get(ado.getIdeaId());
            if (tmp == null) {
                adIdeaMap.put(ado.getIdeaId(), ado);
            } else {
                tmp.getIdeaUnitDos().addAll(ado.getIdeaUnitDos());
            }
        });

        // The order of ideas follows HashMap iteration, not input order.
        List<AdIdeaDo> ret = new ArrayList<AdIdeaDo>(adIdeaMap.values());
        return ret;
    }

    /**
     * 根据ratioType聚合为map结构
     *
     * @param ideaUnitDos
     * @return
     */
    public static Map<Integer, List<IdeaUnitDo>> aggregateByRatioType(List<IdeaUnitDo> ideaUnitDos) {
        // Groups units as ratioType → list, keeping input order inside each list. A unit with a
        // null ratioType is logged and dropped, so the map can hold fewer units than the input.
        Map<Integer, List<IdeaUnitDo>> ideaUnitMap = new HashMap<>();
        ideaUnitDos.stream().forEach(ado -> {
            Integer ratioType = ado.getRatioType();
            if (ratioType == null) {
                logger.warn("ratioType is null, adIdeaId is {}, ideaUnitId is {}", ado.getAdIdeaId(), ado.getIdeaUnitId());
                return;
            }
            List<IdeaUnitDo> subList = ideaUnitMap.get(ratioType);
            if (subList == null) {
                List<IdeaUnitDo> tmp = new ArrayList<>();
                tmp.add(ado);
                ideaUnitMap.put(ratioType, tmp);
            } else {
                subList.add(ado);
            }
        });
        return ideaUnitMap;
    }

    /**
     * 先根据adIdeaId聚合再根据ratioType聚合为map结构
     * @return
     */
    public static Map<Long, Map<Integer, List<IdeaUnitDo>>> aggregateByAdRatioType(List<IdeaUnitDo> ideaUnitDos) {
        // Two-level grouping: adIdeaId → ratioType → units. A unit missing either key is logged
        // and left out. For example, (A,1,u1),(A,2,u2),(A,1,u3) gives {A:{1:[u1,u3], 2:[u2]}}.
        Map<Long, Map<Integer, List<IdeaUnitDo>>> retMap = new HashMap<>();
        ideaUnitDos.stream().forEach(ado -> {

            // 校验 adIdeaId
            Long adIdeaId = ado.getAdIdeaId();
            if (adIdeaId == null) {
                logger.warn("adIdeaId is null, ideaUnitId is {}", ado.getIdeaUnitId());
                return;
            }

            // 校验 ratioType
            Integer ratioType = ado.getRatioType();
            if (ratioType == null) {
                logger.warn("ratioType is null, adIdeaId is {}, ideaUnitId is {}", ado.getAdIdeaId(), ado.getIdeaUnitId());
                return;
            }

            // A new idea id creates both map levels at once. A known id reuses its inner map and
            // creates a list only for a ratioType not yet seen.
            Map<Integer, List<IdeaUnitDo>> ratioTypeMap = retMap.get(adIdeaId);
            if (ratioTypeMap == null) {
                Map<Integer, List<IdeaUnitDo>> tmpRatioTypeMap = new HashMap<>();
                List<IdeaUnitDo> tmp = new ArrayList<>();
                tmp.add(ado);
                tmpRatioTypeMap.put(ratioType, tmp);
                retMap.put(adIdeaId, tmpRatioTypeMap);
            } else {
                List<IdeaUnitDo> subList = ratioTypeMap.get(ratioType);
                if (subList == null) {
                    List<IdeaUnitDo> tmp = new ArrayList<>();
                    tmp.add(ado);
                    ratioTypeMap.put(ratioType, tmp);
                } else {
                    subList.add(ado);
                }
                retMap.put(adIdeaId, ratioTypeMap);
            }
        });
        return retMap;
    }


    /**
     * 一个ideaId下可能会对应多个ideaUnit单元
     *
     * @param ideaId
     * @param adIdeaDos
     * @return
     */
    public static List<IdeaUnitDo> getIdeaUnitList(Long ideaId, List<AdIdeaDo> adIdeaDos) {
        // A null or empty id or list gives null, the same result as when no idea matches.
        if (AssertUtil.isAnyEmpty(ideaId, adIdeaDos) || adIdeaDos.size() < 1) {
            return null;
        }
        List<IdeaUnitDo> ret = null;
        // Linear scan in which the first AdIdeaDo with an equal ideaId wins, so later duplicates
        // are ignored. The returned list is that object's own list, so changes to it show up in
        // adIdeaDos.
        for (int i = 0; i < adIdeaDos.size(); i++) {
            AdIdeaDo adIdeaDo = adIdeaDos.get(i);
            Long tmp = adIdeaDo.getIdeaId();
            if (tmp != null && tmp.equals(ideaId)) {
                ret = adIdeaDo.getIdeaUnitDos();
                break;
            }
        }
        return ret;
    }


    /**
     * list 取交集, 这里的交集只比较ideaUnitId是否相同
     *
     * @param list1 这个list一般是主list
     * @param list2 这个list的元素在list1中可能存在的
     * @return
     */
    public static List<IdeaUnitDo> getInterList(List<IdeaUnitDo> list1, List<IdeaUnitDo> list2) {
        // Follows the same null-on-empty convention as getIntersection.
        if (AssertUtil.isAnyEmpty(list1, list2) || list1.size() < 1 || list2.size() < 1) {
            return null;
        }

        // Unlike getIntersection, idea ids are ignored and only unit ids are compared. The kept
        // units are the same objects from list1, in its order, updated with the new flag, ecpm and
        // 7-day exposure of the first matching element of list2.
        List<IdeaUnitDo> ret = list1.stream().filter(a -> list2.stream().anyMatch(b -> {
            if (!Objects.equals(a.getIdeaUnitId(), b.getIdeaUnitId())) {
                return false;
            }
            //同步是否新广告、ecpm和7日曝光
            a.setIsNew(b.getIsNew());
            a.setAdEcpm(b.getAdEcpm());
            a.setLt7DExp(b.getLt7DExp());
            return true;
        })).collect(Collectors.toList());
        return ret;
    }

    /**
     * Pairs the i-th unit with the i-th weight. weightList must be at least as long as
     * ideaUnitList, or the loop throws ArrayIndexOutOfBoundsException; extra weights are ignored.
     * Units that are equal as map keys keep only the later weight.
     */
    public static Map<IdeaUnitDo, Double> getWeightMap(List<IdeaUnitDo> ideaUnitList, double[] weightList) {
        Map<IdeaUnitDo, Double> ret = new HashMap<>();
        for (int i = 0; i < ideaUnitList.size(); i++) {
            double weight = weightList[i];
            ret.put(ideaUnitList.get(i), weight);
        }
        return ret;
    }

    /**
     * 从给定限制总长度,召回新/老队列应该召回的个数
     *
     * @param newList
     * @param oldList
     * @param limitSize
     * @param coldRate
     * @param type
     * @return
     */
    public static long getRecallSize(List<IdeaUnitDo> newList, List<IdeaUnitDo> oldList, int limitSize, double coldRate, String type) {
        // Splits limitSize into a cold share, limitSize * coldRate converted by
        // DataUtil.double2Long, and gives the remainder to the best queue.
        long coldSize = DataUtil.double2Long(limitSize * coldRate);
        long bestSize = limitSize - coldSize;

        // When a queue cannot fill its share, its unused slots go to the other queue; when both
        // are short, each gets its own size and the total falls below limitSize. With limit 10,
        // cold 3 and best 7: 2 new and 20 old give cold 2, best 8; 9 new and 4 old give best 4,
        // cold 6.
        if (newList.size() <= coldSize && oldList.size() <= bestSize) {
            coldSize = newList.size();
            bestSize = oldList.size();
        } else if (newList.size() <= coldSize) {
            coldSize = newList.size();
            bestSize = limitSize - coldSize;
        } else if (oldList.size() <= bestSize) {
            bestSize = oldList.size();
            coldSize = limitSize - bestSize;
        }

        long ret = 0;
        // type picks which count is returned and must be exactly "COLD" or "BEST", case-sensitive.
        // Any other value, null included, gives 0.
        if ("COLD".equals(type)) {
            return coldSize;
        } else if ("BEST".equals(type)) {
            return bestSize;
        }
        return ret;
    }

    /**
     * 对于可靠stat资源的处理
     *
     * @param adxStatBaseDo
     * @return
     */
    public static AdxIndexStatDo getStatusVo(AdxIndexStatDo adxStatBaseDo, Integer bidMode, Double target) {

        //赋值默认构造
        AdxIndexStatDo ret = Optional.ofNullable(adxStatBaseDo).orElse(new AdxIndexStatDo());

        // When the argument is non-null, ret is that same object, so the input record is filled in
        // and returned; a fresh AdxIndexStatDo is used only for null. The record counts as
        // confident on cost > 1000 or clicks > 100.
        Boolean isConfident = isConfident(adxStatBaseDo);

        Long bidCnt = AdxIndexStatDo.getBidCnt(adxStatBaseDo);
        Long sucCnt = AdxIndexStatDo.getBidSucCnt(adxStatBaseDo);
        Long expCnt = AdxIndexStatDo.getExpCnt(adxStatBaseDo);
        Long clickCnt = AdxIndexStatDo.getClickCnt(adxStatBaseDo);
        Long launchCnt = AdxIndexStatDo.getLaunchCnt(adxStatBaseDo);
        Long adClickCnt = AdxIndexStatDo.getAdClickCnt(adxStatBaseDo);

        Long adxCost = AdxIndexStatDo.getAdxCost(adxStatBaseDo);
        Long adCost = AdxIndexStatDo.getAdCost(adxStatBaseDo);
        Long adTargetFee = AdxIndexStatDo.getTargetFee(adxStatBaseDo);
        Long adCost2 = AdxIndexStatDo.getAdCost2(adxStatBaseDo);
        Long adCost3 = AdxIndexStatDo.getAdCost3(adxStatBaseDo);

        // The confidence flag and adxCost must be on ret before getBias runs, because getBias
        // reads ret.getIsConfident() and checks ret's adxCost through isCostConfident.
        ret.setIsConfident(isConfident);
        ret.setBid(bidCnt);
        ret.setBidSuc(sucCnt);
        ret.setExp(expCnt);
        ret.setClick(clickCnt);
        ret.setAdvertLaunch(launchCnt);
        ret.setAdvertClick(adClickCnt);

        ret.setAdxCost(adxCost);
        ret.setAdCost(adCost);
        ret.setAdTargetFee(adTargetFee);
        ret.setAdCost2(adCost2);
        ret.setAdCost3(adCost3);

        double avgFactor = getAvgFactor(adxStatBaseDo);
        // Additive smoothing adds 100 to both sides, so a resource with no data has ROI 1. For
        // example, adCost2 900 and adxCost 400 give 1000/500 = 2.0.
        double actRoi = DataUtil.division(adCost2 + 100, adxCost + 100, 4);
        // Adds 100 to cost and 1 to clicks, so no cost and no clicks give a CPC of 100.
        double actCpc = DataUtil.division(adxCost + 100, clickCnt + 1, 4);
        //bidMode为2时按点击计算实际成本,否则按adCost3计算
        double actValue = (bidMode == 2)
                ? DataUtil.division(adxCost + 10 * target, clickCnt + 10, 4)
                : DataUtil.division(adxCost + 1000 * target, adCost3 + 1000, 4);

        // actValue is pulled toward target. With no data, bidMode 2 gives 10*target/10 and other
        // modes give 1000*target/1000, both equal to target, so bias starts at 0. For example,
        // target 2, adxCost 100 and 40 clicks give (100+20)/50 = 2.4.
        double bias = getBias(ret, target, bidMode, actValue, 0.0);
        // Success and exposure rates share the bid count plus 100 as denominator: 50 wins out of
        // 100 bids gives 0.25.
        double sucRate = DataUtil.division(sucCnt, bidCnt + 100, 4);
        double sucExpRate = DataUtil.division(expCnt, bidCnt + 100, 4);
        // eCPM per thousand exposures with 10 added to exposures: adCost 20 over 90 exposures
        // gives 20000/100 = 200.
        double adEcpm = DataUtil.division(adCost * 1000, expCnt + 10, 4);

        ret.setAvgfactor(avgFactor);
        ret.setBias(bias);
        ret.setActRoi(actRoi);
        ret.setActCpc(actCpc);
        ret.setActValue(actValue);
        ret.setSucRate(sucRate);
        ret.setSucExpRate(sucExpRate);
        ret.setAdEcpm(adEcpm);
        return ret;
    }

    /**
     * 可靠广告算偏差率的过程，需要根据总花费来判断
     *
     * @param statDo
     * @param target
     * @param bidMode
     * @param actValue
     * @param defaultValue
     * @return
     */
    public static double getBias(AdxIndexStatDo statDo, Double target, Integer bidMode, double actValue, Double defaultValue) {
        double ret = defaultValue;
        // Bias is computed only when all four arguments pass AssertUtil.isAllNotEmpty; otherwise
        // defaultValue comes back unchanged.
        if (AssertUtil.isAllNotEmpty(statDo, target, bidMode, actValue)) {
            // Relative deviation from target: actValue 2.4 with target 2 gives (2.4-2)/2 = 0.2.
            ret = DataUtil.division(actValue - target, target, 4);
            // statDo must carry a non-null isConfident flag, because it is unboxed here;
            // getStatusVo sets it first. The bounds passed to MathUtil.stdwithBoundary narrow as
            // evidence shrinks: ±0.5 when marked confident, ±0.2 when not but cost exceeds 1000,
            // ±0.1 otherwise.
            if (statDo.getIsConfident()) {
                ret = MathUtil.stdwithBoundary(ret, -0.5, 0.5);
            } else {
                if (isCostConfident(statDo)) {
                    ret = MathUtil.stdwithBoundary(ret, -0.2, 0.2);
                } else {
                    ret = MathUtil.stdwithBoundary(ret, -0.1, 0.1);
                }
            }
        }
        return ret;
    }


    /**
     * @param adxIndexStatDo 花费 > 1000分
     * @return
     */
    public static boolean isCostConfident(AdxIndexStatDo adxIndexStatDo) {
        boolean ret = false;
        // The threshold is strict, so exactly 1000 is not enough; a null record gives false.
        if (adxIndexStatDo != null && AdxIndexStatDo.getAdxCost(adxIndexStatDo) > 1000) {
            ret = true;
        }
        return ret;
    }

    /**
     * 曝光数大于500
     *
     * @param adxIndexStatDo
     * @return
     */
    public static boolean isExpConfident(AdxIndexStatDo adxIndexStatDo) {
        boolean ret = false;
        // Strictly more than 500 exposures is required; a null record gives false.
        if (adxIndexStatDo != null && AdxIndexStatDo.getExpCnt(adxIndexStatDo) > 500) {
            ret = true;
        }
        return ret;
    }

    /**
     * @param adxIndexStatDo 点击数大于100
     * @return
     */
    public static boolean isClickConfident(AdxIndexStatDo adxIndexStatDo) {
        boolean ret = false;
        // Strictly more than 100 clicks is required; a null record gives false.
        if (adxIndexStatDo != null && AdxIndexStatDo.getClickCnt(adxIndexStatDo) > 100) {
            ret = true;
        }
        return ret;
    }

    /**
     * 判断该资源是否Confident,点击数大于100或花费大于1000分即为Confident
     *
     * @param adxIndexStatDo
     * @return
     */
    public static boolean isConfident(AdxIndexStatDo adxIndexStatDo) {
        boolean ret = false;
        // Exposure count plays no part here: clicks or cost alone is enough.
        if (isCostConfident(adxIndexStatDo) || isClickConfident(adxIndexStatDo)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 获取对应atom的真实点击率
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatCtr(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // Raw CTR is computed only when exposures exceed 200; below that it returns null, so the
        // blended overload depends on its base.
        if (adxIndexStatDo != null && AdxIndexStatDo.getExpCnt(adxIndexStatDo) > 200) {
            ret = DataUtil.division(AdxIndexStatDo.getClickCnt(adxIndexStatDo), AdxIndexStatDo.getExpCnt(adxIndexStatDo), 5);
        }
        return ret;
    }


    /**
     * 获取对应atom的真实点击率
     *
     * @param adxIndexStatDo
     * @param baseValue      历史点击率,当没有stat量的时候，使用
     * @return
     */
    public static Double getStatCtr(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        // The raw value passed to MathUtil.mean with weight 0.5 is null whenever the exposure gate
        // failed.
        Double ret = getStatCtr(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }


    /**
     * 获最近1min,1hour,1day计算动态点击率
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatCtr(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {

        // Fixed recency weights of 0.5, 0.3 and 0.2 for the minute, hour and day windows sum to 1.
        // The +1 in the denominator keeps the rate defined when every window is empty. For
        // example, exposures 100/1000/10000 with clicks 2/30/200 merge to 50/2350, giving about
        // 0.02127.
        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        double mergeExpCnt = r1 * AdxIndexStatDo.getExpCnt(minStat) + r2 * AdxIndexStatDo.getExpCnt(hourStat) + r3 * AdxIndexStatDo.getExpCnt(dayStat);
        double mergeClickCnt = r1 * AdxIndexStatDo.getClickCnt(minStat) + r2 * AdxIndexStatDo.getClickCnt(hourStat) + r3 * AdxIndexStatDo.getClickCnt(dayStat);
        Double stat = DataUtil.division(mergeClickCnt, mergeExpCnt + 1, 5);
        // The merged rate is combined with base through MathUtil.mean with weight 0.7, then
        // formatted to five digits.
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }

    /**
     * 获取对应atom的真实点击转化率
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatPvLaunch(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // Launch rate per click is computed only past 100 clicks; otherwise it returns null.
        if (adxIndexStatDo != null && AdxIndexStatDo.getClickCnt(adxIndexStatDo) > 100) {
            ret = DataUtil.division(AdxIndexStatDo.getLaunchCnt(adxIndexStatDo), AdxIndexStatDo.getClickCnt(adxIndexStatDo), 5);
        }
        return ret;
    }


    /**
     * 获取对应atom的真实点击转化率
     *
     * @param adxIndexStatDo
     * @param baseValue      历史点击转化率,当没有stat量的时候，使用
     * @return
     */
    public static Double getStatPvLaunch(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        Double ret = getStatPvLaunch(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }

    /**
     * 获最近1min,1hour,1day计算动态点击转化率
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatPvLaunch(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {
        // Same recency merge as for CTR, with launches over clicks plus 1.
        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        double mergeClickCnt = r1 * AdxIndexStatDo.getClickCnt(minStat) + r2 * AdxIndexStatDo.getClickCnt(hourStat) + r3 * AdxIndexStatDo.getClickCnt(dayStat);
        double mergeLaunchCnt = r1 * AdxIndexStatDo.getLaunchCnt(minStat) + r2 * AdxIndexStatDo.getLaunchCnt(hourStat) + r3 * AdxIndexStatDo.getLaunchCnt(dayStat);

        Double stat = DataUtil.division(mergeLaunchCnt, mergeClickCnt + 1, 5);
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }


    /**
     * 获取对应atom的真实arpu(广告消费/发券数)
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatArpu(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // ARPU is ad cost per launch and is computed only past 50 launches.
        if (adxIndexStatDo != null && AdxIndexStatDo.getLaunchCnt(adxIndexStatDo) > 50) {
            ret = DataUtil.division(AdxIndexStatDo.getAdCost(adxIndexStatDo), AdxIndexStatDo.getLaunchCnt(adxIndexStatDo), 5);
        }
        return ret;
    }


    /**
     * 获取对应atom的真实arpu(广告消费/发券数)
     *
     * @param adxIndexStatDo
     * @param baseValue
     * @return
     */
    public static Double getStatArpu(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        Double ret = getStatArpu(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }


    /**
     * 获最近1min,1hour,1day计算动态用户arpu
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatArpu(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {
        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        // Merges launches and ad cost with the same 0.5/0.3/0.2 weights; cost is divided by merged
        // launches plus 1.
        double mergeLaunchCnt = r1 * AdxIndexStatDo.getLaunchCnt(minStat) + r2 * AdxIndexStatDo.getLaunchCnt(hourStat) + r3 * AdxIndexStatDo.getLaunchCnt(dayStat);
        double mergeAdCost = r1 * AdxIndexStatDo.getAdCost(minStat) + r2 * AdxIndexStatDo.getAdCost(hourStat) + r3 * AdxIndexStatDo.getAdCost(dayStat);

        Double stat = DataUtil.division(mergeAdCost, mergeLaunchCnt + 1, 5);
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }

    /**
     * 获取对应atom的真实ecpm
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatEcpm(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // eCPM scales ad cost by 1000 per exposure and needs more than 500 exposures.
        if (adxIndexStatDo != null && AdxIndexStatDo.getExpCnt(adxIndexStatDo) > 500) {
            ret = DataUtil.division(AdxIndexStatDo.getAdCost(adxIndexStatDo) * 1000, AdxIndexStatDo.getExpCnt(adxIndexStatDo), 5);
        }
        return ret;
    }


    /**
     * 获取对应atom的真实ecpm
     *
     * @param adxIndexStatDo
     * @param baseValue      历史ecpm等, 当没有stat量的时候，使用
     * @return
     */
    public static Double getStatEcpm(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        Double ret = getStatEcpm(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }

    /**
     * 获最近1min,1hour,1day计算动态用户ecpm
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatEcpm(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {
        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        // Merged ad cost times 1000 over merged exposures plus 1, then blended with base at weight
        // 0.7.
        double mergeExpCnt = r1 * AdxIndexStatDo.getExpCnt(minStat) + r2 * AdxIndexStatDo.getExpCnt(hourStat) + r3 * AdxIndexStatDo.getExpCnt(dayStat);
        double mergeAdCost = r1 * AdxIndexStatDo.getAdCost(minStat) + r2 * AdxIndexStatDo.getAdCost(hourStat) + r3 * AdxIndexStatDo.getAdCost(dayStat);

        Double stat = DataUtil.division(mergeAdCost * 1000, mergeExpCnt + 1, 5);
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }


    /**
     * 获取对应atom的真实cpm, adx花费作成本的cpm
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatCpm(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // Uses the ADX cost, not the ad cost, per thousand exposures, under the same gate of more
        // than 500 exposures.
        if (adxIndexStatDo != null && AdxIndexStatDo.getExpCnt(adxIndexStatDo) > 500) {
            ret = DataUtil.division(AdxIndexStatDo.getAdxCost(adxIndexStatDo) * 1000, AdxIndexStatDo.getExpCnt(adxIndexStatDo), 5);
        }
        return ret;
    }

    /**
     * 获取对应atom的真实cpm, adx花费作成本的cpm
     *
     * @param adxIndexStatDo
     * @param baseValue      历史cpm等, 当没有stat量的时候，使用
     * @return
     */
    public static Double getStatCpm(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        Double ret = getStatCpm(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }

    /**
     * 获最近1min,1hour,1day计算动态cpm
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatCpm(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {
        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        // Merged ADX cost times 1000 over merged exposures plus 1.
        double mergeExpCnt = r1 * AdxIndexStatDo.getExpCnt(minStat) + r2 * AdxIndexStatDo.getExpCnt(hourStat) + r3 * AdxIndexStatDo.getExpCnt(dayStat);
        double mergeAdxCost = r1 * AdxIndexStatDo.getAdxCost(minStat) + r2 * AdxIndexStatDo.getAdxCost(hourStat) + r3 * AdxIndexStatDo.getAdxCost(dayStat);

        Double stat = DataUtil.division(mergeAdxCost * 1000, mergeExpCnt + 1, 5);
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }

    /**
     * 获取对应atom的真实广告点击/点击比率
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatClickPv(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // Ad clicks per click, computed only past 100 clicks.
        if (adxIndexStatDo != null && AdxIndexStatDo.getClickCnt(adxIndexStatDo) > 100) {
            ret = DataUtil.division(AdxIndexStatDo.getAdClickCnt(adxIndexStatDo), AdxIndexStatDo.getClickCnt(adxIndexStatDo), 5);
        }
        return ret;
    }

    /**
     * 获取对应atom的真实广告点击/点击比率
     *
     * @param adxIndexStatDo
     * @param baseValue      历史比率,当没有stat量的时候，使用
     * @return
     */
    public static Double getStatClickPv(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        Double ret = getStatClickPv(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }


    /**
     * 获最近1min,1hour,1day计算动态广告点击/点击比率
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatClickPv(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {
        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        // Merged ad clicks over merged clicks plus 1; with every window empty the rate is 0 before
        // blending.
        double mergeClickCnt = r1 * AdxIndexStatDo.getClickCnt(minStat) + r2 * AdxIndexStatDo.getClickCnt(hourStat) + r3 * AdxIndexStatDo.getClickCnt(dayStat);
        double mergeAdClickCnt = r1 * AdxIndexStatDo.getAdClickCnt(minStat) + r2 * AdxIndexStatDo.getAdClickCnt(hourStat) + r3 * AdxIndexStatDo.getAdClickCnt(dayStat);

        Double stat = DataUtil.division(mergeAdClickCnt, mergeClickCnt + 1, 5);
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }


    /**
     * 获取对应atom的真实广告cpc(广告消费/广告点击数)
     *
     * @param adxIndexStatDo
     * @return
     */
    public static Double getStatAdCpc(AdxIndexStatDo adxIndexStatDo) {
        Double ret = null;
        // Ad CPC needs more than 20 ad clicks, a lower gate than the other rates use.
        if (adxIndexStatDo != null && AdxIndexStatDo.getAdClickCnt(adxIndexStatDo) > 20) {
            ret = DataUtil.division(AdxIndexStatDo.getAdCost(adxIndexStatDo), AdxIndexStatDo.getAdClickCnt(adxIndexStatDo), 5);
        }
        return ret;
    }


    /**
     * 获取对应atom的真实广告cpc
     *
     * @param adxIndexStatDo
     * @param baseValue      历史cpc,当没有stat量的时候，使用
     * @return
     */
    public static Double getStatAdCpc(AdxIndexStatDo adxIndexStatDo, Double baseValue) {
        Double ret = getStatAdCpc(adxIndexStatDo);
        ret = MathUtil.mean(ret, baseValue, 0.5);
        return ret;
    }

    /**
     * 获最近1min,1hour,1day计算动态广告cpc
     *
     * @param base
     * @param minStat
     * @param hourStat
     * @param dayStat
     * @return
     */
    public static Double getStatAdCpc(Double base, AdxIndexStatDo minStat, AdxIndexStatDo hourStat, AdxIndexStatDo dayStat) {

        double r1 = 0.5;
        double r2 = 0.3;
        double r3 = 0.2;

        // Merged ad cost over merged ad clicks plus 1, blended with base at weight 0.7.
        double mergeAdClickCnt = r1 * AdxIndexStatDo.getAdClickCnt(minStat) + r2 * AdxIndexStatDo.getAdClickCnt(hourStat) + r3 * AdxIndexStatDo.getAdClickCnt(dayStat);
        double mergeAdCost = r1 * AdxIndexStatDo.getAdCost(minStat) + r2 * AdxIndexStatDo.getAdCost(hourStat) + r3 * AdxIndexStatDo.getAdCost(dayStat);
        Double stat = DataUtil.division(mergeAdCost, mergeAdClickCnt + 1, 5);
        Double ret = MathUtil.mean(base, stat, 0.7);
        return DataUtil.formatDouble(ret, 5);
    }

    /**
     * 获取平均因子(因子/出价数),结果为0时取1
     *
     * @param adxIndexStatDo
     * @return
     */
    public static double getAvgFactor(AdxIndexStatDo adxIndexStatDo) {
        Double ret = 1.0;
        // bid and factor must both be non-null. Ten is added to each side, so factor 90 with 40
        // bids gives 100/50 = 2.0. A zero result is replaced with 1.0 below, so callers never get
        // 0.
        if (adxIndexStatDo != null && adxIndexStatDo.getBid() != null && adxIndexStatDo.getFactor() != null) {
            ret = DataUtil.division(adxIndexStatDo.getFactor() + 10.0, AdxIndexStatDo.getBidCnt(adxIndexStatDo) + 10, 5);
        }
        if (ret == 0) {
            ret = 1.0;
        }
        return ret;
    }

}
