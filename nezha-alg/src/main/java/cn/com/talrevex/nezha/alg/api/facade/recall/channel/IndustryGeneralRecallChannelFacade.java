/*
 * Fixes the recall channel types to IndustryGeneral adverts and IndustryGeneralRequest, whose
 * Redis map holds precomputed score lists by key.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.IndustryGeneralAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.IndustryGeneralRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface IndustryGeneralRecallChannelFacade extends RecallChannelFacade<IndustryGeneralAdvertDTO, IndustryGeneralRequest> {
}
