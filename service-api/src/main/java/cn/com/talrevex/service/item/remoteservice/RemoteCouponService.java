/*
 * Declares remote data access for individual coupons: inserting, updating, locking and deleting
 * them singly, in lists or by batch id, and searching and counting them by item, app item, order
 * or batch. It also binds coupons to orders and returns a batch for an ItemKey.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponBatchDO;
import cn.com.talrevex.service.domain.dataobject.CouponDO;
import cn.com.talrevex.service.domain.vo.CouponCountVO;
import cn.com.talrevex.service.domain.vo.ItemKey;

import java.util.List;
import java.util.Map;

public interface RemoteCouponService {
    void insert(CouponDO couponDO);

    int update(CouponDO couponDO);

    CouponDO find(Long id);

    CouponDO findOneCouponByBatchId(Long batchId);

    /**
     * lockCoupon and unlockCoupon take a primitive long, so a null Long argument throws
     * NullPointerException on unboxing.
     */
    int lockCoupon(long id);

    int unlockCoupon(long id);

    int deleteByBatchId(long batchId);

    List<String> findAllCodeByBatchId(long batchId);

    void releaseCouponById(Long id);

    void batchInsertCoupon(List<CouponDO> couponList);

    Integer batchDeleteCoupon(List<Long> ids);

    Integer deleteOneCoupon(Long id);

    Integer deleteCouponByBatch(Long batchId);

    Integer ishavingCoupon(Long batchId);

    CouponDO findOneByBatch(Long id);

    CouponDO findByBatchAndCode(Long id, String code);

    /**
     * usedStatus is an Integer here but a String in searchCoupon below, so one variable cannot
     * feed both without conversion.
     */
    List<CouponDO> findNoUsedByBatch(Long batchId, Integer usedStatus);

    List<CouponDO> searchCoupon(Long itemId, Long appItemId, String couponCode, Long orderId, String usedStatus, Integer pageNumber, Integer pageSize);

    Integer countCoupon(Long itemId, Long appItemId, Long orderId);

    Integer countUsedCoupon(Long itemId, Long appItemId, Long orderId);

    Integer countByItemId(Long itemId);

    List<CouponDO> findCouponList(List<Long> itemIds);

    Integer countByCouponBatch(Long couponBatch);

    Integer noLockCountByBatchId(Long couponBatch);

    /**
     * Takes a Map<String,Object> of filters, as findCouponByCount below does, whose keys the
     * signature leaves open.
     */
    List<CouponDO> findCouponByLimit(Map<String,Object>params);

    Long findCouponByCount(Map<String, Object> params);

    List<CouponCountVO> countByItemIds(List<Long> itemIds);

    List<CouponDO> findCouponByBatchAndTotal(Map<String, Object> map);

    CouponBatchDO getCurrentBatch(ItemKey itemKey);

    void useCoupon4Order(Long orderId);

    void bindOrderToCoupon(Long orderId, Long id);
}
