/*
 * Input for AdExploreUcb.calcUcb: per-sub-channel three-day stats plus test-exposure counts at
 * platform, app and sub-channel level.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

import java.util.Map;

@Data
public class AdExploreUcbData {
    // 通道子通道三天数据
    private Map<Long, ExploreData> appAcc3dRt;
    // 平台三天探索数据
    private Long TestExpose3dRt;
    // app三天探索
    private Long appTestExpose3dRt;
    // app子通道三天探索
    private Map<Long, Long> appAccTestExpose3dRt;
}
