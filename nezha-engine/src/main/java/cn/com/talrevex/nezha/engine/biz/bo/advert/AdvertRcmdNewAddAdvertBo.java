/*
 * Keeps the full list of newly added adverts and their fees in one cache entry backed by the DAO.
 * getAdvertAll reads the cache unless told to refresh. On a miss or a refresh it loads every row
 * from the database and rewrites the cache. The add, fee-update and delete methods each write to
 * the database first and then call getAdvertAll(true), so the cached list is rebuilt right after
 * each change. Failures are wrapped in RecommendEngineException.
 */
package cn.com.talrevex.nezha.engine.biz.bo.advert;

import cn.com.talrevex.nezha.engine.api.support.RecommendEngineException;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdNewAddAdvertDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdNewAddAdvertEntity;
import cn.com.talrevex.nezha.engine.biz.support.advert.AdvertCacheKey;
import cn.com.talrevex.nezha.engine.common.cache.RedisUtil;
import cn.com.talrevex.wolf.perf.timeprofile.DBTimeProfile;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdvertRcmdNewAddAdvertBo {
    private static final Logger logger = LoggerFactory.getLogger(AdvertRcmdNewAddAdvertBo.class);
    /**
     * Expiry passed with the cached list to redisUtil.setList.
     */
    private static final Long EXPIRE_TIME = 1800L;

    @Autowired
    private AdvertRcmdNewAddAdvertDao advertRcmdNewAddAdvertDao;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * 获取所有的新增广告
     *
     * @return
     */
    public List<AdvertRcmdNewAddAdvertEntity> getAdvertAll(Boolean refresh) {
        List<AdvertRcmdNewAddAdvertEntity> advertRcmdNewAddAdvertEntityList = null;
        try {
            DBTimeProfile.enter("getAdvertAll");
            String key = AdvertCacheKey.getNewAddAdvertKey();
            // When refresh is true, the cache read is skipped. A null refresh fails on unboxing,
            // and that failure surfaces as RecommendEngineException.
            if (!refresh) {
                logger.debug("getAdvertAll cache exits,key = " + key, "read redis");
                advertRcmdNewAddAdvertEntityList = redisUtil.getList(key, AdvertRcmdNewAddAdvertEntity.class);
            }
            // Reached on a cache miss or whenever refresh is set, since the list is still null in
            // both cases.
            if (advertRcmdNewAddAdvertEntityList == null) {
                logger.debug("getAdvertAll cache not exits,key = " + key, "read mysql");
                advertRcmdNewAddAdvertEntityList = advertRcmdNewAddAdvertDao.findAll();
                // The whole table is stored under one key, so any change to it needs this full
                // reload.
                redisUtil.setList(key, advertRcmdNewAddAdvertEntityList, EXPIRE_TIME);
            }
        } catch (Exception e) {
            logger.error("AdvertRCMDTagPreferenceTopBo.getAdvertStatByAppId happen error", e);
            throw new RecommendEngineException("AdvertRCMDTagPreferenceTopBo.getAdvertStatByAppId happen error", e);
        }finally {
            DBTimeProfile.release();
        }
        return advertRcmdNewAddAdvertEntityList;
    }

    /**
     * 增加新增广告
     * @param advertId
     * @param fee
     */
    public void  addNewAddAdvert(long advertId,long fee) {

        // Only a zero id is rejected, and only by logging and returning; the fee is not checked.
        if(advertId == 0){
            logger.error("addNewAddAdvert param check invalid");
            return;
        }
        try{
            AdvertRcmdNewAddAdvertEntity entity = new AdvertRcmdNewAddAdvertEntity();
            entity.setAdvertId(advertId);
            entity.setFee(fee);
            advertRcmdNewAddAdvertDao.insert(entity);
            // Rebuilds the cached list from the database so cache readers see the new advert.
            getAdvertAll(true);
        }catch (Exception e){
            logger.error("addNewAddAdvert happen error",e);
            throw new RecommendEngineException("addNewAddAdvert happen error",e);
        }
    }

    /**
     * 根据advertId 更新精算价
     * @param advertId
     * @param fee
     */
    public void  updateNewAddAdvertFee(long advertId,long fee) {

        try{
            // Unlike addNewAddAdvert, no id check is made before the update and the cache rebuild.
            advertRcmdNewAddAdvertDao.updateFee(advertId,fee);
            getAdvertAll(true);
        }catch (Exception e){
            logger.error("updateNewAddAdvertFee happen error",e);
            throw new RecommendEngineException("updateNewAddAdvertFee happen error",e);
        }

    }

    /**
     * 根据advertId 删除新增广告
     * @param advertId
     */
    public void deleteNewAddAdvert(long advertId) {
        try{
            advertRcmdNewAddAdvertDao.deleteByAdvertId(advertId);
            // Rebuilds the cached list so the deleted advert no longer appears to cache readers.
            getAdvertAll(true);
        }catch (Exception e){
            logger.error("deleteNewAddAdvert happen error",e);
            throw new RecommendEngineException("deleteNewAddAdvert happen error",e);
        }
    }

}
