/*
 * Associates the Vector recall channel type with the abstract recall facade over VectorAdvertDTO
 * and VectorRequest.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.VectorRequest;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

public class VectorRecallChannelFacadeImpl extends AbstractRecallChanelFacade<VectorAdvertDTO, VectorRequest>
		implements VectorRecallChannelFacade {

	@Override
	public RecallEnums.RecallChannelType getType() {
		return RecallEnums.RecallChannelType.Vector;
	}

	/**
	 * The per-advert recall hook from the base class returns null here for every advert and
	 * request.
	 */
	@Override
	protected RecallChannelResult doRecall(VectorAdvertDTO vectorAdvertDTO, VectorRequest vectorRequest) {
		return null;
	}

}
