/*
 * Computes a bid adjustment factor for an advert from conversion counts, 1-day consumption against
 * cost, predicted CVR and rank score. biddingFactorV1 reads thresholds and bucket tables from
 * SupportParams, gets a conversion weight from supportRatio and a rank weight from
 * getConfidenceWeight, and multiplies them with a constant and an optional CVR factor. It then
 * maps the product into the info's lower-to-upper range. The division overloads return 0 instead
 * of failing on null or zero divisors, and main runs one sample case.
 */
package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.base.MathBase;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertSupportInfoV1;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertSupportRes;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportData;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.DataUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class AdvertSupportV1 {

    /**
     * With the sample in main the product is 0.8*1.0*0.5*1.0 = 0.4, so the scaled factor is 1.0 +
     * (2.0-1.0)*0.4 = 1.4 before smoothing; the final factor is rounded to 4 decimals.
     */
    public static AdvertSupportRes biddingFactorV1(AdvertSupportInfoV1 advertSupportInfo, SupportParams params){
        Double ret = 1.0;
        AdvertSupportRes res = new AdvertSupportRes();
        // This early exit returns the freshly constructed result, and this method sets none of its
        // fields.
        if(AssertUtil.isAnyEmpty(advertSupportInfo)){
            return res;
        }
        List<Double> supportRatioBucket = params.getSupportRatioBucket();
        List<Double> supportRatioWeight = params.getSupportRatioWeight();
        List<Double> rankRatioBucket = params.getRankRatioBucket();
        List<Double> rankRatioWeight = params.getRankRatioWeight();
        Double costRatio = params.getCostRatio();
        Long convs = params.getConvs();
        Long conv = params.getConv();
        Double cons = params.getCons();
        // Bounds and weights are indexed in parallel by getConfidenceWeight, so each bucket list
        // must match its weight list in length or the lookup falls back to its default.
        Double[] supportRatioBucket1 = supportRatioBucket.toArray(new Double[supportRatioBucket.size()]);
        Double[] supportRatioWeight1 = supportRatioWeight.toArray(new Double[supportRatioWeight.size()]);
        Double[] rankRatioBucket1 = rankRatioBucket.toArray(new Double[rankRatioBucket.size()]);
        Double[] rankRatioWeight1 = rankRatioWeight.toArray(new Double[rankRatioWeight.size()]);
        double convRatio = supportRatio(advertSupportInfo, convs, conv, supportRatioBucket1, supportRatioWeight1);
        //1天消耗/1天成本
        double costRatio1 = division(advertSupportInfo.getAdvert1Day().getConsume(),advertSupportInfo.getAdvert1Day().getCost());
        //1天的预测cvr/1天cvr建议
        double cvrRatio = division(advertSupportInfo.getPreCvr(), advertSupportInfo.getCvrLimit());
        double cvrFactor = 1.;
        // The CVR correction applies only when 1-day consumption over cost exceeds the configured
        // ratio, and is clamped to [0.9, 1.1]: 1.3 gives 1.1 and 0.5 gives 0.9. Otherwise it stays
        // 1 and the CVR values have no effect.
        if(costRatio1>costRatio){
            cvrFactor = Math.min(1.1,Math.max(cvrRatio,0.9));
        }
        // The rank ratio is 0 when rankScore1 is null or zero. A default weight of 1 leaves the
        // factor unchanged when the table is missing or mismatched.
        double rankRatio = division(advertSupportInfo.getRankScore(), advertSupportInfo.getRankScore1());
        double rankFactor = getConfidenceWeight(rankRatio, rankRatioBucket1, rankRatioWeight1, 1);
        double factor = cons * convRatio * rankFactor * cvrFactor;
        // Factor 0 gives lowerLimit and 1 gives upperLimit; a product above 1 lands above
        // upperLimit before smoothing.
        double smoothFactor = advertSupportInfo.getLowerLimit() + (advertSupportInfo.getUpperLimit() - advertSupportInfo.getLowerLimit()) * factor;
        // 对最终调整的因子做降噪
        smoothFactor = MathBase.noiseSmoother(smoothFactor, advertSupportInfo.getLowerLimit(), advertSupportInfo.getUpperLimit());
        ret = DataUtil.formatDouble(smoothFactor, 4);

        res.setFactor(ret);
        res.setCvrFactor(cvrFactor);
        res.setConvRatio(convRatio);
        res.setRankFactor(rankFactor);
        return res;

    }

    /**
     * 计算convRatio = 0.5*3day最小convType的支持权重 + 0.5*1day最小convType的支持权重
     */
    public static Double supportRatio(AdvertSupportInfoV1 advertSupportInfo, Long convs, Long conv, Double[] supportRatioBucket1, Double[] supportRatioWeight1){
        double ret = 1;
        if(AssertUtil.isAnyEmpty(advertSupportInfo)){
            return ret;
        }
        Set<Integer> convTypes = advertSupportInfo.getConvTypes();
        // Picks the smallest conversion type in natural order; the set needs at least one element,
        // since get(0) on an empty list throws.
        Integer convType = convTypes.stream().sorted(Comparator.naturalOrder()).collect(Collectors.toList()).get(0);
        // A missing count for that type reads as 0, and a null or zero target also divides to 0.
        Long conv3day = advertSupportInfo.getAdvert3Day().getConv().getOrDefault(convType, 0L);
        Long conv1day = advertSupportInfo.getAdvert1Day().getConv().getOrDefault(convType, 0L);
        Double ratio1 = division(conv3day, convs);
        Double ratio2 = division(conv1day, conv);
        // Both ratios share one table with default 0.1. In the sample both ratios are 0, at or
        // below the first bound 0, so each weight is 1.0 and the average is 1.0.
        double ratioWeight1 = getConfidenceWeight(ratio1, supportRatioBucket1, supportRatioWeight1, 0.1);
        double ratioWeight2 = getConfidenceWeight(ratio2, supportRatioBucket1, supportRatioWeight1, 0.1);
        double ratioWeight = 0.5*ratioWeight1 + 0.5*ratioWeight2;
        return ratioWeight;
    }

    /**
     * 获取信任权重
     */
    public static Double getConfidenceWeight(Double value, Double[] bucketList, Double[] weightList, double defaultValue){
        Double ret = defaultValue;
        // Unless the tables are non-empty and of equal length, defaultValue is returned, rounded
        // to 3 decimals.
        if (value != null && bucketList != null && bucketList.length > 0 && weightList != null && weightList.length == bucketList.length) {
            double lastWeight = weightList[0];
            double lastBound = bucketList[0];
            int size = bucketList.length;
            for (int i = 0; i < size; i++) {
                double curWeight = weightList[i];
                double curBound = bucketList[i];
                double bound = bucketList[i];
                // The first bound not below value picks the segment. For value 0.15 on the support
                // table this is bound 0.2 at i=2, giving 0.8 + (0.6-0.8)*(0.15-0.1)/(0.2-0.1) =
                // 0.7.
                if(value <= bound){
                    if(i > 0){
                        ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                    }else{
                        ret = weightList[0];
                    }
                    break;
                }
                // Values above every bound take the last weight; a rank ratio of 1.2 gives 1.1.
                if(i == size-1){
                    ret = weightList[size-1];
                }
                // This line runs only when value exceeds this bound, so any later interpolation
                // has lastBound < value <= curBound and a positive denominator.
                lastWeight = weightList[i];
                lastBound = bucketList[i];
            }


        }
        return DataUtil.formatDouble(ret, 3);
    }

    /**
     * 除法 v1 / v2
     */
    public static double division(Long v1, Long v2){
        // Each overload returns 0 rather than throwing on a null operand or zero divisor; the
        // casts make Long division fractional, so 1 over 4 gives 0.25.
        return v1 == null || v2 == null || v2==0?0: (double)v1 / (double)v2;
    }

    public static double division(Double v1, Double v2){
        return v1 == null || v2 == null || v2==0? 0: v1 / v2;
    }
    public static double division(Long v1, Double v2){
        return v1 == null || v2 == null || v2==0? 0: v1 / v2;
    }
    public static double division(Integer v1, Integer v2){
        return v1 == null || v2 == null || v2==0? 0: (double)v1 / (double)v2;
    }
    public static double division(Double v1, Long v2){
        return v1 == null || v2 == null || v2==0? 0: v1 / v2;
    }

    /**
     * One SupportData object serves as both 3-day and 1-day data. cvrLimit stays unset, so
     * cvrRatio is 0, but it is unused because cost ratio 100/100 = 1.0 does not exceed 1.25.
     */
    public static void main(String[] args) {
        AdvertSupportInfoV1 info = new AdvertSupportInfoV1();
        info.setUpperLimit(2.0);
        info.setLowerLimit(1.0);
        info.setPreCvr(0.01);
        Set<Integer> convTypes = new HashSet<>();
        convTypes.add(1);
        convTypes.add(3);
        info.setConvTypes(convTypes);

        SupportData advert3Day = new SupportData();
        advert3Day.setClick(10L);
        Map<Integer,Long> convs = new HashMap<>();
        convs.put(1,0L);
        convs.put(3,0L);
        advert3Day.setConv(convs);
        advert3Day.setExposure(100L);
        advert3Day.setConsume(100L);
        advert3Day.setCost(100.0);
        advert3Day.setCostBias(1.);
        info.setAdvert3Day(advert3Day);
        info.setAdvert1Day(advert3Day);
        // The rank ratio 10/22, about 0.45, lies below the first rank bound 0.5, so rankFactor is
        // 0.5.
        info.setRankScore1(22.);
        info.setRankScore(10.0);


        // 因子基础档位
        SupportParams params = new SupportParams();
        List<Double> supportRatioBucket =new ArrayList<>();
        supportRatioBucket.add(0.);
        supportRatioBucket.add(0.1);
        supportRatioBucket.add(0.2);
        supportRatioBucket.add(0.3);
        supportRatioBucket.add(0.5);
        supportRatioBucket.add(0.8);
        supportRatioBucket.add(1.);
        List<Double> supportRatioWeight =new ArrayList<>();
        supportRatioWeight.add(1.);
        supportRatioWeight.add(0.8);
        supportRatioWeight.add(0.6);
        supportRatioWeight.add(0.3);
        supportRatioWeight.add(0.1);
        supportRatioWeight.add(0.1);
        supportRatioWeight.add(0.);

        List<Double> rankRatioBucket =new ArrayList<>();
        rankRatioBucket.add(0.5);
        rankRatioBucket.add(0.6);
        rankRatioBucket.add(0.7);
        rankRatioBucket.add(0.8);
        rankRatioBucket.add(0.9);
        List<Double> rankRatioWeight =new ArrayList<>();
        rankRatioWeight.add(0.5);
        rankRatioWeight.add(0.6);
        rankRatioWeight.add(0.8);
        rankRatioWeight.add(1.);
        rankRatioWeight.add(1.1);

        params.setSupportRatioBucket(supportRatioBucket);
        params.setSupportRatioWeight(supportRatioWeight);
        params.setRankRatioBucket(rankRatioBucket);
        params.setRankRatioWeight(rankRatioWeight);
        params.setCostRatio(1.25);
        params.setConvs(50L);
        params.setConv(25L);
        params.setCons(0.80);
        AdvertSupportRes f = biddingFactorV1(info, params);
        System.out.println(JSON.toJSONString(f));
    }

}
