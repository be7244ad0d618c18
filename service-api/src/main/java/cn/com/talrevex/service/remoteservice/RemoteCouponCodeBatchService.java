/*
 * Manages coupon code batches under a base record: list, count, lookup, insert and delete. It
 * carries the RunInExecutor marker naming dubboOtherThreadPool.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponCodeBatchDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.Date;
import java.util.List;
import java.util.Map;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteCouponCodeBatchService {
    List<CouponCodeBatchDO> findAllByBaseId(Long channelRelId);

    /**
     * Matches on four values together: the base id, the batch name, and the effect begin and end
     * dates.
     */
    CouponCodeBatchDO findBatchByBatchNameAndEffectTime(Long relCouponId, String batchName, Date effectBegin, Date effectEnd);

    int deleteBatchById(Long batchId);

    CouponCodeBatchDO insertBatch(CouponCodeBatchDO couponCodeBatchDO);

    int findBatchCountByBaseId(Long couponBaseId);

    CouponCodeBatchDO findCouponCodeBatchByBatchId(Long batchId);

    List<CouponCodeBatchDO> findListByBatchIdAndDate(Map<String, Object> paramsMap);
}
