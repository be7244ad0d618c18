package cn.com.talrevex.nezha.compute.common.model.pacing;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * An advert's orient in a SlotRecommender result; equal when advert and orient are, so repeats of
 * a pair merge in a set. The display sets also carry the slot's cost-per-conversion bias and cost.
 */
@Getter
@ToString
@EqualsAndHashCode(onlyExplicitlyIncluded = true)
public class AdvertOrientInfo {
    @EqualsAndHashCode.Include
    private final Long advertId;
    @EqualsAndHashCode.Include
    private final Long orientId;
    private final Double costConvertBias;
    private final Double cost;

    public AdvertOrientInfo(Long advertId, Long orientId) {
        this(advertId, orientId, null, null);
    }

    public AdvertOrientInfo(Long advertId, Long orientId, Double costConvertBias, Double cost) {
        this.advertId = advertId;
        this.orientId = orientId;
        this.costConvertBias = costConvertBias;
        this.cost = cost;
    }
}
