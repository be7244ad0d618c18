package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.util.Map;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, including the
 * package-private maps.
 */
@Data
public class AppFeature {
    /**
     * 应用id
     */
    private Long appId;
    /**
     * 应用id所代表的行业，具有从属关系（一级行业、二级行业）
     */
    private String appIndustryTagPid;
    private String appIndustryTagId;

    /**
     * Keyed by the relation name, and each value holds the target component info for this app.
     */
    Map<String, ComponentInfo> appToMatTagMap ;            // map rel--> target
    Map<String, ComponentInfo> appToActSkinMap ;            // map rel--> target
    Map<String, ComponentInfo> appToRewardTagMap ;         // map rel--> target
}
