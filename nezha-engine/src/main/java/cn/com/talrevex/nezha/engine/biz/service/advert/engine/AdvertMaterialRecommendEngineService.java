/*
 * Declares material recall and recommendation for a feed advert request: one method returns a
 * single creative id, the other a RecomMaterialDto.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.engine;

import cn.com.talrevex.nezha.engine.api.dto.RecomMaterialDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertMaterialDto;

public interface AdvertMaterialRecommendEngineService {

    /**
     * 素材的召回和推荐
     *
     * @param paramDto 信息流请求广告的参数
     * @return 一个广告的创意id
     */
    Long recommendMaterial(ReqAdvertMaterialDto paramDto);

    RecomMaterialDto newRecommendMaterial(ReqAdvertMaterialDto paramDto);

}
