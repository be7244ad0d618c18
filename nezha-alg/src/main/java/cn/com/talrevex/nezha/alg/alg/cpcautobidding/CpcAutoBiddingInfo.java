/*
 * Plain Lombok data holder of one orientation package's statistics, with no logic of its own;
 * Lombok generates the accessors, equals, hashCode and toString for its package-private fields.
 */
package cn.com.talrevex.nezha.alg.alg.cpcautobidding;

import lombok.Data;

/**
 * Statistics of one CPC orientation package (today, this hour, 7 days; package and package-in-app level) that the CPC auto-bidding factor is computed from.
 */
@Data
public class CpcAutoBiddingInfo {
    Long advertId;
    Long orientId;
    Long appId;
    Integer convertType;
    Integer autoBiddingType;
    Long target;
    /**
     * The Today group holds cost, convert, bidding count and three rank scores; the Hour group
     * repeats that set, while the 7day group keeps only cost and convert.
     */
    Long orientCostToday;
    Long orientConvertToday;
    Long orientBiddingCntToday;
    Double orientRankScore10;
    Double orientRankScore9;
    Double orientRankScore8;
    Long orientCostHour;
    Long orientConvertHour;
    Long orientBiddingCntHour;
    Double orientHourRankScore10;
    Double orientHourRankScore9;
    Double orientHourRankScore8;
    Long orientCost7day;
    Long orientConvert7day;
    /**
     * Fields with the App prefix repeat the package fields above one for one.
     */
    Long orientAppCostToday;
    Long orientAppConvertToday;
    Long orientAppBiddingCntToday;
    Double orientAppRankScore10;
    Double orientAppRankScore9;
    Double orientAppRankScore8;
    Long orientAppCostHour;
    Long orientAppConvertHour;
    Long orientAppBiddingCntHour;
    Double orientAppHourRankScore10;
    Double orientAppHourRankScore9;
    Double orientAppHourRankScore8;
    Long orientAppCost7day;
    Long orientAppConvert7day;
}
