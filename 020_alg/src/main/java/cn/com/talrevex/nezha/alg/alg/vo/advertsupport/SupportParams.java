/*
 * Holds the tuning parameters for support calculation. It has two pairs of lists, one for
 * consumption-ratio bounds and weights and one for head-ratio bounds and weights, plus scalar
 * defaults; Lombok generates the accessors.
 */
package cn.com.talrevex.nezha.alg.alg.vo.advertsupport;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 补量参数类
 **/
@Data
public class SupportParams {
    // 消耗比例上下限
    private List<Double> supportRatioBucket = new ArrayList<>();
    private List<Double> supportRatioWeight = new ArrayList<>();
    // 头部比例上下限
    private List<Double> rankRatioBucket = new ArrayList<>();
    private List<Double> rankRatioWeight = new ArrayList<>();

    private Double costRatio = 1.25D;
    private Long convs = 50L;
    private Long conv = 25L;
    private Double cons = 1D;

}
