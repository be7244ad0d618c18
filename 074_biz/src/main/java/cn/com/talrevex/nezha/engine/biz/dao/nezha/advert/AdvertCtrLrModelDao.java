package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.AdvertCtrLrModelEntity;

import java.util.List;

public interface AdvertCtrLrModelDao {

    void insert(AdvertCtrLrModelEntity entity);

    void insertBatch(List<AdvertCtrLrModelEntity> entities);

    /**
     * Fetches the LR model rows stored under this model key.
     */
    List<AdvertCtrLrModelEntity> selectModelByKey(String modelKey);

    List<AdvertCtrLrModelEntity> selectModelByKeyAndLastDt(String modelKey);

    /**
     * The date comes first and the model key second. Note that this order is the reverse of the
     * column order in the method name.
     */
    List<AdvertCtrLrModelEntity> selectModelByKeyAndDt(String dt, String modelKey);

    /**
     * The delete variant takes the same arguments as the select variant and returns a list.
     */
    List<AdvertCtrLrModelEntity> deleteModelByKeyAndDt(String dt, String modelKey);

}
