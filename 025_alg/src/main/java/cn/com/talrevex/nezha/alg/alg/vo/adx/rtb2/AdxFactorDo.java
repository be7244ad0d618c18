package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: adx 系数
 */
@Data
@Accessors(chain = false)
@EqualsAndHashCode
@ToString
public class AdxFactorDo {
    /**
     * 粒度：广告anyway
     */
    Map<Long, AdxFactorSubDo> ideaFactorSubDoMap = new HashMap<>();

    /**
     * 粒度：场景anyway
     */
    Map<Long, AdxFactorSubDo> resFactorSubDoMap = new HashMap<>();

    /**
     * 获取系数相关函数
     *
     * @param id   idea id  resource id
     * @param type 0-idea  1-resource
     * @return AdxFactorSubDo
     */
    public AdxFactorSubDo getFactorSubDo(Long id, int type) {
        // A missing id yields a new empty holder instead of null, so callers can chain getters
        // without null checks.
        AdxFactorSubDo ret = new AdxFactorSubDo();

        Map<Long, AdxFactorSubDo> factorSubDoMap;
        // Any type other than 0 selects the resource map, not just 1.
        factorSubDoMap = (type == 0 ? ideaFactorSubDoMap : resFactorSubDoMap);

        if (factorSubDoMap != null && factorSubDoMap.get(id) != null) {
            ret = factorSubDoMap.get(id);
        }

        return ret;
    }

    /**
     * 存放系数对象
     *
     * @param id            idea id  resource id
     * @param type          0-idea  1-resource
     * @param adxFactorSubDo 系数
     */
    public void putFactorSubDo(Long id, AdxFactorSubDo adxFactorSubDo, int type) {
        // Null or empty id or holder is silently ignored, leaving the maps unchanged.
        if (AssertUtil.isAllNotEmpty(id, adxFactorSubDo)) {
            if (type == 0) {
                ideaFactorSubDoMap.put(id, adxFactorSubDo);
            } else {
                resFactorSubDoMap.put(id, adxFactorSubDo);
            }
        }
    }

    /**
     * 获取系数
     *
     * @param ideaId idea id
     * @param appId  app id
     * @param type   0-idea  1-resource
     * @return AdxFactorBaseDo
     */
    public AdxFactorBaseDo getFactorBaseDo(Long ideaId, String appId, int type) {
        AdxFactorBaseDo adxFactorBaseDo = new AdxFactorBaseDo();

        // Returns the neutral default only when both ids are empty; if just one is empty the
        // lookups below still run and fall back to defaults.
        if (AssertUtil.isAllEmpty(ideaId, appId)) {
            return adxFactorBaseDo;
        }

        AdxFactorSubDo factorSubDo = getFactorSubDo(ideaId, type);
        AdxFactorBaseDo factorBaseDo = factorSubDo.getAppFactor(appId);
        // App-level factor is used only when confident; otherwise the whole-entity factor is
        // returned, even if it is not confident itself.
        if (!factorBaseDo.isConfidence()) {
            factorBaseDo =  factorSubDo.getFactorBaseDo();
        }
        adxFactorBaseDo = factorBaseDo;

        return adxFactorBaseDo;
    }

    /**
     * 获取系数
     *
     * @param resId  resource id
     * @param ideaId idea id
     * @param appId  app id
     * @return AdxFactorBaseDo
     */
    public AdxFactorBaseDo getFactorBaseDo(Long resId, Long ideaId, String appId) {
        AdxFactorBaseDo adxFactorBaseDo = getFactorBaseDo(ideaId, appId, 0);
        // Falls back from idea to resource level only when the idea result is not confident; the
        // resource result is returned as is.
        if (!adxFactorBaseDo.isConfidence()) {
            adxFactorBaseDo = getFactorBaseDo(resId, appId, 1);
        }

        return adxFactorBaseDo;
    }


}
