/*
 * Declares single-lottery lookup, creation and edits, together with changes to the main app item's
 * remaining count.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.activity.center.api.dto.singlelottery.AppSingleLotteryDto;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteSingleLotteryService {

	public AppSingleLotteryDto find(Long id);

	/**
	 * Takes both old and new remaining values, so callers need the current remaining before
	 * editing; the combined method below also saves the lottery record.
	 */
	public void updateMainAppItemRemainingByEdit(Long itemId, Integer oldRemaining, Integer remaining) throws BusinessException ;

	public void createSingleLottery(AppSingleLotteryDto appSingleLottery);

	public void updateSingleLotteryAndUpdateMainAppItemRemainingByEdit(AppSingleLotteryDto record, Integer originRemaining,
																	   Integer remaining) throws BusinessException;
}
