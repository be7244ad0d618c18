/*
 * Turns per-advert score lists, read from Redis under keys such as NZ_A4_ctr_app_3day_global, into
 * recall results for the candidate adverts of one request. execute groups these scores by the
 * metric segment of each key and by advert id, keeping only adverts found among the candidates.
 * For each metric and advert it picks one score per time window, preferring the request's slot
 * over global, and blends the three windows with getFinalScore. Adverts above the metric's
 * threshold are ranked, cut to the metric's count and expanded into one result per package id of
 * the advert.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.base.BaseAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.AppIndustryGeneralAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.AppIndustryGeneralRedisDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.AppIndustryGeneralRequest;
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
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppIndustryGeneralRecallChannelFacadeImpl extends AbstractRecallChanelFacade<AppIndustryGeneralAdvertDTO, AppIndustryGeneralRequest>
        implements AppIndustryGeneralRecallChannelFacade {
    static Logger logger = LoggerFactory.getLogger(AppIndustryGeneralRecallChannelFacadeImpl.class);

    /**
     * Holds the key prefix and the per-window weights, which fall as the window grows: 1.0 for the
     * last hour, 0.98 for one day and 0.96 for three days.
     */
    private static class Constance {
        private static final String prefix = "NZ_A4";
        static Double weight3Day = 0.96;
        static Double weight1Day = 0.98;
        static Double weight1Hour = 1.0;
    }

    @Override
    public RecallEnums.RecallChannelType getType() {
        return RecallEnums.RecallChannelType.AppIndustryGeneral;
    }

    /**
     * Results are keyed by RecallChannelResult.buildKey, so two results with equal keys keep only
     * the one put last; an empty map comes back when AssertUtil finds either argument empty.
     */
    @Override
    public Map<String, RecallChannelResult> execute(Map<String, AppIndustryGeneralAdvertDTO> appIndustryGeneralAdvertDTOMap, AppIndustryGeneralRequest appIndustryGeneralRequest) {
        Map<String, RecallChannelResult> res = new HashMap<>();

        // 1. 检查输入
        if (AssertUtil.isAnyEmpty(appIndustryGeneralAdvertDTOMap, appIndustryGeneralRequest)) {
            return res;
        }

        // 2. 解析参数
        Map<String, List<AppIndustryGeneralRedisDTO>> appIndustryGeneRecallInitRes = appIndustryGeneralRequest.getRedisMap();
        // Both maps are read by metric name, such as ctr. Each metric that appears in the Redis
        // keys needs an entry in each map, because a missing count or threshold is unboxed from
        // null in step 4.
        Map<String, Integer> nums = appIndustryGeneralRequest.getNum();
        Map<String, Double> threshold = appIndustryGeneralRequest.getThreshold();

        // 待筛选的advertId集合 用于过滤redis返回结果
        Set<Long> advertIds = appIndustryGeneralAdvertDTOMap.values().stream().map(BaseAdvertDTO::getAdvertId).collect(Collectors.toSet());

        // 3. 获取召回结果
        // 获取每个广告对应的orients列表
        Map<Long, List<Long>> adOrientMap = appIndustryGeneralAdvertDTOMap.values().stream().collect(Collectors.groupingBy(BaseAdvertDTO::getAdvertId,
                Collectors.mapping(BaseAdvertDTO::getPackageId, Collectors.toList())));
        //创建一个helper map用于存储分数
        Map<String, Map<Long, Map<String, Double>>> helperMap = new HashMap<>();
        for (Map.Entry<String, List<AppIndustryGeneralRedisDTO>> entry: appIndustryGeneRecallInitRes.entrySet()) {
            String key = entry.getKey(); // eg: NZ_A4_ctr_app_3day_global
            // Splitting on underscores gives NZ, A4, ctr, app, 3day, global, so position 2 is the
            // metric; the prefix itself holds one underscore, which is why the index is 2 and not
            // 1.
            String curIndex = key.split("_")[2]; //eg: ctr

            //只留下待筛选广告中存在的数据
            List<AppIndustryGeneralRedisDTO> curAppIndustryGeneralRedisDTOList = entry.getValue(); //eg: 某个index下面的list
            if (AssertUtil.isNotEmpty(curAppIndustryGeneralRedisDTOList)) {
                // Drops null entries and adverts that are not candidates, which also guarantees
                // that adOrientMap has a package list for every advert scored below.
                List<AppIndustryGeneralRedisDTO> retained =
                        curAppIndustryGeneralRedisDTOList.stream().
                                filter(pkg -> pkg != null && advertIds.contains(pkg.getAdvertId())).
                                collect(Collectors.toList());

                for (AppIndustryGeneralRedisDTO ig : retained) {
                    // A fresh map per advert is needed because it may become the metric's own
                    // inner map and be extended with putAll later.
                    Map<Long, Map<String, Double>> curAdRes = new HashMap<>();
                    Map<String, Double> curInnerRes = getInnerVal(ig, curIndex, key);
                    Long CurAdId = ig.getAdvertId();
                    curAdRes.put(CurAdId, curInnerRes);

                    // Merges into index -> advertId -> Redis key -> score. Because the innermost
                    // key is the full Redis key, NZ_A4_ctr_app_3day_global and
                    // NZ_A4_ctr_app_1hour_123 both land under ctr for the same advert without
                    // clobbering each other, while a repeated advert within one list keeps its
                    // last score.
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
            // Each pass handles one metric only; scores of different metrics are never combined.
            List<RecallChannelResult> curIndexRecallResList = new ArrayList<>();
            String index = entry.getKey();
            Map<Long, Map<String, Double>> advertRecallResMap = entry.getValue();
            for (Map.Entry<Long, Map<String, Double>> entry1 : advertRecallResMap.entrySet()) {
                RecallChannelResult curRecallRes = new RecallChannelResult();
                Long advertId = entry1.getKey();
                Map<String, Double> advertBeRecalledRes = entry1.getValue();

                // toString is called on the slot id for every advert, so the request must carry a
                // non-null slot id; for slot 123 the slot key becomes NZ_A4_ctr_app_3day_123.
                Double threeDays = getCurDimsScore(advertBeRecalledRes, index, "3day",
                        "global", appIndustryGeneralRequest.getSlotId().toString());
                Double oneDays = getCurDimsScore(advertBeRecalledRes, index, "1day",
                        "global", appIndustryGeneralRequest.getSlotId().toString());
                Double oneHour = getCurDimsScore(advertBeRecalledRes, index, "1hour",
                        "global", appIndustryGeneralRequest.getSlotId().toString());

                // Order matters: getFinalScore weights position 0 as the hour, position 1 as one
                // day and position 2 as three days.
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
            // The stream above keeps scores strictly above the metric's threshold, sorts them from
            // highest down and keeps at most nums entries. An advert whose windows are all zero
            // scores 0.0, so it survives only a negative threshold.
            for (RecallChannelResult rcr: innerTmpRes) {
                List<Long> orientList = adOrientMap.get(rcr.getAdvertId());
                // Emits one result per package id listed for the advert, each carrying the
                // advert's score and the metric name.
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
     * Picks the score field named by the metric and returns it as a one-entry map under the full
     * Redis key. A metric outside the seven handled names is logged and yields an empty map, so
     * the advert is still listed under that metric, but every window resolves to 0.0.
     */
    private Map<String, Double> getInnerVal(AppIndustryGeneralRedisDTO appIndustryGeneralRedisDTO, String type, String key) {
        Map<String, Double> res = new HashMap<>();
        if (AssertUtil.isAnyEmpty(appIndustryGeneralRedisDTO, type, key)) {
            return res;
        }
        if ("ctr".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getCtrScore());
        } else if ("cvr0".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getCvrScore0());
        } else if ("cvr1".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getCvrScore1());
        } else if ("dCvr".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getDCvrScore());
        } else if ("consume".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getConsumeScore());
        } else if ("weight0".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getWeightScore0());
        } else if ("weight1".equals(type)) {
            res.put(key, appIndustryGeneralRedisDTO.getWeightScore1());
        } else {
            logger.info("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
            System.out.println("Wrong input type. Please enter type in array('ctr', 'cvr0', 'cvr1', 'dCvr', 'consume', 'weight0', 'weight1')");
        }

        return res;
    }

    /**
     * Builds every key for a metric as the product of time and data dimensions, with time in the
     * outer loop. For example, ctr with [3day, 1day] and [global] gives NZ_A4_ctr_app_3day_global,
     * then NZ_A4_ctr_app_1day_global. Empty input gives an empty list.
     */
    private List<String> getKey(String index, List<String> timeDims, List<String> dataDims) {
        List<String> res = new ArrayList<>();
        if (AssertUtil.isAnyEmpty(index, timeDims, dataDims)) {
            return res;
        }
        for (String time: timeDims) {
            dataDims.forEach(data -> res.add(Joiner.on("_").join(Constance.prefix, index, "app", time, data)));
        }
        return res;
    }

    /**
     * Builds the single key for one metric, window and data dimension in the layout that execute
     * parses; it returns null if any part is empty.
     */
    private String getKey(String index, String timeDim, String dataDim) {
        return AssertUtil.isAnyEmpty(index, timeDim, dataDim) ? null : Joiner.on("_").join(Constance.prefix, index, "app", timeDim, dataDim);
    }

    //只根据时间在global和slot的分数中，选择一个
    private Double getCurDimsScore(Map<String, Double> advertBeRecalledRes, String index, String timeDim, String global, String slot) {
        // An advert with no stored scores, or any empty argument, counts as 0.0 for this window.
        if (AssertUtil.isAnyEmpty(advertBeRecalledRes, index, timeDim, global, slot)) {
            return 0.0;
        }
        //slot有的时候，返回slot; 否则返回global, 都没有的时候返回0
        String globalKey = getKey(index, timeDim, global);
        String slotKey = getKey(index, timeDim, slot);

        // containsKey is checked first, so a slot score is chosen even when it is 0.0 and a global
        // score exists; getFinalScore then treats that window as missing.
        if (advertBeRecalledRes.containsKey(slotKey)) {
            return advertBeRecalledRes.getOrDefault(slotKey, 0.0);
        } else {
            return advertBeRecalledRes.getOrDefault(globalKey, 0.0);
        }
    }

    //加权求和后按非零分数的个数取平均
    private Double getFinalScore(List<Double> scoreList) {
        Bag bag = new HashBag(scoreList);
        // HashBag counts by equals, so only entries equal to Double 0.0 are subtracted from the
        // three.
        int nonZero = scoreList.size() - bag.getCount(0.0);
        // With hour 0.5, day 0.4 and three days 0.0, nonZero is 2 and the result is (1.0*0.5 +
        // 0.98*0.4 + 0.96*0.0) / 2 = 0.446. When all three are zero the method returns 0.0 rather
        // than dividing by zero.
        return nonZero == 0 ? 0.0 :
                (Constance.weight1Hour * scoreList.get(0) + Constance.weight1Day * scoreList.get(1) + Constance.weight3Day * scoreList.get(2)) / ((double)nonZero);
    }

    @Test
    public Map<String, RecallChannelResult> test1() {
        return new HashMap<>();
    }

}
