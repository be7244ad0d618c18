/*
 * Declares remote management of single lottery activities: editing main and incite item stock from
 * new and old remaining values, adding one to a developer, and closing, deleting, updating and
 * starting it. Several methods declare BusinessException, which callers must catch or rethrow.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.activity.center.api.dto.duibaactivity.TalrevexActivityDto;
import cn.com.talrevex.activity.center.api.dto.singlelottery.TalrevexSingleLotteryDto;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteTalrevexSingleLotteryService{

    /**
     * 编辑库存的相关
     */
    public void updateMainItemRemainingByEdit(Long mainItemId, Integer mainNewRemaining, Integer mainOldRemaining) throws BusinessException;

    public void updateInciteItemRemainingByEdit(Long inciteItemId, Integer inciteNewRemaining, Integer inciteOldRemaining) throws BusinessException;

    void addChildrenActivityToDeveloper(TalrevexActivityDto talrevexActivityDto, Long activityId, Long developerId);

    TalrevexSingleLotteryDto closeAndUnViewSingleLottery(Long activityId);

    Long addSingleLotteryToDeveloper(Long activityId, Long developerId, String aliasName) throws BusinessException;

    TalrevexSingleLotteryDto closeTalrevexSingleLotteryNoTransaction(Long id);

    TalrevexSingleLotteryDto deleteSingleLottery(Long id);

    void updateSingleLottery(TalrevexSingleLotteryDto singleLottery);

    void startupSingleLottery(Long id);

    /**
     * Takes two new and old remaining pairs, one for the activity and one for exposure, alongside
     * the activity DTO.
     */
    void updateSingleLotteryAndItemRemainingByEdit(TalrevexSingleLotteryDto activity, Integer activityNewRemaining, Integer activityOldRemaining, Integer exposureNewRemaining, Integer exposureOldRemaining) throws BusinessException;

}
