package cn.com.talrevex.nezha.alg.feature.vo;

import lombok.Data;

import java.io.Serializable;

/**
 * A prize of an activity's prize group: an ad prize or an ordinary one, its id, tag and match
 * score. Prizes sort and print by kind and id only ("ad_12", "prize_7"), so a sorted group gives
 * the group's signature.
 */
@Data
public class PrizeDo implements Serializable, Comparable<PrizeDo> {

    private static final long serialVersionUID = 1L;

    private boolean ad;
    private Long id;
    private Long prizeTagId;
    private Double matchScore;
    /**
     * The ad prize type for ad prizes, the tag id as text for ordinary ones.
     */
    private String adTagId;

    public PrizeDo() {
    }

    public PrizeDo(boolean ad, Long id, Long prizeTagId, Double matchScore) {
        this.ad = ad;
        this.id = id;
        this.prizeTagId = prizeTagId;
        this.matchScore = matchScore;
    }

    @Override
    public int compareTo(PrizeDo o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public String toString() {
        return (ad ? "ad_" : "prize_") + id;
    }
}
