package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

/**
 * adx召回列表
 */

@Data
public class AdxRecallDo {
    /**
     * pick 得到的素材 id
     */
    private Set<Long> pickSet;
    /**
     * 新素材 id
     */
    private Set<Long> newSet;

    /**
     * @return 召回列表
     */
    public static Set<Long> getRecallSet(AdxRecallDo adxRecallDo){
        // Returns a new HashSet, so an id found in both sets appears once. A null argument gives
        // an empty set, not null.
        Set<Long> ret = new HashSet<>();
        if(adxRecallDo != null){
            // addAll on a null set throws, so a set that is not set is skipped.
            if(adxRecallDo.getNewSet() != null){
                ret.addAll(adxRecallDo.getNewSet());
            }
            if(adxRecallDo.getPickSet() != null){
                ret.addAll(adxRecallDo.getPickSet());
            }
        }
        return ret;
    }
}
