/*
 * Predicts click-through rates for a list of adverts with a logistic-regression model, caching one
 * model per model key. A request's features come from ConsumerFeatureESBo. The cached model for
 * the key is reloaded from AdvertCtrLrModelESBo once it is older than 30 minutes, and each advert
 * id is scored in turn. Every reload also sweeps out models not refreshed within 2880 minutes. The
 * two caches are kept in step, since each key's model and load time are written and removed
 * together. Every failure is logged and rethrown as RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.service.advert.ctr;

import cn.com.talrevex.nezha.compute.api.dto.FeatureDto;
import cn.com.talrevex.nezha.compute.common.model.AdvertCtrLogisticRegression;
import cn.com.talrevex.nezha.compute.common.support.FeatureParse;
import cn.com.talrevex.nezha.compute.common.util.DateUtil;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.bo.es.AdvertCtrLrModelESBo;
import cn.com.talrevex.nezha.engine.biz.bo.es.ConsumerFeatureESBo;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertCtrLrModelEntity;
import cn.com.talrevex.nezha.engine.common.utils.FormatUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertCtrByLRServer {
    private static final Logger logger = LoggerFactory.getLogger(AdvertCtrByLRServer.class);
    @Autowired
    private ConsumerFeatureESBo consumerFeatureESBo;
    @Autowired
    private AdvertCtrLrModelESBo advertCtrLrModelESBo;

    /**
     * Both maps are plain HashMaps shared by every caller of this singleton bean and are accessed
     * only while holding this bean's lock in getModel.
     */
    private Map<String, AdvertCtrLogisticRegression> lrModelMap = new HashMap<String, AdvertCtrLogisticRegression>();
    /**
     * Minutes a cached model stays current before getModel reloads it.
     */
    private static final int EXPIRE_TIME = 30;
    /**
     * Minutes without a refresh after which scanClean drops a key: 2880 = 48 × 60, two days.
     */
    private static final int DAY_2_EXPIRE_TIME = 2880;
    private Map<String,String> lastUpdateTimeMap = new HashMap<String,String>();

    /**
     * Builds a model from the stored entity's feature index list, feature dictionary and model
     * strings, and records the current time as its load time. When no entity is found, nothing
     * changes, so an older cached model and its old timestamp stay in place.
     */
    private void setModel(String modelKey){
        try {
            AdvertCtrLrModelEntity entity =
                advertCtrLrModelESBo.getCTRLastModelByKey(modelKey);
            if(entity != null){
                AdvertCtrLogisticRegression lrModel = new AdvertCtrLogisticRegression(
                    entity.getFeatureIdxListStr(),
                    entity.getFeatureDictStr(),entity.getModelStr());
                logger.info("update model,with modelKey = " + modelKey);
                String lastUpdateTime = DateUtil.getCurrentTime();
                lrModelMap.put(modelKey,lrModel);
                lastUpdateTimeMap.put(modelKey,lastUpdateTime);
            }else{
                logger.warn("can not get model by modelKey = " + modelKey);
            }
        }catch(Exception e){
            logger.warn("setModel happen error",e);
            throw new RecommendEngineException("setModel happen error",e);
        }
    }

    private synchronized AdvertCtrLogisticRegression getModel(String modelKey){
        try {
            AdvertCtrLogisticRegression lrModel = lrModelMap.get(modelKey);
            String lastUpdateTime = lastUpdateTimeMap.get(modelKey);
            // A stale timestamp, or one DateUtil cannot turn into an interval, counts as expired.
            // When the store has no entity, the model keeps its old timestamp, so every later call
            // tries the load again.
            if (lrModel == null || !getUpdateStatus(lastUpdateTime,EXPIRE_TIME)) {
                setModel(modelKey);
                // The sweep runs only after a reload, so keys are evicted only when some key needs
                // loading. The key just loaded has a fresh timestamp and survives.
                scanClean();
            }
        }catch(Exception e){
            logger.warn("setModel happen error",e);
            throw new RecommendEngineException("setModel happen error",e);
        }
        // This may return a model past its 30-minute limit if the reload found nothing, or null if
        // the key has never loaded.
        return lrModelMap.get(modelKey);
    }

    public FeatureDto getFeatureDto(ReqAdvertDto dto){
        FeatureDto featureDto = null;
        try {
            featureDto = consumerFeatureESBo.getFeatureDto(dto);
            return featureDto;
        }catch(Exception e){
            logger.warn("getAdvertCTR happen error",e);
            throw new RecommendEngineException("getAdvertCTR happen error",e);
        }
    }

    /**
     * Fetches the features for the request, then scores them through the FeatureDto overload. A
     * failure inside that overload is wrapped a second time here.
     */
    public Map<Long,Double> getAdvertCTR(ReqAdvertDto dto, List<Long> advertList, String modelKey){
        Map<Long,Double> retMap = null;
        try {
            FeatureDto featureDto = consumerFeatureESBo.getFeatureDto(dto);
            retMap = getAdvertCTR(featureDto,advertList,modelKey);
            return retMap;
        }catch(Exception e){
            logger.warn("getAdvertCTR happen error",e);
            throw new RecommendEngineException("getAdvertCTR happen error",e);
        }
    }

    public Map<Long,Double> getAdvertCTR(FeatureDto featureDto,
            List<Long> advertList,
            String modelKey){
        Map<Long,Double> retMap = new HashMap<Long, Double>();
        try {
            AdvertCtrLogisticRegression  lrModel = getModel(modelKey);
            // A missing model or missing features gives an empty map instead of an exception.
            if(lrModel != null && featureDto != null) {
                // The same FeatureDto is reused for every advert, with its advert id overwritten
                // each time. Afterwards it holds the last id in the list. A duplicate id just
                // writes its score again.
                for (Long advertId : advertList) {
                    //获取广告、用户特征
                    featureDto.setAdvertId(advertId);
                    Map<String, String> featureIdxMap = FeatureParse.getFeatureMap(featureDto);
                    Double ctrValue = lrModel.predict(featureIdxMap);
                    // The prediction is passed through FormatUtil.doubleFormat with precision 6
                    // before it is stored.
                    retMap.put(advertId,FormatUtil.doubleFormat(ctrValue,6));
                }
            }else{
                logger.warn("getAdvertCTR,model is null,with modelKey = " + modelKey);
            }
            return retMap;
        }catch(Exception e){
            logger.warn("getAdvertCTR happen error",e);
            throw new RecommendEngineException("getAdvertCTR happen error",e);
        }
    }

    /**
     * Returns true only when the minutes between the last update and now come out at most
     * exporeTime. The limit itself counts as current: with a 30-minute limit, 30 is fresh and 31
     * is expired.
     */
    private Boolean getUpdateStatus(String lastUpdateTime,int exporeTime){
        Boolean ret = false;
        try {
            String currentTime = DateUtil.getCurrentTime();
            Integer updateIntervalMinutes = DateUtil.getIntervalMinutes(currentTime, lastUpdateTime);
            if (updateIntervalMinutes != null && updateIntervalMinutes <= exporeTime){
                ret = true;
            }
            return ret;
        }catch(Exception e){
            logger.warn("getUpdateStatus happen error",e);
            throw new RecommendEngineException("getUpdateStatus happen error",e);
        }
    }

    /**
     * Removes every key whose last update is more than 2880 minutes old, or has no computable
     * interval, from both maps. For example, a key loaded 3000 minutes ago is dropped.
     */
    private void scanClean(){
        try {
            if(lastUpdateTimeMap != null && lrModelMap != null){
                Iterator<Map.Entry<String, String>> iterator = lastUpdateTimeMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String modelKey = entry.getKey();
                    String lastUpdateTime = entry.getValue();
                    if(!getUpdateStatus(lastUpdateTime,DAY_2_EXPIRE_TIME)){
                        lrModelMap.remove(modelKey);
                        // Removing through the iterator keeps this loop's iteration valid while it
                        // shrinks the timestamp map. The model map entry is removed just before,
                        // so the two maps stay aligned.
                        iterator.remove();
                    }
                }
            }
        }catch(Exception e){
            logger.warn("scanClean happen error",e);
            throw new RecommendEngineException("scanClean happen error",e);
        }
    }
}
