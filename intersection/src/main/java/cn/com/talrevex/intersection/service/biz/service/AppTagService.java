package cn.com.talrevex.intersection.service.biz.service;

import cn.com.talrevex.intersection.serivce.api.remoteservice.dto.AppTagDto;

/**
 * 获取应用标签关系
 */
public interface AppTagService {

    /**
     * 根据应用id获取应用标签
     * @param appId
     * @return
     */
    AppTagDto getAppTagById(Long appId);

}
