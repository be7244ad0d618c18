/*
 * Holds the vector recall limits: at most 29 matches, each scoring at least 0.0001.
 */
package cn.com.talrevex.nezha.alg.alg.recall.params;

import lombok.Data;

@Data
public class RecallerParam {

    private Double newAdvertFactor;

    private Integer maxDssmMatchNum = 29;

    private Double minDssmScore = 0.0001;

}
