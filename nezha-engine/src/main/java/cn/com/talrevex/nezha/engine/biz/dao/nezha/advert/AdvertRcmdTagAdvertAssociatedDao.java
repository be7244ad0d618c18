/*
 * Declares storage for tag-to-advert links, with inserts, lookup by tag ids or advert ids, a fee
 * update and deletion of one link.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdTagAdvertAssociatedEntity;

import java.util.List;

/**
 * 标签与广告的关联关系
 */
public interface AdvertRcmdTagAdvertAssociatedDao {

    void insert(AdvertRcmdTagAdvertAssociatedEntity e);

    void insertBatch(List<AdvertRcmdTagAdvertAssociatedEntity> list);

    List<AdvertRcmdTagAdvertAssociatedEntity> findByTagId(Long tagId);

    List<AdvertRcmdTagAdvertAssociatedEntity> findByTagIds(List<Long> tagIds);

    List<AdvertRcmdTagAdvertAssociatedEntity> findByAdvertId(Long advertId);

    List<AdvertRcmdTagAdvertAssociatedEntity> findByAdvertIds(List<Long> advertIds);
    
    void updateFee(long advertId,long fee);

    /**
     * The first argument is the advert id and the second the tag id, the reverse of the order in
     * the method name.
     */
    void deleteByTagIdAndAdvertId(Long advertId, Long tagId);
}
