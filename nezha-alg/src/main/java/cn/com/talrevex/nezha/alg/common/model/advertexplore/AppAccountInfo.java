/*
 * Wraps an account's three-day ExploreData, which the explore filter and blend read.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class AppAccountInfo {
    // data3day 3天数据
    ExploreData data3day;
}
