/*
 * Computes a per-ad bidding factor from three signals: delivery progress against a conversion
 * target, predicted rank score against an earlier score, and predicted CVR against an industry
 * CVR. biddingFactorV1 reads the bucket tables from SupportParams. It gets a progress weight from
 * supportRatio, a CVR factor from getCvrFactor and a rank weight from getConfidenceWeight,
 * multiplies them with a global constant, and stretches the product into the ad's [lower, upper]
 * range. getConfidenceWeight is a shared piecewise-linear lookup, and the division overloads
 * return 0.0 instead of failing; AdvertRemain reuses both.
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * DESC: 广告撞期定向 自感知模型
 */
public class AdvertSupportV1 {

    /**
     * Returns the final factor together with the three intermediate weights, so a caller can see
     * how the factor came about; params and its four bucket lists are read before any check, so
     * they must be non-null.
     */
    public static AdvertSupportRes biddingFactorV1(AdvertSupportInfoV1 advertSupportInfo, SupportParams params) {
        Double ret = 1.0;
        AdvertSupportRes res = new AdvertSupportRes();
        // When AssertUtil reports the info as empty, the freshly built result is returned with
        // none of its fields set.
        if (AssertUtil.isAnyEmpty(advertSupportInfo)) {
            return res;
        }

        /**
         *参数配置部分
         */

        /**
         * 置信度对应的权重桶
         */
        List<Double> supportRatioBucket = params.getSupportRatioBucket();
        /**
         * 置信度对应权重桶对应的权重数值
         */
        List<Double> supportRatioWeight = params.getSupportRatioWeight();
        /**
         * 排序比例划分桶
         */
        List<Double> rankRatioBucket = params.getRankRatioBucket();
        /**
         * 排序比例 对应桶的权重
         */
        List<Double> rankRatioWeight = params.getRankRatioWeight();
        /**
         * 消耗对应的阈值点
         */
        Double cost = params.getCostRatio();

        /**
         * 全局配置的参数
         */
        Double cons = params.getCons();

        // getConfidenceWeight works on arrays; each bucket array must match its weight array in
        // length and hold ascending bounds, since the lookup stops at the first bound the value
        // does not exceed.
        Double[] supportRatioBucket1 = supportRatioBucket.toArray(new Double[supportRatioBucket.size()]);
        Double[] supportRatioWeight1 = supportRatioWeight.toArray(new Double[supportRatioWeight.size()]);
        Double[] rankRatioBucket1 = rankRatioBucket.toArray(new Double[rankRatioBucket.size()]);
        Double[] rankRatioWeight1 = rankRatioWeight.toArray(new Double[rankRatioWeight.size()]);

        //comfidence_weight = ((ratio_real/ratio_should)的一部分
        double convRatio = supportRatio(advertSupportInfo, supportRatioBucket1, supportRatioWeight1);

        // Stays 1.0 unless yesterday's OCPC spend over cost exceeds the costRatio threshold.
        double cvrFactor = getCvrFactor(advertSupportInfo, cost);
        /**
         * 预测rank_score 相对于近7天的打分比例
         */
        double rankRatio = AdvertSupportV1.division(advertSupportInfo.getRankScore(), advertSupportInfo.getRankScore1());
        // Sample: rank scores 19 and 22 give 0.8636, between bounds 0.8 and 0.9, which
        // interpolates to 1.064; an invalid table gives 1.0, which leaves the product unchanged.
        double rankFactor = getConfidenceWeight(rankRatio, rankRatioBucket1, rankRatioWeight1, 1.0);

        //综合转化进度、rank_score、cvr 产生系数
        double factor = cons * convRatio * rankFactor * cvrFactor;

        //线性拉伸到[下限, 上限]
        double smoothFactor = advertSupportInfo.getLowerLimit() + (advertSupportInfo.getUpperLimit() - advertSupportInfo.getLowerLimit()) * factor;

        // With the sample weights, 0.8 * 0.775 * 1.064 * 0.8 = 0.528, and the stretch gives 1.528
        // for limits [1, 2]; the smoother gets the same limits, and the result is then formatted
        // to 4 decimals.
        smoothFactor = MathBase.noiseSmoother(smoothFactor, advertSupportInfo.getLowerLimit(), advertSupportInfo.getUpperLimit());
        ret = DataUtil.formatDouble(smoothFactor, 4);

        //近3天转化达到目标直接返回1
        if (advertSupportInfo.getAdvert3Day().getConv().getOrDefault(advertSupportInfo.getConvType(), 0L) >= advertSupportInfo.getConvCnt()) {
            // This check comes after the computation, so a target already met over 3 days
            // overrides the factor with 1.0, while the intermediate weights are still stored.
            ret = 1.0;
        }
        res.setFactor(ret);
        res.setCvrFactor(cvrFactor);
        res.setConvRatio(convRatio);
        res.setRankFactor(rankFactor);
        return res;
    }

