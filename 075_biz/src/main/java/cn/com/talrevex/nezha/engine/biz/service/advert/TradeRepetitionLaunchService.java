/*
 * Reads a consumer's daily trade rows and launch/click/effect counts for adverts and apps from
 * HBase, then attaches them to the consumer, the adverts and the request.
 * handTradeRepetitionLaunchStat builds two row keys for the consumer and today, fetches both in
 * one batch from consumer_trade_feature, and copies the decoded qualifier maps onto ConsumerDo.
 * handInterestPortrayalStat builds three row keys for each advert's trade tag, each advert, the
 * app's industry tag and the app. It resolves all of them with one getAll on a five-minute cache
 * whose bulk loader batch-reads tb_trade_feature_di, then splits the results back per advert and
 * onto the request. Exceptions raised inside either method's try block are logged, not thrown.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert;

import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.ConsumerDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;
import cn.com.talrevex.nezha.engine.common.utils.MapUtils;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.hadoop.hbase.Cell;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.hadoop.hbase.HbaseTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

//交易复投消耗等重要数据
@Service
public class TradeRepetitionLaunchService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TradeRepetitionLaunchService.class);

    @Autowired
    private HbaseTemplate hbaseTemplate;

    /**
     * Eight-digit year-month-day stamp appended to the consumer row keys, so each day reads its
     * own pair of rows.
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");

    /**
     * HBase table holding the consumer's daily rank row and its '-str' companion row, read only by
     * handTradeRepetitionLaunchStat.
     */
    private static final String CONSUMER_RESOURCE_FEATURE = "consumer_trade_feature";
    /**
     * HBase table holding launch/click/effect counts under geMD5RowKey keys, read only through the
     * cache's bulk loader.
     */
    private static final String TB_TRADE_FEATURE_DI = "tb_trade_feature_di";
    /**
     * Qualifier looked up in the '-str' row; when present, its value becomes ConsumerDo's
     * lastOperatingNewTrade.
     */
    private static final String OLD_NEW_TAG_TRADE_CODE = "660201";
    /**
     * Fetches today's two consumer rows and stores their decoded maps on the ConsumerDo taken from
     * the request.
     */
    public void handTradeRepetitionLaunchStat(AdvertRecommendRequestVo advertRecommendRequestVo) {
        ConsumerDo consumerDo = advertRecommendRequestVo.getConsumerDo();
        // The ConsumerDo and its id are read before the try, so an exception here reaches the
        // caller instead of being logged.
        Long consumerId = consumerDo.getId();
        try {
            //需要查询 最后一次交易时间，以及当日交易单数
            String nowDate = LocalDate.now().format(DATE_TIME_FORMATTER);
            //消费者当日交易rankKey
            String newTradeToLaunchKey = DigestUtils.md5DigestAsHex(String.valueOf(consumerId).getBytes()).substring(0,4) +"-"  + consumerId + "-" + nowDate;
            //消费者当日最后交易时间key
            String newTradeToOtherKey = DigestUtils.md5DigestAsHex(String.valueOf(consumerId).getBytes()).substring(0,4) +"-"  + consumerId + "-" + nowDate + "-str";
            // Both keys use as prefix the first four hex characters of the MD5 of the consumer id
            // alone, not of the whole key as geMD5RowKey does; consumer 42 gives '<4 hex of
            // md5("42")>-42-<yyyyMMdd>' and the same string ending in '-str'.
            List<String> allKeys = Lists.newArrayList(newTradeToLaunchKey,newTradeToOtherKey);
            // Filled inside the HBase callback, so results can be fetched by row key once execute
            // returns.
            Map<String,Result> map = new HashMap<>();
            // Paired with release in the finally block, which runs whether or not the lookup
            // succeeds.
            DBTimeProfile.enter("hbaseResourceGet");
            hbaseTemplate.execute(CONSUMER_RESOURCE_FEATURE, table -> {
                List<Get> gets = allKeys.stream().map(rowKey -> new Get(rowKey.getBytes())).collect(Collectors.toList());
                Result[] results = table.get(gets);
                // HBase returns results in the same order as the Gets, so index i maps back to
                // allKeys.get(i).
                for (int i=0;i<results.length;i++){
                    Result result = results[i];
                    map.put(allKeys.get(i),result);
                }
                // The callback's return value is not used; results leave the callback through map.
                return null;
            });
            //解析并且设置进consumerDo
            Result newTradeToLaunchResult = map.get(newTradeToLaunchKey);
            // A missing or empty row yields an empty map. A non-numeric cell throws
            // NumberFormatException, which the catch logs before any of the three ConsumerDo
            // fields is set.
            Map<String, Long> newTradeToLaunchMap = resolverResultValueToLong(newTradeToLaunchResult);
            Result newTradeToOtherResult = map.get(newTradeToOtherKey);
            Map<String, String> newTradeLastGmtCreateTime = resolverResultValueToString(newTradeToOtherResult);
            // Sets the field only when the qualifier exists, so an absent value keeps whatever
            // ConsumerDo already held.
            Optional.ofNullable(newTradeLastGmtCreateTime.get(OLD_NEW_TAG_TRADE_CODE)).ifPresent(consumerDo::setLastOperatingNewTrade);
            //当日是第几个单子
            consumerDo.setNewTradeDayOrderRank(newTradeToLaunchMap);
            //最后一次交易发生的时间
            consumerDo.setNewTradeLastGmtCreateTime(newTradeLastGmtCreateTime);


        }catch (Exception e){
            //不抛出，继续执行
            LOGGER.warn("TradeRepetitionLaunchService.handTradeRepetitionLaunchStat error ",e);
        }finally {
            DBTimeProfile.release();
        }
    }

    /**
     * Decodes each cell of a row into qualifier-to-value strings using the platform default
     * charset; a null or empty row gives an empty mutable map, so callers never receive null.
     */
    private Map<String, String> resolverResultValueToString(Result result) {
        if( result != null && !result.isEmpty()){
            List<Cell> cells = result.listCells();
            Map<String, String> map = new HashMap<>(cells.size());
            for (Cell cell :cells){
                String qualifier = new String(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
                String value  = new String(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
                map.put(qualifier,value);
            }
            return map;
        }
        return new HashMap<>();
    }

    /**
     * Decodes cells like resolverResultValueToString but parses each value with Long.valueOf, so
     * one non-numeric cell aborts the whole row with NumberFormatException.
     */
    private Map<String, Long> resolverResultValueToLong(Result result) {
        if( result != null && !result.isEmpty()){
            List<Cell> cells = result.listCells();
            Map<String, Long> map = new HashMap<>(cells.size());
            for (Cell cell :cells){
                String qualifier = new String(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
                String value  = new String(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
                map.put(qualifier,Long.valueOf(value));
            }
            return map;
        }
        return new HashMap<>();

    }

    /**
     * 查询广告、新交易标签、app行业及app维度的投放/点击/转化统计特征，
     * 所有rowKey汇总后一次batch获取
     */
    public void handInterestPortrayalStat(AdvertRecommendRequestVo advertRecommendRequestVo) {
        try {
            Map<Long, Advert> advertMap = advertRecommendRequestVo.getAdvertMap();
            AppDo appDo = advertRecommendRequestVo.getAppDo();
            Collection<Advert> adverts = advertMap.values();
            //需要获取的rowKey的list
            List<String> allKeys = new ArrayList<>(adverts.size()* 3* 2 + 3* 2);
            // For each advert, true maps to its trade-tag row keys and false to its own row keys,
            // each inner map keyed by 'launch', 'click' and 'effect'.
            Map<Advert,Map<Boolean,Map<String,String>>> advertRowKeys = new HashMap<>(adverts.size());
            adverts.forEach(advert ->{
                //第一个map为 新交易标签的统计项映射到hbase的rowKey上
                Map<String,String> newTradeTagNumRowKeysMap = new HashMap<>(3);
                //第二个map为 广告的统计项映射到hbase的rowKey上
                Map<String,String> advertRowKeysMap = new HashMap<>(3);
                String newTradeTagId = advert.getNewTradeTagId();
                // Prefix 1 marks the trade-tag dimension; below, 4 marks the advert, 2 the app
                // industry and 3 the app.
                String newTradeTagIdLaunchKey = "1_launch_" + newTradeTagId;
                String newTradeTagIdClickKey = "1_click_" + newTradeTagId;
                String newTradeTagIdEffectKey = "1_effect_" + newTradeTagId;
                // For example, trade tag 7 gives key '1_launch_7' and row key '<first 4 hex of
                // md5("1_launch_7")>-1_launch_7'.
                String newTradeTagIdLaunchRowKey = geMD5RowKey(newTradeTagIdLaunchKey);
                String newTradeTagIdClickRowKey = geMD5RowKey(newTradeTagIdClickKey);
                String newTradeTagIdEffectRowKey = geMD5RowKey(newTradeTagIdEffectKey);
                // Two adverts with the same trade tag add identical row keys, and both read the
                // same cached stats entry.
                allKeys.add(newTradeTagIdLaunchRowKey);
                allKeys.add(newTradeTagIdClickRowKey);
                allKeys.add(newTradeTagIdEffectRowKey);
                newTradeTagNumRowKeysMap.put("launch",newTradeTagIdLaunchRowKey);
                newTradeTagNumRowKeysMap.put("click",newTradeTagIdClickRowKey);
                newTradeTagNumRowKeysMap.put("effect",newTradeTagIdEffectRowKey);

                Long advertId = advert.getId();
                String advertLaunchKey = "4_launch_" + advertId;
                String advertClickKey =  "4_click_"  + advertId;
                String advertEffectKey = "4_effect_" + advertId;
                String advertLaunchRowKey = geMD5RowKey(advertLaunchKey);
                String advertClickRowKey  = geMD5RowKey(advertClickKey);
                String advertEffectRowKey = geMD5RowKey(advertEffectKey);
                advertRowKeysMap.put("launch", advertLaunchRowKey);
                advertRowKeysMap.put("click", advertClickRowKey);
                advertRowKeysMap.put("effect", advertEffectRowKey);
                allKeys.add(advertLaunchRowKey);
                allKeys.add(advertClickRowKey);
                allKeys.add(advertEffectRowKey);

                // The true/false split lets bindhandInterestPortrayalDynamicStat separate the tag
                // maps from the advert maps.
                Map<Boolean,Map<String,String>> isnewTradeTagNumRowKeysMap = new HashMap<>(2);
                isnewTradeTagNumRowKeysMap.put(true,newTradeTagNumRowKeysMap);
                isnewTradeTagNumRowKeysMap.put(false,advertRowKeysMap);
                advertRowKeys.put(advert,isnewTradeTagNumRowKeysMap);
            });
            //app行业映射
            Map<String,String> appTradeRowKeysMap = new HashMap<>(3);
            // String concatenation turns a null industry tag id into keys such as '2_launch_null',
            // which are still queried.
            String industryTagPid = appDo.getIndustryTagPid();
            String industryTagPidLaunchKey = "2_launch_" + industryTagPid;
            String industryTagPidClickKey = "2_click_" + industryTagPid;
            String industryTagPidEffectKey = "2_effect_" + industryTagPid;

            String newTradeTagNumLaunchRowKey = geMD5RowKey(industryTagPidLaunchKey);
            String newTradeTagNumClickRowKey = geMD5RowKey(industryTagPidClickKey);
            String newTradeTagNumEffectRowKey = geMD5RowKey(industryTagPidEffectKey);
            allKeys.add(newTradeTagNumLaunchRowKey);
            allKeys.add(newTradeTagNumClickRowKey);
            allKeys.add(newTradeTagNumEffectRowKey);
            appTradeRowKeysMap.put("launch",newTradeTagNumLaunchRowKey);
            appTradeRowKeysMap.put("click",newTradeTagNumClickRowKey);
            appTradeRowKeysMap.put("effect",newTradeTagNumEffectRowKey);

            Map<String,String> appRowKeysMap = new HashMap<>(3);
            Long appId = appDo.getId();
            String appLaunchKey = "3_launch_" + appId;
            String appClickKey = "3_click_" + appId;
            String appEffectKey = "3_effect_" + appId;
            String appLaunchRowKey = geMD5RowKey(appLaunchKey);
            String appClickRowKey = geMD5RowKey(appClickKey);
            String appEffectRowKey = geMD5RowKey(appEffectKey);
            allKeys.add(appLaunchRowKey);
            allKeys.add(appClickRowKey);
            allKeys.add(appEffectRowKey);
            appRowKeysMap.put("launch",appLaunchRowKey);
            appRowKeysMap.put("click",appClickRowKey);
            appRowKeysMap.put("effect",appEffectRowKey);


            // Same layout as the per-advert maps: true holds the industry level, false the app
            // itself.
            Map<Boolean,Map<String,String>> isAppTradeRowKeysMap = new HashMap<>(2);
            isAppTradeRowKeysMap.put(true,appTradeRowKeysMap);
            isAppTradeRowKeysMap.put(false,appRowKeysMap);

            //所有行数据都keys传递进入batch方法所有查询
            Map<String, Map<String, Long>> handInterestPortrayalStatMap = handInterestPortrayalStat.getAll(allKeys);
            //向广告插入新交易标签以及广告自身的统计特征
            bindhandInterestPortrayalDynamicStat(adverts,advertRowKeys, handInterestPortrayalStatMap);
            //向advertRecommendRequestVo插入app行业及app的统计特征
            bindhandInterestPortrayalStaticStat(advertRecommendRequestVo,isAppTradeRowKeysMap, handInterestPortrayalStatMap);

        }catch (Exception e){
            //忽略handInterestPortrayalStat的计算不终止后续执行
            LOGGER.warn("TradeRepetitionLaunchService.handInterestPortrayalStat error",e);
        }

    }

    //向advertRecommendRequestVo插入app行业下的统计特征以及app下的统计特征
    private void bindhandInterestPortrayalStaticStat(AdvertRecommendRequestVo advertRecommendRequestVo, Map<Boolean, Map<String, String>> isAppTradeRowKeysMap, Map<String, Map<String, Long>> handInterestPortrayalStatMap) {
        // These true/false lookups must match the layout built in handInterestPortrayalStat;
        // swapping them would store app stats under the industry setter.
        Map<String, String> appTradeRowKeysMap = isAppTradeRowKeysMap.get(true);
        Map<String, String> appRowKeysMap = isAppTradeRowKeysMap.get(false);
        // Each row-key map is passed to MapUtils.translate together with the fetched stats, and
        // the result is stored on the request unchanged.
        Map<String, Map<String, Long>> appTradeStatMap = MapUtils.translate(appTradeRowKeysMap, handInterestPortrayalStatMap);
        Map<String, Map<String, Long>> appStatMap = MapUtils.translate(appRowKeysMap, handInterestPortrayalStatMap);
        advertRecommendRequestVo.setAppTagInNewTrade(appTradeStatMap);
        advertRecommendRequestVo.setAppInNewTrade(appStatMap);
    }

    //向每个广告插入新交易标签下的统计特征以及广告自身的统计特征
    private void bindhandInterestPortrayalDynamicStat(Collection<Advert> adverts, Map<Advert, Map<Boolean, Map<String, String>>> advertRowKeys, Map<String, Map<String, Long>> handInterestPortrayalStatMap) {
        // Each advert is looked up by the same instance that keyed advertRowKeys, so the
        // collection must stay unchanged between building the keys and binding the stats.
        adverts.forEach(advert -> {
            Map<Boolean, Map<String, String>> rowKeysMap = advertRowKeys.get(advert);
            Map<String, String> newTradeTagIdRowKeysMap = rowKeysMap.get(true);
            Map<String, String> advertRowKeysMap = rowKeysMap.get(false);
            Map<String, Map<String, Long>> newTradeTagIdStatMap = MapUtils.translate(newTradeTagIdRowKeysMap, handInterestPortrayalStatMap);
            Map<String, Map<String, Long>> advertStatMap = MapUtils.translate(advertRowKeysMap, handInterestPortrayalStatMap);
            advert.setNewTradeInAppTag(newTradeTagIdStatMap);
            advert.setAdvertInAppTag(advertStatMap);
        } );
    }


    //按rowKey缓存交易统计特征，写入5分钟后过期，只支持批量查询
    private LoadingCache<String, Map<String, Long>> handInterestPortrayalStat = CacheBuilder.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).
            build(new CacheLoader<String, Map<String ,Long>>() {
                // Single-key loading is rejected, so callers must use getAll; get or getUnchecked
                // on this cache would fail.
                @Override
                public Map<String,Long> load(String key) throws Exception {
                    throw new UnsupportedOperationException("not support single query");
                }

                // Receives only keys not already cached; each returned entry stays cached for five
                // minutes after it is written.
                @Override
                public Map<String, Map<String, Long>> loadAll(Iterable<? extends String> keys) throws Exception {
                    return gethandInterestPortrayalStat(keys);
                }
            });

    /**
     * Reads every requested row from tb_trade_feature_di in one batch and parses each cell value
     * as a Long; empty rows map to an empty map, so each key that is processed gets an entry.
     */
    private Map<String, Map<String,Long>> gethandInterestPortrayalStat(Iterable<? extends String> keys) {
        List<String> allKeys = Lists.newArrayList(keys);
        //初始化返回值,最大长度为所有key的长度
        Map<String,Map<String,Long>> returnMap = Maps.newHashMapWithExpectedSize(allKeys.size());
        DBTimeProfile.enter("hbaseResourceGet");
        try {
            hbaseTemplate.execute(TB_TRADE_FEATURE_DI, table -> {
                //将所有的key包装成get
                List<Get> gets = allKeys.stream().map(rowKey -> new Get(rowKey.getBytes())).collect(Collectors.toList());
                Result[] results = table.get(gets);
                for (int i=0;i<results.length;i++){
                    Result result = results[i];
                    if( result != null && !result.isEmpty()){
                        List<Cell> cells = result.listCells();
                        //设置Hmap的长度为所有明细key数量
                        Map<String, Long> resultMap = Maps.newHashMapWithExpectedSize(cells.size());
                        for (Cell cell :cells){
                            String qualifier = new String(cell.getQualifierArray(), cell.getQualifierOffset(), cell.getQualifierLength());
                            String value  = new String(cell.getValueArray(), cell.getValueOffset(), cell.getValueLength());
                            resultMap.put(qualifier,Long.valueOf(value));
                        }
                        // Index i lines up with allKeys because the results come back in the order
                        // of the Gets.
                        returnMap.put(allKeys.get(i),resultMap);
                    }else {
                        //如果为空需要统一设置空hashmap 保证下层代码不需要判空
                        returnMap.put(allKeys.get(i),new HashMap<>());
                    }
                }
                return null;
            });
        }catch (Exception e){
            LOGGER.warn("TradeRepetitionLaunchService.gethandInterestPortrayalStat happend error",e);
            // On failure, returns whatever rows were parsed before the error; the finally block
            // still calls release.
            return returnMap;
        } finally {
            DBTimeProfile.release();
        }

        return returnMap;

    }


    @NotNull
    private String geMD5RowKey(String newTradeTagNumLaunchKey) {
        // Prefixes the key with the first four hex characters of its own MD5; for example,
        // '4_launch_123' becomes '<4 hex of md5("4_launch_123")>-4_launch_123'. getBytes uses the
        // platform default charset.
        return DigestUtils.md5DigestAsHex(newTradeTagNumLaunchKey.getBytes()).substring(0,4) + "-"  + newTradeTagNumLaunchKey;
    }
}
