/*
 * Groups one advert's exploration parameters at ad, app-group and slot level. The maps start empty
 * rather than null, so lookups need no null check on the map.
 */
package cn.com.talrevex.nezha.alg.alg.vo.ee;

import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdExploreModel {
    private Long advertId;
    private Boolean isJiCheng;
    private Boolean isHighQualityAd;
    private Double jcRatio;

    private String updateTime;  // 更新时间，最新探索数据更新时间

    private AdControlParams adEEParams;     // 广告探索参数
    private Map<String, AdControlParams> appGroupEEParamsMap = new HashMap<>();  // app分组探索参数
    private Map<Long, AdControlParams> slotEEParamsMap = new HashMap<>();        // 代码位探索参数
    private Map<Long, AdControlParams> qiliangParamsMap = new HashMap<>();

    /**
     * A null result means either no params or no exploration on this call, and callers cannot tell
     * which.
     */
    public static Double getExploreFactor(AdControlParams adControlParams) {
        if (adControlParams != null) {
            return adControlParams.getExploreFactor();
        }
        return null;
    }
}
