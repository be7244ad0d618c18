/*
 * Builds the candidate ad list for one request from up to three sources: tag, app and hot. Each
 * source is read from Redis when its key exists; otherwise it is read from its DAO, and a
 * non-empty result is cached with expireTime. Request type 1 uses all three sources, while type 2
 * uses only the tag source through findByTagsAll. Entities become AdvertCandVo with a source code
 * of 1, 2 or 3, then are sorted and de-duplicated by advert id, and the per-source counts are
 * logged. Each stage has its own try, so a failing source only drops that source's candidates.
 */
package cn.com.talrevex.nezha.engine.biz.service.bo;

import cn.com.talrevex.common.cache.RedisUtil;
import cn.com.talrevex.nezha.engine.api.dto.ReqAdvertDto;
import cn.com.talrevex.nezha.engine.biz.dao.AppAvgRecommendDao;
import cn.com.talrevex.nezha.engine.biz.dao.HotRecommendDao;
import cn.com.talrevex.nezha.engine.biz.dao.TagRecommendDao;
import cn.com.talrevex.nezha.engine.biz.entity.AppAvgRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.entity.HotRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.entity.TagRecommendEntity;
import cn.com.talrevex.nezha.engine.biz.support.ComparatorAdvertCandVo;
import cn.com.talrevex.nezha.engine.biz.support.RecommendCandDesc;
import cn.com.talrevex.nezha.engine.biz.vo.advert.AdvertCandVo;

import com.alibaba.fastjson.JSON;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 组合各个召回候选集合
 *
 */
@Service
public class RecommendCandBo {
    private Logger logger = LoggerFactory.getLogger(RecommendCandBo.class);
    //广告召回的缓存时间
    private final Long expireTime = 60L;
    /**
     * The DAOs are read only on a cache miss; a cache hit returns the stored list whatever has
     * changed in the database since.
     */
    @Autowired
    private TagRecommendDao tagRecommendDao;
    @Autowired
    private HotRecommendDao hotRecommendDao;
    @Autowired
    private AppAvgRecommendDao appRecommendDao;
    @Autowired
    private RedisUtil redisUtil;
         
