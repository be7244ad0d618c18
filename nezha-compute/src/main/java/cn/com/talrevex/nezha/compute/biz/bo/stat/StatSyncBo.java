/*
 * Builds, stores and reads statistics snapshots (StatDo) and model objects in Redis, keyed by
 * prefix, time and group id. Each worker calls saveStat to split its StatDo into a trade group
 * "t", a slot group "s" and hashed advert groups "g<n>", and stores them as fields of one worker
 * hash. mergeStatForWorker merges one group's field across all worker hashes into the 10-minute
 * group key. mergeStat30M, mergeStat60M and mergeStatDt build rolling and daily keys from that
 * key, and mergeStat3Dt and mergeStat7Dt build multi-day keys from the daily ones. Object values
 * are stored as JSON passed through StringZIP.zipString, and the save helpers also write a key +
 * "_update_time" timestamp with the same TTL. getStatDo reassembles a consumer view from three
 * group keys.
 */
package cn.com.talrevex.nezha.compute.biz.bo.stat;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlModel;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.OcpxControlSubModel;
import cn.com.talrevex.nezha.alg.common.enums.DateStyle;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.dto.stat.PackageInfo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.StatOffLineDo;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;
import cn.com.talrevex.nezha.compute.core.util.HashUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatSyncBo extends StatBaseBo {


    /**
     * redis
     */
    public static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.psJedisConfig);

    /**
     * Second client built from JedisPoolConf.jedisConfig, used by the ungrouped model overloads,
     * saveOcpxControlSubModelToRedis and saveToRedis; a model saved with saveModelToRedis(model,
     * id, ttl) must therefore be read with readModelFromRedis(id).
     */
    public static JedisUtil nezhaJedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);

    /**
     * key 前缀
     */
    public static String PREFIX_STAT_10M_WORK = "alg_stat_10m_w_";

    public static String PREFIX_STAT_10M = "alg_stat_10m_";

    public static String PREFIX_STAT_30M = "alg_stat_30m_";

    public static String PREFIX_STAT_60M = "alg_stat_60m_";

    public static String PREFIX_STAT_DT = "alg_stat_dt_";

    public static String PREFIX_STAT_3DT = "alg_stat_3dt_";

    public static String PREFIX_STAT_7DT = "alg_stat_7dt_";

    public static String PREFIX_STAT_14DT = "alg_stat_14dt_";

    /**
     * 统计维度
     */
    public static String TYPE_TRADE = "trade_";
    /**
     * Only TYPE_AD is hashed into several groups; trade and slot each map to one fixed group.
     */
    public static String TYPE_AD = "ad_";
    public static String TYPE_SLOT = "slot_";


    /**
     * The two branches are exclusive, so ret is always set: a null groupId gives the base key,
     * otherwise "_" + groupId is appended, e.g. model id m1 and group g3 give
     * "NZ_K86_nz_alg_s_m_m1_g3".
     */
    public static String getModelKey(String modelId, String groupId) {
        String ret = null;
        if (groupId!=null) {
            ret= "NZ_K86_nz_alg_s_m_"+modelId+"_"+groupId;
        }
        if (groupId==null) {
            ret= "NZ_K86_nz_alg_s_m_"+modelId;
        }

        return ret;
    }

    /**
     * Key of one group's merged stat, e.g. PREFIX_STAT_10M, group "g3" and time T give
     * "alg_stat_10m_" + T + "_g3"; readers and writers all build keys here, so both sides agree
     * only while this layout stays the same.
     */
    public static String getStatGroupKey(String PREFIX, String groupId, String time) {
        return PREFIX + time + "_" + groupId;
    }

    /**
     * Same layout as getStatGroupKey but with a worker id; used with PREFIX_STAT_10M_WORK for the
     * hashes that saveStat writes and mergeStatForWorker reads.
     */
    public static String getStatWorkerKey(String PREFIX, String workerId, String time) {
        return PREFIX + time + "_" + workerId;
    }

    /**
     * 获取key之间的前缀
     *
     * @param PREFIX
     * @param time
     * @return
     */
    public static String getStatSyncKey(String PREFIX, String time) {
        // Returns the part of a group key before the group id, so getStatSyncKey(p, t) + groupId
        // equals getStatGroupKey(p, groupId, t).
        return PREFIX + time + "_";
    }

    /**
     * Fixed group ids for the non-advert dimensions: TYPE_TRADE gives "t", TYPE_SLOT gives "s",
     * and any other type, TYPE_AD included, gives null, because advert groups need the hashed
     * overload below.
     */
    public static String getGroupId(String type) {
        String ret = null;
        if (TYPE_TRADE.equals(type)) {
            ret = "t";
        }
        if (TYPE_SLOT.equals(type)) {
            ret = "s";
        }
        return ret;
    }

    /**
     * Advert stats are spread over groups by HashUtil.hash on the advert id with groupNums, named
     * "g" plus the returned number, e.g. a hash of 3 gives "g3"; groupNums is an input of the
     * hash, so writers and readers must pass the same value to agree on an advert's group.
     */
    public static String getGroupId(String type, Long advertId, int groupNums) {
        String ret = null;
        if (TYPE_TRADE.equals(type)) {
            ret = "t";
        }
        if (TYPE_SLOT.equals(type)) {
            ret = "s";
        }
        if (TYPE_AD.equals(type)) {
            int groupId = HashUtil.hash(advertId, groupNums, 0);
            ret = "g" + groupId;
        }
        return ret;
    }

    /**
     * Hashes the time string over workerNums buckets and returns the number as a decimal string;
     * mergeStatForWorker looks up worker ids "0" to workNums-1, so only ids in that form are found
     * by it.
     */
    public static String getWorkerId(String time, int workerNums) {
        String ret = null;
        int groupId = HashUtil.hash(time, workerNums, 0);
        ret = groupId + "";
        return ret;
    }

    /**
     * 读取指定分组、时间的 StatDo
     *
     * @return
     */
    public static StatDo getStatOffLineDo(String currentTime, String adGroupId, String PREFIX) {

        // Reads a plain StatDo from one group key with no filtering and returns whatever
        // readStatDoFromRedis gives, which is null after any read, unzip or parse error.
        String adKey = getStatGroupKey(PREFIX, adGroupId, currentTime);

        StatDo adStatDo = StatSyncBo.readStatDoFromRedis(adKey);

        return adStatDo;
    }


    /**
     * Builds a view for one time and advert group from three group keys: slot data comes from
     * group "s", trade data from group "t" and advert data from adGroupId; a null read only leaves
     * that part at StatDo's defaults, and a new StatDo is always returned, never null.
     */
    public static StatDo getStatDo(String currentTime, String adGroupId, String PREFIX) {

        StatDo ret = new StatDo();

        String tradeGroupId = getGroupId(TYPE_TRADE);
        String slotGroupId = getGroupId(TYPE_SLOT);


        String adKey = getStatGroupKey(PREFIX, adGroupId, currentTime);
        String slotKey = getStatGroupKey(PREFIX, slotGroupId, currentTime);
        String tradeKey = getStatGroupKey(PREFIX, tradeGroupId, currentTime);

        // Three independent reads; a failure in one yields null for that part only.
        StatDo adStatDo = StatSyncBo.readStatDoFromRedis(adKey);
        StatDo slotStatDo = StatSyncBo.readStatDoFromRedis(slotKey);
        StatDo tradeStatDo = StatSyncBo.readStatDoFromRedis(tradeKey);


        /* 投放位置 */
        if (slotStatDo != null) {
            ret.setSlotSubStatDoMap(slotStatDo.getSlotSubStatDoMap());
        }

        /* 人群包 */
        if (tradeStatDo != null) {
            ret.setNewTradeSubStatDoMap(tradeStatDo.getNewTradeSubStatDoMap());
        }

        /* 筛选出ocpc_type=1的广告 */
        if (adStatDo != null) {
            // Only the package-info map is filtered: packages whose ocpcType is true are kept, and
            // adverts left with no such package are dropped, e.g. advert 7 with package 1 (true)
            // and package 2 (null) keeps only package 1.
            Map<Long, Map<Long, PackageInfo>> adPackageInfoMap = adStatDo.getAdPackageInfoMap();
            // An empty or missing package map leaves all three advert maps unset, even if the
            // stored sub-stat maps hold data.
            if (AssertUtil.isNotEmpty(adPackageInfoMap)) {

                Map<Long, Map<Long, PackageInfo>> adPackageInfoMapTmp = new HashMap<Long, Map<Long, PackageInfo>>();

                for (Map.Entry<Long, Map<Long, PackageInfo>> entry : adPackageInfoMap.entrySet()) {
                    Long advertId = entry.getKey();
                    Map<Long, PackageInfo> packageInfoSubMap = entry.getValue();
                    for (Map.Entry<Long, PackageInfo> entrySub : packageInfoSubMap.entrySet()) {
                        Long pkId = entrySub.getKey();
                        PackageInfo packageInfo = entrySub.getValue();
                        if (packageInfo != null && packageInfo.getOcpcType() != null && packageInfo.getOcpcType()) {
                            if (!adPackageInfoMapTmp.containsKey(advertId)) {
                                adPackageInfoMapTmp.put(advertId, new HashMap<Long, PackageInfo>());
                            }
                            if (!adPackageInfoMapTmp.get(advertId).containsKey(pkId)) {
                                adPackageInfoMapTmp.get(advertId).put(pkId, packageInfo);
                            }
                        }
                    }
                }

                ret.setAdPackageInfoMap(adPackageInfoMapTmp);


                // Both sub-stat maps are set whole and keep every advert of the stored group,
                // including adverts dropped from the filtered package map.
                ret.setAdPackageSubStatDoMap(adStatDo.getAdPackageSubStatDoMap());
                ret.setAdSubStatDoMap(adStatDo.getAdSubStatDoMap());

            }
        }

        return ret;
    }


    public static void mergeHiveStatHistory(String currentTime, int groupNums) {
        String currentDt = currentTime.substring(0, 10);
    }

    /**
     * 获取近3天的统计数据
     *
     * @param currentTime
     * @param groupId
     */
    public static void mergeStat3Dt(String currentTime, String groupId) {
        //获取日期
        String cDt = currentTime.substring(0, 10);
        // The day list starts at the current day and steps back, so for day D it is D, D-1, D-2,
        // and the current day's own daily key is included; currentTime needs at least ten
        // characters, whose first ten must be in the YYYY_MM_DD form getDtDiff parses.
        List<String> dtList = getDtDiff(cDt, -1, 3);
        System.out.println("3dtList=" + dtList);
        List<StatDo> statDoDtList = new ArrayList<>();
        for (String dt : dtList) {
            String statDtKey = getStatGroupKey(PREFIX_STAT_DT, groupId, dt);
            StatDo statDoDt = readStatDoFromRedis(statDtKey);
            // Null reads are added as they are, unlike in the minute merges, so statMerge receives
            // one entry per day, with missing days as null.
            statDoDtList.add(statDoDt);
        }

        StatDo statDo3DtNew = StatMergeBo.statMerge(statDoDtList);
        String stat3DtKey = getStatGroupKey(PREFIX_STAT_3DT, groupId, cDt);
        // Keyed by the current day under PREFIX_STAT_3DT with WEEK_2_EXPIRE, overwriting any
        // earlier result for that day.
        saveStatDoToRedis(statDo3DtNew, stat3DtKey, ProjectConstant.WEEK_2_EXPIRE);
    }

    /**
     * 获取近7天的统计数据
     *
     * @param currentTime
     * @param groupId
     */
    public static void mergeStat7Dt(String currentTime, String groupId) {
        //获取日期
        String cDt = currentTime.substring(0, 10);
        // Same steps as mergeStat3Dt over seven days, D back to D-6, stored under PREFIX_STAT_7DT.
        List<String> dtList = getDtDiff(cDt, -1, 7);
        System.out.println("7dtList=" + dtList);
        List<StatDo> statDoDtList = new ArrayList<>();
        for (String dt : dtList) {
            String statDtKey = getStatGroupKey(PREFIX_STAT_DT, groupId, dt);
            StatDo statDoDt = readStatDoFromRedis(statDtKey);
            statDoDtList.add(statDoDt);
        }

        StatDo statDo7DtNew = StatMergeBo.statMerge(statDoDtList);
        String stat7DtKey = getStatGroupKey(PREFIX_STAT_7DT, groupId, cDt);
        saveStatDoToRedis(statDo7DtNew, stat7DtKey, ProjectConstant.WEEK_2_EXPIRE);
    }


    /**
     * 获取当日的统计数据
     *
     * @param currentTime
     * @param groupId
     */
    public static void mergeStatDt(String currentTime, String groupId) {
        //获取日期
        String dt = currentTime.substring(0, 10);

        // The 10-minute key uses the full currentTime and the daily key only its first ten
        // characters; mergeStat3Dt and mergeStat7Dt build day strings with getDtDiff, so they find
        // these daily keys only if that prefix matches its format.
        String stat10MKey = getStatGroupKey(PREFIX_STAT_10M, groupId, currentTime);
        String statDtKey = getStatGroupKey(PREFIX_STAT_DT, groupId, dt);

        StatDo statDo10M = readStatDoFromRedis(stat10MKey);
        // Read-modify-write: the new daily value is the previous daily value merged with this
        // 10-minute stat, so each slot should be merged once, after mergeStatForWorker has written
        // its 10-minute key.
        StatDo statDoDt = readStatDoFromRedis(statDtKey);

        List<StatDo> statDoDtList = new ArrayList<>();

        if (statDo10M != null) {
            statDoDtList.add(statDo10M);
        }

        if (statDoDt != null) {
            statDoDtList.add(statDoDt);
        }

        // If both reads return null, statMerge receives an empty list and its result is still
        // saved over the daily key.
        StatDo statDoDtNew = StatMergeBo.statMerge(statDoDtList);
        saveStatDoToRedis(statDoDtNew, statDtKey, ProjectConstant.WEEK_2_EXPIRE);
    }


    /**
     * 获取近60min的统计数据
     *
     * @param currentTime
     * @param groupId
     */
    public static void mergeStat60M(String currentTime, String groupId) {
        //获取每个广告id 最近60min的统计数据
        List<String> time60mList = getMinuteDiff(currentTime, -10, 6);
        // getMinuteDiff with -10 and 6 yields T, T-10, T-20, T-30, T-40 and T-50 minutes, which
        // are six 10-minute slots ending at currentTime; slots whose read returns null are
        // skipped, so a partly filled hour still merges.
        System.out.println("time60mList=" + time60mList);
        List<StatDo> statDo60MList = new ArrayList<>();
        for (String time : time60mList) {
            String stat10MKey = getStatGroupKey(PREFIX_STAT_10M, groupId, time);
            StatDo statDo = readStatDoFromRedis(stat10MKey);
            if (statDo != null) {
                statDo60MList.add(statDo);
            }
        }

        StatDo statDo60M = StatMergeBo.statMerge(statDo60MList);
        String stat60MKey = getStatGroupKey(PREFIX_STAT_60M, groupId, currentTime);
        // Stored under currentTime with HOUR_3_EXPIRE; an hour with no readable slots still writes
        // statMerge's result for an empty list.
        saveStatDoToRedis(statDo60M, stat60MKey, ProjectConstant.HOUR_3_EXPIRE);
    }

    /**
     * Same as mergeStat60M over three slots, T, T-10 and T-20 minutes, with the result written
     * under PREFIX_STAT_30M.
     */
    public static void mergeStat30M(String currentTime, String groupId) {
        //获取每个广告id 最近30min的统计数据
        List<String> timeMinuteList = getMinuteDiff(currentTime, -10, 3);
        System.out.println("timeMinuteList=" + timeMinuteList);
        List<StatDo> statDo60MList = new ArrayList<>();
        for (String time : timeMinuteList) {
            String stat10MKey = getStatGroupKey(PREFIX_STAT_10M, groupId, time);
            StatDo statDo = readStatDoFromRedis(stat10MKey);
            if (statDo != null) {
                statDo60MList.add(statDo);
            }
        }

        StatDo statDo60M = StatMergeBo.statMerge(statDo60MList);
        String stat60MKey = getStatGroupKey(PREFIX_STAT_30M, groupId, currentTime);
        saveStatDoToRedis(statDo60M, stat60MKey, ProjectConstant.HOUR_3_EXPIRE);
    }


    /**
     * 同步统计
     *
     * @param time
     */
    public static void mergeStatForWorker(String time, String groupId, int workNums, boolean isSync) {
        // Collects the given group's field from each worker hash for this time, for worker ids "0"
        // to workNums-1; a worker whose hash or field is missing or unreadable is skipped, so a
        // partial set of workers still merges.
        List<StatDo> statDoList = new ArrayList<>();
        for (int i = 0; i < workNums; i++) {
            String wokerKey = getStatWorkerKey(PREFIX_STAT_10M_WORK, i + "", time);
            StatDo statDo = readStatDoHashFromRedis(wokerKey, groupId);
            if (statDo != null) {
                statDoList.add(statDo);
            }
        }
        StatDo statDo = StatMergeBo.statMerge(statDoList);
        // When isSync is false the merge runs but nothing is stored; when true the result becomes
        // the 10-minute group key that the 30-minute, 60-minute and daily merges read.
        if (isSync) {
            String statKey = getStatGroupKey(PREFIX_STAT_10M, groupId, time);
            //write to redis
            saveStatDoToRedis(statDo, statKey, ProjectConstant.HOUR_3_EXPIRE);
        }
    }

    /**
     * 按分组拆分统计数据，写入当前 worker 的 hash
     *
     * @param
     */
    public static void saveStat(StatDo statDo, String time, int groupNums, String workerId) {
        // Keys are group ids, and each value is a StatDo that carries only that group's share of
        // the input.
        Map<String, StatDo> statDoMap = new HashMap<>();

        //trade
        StatDo tradeStatDo = new StatDo();
        // Trade and slot parts go under "t" and "s" even when their maps are null or empty, so
        // each worker hash holds both fields.
        tradeStatDo.setNewTradeSubStatDoMap(statDo.getNewTradeSubStatDoMap());
        String tradeGroupId = getGroupId(TYPE_TRADE);
        statDoMap.put(tradeGroupId, tradeStatDo);


        StatDo slotStatDo = new StatDo();
        slotStatDo.setSlotSubStatDoMap(statDo.getSlotSubStatDoMap());
        String slotGroupId = getGroupId(TYPE_SLOT);
        statDoMap.put(slotGroupId, slotStatDo);


        // Advert ids come only from the package-info map, so adverts present only in the sub-stat
        // maps are not written; the input's getAdPackageInfoMap must not be null.
        Set<Long> advertIdSet = statDo.getAdPackageInfoMap().keySet();
        for (Long advertId : advertIdSet) {

            // Adverts whose hash is equal share one StatDo, e.g. each advert hashing to 1 goes
            // into "g1".
            String groupId = getGroupId(TYPE_AD, advertId, groupNums);
            if (!statDoMap.containsKey(groupId)) {
                statDoMap.put(groupId, new StatDo());
            }

            // These puts need a new StatDo to expose non-null advert maps; each advert copies its
            // package info and both sub-stat entries, which are null where the input lacks them.
            statDoMap.get(groupId).getAdPackageInfoMap().put(advertId, statDo.getAdPackageInfoMap().get(advertId));
            statDoMap.get(groupId).getAdSubStatDoMap().put(advertId, statDo.getAdSubStatDoMap().get(advertId));
            statDoMap.get(groupId).getAdPackageSubStatDoMap().put(advertId, statDo.getAdPackageSubStatDoMap().get(advertId));

        }

        // The hash key depends only on workerId and time, so a worker overwrites its own hash for
        // a slot, and mergeStatForWorker must use the same time string.
        String wokerKey = getStatWorkerKey(PREFIX_STAT_10M_WORK, workerId, time);

        //write worker hash
        savedStatDoHashToRedis(statDoMap, wokerKey, ProjectConstant.HOUR_3_EXPIRE);
        System.gc();
    }

    public static void saveStatDoToRedis(StatDo statDo, String key, int ttl) {
        System.out.println("saveStatDoToRedis key=" + key);
        try {

            // The encoding chain is JSON then StringZIP.zipString, and readStatDoFromRedis
            // reverses it with unzipString then parseObject, so both sides must change together.
            String value = JSON.toJSONString(statDo);
            String value2 = StringZIP.zipString(value);

            jedisUtil.setex(key, value2, ttl);
            // The companion key holds the write time with the same ttl; it is written after the
            // value, so a failure here leaves the value stored without a fresh timestamp.
            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            jedisUtil.setex(updateTimeKey, updateTime, ttl);
        } catch (Exception e) {
            // Failures are printed and rethrown so callers know the write did not happen.
            e.printStackTrace();
            throw new RuntimeException("saveStatDoToRedis failed, key=" + key, e);
        }


    }

    /**
     * Same encoding, client and timestamp key as saveStatDoToRedis, but errors are only printed,
     * so the caller cannot tell that a write failed.
     */
    public static void saveStatOffLineDoToRedis(StatOffLineDo statDo, String key, int ttl) {
        System.out.println("saveStatOffLineDoToRedis key=" + key);
        try {

            String value = JSON.toJSONString(statDo);
            String value2 = StringZIP.zipString(value);

            jedisUtil.setex(key, value2, ttl);
            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            jedisUtil.setex(updateTimeKey, updateTime, ttl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Grouped overload: writes through jedisUtil, and readModelFromRedis(modelId, groupId) reads
     * it back from that client; errors are printed and swallowed.
     */
    public static void saveModelToRedis(OcpxControlModel ocpxControlModel, String modelId, String groupId, int ttl) {
        String key = getModelKey(modelId, groupId);
        System.out.println("saveModelToRedis key=" + key);
        try {

            String value = JSON.toJSONString(ocpxControlModel);
            String value2 = StringZIP.zipString(value);

            jedisUtil.setex(key, value2, ttl);
            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            jedisUtil.setex(updateTimeKey, updateTime, ttl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The ungrouped overload writes through nezhaJedisUtil instead, under the key without a group
     * suffix.
     */
    public static void saveModelToRedis(OcpxControlModel ocpxControlModel, String modelId, int ttl) {
        String key = getModelKey(modelId, null);
        System.out.println("saveModelToRedis key=" + key);
        try {

            String value = JSON.toJSONString(ocpxControlModel);
            String value2 = StringZIP.zipString(value);

            nezhaJedisUtil.setex(key, value2, ttl);
            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            nezhaJedisUtil.setex(updateTimeKey, updateTime, ttl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Uses the caller's key as given rather than building it with getModelKey, and writes through
     * nezhaJedisUtil.
     */
    public static void saveOcpxControlSubModelToRedis(OcpxControlSubModel ocpxControlModel, String key, int ttl) {
        System.out.println("saveOcpxControlSubModelToRedis key=" + key);
        try {

            String value = JSON.toJSONString(ocpxControlModel);
            String value2 = StringZIP.zipString(value);

            nezhaJedisUtil.setex(key, value2, ttl);
            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            nezhaJedisUtil.setex(updateTimeKey, updateTime, ttl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Stores the string as given, with no JSON or StringZIP step, so values written here do not
     * match the StatDo and model readers, which unzip before parsing.
     */
    public static void saveToRedis(String value, String key, int ttl) {
        System.out.println("saveToRedis key=" + key);
        try {
            nezhaJedisUtil.setex(key, value, ttl);
            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            nezhaJedisUtil.setex(updateTimeKey, updateTime, ttl);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Returns null rather than throwing when the get, unzip or parse step throws; the merges treat
     * that null as a missing slot, worker or day.
     */
    public static StatDo readStatDoFromRedis(String key) {
        StatDo ret = null;
        System.out.println("readStatDoFromRedis key=" + key);
        try {
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, StatDo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counterpart for keys written by saveStatOffLineDoToRedis, with the same steps and error
     * handling.
     */
    public static StatOffLineDo readStatOffLineDoFromRedis(String key) {
        StatOffLineDo ret = null;
        System.out.println("readStatOffLineDoFromRedis key=" + key);
        try {
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, StatOffLineDo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static OcpxControlModel readModelFromRedis(String modelId, String groupId) {
        String key = getModelKey(modelId, groupId);
        OcpxControlModel ret = null;
        System.out.println("readModelFromRedis key=" + key);
        try {
            String ret1 = jedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, OcpxControlModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads from nezhaJedisUtil, pairing with saveModelToRedis(model, modelId, ttl); the grouped
     * overload above reads from jedisUtil.
     */
    public static OcpxControlModel readModelFromRedis(String modelId) {
        String key = getModelKey(modelId, null);
        OcpxControlModel ret = null;
        System.out.println("readModelFromRedis key=" + key);
        try {
            String ret1 = nezhaJedisUtil.get(key);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, OcpxControlModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static Boolean existsKey(String key) {

        return jedisUtil.exists(key);
    }

    /**
     * A plain setex on jedisUtil with no _update_time companion key; returns whatever
     * JedisUtil.setex reports.
     */
    public static Boolean setMarkKey(String key, String value, int ttl) {

        return jedisUtil.setex(key, value, ttl);
    }

    /**
     * Reads one field of a worker hash; the field was encoded by toStringMapWithZip, so the same
     * unzip and parse steps apply, and any error yields null.
     */
    public static StatDo readStatDoHashFromRedis(String key, String field) {
        StatDo ret = null;
        System.out.println("readStatDoHashFromRedis with key=" + key + ",field=" + field);
        try {
            String ret1 = jedisUtil.hget(key, field);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, StatDo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * One hget per field; an exception stops the loop and returns the fields read so far, so the
     * map may lack some of the requested fields.
     */
    public static Map<String, StatDo> readStatDoHashFromRedis(String key, List<String> fields) {
        Map<String, StatDo> ret = new HashMap<String, StatDo>();
        System.out.println("readStatDoHashFromRedis key=" + key);
        try {
            for (String field : fields) {
                String ret1 = jedisUtil.hget(key, field);
                String ret2 = StringZIP.unzipString(ret1);
                StatDo ret3 = JSON.parseObject(ret2, StatDo.class);
                ret.put(field, ret3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Each value is encoded separately by toStringMapWithZip and written in one hmSetEx call with
     * the ttl, then one _update_time key is set for the whole hash; errors are printed and
     * swallowed, so saveStat cannot tell that a write failed.
     */
    public static void savedStatDoHashToRedis(Map<String, StatDo> statDoMap, String key, int ttl) {

        System.out.println("savedStatDoHashToRedis key=" + key);
        try {
            Map<String, String> value = toStringMapWithZip(statDoMap);

            jedisUtil.hmSetEx(key, value, ttl);

            String updateTimeKey = key + "_update_time";
            String updateTime = LocalDateUtil.getCurrentLocalDateTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
            jedisUtil.setex(updateTimeKey, updateTime, ttl);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * A null map gives an empty result; otherwise each value goes through JSON.toJSONString and
     * StringZIP.zipString under its original key.
     */
    public static <T> Map<String, String> toStringMapWithZip(Map<String, T> map) {
        Map<String, String> ret = new HashMap<String, String>();

        if (map != null) {
            for (Map.Entry<String, T> entry : map.entrySet()) {
                String key = entry.getKey();
                T value = entry.getValue();
                String vStr = JSON.toJSONString(value);
                String vStrZip = StringZIP.zipString(vStr);
                ret.put(key, vStrZip);
            }
        }

        return ret;
    }


    /**
     * DateUtil 扩展，按照baseTime 间隔一定分钟数范围
     *
     * @param baseTime
     * @param diffSize(可正可负)
     * @return
     */
    public static List<String> getMinuteDiff(String baseTime, int diffSize, int nums) {
        // Parses baseTime in the YYYY_MM_DD_HH_MM style and returns nums strings in that style at
        // offsets 0, diffSize, 2×diffSize and so on, e.g. -10 and 3 give T, T-10, T-20 minutes;
        // index 0 is baseTime reformatted, and nums of zero or less gives an empty list.
        List<String> dateList = new ArrayList<String>();
        Date baseDate = DateUtil.getDate(baseTime, cn.com.talrevex.nezha.compute.core.enums.DateStyle.YYYY_MM_DD_HH_MM);
        for (int i = 0; i < nums; i++) {
            int diff = diffSize * i;
            Date baseDate2 = DateUtil.addMinute(baseDate, diff);
            String diffTime = DateUtil.getDate(baseDate2, cn.com.talrevex.nezha.compute.core.enums.DateStyle.YYYY_MM_DD_HH_MM);
            dateList.add(diffTime);
        }
        return dateList;
    }

    /**
     * DateUtil 扩展，按照baseTime 间隔一定天数 范围
     *
     * @param baseTime
     * @param diffSize(可正可负)
     * @return
     */
    public static List<String> getDtDiff(String baseTime, int diffSize, int nums) {
        // Day-level form of getMinuteDiff, using the YYYY_MM_DD style and addDay; -1 and 7 give
        // the base day and the six days before it, newest first.
        List<String> dateList = new ArrayList<String>();
        Date baseDate = DateUtil.getDate(baseTime, cn.com.talrevex.nezha.compute.core.enums.DateStyle.YYYY_MM_DD);
        for (int i = 0; i < nums; i++) {
            int diff = diffSize * i;
            Date baseDate2 = DateUtil.addDay(baseDate, diff);
            String diffTime = DateUtil.getDate(baseDate2, cn.com.talrevex.nezha.compute.core.enums.DateStyle.YYYY_MM_DD);
            dateList.add(diffTime);
        }

        return dateList;
    }

    /**
     * DateUtil 扩展，按照baseTime 间隔一定天数
     *
     * @param baseTime
     * @param diffSize(可正可负)
     * @return
     */
    public static String getDtDiff(String baseTime, int diffSize) {
        // A single shift: diffSize -1 gives the day before baseTime and +1 the day after,
        // formatted in YYYY_MM_DD.
        String ret = null;
        Date baseDate = DateUtil.getDate(baseTime, cn.com.talrevex.nezha.compute.core.enums.DateStyle.YYYY_MM_DD);
        Date baseDate2 = DateUtil.addDay(baseDate, diffSize);
        ret = DateUtil.getDate(baseDate2, cn.com.talrevex.nezha.compute.core.enums.DateStyle.YYYY_MM_DD);

        return ret;
    }
}
