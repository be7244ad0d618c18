/*
 * Remote access to stock consumption records of guess orders: look one up by id, bizId and a from
 * string, or insert one and get the dto back.
 */
package cn.com.talrevex.activity.center.api.remoteservice.guess;

import cn.com.talrevex.activity.center.api.dto.guess.GuessStockConsumeDto;

/**
 * 2.0竞猜_下单 供集团内调用的dubbo接口
 */
public interface RemoteGuessStockConsumeService {

    GuessStockConsumeDto findByBizId(Long id, String bizId, String from);

    GuessStockConsumeDto insert(GuessStockConsumeDto guessStockConsumeDto);
}
