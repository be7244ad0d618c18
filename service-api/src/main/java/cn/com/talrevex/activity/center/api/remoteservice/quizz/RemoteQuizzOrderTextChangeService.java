package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.QuizzOrdersDto;

/**
 * Updates text fields on quizz orders, such as developer and main order numbers.
 */
public interface RemoteQuizzOrderTextChangeService {

    /**
     * 新增方法
     *
     * @param talrevexQuizzOneOrderDto
     */
    QuizzOrdersDto insert(QuizzOrdersDto talrevexQuizzOneOrderDto);

    /**
     * 更新开发者流水单号
     *
     * @param id
     * @param consumerId
     * @param orderNum
     * @return int
     */
    int updateDeveloperBizId(Long id, long consumerId, String orderNum);

    /**
     * 插入主站订单编号
     *
     * @param id
     * @param consumerId
     * @param orderId
     * @param orderNum
     * @return int
     */
    int updateMainOrderId(Long id, long consumerId, Long orderId, String orderNum);

    /**
     * 根据主键进行查询
     *
     * @param id
     * @param consumerId
     * @return
     */
    QuizzOrdersDto find(Long id, Long consumerId);
}
