/*
 * Contract for the collaborative-filtering recall channel, binding the generic RecallChannelFacade
 * to its advert and request types.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.CollabFilterAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.CollabFilterRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

import java.util.Map;

/**
 * 协同过滤接口
 *
 */
public interface CollabFilterRecallChannelFacade extends RecallChannelFacade<CollabFilterAdvertDTO, CollabFilterRequest> {


    /**
     * Narrows the map-based execute to collaborative-filtering adverts and requests, returning
     * results keyed by string.
     */
    @Override
    Map<String, RecallChannelResult> execute(Map<String, CollabFilterAdvertDTO> collabFilterAdvertDTOMap, CollabFilterRequest imgThrUrlRequest);


}
