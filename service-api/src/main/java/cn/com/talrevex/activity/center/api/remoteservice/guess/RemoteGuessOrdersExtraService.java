/*
 * Remote access to guess order extra records. It covers lookup and insert, linking an extra record
 * to an order id and order number, listing winning prize ids for a guess from an offset, and a
 * void update by id.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.GuessOrdersExtraDto;

import java.util.List;

/**
 * 2.0竞猜_下单 供集团内调用的dubbo接口
 */
public interface RemoteGuessOrdersExtraService {


    GuessOrdersExtraDto find(Long id);

    GuessOrdersExtraDto insert(GuessOrdersExtraDto extra);

    int updateOrderId(Long extraId, Long talrevexId, String orderNum);

    List<Long> findWiningPrizeIds(Long guessId, Long offset);

    void updateNotPrize(Long id);
}
