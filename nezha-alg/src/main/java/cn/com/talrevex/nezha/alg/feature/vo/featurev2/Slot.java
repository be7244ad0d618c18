/*
 * Holds a slot's numeric id plus its material type and material id.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import lombok.Data;

@Data
public class Slot {
    private Long    slotId;
    //云idea的物料类型
    private String  slotSceneType;
    //云idea的物料id
    private String  materailID;

}
