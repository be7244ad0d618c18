/*
 * Lombok data holder for exploration-model parameters: four maps keyed by Long id, two holding
 * AdControlParams and two holding SlotControlParams, plus an update time.
 */
package cn.com.talrevex.nezha.alg.alg.vo.v2;

import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.AdControlParams;
import cn.com.talrevex.nezha.alg.alg.vo.ocpxControl.SlotControlParams;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 保量探索模型参数
 */
@Data
public class OcpxExploreModel {
    // ae的探索参数
    Map<Long, AdControlParams> adEEParamsMap = new HashMap<>();
    // 起量 ae带起通道 ec带起通道
    Map<Long, AdControlParams> upSpeedParamsMap = new HashMap<>();
    /**
     * Initialised empty, so an unset map reads as empty rather than null.
     */
    Map<Long, SlotControlParams> inheritParamsMap = new HashMap<>();
    Map<Long, SlotControlParams> supportParamsMap = new HashMap<>();

    // 数据更新时间
    String updateTime;

}
