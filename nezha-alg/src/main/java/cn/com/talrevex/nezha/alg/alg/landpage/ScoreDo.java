/*
 * Lombok data holder pairing a landpage id with a score, two ecpm values and two alpha/beta pairs.
 */
package cn.com.talrevex.nezha.alg.alg.landpage;

import lombok.Data;

@Data
public class ScoreDo {
    private Long landpageId;
    private Double score;
    private Double preEcpm;
    private Double statEcpm;
    private Long alpha;
    private Long beta;
    private Long alpha2;
    private Long beta2;
}
