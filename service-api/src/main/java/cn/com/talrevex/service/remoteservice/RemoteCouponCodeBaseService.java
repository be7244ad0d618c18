/*
 * Manages coupon code base records: list, count, insert, delete, status update, lookup by id, and
 * all ids. The interface carries the RunInExecutor marker naming dubboOtherThreadPool.
 */
package cn.com.talrevex.service.remoteservice;

import cn.com.talrevex.service.domain.dataobject.CouponCodeBaseDO;
import cn.com.talrevex.wolf.dubbo.dispatcher.RunInExecutor;

import java.util.List;
import java.util.Map;

@RunInExecutor("dubboOtherThreadPool")
public interface RemoteCouponCodeBaseService {
    List<CouponCodeBaseDO> findCouponCodeBaseList(Map<String, Object> queryParams);

    /**
     * Returns a Long count for the same kind of parameter map as findCouponCodeBaseList.
     */
    Long findCouponCodeBaseListCount(Map<String, Object> queryParams);

    CouponCodeBaseDO insertCouponCodeBase(CouponCodeBaseDO couponCodeBaseDO);

    int deleteCouponCodeBaseById(Long id);

    /**
     * Takes the new status as a primitive int, so null can't be passed.
     */
    int updateCouponCodeBaseById(Long id, int status);

    /**
     * 查询有效未过期及未使用的渠道有效券总数
     *
     * @param channelRelId 渠道主键ID
     * @return 计数
     */
    int effectiveCouponCodeTotal(Long channelRelId);

    CouponCodeBaseDO findCouponCodeBaseById(Long id);

    List<Long> findAllIds();
}
