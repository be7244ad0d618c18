/*
 * Batch-inserts, batch-deletes and batch-updates coupon codes, and queries them by parameter map,
 * batch id or code id. The batch methods return an int.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponCodeDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;
import java.util.Map;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteCouponCodeOperationService {
    int batchInsert(List<CouponCodeDO> couponCodeDOList);

    int batchDelete(List<CouponCodeDO> couponCodeDOList);

    int batchUpdate(List<CouponCodeDO> couponCodeDOList);

    List<CouponCodeDO> findCouponCodeList(Map<String, Object> queryParams);

    Long findCouponCodeListCount(Map<String, Object> queryParams);

    /**
     * Returns a String for the batch id and code pair rather than a CouponCodeDO.
     */
    String findCouponCodeByBatchIdAndCouponCode(Long id, String relCouponCode);

    List<CouponCodeDO> findAll(Long couponBatchId);

    int deleteByCodeId(Long id);

    CouponCodeDO findByCodeId(Long deleteCouponCodeId);

    /**
     * Returns codes of one batch, capped by limitCount.
     */
    List<CouponCodeDO> findByBatchIdAndLimit(Long batchId, Integer limitCount);
}
