/*
 * Declares storage for CTR LR model rows keyed by a model key, with finders for all rows, the
 * latest dt, or a given dt, and deletion by key and dt, which returns an int.
 */
package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertCtrLrModelEntity;

import java.util.List;

public interface AdvertCtrLrModelDao {

    void insert(AdvertCtrLrModelEntity entity);

    void insertBatch(List<AdvertCtrLrModelEntity> entities);

    List<AdvertCtrLrModelEntity> selectModelByKey(String modelKey);

    List<AdvertCtrLrModelEntity> selectModelByKeyAndLastDt(String modelKey);

    List<AdvertCtrLrModelEntity> selectModelByKeyAndDt(String modelKey, String dt);

    int deleteModelByKeyAndDt(String modelKey, String dt);

}
