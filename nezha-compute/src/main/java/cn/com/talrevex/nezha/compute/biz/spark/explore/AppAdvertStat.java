/*
 * Collects the order ids of one Spark partition, fetches their samples in one batch and drops
 * those without a time, then sorts the rest by time. Three string maps, under params.key0(),
 * key1() and key2(), are read from Redis as compressed JSON and written back in the same form with
 * a one-week expiry and a companion update-time key. The loop over the sorted samples builds an
 * appId#advertId key for each sample. Reading and writing must stay symmetric: save does JSON then
 * zip, load does unzip then parse. The merge helpers and isTargetConvert do per-key summing and
 * conversion checks.
 */
package cn.com.talrevex.nezha.compute.biz.spark.explore;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.LocalDateUtil;
import cn.com.talrevex.nezha.alg.common.util.StringZIP;
import cn.com.talrevex.nezha.compute.biz.bo.PsBo;
import cn.com.talrevex.nezha.compute.biz.conf.JedisPoolConf;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.dto.OrderDo;
import cn.com.talrevex.nezha.compute.biz.dto.stat.ExpOrderSample;
import cn.com.talrevex.nezha.compute.biz.params.EXPSTATParams;
import cn.com.talrevex.nezha.compute.biz.utils.jedis.JedisUtil;
import cn.com.talrevex.nezha.compute.core.enums.DateStyle;
import cn.com.talrevex.nezha.compute.core.util.DateUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import scala.collection.Iterator;

public class AppAdvertStat {

    /**
     * One Redis client shared by every static method here, created when the class is first loaded
     * from the pool settings in JedisPoolConf.
     */
    public static JedisUtil jedisUtil = new JedisUtil(JedisPoolConf.jedisConfig);


    public static void statExpOnMsg(EXPSTATParams params, Iterator<OrderDo> partitionOfRecords)
            throws Exception {
        System.out.println(
                DateUtil.getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS_SSS) + "  ModelBo.runOnMsg  start"
        );

        List<String> orderIdList = new ArrayList<>();
        // Drains the iterator completely; a Scala iterator can be walked only once, so the
        // partition cannot be reused after this call.
        while (partitionOfRecords.hasNext()) {
            OrderDo order = partitionOfRecords.next();
            orderIdList.add(order.getOrderId());
        }
        List<ExpOrderSample> samples = PsBo.getExpStatSample(orderIdList);
        System.out.println("samples.size()=" + samples.size());
        // 去除无效数据
        samples = samples.stream().filter(s -> s.getTime() != null).collect(Collectors.toList());
        System.out.println("After filter samples.size()=" + samples.size());
        // 无样本立即返回
        if (samples.size() == 0) {
            return;
        }
        // 根据转化时间排序
        samples.sort(Comparator.comparing(ExpOrderSample::getTime));

        // 从redis加载
        Map<String, String> rBuffer = getDataByKeyToJedis(params.key0());
        // A load returns null both for a missing key and for any read, unzip or parse failure, so
        // each buffer starts empty in either case.
        if (rBuffer == null) {
            rBuffer = new HashMap<>();
        }
        Map<String, String> fBuffer = getDataByKeyToJedis(params.key1());
        if (fBuffer == null) {
            fBuffer = new HashMap<>();
        }
        Map<String, String> iBuffer = getDataByKeyToJedis(params.key2());
        if (iBuffer == null) {
            iBuffer = new HashMap<>();
        }


