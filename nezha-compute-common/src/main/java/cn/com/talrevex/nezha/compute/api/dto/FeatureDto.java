/*
 * Carries the raw features of one request and one candidate advert as a serializable bean, with
 * getters, setters, equals, hashCode and toString generated by Lombok's @Data. Nearly every field
 * is a boxed or String type, so a value the source does not supply stays null and readers must
 * allow for that.
 */
package cn.com.talrevex.nezha.compute.api.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Raw features of one request (consumer, app, slot, activity, device) and of one advert, turned
 * into a feature map by FeatureParse.
 */
@Data
public class FeatureDto implements Serializable {
    /**
     * Keep this fixed when fields change, or deserialising an instance written under the old value
     * fails with InvalidClassException.
     */
    private static final long serialVersionUID = -316102112618444138L;

    // consumer
    private Long consumerId;
    private String memberId;
    private String shipArea;
    private String userLastlogbigintime;
    private String userRegtime;
    private String mobile;
    // app, slot, activity
    private Long appId;
    private String appCategory;
    private Long slotId;
    private Long slotType;
    private Long operatingActivityId;
    private Long activityId;
    private Long activityType;
    private String activityUseType;
    private Long talrevexActivityId;
    private Long talrevexActivityType;
    // request
    private String ua;
    private Long cityId;
    private String priceSection;
    private Long putIndex;
    private String model;
    private String connectionType;
    private String operatorType;
    private String currentGmtCreateTime;
    // order history
    private Long dayOrderRank;
    private Long orderRank;
    private String lastGmtCreateTime;
    private Long lastChargeNums;
    private Long lastOperatingActivityId;
    private Long dayActivityOrderRank;
    private Long activityOrderRank;
    private String activityLastGmtCreateTime;
    private Long activityLastChargeNums;
    // advert
    private Long advertId;
    private Long accountId;
    private String promoteUrl;
    private Long matchTagNums;
    private String goodsId;
    private Long price;
    private Long cost;
    private Long catId;
    private Long brandId;
    private Long viewCount;
    private Long buyCount;
    private Long times;
    private String materialId;
    private String advertTags;
    private String materialTags;
}
