/*
 * Names the three ids a pk comparison refers to: the ad slot, the activity material and the advert
 * material. It is a serializable bean with no logic.
 */
package cn.com.talrevex.nezha.alg.alg.vo.sdk;

import java.io.Serializable;

/**
 * pk指标信息
 */
public class PkInfoDo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized objects readable after compatible field
     * changes; changing it makes those objects fail to deserialize.
     */
    private static final long serialVersionUID = 428648163968222892L;
    /**
     * 广告位Id
     */
    private Long slotId;
    /**
     * 活动素材id
     */
    private Long activityMaterialId;
    /**
     * 广告素材id
     */
    private Long advertMaterialId;

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getActivityMaterialId() {
        return activityMaterialId;
    }

    public void setActivityMaterialId(Long activityMaterialId) {
        this.activityMaterialId = activityMaterialId;
    }

    public Long getAdvertMaterialId() {
        return advertMaterialId;
    }

    public void setAdvertMaterialId(Long advertMaterialId) {
        this.advertMaterialId = advertMaterialId;
    }
}
