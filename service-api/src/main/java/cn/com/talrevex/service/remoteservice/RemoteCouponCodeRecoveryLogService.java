/*
 * Batch-inserts coupon code recovery log rows and pages them by log id with a start line and page
 * size.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponCodeRecoveryLogDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteCouponCodeRecoveryLogService {
    int batchInsert(List<CouponCodeRecoveryLogDO> recoveryLogDOList);

    List<CouponCodeRecoveryLogDO> selectDeleteLogs(Long logId, int startLine, int pageSize);

    /**
     * Gives the total that selectDeleteLogs pages through for the same log id.
     */
    Long selectDeleteLogsCount(Long logId);
}
