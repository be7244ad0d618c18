/*
 * Carries an activity's score, its predicted and statistical ecpm, and two alpha/beta pairs; unset
 * boxed fields stay null.
 */
package cn.com.talrevex.nezha.alg.alg.activity;

import lombok.Data;

@Data
public class ScoreDo {
    private Long activityId;
    private Double score;

    private Double preEcpm;
    private Double statEcpm;

    private Long alpha;
    private Long beta;

    private Long alpha2;
    private Long beta2;
}
