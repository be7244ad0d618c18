package cn.com.talrevex.nezha.engine.biz.dao.nezha.advert;

import cn.com.talrevex.nezha.engine.biz.entity.nezha.advert.RoiControllerEntity;

public interface RoiControllerDao {

    /**
     * Returns whether the insert took effect.
     */
    boolean insert(RoiControllerEntity data);

    /**
     * Updates the CTR rate of the row matching this advert, app and activity. The returned flag
     * tells whether the update took effect.
     */
    boolean update(String advertId, Long appId, Long activityId, Double ctrRate);

    RoiControllerEntity queryByAdvertId(String advertId);
}
