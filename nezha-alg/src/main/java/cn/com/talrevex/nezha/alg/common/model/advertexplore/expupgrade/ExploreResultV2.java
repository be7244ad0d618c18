/*
 * Carries one explore result for an advert and orient id, with a convert type, a score map keyed
 * by integer, an adjust factor and a set of explore ways.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore.expupgrade;

import java.util.Map;
import java.util.Set;

public class ExploreResultV2 {
    Long advertId;
    Long orientId;
    Long convertType;
    Map<Integer,Double> scoreMap;
    Double expAdjustFactor;
    Set<Integer> expWays;//探索方式


    /**
     * Only the two ids are set here; the other four fields stay null until their setters run.
     */
    public ExploreResultV2(Long advertId, Long orientId) {
        this.advertId = advertId;
        this.orientId = orientId;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public Long getOrientId() {
        return orientId;
    }

    public Long getConvertType() {
        return convertType;
    }

    public Map<Integer, Double> getScoreMap() {
        return scoreMap;
    }

    public Double getExpAdjustFactor() {
        return expAdjustFactor;
    }

    public Set<Integer> getExpWays() {
        return expWays;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setOrientId(Long orientId) {
        this.orientId = orientId;
    }

    public void setConvertType(Long convertType) {
        this.convertType = convertType;
    }

    /**
     * The map is kept by reference, not copied, so later changes by the caller show through
     * getScoreMap.
     */
    public void setScoreMap(Map<Integer, Double> scoreMap) {
        this.scoreMap = scoreMap;
    }

    public void setExpAdjustFactor(Double expAdjustFactor) {
        this.expAdjustFactor = expAdjustFactor;
    }

    public void setExpWays(Set<Integer> expWays) {
        this.expWays = expWays;
    }
}
