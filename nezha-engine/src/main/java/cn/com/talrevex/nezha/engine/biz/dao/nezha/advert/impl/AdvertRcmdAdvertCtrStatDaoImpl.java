/*
 * Manages advert statistics rows addressed by three String dimensions: app, activity topic and
 * advert. Lookups come in four forms: one advert or a list of adverts, each with or without a
 * statType filter. All four pack their arguments into a HashMap whose keys are the names the
 * mapped statements bind. Insert and batch insert pass the entity or list directly. The single
 * delete uses the same three-dimension key as findByDimAndAdvert.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdAdvertCtrStatDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdAdvertCtrStatEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertRcmdAdvertCtrStatDaoImpl extends BaseDao implements AdvertRcmdAdvertCtrStatDao {
    @Override
    public void insert(AdvertRcmdAdvertCtrStatEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertRcmdAdvertCtrStatEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    /**
     * All three dimension ids are Strings, unlike the numeric ids in the other advert DAOs, so no
     * numeric conversion takes place before they reach the statement.
     */
    @Override
    public List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdvert(String dimAppId, String dimActivityTopicId, String dimAdvertId) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimAppId", dimAppId);
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAdvertId", dimAdvertId);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAndAdvert"), map);
    }

    /**
     * Has the same keys as findByDimAndAdvert, except that the single advert is replaced by
     * dimAdvertIdList, which is forwarded unchanged for the statement to expand.
     */
    @Override
    public List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdverts(String dimAppId, String dimActivityTopicId, List<String> dimAdvertIdList) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimAppId", dimAppId);
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAdvertIdList", dimAdvertIdList);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAndAdverts"), map);
    }

    /**
     * statType is a boxed Long and may be null; the map then holds null under statType, and the
     * statement decides how that is matched.
     */
    @Override
    public List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdvertAndStatType(String dimAppId, String dimActivityTopicId, String dimAdvertId, Long statType) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimAppId", dimAppId);
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAdvertId", dimAdvertId);
        map.put("statType", statType);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAndAdvertAndStatType"), map);
    }

    /**
     * Combines the list form of findByDimAndAdverts with the statType filter, giving four map
     * entries.
     */
    @Override
    public List<AdvertRcmdAdvertCtrStatEntity> findByDimAndAdvertsAndStatType(String dimAppId, String dimActivityTopicId, List<String> dimAdvertIdList, Long statType) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimAppId", dimAppId);
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAdvertIdList", dimAdvertIdList);
        map.put("statType", statType);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAndAdvertsAndStatType"), map);
    }

    /**
     * Removes rows by the same three keys used for lookup, and the affected-row count is
     * discarded.
     */
    @Override
    public void deleteByDimAndAdvertId(String dimAppId, String dimActivityTopicId, String dimAdvertId) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimAppId", dimAppId);
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAdvertId", dimAdvertId);
        getSqlSession().delete(getStamentNameSpace("deleteByDimAndAdvertId"), map);
    }
}
