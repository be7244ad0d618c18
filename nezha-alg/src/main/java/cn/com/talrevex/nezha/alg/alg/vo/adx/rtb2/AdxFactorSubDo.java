/*
 * Groups an ad with its overall factor and its per-app factors keyed by app id; AdxFactorDo reads
 * the app entry first and uses the overall factor when that entry is not confident.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 广告系数
 */
@Data
@Accessors(chain = false)
@EqualsAndHashCode
@ToString
public class AdxFactorSubDo implements Serializable {
    private AdxIdeaDo adxIdeaDo;    //广告

    private AdxFactorBaseDo factorBaseDo = new AdxFactorBaseDo();

    private Map<String, AdxFactorBaseDo> appFactorBaseDo = new HashMap<>();


    /**
     * 获取app 上的系数
     *
     * @param appId appId
     * @return AdxFactorBaseDo
     */
    public AdxFactorBaseDo getAppFactor(String appId) {
        // A null map, null appId or unknown appId each yield a fresh non-confident factor rather
        // than null, and that default is not stored in the map.
        AdxFactorBaseDo ret = new AdxFactorBaseDo();
        if (appFactorBaseDo != null && appId != null) {
            ret = appFactorBaseDo.getOrDefault(appId, new AdxFactorBaseDo());
        }

        return ret;
    }

    /**
     * 存放app系数
     *
     * @param appId           appId
     * @param adxFactorBaseDo adxFactorBaseDo
     */
    public void putAppFactor(String appId, AdxFactorBaseDo adxFactorBaseDo) {
        // Stores only when AssertUtil.isAllNotEmpty accepts both arguments; otherwise the call
        // does nothing.
        if (AssertUtil.isAllNotEmpty(appId, adxFactorBaseDo)) {
            appFactorBaseDo.put(appId, adxFactorBaseDo);
        }
    }
}
