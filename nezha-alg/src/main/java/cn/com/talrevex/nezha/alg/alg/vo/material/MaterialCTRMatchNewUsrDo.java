/*
 * Holds a material id with a CTR value; Lombok generates accessors and a constructor taking
 * (materialId, ctr) in that order.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MaterialCTRMatchNewUsrDo {
    private Long materialId;
    private Double ctr;

}
