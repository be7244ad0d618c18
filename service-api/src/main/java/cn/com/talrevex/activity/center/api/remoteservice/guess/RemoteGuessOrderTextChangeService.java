/*
 * Declares remote write operations on guess orders. One method inserts a GuessOrdersDto and
 * returns a GuessOrdersDto, and two updates return an int.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.GuessOrdersDto;

/**
 * 2.0竞猜_下单 供集团内调用的dubbo接口
 */
public interface RemoteGuessOrderTextChangeService {


    GuessOrdersDto insert(GuessOrdersDto order);

    int updateDeveloperBizId(Long id, long orderId, String name);

    /**
     * Keyed by a launchCreditsBizId plus an orderId rather than a plain id, and sets both a
     * numeric and a string main order reference.
     */
    int updateMainOrderId(Long launchCreditsBizId, long orderId, Long mainOrderId,String mainOrderNo );


}
