/*
 * Merged statistics for one advert, app and material combination, using the same fastjson wire
 * names as StatisticData for the count fields. Unlike StatisticData, its getters return fields as
 * stored, so counts, ctr and cvr can be null; only getBackendCvrMap replaces null with an empty
 * map. getCvr(Integer) gives the overall rate for type 0 and otherwise a per-type rate, falling
 * back to BackendDefaultCVR for types with no entry.
 */
package cn.com.talrevex.nezha.engine.biz.domain.mergeData;

import cn.com.talrevex.nezha.engine.biz.enums.BackendDefaultCVR;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * @desc: 组合数据的基本属性
 */
public class MergeData {
    private Long advertId;
    private Long appId;
    private Long materialId;
    private Long times;
    /**
     * 计费点击数,比如cpc类型，按照点击计费，这个时候其实是计费点击数
     */
    @JSONField(name = "launchCnt")
    private Long launchCount;
    /**
     * 上报曝光数
     */
    @JSONField(name = "chargeCnt")
    private Long chargeClickCount;
    /**
     * 广告展示曝光
     */
    @JSONField(name = "actExpCnt")
    private Long exposureCount;
    /**
     * 广告转化数据
     */
    @JSONField(name = "actClickCnt")
    private Long convertCount;
    /**
     * Unlike backendCvrMap, this map's getter returns the field as it is, so callers can receive
     * null.
     */
    private Map<String,Long> backendCntMap;

    /**
     * 不同回传类型的转化率，key为回传类型
     */
    private Map<String, Double> backendCvrMap;

    /**
     * 点击率
     */
    private Double ctr;
    /**
     * 转化率
     */
    private Double cvr;

    public Double getCtr() {
        return ctr;
    }
    // 返回不同类型回传的 cvr
    public Double getCvr(Integer type) {
        // A null type throws NullPointerException here. For type 0 the overall cvr is returned,
        // and it may itself be null.
        if(type.equals(0)){
            // 本身的数据
            return getCvr();
        }
        // The BackendDefaultCVR fallback is evaluated on every call, even when the map holds the
        // key, because getOrDefault receives it as an argument.
        return getBackendCvrMap().getOrDefault(type.toString(), BackendDefaultCVR.getCvr(type));

    }

    public Map<String, Double> getBackendCvrMap() {
        return Optional.ofNullable(backendCvrMap).orElseGet(HashMap::new);
    }

    public void setBackendCvrMap(Map<String, Double> backendCvrMap) {
        this.backendCvrMap = backendCvrMap;
    }

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    /**
     * There is no zero default here, so unboxing a missing cvr throws NullPointerException.
     */
    public Double getCvr() {
        return cvr;
    }

    public void setCvr(Double cvr) {
        this.cvr = cvr;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public Long getTimes() {
        return times;
    }

    public void setTimes(Long times) {
        this.times = times;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public Long getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(Long launchCount) {
        this.launchCount = launchCount;
    }

    public Long getChargeClickCount() {
        return chargeClickCount;
    }

    public void setChargeClickCount(Long chargeClickCount) {
        this.chargeClickCount = chargeClickCount;
    }

    public Long getExposureCount() {
        return exposureCount;
    }

    public void setExposureCount(Long exposureCount) {
        this.exposureCount = exposureCount;
    }

    public Long getConvertCount() {
        return convertCount;
    }

    public void setConvertCount(Long convertCount) {
        this.convertCount = convertCount;
    }

    public Map<String, Long> getBackendCntMap() {
        return backendCntMap;
    }

    public void setBackendCntMap(Map<String, Long> backendCntMap) {
        this.backendCntMap = backendCntMap;
    }
}
