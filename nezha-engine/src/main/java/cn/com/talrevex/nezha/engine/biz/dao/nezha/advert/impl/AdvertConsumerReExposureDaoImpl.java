/*
 * Persists and reads per-consumer re-exposure records through the SQL session inherited from
 * BaseDao. Each method resolves a statement name with getStamentNameSpace and passes the entity,
 * the list, or a small map of named parameters.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertConsumerReExposureDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertConsumerReExposureEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertConsumerReExposureDaoImpl extends BaseDao implements AdvertConsumerReExposureDao {
    @Override
    public void insert(AdvertConsumerReExposureEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertConsumerReExposureEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    /**
     * Wraps the primitive id in a map under the key consumerId, which is the name the
     * findByConsumerId statement binds.
     */
    @Override
    public List<AdvertConsumerReExposureEntity> findByConsumerId(long consumerId) {
        Map<String, Object> map = new HashMap<>();
        map.put("consumerId", consumerId);
        return getSqlSession().selectList(getStamentNameSpace("findByConsumerId"), map);

    }

    @Override
    public void deleteByConsumerId(long consumerId) {
        Map<String, Object> map = new HashMap<>();
        map.put("consumerId", consumerId);
        // The affected-row count from delete is discarded, so callers cannot tell whether any row
        // was removed.
        getSqlSession().delete(getStamentNameSpace("deleteByConsumerId"),map);
    }
}
