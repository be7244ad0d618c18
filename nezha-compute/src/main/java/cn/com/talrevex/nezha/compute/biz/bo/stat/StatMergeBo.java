/*
 * Combines partial statistics into one result by folding each input into a base object. Merging a
 * StatDo walks its four SubStatDo maps and its nested advert-to-package PackageInfo map. Inside a
 * SubStatDo, each StatBaseDo bucket is combined by adding counters, slot maps are combined key by
 * key, and offline day stats are added only when they have exposures. PackageInfo entries are not
 * summed: one whole object is chosen by validity and version, and a reset flag is kept while its
 * time is still valid. Base arguments are changed in place, and results can be objects taken from
 * the second argument, so merged output may share instances with its inputs.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatOffLineBaseDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.SubStatDo;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StatMergeBo extends StatBaseBo {
    private static String seq = "_";

    /**
     * 合并子统计结果
     *
     * @param subStatDoList
     * @return
     */
    public static SubStatDo statSubMerge(List<SubStatDo> subStatDoList) {
        // Starts from a fresh SubStatDo so that no input serves as the base; a null or empty list
        // yields an empty object, and empty items are skipped.
        SubStatDo ret = new SubStatDo();
        if (AssertUtil.isNotEmpty(subStatDoList)) {
            for (SubStatDo subStatDo : subStatDoList) {
                if (AssertUtil.isNotEmpty(subStatDo)) {
                    statMerge(ret, subStatDo);
                }
            }
        }
        return ret;
    }

    /**
     * 合并子模型推荐结果
     *
     * @param modelList
     * @return
     */
    public static OcpxControlModel modelMerge(List<OcpxControlModel> modelList) {
        // Each merge is a putAll into the fresh model, so a later model in the list overwrites
        // earlier entries that have the same key.
        OcpxControlModel ret = new OcpxControlModel();
        if (AssertUtil.isNotEmpty(modelList)) {
            for (OcpxControlModel model : modelList) {
                if (AssertUtil.isNotEmpty(model)) {
                    statMerge(ret, model);
                }
            }
        }
        return ret;
    }

    /**
     * 合并统计结果
     *
     * @param statDoList
     * @return
     */
    public static StatDo statMerge(List<StatDo> statDoList) {
        // Each non-empty StatDo is folded into a fresh StatDo in list order.
        StatDo ret = new StatDo();
        if (AssertUtil.isNotEmpty(statDoList)) {
            for (StatDo statDo : statDoList) {
                if (AssertUtil.isNotEmpty(statDo)) {
                    statMerge(ret, statDo);
                }
            }
        }
        return ret;
    }

    public static void statMerge(OcpxControlModel modelBase, OcpxControlModel model2) {
        if (model2 != null) {
            // Each of the four maps is copied only when the incoming map is non-null; for a shared
            // key, model2's value replaces the base's.
            if (model2.getAdControlParamsMap() != null) {
                modelBase.getAdControlParamsMap().putAll(model2.getAdControlParamsMap());
            }
            if (model2.getSlotControlParamsMap() != null) {
                modelBase.getSlotControlParamsMap().putAll(model2.getSlotControlParamsMap());
            }
            if (model2.getAdSlotControlParamsHashMap() != null) {
                modelBase.getAdSlotControlParamsHashMap().putAll(model2.getAdSlotControlParamsHashMap());
            }
            if (model2.getOcpxControlSubModelMap() != null) {
                modelBase.getOcpxControlSubModelMap().putAll(model2.getOcpxControlSubModelMap());
            }
        }
    }

    /**
     * 合并统计结果
     *
     * @param statDoBase
     * @param statDo2
     */
    public static void statMerge(StatDo statDoBase, StatDo statDo2) {
        // The trade, advert and slot maps are merged by id. The advert-package map is two levels
        // deep, so it goes through statMergeMap.
        statMerge(statDoBase.getNewTradeSubStatDoMap(), statDo2.getNewTradeSubStatDoMap());
        statMerge(statDoBase.getAdSubStatDoMap(), statDo2.getAdSubStatDoMap());
        statMergeMap(statDoBase.getAdPackageSubStatDoMap(), statDo2.getAdPackageSubStatDoMap());
        statMerge(statDoBase.getSlotSubStatDoMap(), statDo2.getSlotSubStatDoMap());
        //合并资源信息
        statMergePkInfoMap(statDoBase.getAdPackageInfoMap(), statDo2.getAdPackageInfoMap());
    }

    /**
     * 合并统计输出的MAP
     *
     * @param mapBase
     * @param map2
     * @return
     */
    public static Map<Long, SubStatDo> statMerge(Map<Long, SubStatDo> mapBase, Map<Long, SubStatDo> map2) {
        // A null base map is replaced by a new one, and the merged map is returned so that the
        // caller can use it.
        if (mapBase == null) {
            mapBase = new HashMap<Long, SubStatDo>();
        }
        if (map2 != null) {
            Iterator<Map.Entry<Long, SubStatDo>> iterator = map2.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, SubStatDo> entry = iterator.next();
                Long key = entry.getKey();
                // A null incoming value leaves the base entry as it is; a key found only in map2
                // gets a new SubStatDo merged from map2's value.
                SubStatDo tmp = statMerge(mapBase.get(key), map2.get(key));
                if (tmp != null) {
                    mapBase.put(key, tmp);
                }
            }
        }
        return mapBase;
    }

    /**
     * 合并统计输出的MAP的MAP
     *
     * @param mapBase
     * @param map2
     */
    public static void statMergeMap(Map<Long, Map<Long, SubStatDo>> mapBase, Map<Long, Map<Long, SubStatDo>> map2) {
        // Both maps are dereferenced directly, so neither may be null. Each advert key's inner
        // package map is merged per package and always stored back.
        Iterator<Map.Entry<Long, Map<Long, SubStatDo>>> iterator = map2.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Map<Long, SubStatDo>> entry = iterator.next();
            Long key = entry.getKey();
            Map<Long, SubStatDo> value = entry.getValue();
            Map<Long, SubStatDo> tmp = statMerge(mapBase.get(key), value);
            mapBase.put(key, tmp);
        }
    }

    /**
     * 合并PackageInfo的MAP的MAP
     *
     * @param mapBase
     * @param map2
     */
    public static void statMergePkInfoMap(Map<Long, Map<Long, PackageInfo>> mapBase
            , Map<Long, Map<Long, PackageInfo>> map2) {
        // Same walk as statMergeMap, but for PackageInfo, where one object is chosen per package
        // instead of counters being summed.
        Iterator<Map.Entry<Long, Map<Long, PackageInfo>>> iterator = map2.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Map<Long, PackageInfo>> entry = iterator.next();
            Long ad = entry.getKey();
            Map<Long, PackageInfo> value = entry.getValue();
            Map<Long, PackageInfo> tmp = statMergePkInfo(mapBase.get(ad), value);
            mapBase.put(ad, tmp);
        }
    }

    /**
     * 合并PackageInfo
     *
     * @param mapBase
     * @param map2
     * @return
     */
    public static Map<Long, PackageInfo> statMergePkInfo(Map<Long, PackageInfo> mapBase
            , Map<Long, PackageInfo> map2) {
        if (mapBase == null) {
            mapBase = new HashMap<Long, PackageInfo>();
        }
        if (map2 != null) {
            Iterator<Map.Entry<Long, PackageInfo>> iterator = map2.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, PackageInfo> entry = iterator.next();
                Long key = entry.getKey();
                // A null result means neither side is valid, and then the key is left out rather
                // than stored with a null value.
                PackageInfo tmp = statMergePkInfo(mapBase.get(key), map2.get(key));
                if (tmp != null) {
                    mapBase.put(key, tmp);
                }
            }
        }
        return mapBase;
    }

    /**
     * 合并子统计对象
     *
     * @param doBase
     * @param do2
     * @return
     */
    public static SubStatDo statMerge(SubStatDo doBase, SubStatDo do2) {
        //合并输出结果
        if (do2 == null) {
            // Returning doBase unchanged, possibly null, lets the map merge skip keys whose
            // incoming value is null.
            return doBase;
        }
        if (doBase == null) {
            doBase = new SubStatDo();
        }
        //基础结果合并
        StatBaseDo statBaseDo = statBaseDoMerge(doBase.getStatBaseDo(), do2.getStatBaseDo());
        // Each bucket pair is merged on its own. When both sides are empty the merge returns null,
        // and that null is set back on doBase.
        StatBaseDo atStatBaseDo = statBaseDoMerge(doBase.getAtStatBaseDo(), do2.getAtStatBaseDo());
        // The slot-map merge iterates do2's map directly, so do2's slot maps must be non-null.
        Map<Long, StatBaseDo> slotStatBaseDoMap = statBaseDoMapMerge(doBase.getSlotStatBaseDoMap(),
                do2.getSlotStatBaseDoMap());
        //测试组
        StatBaseDo statBaseDo2 = statBaseDoMerge(doBase.getStatBaseDo2(), do2.getStatBaseDo2());
        StatBaseDo atStatBaseDo2 = statBaseDoMerge(doBase.getAtStatBaseDo2(), do2.getAtStatBaseDo2());
        Map<Long, StatBaseDo> slotStatBaseDoMap2 = statBaseDoMapMerge(doBase.getSlotStatBaseDoMap2(),
                do2.getSlotStatBaseDoMap2());
        //离线统计合并
        StatOffLineBaseDo statOffLineBaseDo = statOffLineBaseDoMerge(doBase.getStatOffLineBaseDo(),
                do2.getStatOffLineBaseDo());
        Map<Long, StatOffLineBaseDo> slotStatOffLineBaseDoMap = statOffLineBaseDoMapMerge
                (doBase.getSlotStatOffLineBaseDoMap(), do2.getSlotStatOffLineBaseDoMap());
        // Results are written back only after every merge has been computed, and doBase is
        // returned so that the caller can store it for a key that had no entry.
        doBase.setStatBaseDo(statBaseDo);
        doBase.setAtStatBaseDo(atStatBaseDo);
        doBase.setSlotStatBaseDoMap(slotStatBaseDoMap);
        doBase.setStatBaseDo2(statBaseDo2);
        doBase.setAtStatBaseDo2(atStatBaseDo2);
        doBase.setSlotStatBaseDoMap2(slotStatBaseDoMap2);
        doBase.setStatOffLineBaseDo(statOffLineBaseDo);
        doBase.setSlotStatOffLineBaseDoMap(slotStatOffLineBaseDoMap);
        return doBase;
    }

    /**
     * 合并PackageInfo结果
     *
     * @param doBase
     * @param do2
     * @return
     */
    public static PackageInfo statMergePkInfo(PackageInfo doBase, PackageInfo do2) {
        // If neither object is valid the result is null; if only do2 is valid it becomes the base.
        if (!PackageInfo.valid(doBase) && !PackageInfo.valid(do2)) {
            return null;
        }
        if (!PackageInfo.valid(doBase)) {
            doBase = do2;
        }
        //复位信息保留
        Long reseted = null;
        // The reset flag survives only from a side whose update time passes resetTimeValid, with
        // do2 taking precedence; if neither side passes, the flag ends up null. For example, base
        // reseted 1 with a passing time and do2 reseted null keeps 1.
        if (doBase.getReseted() != null && resetTimeValid(doBase.getUpdateTime())) {
            reseted = doBase.getReseted();
        }
        if (PackageInfo.valid(do2) && do2.getReseted() != null && resetTimeValid(do2.getUpdateTime())) {
            reseted = do2.getReseted();
        }
        //select new version
        if (PackageInfo.valid(do2)
                && isNewVersion(doBase.getVersion(), do2.getVersion(), doBase.getUpdateTime(), do2.getUpdateTime())) {
            // do2 replaces the base as a whole only when isNewVersion judges it newer from
            // versions and update times; when the base was already swapped to do2, this compares
            // do2 with itself.
            doBase = do2;
        }
        // The saved flag is set on whichever input object was chosen, so that input itself is
        // modified.
        doBase.setReseted(reseted);
        return doBase;
    }

    /**
     * 合并StatBaseDoMap
     *
     * @param baseMap
     * @param map2
     * @return
     */
    public static Map<Long, StatBaseDo> statBaseDoMapMerge(Map<Long, StatBaseDo> baseMap,
                                                           Map<Long, StatBaseDo> map2) {
        // A null base map is replaced by a new one; map2 is iterated directly and must be
        // non-null.
        if (baseMap == null) {
            baseMap = new HashMap<Long, StatBaseDo>();
        }
        Iterator<Map.Entry<Long, StatBaseDo>> iterator = map2.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, StatBaseDo> entry = iterator.next();
            Long key = entry.getKey();
            // Keys whose two buckets are both empty merge to null and are not added.
            StatBaseDo tmp = statBaseDoMerge(baseMap.get(key), map2.get(key));
            if (tmp != null) {
                baseMap.put(key, tmp);
            }

        }
        return baseMap;
    }

    /**
     * Unlike the StatBaseDo map merge, a result is always stored, because statOffLineBaseDoMerge
     * never returns null; map2 must be non-null.
     */
    public static Map<Long, StatOffLineBaseDo> statOffLineBaseDoMapMerge(Map<Long, StatOffLineBaseDo> baseMap,
                                                                         Map<Long, StatOffLineBaseDo> map2) {
        if (baseMap == null) {
            baseMap = new HashMap<Long, StatOffLineBaseDo>();
        }
        Iterator<Map.Entry<Long, StatOffLineBaseDo>> iterator = map2.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, StatOffLineBaseDo> entry = iterator.next();
            Long key = entry.getKey();
            StatOffLineBaseDo tmp = statOffLineBaseDoMerge(baseMap.get(key), map2.get(key));
            baseMap.put(key, tmp);
        }
        return baseMap;
    }

    public static StatBaseDo statBaseDoMerge(StatBaseDo doBase, StatBaseDo doNew) {
        // Emptiness is judged by bids and exposures alone. When only one side is empty, the other
        // is returned as the same instance, so an object with zero bids and zero exposures is
        // dropped along with any other counters it holds.
        if (empty(doBase) && empty(doNew)) {
            return null;
        }
        if (empty(doBase)) {
            return doNew;
        } else if (empty(doNew)) {
            return doBase;
        } else {
            //合并
            doBase.addBidCnt(doNew.getBidCnt());
            // Otherwise every counter of doNew is added into doBase, which is changed in place and
            // returned; for example, bid counts 3 and 2 give 5.
            doBase.addExpCnt(doNew.getExpCnt());
            doBase.addClickCnt(doNew.getClickCnt());
            doBase.addActCntArray(doNew.getActCntArray());
            doBase.addFees(doNew.getFees());
            doBase.addFees2(doNew.getFees2());
            doBase.addFees3(doNew.getFees3());
            doBase.addOcpcExpCnt(doNew.getOcpcExpCnt());
            doBase.addOcpcFees(doNew.getOcpcFees());
            doBase.addOcpcFees2(doNew.getOcpcFees2());
            doBase.addOcpcFees3(doNew.getOcpcFees3());
            doBase.addOcpcFloorFees(doNew.getOcpcFloorFees());
            doBase.addOcpcFloorFees2(doNew.getOcpcFloorFees2());
            doBase.addOcpcFloorFees3(doNew.getOcpcFloorFees3());
            //转化率预估统计
            doBase.addDcvrBidCnt(doNew.getDcvrBidCnt());
            doBase.addDcvrSum(doNew.getDcvrSum());
            doBase.addDcvrSquareSum(doNew.getDcvrSquareSum());
            // The cvr arrays are added as arrays, keeping the per-backend-type positions used when
            // samples are recorded.
            doBase.addCvrSumArray(doNew.getCvrSumArray());
            doBase.addCvrSquareSumArray(doNew.getCvrSquareSumArray());
            //oCpm偏差
            doBase.addOcpcFactorSum(doNew.getOcpcFactorSum());
            //cvr偏差
            doBase.addSecondFactorSum(doNew.getSecondFactorSum());
            //深度转化出价偏差
            doBase.addDeepFactorSum(doNew.getDeepFactorSum());
            return doBase;
        }
    }

    /**
     * 合并离线分天统计
     *
     * @param doBase
     * @param doNew
     * @return
     */
    public static StatOffLineBaseDo statOffLineBaseDoMerge(StatOffLineBaseDo doBase, StatOffLineBaseDo doNew) {
        // Never returns null: a null base becomes a fresh object, and a null incoming object
        // returns the base unchanged.
        if (doBase == null) {
            doBase = new StatOffLineBaseDo();
        }
        if (doNew == null) {
            return doBase;
        }
        //合并
        if (doNew.getExpCnt() > 0) {
            doBase.addExpCnt(doNew.getExpCnt());
            doBase.addClickCnt(doNew.getClickCnt());
            doBase.addAct0Cnt(doNew.getAct0Cnt());
            doBase.addAct2Cnt(doNew.getAct2Cnt());
            doBase.addAct3Cnt(doNew.getAct3Cnt());
            doBase.addAct7Cnt(doNew.getAct7Cnt());
            doBase.addAct8Cnt(doNew.getAct8Cnt());
            doBase.addAct9Cnt(doNew.getAct9Cnt());
            doBase.addAct10Cnt(doNew.getAct10Cnt());
            doBase.addAct14Cnt(doNew.getAct14Cnt());
        }
        return doBase;
    }

    /**
     * 检查是否为空
     *
     * @param statBaseDo
     * @return
     */
    public static boolean empty(StatBaseDo statBaseDo) {
        // Null, or zero bids together with zero exposures, counts as empty; a bucket that has only
        // bids is not empty.
        if (statBaseDo == null) {
            return true;
        } else if (statBaseDo.getBidCnt() == 0L && statBaseDo.getExpCnt() == 0L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs statMergePkInfo on two filled PackageInfo objects, then with each side null in turn,
     * and prints each result.
     */
    public static void main(String[] args) {
        PackageInfo doBase = new PackageInfo();
        doBase.setUpdateTime("2020-09-23 18:50:00");
        doBase.setOldConvertCost(100L);
        doBase.setVersion("2");
        doBase.setBackendType(0L);
        doBase.setReseted(1L);
        PackageInfo do2 = new PackageInfo();
        do2.setUpdateTime("2020-09-23 18:33:00");
        do2.setOldConvertCost(100L);
        do2.setVersion("3");
        do2.setBackendType(0L);
        do2.setReseted(1L);
        System.out.println("ret=" + statMergePkInfo(doBase, do2));
        System.out.println("ret=" + statMergePkInfo(null, do2));
        System.out.println("ret=" + statMergePkInfo(doBase, null));
    }
}
