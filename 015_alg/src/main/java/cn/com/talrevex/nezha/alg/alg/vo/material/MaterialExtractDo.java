/*
 * Carries three lists of material results, with getters, setters, equals and toString generated by
 * Lombok's @Data.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

import java.util.List;

@Data
public class MaterialExtractDo {

    private List<MaterialMatchDo> materialMatchDoList;
    private List<MaterialCostMatchDo> materialCostMatchDoList;
    /**
     * Unlike the other two lists, this one holds bare Long values rather than wrapper objects.
     */
    private List<Long> materialExposeDoList;

}
