/*
 * Contract for picking a single advert per request, overloaded for the newer and the older request
 * DTO; each call also names the algorithm family and the variant within it, and both forms return
 * the same result type.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.engine;

import cn.com.talrevex.nezha.engine.api.dto.RcmdAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertNewDto;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgIdEnum;
import cn.com.talrevex.nezha.engine.api.enums.AdvertAlgTypeEnum;

/**
 * Recommends one advert for a request with the given algorithm family and variant.
 */
public interface AdvertRecommendEngineService {

    RcmdAdvertDto recommendAdvert(ReqAdvertNewDto req, AdvertAlgTypeEnum advertAlgTypeEnum, AdvertAlgIdEnum advertAlgIdEnum);

    RcmdAdvertDto recommendAdvert(ReqAdvertDto req, AdvertAlgTypeEnum advertAlgTypeEnum, AdvertAlgIdEnum advertAlgIdEnum);
}
