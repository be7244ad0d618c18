/*
 * Narrows the generic RecallChannelFacade to AppIndustryGeneralAdvertDTO candidates and
 * AppIndustryGeneralRequest requests, adding no methods of its own.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.AppIndustryGeneralAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.AppIndustryGeneralRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

import java.util.Map;

/**
 * 媒体行业泛化召回渠道Facade
 *
 **/
public interface AppIndustryGeneralRecallChannelFacade extends RecallChannelFacade<AppIndustryGeneralAdvertDTO, AppIndustryGeneralRequest> {
    /**
     * Takes string-keyed candidates and returns string-keyed channel results; implementations
     * decide which candidates appear.
     */
    @Override
    Map<String, RecallChannelResult> execute(Map<String, AppIndustryGeneralAdvertDTO> candidateSet,
                                             AppIndustryGeneralRequest request);
}
