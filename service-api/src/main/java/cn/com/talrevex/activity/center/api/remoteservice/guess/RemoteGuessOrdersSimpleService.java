/*
 * Remote per-consumer reads of guess orders. Every method takes a consumerId, as its first
 * argument or, for find, its second. It offers single and batch order lookups, order counts for an
 * operating activity with or without a start and end Date, the same counts for free orders, and
 * win or full order lists for an activity.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.GuessOrdersDto;

import java.util.Date;
import java.util.List;

/**
 * 2.0竞猜_下单 供dubba调用的dubbo接口
 */
public interface RemoteGuessOrdersSimpleService {

    GuessOrdersDto find(Long id,Long consumerId);

    Integer countByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    /**
     * Date-bounded form of countByConsumerIdAndOperatingActivityId; counts come back as boxed
     * Integer.
     */
    Integer countByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId,Date start,Date end);

    Integer countFreeByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId,Date start,Date end);

    Integer countFreeByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    List<GuessOrdersDto> findByIds(Long consumerId, List<Long> orderIds);

    List<GuessOrdersDto> findWinOrders(Long consumerId, Long operatingActivityId);

    List<GuessOrdersDto> findGuessOrders(Long consumerId, Long operatingActivityId);

}
