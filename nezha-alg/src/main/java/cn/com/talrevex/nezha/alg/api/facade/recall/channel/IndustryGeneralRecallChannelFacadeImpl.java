/*
 * Scores candidate adverts for the industry-general recall channel from per-advert statistics read
 * from Redis, then fans each winning advert out into advert-plus-package results. execute groups
 * the Redis rows by the metric name inside each key and keeps only adverts in the candidate map.
 * For each metric it blends the 1-hour, 1-day and 3-day scores, using the request slot's value
 * over the global one. Per metric it keeps adverts above that metric's threshold, sorts them by
 * score, cuts them to that metric's count and emits one result per package of the advert.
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
    static Logger logger= LoggerFactory.getLogger(IndustryGeneralRecallChannelFacadeImpl.class);

    /**
     * Holds the key prefix and the time-window weights, where shorter windows weigh slightly more:
     * 1 hour 1.0, 1 day 0.98, 3 days 0.96.
     */
    private static class Constance {
        private static final String prefix="NZ_A2";
        static Double weight3Day = 0.96;
        static Double weight1Day = 0.98;
        static Double  weight1Hour = 1.0;
    }

    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.IndustryGeneral;
    }

    @Override
    public Map<String, RecallChannelResult> execute(Map<String, IndustryGeneralAdvertDTO> industryGeneralAdvertDTOMap, IndustryGeneralRequest industryGeneralRequest) {

        Map<String, RecallChannelResult> res=new HashMap<>();
        // An empty candidate map or an empty request yields an empty result map.
        if(AssertUtil.isAnyEmpty(industryGeneralAdvertDTOMap,industryGeneralRequest)){
            return res;
        }
        Map<String, List<IndustryGeneralRedisDTO>> industryGeneRecallInitRes = industryGeneralRequest.getRedisMap();
        Map<String, Integer> nums = industryGeneralRequest.getNum();
        Map<String, Double> threshold=industryGeneralRequest.getThreshold();

        Set<Long> advertIds = industryGeneralAdvertDTOMap.values().stream().map(BaseAdvertDTO::getAdvertId).collect(Collectors.toSet());
        // Maps each advert ID to all its package IDs among the candidates, so a scored advert can
        // later be split into one entry per package.
        Map<Long,List<Long>> adOrientMap=industryGeneralAdvertDTOMap.values().stream().collect(Collectors.groupingBy(BaseAdvertDTO::getAdvertId,Collectors.mapping(BaseAdvertDTO::getPackageId,Collectors.toList())));


        // Metric name, then advert ID, then full Redis key to that row's score for the metric.
        Map<String, Map<Long, Map<String,Double>>> helperMap=new HashMap<>();

        for (Map.Entry<String, List<IndustryGeneralRedisDTO>> entry : industryGeneRecallInitRes.entrySet()) {
            String key = entry.getKey();
            // Keys follow the layout built by getKey, NZ_A2_<index>_advert_<time>_<dim>; since the
            // prefix itself contains an underscore, the metric sits at position 2, e.g.
            // NZ_A2_ctr_advert_1day_global gives ctr.
            String curIndex = key.split("_")[2];

            List<IndustryGeneralRedisDTO> curIndustryGeneralRedisDTOList = entry.getValue();
            if (AssertUtil.isNotEmpty(curIndustryGeneralRedisDTOList)) {
                // Rows that are null, or whose advert is not among the candidates, are dropped.
                List<IndustryGeneralRedisDTO> retained = curIndustryGeneralRedisDTOList.stream().filter(pkg -> pkg != null && advertIds.contains(pkg.getAdvertId()))
                        .collect(Collectors.toList());

                for (IndustryGeneralRedisDTO ig:retained){
                    Map<Long, Map<String,Double>> curAdRes=new HashMap<>();
                    Map<String, Double> curInnerRes = getInnerVal(ig, curIndex,key);
                    Long CurAdId = ig.getAdvertId();
                    curAdRes.put(CurAdId,curInnerRes);
                    // Rows for the same metric and advert, such as other time windows or dims,
                    // accumulate into one key-to-score map; a new advert under a known metric is
                    // added beside the others, and a new metric starts its own map.
                    if(helperMap.containsKey(curIndex)){
                        if(helperMap.get(curIndex).containsKey(CurAdId)){
                            helperMap.get(curIndex).get(CurAdId).putAll(curInnerRes);
                        }else {
                            helperMap.get(curIndex).putAll(curAdRes);
                        }

                    }else {
                        helperMap.put(curIndex,curAdRes);
                    }


                }

            }

        }


        for(Map.Entry<String,Map<Long, Map<String,Double>>> entry:helperMap.entrySet()){
            List<RecallChannelResult> curIndexRecallResList = new ArrayList<>();
            String index=entry.getKey();
            Map<Long, Map<String,Double>> advertRecallResMap = entry.getValue();
            for(Map.Entry<Long, Map<String,Double>> entry1:advertRecallResMap.entrySet()){
                RecallChannelResult curRecallRes=new RecallChannelResult();
                Long advertId = entry1.getKey();
                Map<String,Double> advertBeRecalledRes = entry1.getValue();
                // Each window's score uses the slot-specific key if the advert has one, otherwise
                // the global key, otherwise 0.0.
                Double threeDays = getCurDimsScore(advertBeRecalledRes, index, "3day", "global", industryGeneralRequest.getSlotId().toString());
                Double oneDays = getCurDimsScore(advertBeRecalledRes, index, "1day", "global", industryGeneralRequest.getSlotId().toString());
                Double oneHour = getCurDimsScore(advertBeRecalledRes, index, "1hour", "global", industryGeneralRequest.getSlotId().toString());
                // The order must match getFinalScore, which weights position 0 as 1 hour, 1 as 1
                // day and 2 as 3 days.
                Double[] scoreList = {oneHour, oneDays, threeDays};
                Double finalScore = getFinalScore(Arrays.asList(scoreList));
                // 最小单元packageID这里没有赋值
                curRecallRes.setAdvertId(advertId);
                curRecallRes.setScore(finalScore);

                curIndexRecallResList.add(curRecallRes);

            }

            // Keeps scores strictly above this metric's threshold, highest first, at most this
            // metric's num; both threshold and num are looked up by the metric name.
            List<RecallChannelResult> innerTmpRes = curIndexRecallResList.stream().filter(curIndexRecallRes->curIndexRecallRes.getScore()>threshold.get(index))
                    .sorted(Comparator.comparing(RecallChannelResult::getScore).reversed())
                    .limit(nums.get(index))
                    .collect(Collectors.toList());

            // 拆分到最小单元(广告+包)
            for(RecallChannelResult rcr:innerTmpRes){
                List<Long> orientList = adOrientMap.get(rcr.getAdvertId());
                // Each surviving advert becomes one result per package it has among the
                // candidates, all sharing the advert's score and metric.
                for(Long orient:orientList){
                    RecallChannelResult finalOneRecallRes = new RecallChannelResult();
                    finalOneRecallRes.setAdvertId(rcr.getAdvertId());
                    finalOneRecallRes.setPackageId(orient);
                    finalOneRecallRes.setScore(rcr.getScore());
                    finalOneRecallRes.setIndex(index);
                    // Results from every metric go into one map keyed by buildKey, so an equal key
                    // from a later metric replaces the earlier entry.
                    res.put(finalOneRecallRes.buildKey(), finalOneRecallRes);

                }
            }

        }

        return res;

    }

    /**
     *  从redis结果中获取指定列值，
     *
     */
    private Map<String,Double> getInnerVal(IndustryGeneralRedisDTO industryGeneralRedisDTO,String type,String key) {
        Double res = null;
        Map<String, Double> resMap=new HashMap<String,Double>();
        // Any empty argument gives an empty map.
        if(AssertUtil.isAnyEmpty(industryGeneralRedisDTO,type,key)){
            return resMap;
        }

        // The metric name picks which score column of the row is read, and the result maps the
        // full Redis key to that score.
        if ("ctr".equals(type)) {
            res = industryGeneralRedisDTO.getCtrScore();
            resMap.put(key,res);

        } else if ("cvr0".equals(type)) {
            res = industryGeneralRedisDTO.getCvrScore0();
            resMap.put(key,res);


        } else if ("cvr1".equals(type)) {
            res = industryGeneralRedisDTO.getCvrScore1();
            resMap.put(key,res);


        } else if ("dCvr".equals(type)) {
            res = industryGeneralRedisDTO.getDCvrScore();
            resMap.put(key,res);

        } else if ("consume".equals(type)) {
            res = industryGeneralRedisDTO.getConsumeScore();
            resMap.put(key,res);

        } else if ("weight0".equals(type)) {
            res = industryGeneralRedisDTO.getWeightScore0();
            resMap.put(key,res);

        } else if ("weight1".equals(type)) {
            res = industryGeneralRedisDTO.getWeightScore1();
            resMap.put(key,res);

        } else{
            // An unrecognised metric returns an empty map, which later leaves every window at 0.0
            // and so the final score at 0.0.
            logger.info("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
            System.out.println("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
        }

        return resMap;
    }

    private List<String> getKey(String index, List<String> timeDims, List<String> dataDims){
        // Builds every time-by-dim key, time-major: index ctr, times [1hour, 1day], dims [global]
        // give NZ_A2_ctr_advert_1hour_global then NZ_A2_ctr_advert_1day_global; an empty argument
        // gives an empty list.
        List<String> res = new ArrayList<>();
        if(AssertUtil.isAnyEmpty(index,timeDims,dataDims)){
            return res;
        }
        for(String time: timeDims){
            dataDims.forEach(data->res.add(Joiner.on("_").join(Constance.prefix,index,"advert",time,data))
            );

        }

        return res;
    }

    private String getKey(String index, String timeDim, String dataDim){

        // Single-key form of the layout parsed in execute; returns null if any part is empty.
        if(AssertUtil.isAnyEmpty(index,timeDim,dataDim)){
            return null;
        }
        return Joiner.on("_").join(Constance.prefix,index,"advert",timeDim,dataDim);
    }

    private Double getCurDimsScore (Map<String,Double> advertBeRecalledRes,String index, String timeDim,  String global, String  slot){
        // Any empty argument scores 0.0.
        if(AssertUtil.isAnyEmpty(advertBeRecalledRes,index,timeDim, global,slot)){
            return 0.0d;
        }
        String globalKey = getKey(index, timeDim,  global);
        String slotKey = getKey(index, timeDim,  slot);
        // The slot key wins whenever it is present, even if a global key is present too.
        if(advertBeRecalledRes.containsKey(slotKey)){
            return advertBeRecalledRes.getOrDefault(slotKey, 0.0);
        }else {
            return advertBeRecalledRes.getOrDefault(globalKey, 0.0);
        }

    }

    private Double getFinalScore(List<Double> scoreList){
        Bag bag=new HashBag(scoreList);
        // Counts how many of the three scores are non-zero; the weighted sum is divided by that
        // count rather than by 3, so absent windows do not pull the average down, e.g. 1 hour 0.1,
        // 1 day 0.2, 3 days 0.0 gives (1.0*0.1 + 0.98*0.2) / 2 = 0.148.
        int nonZero= scoreList.size()-bag.getCount(0.0);

        // When all three scores are zero the result is 0.0 instead of a division by zero.
        return nonZero!=0? (Constance.weight1Hour * scoreList.get(0)
                + Constance.weight1Day * scoreList.get(1)
                + Constance.weight3Day * scoreList.get(2)) / nonZero:0.0d;

    }

}
