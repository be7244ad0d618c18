/*
 * Narrows the recall channel contract to Vector adverts and VectorRequest, so execute and recall
 * take these types directly.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.VectorAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface VectorRecallChannelFacade extends RecallChannelFacade<VectorAdvertDTO, VectorRequest> {
}
