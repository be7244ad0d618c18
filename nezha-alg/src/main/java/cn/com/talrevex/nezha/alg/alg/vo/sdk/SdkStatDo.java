/*
 * Gathers the SDK statistics for one material on one ad slot at four levels: the slot by day and
 * by hour, and the slot-material pair by day and by hour. Each level is a separate SdkIndexStatsDo
 * that may be null. materialType tells whether the material is an activity (1) or an advert (2).
 * The bean is serializable, so its nested stats objects are serialized with it.
 */
package cn.com.talrevex.nezha.alg.alg.vo.sdk;

import java.io.Serializable;

public class SdkStatDo implements Serializable {

    private static final long serialVersionUID = 6324434821653767031L;
    /**
     * 广告位id
     */
    private Long slotId;
    /**
     * 物料id
     */
    private Long materialId;
    /**
     * 物料类型 1：活动，2：广告
     */
    private Integer materialType;
    /**
     * 广告位天统计数据
     */
    private SdkIndexStatsDo slotDayStats;
    /**
     * 广告位小时统计数据
     */
    private SdkIndexStatsDo slotHourStats;
    /**
     * 广告位素材天统计数据
     */
    private SdkIndexStatsDo slotMaterialDayStats;
    /**
     * 广告位素材小时统计数据
     */
    private SdkIndexStatsDo slotMaterialHourStats;

    public Long getSlotId() {
        return slotId;
    }

    public void setSlotId(Long slotId) {
        this.slotId = slotId;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public Integer getMaterialType() {
        return materialType;
    }

    public void setMaterialType(Integer materialType) {
        this.materialType = materialType;
    }

    public SdkIndexStatsDo getSlotDayStats() {
        return slotDayStats;
    }

    /**
     * Each stats setter stores the given object itself, not a copy. Later changes made through the
     * caller's reference are seen here, and the same object could be set at more than one level.
     */
    public void setSlotDayStats(SdkIndexStatsDo slotDayStats) {
        this.slotDayStats = slotDayStats;
    }

    public SdkIndexStatsDo getSlotHourStats() {
        return slotHourStats;
    }

    public void setSlotHourStats(SdkIndexStatsDo slotHourStats) {
        this.slotHourStats = slotHourStats;
    }

    public SdkIndexStatsDo getSlotMaterialDayStats() {
        return slotMaterialDayStats;
    }

    public void setSlotMaterialDayStats(SdkIndexStatsDo slotMaterialDayStats) {
        this.slotMaterialDayStats = slotMaterialDayStats;
    }

    public SdkIndexStatsDo getSlotMaterialHourStats() {
        return slotMaterialHourStats;
    }

    public void setSlotMaterialHourStats(SdkIndexStatsDo slotMaterialHourStats) {
        this.slotMaterialHourStats = slotMaterialHourStats;
    }
}
