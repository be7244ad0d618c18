package cn.com.talrevex.activity.center.api.remoteservice.quizz;

import cn.com.talrevex.activity.center.api.dto.quizz.QuizzOrdersDto;

/**
 * Status transitions for quizz orders; each update returns the number of rows changed, so zero
 * means nothing matched.
 */
public interface RemoteQuizzOrdersStatusChangeService {

    /**
     * 新增方法
     *
     * @param order      订单
     * @param consumerId
     * @return QuizzOrdersDto 插入数据数据库
     */
    QuizzOrdersDto insert(QuizzOrdersDto order, long consumerId);

    /**
     * 根据主键进行查询
     *
     * @param id         唯一标识
     * @param consumerId 用户标识
     * @return QuizzOrdersDto 订单
     */
    QuizzOrdersDto find(Long id, Long consumerId);

    /**
     * 兑换状态兑换失败
     *
     * @param id            id
     * @param consumerId    用户id
     * @param failCode      失败码
     * @param failReason    失败原因
     * @param failExternal2 失败信息
     * @return int
     */
    int updateExchangeStatusToFail(Long id, long consumerId, String failCode, String failReason, String failExternal2);

    /**
     * @param id            唯一标识
     * @param failCode      失败码
     * @param failReason    失败原因
     * @param failExternal2 失败消息
     * @return int
     */
    int updateExchangeStatusToOverdue(long id, String failCode, String failReason, String failExternal2);

    /**
     * 根据订单id和消费者id
     *
     * @param id         唯一标识
     * @param consumerId 消费者编号
     * @param code       订单状态
     * @param message
     * @param remark     备注
     * @return int
     */
    int updateStatusToFail(Long id, long consumerId, String code, String message, String remark);

    /**
     * 摇摇乐成功接口：参与活动上面的返回
     *
     * @param id
     * @param consumerId
     * @return
     */
    Integer doTakePrize(Long id, Long consumerId);

    /**
     * 回滚摇摇乐的状态
     *
     * @param id
     * @param consumerId
     * @return
     */
    Integer rollbackTakePrize(Long id, Long consumerId);

    /**
     * 更新小测验的状态和奖品
     *
     * @param id
     * @param consumerId
     * @param talrevexQuizzOptionsDtoId
     * @param appId
     * @param operatingActivityId
     * @param exchangeBizId
     * @param failCode
     * @param failReason
     * @param extraId
     * @return
     */
    Integer updateLotteryResult(
            Long id,
            Long consumerId,
            Long talrevexQuizzOptionsDtoId,
            Long appId,
            Long operatingActivityId,
            String exchangeBizId,
            String failCode,
            String failReason,
            Long extraId);

    /**
     * 幸运奖更新中奖之后的状态
     * <br/>
     *
     * @param id
     * @param consumerId    消费者编号
     * @param prizeId       中奖之后真实的奖品id
     * @param appId
     * @param activityId
     * @param exchangeBizId 开发者流水id
     * @param failCode      失败码
     * @param failReason    失败的原因
     * @param prizeExtraId  奖品的唯一id
     * @return Integer 受影响的行数
     */
    Integer updateLotteryLuckResult(
            Long id,
            Long consumerId,
            Long prizeId,
            Long appId,
            Long activityId,
            String exchangeBizId,
            String failCode,
            String failReason,
            Long prizeExtraId);
}
