package cn.com.talrevex.nezha.engine.biz.service.advert.feature;

import cn.com.talrevex.nezha.engine.biz.domain.ConsumerFeatureDO;

import java.util.List;
import java.util.Map;

/**
 * 广告用户特征获取接口
 **/
public interface ConsumerFeatureService {

    /**
     * 批量获取用户特征
     * @param consumerIds
     * @return
     */
    public Map<String, ConsumerFeatureDO> getFeatures(List<String> consumerIds);
}
