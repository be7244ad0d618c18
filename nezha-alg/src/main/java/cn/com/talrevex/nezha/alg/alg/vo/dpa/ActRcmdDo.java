/*
 * One activity candidate for a request: request and device identifiers, price section, package
 * type, the candidate activity, its string features and a predicted CPM.
 */
package cn.com.talrevex.nezha.alg.alg.vo.dpa;

import cn.com.talrevex.nezha.alg.feature.vo.CandidateActivityDo;

import lombok.Data;

import java.util.Map;

/**
 * 活动推荐的一条候选及其预估
 */
@Data
public class ActRcmdDo {
    private String rid;
    private Long appId;
    private Long slotId;
    private Long areaCode;
    private String deviceId;
    private String imei;
    private String ua;
    private String priceSection;
    private Integer actPackageType;
    private CandidateActivityDo candidateActivityDo;
    private Map<String, String> featureMap;
    private Double pCpm;  // 预估cpm

    /**
     * The accessors are written by hand with a lower-case p, so callers use getpCpm and setpCpm
     * rather than the getPCpm that Lombok would name.
     */
    public Double getpCpm() {
        return pCpm;
    }

    public void setpCpm(Double pCpm) {
        this.pCpm = pCpm;
    }
}
