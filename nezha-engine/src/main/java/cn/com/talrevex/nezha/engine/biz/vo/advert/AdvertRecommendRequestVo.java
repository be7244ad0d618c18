package cn.com.talrevex.nezha.engine.biz.vo.advert;

import cn.com.talrevex.nezha.engine.api.dto.FusingOrientationPackageDto;
import cn.com.talrevex.nezha.engine.api.dto.RecommendAppDto;
import cn.com.talrevex.nezha.engine.biz.domain.AppDo;
import cn.com.talrevex.nezha.engine.biz.domain.ConsumerDo;
import cn.com.talrevex.nezha.engine.biz.domain.advert.Advert;
import cn.com.talrevex.nezha.engine.biz.domain.advert.OrientationPackage;
import lombok.Data;

import java.util.Map;
import java.util.Set;

/**
 * An orientation-package recommendation request: app, consumer, adverts by id and their packages,
 * and what the services add to it (trade statistics of the app, packages given up, recommended
 * apps).
 */
@Data
public class AdvertRecommendRequestVo {

    private AppDo appDo;
    private ConsumerDo consumerDo;
    private Map<Long, Advert> advertMap;
    private Set<OrientationPackage> advertOrientationPackages;
    private Map<String, Map<String, Long>> appInNewTrade;
    private Map<String, Map<String, Long>> appTagInNewTrade;
    private Set<FusingOrientationPackageDto> fusingOrientationPackages;
    private Set<RecommendAppDto> recommendApps;
}
