/*
 * Serializable Lombok bean holding an app package name and two trade labels for that package.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class NewAppFeatureDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Lombok derives accessors such as getNewAppPackage from these capitalised field names.
     */
    private String NewAppPackage;
    private String NewAppPackageTrade1;
    private String NewAppPackageTrade2;
}
