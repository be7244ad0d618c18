/*
 * Remote consumer-scoped work on hdtool orders. It covers lookups and counts by consumer,
 * activity, date range or prize, listing expired order ids, status and exchange-status updates,
 * prize take and rollback, lottery result writes, biz id updates and insert. updateDeveloperBizId
 * and updateMainOrderId have the same signatures as in RemoteGuessOrderTextChangeService.
 */
package cn.com.talrevex.activity.center.api.remoteservice.hdtool;

import cn.com.talrevex.activity.center.api.dto.hdtool.HdtoolOrdersDto;

import java.util.Date;
import java.util.List;

/**
 * app互动工具 下单 供集团内调用的dubbo接口
 */
public interface RemoteCreditsHdtoolOrdersService {

    HdtoolOrdersDto find(Long id,Long consumerId);

    Integer countByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    Integer countByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId,Date start,Date end);


    Integer countFreeByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    Integer countFreeByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId,Date start,Date end);

    /**
     * Unlike the other counts here, takes a prizeId and an hdtoolId instead of an operating
     * activity.
     */
    Integer countByConsumerIdAndPrizeId(Long consumerId,Long prizeId,Long hdtoolId);

    List<HdtoolOrdersDto> findByIds(Long consumerId, List<Long> orderIds);

    HdtoolOrdersDto findByAppAndDeveloperBizId(Long appId,Long consumerId,String bizId);

    /**
     * Returns only Long ids, while RemoteHdtoolOrdersService.findExpireOrder returns full dtos.
     */
    List<Long> findExpireOrder();

    int updateExchangeStatusToFail(Long id, long orderId,String remark,String errorCode,String errorMessage);

    /**
     * Same parameter list as updateExchangeStatusToFail, including errorCode and errorMessage.
     */
    int updateExchangeStatusToOverdue(Long id, long orderId,String remark,String errorCode,String errorMessage);

    int updateStatusToFail(Long id, long orderId,String reason,String remark,String operator);

    /**
     * Returns a boxed Integer, whereas the guess order doTakePrize returns int.
     */
    Integer doTakePrize(Long id, Long orderId);

    Integer rollbackTakePrize(Long id, Long orderId);

    Integer updateLotteryResult(Long id, Long orderId,Long guessId, Long optionId, Long prizeId,  String prizeName, String prizeType, String status, Long extraId);

    /**
     * Identical parameter list to updateLotteryResult, from guessId and optionId through prize
     * fields, status and extraId.
     */
    Integer updateLotteryLuckyResult(Long id, Long orderId,Long guessId, Long optionId, Long prizeId,  String prizeName, String prizeType, String status, Long extraId);

    int updateDeveloperBizId(Long id, long orderId, String name);

    int updateMainOrderId(Long launchCreditsBizId, long orderId, Long mainOrderId,String mainOrderNo );

    HdtoolOrdersDto insert(HdtoolOrdersDto orderDto);
}
