/*
 * Reads and writes AdvertMaterialRcmdCtrStatEntity rows addressed by app, advert and material. It
 * offers a single-material lookup, a multi-material lookup and a matching delete. Every method
 * hands the session a statement name plus the entity, the list, or a HashMap of named parameters.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertMaterialRcmdCtrStatDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialRcmdCtrStatEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertMaterialRcmdCtrStatDaoImpl extends BaseDao implements AdvertMaterialRcmdCtrStatDao {
    @Override
    public void insert(AdvertMaterialRcmdCtrStatEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertMaterialRcmdCtrStatEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    /**
     * materialId is a boxed Long while appId and advertId are primitives, so only materialId can
     * reach the statement as null; HashMap accepts that null value under its key.
     */
    @Override
    public List<AdvertMaterialRcmdCtrStatEntity> findByAppAndAdvertAndMaterial(long appId, long advertId, Long materialId) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("advertId", advertId);
        map.put("materialId", materialId);
        return getSqlSession().selectList(getStamentNameSpace("findByAppAndAdvertAndMaterial"), map);
    }

    /**
     * The whole materialIdList is placed in the map unchanged under materialIdList, leaving
     * iteration over it to the mapped statement; it is not checked for null or emptiness here.
     */
    @Override
    public List<AdvertMaterialRcmdCtrStatEntity> findByAppAndAdvertAndMaterials(long appId, long advertId, List<Long> materialIdList) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("advertId", advertId);
        map.put("materialIdList", materialIdList);
        return getSqlSession().selectList(getStamentNameSpace("findByAppAndAdvertAndMaterials"), map);
    }

    /**
     * Uses the same three keys as findByAppAndAdvertAndMaterial, and the delete count is
     * discarded.
     */
    @Override
    public void deleteByAppAndAdvertAndMaterial(long appId, long advertId, Long materialId) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", appId);
        map.put("advertId", advertId);
        map.put("materialId", materialId);
        getSqlSession().delete(getStamentNameSpace("deleteByAppAndAdvertAndMaterial"), map);
    }
}
