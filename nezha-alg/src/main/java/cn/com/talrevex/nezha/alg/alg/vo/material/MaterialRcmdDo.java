/*
 * One scored material for request rid, with its type and its string features.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

import java.util.Map;

/**
 * 素材推荐结果
 */
@Data
public class MaterialRcmdDo {
    private Long materialId;
    private String rid;
    private Integer type;
    private Double score;
    private Map<String, String> featureMap;
}
