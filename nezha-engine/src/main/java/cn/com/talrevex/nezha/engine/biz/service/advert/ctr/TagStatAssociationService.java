package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.service.CacheService;

import java.util.Collection;
import java.util.Map;

/**
 * 负责拉取 uid->标签 的统计信息，并且注入到Advert
 */
public interface TagStatAssociationService {

    /**
     * 处理uid 标签是否命中对应的广告
     *
     * @param adverts 每个需要计算的广告
     * @param userId  用户ID
     */
    void handleTagStat(Collection<Advert> adverts, Long userId);

    /**
     * 返回缓存信息
     *
     * @return 名称 -> 缓存信息
     */
    Map<String, CacheService.CacheInfo> getCacheInfo();
}
