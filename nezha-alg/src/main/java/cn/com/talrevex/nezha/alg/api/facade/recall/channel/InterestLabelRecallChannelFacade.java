/*
 * Binds the recall channel contract to InterestLabel adverts and InterestLabelRequest, so
 * implementations get typed execute and recall methods.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.InterestLabelAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.InterestLabelRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface InterestLabelRecallChannelFacade extends RecallChannelFacade<InterestLabelAdvertDTO, InterestLabelRequest> {
}
