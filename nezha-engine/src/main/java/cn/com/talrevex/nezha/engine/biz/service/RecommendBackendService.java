package cn.com.talrevex.nezha.engine.biz.service;

import cn.com.talrevex.nezha.engine.api.dto.AdvertDto;

import java.util.List;

/**
 * Looks up adverts by a tags string; the remote layer treats null or empty results as failure.
 */
public interface RecommendBackendService {
    /**
     * 根据  tags 标签列表，获取广告列表
     * @param tags 标签列表
     */
    List<AdvertDto> queryAdvertList(String tags);

}
