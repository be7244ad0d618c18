package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;

import java.util.List;
import java.util.Map;

/**
 * 广告ctr预估接口
 */
public interface AdvertPredictByLRService {


    /**
     * 广告ctr预估
     * @param featureDto 广告特征预估模型
     * @param advertCandidateList 广告候选集
     * @param scene 场景
     */
    Map<Long, Double> getAdvertPredict(FeatureDto featureDto, List<AdvertNewDto> advertCandidateList, String scene);



    /**
     * 构造广告ctr预估模型
     * @param reqAdvertNewDto 请求参数
     */
    FeatureDto getFeatureDto(ReqAdvertNewDto reqAdvertNewDto);




}
