package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.RoiControllerEntity;

public interface RoiControllerDao {

    /**
     * Returns whether the insert took effect.
     */
    boolean insert(RoiControllerEntity data);

    /**
     * Updates cvr, fee and factor of the row of this advert. The returned flag tells whether the
     * update took effect.
     */
    boolean update(String advertId, Long cvr, Long fee, Double factor);

    RoiControllerEntity queryByAdvertId(String advertId);
}
