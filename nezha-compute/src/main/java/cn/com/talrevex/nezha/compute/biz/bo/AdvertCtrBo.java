/*
 * Stores advert click-through statistics in an Elasticsearch index and reads them back.
 * syncAdvertCtrStat upserts one document per key, and getAdvertCtrFromES reads documents for a
 * list of adverts. Both sides build document ids with AdvertStatKey.getAdvertCtrStatESKey from the
 * same five parts, so the ids built by initAdvertCtrVo match the ones the writer produced. On the
 * read path, getAdvertCtrFromES calls initAdvertCtrVo to get eight ids per advert, then
 * getAdvertCtrVoKeyList to flatten them for one batched lookup, and attaches the results to each
 * advert. getCtr, long2Double and formatDouble turn raw counts into a rounded ratio.
 */
package cn.com.talrevex.nezha.compute.biz.bo;

import cn.com.talrevex.nezha.compute.api.cachekey.AdvertStatKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import cn.com.talrevex.nezha.compute.api.enums.AdvertStatDimTypeEnum;
import cn.com.talrevex.nezha.compute.api.enums.AdvertStatIntervalTypeEnum;
import cn.com.talrevex.nezha.compute.api.enums.AdvertTypeEnum;
import cn.com.talrevex.nezha.compute.api.vo.AdvertCtrVo;
import cn.com.talrevex.nezha.compute.biz.conf.ElasticSearchUtilConf;
import cn.com.talrevex.nezha.compute.biz.constant.ProjectConstant;
import cn.com.talrevex.nezha.compute.biz.constant.htable.AdvertStatConstant;
import cn.com.talrevex.nezha.compute.biz.utils.es.ElasticSearchUtil;
import cn.com.talrevex.nezha.compute.biz.vo.AdvertCtrStatVo;
import cn.com.talrevex.nezha.compute.common.util.AssertUtil;
import cn.com.talrevex.nezha.compute.common.util.MyStringUtil2;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertCtrBo {
    private static String tableName = AdvertStatConstant.TABLE_NAME;//我们的存储DB
    private static String index = GlobalConstant.AD_STAT_ES_INDEX;//我们在es中的index
    /**
     * Created once when the class loads, from ElasticSearchUtilConf.esConfig. The write path and
     * the read path both use it; because it is public, other code can reach it too.
     */
    public static ElasticSearchUtil elasticSearchUtil = new ElasticSearchUtil(ElasticSearchUtilConf.esConfig);

    // 同步广告投放CTR数据
    public static void syncAdvertCtrStat(List<AdvertCtrStatVo> advertCtrStatVoList) throws Exception {
        // Keyed by document id, so input entries that produce the same id collapse into one, and
        // the later entry in the list wins.
        Map<String, AdvertCtrStatDto> jsonKVMap = new HashMap<String, AdvertCtrStatDto>();
        if (advertCtrStatVoList != null) {
            for (AdvertCtrStatVo advertCtrStatVo : advertCtrStatVoList) {
                String advertId = advertCtrStatVo.getAdvertId();
                String advertType = advertCtrStatVo.getAdvertType();
                String advertStatDimType = advertCtrStatVo.getAdvertStatDimType();
                String statDimId = advertCtrStatVo.getStatDimId();
                String statIntervalId = advertCtrStatVo.getStatIntervalId();
                AdvertCtrStatDto advertCtrStatDto = advertCtrStatVo.getAdvertCtrStatDto();
                // ES 文档 key：广告id、点击类型、统计维度类型、维度id、统计区间
                String keyId = AdvertStatKey.getAdvertCtrStatESKey(advertId, advertType, advertStatDimType, statDimId, statIntervalId);
                jsonKVMap.put(keyId, advertCtrStatDto);
            }
        }
        // Runs even when the input list is null; the call then gets an empty map. The index and
        // document type here are the same ones getAdvertCtrFromES reads.
        elasticSearchUtil.multiUpsertT(index, GlobalConstant.AD_CTR_STAT_ES_TYPE, jsonKVMap, 200, ProjectConstant.WEEK_1_EXPIRE);
        System.out.println("jsonKVMap"+JSONObject.toJSONString(jsonKVMap));
    }


    /**
     * Builds the eight document ids for one advert, one for each mix of advert type (FIRST_TIME,
     * REPEATED), dimension (APP with appId, GLOBAL with AdvertStatConstant.COL_GLOBAL) and
     * interval (CURRENT_DAY, RECENT_7_DAY). It always returns a new object and reads nothing from
     * the index; getAdvertCtrFromES attaches the statistics later.
     */
    public static AdvertCtrVo initAdvertCtrVo(Long advertId, Long appId) {
        AdvertCtrVo ret = new AdvertCtrVo();
        ret.setAdvertId(advertId);//初始化无activity概念 无需通过bizId 映射到 activityId
        String appCdCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.FIRST_TIME.getDesc(),
                AdvertStatDimTypeEnum.APP.getDesc(),
                MyStringUtil2.Long2String(appId),
                AdvertStatIntervalTypeEnum.CURRENT_DAY.getDesc());
        String appCdRepeatCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.REPEATED.getDesc(),
                AdvertStatDimTypeEnum.APP.getDesc(),
                MyStringUtil2.Long2String(appId),
                AdvertStatIntervalTypeEnum.CURRENT_DAY.getDesc());

        // The global ids don't use appId, so every app reads the same four global documents for a
        // given advert.
        String globalCdCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.FIRST_TIME.getDesc(),
                AdvertStatDimTypeEnum.GLOBAL.getDesc(),
                AdvertStatConstant.COL_GLOBAL,
                AdvertStatIntervalTypeEnum.CURRENT_DAY.getDesc());
        String globalCdRepeatCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.REPEATED.getDesc(),
                AdvertStatDimTypeEnum.GLOBAL.getDesc(),
                AdvertStatConstant.COL_GLOBAL,
                AdvertStatIntervalTypeEnum.CURRENT_DAY.getDesc());

        String appR7dCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.FIRST_TIME.getDesc(),
                AdvertStatDimTypeEnum.APP.getDesc(),
                MyStringUtil2.Long2String(appId),
                AdvertStatIntervalTypeEnum.RECENT_7_DAY.getDesc());

        String appR7dRepeatCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.REPEATED.getDesc(),
                AdvertStatDimTypeEnum.APP.getDesc(),
                MyStringUtil2.Long2String(appId),
                AdvertStatIntervalTypeEnum.RECENT_7_DAY.getDesc());


        String globalR7dCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.FIRST_TIME.getDesc(),
                AdvertStatDimTypeEnum.GLOBAL.getDesc(),
                AdvertStatConstant.COL_GLOBAL,
                AdvertStatIntervalTypeEnum.RECENT_7_DAY.getDesc());
        String globalR7dRepeatCtrKey = AdvertStatKey.getAdvertCtrStatESKey(MyStringUtil2.Long2String(advertId),
                AdvertTypeEnum.REPEATED.getDesc(),
                AdvertStatDimTypeEnum.GLOBAL.getDesc(),
                AdvertStatConstant.COL_GLOBAL,
                AdvertStatIntervalTypeEnum.RECENT_7_DAY.getDesc());

        ret.setAppCdCtrKey(appCdCtrKey);
        ret.setAppCdRepeatCtrKey(appCdRepeatCtrKey);

        ret.setGlobalCdCtrKey(globalCdCtrKey);
        ret.setGlobalCdRepeatCtrKey(globalCdRepeatCtrKey);

        ret.setAppR7dCtrKey(appR7dCtrKey);
        ret.setAppR7dRepeatCtrKey(appR7dRepeatCtrKey);

        ret.setGlobalR7dCtrKey(globalR7dCtrKey);
        ret.setGlobalR7dRepeatCtrKey(globalR7dRepeatCtrKey);

        return ret;
    }


    /**
     * Returns the eight ids with the app ones before the global ones. Within each, current day
     * comes before recent 7 days and first-time before repeated. A null input gives an empty list,
     * not null.
     */
    public static List<String> getAdvertCtrVoKeyList(AdvertCtrVo advertCtrVo) {
        List<String> ret = new ArrayList<String>();
        if (advertCtrVo != null) {
            ret.add(advertCtrVo.getAppCdCtrKey());
            ret.add(advertCtrVo.getAppCdRepeatCtrKey());
            ret.add(advertCtrVo.getAppR7dCtrKey());
            ret.add(advertCtrVo.getAppR7dRepeatCtrKey());
            ret.add(advertCtrVo.getGlobalCdCtrKey());
            ret.add(advertCtrVo.getGlobalCdRepeatCtrKey());
            ret.add(advertCtrVo.getGlobalR7dCtrKey());
            ret.add(advertCtrVo.getGlobalR7dRepeatCtrKey());
        }
        return ret;
    }

    // 暂不查询，直接返回空结果
    public static Map<Long, AdvertCtrVo> getAdvertCtr(List<Long> advertIdList, Long appId, String activityId) {
        return new HashMap<Long, AdvertCtrVo>(); //返回结果
    }

    /**
     * Fetches statistics for all requested adverts in one call. It collects every advert's ids
     * into keyIdList and keeps each advert's own sublist, then gives each AdvertCtrVo the lookup
     * result for each of its eight ids. appId chooses which app's documents are read alongside the
     * global ones.
     */
    public static Map<Long, AdvertCtrVo> getAdvertCtrFromES(List<Long> advertIdList, Long appId, String activityId) {
        Map<Long, AdvertCtrVo> advertCtrVoMap = new HashMap<Long, AdvertCtrVo>(); //返回结果
        if (AssertUtil.isAnyEmpty(advertIdList)) {
            return advertCtrVoMap;
        }

        List<String> keyIdList = new ArrayList<String>();
        // Holds each advert's own ids so results from the combined lookup can be split back out. A
        // repeated advertId replaces its earlier entry here, while its ids appear twice in
        // keyIdList.
        Map<Long, List<String>> advertKeyIdListMap = new HashMap<Long, List<String>>();
        for (Long advertId : advertIdList) {
            AdvertCtrVo ret = initAdvertCtrVo(advertId, appId);
            if (ret != null) {
                advertCtrVoMap.put(advertId, ret);
                List<String> tmpList = getAdvertCtrVoKeyList(ret);
                keyIdList.addAll(tmpList);
                advertKeyIdListMap.put(advertId, tmpList);
            }
        }
        // An id with no stored document may be missing from retMap; retMap.get then passes null to
        // addCtrMap.
        Map<String, AdvertCtrStatDto> retMap = elasticSearchUtil.multiGetValueT(index, GlobalConstant.AD_CTR_STAT_ES_TYPE, keyIdList, AdvertCtrStatDto.class);
        // If the lookup returns null, the adverts are still returned with their ids set but no
        // statistics attached.
        if (retMap != null) {
            for (Long advertId : advertIdList) {
                AdvertCtrVo vo = advertCtrVoMap.get(advertId);
                List<String> tmpList = advertKeyIdListMap.get(advertId);
                if (vo != null && tmpList != null) {
                    for (String keyId : tmpList) {
                        vo.addCtrMap(keyId, retMap.get(keyId));
                    }
                }
            }
        }


        return advertCtrVoMap;
    }

    public static Map<Long, AdvertCtrVo> getAdvertCtrFromRedis(List<Long> advertIdList, Long appId, String activityId) {
        Map<Long, AdvertCtrVo> advertCtrVoMap = new HashMap<Long, AdvertCtrVo>();
        String key = "";
        return advertCtrVoMap;
    }


    public static void setAdvertCtrToRedis(List<Long> advertIdList, Long appId, String activityId, Map<Long, AdvertCtrVo> advertCtrVoMap) {
        String key = "";
    }


    /**
     * Returns chargeCnt divided by launchCnt, rounded by formatDouble to newScala decimal places.
     * It returns null when launchCnt is null or below 1, so it never divides by zero, and a null
     * chargeCnt counts as 0. Example: chargeCnt 3, launchCnt 7, scale 4 gives 0.428571…, which
     * becomes 0.4286.
     */
    public static Double getCtr(Long chargeCnt, Long launchCnt, int newScala) {
        Double ret = null;
        if (launchCnt != null && launchCnt >= 1) {
            ret = long2Double(chargeCnt) / long2Double(launchCnt);
            if (ret != null) {
                ret = formatDouble(ret, newScala);
            }
        }
        return ret;
    }

    /**
     * Maps null to 0.0; adding 0.0 widens the long to a double before boxing.
     */
    public static Double long2Double(Long chargeSrc) {
        Double ret = 0.0;
        if (chargeSrc != null) {
            ret = chargeSrc + 0.0;
        }
        return ret;
    }

    public static double formatDouble(double d, int newScala) {
        // Rounds away from zero at the given scale, so 0.12341 with scale 4 becomes 0.1235, not
        // 0.1234. BigDecimal.valueOf(d) starts from the decimal form that d prints as, so a value
        // that prints as 0.1 stays 0.1 with scale 1 and UP.
        BigDecimal bg = BigDecimal.valueOf(d).setScale(newScala, RoundingMode.UP);
        // Gives the double nearest the rounded decimal. It prints with the chosen number of
        // places, but it need not be exact in binary.
        return bg.doubleValue();
    }

}
