/*
 * Cuts each recall path's candidate list down to a per-path quota and then merges all paths into
 * one result per ad. selectSome calls topK for each path and turns a failing path into an empty
 * list, so one bad path does not stop the merge. combineRecallResult then groups the kept
 * candidates by their advertId_orientationId key into a map from path id to score. topK sorts the
 * caller's list in place and returns a subList view of it, so the input lists are changed. The
 * output follows HashMap order, not score order.
 */
package cn.com.talrevex.nezha.alg.alg.recall;

import cn.com.talrevex.nezha.alg.alg.recall.data.CandidateDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.RecallResultDto;
import cn.com.talrevex.nezha.alg.alg.recall.enums.RecallerEnum;
import cn.com.talrevex.nezha.alg.alg.recall.params.CombineParam;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * description:  多路召回结果集不同召回路合并
 */
public class RecallCombination {
    static  private final Logger log = LoggerFactory.getLogger(RecallCombination.class);

    //todo 不同召回路扩展时，此处需扩展
    public static List<CandidateDto> topK(List<CandidateDto> candidateDtos, RecallerEnum recallerEnum, CombineParam combineParam){
        // Scored paths keep their own scores. The quota is looked up by path id and defaults to 0,
        // so a path missing from recallNumMap returns an empty list. For example, a quota of 10 on
        // 25 candidates keeps the top 10, and a quota of 11 on 5 candidates keeps all 5.
        if (recallerEnum.isScored()){
            //分数越高 越靠前
            candidateDtos.sort(Comparator.comparing(CandidateDto::getScore).reversed());
            // A null score makes the sort throw; selectSome catches that exception.
            return candidateDtos.subList(0, Math.min(combineParam.getRecallNumMap().getOrDefault(recallerEnum.getId(), 0), candidateDtos.size()));
        }else {
            //无打分的召回路随机打分后截取
            for (CandidateDto candidateDto:candidateDtos){
                // Each score is overwritten with a value in [0,1), so the cut below picks a random
                // subset.
                candidateDto.setScore(Math.random());
            }
            candidateDtos.sort(Comparator.comparing(CandidateDto::getScore).reversed());
            return candidateDtos.subList(0, Math.min(combineParam.getRecallNumMap().getOrDefault(recallerEnum.getId(), 0), candidateDtos.size()));
        }

    }

    //todo 不同召回路扩展时，此处需扩展
    public static Map<RecallerEnum, List<CandidateDto>> selectSome(Map<RecallerEnum, List<CandidateDto>> rawRecallerListMap, CombineParam combineParam){
        Map<RecallerEnum, List<CandidateDto>> selectedListMap = new HashMap<>();
        for (Map.Entry<RecallerEnum, List<CandidateDto>> recallerEnumListEntry: rawRecallerListMap.entrySet()){
            // Starts as an empty list, so a path whose topK throws is still stored, with no
            // candidates.
            List<CandidateDto> midCandidateDtoList = new ArrayList<>();
            try {
                midCandidateDtoList = topK(recallerEnumListEntry.getValue(), recallerEnumListEntry.getKey(), combineParam);
            } catch (Exception e){
                log.error("combine ", e);
            }
            selectedListMap.put(recallerEnumListEntry.getKey(), midCandidateDtoList);
        }
        return selectedListMap;
    }

    //默认召回量参数
    public static List<RecallResultDto> combineRecallResult(Map<RecallerEnum, List<CandidateDto>> rawRecallerListMap){
        // The no-arg CombineParam supplies the per-path quotas from its defaults.
        return combineRecallResult(rawRecallerListMap, new CombineParam());
    }

    //combineParam 控制每路召回量
    public static List<RecallResultDto> combineRecallResult(Map<RecallerEnum, List<CandidateDto>> rawRecallerListMap,
                                                            CombineParam combineParam){
        //召回量选择
        Map<RecallerEnum, List<CandidateDto>> recallerListMap = selectSome(rawRecallerListMap, combineParam);
        Map<String, Map<Integer, Double>> midResultMap = new HashMap<>();
        for (Map.Entry<RecallerEnum, List<CandidateDto>> recallerEnumListEntry:recallerListMap.entrySet()){
            for (CandidateDto candidateDto:recallerEnumListEntry.getValue()){
                // The first path to see a key creates its score map, and later paths add their own
                // ids to it. If one path holds the same key twice, the later score for that id
                // overwrites the earlier one. For example, 72093_177812 kept by two paths ends up
                // with a two-entry map.
                if (midResultMap.getOrDefault(candidateDto.getKey(), null) == null){
                    Map<Integer, Double>  tempMap = new HashMap<>();
                    tempMap.put(recallerEnumListEntry.getKey().getId(), candidateDto.getScore());
                    midResultMap.put(candidateDto.getKey(), tempMap);
                } else {
                    midResultMap.get(candidateDto.getKey()).put(recallerEnumListEntry.getKey().getId(), candidateDto.getScore());
                }
            }
        }

        List<RecallResultDto> recallResultDtos = new ArrayList<>();
        // There is one result per distinct key. Its ids are parsed again from the key string.
        for (String adpk:midResultMap.keySet()){
            RecallResultDto recallResultDto = new RecallResultDto();
            recallResultDto.setAdPkOnce(adpk);
            recallResultDto.setScoreMap(midResultMap.get(adpk));
            recallResultDtos.add(recallResultDto);
        }
        return recallResultDtos;
    }

    /**
     * Demo that builds two paths over the same 25 keys with random scores, merges them under the
     * quota map and prints the result.
     */
    public static void main(String[] args) {
        String pkStr = "73672_178993,71121_173168,65521_176061,68810_178437,49829_178811,73041_177565,67320_177930,67320_178039,68837_178357," +
                "62556_177938,67320_179069,72917_177183,73524_0,72764_177427,68810_177405,68810_178808,67320_178976,72260_178946,73639_0,73526_0,73363_0," +
                "72917_177492,68810_173191,68810_175292,72093_177812";
        List<String> strList = Arrays.asList(pkStr.split(","));
        List<CandidateDto> candidateDtos = new ArrayList<>();
        for (String s:strList){
            CandidateDto candidateDto = new CandidateDto();
            candidateDto.setAdPkOnce(s);
            candidateDto.setScore(Math.random());
            candidateDtos.add(candidateDto);
        }

        //不同召回路合并测试
        CombineParam combineParam = new CombineParam();
        //结果集中 召回路id 2 取10条推荐 召回路id 3 取11条推荐
        combineParam.setRecallNumMap(ImmutableMap.of(2,10, 3,11));
        Map<RecallerEnum, List<CandidateDto>> recallerEnumListMap = new HashMap<>();
        recallerEnumListMap.put(RecallerEnum.HUMAN, candidateDtos);
        List<CandidateDto> candidateDtos1 = new ArrayList<>();
        for (String s:strList){
            CandidateDto candidateDto = new CandidateDto();
            candidateDto.setAdPkOnce(s);
            candidateDto.setScore(Math.random());
            candidateDtos1.add(candidateDto);
        }
        recallerEnumListMap.put(RecallerEnum.DSSM, candidateDtos1);


        List<RecallResultDto> recallResultDtos = RecallCombination.combineRecallResult(recallerEnumListMap, combineParam);
        System.out.println(recallResultDtos);
    }
}
