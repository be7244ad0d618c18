/*
 * Groups MaterialStatInfo records with a list of MaterialCostMatchDo entries, through Lombok
 * accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.material;

import lombok.Data;

import java.util.List;

@Data
public class MaterialRecallDo {

    private List<MaterialStatInfo> materialList;
    private List<MaterialCostMatchDo> materialCostMatchDoList;

}
