/*
 * Stores and looks up AdvertCtrLrModelEntity rows keyed by a model key and, in some calls, a dt
 * string. Every lookup and the delete build a HashMap whose keys are the parameter names the
 * mapped statements bind. Inserts pass the entity or list directly.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertCtrLrModelDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertCtrLrModelEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertCtrLrModelDaoImpl extends BaseDao implements AdvertCtrLrModelDao {
    @Override
    public void insert(AdvertCtrLrModelEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertCtrLrModelEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    @Override
    public List<AdvertCtrLrModelEntity> selectModelByKey(String modelKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("modelKey", modelKey);
        return getSqlSession().selectList(getStamentNameSpace("selectModelByKey"), map);
    }

    /**
     * Only the model key is supplied here, so any narrowing to a particular dt happens inside the
     * mapped statement, not in this method.
     */
    @Override
    public List<AdvertCtrLrModelEntity> selectModelByKeyAndLastDt(String modelKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("modelKey", modelKey);
        return getSqlSession().selectList(getStamentNameSpace("selectModelByKeyAndLastDt"), map);
    }

    /**
     * dt is forwarded exactly as given, without parsing or validation, next to the model key.
     */
    @Override
    public List<AdvertCtrLrModelEntity> selectModelByKeyAndDt(String modelKey, String dt) {
        Map<String, Object> map = new HashMap<>();
        map.put("modelKey", modelKey);
        map.put("dt", dt);
        return getSqlSession().selectList(getStamentNameSpace("selectModelByKeyAndDt"), map);
    }

    /**
     * Unlike the other deletes in these DAOs, this one returns the session's delete count, so
     * callers can check how many rows for that key and dt were removed.
     */
    @Override
    public int deleteModelByKeyAndDt(String modelKey, String dt) {
        Map<String, Object> map = new HashMap<>();
        map.put("modelKey", modelKey);
        map.put("dt", dt);
        return getSqlSession().delete(getStamentNameSpace("deleteModelByKeyAndDt"), map);
    }
}
