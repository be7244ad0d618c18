/*
 * Holds an A/B test outcome as an argument map plus a list of per-layer split entries; both
 * default to immutable empty collections, so unset fields read as empty rather than null.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A/B试验的结果
 */
@Data
public class ABTestResult {

    /**
     * 实验结果
     */
    private Map<String, String> arguments = Collections.emptyMap();
    /**
     * 流量切分结果
     */
    private List<ABTestResultDTO> abResultList = Collections.emptyList();

    /**
     * One traffic split entry: the group ID and plan ID recorded for the layer named by layerCode.
     */
    @Data
    public static class ABTestResultDTO {
        private String layerCode;
        /**
         * 分组ID
         */
        private String groupId;
        /**
         * 方案ID
         */
        private Long planId;
    }

}
