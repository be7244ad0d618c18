/*
 * Reads CTR LR model entities from Elasticsearch through the shared ES client, using the index and
 * type from GlobalConstant. A document key is built from the caller's model key, and the stored
 * document is mapped onto AdvertCtrLrModelEntity. Blank input returns null after a warning, while
 * client errors are logged and rethrown as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.bo.es;

import cn.com.talrevex.nezha.compute.api.cachekey.ModelKey;
import cn.com.talrevex.nezha.compute.api.constant.GlobalConstant;
import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertCtrLrModelEntity;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertCacheKey;
import cn.com.talrevex.nezha.engine.common.es.ESClientUtil;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCtrLrModelESBo {

    private static final Logger logger = LoggerFactory.getLogger(AdvertCtrLrModelESBo.class);
    private static final Long EXPIRE_TIME = 1000L * 60;

    @Autowired
    private ESClientUtil esClientUtil;

    /**
     * Index and type are shared by both lookups, so both methods read from the same Elasticsearch
     * collection.
     */
    private static String index = GlobalConstant.LR_MODEL_ES_INDEX;
    private static String type = GlobalConstant.LR_MODEL_ES_TYPE;

    public AdvertCtrLrModelEntity getCTRLastModelByKey(String modelKey) {

        AdvertCtrLrModelEntity advertCtrLrModelEntity = null;
        // An empty model key gives null instead of an exception, so callers must null-check the
        // result.
        if (AssertUtil.isAnyEmpty(modelKey)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertCtrLrModelEntity;
        }
        try{
            // The raw model key is wrapped by ModelKey into the key form that holds the latest
            // model.
            String key = ModelKey.getAdvertCtrLastModelKey(modelKey);
            advertCtrLrModelEntity = esClientUtil.getESClient().getValueT(index,type,key,AdvertCtrLrModelEntity.class);
            return advertCtrLrModelEntity;
        }catch(Exception e){
            logger.warn("getCTRLastModelByKey happen error", e);
            throw new RecommendEngineException("getCTRLastModelByKey happen error", e);
        }
    }

    /**
     * Differs from getCTRLastModelByKey in building its key from the model key plus a dt value
     * through AdvertCacheKey, and in requiring both to be non-empty.
     */
    private AdvertCtrLrModelEntity getCTRModelByKeyAndDt(String modelKey, String dt) {

        AdvertCtrLrModelEntity advertCtrLrModelEntity = null;
        if (AssertUtil.isAnyEmpty(modelKey, dt)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertCtrLrModelEntity;
        }
        try{
            String key = AdvertCacheKey.getAdvertCtrModelKey(modelKey,dt);
            advertCtrLrModelEntity = esClientUtil.getESClient().getValueT(index,type,key,AdvertCtrLrModelEntity.class);
            return advertCtrLrModelEntity;
        }catch(Exception e){
            logger.warn("getCTRModel happen error", e);
            throw new RecommendEngineException("getCTRModel happen error", e);
        }
    }

}