        System.out.println("rBuffer.size: " + rBuffer.size());
        System.out.println("fBuffer.size: " + fBuffer.size());
        System.out.println("iBuffer.size: " + iBuffer.size());
        for (ExpOrderSample expOrderSample : samples) {
            // For app 7 and advert 42 this gives "7#42".
            String appAdvert = expOrderSample.getAppId() + "#" + expOrderSample.getAdvertId();
        }
        // Each save throws on failure, so a failed save skips the saves after it.
        saveDataByKeyToJedis(params.key0(), rBuffer);
        saveDataByKeyToJedis(params.key1(), fBuffer);
        saveDataByKeyToJedis(params.key2(), iBuffer);
    }


    /**
     * Adds map2 into map1 in place and returns map1, or returns the other argument unchanged when
     * one is null; {1:2.0} merged with {1:0.5, 3:1.0} gives {1:2.5, 3:1.0}.
     */
    private static Map<Long, Double> merge1(
            Map<Long, Double> map1, Map<Long, Double> map2) {
        if (map1 == null) {
            return map2;
        }
        if (map2 == null) {
            return map1;
        }
        for (Map.Entry<Long, Double> entry : map2.entrySet()) {
            map1.put(entry.getKey(), map1.getOrDefault(entry.getKey(), 0D) + entry.getValue());
        }
        return map1;
    }

    /**
     * Same in-place per-key summing as merge1, for Long counts; {5:3} merged with {5:4} gives
     * {5:7}.
     */
    private static Map<Long, Long> merge2(
            Map<Long, Long> map1, Map<Long, Long> map2) {
        if (map1 == null) {
            return map2;
        }
        if (map2 == null) {
            return map1;
        }
        for (Map.Entry<Long, Long> entry : map2.entrySet()) {
            map1.put(entry.getKey(), map1.getOrDefault(entry.getKey(), 0L) + entry.getValue());
        }
        return map1;
    }

    /**
     * True when at least one of the eight counters checked here is above zero, so a sample with
     * only zero counts is not a target conversion.
     */
    public static boolean isTargetConvert(ExpOrderSample expOrderSample) {

        return expOrderSample.getConvert0Cnt() > 0L
                || expOrderSample.getConvert2Cnt() > 0L
                || expOrderSample.getConvert3Cnt() > 0L
                || expOrderSample.getConvert4Cnt() > 0L
                || expOrderSample.getConvert5Cnt() > 0L
                || expOrderSample.getConvert6Cnt() > 0L
                || expOrderSample.getConvert7Cnt() > 0L
                || expOrderSample.getConvert8Cnt() > 0L;
    }
    /**
     * 保存Model数据至jedis.
     * @param modelKey key
     * @param model data
     */
    public static void saveDataByKeyToJedis(String modelKey, Map<String, String> model) {
        // save redis
        if (AssertUtil.isAnyEmpty(new Object[]{modelKey, model})) {
            System.out.println("saveCTRLastModelByKeyToES empty,modelKey=" + modelKey);
            return;
        }
        try {
            System.out.println("save model with key " + modelKey);
            // Serialize, then compress; getDataByKeyToJedis undoes these in reverse order, so the
            // two must change together.
            String value = JSON.toJSONString(model);
            String value2 = StringZIP.zipString(value);
            jedisUtil.setex(modelKey, value2, ProjectConstant.WEEK_1_EXPIRE);
            // The update-time key is written only after the data write returns; an exception from
            // either is printed and rethrown, so callers see a failed save.
            updateTime(modelKey, jedisUtil);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException("save failed for key " + modelKey, ex);
        }
    }
    /**
     * 加载model.
     *
     * @param modelKey key
     * @return model
     */

    public static Map<String, String> getDataByKeyToJedis(String modelKey) {
        Map<String, String> ret = null;
        try {
            // Any exception from the get, unzip or parse is printed and swallowed, leaving ret
            // null.
            String ret1 = jedisUtil.get(modelKey);
            String ret2 = StringZIP.unzipString(ret1);
            ret = JSON.parseObject(ret2, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * 模型更新时间.
     *
     * @param modelKey
     * @param jedisUtil
     */
    public static void updateTime(String modelKey, JedisUtil jedisUtil) {
        // 添加模型更新时间!!!
        String updateTimeKey = modelKey + "_update_time";
        String updateTime = LocalDateUtil
                .getCurrentLocalDateTime(cn.com.talrevex.nezha.alg.common.enums.DateStyle.YYYY_MM_DD_HH_MM_SS);
        // The update-time entry gets the same one-week expiry as the data it describes.
        jedisUtil.setex(updateTimeKey, updateTime, ProjectConstant.WEEK_1_EXPIRE);
    }

}
