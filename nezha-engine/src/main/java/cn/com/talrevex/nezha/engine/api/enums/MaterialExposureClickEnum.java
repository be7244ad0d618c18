/*
 * Two constants separating a material exposure from a click.
 */
package cn.com.talrevex.nezha.engine.api.enums;

public enum MaterialExposureClickEnum {
    EXPOSURE,
    CLICK;
}
