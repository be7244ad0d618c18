/*
 * Aggregates ad statistics per slot and ad, keeps rolling 30-minute, hourly and daily snapshot
 * maps in Redis, and ranks each snapshot three ways. Offline rows go through runSparse and then
 * rankOff. Real-time batches go through runOnMatch, merge and saveAndCal, and saveAndCal calls
 * updateHourVars and updateDayVars for each statKey. rankOff and saveAndCal return RankMap lists
 * of the kind merge2save takes, and merge2save regroups them by type and redisKey and writes them
 * through jedisUtil2. The snapshot maps are keyed by slot id and live in jedisUtil1 under
 * statKey-derived keys, and each real-time run reads the previous snapshot before it overwrites
 * it.
 */
package cn.com.talrevex.nezha.compute.biz.bo.match;

import cn.com.talrevex.nezha.compute.biz.bo.PsBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.MatchStatisBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatSampleBo;
import cn.com.talrevex.nezha.compute.biz.bo.stat.StatisAdInfo;
import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.dto.stat.MatchOrderSample;
import cn.com.talrevex.nezha.compute.biz.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.AssertUtil;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.spark.sql.Row;

import scala.collection.Iterator;

public class MatchBo {

    /**
     * Pool built from psJedisConfig; holds the per-statKey snapshot maps (offline, 30-minute,
     * hourly and daily) that the methods below read and write.
     */
    static JedisUtil jedisUtil1 = new JedisUtil(JedisPoolConf.psJedisConfig);
    /**
     * Pool built from jedisConfig; only merge2save writes through it, storing the final ranked
     * lists.
     */
    static JedisUtil jedisUtil2 = new JedisUtil(JedisPoolConf.jedisConfig);

    /**
     * Rank type names passed to MatchUtil.rank, the rank size 40, and Redis expirations in
     * seconds: 172800 is two days, 86400 one day and 3600 one hour.
     */
    static class Constant {
        /**
         * Prepended by merge2save to every ranked-list key it writes.
         */
        static String profix= "NZ_K109_";
        static String type1 = "charge";
        static String type2 = "cvr";
        static String type3 = "dcvr";
        static double costlimit = 5000d;
        static double cvrlimit = 0.08;
        static double dcvrlimit = 0.05;
        static int num = 40;
        static int DAY_2_EXPIRE = 172800;
        static int DAY_1_EXPIRE = 86400;
        static int HOUR_0_EXPIRE = 3600;
    }

    /**
     * Turns one Spark partition of offline rows into StatisAdInfo records. Column 0 is a string,
     * columns 1 and 2 are the slot and ad ids, 3 is exposures, 4 charge count, 5 convert0 count, 6
     * charge fees and 7 convert3 count; note that columns 5 and 6 are read out of setter order.
     */
    public static List<StatisAdInfo> runSparse(Iterator<Row> partitionOfRecords) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo  start");
        List<StatisAdInfo> samples = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            Row row = partitionOfRecords.next();
            // A row that throws, for example on a column of the wrong type, is printed and
            // skipped, so the rest of the partition is still processed.
            try {
                if (row != null) {
                    StatisAdInfo sample = new StatisAdInfo(0l, 0l, 0l, 0l, 0l, 0l, 0d, 0d);
                    // For a row ("a", 12, 34, ...) this gives redisKey "a_12", statKey "a_34" and
                    // key "a_12_34": redisKey groups by slot, statKey by ad, and key by the pair.
                    sample.setRedisKey(row.getString(0) + '_' + row.getLong(1));
                    sample.setStatKey(row.getString(0) + '_' + row.getLong(2));
                    sample.setKey(row.getString(0) + '_' + row.getLong(1) + '_' + row.getLong(2));
                    sample.setAdKey("" + row.getLong(2));
                    sample.setSlotId("" + row.getLong(1));
                    sample.setExpCnt(row.getLong(3));
                    sample.setChargeCnt(row.getLong(4));
                    sample.setChargeFees(row.getLong(6));
                    sample.setConvert0Cnt(row.getLong(5));
                    sample.setConvert3Cnt(row.getLong(7));
                    // cvr and dcvr are derived by MatchUtil from the counts just set, so these two
                    // calls must come after the count setters.
                    sample.setCvr(MatchUtil.cvr(sample));
                    sample.setDcvr(MatchUtil.dcvr(sample));
                    samples.add(sample);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        System.out.println("sparse offline samples size" + samples.size());
        return samples;
    }

    /**
     * 计算全库 排名
     * @param statisAdInfoList
     */
    public static List<RankMap> rankOff(List<StatisAdInfo> statisAdInfoList) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  MatchBo  start");
        List<RankMap> res = new ArrayList<>();
        // Empty input yields an empty list and writes nothing to Redis.
        if (AssertUtil.isNotEmpty(statisAdInfoList)) {
            //按 statKey 分组
            Map<String, List<StatisAdInfo>> statKey = statisAdInfoList.stream().collect(Collectors.groupingBy(StatisAdInfo::getStatKey));
            for (Map.Entry<String, List<StatisAdInfo>> entry : statKey.entrySet()) {
                Map<String, StatisAdInfo> statisAdInfoMap = new HashMap<>();
                // Builds slot id → record for one statKey; if two records share a slot, the later
                // one replaces the earlier.
                entry.getValue().forEach(
                        item -> {
                            StatisAdInfo info = statisAdInfoMap.put(item.getSlotId(), item);
                        }
                );
                String offKey = entry.getKey();
                // Stores the map's toString form under the bare statKey for two days, through
                // setObjectex rather than as JSON.
                jedisUtil1.setObjectex(offKey,statisAdInfoMap.toString(), Constant.DAY_2_EXPIRE);

                // Each of the three rank types is ranked with size 40 and a null result is
                // skipped, so one statKey adds zero to three RankMaps.
                RankMap res1 = MatchUtil.rank(statisAdInfoMap, Constant.type1, Constant.num);
                if (res1 != null) {
                    res.add(res1);
                }
                RankMap res2 = MatchUtil.rank(statisAdInfoMap, Constant.type2, Constant.num);
                if (res2 != null) {
                    res.add(res2);
                }
                RankMap res3 = MatchUtil.rank(statisAdInfoMap, Constant.type3,Constant.num);
                if (res3 != null) {
                    res.add(res3);
                }
            }

        }
        return res;
    }

