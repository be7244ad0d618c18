/*
 * Per-advert statistics holder that fastjson reads and writes under the wire names in the
 * @JSONField annotations, for example chargeFees for totalConsume. Each getter turns a null field
 * into zero or an empty map. The overloads that take a conversion type choose between the overall
 * figures and the per-type maps, whose keys are the type number as a string.
 */
package cn.com.talrevex.nezha.engine.biz.domain;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * @desc: 广告的统计数据
 */
public class StatisticData {
    /**
     * 广告花费
     */
    @JSONField(name = "chargeFees")
    private Long totalConsume;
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
     * 点击率
     */
    private Double ctr;
    /**
     * 转化率
     */
    private Double cvr;

    /**
     * 不同回传类型的转化数，key为回传类型
     */
    private Map<String, Long> backendCntMap;

    /**
     * Per-type conversion rates, keyed the same way as backendCntMap.
     */
    private Map<String, Double> backendCvrMap;


    public Long getTotalConsume() {
        return Optional.ofNullable(totalConsume).orElse(0L);
    }

    public void setTotalConsume(Long totalConsume) {
        this.totalConsume = totalConsume;
    }

    public Long getLaunchCount() {
        return Optional.ofNullable(launchCount).orElse(0L);
    }

    public void setLaunchCount(Long launchCount) {
        this.launchCount = launchCount;
    }

    public Long getChargeClickCount() {
        return Optional.ofNullable(chargeClickCount).orElse(0L);
    }

    public void setChargeClickCount(Long chargeClickCount) {
        this.chargeClickCount = chargeClickCount;
    }

    public Long getExposureCount() {
        return Optional.ofNullable(exposureCount).orElse(0L);
    }

    public void setExposureCount(Long exposureCount) {
        this.exposureCount = exposureCount;
    }

    public Long getConvertCount() {
        return Optional.ofNullable(convertCount).orElse(0L);
    }

    /**
     * 返回不同类型的转化数
     *
     * @param cvrType
     * @return
     */
    public Long getConvertCount(Integer cvrType) {
        // Type 0 means the overall figure. A null cvrType throws NullPointerException here because
        // equals is called on it.
        if (cvrType.equals(0)) {
            return getConvertCount();
        }
        // Any other type looks up its string key and counts as 0 when absent: with map {"3":5},
        // type 3 gives 5 and type 4 gives 0.
        return getBackendCntMap().getOrDefault(cvrType.toString(), 0L);
    }

    public void setConvertCount(Long convertCount) {
        this.convertCount = convertCount;
    }

    public Double getCtr() {
        return Optional.ofNullable(ctr).orElse(0D);
    }

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    public Double getCvr() {
        return Optional.ofNullable(cvr).orElse(0D);
    }

    /**
     * 不同类型回传的cvr
     *
     * @param cvrType
     * @return
     */
    public Double getCvr(Integer cvrType) {
        // Unlike getConvertCount(Integer), a missing type falls back to the overall cvr rather
        // than to zero, so with cvr 0.02 and no entry for type 5 the result is 0.02.
        if (cvrType.equals(0)) {
            return getCvr();
        }
        // 默认拿对应的backendCvrMap的cvr
        return getBackendCvrMap().getOrDefault(cvrType.toString(), getCvr());
    }

    public void setCvr(Double cvr) {
        this.cvr = cvr;
    }

    public Map<String, Long> getBackendCntMap() {
        // A null map yields a fresh empty HashMap on each call, so entries put into the returned
        // map are not stored back in the field.
        return Optional.ofNullable(backendCntMap).orElseGet(HashMap::new);
    }

    public void setBackendCntMap(Map<String, Long> backendCntMap) {
        this.backendCntMap = backendCntMap;
    }

    public Map<String, Double> getBackendCvrMap() {
        return Optional.ofNullable(backendCvrMap).orElseGet(HashMap::new);
    }

    public void setBackendCvrMap(Map<String, Double> backendCvrMap) {
        this.backendCvrMap = backendCvrMap;
    }
}