    /**
     * 召回候选集合获取
     * @param req 请求对象
     * @param type 1:首召  2、补召
     */
     public List<AdvertCandVo> getRecommendCand(ReqAdvertDto req, int type) {
        
        // recommendCandDesc only gathers request and count details for the JSON log line at the
        // end; it plays no part in the returned list.
        RecommendCandDesc recommendCandDesc = new RecommendCandDesc();
        //tag召回候选集合
        List<TagRecommendEntity> tagEntityLists = null;
        //热门召回候选集合
        List<HotRecommendEntity> hotEntityLists = null;
        //app召回候选集合
        List<AppAvgRecommendEntity> appEntityLists = null;
        //最终组合的候选集合
        List<AdvertCandVo> advertCandVoLists = new ArrayList<AdvertCandVo>();
        
        //从redis读取或从数据库读取tag召回的候选集合
        if (StringUtils.isNotBlank(req.getTag())) {
            try {
                recommendCandDesc.setTag(req.getTag());
                recommendCandDesc.setReqType(type);
                // The key includes the call type, so first-call and supplementary tag results are
                // cached apart from each other.
                String key = getTagKey(req.getTag(),type);
                if (redisUtil.exists(key)) {  
                    logger.info("tag recommend cache exits,key = " + key);
                    tagEntityLists = redisUtil.getList(key, TagRecommendEntity.class);
                } else {
                    // The tag string is re-parsed on each call to getActivityTags; if it yields no
                    // names, no query runs and the tag source stays null.
                    if(getActivityTags(req.getTag())!= null && getActivityTags(req.getTag()).size()>0){
                        // Only types 1 and 2 query; any other type value leaves the tag list null.
                        if(type == 1)
                            tagEntityLists = tagRecommendDao.findByTags(getActivityTags(req.getTag()));
                        if(type == 2)
                            tagEntityLists = tagRecommendDao.findByTagsAll(getActivityTags(req.getTag()));
                        // Empty results are not cached, so the next request queries the database
                        // again.
                        if (tagEntityLists!= null && !tagEntityLists.isEmpty()) {
                            redisUtil.setList(key, tagEntityLists, expireTime);
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.getTagEntityLists happen error", e);
            }
        }
        
        //从redis读取或从数据库读取app召回的候选集合
        if (req.getAppId() != null  && type == 1) {
            try {
                recommendCandDesc.setAppId(req.getAppId());
                String key = getAppIdKey(req.getAppId());
                if (redisUtil.exists(key)) {
                    logger.info("appId recommend cache exits,key = " + key);
                    appEntityLists = redisUtil.getList(key, AppAvgRecommendEntity.class);
                } else {
                    appEntityLists = appRecommendDao.findByAppId(req.getAppId());
                    if (appEntityLists != null && !appEntityLists.isEmpty()) {
                        redisUtil.setList(key, appEntityLists, expireTime);
                    }
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.getAppEntityLists happen error", e);
            }
        }
        
        //从redis读取或从数据库读取热门召回的候选集合
        if (req.getType() != null  && type == 1) {
            try {
                String hotKey = getHotKey();
                if (redisUtil.exists(hotKey)) {
                    logger.info("hot recommend cache exits,key = " + hotKey);
                    hotEntityLists = redisUtil.getList(hotKey, HotRecommendEntity.class);
                } else {
                    hotEntityLists = hotRecommendDao.findByHot();
                    if (hotEntityLists!= null && !hotEntityLists.isEmpty()) {
                        redisUtil.setList(hotKey, hotEntityLists, expireTime);
                    }
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.getHotEntityLists happen error", e);
            }
        }
        
        //设置tag pipeline
        if (tagEntityLists != null && !tagEntityLists.isEmpty()) {
            try {
                recommendCandDesc.setTagORCLength(tagEntityLists.size());
                for (TagRecommendEntity entity : tagEntityLists) {
                    // Source codes 1, 2 and 3 (tag, app, hot) are read back in the counting loop
                    // below.
                    advertCandVoLists.add(toAdvertCandVo(entity.getAdvertId(),
                            entity.getCtr(), entity.getFee(),entity.getRankScore(), 1));
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.mergining tag happen error", e);
            }
        }
        
        //设置app pipeline
        if (appEntityLists != null && !appEntityLists.isEmpty()) {
            try {
                recommendCandDesc.setAppORCLength(appEntityLists.size());
                for (AppAvgRecommendEntity entity : appEntityLists) {
                    advertCandVoLists.add(toAdvertCandVo(entity.getAdvertId(),
                            entity.getCtr(), entity.getFee(),entity.getRankScore(), 2));  
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.mergining appId happen error", e);
            }
        }
        
        //设置热门pipeline
        if (hotEntityLists != null && !hotEntityLists.isEmpty()) {
            try {
                recommendCandDesc.setHotORCLength(hotEntityLists.size());
                for (HotRecommendEntity entity : hotEntityLists) {
                    advertCandVoLists.add(toAdvertCandVo(entity.getAdvertId(),
                            entity.getCtr(), entity.getFee(), entity.getRankScore(),3));
                }
            } catch (Exception e) {
                logger.error("recommendCandidateService.mergining hot happen error", e);
            }
        }
        
        //候选集合评分排序，并去重
        try {
            Set<Long>advertSets = new HashSet<Long>();
            Comparator<AdvertCandVo> tagCmp = new ComparatorAdvertCandVo();
            // Sorting before de-duplicating means that, for an advert id found in more than one
            // source, the entry the comparator puts first is kept and later ones are removed.
            Collections.sort(advertCandVoLists,tagCmp);
            Iterator<AdvertCandVo>  iter = advertCandVoLists.iterator();       
            while (iter.hasNext()) {
                AdvertCandVo advertCandVo = iter.next();
                if(advertSets.contains(advertCandVo.getAdvertId()))
                    iter.remove();
                else{
                    advertSets.add(advertCandVo.getAdvertId());
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.de-duplication happen error", e);
        }  
        
        //计算召回候选基本统计信息
        try {
            // These counts are taken after de-duplication, unlike the list sizes recorded above,
            // which are taken before it.
            for(AdvertCandVo advertCandVo : advertCandVoLists){
                if(advertCandVo.getRecommendType() == 1){
                    recommendCandDesc.setTagRRCLength(recommendCandDesc.getTagRRCLength()+1L);
                }
                if(advertCandVo.getRecommendType() == 2){
                    recommendCandDesc.setAppRRCLength(recommendCandDesc.getAppRRCLength()+1L);
                }
                if(advertCandVo.getRecommendType() == 3){
                    recommendCandDesc.setHotRRCLength(recommendCandDesc.getHotRRCLength()+1L);
                }
            }
        } catch (Exception e) {
            logger.error("recommendCandidateService.calculate desc info happen error", e);
        }
        
        logger.info(JSON.toJSONString(recommendCandDesc));
        // An empty result is logged but still returned, as an empty list and not null.
        if(advertCandVoLists.size() == 0){
             logger.error("recommendCandidateService.advertCandVoLists.size() = 0");
        }
        return advertCandVoLists;
    }
    
    
    /**
     * Entity转换
     */
    public AdvertCandVo toAdvertCandVo(long advertId, double ctr, long fee,double rankScore,int recommendType) {
        // A failure in a setter returns the partly filled object, and a failure in the constructor
        // returns null.
        AdvertCandVo advertCandVo = null;
        try {
            advertCandVo = new AdvertCandVo();
            advertCandVo.setAdvertId(advertId);
            advertCandVo.setCtr(ctr);
            advertCandVo.setFee(fee);
            advertCandVo.setRankScore(rankScore);
            advertCandVo.setRecommendType(recommendType);
        } catch (Exception e) {
            logger.error("recommendCandidateService.toRecommendVo happen error", e);
        }
        return advertCandVo;
    }
    
    public String getTagKey(String tag,int type) {
        // Hashing the tag string keeps the key short whatever the size of the tag JSON.
        return "recommend_c_tag_" + type + "_"+ getMD5(tag);
    }

    public String getAppIdKey(long appId) {
        return "recommend_c_app_" + appId;
    }

    public String getHotKey() {
        return "recommend_c_hot";
    }

    public List<String> getActivityTags(String srcTag){
        // Expects a JSON array of objects, each with a string "name"; an error stops the parse but
        // keeps the names already read, and a null input gives an empty list.
        List<String> tags = new ArrayList<String>();
        try{
            if(srcTag != null){
                JSONArray data = new JSONArray(srcTag);
                for(int i=0;i<data.length();i++){
                    JSONObject jobj = (JSONObject)data.get(i);
                    tags.add((String)jobj.get("name"));    
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }      
        return tags;
    } 
    
    /**
     * Returns the MD5 digest as lowercase hex through BigInteger, which drops leading zeros, so
     * the result can be shorter than 32 characters. It uses the platform default charset, and a
     * null input throws a NullPointerException.
     */
    public static String getMD5(String str) {
        String pwd = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            pwd = new BigInteger(1, md.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return pwd;
    }
    
    public List<Long> getRecommendAdvertIdList(List<AdvertCandVo> advertCandList){
        // A null input is logged and gives an empty list; otherwise the ids keep the candidates'
        // order.
        List<Long> advertIdList = new ArrayList<Long>();
        try{
            if (advertCandList == null) {
                logger.error("get recommend advert id list error ,recommendAdvertList is null ");
            } else {
                for (AdvertCandVo advertCandVo : advertCandList) {
                    advertIdList.add(Long.valueOf(advertCandVo.getAdvertId()));
                }
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
        return advertIdList;
    }
}
