/*
 * Ties the ColdStart channel type to the abstract recall facade for ColdStartAdvertDTO and
 * ColdStartRequest, with getType naming the channel.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.ColdStartAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.ColdStartRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

public class ColdStartRecallChannelFacadeImpl extends AbstractRecallChanelFacade<ColdStartAdvertDTO, ColdStartRequest>
		implements ColdStartRecallChannelFacade {

	@Override
	public RecallEnums.RecallChannelType getType() {
		return RecallEnums.RecallChannelType.ColdStart;
	}

	/**
	 * This per-advert hook of the base class yields null for every advert and request passed in.
	 */
	@Override
	protected RecallChannelResult doRecall(ColdStartAdvertDTO coldStartAdvertDTO, ColdStartRequest coldStartRequest) {
		return null;
	}

}
