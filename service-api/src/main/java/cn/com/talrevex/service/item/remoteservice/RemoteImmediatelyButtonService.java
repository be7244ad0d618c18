/*
 * Declares remote lookups of the immediate-buy button by item and goods type, by coupon item and
 * batch, or by sp id for a platform, each passing an ip and user agent and returning a
 * DubboResult.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.dcommons.enums.GoodsTypeEnum;
import cn.com.talrevex.service.domain.dto.ImmediatelyButtonDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

/**
 * 立即购买按钮 RemoteService
 */
public interface RemoteImmediatelyButtonService {

    /**
     * userId is a String here but a Long in selectImmediatelyButtonFromCoupon.
     */
    DubboResult<String> selectImmediatelyButton(Long itemId, GoodsTypeEnum goodsType, Long buttonCtrId, String userId,
                                                String ip, String userAgent, String buttonCtrUrl);
    DubboResult<String> selectImmediatelyButtonFromCoupon(Long couponItemId,Long couponBatchId, Long userId,
                                                String ip, String userAgent, String buttonCtrUrl);

    DubboResult<ImmediatelyButtonDto> selectImmediatelyForPlatFrom(Long spId, GoodsTypeEnum goodsType, Long itemId,
                                            String billCodeNo, String ip, String userAgent);
}
