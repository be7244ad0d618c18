package cn.com.talrevex.nezha.alg.common.model.pacing;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * An (advert, orientation package) pair in a recommendation result, with the rule codes that
 * matched it and the cost bias and cost it was recommended with. Equal when advert and package
 * are equal.
 */
@Getter
@Setter
@ToString
public class AdvertOrientInfo {
    private Long advertId;
    private Long orientId;
    private Set<Integer> matchType;
    private Double costConvertBias;
    private Double cost;

    public AdvertOrientInfo(Long advertId, Long orientId) {
        this(advertId, orientId, new HashSet<>());
    }

    public AdvertOrientInfo(Long advertId, Long orientId, HashSet<Integer> matchType) {
        this.advertId = advertId;
        this.orientId = orientId;
        this.matchType = matchType;
    }

    public AdvertOrientInfo(Long advertId, Long orientId, Double costConvertBias, Double cost) {
        this(advertId, orientId);
        this.costConvertBias = costConvertBias;
        this.cost = cost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdvertOrientInfo)) {
            return false;
        }
        AdvertOrientInfo that = (AdvertOrientInfo) o;
        return Objects.equals(advertId, that.advertId) && Objects.equals(orientId, that.orientId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(advertId, orientId);
    }
}
