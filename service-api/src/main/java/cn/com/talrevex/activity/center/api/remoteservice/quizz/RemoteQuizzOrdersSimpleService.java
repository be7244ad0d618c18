package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.QuizzOrdersDto;

import java.util.Date;
import java.util.List;

/**
 * Counting and lookup of quizz orders per consumer, used for participation limits.
 */
public interface RemoteQuizzOrdersSimpleService {
    /**
     * 查询指定用户的订单数量(全量)
     *
     * @param consumerId
     * @param operatingActivityId
     * @return
     */
    Integer countByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    /**
     * 查询指定用户的订单数量(日期范围限制)
     *
     * @param consumerId
     * @param operatingActivityId
     * @param start
     * @param end
     * @return
     */
    Integer countByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date start, Date end);

    /**
     * 查询指定用户免费参与的数量(日期范围限制)
     * @param consumerId
     * @param operatingActivityId
     * @param start
     * @param end
     * @return
     */
    Integer countFreeByConsumerIdAndOperatingActivityIdAndDate(Long consumerId, Long operatingActivityId, Date start, Date end);

    /**
     * 查询指定用户免费参与的数量(全量)
     * @param consumerId
     * @param operatingActivityId
     * @return
     */
    Integer countFreeByConsumerIdAndOperatingActivityId(Long consumerId, Long operatingActivityId);

    /**
     * 根据主键id获取消耗记录的
     *
     * @param id
     * @param consumerId
     * @return
     */
    QuizzOrdersDto find(Long id, Long consumerId);

    /**
     * 查询一个用户在某个奖项下的抽奖记录
     *
     * @param consumerId
     * @param prizeId
     * @return
     */
    Integer countByConsumerIdAndPrizeId(Long consumerId, Long prizeId, Long operatingActivityId);

    /**
     * 根据id集合查询
     *
     * @param listId
     * @param consumerId
     * @return
     */
    List<QuizzOrdersDto> findByIds(Long consumerId, List<Long> listId);


    /**
     * 新增方法
     *
     * @param order
     * @param consumerId
     */
    QuizzOrdersDto insert(QuizzOrdersDto order, long consumerId);
}
