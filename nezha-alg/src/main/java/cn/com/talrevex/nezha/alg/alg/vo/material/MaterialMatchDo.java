/*
 * Carries a material id and its ctr value, and optionally exposure and click counts. Lombok
 * supplies toString, equals and hashCode across all four fields.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class MaterialMatchDo {
    private Long materialId;
    private Double ctr;
    private Long exposeCnt;
    private Long   clickCnt;
    public MaterialMatchDo(Long materialId, Double ctr, Long exposeCnt, Long clickCnt){
        this.materialId=materialId;
        this.ctr=ctr;
        this.exposeCnt=exposeCnt;
        this.clickCnt=clickCnt;
    }

    /**
     * Leaves exposeCnt and clickCnt null, so any caller that unboxes the count getters must first
     * check for null.
     */
    public MaterialMatchDo(Long materialId, Double ctr){
        this.materialId=materialId;
        this.ctr=ctr;
    }

    public Long getMaterialId() {
        return materialId;
    }

    public Double getCtr() {
        return ctr;
    }

    public Long getExposeCnt() {
        return exposeCnt;
    }

    public Long getClickCnt() {
        return clickCnt;
    }

    public void setMaterialId(Long materialId) {
        this.materialId = materialId;
    }

    public void setCtr(Double ctr) {
        this.ctr = ctr;
    }

    public void setExposeCnt(Long exposeCnt) {
        this.exposeCnt = exposeCnt;
    }

    public void setClickCnt(Long clickCnt) {
        this.clickCnt = clickCnt;
    }
}
