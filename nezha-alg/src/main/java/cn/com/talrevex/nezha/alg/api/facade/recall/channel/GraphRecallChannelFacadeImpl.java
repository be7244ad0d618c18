/*
 * Connects the Graph recall channel type to the abstract facade over GraphAdvertDTO and
 * GraphRequest.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.GraphAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.GraphRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

public class GraphRecallChannelFacadeImpl extends AbstractRecallChanelFacade<GraphAdvertDTO, GraphRequest>
		implements GraphRecallChannelFacade {

	@Override
	public RecallEnums.RecallChannelType getType() {
		return RecallEnums.RecallChannelType.Graph;
	}

	/**
	 * This implementation of the base per-advert recall hook returns null for any input pair.
	 */
	@Override
	protected RecallChannelResult doRecall(GraphAdvertDTO graphAdvertDTO, GraphRequest graphRequest) {
		return null;
	}

}
