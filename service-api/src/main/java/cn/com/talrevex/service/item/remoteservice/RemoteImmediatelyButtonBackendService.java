/*
 * Declares remote backend updates and reads of a goods open URL, image id and button type, scoped
 * by a GoodsTypeEnum; the read wraps a TbGoodsOpenUrlDto in DubboResult.
 */
package cn.com.talrevex.service.item.remoteservice;

import cn.com.talrevex.dcommons.enums.GoodsTypeEnum;
import cn.com.talrevex.service.domain.dto.TbGoodsOpenUrlDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteImmediatelyButtonBackendService {
    void updateTbGoodsOpenurl(Long tbGoodsId,String openUrl,String imageId,Integer buttonType, GoodsTypeEnum goodsTypeEnum);

    /**
     * Same parameters as the overload above plus an appId.
     */
    void updateTbGoodsOpenurl(Long tbGoodsId,String openUrl,String imageId,Integer buttonType, GoodsTypeEnum goodsTypeEnum,Long appId);

    DubboResult<TbGoodsOpenUrlDto> selectTbGoodsOpenurlByid(Long itemId,GoodsTypeEnum goodsTypeEnum);
}
