/*
 * Holds an overall conversion rate and per-type rates keyed by the type number as a string.
 * getCvr(Integer) returns the overall rate for type 0 and otherwise the per-type entry, giving 0
 * for a missing type rather than the overall rate.
 */
package cn.com.talrevex.nezha.engine.biz.entity.nezha.advert;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class TagCvrData {
    // 转换率
    private Double cvr;
    // 存储不同回传的转换率
    private Map<String, Double> backendCvrMap;

    public Double getCvr() {
        return Optional.ofNullable(cvr).orElse(0D);
    }

    public void setCvr(Double cvr) {
        this.cvr = cvr;
    }

    public Double getCvr(Integer cvrType) {
        if(cvrType.equals(0)){
            // 本身的数据
            return getCvr();
        }
        return getBackendCvrMap().getOrDefault(cvrType.toString(), 0D);

    }

    public Map<String, Double> getBackendCvrMap() {
        return Optional.ofNullable(backendCvrMap).orElseGet(HashMap::new);
    }

    public void setBackendCvrMap(Map<String, Double> backendCvrMap) {
        this.backendCvrMap = backendCvrMap;
    }

    /**
     * The map is kept as the same reference that was passed in, not copied.
     */
    public TagCvrData(Double cvr, Map<String, Double> backendCvrMap) {
        this.cvr = cvr;
        this.backendCvrMap = backendCvrMap;
    }

    public TagCvrData() {
    }
}
