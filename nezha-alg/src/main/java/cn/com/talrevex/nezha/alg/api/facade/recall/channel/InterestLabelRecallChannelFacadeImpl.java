/*
 * Links the InterestLabel recall channel type to the abstract facade typed by
 * InterestLabelAdvertDTO and InterestLabelRequest; getType reports that type.
 */
package cn.com.talrevex.nezha.alg.api.facade.recall.channel;

import cn.com.talrevex.nezha.alg.api.dto.recall.InterestLabelAdvertDTO;
import cn.com.talrevex.nezha.alg.api.dto.recall.InterestLabelRequest;
import cn.com.talrevex.nezha.alg.api.dto.recall.RecallChannelResult;
import cn.com.talrevex.nezha.alg.api.enums.RecallEnums;
import cn.com.talrevex.nezha.alg.api.facade.recall.AbstractRecallChanelFacade;

public class InterestLabelRecallChannelFacadeImpl
		extends AbstractRecallChanelFacade<InterestLabelAdvertDTO, InterestLabelRequest>
		implements InterestLabelRecallChannelFacade {

	@Override
	public RecallEnums.RecallChannelType getType() {
		return RecallEnums.RecallChannelType.InterestLabel;
	}

	/**
	 * Overrides the base per-advert recall method and returns null regardless of the advert and
	 * request supplied.
	 */
	@Override
	protected RecallChannelResult doRecall(InterestLabelAdvertDTO interestLabelRecallAdvertDTO,
			InterestLabelRequest interestLabelRecallRequest) {
		return null;
	}

}
