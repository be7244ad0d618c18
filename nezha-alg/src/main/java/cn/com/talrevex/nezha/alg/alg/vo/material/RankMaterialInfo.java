/*
 * Describes one material's ranking state: a rank score, a re-rank score, a ctr value and two
 * exposure counts. No constructor sets the fields, and all of them are boxed types, so each one is
 * null until its setter is called. Lombok's equals and hashCode compare all six fields.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class RankMaterialInfo {
    private Long materialId;
    private Double rankScore;
    private Double reRankScore;
    private Double ctr;
    private Long dayExposeCnt;
    private Long lastExposeCnt;

    public Long getMaterialId() {
        return materialId;
    }

    public Double getRankScore() {
        return rankScore;
    }

    public Double getReRankScore() {
        return reRankScore;
    }

    public Double getCtr() {
        return ctr;
    }

    public Long getDayExposeCnt() {
        return dayExposeCnt;
    }

    public Long getLastExposeCnt() {
        return lastExposeCnt;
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

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    public void setDayExposeCnt(Long dayExposeCnt) {
        this.dayExposeCnt = dayExposeCnt;
    }

    public void setLastExposeCnt(Long lastExposeCnt) {
        this.lastExposeCnt = lastExposeCnt;
    }
}
