/*
 * Holds only a material id, used for cost matching.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

/**
 * 素材消耗匹配
 */
@Data
public class MaterialCostMatchDo {
    private Long materialId;
}
