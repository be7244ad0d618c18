/*
 * Holds app-level history statistics used when screening adverts: conversion count, conversion
 * rate and consumption, as nullable boxed fields.
 */
package cn.com.talrevex.nezha.alg.alg.vo;

/**
 *
 * 应用维度统计信息，用于广告筛选
 */
public class NdFilterAppInfo {


    /*
    * 历史转化数
    * */
    private Long hisAppConvert;


    /*
    * 历史转化率
    * */
    private Double hisAppCVR;


    /*
    *  历史消耗数
    * */
    private Long hisAppConsume;

    public Long getHisAppConvert() {
        return hisAppConvert;
    }

    public void setHisAppConvert(Long hisAppConvert) {
        this.hisAppConvert = hisAppConvert;
    }

    /**
     * The rate is stored separately from the count and consumption. Nothing here derives it from
     * them or checks it against them, and null means unset.
     */
    public Double getHisAppCVR() {
        return hisAppCVR;
    }

    public void setHisAppCVR(Double hisAppCVR) {
        this.hisAppCVR = hisAppCVR;
    }

    public Long getHisAppConsume() {
        return hisAppConsume;
    }

    public void setHisAppConsume(Long hisAppConsume) {
        this.hisAppConsume = hisAppConsume;
    }
}
