package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.QuizzStockConsumeDto;

/**
 * <p> Description: 每次变更首先需要做幂等性判断 </p>
 *
 */
public interface RemoteTalrevexQuizzStockConsumeService {

    /**
     * 插入消耗流水
     *
     * @param stockConsume 消耗流水
     * @return QuizzStockConsumeDto
     */
    QuizzStockConsumeDto insert(QuizzStockConsumeDto stockConsume);

    /**
     * 判断是否已经消耗
     *
     * @return QuizzStockConsumeDto
     */
    QuizzStockConsumeDto findByBizId(Long appId, String consumerExternalId);
}
