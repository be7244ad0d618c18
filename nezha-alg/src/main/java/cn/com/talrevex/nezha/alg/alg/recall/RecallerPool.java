/*
 * Assigns candidate ads to recall routes; only the DSSM route is filled here.
 */
package cn.com.talrevex.nezha.alg.alg.recall;

import cn.com.talrevex.nezha.alg.alg.recall.data.AdInputDto;
import cn.com.talrevex.nezha.alg.alg.recall.enums.RecallerEnum;
import cn.com.talrevex.nezha.alg.alg.recall.params.FilterParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: 按召回路分配候选广告
 */
public class RecallerPool {

    /**
     * 向量召回(DSSM)只接收投放目标与行业都在 filterParam 向量配置内的广告
     *
     * @param allAdInput  all ad input
     * @param filterParam filter param
     * @return recaller -> its input ads
     */
    public static Map<RecallerEnum, List<AdInputDto>> allocation(List<AdInputDto> allAdInput, FilterParam filterParam) {
        // The DSSM entry is put even when allAdInput or filterParam is null, so callers get an
        // empty list rather than no key.
        Map<RecallerEnum, List<AdInputDto>> ret = new HashMap<>();
        List<AdInputDto> vectorList = new ArrayList<>();
        if (allAdInput != null && filterParam != null) {
            for (AdInputDto adInputDto : allAdInput) {
                // Both conditions must hold; an ad whose release target or trade tag is absent
                // from its list is left out of the vector route.
                if (filterParam.getVectorActiveReleaseTarget().contains(adInputDto.getReleaseTarget())
                        && filterParam.getVectorActiveTrade().contains(adInputDto.getNewTradeTagId())) {
                    vectorList.add(adInputDto);
                }
            }
        }
        ret.put(RecallerEnum.DSSM, vectorList);
        return ret;
    }
}
