/*
 * Types the recall channel contract for Explore adverts and ExploreRequest, so callers pass these
 * without casting.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.ExploreAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.ExploreRequest;
import cn.com.talrevex.nezha.alg.api.facade.recall.RecallChannelFacade;

public interface ExploreRecallChannelFacade extends RecallChannelFacade<ExploreAdvertDTO, ExploreRequest> {
}
