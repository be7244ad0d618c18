/*
 * Picks one idea from a candidate list by weighted roulette, taking each idea's weight from the
 * resource's per-idea params and falling back to a default weight.
 */
package cn.com.talrevex.nezha.alg.alg.adx.rcmd;

import cn.com.talrevex.nezha.alg.alg.base.Roulette;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxIdeaParamsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd.AdxResourceRcmdDo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按资源位上的创意统计权重推荐创意（统计策略）
 */
public class AdxIdeaRcmder {

    /** 没有统计权重的创意（冷启动）的权重 */
    private static final double DEFAULT_WEIGHT = 1.0;

    /**
     * 以创意权重做轮盘选择；无统计或权重非正的创意取默认权重；候选为空时返回null
     */
    public static Long ideaRcmd(List<Long> ideaList, AdxResourceRcmdDo adxResourceRcmdDo) {
        if (ideaList == null || ideaList.isEmpty()) {
            return null;
        }
        Map<Long, AdxIdeaParamsDo> paramsMap = adxResourceRcmdDo == null ? null : adxResourceRcmdDo.getIdeaParamsMap();
        Map<Long, Double> weightMap = new HashMap<>();
        for (Long ideaId : ideaList) {
            AdxIdeaParamsDo params = paramsMap == null ? null : paramsMap.get(ideaId);
            Double weight = params == null ? null : params.getWeight();
            // Example: weights 3.0, null and -1 become 3.0, 1.0 and 1.0; a duplicated idea id
            // collapses to one map entry, so repeats do not raise its chance.
            weightMap.put(ideaId, weight == null || weight <= 0 ? DEFAULT_WEIGHT : weight);
        }
        return Roulette.doubleMap(weightMap);
    }
}
