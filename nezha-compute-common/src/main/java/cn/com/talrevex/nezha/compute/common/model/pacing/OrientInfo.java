package cn.com.talrevex.nezha.compute.common.model.pacing;

import java.util.List;

import lombok.Data;

/**
 * One orient (targeting package) of an advert on a slot, with its cost and conversion figures;
 * the input of SlotRecommender and FeedBack. cvrSet/confidenceSet/biasSet hold one value per price
 * band, priceSection the band bounds.
 */
@Data
public class OrientInfo {
    public Long advertId;
    public Long orientId;
    public Long fee;
    public Long target;
    public Integer chargeType;
    public Integer manageType;
    public Double orientClkG1d;
    public Double orientCostG1d;
    public Double orientCostG7d;
    public Double orientCvrG1d;
    public Double orientConvertG1d;
    public Double appOrientCvrDay;
    public Double slotOrientationConvert;
    public Double slotOrientationCost;
    public List<Double> biasSet;
    public List<Double> confidenceSet;
    public List<Double> cvrSet;
    public List<Double> priceSection;
}
