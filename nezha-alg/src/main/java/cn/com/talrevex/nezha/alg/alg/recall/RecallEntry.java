/*
 * Runs the recall stage: ad inputs are split by recaller, the DSSM share goes through
 * Recaller.recall, and the candidates, keyed by recaller, are merged by RecallCombination into the
 * returned results.
 */
package cn.com.talrevex.nezha.alg.alg.recall;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.CandidateDto;
import cn.com.talrevex.nezha.alg.alg.recall.data.RecallResultDto;
import cn.com.talrevex.nezha.alg.alg.recall.enums.RecallerEnum;
import cn.com.talrevex.nezha.alg.alg.recall.params.FilterParam;
import cn.com.talrevex.nezha.alg.alg.recall.recaller.Recaller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 召回入口类<br>
 */
public class RecallEntry {

    /**
     * @param allAdInput all ad input
     * @param filterParam filter param
     * @return List of recall result obj
     */
    public static List<RecallResultDto> recall(List<AdInputDto> allAdInput, FilterParam filterParam) {
        // The filter parameters travel only into this allocation step; later steps see just the
        // per-recaller lists.
        Map<RecallerEnum, List<AdInputDto>> inputListMap = RecallerPool.allocation(allAdInput, filterParam);

        Map<RecallerEnum, List<CandidateDto>> recallMap = new HashMap<>();
        // Map.get gives null when allocation produced no DSSM entry, and that null reaches
        // Recaller.recall.
        List<CandidateDto> candidateDtos = Recaller.recall(inputListMap.get(RecallerEnum.DSSM));
        recallMap.put(RecallerEnum.DSSM, candidateDtos);

        return RecallCombination.combineRecallResult(recallMap);
    }

}
