/*
 * Lombok bean holding an integer weight, an integer layer and a long CPA fee; unlike its
 * neighbours, it is not Serializable.
 */
package cn.com.talrevex.nezha.engine.api.dto;

import lombok.Data;

@Data
public class LayerWeightDTO {

    /**
     * 优先级
     */
    private Integer weight;
    /**
     * 流量占比
     */
    private Integer layer;
    /**
     * CPA
     */
    private Long cpaFee;

}
