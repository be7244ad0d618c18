/*
 * Binds the ActSequence recall channel type to the shared abstract facade over
 * ActSequenceAdvertDTO and ActSequenceRequest; getType reports the type.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.ActSequenceAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.ActSequenceRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

public class ActSequenceRecallChannelFacadeImpl
		extends AbstractRecallChanelFacade<ActSequenceAdvertDTO, ActSequenceRequest>
		implements ActSequenceRecallChannelFacade {

	@Override
	public RecallEnums.RecallChannelType getType() {
		return RecallEnums.RecallChannelType.ActSequence;
	}

	/**
	 * Overrides the base class's per-advert recall hook and returns null whatever advert and
	 * request it receives.
	 */
	@Override
	protected RecallChannelResult doRecall(ActSequenceAdvertDTO actSequenceAdvertDTO,
			ActSequenceRequest actSequenceRequest) {
		return null;
	}

}
