/*
 * Pairs an app id and an advert id with three AppAdvertDo estimates, for five, ten and fifteen
 * conversions; the three start null until set.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore.explore;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AppAdvertResult {
    /**
     * 应用id
     */
    private Long appId;
    /**
     * 广告id
     */
    private Long advertId;
    /**
     * 该广告消耗五次转化的预估消耗
     */
    private AppAdvertDo appAdvertDo5;
    /**
     * 该广告消耗十次转化的预估消耗
     */
    private AppAdvertDo appAdvertDo10;
    /**
     * 该广告消耗十五次转化的预估消耗
     */
    private AppAdvertDo appAdvertDo15;
}
