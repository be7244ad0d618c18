/*
 * Remote state changes on guess orders. It sets order status to success, fail or consume-success,
 * and exchange status to wait-open, wait, fail or overdue. It also takes a prize, rolls that take
 * back and sets a give-prize flag. Every method returns an int, and all but
 * updateStatusToConsumeSuccess pair an id with an orderId.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

/**
 * 2.0竞猜_下单 供集团内调用的dubbo接口
 */
public interface RemoteGuessOrdersStatusChangeService {


    int updateStatusToSuccess(Long id, Long orderId, Long extraId);

    int updateStatusToFail(Long id,Long orderId,String reason,String remark,String operator);

    int updateExchangeStatusToWaitOpen(Long id, Long orderId);

    int updateExchangeStatusToWaitOpenAndExtraId(Long id, Long orderId, Long launchCreditsBizId);

    /**
     * Shares its full parameter list with updateManualOpenPrizeExchangeStatusToWait below, down to
     * luckBizId.
     */
    int updateExchangeStatusToWait(Long id,Long orderId,Long brandId,Long creditsProduct,Long zeroBasedId,String name,String bizId,String exchangeNo,Long luckBizId);

    int updateExchangeStatusToFail(Long id,Long orderId,String reason,String remark,String operator);

    int doTakePrize(Long id,Long orderId);

    /**
     * Takes the same id and orderId pair as doTakePrize.
     */
    int rollbackTakePrize(Long id, Long orderId);

    int updateManualOpenPrizeExchangeStatusToWait(Long id,Long orderId,Long brandId,Long creditsProduct,Long zeroBasedId,String name,String bizId,String exchangeNo,Long luckBizId);

    int updateIsGivePrize(Long id,Long orderId,int isGivePrize);

    int updateExchangeStatusToOverdue(Long id, long orderId,String operate,String remark,String operator);

    /**
     * Keyed by id and consumerId instead of the orderId used by the other updates here.
     */
    int updateStatusToConsumeSuccess(Long id,Long consumerId);

    int updateExchangeStatusToWaitOpenAndExtraIdForLuck(Long id, Long orderId, Long launchCreditsBizId);

}
