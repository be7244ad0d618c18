/*
 * Lombok @Data generates accessors, equals, hashCode and toString over these five slot fields.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

@Data
public class SlotFeature {
    private Long slotId;
    private Long slotType;
    private Long appId;
    private String appIndustryTagPid;
    private String appIndustryTagId;
}
