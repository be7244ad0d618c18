/*
 * Pairs a material id with its rank and re-rank scores and a free-text debug string. Lombok's
 * equals and hashCode include debugInfo, so two instances with the same id and scores but
 * different debug text are not equal.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class RerankMaterial {
    private Long materialId;
    private Double rankScore;
    private Double reRankScore;
    private String debugInfo;


    public Long getMaterialId() {
        return materialId;
    }

    public Double getRankScore() {
        return rankScore;
    }

    public Double getReRankScore() {
        return reRankScore;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public void setRankScore(Double rankScore) {
        this.rankScore = rankScore;
    }

    public void setReRankScore(Double reRankScore) {
        this.reRankScore = reRankScore;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
    }
}
