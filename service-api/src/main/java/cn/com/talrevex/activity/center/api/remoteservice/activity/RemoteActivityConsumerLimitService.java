/*
 * Per-consumer, per-activity counters in five groups: join count today, join count forever, free
 * count today, free count forever, and win count per option. Each group pairs a find that returns
 * Integer with an incr that returns Boolean, and every group except option wins also has a decr.
 * The today and forever counters are separate methods, so a caller tracking both limits must call
 * each one.
 */
package cn.com.talrevex.activity.center.api.remoteservice.activity;

import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 为活动提供 记录用户参与情况接口
 */
public interface RemoteActivityConsumerLimitService {

    DubboResult<Integer> findConsumerJoinNumToday(Long consumerId, Long activityId);
    DubboResult<Boolean> incrConsumerJoinNumToday(Long consumerId, Long activityId);
    DubboResult<Boolean> decrConsumerJoinNumToday(Long consumerId, Long activityId);

    DubboResult<Integer> findConsumerJoinNumForever(Long consumerId, Long activityId);
    DubboResult<Boolean> incrConsumerJoinNumForever(Long consumerId, Long activityId);
    DubboResult<Boolean> decrConsumerJoinNumForever(Long consumerId, Long activityId);


    DubboResult<Integer> findConsumerFreeNumToday(Long consumerId, Long activityId);
    DubboResult<Boolean> incrConsumerFreeNumToday(Long consumerId, Long activityId);
    DubboResult<Boolean> decrConsumerFreeNumToday(Long consumerId, Long activityId);

    DubboResult<Integer> findConsumerFreeNumForever(Long consumerId, Long activityId);
    DubboResult<Boolean> incrConsumerFreeNumForever(Long consumerId, Long activityId);
    DubboResult<Boolean> decrConsumerFreeNumForever(Long consumerId, Long activityId);


    /**
     * optionId is a String here, while RemoteOperatingActivityOptionsService takes option ids as
     * Long.
     */
    DubboResult<Integer> findConsumerWinOptionNum(Long consumerId, Long activityId, String optionId);
    DubboResult<Boolean> incrConsumerWinOptionNum(Long consumerId, Long activityId, String optionId);
}
