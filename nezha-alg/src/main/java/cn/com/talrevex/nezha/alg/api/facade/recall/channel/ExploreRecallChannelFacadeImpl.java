/*
 * Registers the Explore channel type on the abstract recall facade, parameterised by
 * ExploreAdvertDTO and ExploreRequest.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.ExploreAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.ExploreRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

public class ExploreRecallChannelFacadeImpl extends AbstractRecallChanelFacade<ExploreAdvertDTO, ExploreRequest>
		implements ExploreRecallChannelFacade {

	@Override
	public RecallEnums.RecallChannelType getType() {
		return RecallEnums.RecallChannelType.Explore;
	}

	/**
	 * Overrides the base class's per-advert recall step and gives null for any advert and request.
	 */
	@Override
	protected RecallChannelResult doRecall(ExploreAdvertDTO exploreAdvertDTO, ExploreRequest exploreRequest) {
		return null;
	}

}
