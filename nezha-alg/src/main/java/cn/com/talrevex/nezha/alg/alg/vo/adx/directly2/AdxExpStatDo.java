/*
 * Holds an idea-level ecpm and per-app ecpm values keyed by app id, with a static getter that
 * tolerates a null holder.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.directly2;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdxExpStatDo {
    public Double ideaEcpm;
    /**
     * Starts empty so putAppEcpm needs no setup, but the setter may null it, hence the getter's
     * check.
     */
    public Map<String, Double> appEcpm = new HashMap<>();

    /**
     * Yields null for an empty holder or app id, a null map, or an unknown app id.
     */
    public static Double getAppEcpm(AdxExpStatDo adxExpStatDo, String appId) {
        Double ret = null;
        if (AssertUtil.isAnyEmpty(new Object[]{adxExpStatDo, appId})) {
            return ret;
        }
        if (adxExpStatDo.appEcpm != null) {
            ret = adxExpStatDo.appEcpm.get(appId);
        }
        return ret;
    }

    /**
     * Skips the put unless AssertUtil deems both arguments non-empty.
     */
    public void putAppEcpm(String appId, Double ecpm) {
        if (AssertUtil.isAllNotEmpty(new Object[]{appId, ecpm})) {
            this.appEcpm.put(appId, ecpm);
        }
    }
}
