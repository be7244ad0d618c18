/*
 * Mutable bid result record with Lombok accessors that sorts by descending score and exposes its
 * bid parameters as JSON.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advert;

import cn.com.talrevex.nezha.alg.feature.vo.FeatureMapDo;

import com.alibaba.fastjson.JSON;
import lombok.Data;

@Data
public class AdBidResultDo implements Comparable<AdBidResultDo> {
    String key;
    Long accountId;
    Long advertId;
    Long packageId;
    Integer chargeType;
    Boolean isSupport;
    Long slotId;
    String appGroup;

    Long fee;
    Long reserveFee;
    Boolean reservePriceGiveUp;

    Boolean dcvrGiveUp;

    Double factor;
    Double ctr;
    Double score;
    Double ecpm;
    Boolean isJiCheng;
    Boolean isHighQualityAd;
    Double jcRatio;
    Double exploreFactor;
    Boolean jichengSuc;
    Double deepFeeFactor;

    AdBidParamsDo adBidParamsDo;
    FeatureMapDo featuremap;

    /**
     * Serializes only adBidParamsDo, not this whole result, with fastjson.
     */
    public String getAdBidPrintDoStr() {
        return JSON.toJSONString(adBidParamsDo);
    }

    // Orders by score, highest first
    @Override
    public int compareTo(AdBidResultDo adBidResultDo) {
        // Negation flips Double.compareTo: 0.8 against 0.5 gives 1, negated to -1, so 0.8 sorts
        // first; a null score on either side throws NullPointerException.
        return -score.compareTo(adBidResultDo.getScore());
    }
}
