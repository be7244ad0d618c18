/*
 * Carries a slot id, material id, CTR score and daily exposure and click counts; Lombok's @Data
 * generates accessors and, with no final fields, a no-argument constructor.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

@Data
public class RankMaterialNewUsr {
    private Long slotId;
    private Long materialId;
    private Double wilsonCtr;
    private Long dayExposeCnt;
    private Long dayClickCnt;
}
