package cn.com.talrevex.nezha.compute.biz.enums.model;

/**
 * Kinds of parameter-server model.
 */
public enum PsTypeEnum {
    FM,
    FFM
}
