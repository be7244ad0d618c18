/*
 * Holds the inputs for scoring one ad request: an idea, several statistics buckets, factor
 * settings and per-id stat maps, with getStatDo picking the idea or resource map by type.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rtb2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

@Data
public class AdxFactorReqDo {
    private AdxIdeaDo adxIdeaDo;
    private AdxStatsDo adxStatsDo;
    private AdxStatsDo appStatsDo;
    private AdxStatsDo tradeStatsDo;
    private AdxStatsDo resoStatsDo;
    private AdxStatsDo coldStatsDo;
    private AdxFactorBaseDo factorBaseDo;
    private AdxFactorDo adxFactorDo;
    private String appId;
    private String extAppTrade;
    /**
     * Both stat maps start empty rather than null, so getStatDo can look up an id before any stats
     * are set and simply returns null.
     */
    private Map<Long, AdxStatDo> ideaStatDos = new HashMap<>();
    private Map<Long, AdxStatDo> resStatDos = new HashMap<>();
    /** resource id -> (idea id -> idea) */
    private Map<Long, Map<Long, AdxIdeaDo>> resIdeaDoMap;

    /** type 0: idea, otherwise resource; null for a null or unknown id */
    public AdxStatDo getStatDo(Long id, int type) {
        return id == null ? null : (type == 0 ? ideaStatDos : resStatDos).get(id);
    }
}
