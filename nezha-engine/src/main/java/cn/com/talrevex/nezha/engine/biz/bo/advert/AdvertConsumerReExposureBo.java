/*
 * Looks up the adverts a consumer has just viewed. It reads a cached list of entity rows first and
 * falls back to the DAO when the cache has nothing. getConsumerAdvertList builds on
 * getConsumerAdvert: it takes the single entity that method returns and turns its advertIds text
 * into a Long list. Both methods return null for an empty consumerId and wrap any failure in
 * RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.api.enums.ResultCodeEnum;
import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertConsumerReExposureDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertConsumerReExposureEntity;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertCacheKey;
import cn.com.talrevex.nezha.engine.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.common.utils.AssertUtil;
import cn.com.talrevex.nezha.engine.common.utils.MyObjectUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertConsumerReExposureBo {
    private static final Logger logger = LoggerFactory.getLogger(AdvertConsumerReExposureBo.class);
    /**
     * Expiry passed to redisUtil.setList whenever a database result is cached here.
     */
    private static final Long EXPIRE_TIME = 1200L;

    @Autowired
    AdvertConsumerReExposureDao advertConsumerReExposureDao;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * 根据consumerId获取刚浏览过的advert
     * @param consumerId
     * @return
     */
    public List<Long> getConsumerAdvertList(Long consumerId) {
        // Stays null, not empty, when the id is empty or no entity is found, so callers must check
        // for null before using the result.
        List<Long> advertList = null;

        if (AssertUtil.isEmpty(consumerId)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertList;
        }
        try {
            // Goes through the cached lookup below. An exception from it is already a
            // RecommendEngineException and is wrapped a second time here.
            AdvertConsumerReExposureEntity advertConsumerReExposureEntity = getConsumerAdvert(consumerId);
            if(AssertUtil.isNotEmpty(advertConsumerReExposureEntity)){
                String advertIds = advertConsumerReExposureEntity.getAdvertIds();
                // The advertIds field holds several ids in one text value, turned into Longs by
                // MyObjectUtil.string2LongList with "," as the separator.
                advertList = MyObjectUtil.string2LongList(advertIds,",");
            }
        }catch (Exception e){
            logger.warn("getConsumerAdvertList happen error",e);
            throw new RecommendEngineException("getConsumerAdvertList happen error",e);
        }
        return advertList;
    }

    /**
     * 根据consumerId获取刚浏览过的advert
     * @param consumerId
     * @return
     */
    public AdvertConsumerReExposureEntity getConsumerAdvert(Long consumerId){
        AdvertConsumerReExposureEntity advertConsumerReExposureEntity = null;
        List<AdvertConsumerReExposureEntity> entityList = null;
        if (AssertUtil.isEmpty(consumerId)) {
            logger.warn("param invalid ", ResultCodeEnum.PARAMS_INVALID.getDesc());
            return advertConsumerReExposureEntity;
        }
        try {
            String key = AdvertCacheKey.getConsumerAdvertKey(consumerId);
            logger.debug("getConsumerAdvert cache exits,key = "+key,"read redis");
            // Only null counts as a cache miss, so any list the cache returns, even an empty one,
            // is used without touching the database.
            entityList = redisUtil.getList(key, AdvertConsumerReExposureEntity.class);
            if(entityList == null){
                logger.debug("getConsumerAdvert not cache exits,key = "+key,"read mysql");
                entityList = advertConsumerReExposureDao.findByConsumerId(consumerId);
                // The DAO result is written back under the same key, so later calls within the
                // expiry skip the database.
                redisUtil.setList(key,entityList,EXPIRE_TIME);
            }
        }catch (Exception e){
            logger.warn("getConsumerAdvert happen error",e);
            throw new RecommendEngineException("getConsumerAdvert happen error",e);
        }
        if(AssertUtil.isNotEmpty(entityList)){
            // Only the first row is used; any further rows for the same consumer are ignored.
            advertConsumerReExposureEntity = entityList.get(0);
        }
        return advertConsumerReExposureEntity;
    }
}