    /**
     * 应投放/已投放比例
     * 近3天转化数/目标转化数 与 近1天转化数/近1天应转化数 各自取置信度权重，二者各占一半
     *
     * @return 置信度权重
     */
    public static Double supportRatio(AdvertSupportInfoV1 advertSupportInfo, Double[] supportRatioBucket1, Double[] supportRatioWeight1) {
        double ret = 1.0;
        if (AssertUtil.isAnyEmpty(advertSupportInfo)) {
            return ret;
        }
        Integer convType = advertSupportInfo.getConvType();
        Long conv3day = advertSupportInfo.getAdvert3Day().getConv().getOrDefault(convType, 0L);
        Long conv1day = advertSupportInfo.getAdvert1Day().getConv().getOrDefault(convType, 0L);
        long convs = advertSupportInfo.getConvCnt();
        long conv1 = Math.round(convs * 0.5);

        if (advertSupportInfo.getAdvertConvLastDay().getOrDefault(convType, 0L) > 0) {
            // If yesterday had conversions, the one-day expectation becomes what is left of the
            // target, at least 1; otherwise it is half the target, rounded. Example: a target of
            // 50 with 10 conversions yesterday gives 40.
            conv1 = Math.max(convs - advertSupportInfo.getAdvertConvLastDay().getOrDefault(convType, 0L), 1L);
        }
        //近3天转化率数
        Double ratio1 = division(conv3day, convs);
        //近1天转化率数
        Double ratio2 = division(conv1day, conv1);

        //0.1为参数非法时的默认值
        double ratioWeight1 = getConfidenceWeight(ratio1, supportRatioBucket1, supportRatioWeight1, 0.1);
        double ratioWeight2 = getConfidenceWeight(ratio2, supportRatioBucket1, supportRatioWeight1, 0.1);
        // Sample: 10 of 50 gives 0.2, which sits on a bound and weighs 0.8; 10 of 40 gives 0.25,
        // halfway between 0.2 and 0.3, which weighs 0.75; the mean is 0.775.
        double ratioWeight = 0.5 * ratioWeight1 + 0.5 * ratioWeight2;
        return ratioWeight;
    }


