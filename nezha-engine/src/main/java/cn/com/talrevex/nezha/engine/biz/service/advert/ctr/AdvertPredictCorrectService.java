package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.alg.alg.vo.NezhaStatDto;
import cn.com.talrevex.nezha.alg.model.enums.PredictResultType;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgEnum;
import cn.com.talrevex.nezha.engine.biz.domain.CorrectResult;
import cn.com.talrevex.nezha.engine.biz.domain.FeatureIndex;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertRecommendRequestVo;

import java.util.Collection;
import java.util.Map;

/**
 * 广告的预估分数校正 服务接口
 */
public interface AdvertPredictCorrectService {

    /**
     * 对刚预估好的分数做校正
     *
     * @param req                 请求参数
     * @param typeFeaturePredicts 每个广告的算法预估分
     * @return CorrectResult 分数校正结果的封装类
     */
    CorrectResult correct(AdvertRecommendRequestVo req,
                          Map<PredictResultType, Map<FeatureIndex, Double>> typeFeaturePredicts);

    /**
     * 获取对应的 标签校正数据
     *
     * @param advertAlg 算法枚举
     * @param adverts   广告
     * @param userId    用户ID
     * @return Map<Long, NezhaStatDto> 广告ID -> 标签校正数据
     */
    Map<Long, NezhaStatDto> loadNezhaStatDto(AdvertAlgEnum advertAlg, Collection<Advert> adverts, Long userId);
}
