/*
 * Holds a material id with two separate scores, rankScore and reRankScore, through Lombok
 * accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

@Data
public class RerankMaterial {

    private Long materialId;
    private Double rankScore;
    private Double reRankScore;

}