    /**
     * 近1天消耗成本比超过阈值时，按预估CVR/行业CVR调整系数，限制在[0.8, 1.2]
     * @param advertSupportInfo
     * @param cost 成本比阈值
     * @return cvr系数
     */
    public static Double getCvrFactor(AdvertSupportInfoV1 advertSupportInfo, double cost) {
        // division yields 0.0 for a zero or missing divisor, so a missing cost keeps the factor at
        // 1.0 for a non-negative threshold, and a zero industry CVR turns cvrRatio into 0.0, which
        // is then raised to 0.8.
        double costRatio = division(advertSupportInfo.getAdvert1Day().getOcpcConsume(), advertSupportInfo.getAdvert1Day().getCost());
        //行业转化率
        double tradeCvr = division(advertSupportInfo.getTradeAppConv().getOrDefault(advertSupportInfo.getPreType(), 0L), advertSupportInfo.getTradeAppClk());

        double cvrRatio = division(advertSupportInfo.getPreCvr(), tradeCvr);
        double cvrFactor = 1.0;
        if (costRatio > cost) {
            // Sample: spend 100 over cost 50 gives 2.0 > 1.25; industry CVR 10/100 = 0.1 against a
            // predicted 0.01 gives 0.1, which is raised to the floor 0.8.
            cvrFactor = Math.min(1.2, Math.max(cvrRatio, 0.8));
        }
        return cvrFactor;
    }


    /**
     * 基准权重参考权重数组，输入一个ratio，基于曲线输出权重
     *
     * @param value      应投放/已投放比例
     * @param bucketList 权重数组桶权重
     * @param weightList 权重数组对应的权重值
     * @param defaultValue 默认方法返回值
     * @return 权重，保留3位小数
     */
    public static Double getConfidenceWeight(Double value, Double[] bucketList, Double[] weightList, double defaultValue) {
        // Returns defaultValue, formatted to 3 decimals, when the value or either array is
        // missing, the buckets are empty, or the two lengths differ.
        Double ret = defaultValue;
        //参数非法返回默认值
        if (value == null || bucketList == null || bucketList.length <= 0 || weightList == null || weightList.length != bucketList.length) {
            return DataUtil.formatDouble(ret, 3);
        }
        //当前桶的权重
        double curWeight;
        //上一桶的权重值
        double lastWeight = weightList[0];
        //上一桶的值
        double lastBound = bucketList[0];
        int size = bucketList.length;
        // Index 0 returns the first weight, so values at or below the first bound take it.
        // Otherwise the weight is interpolated between the previous and current bound: bounds 0.2,
        // 0.3 with weights 0.8, 0.7 give 0.25 -> 0.8 + (0.7 - 0.8) * 0.05 / 0.1 = 0.75.
        for (int i = 0; i < size; i++) {
            //每个桶对应的权重值
            curWeight = weightList[i];
            double curBound = bucketList[i];
            double bound = bucketList[i];
            //在桶中
            if (value <= bound) {
                //不是第一桶
                if (i > 0) {
                    //在相邻两桶间线性插值
                    ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                } else {
                    //第一桶
                    ret = weightList[0];
                }
                break;

            }
            //没有找到对应的权重都设置为最后一桶的权重
            if (i == size - 1) {
                // Reached only when the value exceeds every bound, so anything past the last bound
                // takes the last weight.
                ret = weightList[size - 1];
            }
            //桶的权重值
            lastWeight = weightList[i];
            //对应的桶值
            lastBound = bucketList[i];
        }
        return DataUtil.formatDouble(ret, 3);
    }

    public static double division(Long v1, Long v2) {
        // Every overload returns 0.0 when either operand is null or the divisor is zero, so
        // callers get 0.0 instead of an exception, infinity or NaN.
        return (v1 == null || v2 == null || v2 == 0) ? 0.0 : 1.0 * v1 / v2;
    }

    public static double division(Integer v1, Integer v2) {
        return (v1 == null || v2 == null || v2 == 0) ? 0.0 : 1.0 * v1 / v2;
    }

    public static double division(Double v1, Double v2) {
        return (v1 == null || v2 == null || v2 == 0) ? 0.0 : 1.0 * v1 / v2;
    }

    public static double division(Long v1, Double v2) {
        return (v1 == null || v2 == null || v2 == 0) ? 0.0 : 1.0 * v1 / v2;
    }

    public static double division(Double v1, Long v2) {
        return (v1 == null || v2 == null || v2 == 0) ? 0.0 : 1.0 * v1 / v2;
    }

