/*
 * Holds one slot's feature values; Lombok's @Data generates accessors, equals, hashCode and
 * toString for every field.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.util.Map;

@Data
public class SlotFeature {

    private Long slotId;
    private Long slotType;
    /**
     * Unlike the other fields, these six maps are package-private, so same-package code can reach
     * them without accessors.
     */
    Map<String, ComponentInfo> slotToMatTagMap;
    Map<String, ComponentInfo> slotToActSkinMap;
    Map<String, ComponentInfo> slotToRewardTagMap;
    Map<String, ComponentInfo> userToSlotMatTagMap;
    Map<String, ComponentInfo> userToSlotActSkinMap;
    Map<String, ComponentInfo> userToSlotRewardTagMap;
    private String weekCtrTrade;
    private String weekCvrTrade;
    private String weekCvrCate;
    private String advertSecondTag;

}
