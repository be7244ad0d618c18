/*
 * Maintains tag-to-advert association rows carrying a fee, readable from either side: by one tag
 * or a list of tags, and by one advert or a list of adverts. Single-id methods wrap the id in a
 * named map, while both list lookups pass the list itself as the whole parameter object. updateFee
 * changes the fee by advert id, and deletion needs both tag and advert.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.impl;

import cn.com.talrevex.nezha.engine.biz.dao.nezha.BaseDao;
import cn.com.talrevex.nezha.engine.biz.dao.nezha.advert.AdvertRcmdTagAdvertAssociatedDao;
import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository
public class AdvertRcmdTagAdvertAssociatedDaoImpl extends BaseDao implements AdvertRcmdTagAdvertAssociatedDao {
    @Override
    public void insert(AdvertRcmdTagAdvertAssociatedEntity entity) {
        getSqlSession().insert(getStamentNameSpace("insert"), entity);
    }

    @Override
    public void insertBatch(List<AdvertRcmdTagAdvertAssociatedEntity> entityList) {
        getSqlSession().insert(getStamentNameSpace("insertBatch"), entityList);
    }

    @Override
    public List<AdvertRcmdTagAdvertAssociatedEntity> findByTagId(Long tagId) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", tagId);
        return getSqlSession().selectList(getStamentNameSpace("findByTagId"), map);
    }

    /**
     * An empty list returns an immutable empty list without querying. A null list throws
     * NullPointerException at isEmpty, so callers must pass a non-null list.
     */
    @Override
    public List<AdvertRcmdTagAdvertAssociatedEntity> findByTagIds(List<Long> tagIdList) {
        if (tagIdList.isEmpty()){
            return Collections.emptyList();
        }
        // The list itself, not a map, is the parameter object, so the statement reads the ids
        // straight from the collection.
        return getSqlSession().selectList(getStamentNameSpace("findByTagIds"), tagIdList);
    }

    @Override
    public List<AdvertRcmdTagAdvertAssociatedEntity> findByAdvertId(Long advertId) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertId", advertId);
        return getSqlSession().selectList(getStamentNameSpace("findByAdvertId"), map);
    }

    /**
     * Also passes the raw list as the parameter, but has no empty-list shortcut, so every call
     * reaches the statement.
     */
    @Override
    public List<AdvertRcmdTagAdvertAssociatedEntity> findByAdvertIds(List<Long> advertIdList) {
        return getSqlSession().selectList(getStamentNameSpace("findByAdvertIds"), advertIdList);
    }

    /**
     * Only advertId and fee are supplied, so the statement has no tag to narrow the update by; the
     * updated-row count is discarded.
     */
    @Override
    public void updateFee(long advertId, long fee) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertId", advertId);
        map.put("fee", fee);
        getSqlSession().update(getStamentNameSpace("updateFee"), map);
    }

    /**
     * Both tagId and advertId identify the association to delete, and the delete count is
     * discarded.
     */
    @Override
    public void deleteByTagIdAndAdvertId(Long tagId, Long advertId) {
        Map<String, Object> map = new HashMap<>();
        map.put("tagId", tagId);
        map.put("advertId", advertId);
        getSqlSession().delete(getStamentNameSpace("deleteByTagIdAndAdvertId"), map);
    }
}
