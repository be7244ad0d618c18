/*
 * Fixes the generic recall channel contract to HeatRecallAdvertDTO entries and HeatRecalRequest
 * parameters, so implementations get typed access without casting.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRecalRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRecallAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

import java.util.Map;

/**
 * 流行热度召回通道
 *
 */
public interface HeatRecallChanelFacade extends RecallChannelFacade<HeatRecallAdvertDTO,HeatRecalRequest> {


    /**
     * Restates the inherited method with concrete types; the input bank and the returned results
     * are both String-keyed maps.
     */
    @Override
    Map<String, RecallChannelResult> recall(Map<String, HeatRecallAdvertDTO> advertIndexDataBank, HeatRecalRequest recalRequest);
}
