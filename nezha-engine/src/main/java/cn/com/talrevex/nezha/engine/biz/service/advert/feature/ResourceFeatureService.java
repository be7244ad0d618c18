package cn.com.talrevex.nezha.engine.biz.service.advert.feature;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureDo;

/**
*@title 资源casual数据
**/
public interface ResourceFeatureService {

    /**
     * 获取资源casual数据
     * @param featureDo
     */
    void get(Long advertId, FeatureDo featureDo);
}
