/*
 * Carries one activity's ids and tag strings as a mutable bean; Lombok's @Data generates getters,
 * setters, equals and hashCode, and @ToString prints every field.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ActivityRcmdReq {


    private Long activityId;
    private Long activityPage;
    private String activitySkinType;
    private String activitySkinType2;
    private String recallType;
    private String actTradeTag;
    private String actCrowdTag;
    private String actInteresteTag;
    private String actStyleTag;
    private String actSeasonTag;
    private String actFestivalTag;
}
