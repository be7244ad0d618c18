/*
 * Scores candidate adverts from Redis lists keyed like NZ_A1_ctr_advert_3day_global and returns
 * the best of them per metric as recall results. execute first builds a nested map of metric,
 * advert and full key to score, using only adverts in the request's candidate map. Each advert
 * then gets one score per window (hour, day, three days), taken from the slot key if present and
 * from the global key otherwise, and getFinalScore blends them. The threshold and count configured
 * for each metric decide which adverts are kept, and each kept advert fans out into one result per
 * package id.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.HeatAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRedisDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRequest;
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

public class HeatRecallChannelFacadeImpl extends AbstractRecallChanelFacade<HeatAdvertDTO, HeatRequest>
        implements HeatRecallChannelFacade {
    private static final Logger log = LoggerFactory.getLogger(HeatRecallChannelFacadeImpl.class);
    /**
     * getInnerVal reports unknown metrics through this logger.
     */
    static Logger logger = LoggerFactory.getLogger(HeatRecallChannelFacadeImpl.class);

    /**
     * Supplies the NZ_A1 prefix used to rebuild keys, and the window weights applied by
     * getFinalScore, with recent windows weighted slightly higher.
     */
    private static class Constance {
        private static final String prefix = "NZ_A1";
        static Double weight3Day = 0.96;
        static Double weight1Day = 0.98;
        static Double weight1Hour = 1.0;
    }

    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.Heat;
    }

    /**
     * Returns an empty map when AssertUtil finds the candidate map or request empty. Otherwise
     * results from all metrics share one map, keyed by buildKey, where a later equal key replaces
     * an earlier one.
     */
    @Override
    public Map<String, RecallChannelResult> execute(Map<String, HeatAdvertDTO> heatAdvertDTOMap, HeatRequest heatRequest) {
        Map<String, RecallChannelResult> res = new HashMap<>();

        // 1. 检查输入
        if (AssertUtil.isAnyEmpty(heatAdvertDTOMap, heatRequest)) {
            return res;
        }

        // 2. 解析参数
        Map<String, List<HeatRedisDTO>> heatRecallInitRes = heatRequest.getRedisMap();
        // These maps are looked up by metric name during step 4; a metric found in the keys but
        // absent here fails when its null entry is unboxed.
        Map<String, Integer> nums = heatRequest.getNum();
        Map<String, Double> threshold = heatRequest.getThreshold();

        // 待筛选的advertId集合 用于过滤redis返回结果
        Set<Long> advertIds = heatAdvertDTOMap.values().stream().map(BaseAdvertDTO::getAdvertId).collect(Collectors.toSet());

        // 3. 获取召回结果
        // 获取每个广告对应的orients列表
        Map<Long, List<Long>> adOrientMap = heatAdvertDTOMap.values().stream().collect(Collectors.groupingBy(BaseAdvertDTO::getAdvertId,
                Collectors.mapping(BaseAdvertDTO::getPackageId, Collectors.toList())));
        //创建一个helper map用于存储分数
        Map<String, Map<Long, Map<String, Double>>> helperMap = new HashMap<>();
        for (Map.Entry<String, List<HeatRedisDTO>> entry: heatRecallInitRes.entrySet()) {
            String key = entry.getKey(); // eg: NZ_A1_ctr_advert_3day_global
            // For NZ_A1_ctr_advert_3day_global the parts are NZ, A1, ctr, advert, 3day, global, so
            // part 2 is the metric; keys must follow this layout or the wrong segment is read.
            String curIndex = key.split("_")[2]; //eg: ctr

            //只留下待筛选广告中存在的数据
            List<HeatRedisDTO> curHeatRedisDTOList = entry.getValue(); //eg: 某个index下面的list
            if (AssertUtil.isNotEmpty(curHeatRedisDTOList)) {
                // Keeps only non-null entries for candidate adverts, so every advert reaching step
                // 4 has a package list in adOrientMap.
                List<HeatRedisDTO> retained =
                        curHeatRedisDTOList.stream().
                                filter(pkg -> pkg != null && advertIds.contains(pkg.getAdvertId())).
                                collect(Collectors.toList());

                for (HeatRedisDTO ig : retained) {
                    // A new mutable map is made per advert because it may be stored as the
                    // metric's inner map and receive putAll calls later.
                    Map<Long, Map<String, Double>> curAdRes = new HashMap<>();
                    Map<String, Double> curInnerRes = getInnerVal(ig, curIndex, key);
                    Long CurAdId = ig.getAdvertId();
                    curAdRes.put(CurAdId, curInnerRes);

                    // Scores from different keys of one metric collect under the same advert, each
                    // stored under its own full key, so the windows and the global or slot
                    // variants coexist; a second entry for the same advert within one list
                    // replaces the first.
                    if(helperMap.containsKey(curIndex)) {
                        if(helperMap.get(curIndex).containsKey(CurAdId)) {
                            helperMap.get(curIndex).get(CurAdId).putAll(curInnerRes);
                        } else {
                            helperMap.get(curIndex).putAll(curAdRes);
                        }
                    } else {
                        helperMap.put(curIndex, curAdRes);
                    }
                }
            }
        }

        // 4. 算分：helperMap的结构为 index -> advertId -> key -> 分数，按时间维度加权合并
        for(Map.Entry<String, Map<Long, Map<String, Double>>> entry: helperMap.entrySet()) {
            // Ranking and limits are applied per metric, and each metric's winners are added
            // independently to res.
            List<RecallChannelResult> curIndexRecallResList = new ArrayList<>();
            String index = entry.getKey();
            Map<Long, Map<String, Double>> advertRecallResMap = entry.getValue();
            for (Map.Entry<Long, Map<String, Double>> entry1 : advertRecallResMap.entrySet()) {
                RecallChannelResult curRecallRes = new RecallChannelResult();
                Long advertId = entry1.getKey();
                Map<String, Double> advertBeRecalledRes = entry1.getValue();

                // The slot id must be non-null because it is turned into text here; slot 7 yields
                // the key NZ_A1_ctr_advert_3day_7.
                Double threeDays = getCurDimsScore(advertBeRecalledRes, index, "3day",
                        "global", heatRequest.getSlotId().toString());
                Double oneDays = getCurDimsScore(advertBeRecalledRes, index, "1day",
                        "global", heatRequest.getSlotId().toString());
                Double oneHour = getCurDimsScore(advertBeRecalledRes, index, "1hour",
                        "global", heatRequest.getSlotId().toString());

                // getFinalScore depends on this order: hour, then one day, then three days.
                Double[] scoreList = {oneHour, oneDays, threeDays};
                Double finalScore = getFinalScore(Arrays.asList(scoreList));

                curRecallRes.setAdvertId(advertId);
                curRecallRes.setScore(finalScore);
                curIndexRecallResList.add(curRecallRes);
            }

            //通过阈值 并 排序
            List<RecallChannelResult> innerTmpRes  = curIndexRecallResList.stream().
                    filter(curIndexRecallRes -> curIndexRecallRes.getScore() > threshold.get(index)).
                    sorted(Comparator.comparing(RecallChannelResult::getScore).reversed()).
                    limit(nums.get(index)).collect(Collectors.toList());
            // Above, scores must be strictly greater than the metric's threshold; they are sorted
            // in descending order and capped at nums for the metric.
            for (RecallChannelResult rcr: innerTmpRes) {
                List<Long> orientList = adOrientMap.get(rcr.getAdvertId());
                // Fans the advert out into one result per candidate package id, all sharing its
                // score and metric name.
                for (Long orient: orientList) {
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
     * Maps the metric name to the matching score getter and stores that score under the full key.
     * Any other name logs a message and returns an empty map, leaving the advert with zero in
     * every window.
     */
    private Map<String, Double> getInnerVal(HeatRedisDTO heatRedisDTO, String type, String key) {
        Map<String, Double> res = new HashMap<>();
        if (AssertUtil.isAnyEmpty(heatRedisDTO, type, key)) {
            return res;
        }
        if ("ctr".equals(type)) {
            res.put(key, heatRedisDTO.getCtrScore());
        } else if ("cvr0".equals(type)) {
            res.put(key, heatRedisDTO.getCvrScore0());
        } else if ("cvr1".equals(type)) {
            res.put(key, heatRedisDTO.getCvrScore1());
        } else if ("dCvr".equals(type)) {
            res.put(key, heatRedisDTO.getDCvrScore());
        } else if ("consume".equals(type)) {
            res.put(key, heatRedisDTO.getConsumeScore());
        } else if ("weight0".equals(type)) {
            res.put(key, heatRedisDTO.getWeightScore0());
        } else if ("weight1".equals(type)) {
            res.put(key, heatRedisDTO.getWeightScore1());
        } else {
            logger.info("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
            System.out.println("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
        }

        return res;
    }

    /**
     * Expands a metric into all time and data combinations, with time as the outer loop: [1hour,
     * 1day] and [global] gives NZ_A1_ctr_advert_1hour_global, then NZ_A1_ctr_advert_1day_global.
     */
    private List<String> getKey(String index, List<String> timeDims, List<String> dataDims) {
        List<String> res = new ArrayList<>();
        if (AssertUtil.isAnyEmpty(index, timeDims, dataDims)) {
            return res;
        }
        for (String time: timeDims) {
            dataDims.forEach(data -> res.add(Joiner.on("_").join(Constance.prefix, index, "advert", time, data)));
        }
        return res;
    }

    /**
     * Rebuilds one key in the same layout that execute splits; it returns null when any part is
     * empty.
     */
    private String getKey(String index, String timeDim, String dataDim) {
        return AssertUtil.isAnyEmpty(index, timeDim, dataDim) ? null : Joiner.on("_").join(Constance.prefix, index, "advert", timeDim, dataDim);
    }

    //只根据时间在global和slot的分数中，选择一个
    private Double getCurDimsScore(Map<String, Double> advertBeRecalledRes, String index, String timeDim, String global, String slot) {
        // Returns 0.0 for this window when the advert's score map or any argument is empty.
        if (AssertUtil.isAnyEmpty(advertBeRecalledRes, index, timeDim, global, slot)) {
            return 0.0;
        }
        //slot有的时候，返回slot; 否则返回global, 都没有的时候返回0
        String globalKey = getKey(index, timeDim, global);
        String slotKey = getKey(index, timeDim, slot);

        // The slot key wins whenever it is present, even with a 0.0 score, and the global score is
        // used only when the slot key is absent.
        if (advertBeRecalledRes.containsKey(slotKey)) {
            return advertBeRecalledRes.getOrDefault(slotKey, 0.0);
        } else {
            return advertBeRecalledRes.getOrDefault(globalKey, 0.0);
        }
    }

    //加权求和后按非零分数的个数取平均
    private Double getFinalScore(List<Double> scoreList) {
        // The bag counts entries equal to Double 0.0, so the divisor is the number of windows with
        // a nonzero score.
        Bag bag = new HashBag(scoreList);
        int nonZero = scoreList.size() - bag.getCount(0.0);
        // For hour 0.0, day 0.5 and three days 0.5, two windows count: (0.98*0.5 + 0.96*0.5) / 2 =
        // 0.485. All zeros return 0.0 without dividing.
        return nonZero == 0 ? 0.0 :
                (Constance.weight1Hour * scoreList.get(0) + Constance.weight1Day * scoreList.get(1) + Constance.weight3Day * scoreList.get(2)) / ((double)nonZero);
    }
}
