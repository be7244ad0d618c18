/*
 * Binds the generic recall channel contract to ActSequence adverts and requests, so
 * implementations get typed execute and recall without casts.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.ActSequenceAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.ActSequenceRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface ActSequenceRecallChannelFacade extends RecallChannelFacade<ActSequenceAdvertDTO, ActSequenceRequest> {
}
