/*
 * Holds twelve nullable Long counters in three window groups marked by the suffixes 14D, 7D and
 * 3D, each group having Exp and Clk variants of PV and UV. Every accessor is a plain field read or
 * write with no checks. Lombok's @Data keeps these hand-written methods and adds equals, hashCode
 * and toString.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class AppMaterialFeature {
    /**
     * Fields are boxed Long with no default, so an unset counter stays null rather than 0.
     */
    private Long appSckExpPV14D;
    private Long appSckClkPV14D;
    private Long appSckExpUV14D;
    private Long appSckClkUV14D;

    private Long appSckExpPV7D;
    private Long appSckClkPV7D;
    private Long appSckExpUV7D;
    private Long appSckClkUV7D;

    private Long appSckExpPV3D;
    private Long appSckClkPV3D;
    private Long appSckExpUV3D;
    private Long appSckClkUV3D;

    /**
     * Returns the boxed value; a caller that unboxes an unset field gets a NullPointerException.
     */
    public Long getAppSckExpPV14D() {
        return appSckExpPV14D;
    }

    public Long getAppSckClkPV14D() {
        return appSckClkPV14D;
    }

    public Long getAppSckExpUV14D() {
        return appSckExpUV14D;
    }

    public Long getAppSckClkUV14D() {
        return appSckClkUV14D;
    }

    public Long getAppSckExpPV7D() {
        return appSckExpPV7D;
    }

    public Long getAppSckClkPV7D() {
        return appSckClkPV7D;
    }

    public Long getAppSckExpUV7D() {
        return appSckExpUV7D;
    }

    public Long getAppSckClkUV7D() {
        return appSckClkUV7D;
    }

    public Long getAppSckExpPV3D() {
        return appSckExpPV3D;
    }

    public Long getAppSckClkPV3D() {
        return appSckClkPV3D;
    }

    public Long getAppSckExpUV3D() {
        return appSckExpUV3D;
    }

    public Long getAppSckClkUV3D() {
        return appSckClkUV3D;
    }

    /**
     * Setters accept any value, including null and negatives, without validation.
     */
    public void setAppSckExpPV14D(Long appSckExpPV14D) {
        this.appSckExpPV14D = appSckExpPV14D;
    }

    public void setAppSckClkPV14D(Long appSckClkPV14D) {
        this.appSckClkPV14D = appSckClkPV14D;
    }

    public void setAppSckExpUV14D(Long appSckExpUV14D) {
        this.appSckExpUV14D = appSckExpUV14D;
    }

    public void setAppSckClkUV14D(Long appSckClkUV14D) {
        this.appSckClkUV14D = appSckClkUV14D;
    }

    public void setAppSckExpPV7D(Long appSckExpPV7D) {
        this.appSckExpPV7D = appSckExpPV7D;
    }

    public void setAppSckClkPV7D(Long appSckClkPV7D) {
        this.appSckClkPV7D = appSckClkPV7D;
    }

    public void setAppSckExpUV7D(Long appSckExpUV7D) {
        this.appSckExpUV7D = appSckExpUV7D;
    }

    public void setAppSckClkUV7D(Long appSckClkUV7D) {
        this.appSckClkUV7D = appSckClkUV7D;
    }

    public void setAppSckExpPV3D(Long appSckExpPV3D) {
        this.appSckExpPV3D = appSckExpPV3D;
    }

    public void setAppSckClkPV3D(Long appSckClkPV3D) {
        this.appSckClkPV3D = appSckClkPV3D;
    }

    public void setAppSckExpUV3D(Long appSckExpUV3D) {
        this.appSckExpUV3D = appSckExpUV3D;
    }

    public void setAppSckClkUV3D(Long appSckClkUV3D) {
        this.appSckClkUV3D = appSckClkUV3D;
    }
}
