/*
 * Narrows the recall channel contract to Graph adverts and GraphRequest, giving implementations
 * typed execute and recall.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.GraphAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.GraphRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface GraphRecallChannelFacade extends RecallChannelFacade<GraphAdvertDTO, GraphRequest> {
}
