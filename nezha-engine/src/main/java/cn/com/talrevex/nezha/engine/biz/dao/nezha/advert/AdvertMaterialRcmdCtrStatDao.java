/*
 * Declares storage for material CTR statistics keyed by app, advert and material ids, with single
 * and batch inserts, lookup for one material or a list of materials, and deletion of one.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertMaterialRcmdCtrStatEntity;

import java.util.List;

public interface AdvertMaterialRcmdCtrStatDao {

    void insert(AdvertMaterialRcmdCtrStatEntity entity);

    void insertBatch(List<AdvertMaterialRcmdCtrStatEntity> entities);

    List<AdvertMaterialRcmdCtrStatEntity> findByAppAndAdvertAndMaterial(long appId, long advertId, Long materialId);

    List<AdvertMaterialRcmdCtrStatEntity> findByAppAndAdvertAndMaterials(long appId, long advertId, List<Long> materialIds);

    void deleteByAppAndAdvertAndMaterial(long appId, long advertId, Long materialId);
	
}
