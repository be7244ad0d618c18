package cn.com.talrevex.nezha.engine.biz.service.advert.material;

import cn.com.talrevex.nezha.engine.api.dto.AdvertNewDto;
import cn.com.talrevex.nezha.engine.api.dto.MaterialDto;

import java.util.List;
import java.util.Map;

/**
 * Looks up ranked materials for the given ads and returns them keyed by ad id; ads whose material
 * list is empty get no entry in the result.
 */
public interface AdvertMaterialRecommendService {

    /**
     * 素材推荐。根据调用方 应用id 与 广告列表 推荐出 广告(和推荐的素材列表)
     * @param appId
     * @param orientPackageList
     * @param recommendMultiMaterial
     * @return 广告id map {adId,素材列表}
     */
    Map<Long, List<MaterialDto>> recommend(Long appId, List<AdvertNewDto> orientPackageList, Boolean recommendMultiMaterial);


}
