/*
 * Holds one ROI control-factor row per advert: conversion rate, fee, factor and timestamps. All
 * fields use boxed types, so an unset value reads as null, and each setter returns the same object
 * so calls can chain.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.io.Serializable;
import java.util.Date;

/**
 * ROI控制系数表
 */
public class RoiControllerEntity implements Serializable {


    private static final long serialVersionUID = -2892446852348818637L;
    /**
     * 主键
     */
    private Long id;
    /**
     * 广告ID
     */
    private String advertId;
    /**
     * 转化率，单位为万分之几（保证精度，防止量纲错误）
     * 例如，转化率是0.3%,这列值就是30
     */
    private Long cvr;
    /**
     * 广告投放一千次展示的成本，单位为分
     */
    private Long fee;
    /**
     * ROI控制系数，精度要求后4位（防止Double的精度问题）
     */
    private Double factor;
    /**
     * 创建时间
     */
    private Date gmtCreate;
    /**
     * 最后更新时间
     */
    private Date gmtModified;


    public Long getId() {
        return id;
    }

    /**
     * Returns this for chaining, e.g. new RoiControllerEntity().setAdvertId(a).setFactor(f).
     * Because these setters are not void, java.beans introspection does not treat them as property
     * setters.
     */
    public RoiControllerEntity setId(Long id) {
        this.id = id;
        return this;
    }

    public String getAdvertId() {
        return advertId;
    }

    public RoiControllerEntity setAdvertId(String advertId) {
        this.advertId = advertId;
        return this;
    }

    /**
     * The value is in ten-thousandths as stored; for example, 125 means 1.25%, so divide by 10000
     * to get a fraction.
     */
    public Long getCvr() {
        return cvr;
    }

    public RoiControllerEntity setCvr(Long cvr) {
        this.cvr = cvr;
        return this;
    }

    /**
     * The value is in fen per thousand impressions; for example, 1500 means 15 yuan per thousand,
     * or 1.5 fen per impression.
     */
    public Long getFee() {
        return fee;
    }

    public RoiControllerEntity setFee(Long fee) {
        this.fee = fee;
        return this;
    }

    public Double getFactor() {
        return factor;
    }

    public RoiControllerEntity setFactor(Double factor) {
        this.factor = factor;
        return this;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public RoiControllerEntity setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
        return this;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public RoiControllerEntity setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
        return this;
    }
}
