/*
 * Carries activity features as serializable string fields plus one integer scene type; Lombok
 * @Data generates getters, setters, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 活动特征
 **/
@Data
public class ActivityFeatureDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uaAppPackage;

    private String uaAppPackageTrade1;

    private String uaAppPackageTrade2;

    private String extMaterialTitle;

    private String extMaterialId;

    private String extMaterialType;

    private String actInteresteTag;

    private String appInstall;

    /**
     * Boxed Integer, so it stays null when no scene type is set.
     */
    private Integer activitySceneType;
}
