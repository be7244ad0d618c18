/*
 * Wraps an orientation's three-day ExploreData in a Lombok data class.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class AppOrientInfo {
    // data3day 3天数据
    ExploreData data3day;

}
