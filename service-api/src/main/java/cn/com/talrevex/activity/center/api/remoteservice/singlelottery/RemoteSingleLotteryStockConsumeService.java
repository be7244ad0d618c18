/*
 * Remote contract for consuming and paying back single-lottery stock of three kinds: talrevex, app
 * specify and developer. Each consume takes a client order id and a source, and each payback takes
 * only that same pair; findByBizIdAndSource looks a record up by that pair too. All six consume
 * and payback methods declare BusinessException.
 */
package cn.com.talrevex.activity.center.api.remoteservice.singlelottery;

import cn.com.talrevex.activity.center.api.dto.singlelottery.SingleLotteryStockConsumeDto;
import cn.com.talrevex.service.exception.BusinessException;

public interface RemoteSingleLotteryStockConsumeService {

    public  void consumeTalrevexSingleLotteryStock(Long talrevexSingleLotteryId, Long consumerId,Integer itemRemaining, String clientOrderId, String source) throws BusinessException;

    public void paybackTalrevexSingleLotteryStock(String clientOrderId, String source) throws BusinessException;

    void consumeSingleLotterySpecifyStock(Long singleLotterySpecifyId, Long consumerId,String clientOrderId, String source) throws BusinessException;

    void paybackSingleLotterySpecifyStock(String clientOrderId, String source) throws BusinessException;

    void consumeDevSingleLotteryStock(Long singleLotteryId, Long consumerId,String clientOrderId, String source) throws BusinessException;

    void pabackDevSingleLoteryStock(String clientOrderId, String source) throws BusinessException;

    SingleLotteryStockConsumeDto insert(SingleLotteryStockConsumeDto singleLotteryStockConsumeDto);

    SingleLotteryStockConsumeDto findByBizIdAndSource(String clientOrderId, String source);
}
