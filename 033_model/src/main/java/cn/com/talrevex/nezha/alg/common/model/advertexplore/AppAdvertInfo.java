/*
 * Holds an advert's three-day explore statistics with its explore and OCPC consumption.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import lombok.Data;

@Data
public class AppAdvertInfo {
    // data3day 3天数据
    ExploreData data3day;

    //advertExploreConsume 探索广告每3天消耗
    Long advertExploreConsume;

    Long advertOcpcConsume;

}
