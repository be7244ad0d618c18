/*
 * Two bid modes; constants only, without fields or methods.
 */
package cn.com.talrevex.nezha.alg.alg.adxhd.enums;

/**
 * 出价方式
 */
public enum AHBidType {
    ALG_OCPC,
    ALG_OCPM
}
