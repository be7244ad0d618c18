package cn.com.talrevex.nezha.engine.biz.service.advert.feature;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AppInstallFeature;

import java.util.List;

/**
 * 用户安装记录
 */
public interface ConsumerAppInstallService {

    /**
     * 根据用户标识批量获取用户安装记录
     * @param consumerId
     * @return
     */
    public AppInstallFeature getFeature(List<String> consumerId);
}