    /**
     * 测试入口
     *
     * @param args
     */
    public static void main(String[] args) {
        AdvertSupportInfoV1 advertSupportInfo = new AdvertSupportInfoV1();
        //上限
        advertSupportInfo.setUpperLimit(2.0D);
        //下限
        advertSupportInfo.setLowerLimit(1.0D);
        //预估cvr
        advertSupportInfo.setPreCvr(0.01D);

        Set<Integer> convTypes = new HashSet<>();
        convTypes.add(1);
        convTypes.add(3);
        advertSupportInfo.setConvTypes(convTypes);

        Map<Integer, Long> conv = new HashMap<Integer, Long>();
        conv.put(1, 10L);
        conv.put(3, 10L);
        /**
         *  广告最近3天投放信息
         */
        SupportData advert3Day = new SupportData();
        advert3Day.setClick(10L);
        advert3Day.setConv(conv);
        advert3Day.setExposure(100L);
        advert3Day.setConsume(100L);
        advert3Day.setOcpcConsume(100L);
        advert3Day.setCost(50D);
        advert3Day.setCostBias(1.0);
        advertSupportInfo.setAdvert3Day(advert3Day);
        // The 1-day data is the same object as the 3-day data, and one conversion map also serves
        // as the industry and last-day conversions.
        advertSupportInfo.setAdvert1Day(advert3Day);

        advertSupportInfo.setRankScore1(22D);
        advertSupportInfo.setRankScore(19D);

        advertSupportInfo.setPreType(1);

        advertSupportInfo.setTradeAppClk(100L);
        advertSupportInfo.setTradeAppConv(conv);

        //昨天的转化数
        advertSupportInfo.setAdvertConvLastDay(conv);
        advertSupportInfo.setConvCnt(50L);
        advertSupportInfo.setConvType(1);

        //  置信度数据桶
        SupportParams params = new SupportParams();
        List<Double> supportRatioBucket = new ArrayList<>();
        supportRatioBucket.add(0.0D);
        supportRatioBucket.add(0.1D);
        supportRatioBucket.add(0.2D);
        supportRatioBucket.add(0.3D);
        supportRatioBucket.add(0.5D);
        supportRatioBucket.add(0.8D);
        supportRatioBucket.add(1.0D);

        //置信度数据桶对应的权重
        List<Double> supportRatioWeight = new ArrayList<>();
        supportRatioWeight.add(1.0D);
        supportRatioWeight.add(0.9D);
        supportRatioWeight.add(0.8D);
        supportRatioWeight.add(0.7D);
        supportRatioWeight.add(0.6D);
        supportRatioWeight.add(0.5D);
        supportRatioWeight.add(0.2D);


        //          预期rank_score相对近7天的比例,
        List<Double> rankRatioBucket = new ArrayList<>();
        rankRatioBucket.add(0.5D);
        rankRatioBucket.add(0.6D);
        rankRatioBucket.add(0.7D);
        rankRatioBucket.add(0.8D);
        rankRatioBucket.add(0.9D);

        //          预期 rank_score相对近7天的比例,
        List<Double> rankRatioWeight = new ArrayList<>();
        rankRatioWeight.add(0.5D);
        rankRatioWeight.add(0.6D);
        rankRatioWeight.add(0.8D);
        rankRatioWeight.add(1.0D);
        rankRatioWeight.add(1.1D);

        params.setSupportRatioBucket(supportRatioBucket);
        params.setSupportRatioWeight(supportRatioWeight);
        params.setRankRatioBucket(rankRatioBucket);
        params.setRankRatioWeight(rankRatioWeight);
        params.setCostRatio(1.25);
        params.setCons(0.8);

        // The 3-day conversions (10) stay below the target (50), so the printed factor is the
        // smoothed value and not 1.0.
        AdvertSupportRes f = biddingFactorV1(advertSupportInfo, params);
        System.out.println(JSON.toJSONString(f));
    }
}
