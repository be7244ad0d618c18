/*
 * Value holder pairing an activity id with its actType and actTrade2, with Lombok generating
 * accessors, equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;

@Data
public class ActivityInfo {
    Long activityId;
    Long actType;
    String actTrade2;

    public ActivityInfo(Long activityId, Long actType, String actTrade2) {
        this.activityId = activityId;
        this.actType = actType;
        this.actTrade2 = actTrade2;
    }
}
