package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.engine.biz.domain.FeatureIndex;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;

import java.util.Collection;
import java.util.Map;

/**
 * 核心预估数据拉取接口定义
 */
public interface AdvertPredictService {

    /**
     * 批量拉取对应的预估分数
     *
     * @param req            请求参数
     * @param advertsMapping 哪种类型下 预估几个广告
     * @return 对应的广告预估内容
     */
    Map<PredictResultType, Map<FeatureIndex, Double>> predict(AdvertRecommendRequestVo req,
                                                              Map<PredictResultType, Collection<Advert>> advertsMapping);
}
