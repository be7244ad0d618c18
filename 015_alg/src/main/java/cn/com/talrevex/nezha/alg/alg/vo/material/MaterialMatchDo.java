/*
 * Pairs a material id with a ctr; the Lombok constructor takes them in field order, materialId
 * then ctr.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class MaterialMatchDo {

    private Long materialId;
    private Double ctr;

}
