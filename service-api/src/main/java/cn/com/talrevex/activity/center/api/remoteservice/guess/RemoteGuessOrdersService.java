/*
 * Remote lookups of winning guess orders for one guess, found by prize, by an exact list of
 * consumer ids or by a fuzzy match. It also lists expired orders. Each match lookup has an unpaged
 * form and a paged form that adds page, pageSize and appId.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.GuessOrdersDto;

import java.util.List;

/**
 * 2.0竞猜_下单 供集团内调用的dubbo接口
 */
public interface RemoteGuessOrdersService {


    List<GuessOrdersDto> findWinByGuessIdAndPrizeId(Long guessId, Long prizeId);

    List<GuessOrdersDto> findWinOrderByExactMatch(Long guessId,List<String> creditsConsumerIds, String fromRedis);

    /**
     * Unpaged fuzzy lookup; its last String is named userId, while the paged overload below names
     * it paramStr.
     */
    List<GuessOrdersDto> findWinOrderByVagueMatch(Long guessId, int blurType,String consumerId,String userId);

    List<GuessOrdersDto> findExpireOrder();


    /**
     * Paged overload of the exact-match lookup above, with page and pageSize as boxed Integer and
     * appId as Long.
     */
    List<GuessOrdersDto> findWinOrderByExactMatch(Long guessId,List<String> creditsConsumerIds, String fromRedis,Integer page,Integer pageSize,Long appId);

    /**
     * @param consumerId    精确查询用户标识
     * @param blurType  模糊查询条件 1-用户标识查询,2-收货人查询，3-收货人查询；
     * @param paramStr  模糊查询用户标识
     */
    List<GuessOrdersDto> findWinOrderByVagueMatch(Long guessId, int blurType,String consumerId,String paramStr,Integer page,Integer pageSize,Long appId);

}
