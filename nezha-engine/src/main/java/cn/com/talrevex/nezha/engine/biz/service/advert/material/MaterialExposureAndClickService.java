/*
 * Declares how material exposure and click counts are handled. increment records one event taken
 * from a message string, and getTimes returns a list of recent counts for each queried material.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.material;

import cn.com.talrevex.nezha.engine.api.enums.MaterialExposureClickEnum;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialQueryEntity;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface MaterialExposureAndClickService {
    /**
     * 参数自增接口
     */
    void increment(String message, MaterialExposureClickEnum type);
    /**
     * 根据物料查询点击曝光次数
     */
    Map<AdvertMaterialQueryEntity, List<Long>> getTimes(Collection<AdvertMaterialQueryEntity> entities);
}
