/*
 * Batch-inserts coupon code delete log rows and pages them by log id with a start line and page
 * size.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponCodeDeleteLogDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteCouponCodeDeleteLogService {
    int batchInsert(List<CouponCodeDeleteLogDO> couponCodeDeleteLogDOList);

    /**
     * Pairs with selectDeleteLogsCount, which returns the total for the same log id.
     */
    List<CouponCodeDeleteLogDO> selectDeleteLogs(Long logId, int startLine, int pageSize);

    Long selectDeleteLogsCount(Long logId);
}
