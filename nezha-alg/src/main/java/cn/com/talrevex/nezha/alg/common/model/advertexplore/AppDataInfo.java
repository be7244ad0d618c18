package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

/**
 * Holds the media-level statistics over 7- and 3-day windows.
 */
@Data
public class AppDataInfo {
    // data7Day 7天数据
    ExploreData data7Day;

    // data3Day 3天数据
    ExploreData data3Day;

    //appTestAExp3day 3天曝光
    Long appTestAExp3day;

    //testAExp3day 3天曝光
    Long testAExp3day;

}
