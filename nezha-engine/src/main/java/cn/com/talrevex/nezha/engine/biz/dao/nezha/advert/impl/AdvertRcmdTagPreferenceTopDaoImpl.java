/*
 * Reads ranked tag preference rows for an app and activity topic pair, and each lookup also passes
 * a topN value to its statement. Two of the three finders add a statType filter. The third differs
 * from the second only in the statement it names. Inserts pass the entity or list directly, and
 * the delete is keyed by app, tag and topic.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdTagPreferenceTopDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagPreferenceTopEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertRcmdTagPreferenceTopDaoImpl extends BaseDao implements AdvertRcmdTagPreferenceTopDao {
    @Override
    public void insert(AdvertRcmdTagPreferenceTopEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertRcmdTagPreferenceTopEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    /**
     * Map entries are put in a different order than the parameters, which has no effect because
     * HashMap lookup is by key. topN is passed through unchecked as a boxed Long.
     */
    @Override
    public List<AdvertRcmdTagPreferenceTopEntity> findByDimAppAndActivityTopic(String dimAppId, String dimActivityTopicId, Long topN) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAppId", dimAppId);
        map.put("topN", topN);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAppAndActivityTopic"), map);
    }

    @Override
    public List<AdvertRcmdTagPreferenceTopEntity> findByDimAppAndActivityTopicAndStatType(String dimAppId, String dimActivityTopicId, Long statType, Long topN) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAppId", dimAppId);
        map.put("statType", statType);
        map.put("topN", topN);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAppAndActivityTopicAndStatType"), map);
    }

    /**
     * Takes the same four parameters as findByDimAppAndActivityTopicAndStatType and builds an
     * identical map. Only the statement name differs, so how topN limits the rows here is defined
     * in that mapping.
     */
    @Override
    public List<AdvertRcmdTagPreferenceTopEntity> findByDimAppAndActivityTopicAndStatTypeWithLimitedByFianlRank(String dimAppId, String dimActivityTopicId, Long statType, Long topN) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimActivityTopicId", dimActivityTopicId);
        map.put("dimAppId", dimAppId);
        map.put("statType", statType);
        map.put("topN", topN);
        return getSqlSession().selectList(getStamentNameSpace("findByDimAppAndActivityTopicAndStatTypeWithLimitedByFianlRank"), map);
    }

    /**
     * Parameter order is app, tag, topic, unlike the app-then-topic order of the finders. Callers
     * must keep dimAppId first and dimActivityTopicId last, because both are Strings and the
     * compiler cannot catch a swap.
     */
    @Override
    public void deleteByDimAndTagId(String dimAppId, Long tagId, String dimActivityTopicId) {
        Map<String, Object> map = new HashMap<>();
        map.put("dimAppId", dimAppId);
        map.put("tagId", tagId);
        map.put("dimActivityTopicId", dimActivityTopicId);
        getSqlSession().delete(getStamentNameSpace("deleteByDimAndTagId"), map);
    }
}
