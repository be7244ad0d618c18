/*
 * Fixes the recall channel's type parameters to ColdStart adverts and ColdStartRequest for typed
 * execute and recall.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.ColdStartAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.ColdStartRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface ColdStartRecallChannelFacade extends RecallChannelFacade<ColdStartAdvertDTO, ColdStartRequest> {
}
