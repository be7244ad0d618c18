/*
 * Records coupon code operations and reads them back. Insert returns the stored record, a list and
 * a Long count take a parameter map, and separate methods set the delete status and the file URL.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponCodeOperationLogDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;
import java.util.Map;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteCouponCodeOperationLogService {
    CouponCodeOperationLogDO insertOperationLog(CouponCodeOperationLogDO couponCodeOperationLogDO);

    /**
     * The delete status is a primitive int, so null can't be passed.
     */
    int updateOperationLog(Long id, int deleteStatus);

    List<CouponCodeOperationLogDO> findOperatoinList(Map<String, Object> queryParams);

    Long findOperatoinListCount(Map<String, Object> queryParams);

    CouponCodeOperationLogDO getOperationLogById(Long Id);

    /**
     * Returns nothing, unlike updateOperationLog, which returns an int.
     */
    void updateOperationFileUrl(Long id, String fileUrl);
}
