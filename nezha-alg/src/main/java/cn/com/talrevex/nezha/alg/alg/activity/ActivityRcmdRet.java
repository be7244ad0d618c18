/*
 * Holds one activity's scored result with its parameters, feature map and top score list; Lombok
 * generates accessors and toString.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;
import lombok.ToString;

import java.util.List;
import java.util.Map;

@Data
@ToString
public class ActivityRcmdRet {

    private Long activityId;
    /**
     * Unset scores read as 0.0, while unset boxed Long and Integer fields read as null.
     */
    private double score;
    private double preEcpm;
    private String abTestId;
    private Integer rcmdType;
    private Long algRcmdType;
    private ActivitySubParams activitySubParams;
    private Map<String,String> featureMap;
    private List<ScoreDo> topScoreDoList;
    private Integer appType;
    /**
     * Primitive, so it defaults to false and can never be null.
     */
    private boolean conf=false;
    private Long alpha;
    private Long beta;
    private Long alpha2;
    private Long beta2;


}
