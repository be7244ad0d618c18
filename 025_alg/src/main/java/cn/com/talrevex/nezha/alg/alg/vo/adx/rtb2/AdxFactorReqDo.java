package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: adx 系数所需参数
 */
@Data
@Accessors(chain = false)
@EqualsAndHashCode
@ToString
public class AdxFactorReqDo {
    private Map<Long, AdxStatDo> ideaStatDos = new HashMap<>();      //广告anyway统计
    private Map<Long, AdxStatDo> resStatDos = new HashMap<>();       //场景anyway统计
    private AdxFactorDo adxFactorDo;    //广告系数列表，场景系数列表
    /**
     * Outer key is the resource id; inner map is keyed by idea id.
     */
    private Map<Long, Map<Long, AdxIdeaDo>> resIdeaDoMap;     //场景anyway 对应的槽位上的广告list

    /**
     * 获取统计函数
     * @param id idea id  resource id
     * @param type 0-idea  1-resource
     * @return AdxStatDo
     */
    public AdxStatDo getStatDo(Long id, int type) {
        // Unlike the factor lookup, this returns null for a null or unknown id, so callers must
        // check the result.
        AdxStatDo ret = null;

        Map<Long, AdxStatDo> statDoMap;
        // Any type other than 0 reads the resource map.
        statDoMap = (type == 0 ? ideaStatDos : resStatDos);
        if (id != null) {
            ret = statDoMap.get(id);
        }

        return ret;
    }
}
