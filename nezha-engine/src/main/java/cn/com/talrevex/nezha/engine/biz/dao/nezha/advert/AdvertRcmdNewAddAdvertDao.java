/*
 * Declares storage for newly added adverts, with inserts, lookup by advert id, a fee-ordered
 * finder taking a topN bound, a full listing, a fee update and deletion by advert id.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertRcmdNewAddAdvertEntity;

import java.util.List;

/**
 * 用于保存，不区分任何维度的新增的广告，特点是 裸fee（单价）
 * 
 */
public interface AdvertRcmdNewAddAdvertDao {

    void insert(AdvertRcmdNewAddAdvertEntity entity);

    void insertBatch(List<AdvertRcmdNewAddAdvertEntity> entities);

    List<AdvertRcmdNewAddAdvertEntity> findByAdvertId(Long advertId);

    List<AdvertRcmdNewAddAdvertEntity> findOrderByFee(Long topN);

    List<AdvertRcmdNewAddAdvertEntity> findAll();

    void updateFee(long advertId,long fee);

    void deleteByAdvertId(Long advertId);
}
