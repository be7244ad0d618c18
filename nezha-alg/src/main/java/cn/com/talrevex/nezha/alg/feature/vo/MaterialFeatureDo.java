/*
 * Bundles the features for one rid and device: single user, slot and context feature objects plus
 * per-material maps keyed by Long ids.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import java.util.Map;

import lombok.Data;

@Data
public class MaterialFeatureDo {

    private String rid;

    private String deviceId;

    UserFeature userFeature;

    private Map<Long, MaterialFeature> materialFeatureMap;

    private SlotFeature slotFeature;

    private MaterialContextFeature materialContextFeature;

    private Map<Long, UserMaterialFeature> userMaterialFeatureMap;

    private Map<Long, SlotMaterialFeature> slotMaterialFeatureMap;
}
