/*
 * Two conversion goals; constants only, without fields or methods.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.enums;

/**
 * 转化目标
 */
public enum ConvertType {
    ALG_CLICK,
    ALG_TARGET
}
