package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.engine.biz.domain.AdvertStatFeatureDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;

import java.util.Collection;
import java.util.Map;

/**
 * 拉取广告统计特征
 */
public interface AdvertStatFeatureService {

    /**
     * 拉取广告的统计特征
     *
     * @param appId   应用ID
     * @param slotId  广告位ID
     * @param userId  用户ID
     * @param adverts 需要拉取特征的广告
     * @return 返回广告ID和特征值的映射集合
     */
    Map<Long, AdvertStatFeatureDo> get(Long appId, Long slotId, Long userId, Collection<Advert> adverts);

}
