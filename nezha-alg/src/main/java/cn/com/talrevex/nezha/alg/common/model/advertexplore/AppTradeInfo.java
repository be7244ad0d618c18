/*
 * Holds a trade's three-day ExploreData plus a three-day exposure count.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class AppTradeInfo {
    // data3day 3天数据
    ExploreData data3day;

    //appTradeTestAExp3day 3天曝光
    Long appTradeTestAExp3day;

}
