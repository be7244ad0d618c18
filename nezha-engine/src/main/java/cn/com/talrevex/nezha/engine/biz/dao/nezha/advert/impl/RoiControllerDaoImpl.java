/*
 * Stores and updates one controller row per String advertId, holding cvr, fee and factor. Insert
 * and update turn the session's affected-row count into a boolean.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.RoiControllerDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.RoiControllerEntity;

import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.stereotype.Repository;

@Repository
public class RoiControllerDaoImpl extends BaseDao implements RoiControllerDao {

    /**
     * Returns true only when the session reports exactly one inserted row; any other count,
     * including zero, gives false.
     */
    @Override
    public boolean insert(RoiControllerEntity entity) {
        return getSqlSession().insert(getStamentNameSpace("insert"), entity) == 1;
    }

    /**
     * Uses a commons-collections HashedMap sized for the four parameters. Returns true only if
     * exactly one row changed, so an advertId with no row yields false.
     */
    @Override
    public boolean update(String advertId, Long cvr, Long fee, Double factor) {
        Map<String, Object> params = new HashedMap(4);
        params.put("advertId", advertId);
        params.put("cvr", cvr);
        params.put("fee", fee);
        params.put("factor", factor);
        return getSqlSession().update(getStamentNameSpace("update"), params) == 1;
    }

    /**
     * advertId is passed bare as the parameter object rather than inside a map.
     */
    @Override
    public RoiControllerEntity queryByAdvertId(String advertId) {
        return getSqlSession().selectOne(getStamentNameSpace("queryByAdvertId"), advertId);
    }

}
