package cn.com.talrevex.nezha.engine.biz.service.advert.engine;

import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertMaterialDto;

/**
 * @description 广告素材引擎
 **/
public interface AdvertMaterialRecommendEngineService {

    /**
     * 推荐素材
     *
     * @param req 请求参数
     * @return
     */
    Long recommendMaterial(ReqAdvertMaterialDto req);



}
