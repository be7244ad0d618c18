/*
 * Bundles the separate feature objects for a rid and deviceId into one Lombok bean; each nested
 * feature stays null until it is set.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class DpFeatureDo {
    private String rid;
    private String deviceId;
    UserFeature userFeature;
    private SlotFeature slotFeature;
    private AppFeature appFeature;
    private RoutineActFeature routineActFeature;
    private SlotActFeature slotActFeature;
    private MaterialContextFeature materialContextFeature;
}
