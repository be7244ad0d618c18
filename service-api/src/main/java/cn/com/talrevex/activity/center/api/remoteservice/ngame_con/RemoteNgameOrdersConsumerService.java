package cn.com.talrevex.activity.center.api.remoteservice.ngame_con;

import cn.com.talrevex.activity.center.api.dto.ngame.NgameOrdersDto;

import java.util.Date;
import java.util.List;

/**
 * Remote interface for ngame orders looked up by consumer; most calls take consumerId alongside
 * the order id.
 */
public interface RemoteNgameOrdersConsumerService {

    /**
     * 根据主键进行查询
     *
     * @param consumerId          消费者数据id
     * @param remoteNgameOrdersId 订单id
     * @return NgameOrdersDto 扭蛋订单数据结构
     */
    NgameOrdersDto find(Long consumerId, Long remoteNgameOrdersId);

    /**
     * 根据消费者id，查询该消费者在指定活动上的总次数
     *
     * @param consumerId          消费者id
     * @param operatingActivityId 活动id
     * @return Integer 扭蛋默认为１
     */
    Integer findConsumerFreeNumber(Long consumerId, Long operatingActivityId);

    /**
     * 根据消费者id，查询该消费者在指定活动上指定时间内的总订单量
     *
     * @param consumerId          消费者id
     * @param operatingActivityId 活动id
     * @param start               起始时间
     * @param end                 结束时间
     * @return Integer 扭蛋默认为１
     */
    Integer findConsumerFreeNumberByDate(Long consumerId, Long operatingActivityId, Date start, Date end);

    /**
     * 根据消费者id，查询该消费者在指定活动上的总次数
     *
     * @param consumerId          消费者id
     * @param operatingActivityId 活动id
     * @return Integer 扭蛋默认为１
     */
    Integer findConsumerLimitNumber(Long consumerId, Long operatingActivityId);

    /**
     * 根据消费者id，查询该消费者在指定活动上指定时间内的总订单量
     *
     * @param consumerId          消费者id
     * @param operatingActivityId 活动id
     * @param start               起始时间
     * @param end                 结束时间
     * @return Integer 扭蛋默认为１
     */
    Integer findConsumerLimitNumberByDate(Long consumerId, Long operatingActivityId, Date start, Date end);

    /**
     * 批量查询数据
     *
     * @param consumerId          消费者id
     * @param remoteNgameOrdersId 扭蛋订单id集合
     * @return List<NgameOrdersDto> 扭蛋订单集合
     */
    List<NgameOrdersDto> findByIds(Long consumerId, List<Long> remoteNgameOrdersId);

    /**
     * 新增方法
     *
     * @param ngameOrdersDto
     * @return
     */
    NgameOrdersDto insert(NgameOrdersDto ngameOrdersDto);

    /**
     * The update methods return an int, which reads as the number of rows changed; zero can mean
     * the id and consumer pair matched nothing.
     */
    int updateDeveloperBizId(Long id, long consumerId, String developerBizId);

    int updateMainOrderId(Long id, long consumerId, Long orderId, String mainOrderPrimaryKey);

    /**
     * Status changes take both id and consumerId, so an order is only changed when it belongs to
     * the given consumer.
     */
    int updateStatusToConsumeSuccess(Long id, Long consumerId);

    int updateStatusToSuccess(Long id, Long consumerId, Long status);

    int updateStatusToFail(Long id, Long consumerId, String failReason, String failMessage, String remark);

    int updateExchangeStatusToWaitOpen(Long id, Long consumerId, String exchangeBizId);

    int updateExchangeStatusToWaitOpenAndExtraId(Long id, Long consumerId, String exchangeBizId, Long extraId);

    /**
     * Many positional Long and String arguments follow each other here, so swapping two of the
     * same type compiles without error; keep the call order exactly as declared.
     */
    int updateExchangeStatusToWait(
            Long id,
            Long consumerId,
            String exchangeBizId,
            Long prizeId,
            Long appId,
            Long activityId,
            String lotteryBizId,
            String failCode,
            String failReason,
            Long extraId);

    /**
     * Unlike the other status updates, this one takes no consumerId, so the order is found by id
     * and exchangeBizId alone.
     */
    int updateExchangeStatusToOverdue(Long id, String exchangeBizId, String failCode, String failReason);

    int updateExchangeStatusToFail(Long id, Long consumerId, String failCode, String failReason, String remark);

    /**
     * doTakePrize and rollbackTakePrize form a pair; a rollback is meant to undo a take on the
     * same id and consumer.
     */
    int doTakePrize(Long id, Long consumerId);

    int rollbackTakePrize(Long id, Long consumerId);

    /**
     * 手动开奖成功之后需要把状态扭蛋从待开奖修改为待处理
     *
     * @param id
     * @param consumerId
     * @param prizeId
     * @param appId
     * @param operatingActivityId
     * @param exchangeBizId
     * @param lotteryBizId
     * @param lotteryResult
     * @param extraId
     * @return
     */
    int updateManualOpenPrizeExchangeStatusToWait(
            Long id,
            Long consumerId,
            Long prizeId,
            Long appId,
            Long operatingActivityId,
            String exchangeBizId,
            String lotteryBizId,
            String lotteryResult,
            Long extraId);

    /**
     * 幸运奖奖修改中奖之后的状态
     *
     * @param id
     * @param consumerId
     * @param extraId
     * @return
     */
    int updateExchangeStatusToWaitOpenAndExtraIdForLuck(Long id, Long consumerId, Long extraId);
}
