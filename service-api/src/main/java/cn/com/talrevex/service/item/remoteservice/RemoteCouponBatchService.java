/*
 * Declares the remote contract for coupon batches: creating and updating them, finding the next,
 * latest or max-valid-end-date batch, adjusting active and remaining values, and aggregating valid
 * dates and remaining counts. Many lookups exist twice, once keyed by itemId and once by
 * appItemId, so a caller picks the variant that matches the id it holds.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponBatchDO;

import java.util.Date;
import java.util.List;

public interface RemoteCouponBatchService {
    CouponBatchDO insert(CouponBatchDO couponBatchDO);

    int update(CouponBatchDO couponBatchDO);

    CouponBatchDO find(Long id);

    CouponBatchDO findItemNextBatch(Long itemId);

    CouponBatchDO findAppItemNextBatch(Long appItemId);

    CouponBatchDO findItemMaxValidEndDateBatch(Long itemId);

    CouponBatchDO findAppItemMaxValidEndDateBatch(Long appItemId);

    int updateActiveAndRemaining(Long batchId, Integer total, Integer remaining);

    int updateActive(Long batchId, Integer stocks);

    CouponBatchDO findItemBatchByValidStartDateAndValidEndDate(Long itemId, Date startDate, Date endDate);

    CouponBatchDO findAppItemBatchByValidStartDateAndValidEndDate(Long appItemId, Date startDate, Date endDate);

    CouponBatchDO findLastBatchByItemId(Long itemId);

    List<CouponBatchDO> findAllBatch(Long itemId, Long batchId, String couponValidType);

    void updateAllNewOverDueBatch();

    void setItemBatchEmpty(Long itemId);

    void setAppItemBatchEmpty(Long appItemId);

    CouponBatchDO findBatchByValidEndDate(Long itemId, Long itemSource, Date endDate);

    CouponBatchDO findBatchByValidStartDateAndValidEndDate(Long itemId, Long itemSource, Date startDate, Date endDate);

    /**
     * Takes itemId before batchId, while getMinValidEndDate and countAllRemaining below take
     * batchId first; all are Long, so swapped arguments still compile.
     */
    Date getMaxValidEndDate(Long itemId, Long batchId);

    Date getMinValidEndDate(Long batchId, Long itemId);

    Integer countAllRemaining(Long batchId, Long itemId);

    Integer deleteBatchRecord(Long batchId);

    /**
     * Like reduceCouponBatchRemaining below, takes only the batch id and returns a boxed Integer.
     */
    Integer turnbackCouponBatchRemaining(Long id);

    Integer reduceCouponBatchRemaining(Long id);

    Integer countBatchRemaining(Long id);

    List<CouponBatchDO> findBatchInIds(List<Long> batchId);

    List<CouponBatchDO> findAllBatchSimple(Long itemId);

    Long findBatchNum(Long batchId);
}
