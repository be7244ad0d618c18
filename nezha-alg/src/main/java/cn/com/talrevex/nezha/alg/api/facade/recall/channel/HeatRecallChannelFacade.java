/*
 * Types the recall channel for Heat adverts and HeatRequest, which carries precomputed Redis score
 * lists by key.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.HeatAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.HeatRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface HeatRecallChannelFacade extends RecallChannelFacade<HeatAdvertDTO, HeatRequest> {
}
