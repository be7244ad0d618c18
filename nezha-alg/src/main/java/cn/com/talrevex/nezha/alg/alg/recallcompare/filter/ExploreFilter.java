/*
 * Selects ads for exploration: filter keeps the ads whose release target and trade tag both appear
 * in a FilterParam's lists, and main runs it on sample ads with the default parameters.
 */
package cn.com.talrevex.nezha.alg.alg.recallcompare.filter;

import cn.com.talrevex.nezha.alg.alg.recallcompare.data.AdFilterDto;
import cn.com.talrevex.nezha.alg.alg.recallcompare.param.FilterParam;

import java.util.ArrayList;
import java.util.List;

public class ExploreFilter {

    /**
     * 保留投放目标与行业均命中探索配置的广告，并标记 isPersist
     */
    public static List<AdFilterDto> filter(List<AdFilterDto> inputAdFilterDtos, FilterParam param) {

        List<AdFilterDto> filteredDtos = new ArrayList<>();
        // Every input ad is changed here: isPersist becomes TRUE if the ad is kept and FALSE
        // otherwise, so the flag shows on the caller's original list too; kept ads stay in input
        // order.
        for (AdFilterDto adFilterDto : inputAdFilterDtos) {
            if (param.getActiveReleaseTarget().contains(adFilterDto.getReleaseTarget()) &&
                    param.getExploreActiveTrade().contains(adFilterDto.getNewTradeTagId())) {
                adFilterDto.setIsPersist(Boolean.TRUE);
                filteredDtos.add(adFilterDto);
            }else{
                adFilterDto.setIsPersist(Boolean.FALSE);
            }
        }

        return filteredDtos;
    }

    public static void main(String[] args) {
        FilterParam param = new FilterParam();

        List<AdFilterDto> adFilterDtos = new ArrayList<>();
        // With the defaults (target 3, trade "15") only ad3 passes: ad1 and ad2 fail on target,
        // and ad4 and ad5 fail on trade.
        AdFilterDto ad1 = new AdFilterDto(1L, 1L, 1, "15", 3, null);
        AdFilterDto ad2 = new AdFilterDto(2L, 2L, 2, "15", 3, null);
        AdFilterDto ad3 = new AdFilterDto(3L, 3L, 3, "15", 3, null);
        AdFilterDto ad4 = new AdFilterDto(4L, 4L, 3, "10", 3, null);
        AdFilterDto ad5 = new AdFilterDto(5L, 5L, 3, "21", 3, null);

        adFilterDtos.add(ad1);
        adFilterDtos.add(ad2);
        adFilterDtos.add(ad3);
        adFilterDtos.add(ad4);
        adFilterDtos.add(ad5);

        List<AdFilterDto> output = ExploreFilter.filter(adFilterDtos,param);

        System.out.println(output);
    }

}
