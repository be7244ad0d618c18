/*
 * Lists two model kinds, UN_ESMM and ESMM, carrying no extra data.
 */
package cn.com.talrevex.nezha.alg.model.enums;

public enum ModelType {
    UN_ESMM,
    ESMM;

}
