package cn.com.talrevex.nezha.engine.api.dto;

import java.util.List;

import lombok.Data;

/**
 * 冷启动算法层权重配置
 **/
@Data
public class HdWeightFlowConfigDTO {

    /**
     * 冷流量（所有下流量的最高限制）
     */
    private Double flow;

    /**
     * 层级流量（每个层级的极别所能分配到的最高限制）
     */
    private List<LayerWeightDTO> conf;

}
