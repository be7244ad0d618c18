/*
 * Scores input adverts from per-index score lists held in the request's Redis map, then expands
 * each winning advert to every package it carries. execute keeps only Redis entries whose advert
 * is among the input adverts. It groups their key-to-score pairs by the index parsed from each
 * key, using getInnerVal. It then reads the 1-hour, 1-day and 3-day scores through
 * getCurDimsScore, with slot-specific keys tried before global ones, and blends them in
 * getFinalScore. Finally it filters by the per-index threshold, keeps the top num per index and
 * emits one result per advert and package.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.IndustryGeneralAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.IndustryGeneralRedisDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.IndustryGeneralRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.Bag;
import org.apache.commons.collections.bag.HashBag;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndustryGeneralRecallChannelFacadeImpl extends AbstractRecallChanelFacade<IndustryGeneralAdvertDTO, IndustryGeneralRequest> implements IndustryGeneralRecallChannelFacade {

    static Logger logger = LoggerFactory.getLogger(IndustryGeneralRecallChannelFacadeImpl.class);


    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.IndustryGeneral;
    }

    /**
     * Holds the key prefix and the time-decay weights: the 1-hour score counts fully, the 1-day
     * score at 0.98 and the 3-day score at 0.96.
     */
    private static class Constance {
        /**
         * The prefix contains an underscore itself, which is why the index sits at element 2 after
         * a key is split on "_".
         */
        private static final String prefix = "NZ_A2";
        static Double weight3Day = 0.96D;
        static Double weight1Day = 0.98D;
        static Double weight1Hour = 1D;
    }

    /**
     * Returns results keyed by RecallChannelResult.buildKey, or an empty map when AssertUtil finds
     * the adverts or the request empty; the request's Redis map, num map, threshold map and slot
     * id are all dereferenced.
     */
    @Override
    public Map<String, RecallChannelResult> execute(Map<String, IndustryGeneralAdvertDTO> industryGeneralAdvertDTOMap, IndustryGeneralRequest industryGeneralRequest) {
        Map<String, RecallChannelResult> res = new HashMap<>();
        if(AssertUtil.isAnyEmpty(industryGeneralAdvertDTOMap, industryGeneralRequest)){
            return res;
        }

        Map<String, List<IndustryGeneralRedisDTO>> industryGeneRecallInitRes = industryGeneralRequest.getRedisMap();
        Map<String, Integer> nums = industryGeneralRequest.getNum();
        Map<String, Double> threshold = industryGeneralRequest.getThreshold();

        //main process
        //取出所有广告Id
        Set<Long> advertIds = industryGeneralAdvertDTOMap.values().stream().map(BaseAdvertDTO::getAdvertId).collect(Collectors.toSet());
        // Maps advert id to every package id among the input DTOs, duplicates kept, so one scored
        // advert later yields one result per package.
        Map<Long, List<Long>> adOrientMap = industryGeneralAdvertDTOMap.values().stream().collect(Collectors.groupingBy(BaseAdvertDTO::getAdvertId,Collectors.mapping(BaseAdvertDTO::getPackageId, Collectors.toList())));
        // Maps index to advert id to Redis key to score; one advert gathers the scores of every
        // key sharing its index, such as its 3day, 1day and 1hour keys.
        Map<String, Map<Long, Map<String, Double>>> helperMap = new HashMap<>();
        for (Map.Entry<String, List<IndustryGeneralRedisDTO>> entry : industryGeneRecallInitRes.entrySet()) {
            // 维护该索引下所有广告的打压结果map
            String key = entry.getKey();
            // Keys have the getKey shape, e.g. NZ_A2_ctr_advert_1hour_global splits into NZ, A2,
            // ctr, advert, 1hour, global, so element 2 is ctr, which also names the score field
            // getInnerVal reads.
            String curIndex = key.split("_")[2];
            List<IndustryGeneralRedisDTO> curIndustryGeneralRedisDTOList = entry.getValue();
            if (AssertUtil.isNotEmpty(curIndustryGeneralRedisDTOList)) {
                // Drops null entries and adverts absent from the input map.
                List<IndustryGeneralRedisDTO> retained = curIndustryGeneralRedisDTOList.stream().filter(pkg -> pkg != null && advertIds.contains(pkg.getAdvertId())).collect(Collectors.toList());
                //当前行业当前维度召回的广告与输入广告进行匹配
                for (IndustryGeneralRedisDTO ig : retained) {
                    Map<Long, Map<String, Double>> curAdRes = new HashMap<>();
                    // 获取当前打压结果
                    Map<String, Double> curInnerRes = getInnerVal(ig, curIndex, key);
                    Long CurAdId = ig.getAdvertId();
                    curAdRes.put(CurAdId, curInnerRes);
                    // An advert already seen under this index gains this key's score in its
                    // existing map, and a new advert is added. A new index takes curAdRes as its
                    // map, which later adverts of the same index are added into.
                    if(helperMap.containsKey(curIndex)){
                        if(helperMap.get(curIndex).containsKey(CurAdId)){
                            // 行业和广告都相同, 直接增加当前打压结果
                            helperMap.get(curIndex).get(CurAdId).putAll(curInnerRes);
                        }else{
                            helperMap.get(curIndex).putAll(curAdRes);
                        }
                    }else{
                        helperMap.put(curIndex, curAdRes);
                    }
                }
            }
        }
        // 多维度打压结果处理
        //循环得到每个索引下的分数
        for (Map.Entry<String, Map<Long, Map<String, Double>>> entry : helperMap.entrySet()) {
            // 每个行业的临时结果
            List<RecallChannelResult> curIndexRecallResList = new ArrayList<>();
            String index = entry.getKey();
            Map<Long, Map<String, Double>> advertRecallResMap = entry.getValue();
            for (Map.Entry<Long, Map<String, Double>> entry1 : advertRecallResMap.entrySet()) {
                RecallChannelResult curRecallRes = new RecallChannelResult();
                Long advertId = entry1.getKey();
                Map<String, Double> advertBeRecalledRes = entry1.getValue();
                // The request's slot id is the data dimension of the slot-specific key.
                Double threeDays = getCurDimsScore(advertBeRecalledRes, index, "3day", "global", industryGeneralRequest.getSlotId().toString());
                Double oneDays = getCurDimsScore(advertBeRecalledRes, index, "1day", "global", industryGeneralRequest.getSlotId().toString());
                Double oneHour = getCurDimsScore(advertBeRecalledRes, index, "1hour", "global", industryGeneralRequest.getSlotId().toString());
                // 维度打压
                Double[] scoreList = new Double[]{oneHour, oneDays, threeDays};
                Double finalScore = getFinalScore(Arrays.asList(scoreList));
                curRecallRes.setAdvertId(advertId);
                curRecallRes.setScore(finalScore);
                curIndexRecallResList.add(curRecallRes);
            }
            //对打压结果进行阈值过滤
            List<RecallChannelResult> innerTmpRes = curIndexRecallResList
                    .stream()
                    .filter(curIndexRecallRes -> {
                        // Strictly greater, so a score equal to the index's threshold is dropped;
                        // threshold and nums are looked up by the same index string parsed from
                        // the Redis keys.
                        return curIndexRecallRes.getScore() > threshold.get(index);
                    }).sorted(Comparator.comparing(RecallChannelResult::getScore).reversed()).limit(nums.get(index)).collect(Collectors.toList());
            for(RecallChannelResult rcr : innerTmpRes){
                // Each winner fans out to one result per package, all sharing its score and index;
                // a result whose buildKey equals one already in res replaces it, and HashMap gives
                // no order between indexes.
                List<Long> orientList = adOrientMap.get(rcr.getAdvertId());
                for(Long orient: orientList){
                    RecallChannelResult finalOneRecallRes = new RecallChannelResult();
                    finalOneRecallRes.setAdvertId(rcr.getAdvertId());
                    finalOneRecallRes.setPackageId(orient);
                    finalOneRecallRes.setScore(rcr.getScore());
                    finalOneRecallRes.setIndex(index);
                    res.put(finalOneRecallRes.buildKey(), finalOneRecallRes);
                }

            }
        }
        return res;
    }


    /**
     * Maps key to the score field named by type. An unrecognised type only logs and yields an
     * empty map, so the advert still enters helperMap but reads 0 for every time dimension.
     */
    private Map<String, Double> getInnerVal(IndustryGeneralRedisDTO industryGeneralRedisDTO, String type, String key){
        Map<String, Double> res = new HashMap<>();
        if(AssertUtil.isAnyEmpty(industryGeneralRedisDTO,type, key)){
            return res;
        }else {
            if ("ctr".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getCtrScore());
            } else if ("cvr0".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getCvrScore0());
            } else if ("cvr1".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getCvrScore1());
            } else if ("dCvr".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getDCvrScore());
            } else if ("consume".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getConsumeScore());
            } else if ("weight0".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getWeightScore0());
            } else if ("weight1".equals(type)) {
                res.put(key, industryGeneralRedisDTO.getWeightScore1());
            } else {
                logger.info("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
                System.out.println("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
            }
            return res;
        }
    }

    /**
     * Builds the cross product of time and data dimensions in the same format, time-major: times
     * 3day and 1day with data global give ..._advert_3day_global, then ..._advert_1day_global.
     */
    private List<String> getKey(String index, List<String> timeDims, List<String> dataDims){
        List<String> res = new ArrayList<>();
        if(AssertUtil.isAnyEmpty(index, timeDims, dataDims)){
            return res;
        }
        for(String time: timeDims){
            dataDims.forEach(data -> res.add(Joiner.on("_").join(Constance.prefix, index, "advert", time, data)));
        }
        return res;
    }

    /**
     * Builds prefix_index_advert_time_data, e.g. ctr, 1hour, global gives
     * NZ_A2_ctr_advert_1hour_global; returns null if any part is empty.
     */
    private String getKey(String index, String timeDim, String dataDim){
        if(AssertUtil.isAnyEmpty(index, timeDim, dataDim)){
            return null;
        } else{
            return Joiner.on("_").join(Constance.prefix, index, "advert", timeDim, dataDim);
        }
    }

    /**
     * The slot key wins whenever present, even if its stored score is 0. Otherwise the global key
     * is used, and the result is 0 when neither exists or any argument is empty.
     */
    private Double getCurDimsScore(Map<String, Double> advertBeRecalledRes, String index, String timeDim, String global, String slot){
        if (AssertUtil.isAnyEmpty(advertBeRecalledRes, index, timeDim, global, slot)) {
            return 0D;
        }else{
            String globalKey = getKey(index, timeDim, global);
            String slotKey = getKey(index, timeDim, slot);
            if(advertBeRecalledRes.containsKey(slotKey)){
                //优先取广告位版本
                return advertBeRecalledRes.get(slotKey);
            }else{
                //取全局版本
                return advertBeRecalledRes.getOrDefault(globalKey, 0D);
            }
        }
    }

    /**
     * Divides the weighted sum by the count of non-zero scores, not by the weight total: hour 0.5,
     * day 0, three days 0.4 gives (0.5 + 0 + 0.96*0.4) / 2 = 0.442. All zeros give 0.
     */
    private Double getFinalScore(List<Double> scoreList) {
        Bag bag = new HashBag(scoreList);
        // HashBag counts by equals, so only entries equal to Double 0.0 count as zero.
        int nonZero = scoreList.size() - bag.getCount(0.0D);
        return nonZero == 0 ? 0D : (Constance.weight1Hour * scoreList.get(0) + Constance.weight1Day * scoreList.get(1) + Constance.weight3Day * scoreList.get(2)) / nonZero;
    }
}
