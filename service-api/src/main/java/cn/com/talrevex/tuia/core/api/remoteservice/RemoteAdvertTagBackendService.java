/*
 * Declares remote calls that update an advert's match tags, or its advert and banned tags, passed
 * as strings, and read them back as an AdvertTagDto.
 */
package cn.com.talrevex.tuia.core.api.remoteservice;

import cn.com.talrevex.tuia.core.api.dto.AdvertTagDto;
import cn.com.talrevex.wolf.dubbo.DubboResult;

public interface RemoteAdvertTagBackendService {

    /**
     * 更新匹配标签
     */
    DubboResult<Boolean> updateMatchTags(long id, String matchTags);

    /**
     * 更新广告标签
     */
    DubboResult<Boolean> updateAdvertTags(long id, String advertTags, String bannedTags);

    /**
     * 获取广告标签数据
     */
    DubboResult<AdvertTagDto> selectAdvertTag(long advertId);

}
