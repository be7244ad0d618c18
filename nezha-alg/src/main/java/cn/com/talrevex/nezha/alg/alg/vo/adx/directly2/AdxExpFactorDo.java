/*
 * Holds one resource factor plus per-app factors keyed by app id, read through a null-tolerant
 * static getter.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdxExpFactorDo {
    public Double resFactor;
    /**
     * Starts empty so putAppFactor works at once, though the generated setter can still replace it
     * with null.
     */
    public Map<String, Double> appFactor = new HashMap<>();

    /**
     * Returns null if AssertUtil flags the holder or app id as empty, the map is null, or the app
     * id is absent.
     */
    public static Double getAppFactor(AdxExpFactorDo adxExpFactorDo, String appId) {
        Double ret = null;
        if (AssertUtil.isAnyEmpty(new Object[]{adxExpFactorDo, appId})) {
            return ret;
        }
        if (adxExpFactorDo.appFactor != null) {
            ret = adxExpFactorDo.appFactor.get(appId);
        }
        return ret;
    }

    /**
     * Stores only when AssertUtil reports both arguments non-empty; otherwise nothing happens.
     */
    public void putAppFactor(String appId, Double factor) {
        if (AssertUtil.isAllNotEmpty(new Object[]{appId, factor})) {
            this.appFactor.put(appId, factor);
        }
    }


}
