/*
 * Declares remote coupon allotment and recovery by account id, item id count and backend login,
 * each wrapping its result in DubboResult.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.service.domain.Tuple;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteCouponImportTaskService {
    DubboResult<Integer> allotCoupon(Long accountId, Long itemId, Integer itemIdCount, String backendLogin);

    DubboResult<Tuple.Tuple2<String,Integer>> recoveryCoupon(Long accountId,Integer itemIdCount, String backendLogin);
}
