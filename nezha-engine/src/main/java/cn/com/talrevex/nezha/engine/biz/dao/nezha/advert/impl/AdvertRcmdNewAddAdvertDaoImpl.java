/*
 * Keeps newly added adverts together with a fee per advert. Rows are inserted singly or in batch,
 * looked up by advert id, listed ordered by fee with a caller-supplied limit, fee-updated, and
 * deleted by advert id. Each call names a mapped statement and passes either the entity, the list
 * or a HashMap of named parameters.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdNewAddAdvertDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdNewAddAdvertEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertRcmdNewAddAdvertDaoImpl extends BaseDao implements AdvertRcmdNewAddAdvertDao {
    @Override
    public void insert(AdvertRcmdNewAddAdvertEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertRcmdNewAddAdvertEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    @Override
    public List<AdvertRcmdNewAddAdvertEntity> findByAdvertId(Long advertId) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertId", advertId);
        return getSqlSession().selectList(getStamentNameSpace("findByAdvertId"), map);
    }

    /**
     * limitNum is passed through as given; a null Long is stored in the map as null, and its
     * effect is up to the findOrderByFee statement.
     */
    @Override
    public List<AdvertRcmdNewAddAdvertEntity> findOrderByFee(Long limitNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("limitNum", limitNum);
        return getSqlSession().selectList(getStamentNameSpace("findOrderByFee"), map);
    }

    /**
     * The findAll statement receives a map with limitNum fixed to the Integer 1, whereas in
     * findOrderByFee the caller supplies the value as a Long.
     */
    @Override
    public List<AdvertRcmdNewAddAdvertEntity> findAll() {
        Map<String, Object> map = new HashMap<>();
        map.put("limitNum", 1);
        return getSqlSession().selectList(getStamentNameSpace("findAll"), map);
    }

    /**
     * Both arguments are primitive longs, so neither can be null, and the number of rows updated
     * is discarded.
     */
    @Override
    public void updateFee(long advertId, long fee) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertId", advertId);
        map.put("fee", fee);
        getSqlSession().update(getStamentNameSpace("updateFee"), map);
    }

    /**
     * advertId is boxed here, so a null id reaches the delete statement as a null map value.
     */
    @Override
    public void deleteByAdvertId(Long advertId) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertId", advertId);
        getSqlSession().delete(getStamentNameSpace("deleteByAdvertId"), map);
    }
}
