package cn.com.talrevex.nezha.engine.biz.service;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;

/*
 * 推荐引擎接口
 * */
public interface RecommendEngineService {
    /**
     * 广告推荐引擎
     *
     * @param reqAdvertDto （请求参数，必填字段）
     * @return 推荐引擎需要推荐的广告ID，如果返回Null，表示推荐引擎不能正常推荐，交给上游处理
     */
    Long recommendAdvert(ReqAdvertDto reqAdvertDto);
}