    /**
     * 处理实时数据
     */
    public static List<StatisAdInfo> runOnMatch(Iterator<String> partitionOfRecords,AdvertTypeEnum advertTypeEnum) throws Exception {
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start");
        List<String> timeList = new ArrayList<>();
        while (partitionOfRecords.hasNext()) {
            String timeStr = partitionOfRecords.next();
            try {
                // Null strings are dropped; the rest are passed together to PsBo.getOrderList
                // along with the advert type.
                if (timeStr != null) {
                    timeList.add(timeStr);
                }
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        // Strings become an order list, then MatchOrderSample records, then summed StatisAdInfo
        // records; the size after each step is logged.
        List<String> orderList = PsBo.getOrderList(timeList,advertTypeEnum);
        System.out.println("orderList.size="+orderList.size());
        List<MatchOrderSample> samples = StatSampleBo.getStatSample2(orderList);
        System.out.println("samples.size="+ samples.size());
        List<StatisAdInfo> statisAdInfoList = MatchStatisBo.statSum(samples);
        System.out.println(DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "statsum  end");
        return statisAdInfoList;
    }

    /**
     * 按 key 合并30min数据，再按 statKey 分组
     * @param statisAdInfoList
     * @return
     * @throws Exception
     */
    public static List<StatKeyMap> merge(List<StatisAdInfo> statisAdInfoList) throws Exception {
        // Returns null, not an empty list, for empty input.
        if (AssertUtil.isEmpty(statisAdInfoList)) {
            return null;
        }
        //30min
        Map<String, StatisAdInfo> collect = statisAdInfoList.stream()
                .collect(
                        Collectors.groupingBy(StatisAdInfo::getKey ,
                                Collectors.collectingAndThen(Collectors.toList(),list1 -> sumStatisAdInfo(list1))));


        // collect holds one summed record per key (one ad in one slot), built by sumStatisAdInfo;
        // for example exposures 100 and 50 for key "a_12_34" become one record with 150. The
        // summed records are then grouped by statKey.
        Map<String, List<StatisAdInfo>> statKeyMap = new ArrayList<StatisAdInfo>(collect.values())
                .stream().collect(Collectors.groupingBy(StatisAdInfo::getStatKey));
        List<StatKeyMap> res = new ArrayList<StatKeyMap>();
        // Wraps each statKey group in a StatKeyMap; the list follows the grouping map's iteration,
        // so it has no set order.
        for (Map.Entry<String, List<StatisAdInfo>> entry : statKeyMap.entrySet()) {
            StatKeyMap rkm = new StatKeyMap();
            rkm.statKey = entry.getKey();
            rkm.StatisAdInfoList = entry.getValue();
            res.add(rkm);
        }
        return res;
    }

    /**
     * 合并排名结果并写入redis，过期时间2天
     * @param rankMapList
     * @throws Exception
     */
    public static void merge2save(List<RankMap> rankMapList) throws Exception {
        // Groups RankMaps by typeKey, then convertMap flattens each group's records and regroups
        // them by redisKey, giving typeKey → redisKey → records.
        Map<String, Map<String, List<StatisAdInfo>>> collect = rankMapList.stream()
                .collect(Collectors.groupingBy(RankMap::getTypeKey ,
                        Collectors.collectingAndThen(Collectors.toList(),list -> convertMap(list))));
        for (Map.Entry<String, Map<String, List<StatisAdInfo>>> entry1 : collect.entrySet()){
            String type = entry1.getKey();
            Map<String, List<StatisAdInfo>> redisKeyMap = entry1.getValue();

            for (Map.Entry<String, List<StatisAdInfo>> entry2 : redisKeyMap.entrySet()){
                // All records for one type and redisKey, from every RankMap of that type, end up
                // in one list; a record that appears in two RankMaps is kept twice.
                List<StatisAdInfo> res = new ArrayList<>(entry2.getValue());
                String key = entry2.getKey();
                // With typeKey T and redisKey a_12 the key is NZ_K109_T_a_12; the JSON list is
                // kept for two days.
                String rediskey = Constant.profix + type + "_"+ key;
                jedisUtil2.setex(rediskey, JSON.toJSONString(res), Constant.DAY_2_EXPIRE);
                // Logs roughly one write in a hundred, to keep output small.
                if (Math.random() >0.99 ) {
                    System.out.println("merge2save"+rediskey+"： " + JSON.toJSONString(res));
                }
            }
        }
    }


    /**
     * 更新小时级和天级数据 入库 并进行排名
     * @param statisAdInfoListMap
     * @return
     * @throws Exception
     */
    public static List<RankMap> saveAndCal(List<StatKeyMap> statisAdInfoListMap) throws Exception {
        // Returns an empty list for empty input. The isNotEmpty check below is then always true.
        if (AssertUtil.isEmpty(statisAdInfoListMap)) {
            return new ArrayList<>();
        }
        List<RankMap> res = new ArrayList<>();
        if (AssertUtil.isNotEmpty(statisAdInfoListMap)) {

            for (StatKeyMap entry : statisAdInfoListMap){
                // Slot id → 30-minute record for one statKey; a later record with the same slot
                // replaces an earlier one.
                Map<String, StatisAdInfo> statisAdInfoMap30min = new HashMap<>();
                entry.getStatisAdInfoList().forEach(
                        item -> {
                            StatisAdInfo info = statisAdInfoMap30min.put(item.getSlotId(), item);
                        }
                );

                // Each updater gets its own copy made by a JSON round trip, because both reuse and
                // rename the map values in place; shared objects would let the hourly renames
                // reach the daily map and the 30-minute snapshot saved below.
                List<RankMap> rankMaps1 = updateHourVars( entry.getStatKey(), JSONObject.parseObject(JSON.toJSONString(statisAdInfoMap30min), new TypeReference<Map<String,StatisAdInfo>>(){}));
                List<RankMap> rankMaps2 = updateDayVars( entry.getStatKey(), JSONObject.parseObject(JSON.toJSONString(statisAdInfoMap30min), new TypeReference<Map<String,StatisAdInfo>>(){}));
                // Must run after updateHourVars, which reads the previous 30-minute snapshot from
                // this same key; writing first would add the batch to itself. The snapshot is kept
                // for one hour.
                jedisUtil1.setex(entry.getStatKey(), JSON.toJSONString(statisAdInfoMap30min), Constant.HOUR_0_EXPIRE);
                // Collects up to three hourly and three daily RankMaps per statKey.
                res.addAll(rankMaps1);
                res.addAll(rankMaps2);
            }
        }
        return res;
    }



    /**
     * Flattens the records of all given RankMaps into one list and groups it by redisKey.
     */
    public static Map<String, List<StatisAdInfo>>  convertMap(List<RankMap> rankMapList){
        List<StatisAdInfo> list = new ArrayList<>();
        rankMapList.forEach(
                rankMap -> {
                    list.addAll(rankMap.getStatisAdInfoList());
                }
        );
        return list.stream().collect(Collectors.groupingBy(StatisAdInfo::getRedisKey));
    }

    /**
     * Copies the identifying fields from the first record, so the list must be non-empty and share
     * one key (groups made by groupingBy always are), then adds up every count; for example charge
     * counts 3 and 2 give 5.
     */
    public static StatisAdInfo sumStatisAdInfo(List<StatisAdInfo> statisAdInfoList){
        StatisAdInfo statisAdInfo = new StatisAdInfo(0l, 0l, 0l, 0l
                , 0l, 0l, 0d, 0d);
        statisAdInfo.setKey(statisAdInfoList.get(0).getKey());
        statisAdInfo.setRedisKey(statisAdInfoList.get(0).getRedisKey());
        statisAdInfo.setStatKey(statisAdInfoList.get(0).getStatKey());
        statisAdInfo.setAdKey(statisAdInfoList.get(0).getAdKey());
        statisAdInfo.setSlotId(statisAdInfoList.get(0).getSlotId());
        // cvr and dcvr are recomputed on each pass; only the value after the last record remains.
        for (StatisAdInfo sd : statisAdInfoList) {
            statisAdInfo.addExpCnt(sd.getExpCnt());
            statisAdInfo.addChargeCnt(sd.getChargeCnt());
            statisAdInfo.addChargeFees(sd.getChargeFees());
            statisAdInfo.addConvert0Cnt(sd.getConvert0Cnt());
            statisAdInfo.addConvert2Cnt(sd.getConvert2Cnt());
            statisAdInfo.addConvert3Cnt(sd.getConvert3Cnt());
            statisAdInfo.setCvr(MatchUtil.cvr(statisAdInfo));
            statisAdInfo.setDcvr(MatchUtil.dcvr(statisAdInfo));
        }
        return statisAdInfo;
    }

    /**
     * Builds the hourly map per slot id from the stored previous 30-minute map plus the new one,
     * then saves it and ranks it.
     */
    private static List<RankMap> updateHourVars(String statKey, Map<String, StatisAdInfo> statisAdInfoMap30m_new){
        List<RankMap> res = new ArrayList<>();
        // statKey is still the 30-minute key, so this reads the snapshot that saveAndCal stored on
        // the previous run; a missing or expired key gives an empty map, and the hourly map is
        // then just the new batch.
        Map<String,StatisAdInfo> statisAdInfoMap30m_last_object = (Map<String,StatisAdInfo>)jedisUtil1.get(statKey,Map.class);
        if (statisAdInfoMap30m_last_object ==null){
            statisAdInfoMap30m_last_object = new HashMap<>();
        }
            // The untyped Map from get is rewritten through JSON into typed StatisAdInfo values,
            // so their getters can be used in the merge below.
            Map<String,StatisAdInfo> statisAdInfoMap30m_last = JSONObject.parseObject(
            JSON.toJSONString(statisAdInfoMap30m_last_object),
            new TypeReference<Map<String,StatisAdInfo>>(){}
           );
        //更新小时级
        Map<String, StatisAdInfo> statisAdInfoMap1hour =
                Stream.concat(statisAdInfoMap30m_last.entrySet().stream(), statisAdInfoMap30m_new.entrySet().stream())
                        .collect(
                        Collectors.toMap(
                                map -> map.getKey(),
                                map -> map.getValue(),
                                (value1, value2) -> {
                                    // Runs only for a slot present in both maps: it builds a new
                                    // record with summed counts and "30min" replaced by "1hour" in
                                    // its keys, for example 100 stored exposures and 40 new give
                                    // 140. A slot found in only one map keeps its original object.
                                    StatisAdInfo statisAdInfo = new StatisAdInfo(0l, 0l, 0l, 0l, 0l, 0l, 0d, 0d);
                                    statisAdInfo.setKey(value2.getKey().replace("30min", "1hour"));
                                    statisAdInfo.setRedisKey(value2.getRedisKey().replace("30min", "1hour"));
                                    statisAdInfo.setStatKey(value2.getStatKey().replace("30min", "1hour"));
                                    statisAdInfo.setAdKey(value2.getAdKey());
                                    statisAdInfo.setSlotId(value2.getSlotId());
                                    statisAdInfo.addExpCnt(value1.getExpCnt() + value2.getExpCnt());
                                    statisAdInfo.addChargeCnt(value1.getChargeCnt() + value2.getChargeCnt());
                                    statisAdInfo.addChargeFees(value1.getChargeFees() + value2.getChargeFees());
                                    statisAdInfo.addConvert0Cnt(value1.getConvert0Cnt() + value2.getConvert0Cnt());
                                    statisAdInfo.addConvert2Cnt(value1.getConvert2Cnt() + value2.getConvert2Cnt());
                                    statisAdInfo.addConvert3Cnt(value1.getConvert3Cnt() + value2.getConvert3Cnt());
                                    statisAdInfo.setCvr(MatchUtil.cvr(statisAdInfo));
                                    statisAdInfo.setDcvr(MatchUtil.dcvr(statisAdInfo));
                                    return statisAdInfo;
                                }));

        // Renames every entry, because records found in only one map bypassed the merge function;
        // on already renamed keys the replace changes nothing. Null cvr or dcvr become 0.0.
        for (Map.Entry<String, StatisAdInfo> entry : statisAdInfoMap1hour.entrySet()) {
            entry.getValue().setRedisKey(entry.getValue().getRedisKey().replace("30min", "1hour"));
            entry.getValue().setKey(entry.getValue().getKey().replace("30min", "1hour"));
            entry.getValue().setStatKey(entry.getValue().getStatKey().replace("30min", "1hour"));
            if (entry.getValue().getCvr()==null){entry.getValue().setCvr(0.0);}
            if (entry.getValue().getDcvr()==null){entry.getValue().setDcvr(0.0);}
        }

        //入redis小时级
        String hourKey  = statKey.replace("30min","1hour");
        // Stored for one hour under the statKey with 30min replaced by 1hour; this class writes
        // that key but never reads it.
        jedisUtil1.setex(hourKey,JSON.toJSONString(statisAdInfoMap1hour), Constant.HOUR_0_EXPIRE);
         // 小时级的排名
            RankMap res1 = MatchUtil.rank(statisAdInfoMap1hour, Constant.type1, Constant.num);
            // The same three rankings as in rankOff, this time over the hourly map.
            if (res1 != null) {
                res.add(res1);
            }
            RankMap res2 = MatchUtil.rank(statisAdInfoMap1hour, Constant.type2, Constant.num);
            if (res2 != null) {
                res.add(res2);
            }
            RankMap res3 = MatchUtil.rank(statisAdInfoMap1hour, Constant.type3, Constant.num);
            if (res3 != null) {
                res.add(res3);
            }
        return res;
    }

    /**
     * Keeps a running day total per slot: the stored day map plus each new 30-minute batch,
     * rebuilt from the batch alone while the local hour reads 00.
     */
    private static List<RankMap> updateDayVars(String statKey, Map<String, StatisAdInfo> statisAdInfoMap30min_new){
        List<RankMap> res = new ArrayList<>();

        // Day snapshot key: the 30-minute statKey with 30min replaced by 1day; the same key is
        // read here and written below.
        String dayStatKey = statKey.replace("30min","1day");
        //查询历史值
        Map<String,StatisAdInfo> statisAdInfoMap1d_last_object = (Map<String,StatisAdInfo>)jedisUtil1.get(dayStatKey,Map.class);
        // Two-digit hour of the current time, compared with "00" below.
        String currentTime = DateUtil.getCurrentTime(DateStyle.HH);
        // A missing or expired day map starts as empty, so the day total is then just the new
        // batch.
        if (statisAdInfoMap1d_last_object==null){
           statisAdInfoMap1d_last_object = new HashMap<>();
        }
        Map<String,StatisAdInfo> statisAdInfoMap1d_last = JSONObject.parseObject(JSON.toJSONString(statisAdInfoMap1d_last_object),new  TypeReference< Map<String,StatisAdInfo>>(){});
        Map<String, StatisAdInfo> statisAdInfoMap1day = new HashMap<>();

        //如果是0点，则当前统计的天级也清零了
        if ("00".equals(currentTime)){
            // Hour 00 branch: the stored day map is ignored and the day map is built from the new
            // batch alone with its keys renamed to 1day. Every call during that hour does this, so
            // only the last batch of hour 00 carries into the total built from hour 01 on.
            for( Map.Entry<String, StatisAdInfo> entry : statisAdInfoMap30min_new.entrySet()){
                String key = entry.getKey();
                StatisAdInfo value = entry.getValue();
                StatisAdInfo statisAdInfo = new StatisAdInfo(0l, 0l, 0l, 0l, 0l, 0l, 0d, 0d);
                statisAdInfo.setKey(entry.getKey().replace("30min", "1day"));
                statisAdInfo.setRedisKey(value.getRedisKey().replace("30min", "1day"));
                statisAdInfo.setStatKey(value.getStatKey().replace("30min", "1day"));
                statisAdInfo.setAdKey(value.getAdKey());
                statisAdInfo.setSlotId(value.getSlotId());
                statisAdInfo.addExpCnt(value.getExpCnt());
                statisAdInfo.addChargeCnt(value.getChargeCnt() );
                statisAdInfo.addChargeFees(value.getChargeFees());
                statisAdInfo.addConvert0Cnt(value.getConvert0Cnt());
                statisAdInfo.addConvert2Cnt(value.getConvert2Cnt());
                statisAdInfo.addConvert3Cnt(value.getConvert3Cnt());
                statisAdInfo.setCvr(MatchUtil.cvr(statisAdInfo));
                statisAdInfo.setDcvr(MatchUtil.dcvr(statisAdInfo));
                statisAdInfoMap1day.put(key,statisAdInfo);
            }
        }
        else {
            //把30min 的add到天里面去
            statisAdInfoMap1day =
                    Stream.concat(statisAdInfoMap1d_last.entrySet().stream(), statisAdInfoMap30min_new.entrySet().stream())
                            .collect(Collectors.toMap(
                                    map -> map.getKey(),
                                    map -> map.getValue(),
                                    (value1, value2) -> {
                                        // Runs only for a slot present in both the stored and the
                                        // new map; the counts are summed into a new record, for
                                        // example stored charge fees 900 plus 100 new give 1000.
                                        StatisAdInfo statisAdInfo = new StatisAdInfo(0l, 0l, 0l,
                                                0l, 0l, 0l, 0d, 0d);
                                        statisAdInfo.setKey(value2.getKey().replace("30min", "1day"));
                                        statisAdInfo.setRedisKey(value2.getRedisKey().replace("30min", "1day"));
                                        statisAdInfo.setStatKey(value2.getStatKey().replace("30min", "1day"));
                                        statisAdInfo.setAdKey(value2.getAdKey());
                                        statisAdInfo.setSlotId(value2.getSlotId());
                                        statisAdInfo.addExpCnt(value1.getExpCnt() + value2.getExpCnt());
                                        statisAdInfo.addChargeCnt(value1.getChargeCnt() + value2.getChargeCnt());
                                        statisAdInfo.addChargeFees(value1.getChargeFees() + value2.getChargeFees());
                                        statisAdInfo.addConvert0Cnt(value1.getConvert0Cnt() + value2.getConvert0Cnt());
                                        statisAdInfo.addConvert2Cnt(value1.getConvert2Cnt() + value2.getConvert2Cnt());
                                        statisAdInfo.addConvert3Cnt(value1.getConvert3Cnt() + value2.getConvert3Cnt());
                                        statisAdInfo.setCvr(MatchUtil.cvr(statisAdInfo));
                                        statisAdInfo.setDcvr(MatchUtil.dcvr(statisAdInfo));

                                        return statisAdInfo;
                                    }));
            // Renames the records that bypassed the merge, and sets null cvr or dcvr to 0.0 as in
            // the hourly update.
            for (Map.Entry<String, StatisAdInfo> entry : statisAdInfoMap1day.entrySet()){
                entry.getValue().setRedisKey(entry.getValue().getRedisKey().replace("30min", "1day"));
                entry.getValue().setStatKey(entry.getValue().getStatKey().replace("30min", "1day"));
                entry.getValue().setKey(entry.getValue().getKey().replace("30min", "1day"));
                if (entry.getValue().getCvr()==null){entry.getValue().setCvr(0.0);}
                if (entry.getValue().getDcvr()==null){entry.getValue().setDcvr(0.0);}
            }
        }

        // Saved for one day under dayStatKey, and the next call reads it back as its history.
        jedisUtil1.setex(dayStatKey,JSON.toJSONString(statisAdInfoMap1day), Constant.DAY_1_EXPIRE);

        // The same three rankings, this time over the day map; null results are skipped.
        RankMap res1 = MatchUtil.rank(statisAdInfoMap1day, Constant.type1, Constant.num);
        if (res1 != null) {
            res.add(res1);
        }
        RankMap res2 = MatchUtil.rank(statisAdInfoMap1day, Constant.type2, Constant.num);
        if (res2 != null) {
            res.add(res2);
        }
        RankMap res3 = MatchUtil.rank(statisAdInfoMap1day, Constant.type3,  Constant.num);
        if (res3 != null) {
            res.add(res3);
        }
        return res;
    }
}
