/*
 * Declares the remote coupon workflow: taking and returning single coupons, importing coupon codes
 * for an item or an app item, and deleting, refreshing or switching batches. Imports come in
 * normal, link and repeat forms; the app item link and repeat forms take a total that the item
 * forms lack, and importItemCouponNormal reads from a file URL and name and returns a
 * CouponImportResult. Every import declares BusinessException and StatusException, which callers
 * must catch or rethrow.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponBatchDO;
import cn.com.talrevex.service.domain.dataobject.CouponDO;
import cn.com.talrevex.service.domain.vo.ItemKey;
import cn.com.talrevex.service.exception.BusinessException;
import cn.com.talrevex.service.exception.StatusException;
import cn.com.talrevex.service.item.domain.vo.CouponImportResult;

import java.util.Date;
import java.util.List;

public interface RemoteCouponFlowService {
    CouponDO getOneCoupon(ItemKey itemKey) throws StatusException;

    /**
     * The id is a primitive long, so passing a null Long here throws NullPointerException during
     * unboxing before the call is made.
     */
    void returnOneCoupon(long couponId) throws StatusException;

    int importAppItemCouponNormal(long appItemId, Long operatorId, Date validEndDate, Date validStartDate, List<CouponDO> coupons) throws BusinessException, StatusException;

    void deleteCouponBatch(long batchId);

    int deleteCouponCode(long batchId) throws StatusException;

    int scanOverdueCoupon();

    void refreshAppItemCoupon(long appItemId);

    void refreshBatch(CouponBatchDO currentBatch);

    void switchAppItemBatch(long appItemId);

    int importAppItemCouponLink(long appItemId, Long answerId, Date validEndDate, Date validStartDate, String url, String prefix, int type, int total) throws BusinessException, StatusException;

    int importAppItemCouponRepeat(long appItemId, Long answerId, Date validEndDate, Date validStartDate, String url, String prefix, int length, int total) throws BusinessException, StatusException;

    int importItemCouponRepeat(long itemId, Long operatorId, Date validEndDate, Date validStartDate, String url, String prefix, int length) throws BusinessException, StatusException;

    int importItemCouponLink(long itemId, Long operatorId, Date validEndDate, Date validStartDate, String url, String prefix, int type) throws BusinessException, StatusException;

    void refreshItemCoupon(long itemId);

    void switchItemBatch(long itemId);

    CouponImportResult importItemCouponNormal(long itemId, Long operatorId, Date validEndDate, Date validStartDate, String fileUrl, String fileName) throws BusinessException, StatusException;

    /**
     * Takes the same ItemKey as getOneCoupon but returns a batch rather than a coupon, declaring
     * only StatusException.
     */
    CouponBatchDO getItemKeyCurrentCouponBatch(ItemKey itemKey) throws StatusException;
}
