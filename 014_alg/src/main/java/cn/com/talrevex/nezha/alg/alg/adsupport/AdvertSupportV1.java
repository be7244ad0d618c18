/*
 * Computes a bidding support factor for an advert from its conversion counts, rank scores and
 * predicted conversion rate, using bucket tables from SupportParams. biddingFactorV1 drives the
 * flow: supportRatio, getCvrFactor and a rank ratio each yield a weight. getConfidenceWeight turns
 * ratios into weights by linear interpolation between bucket bounds, and the division overloads
 * supply every ratio. The product of the weights and a constant is mapped into the advert's
 * lower-to-upper limit range. All methods are static and share no state.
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

public class AdvertSupportV1 {

    /**
     * 获取投放因子
     *
     * @param advertSupportInfo
     * @param params
     * @return 加权 下限 + （上限 - 下限）* w
     */
    public static AdvertSupportRes biddingFactorV1(AdvertSupportInfoV1 advertSupportInfo, SupportParams params) {

        // 默认值
        Double ret = 1.0;

        // Returned as created when either input is empty, so the 1.0 default held in ret is not
        // applied on that path.
        AdvertSupportRes res = new AdvertSupportRes();

        // 屏蔽空值
        if (AssertUtil.isAnyEmpty(advertSupportInfo, params)) {
            return res;
        }

        // 提取数据
        List<Double> supportRatioBucket = params.getSupportRatioBucket();
        List<Double> supportRatioWeight = params.getSupportRatioWeight();
        List<Double> rankRatioBucket = params.getRankRatioBucket();
        List<Double> rankRatioWeight = params.getRankRatioWeight();
        Double cost = params.getCostRatio();
        Double cons = params.getCons();

        // Each bucket list must pair position by position with its weight list; otherwise
        // getConfidenceWeight returns its default.
        Double[] supportRatioBucket1 = supportRatioBucket.toArray(new Double[supportRatioBucket.size()]);
        Double[] supportRatioWeight1 = supportRatioWeight.toArray(new Double[supportRatioWeight.size()]);
        Double[] rankRatioBucket1 = rankRatioBucket.toArray(new Double[rankRatioBucket.size()]);
        Double[] rankRatioWeight1 = rankRatioWeight.toArray(new Double[rankRatioWeight.size()]);

        // 计算首位转化占比权重
        double convRatio = supportRatio(advertSupportInfo, supportRatioBucket1, supportRatioWeight1);

        // 计算uv转化率针对异动限制的depress值
        double cvrFactor = getCvrFactor(advertSupportInfo, cost);

        // 计算rankRatio权重
        double rankRatio = division(advertSupportInfo.getRankScore(), advertSupportInfo.getRankScore1());
        // rankRatio is 0.0 when rankScore1 is null or zero. In main, 19/22 ≈ 0.864 lies between
        // bounds 0.8 and 0.9, giving 1.0 + 0.1 * 0.064 / 0.1 ≈ 1.064. The default 1.0 keeps rank
        // neutral when the tables are invalid.
        double rankFactor = getConfidenceWeight(rankRatio, rankRatioBucket1, rankRatioWeight1, 1.0);

        //计算均值采样加权
        double factor = cons * convRatio * rankFactor * cvrFactor;

        //计算自适应浮动因子
        double smoothFactor = advertSupportInfo.getLowerLimit() + (advertSupportInfo.getUpperLimit() - advertSupportInfo.getLowerLimit()) * factor;
        // Factor 0 maps to the lower limit and factor 1 to the upper. In main, 0.8 * 0.775 * 1.064
        // * 0.8 ≈ 0.528 becomes about 1.528 with limits 1.0 and 2.0, before MathBase.noiseSmoother
        // is applied with the same limits.
        smoothFactor = MathBase.noiseSmoother(smoothFactor, advertSupportInfo.getLowerLimit(), advertSupportInfo.getUpperLimit());
        ret = DataUtil.formatDouble(smoothFactor, 4);

        // Overrides the computed value: once three-day conversions of the advert's type reach the
        // target convCnt, the factor is 1.0, while cvrFactor and convRatio are still reported as
        // computed.
        if (advertSupportInfo.getAdvert3Day().getConv().getOrDefault(advertSupportInfo.getConvType(), 0L)
            >= advertSupportInfo.getConvCnt()) {
            //限制最大转化数范围
            ret = 1.0;
        }

        res.setFactor(ret);
        res.setCvrFactor(cvrFactor);
        res.setConvRatio(convRatio);

        return res;
    }

    /**
     * 计算首位转化占比
     *
     * @param advertSupportInfo
     * @return
     */
    public static Double supportRatio(AdvertSupportInfoV1 advertSupportInfo, Double[] supportRatioBucket1, Double[] supportRatioWeight1) {

        // 默认值
        double ret = 1.0;

        // 屏蔽空值
        if (AssertUtil.isAnyEmpty(advertSupportInfo)) {
            return ret;
        }

        // 转换类型
        Integer convType = advertSupportInfo.getConvType();

        // 3日数据
        Long conv3day = advertSupportInfo.getAdvert3Day().getConv().getOrDefault(convType, 0L);

        // 1日数据
        Long conv1day = advertSupportInfo.getAdvert1Day().getConv().getOrDefault(convType, 0L);

        //昨天+今天数据
        long convs = advertSupportInfo.getConvCnt();
        // conv1 is today's share of the target. By default it is half of convCnt, rounded (50
        // gives 25). When yesterday's conversions are positive it becomes convCnt minus them, kept
        // at least 1.
        long conv1 = Math.round(0.5 * convs);
        if (advertSupportInfo.getAdvertConvLastDay().getOrDefault(convType, 0L) > 0) {
            conv1 = Math.max(convs - advertSupportInfo.getAdvertConvLastDay().getOrDefault(convType, 0L), 1);
        }

        // In main, convCnt 50 and 10 conversions yesterday give conv1 40, so ratio1 = 10/50 = 0.2
        // and ratio2 = 10/40 = 0.25.
        Double ratio1 = division(conv3day, convs);
        Double ratio2 = division(conv1day, conv1);

        // Both ratios share one table and fall back to 0.1 when it is invalid. In main, 0.2 hits a
        // bound and weighs 0.8, while 0.25 lies halfway to 0.3 and weighs 0.75, so 0.775 is
        // returned.
        double ratioWeight1 = getConfidenceWeight(ratio1, supportRatioBucket1, supportRatioWeight1, 0.1);
        double ratioWeight2 = getConfidenceWeight(ratio2, supportRatioBucket1, supportRatioWeight1, 0.1);

        //均值采样加权
        double ratioWeight = 0.5 * ratioWeight1 + 0.5 * ratioWeight2;

        return ratioWeight;
    }


    // 设置针对转化率异动限制depress系数
    public static Double getCvrFactor(AdvertSupportInfoV1 advertSupportInfo, double cost) {
        //今天本广告ocpc消耗与成本的比例
        double costRatio = division(advertSupportInfo.getAdvert1Day().getOcpcConsume(), advertSupportInfo.getAdvert1Day().getCost());

        //同类型交易类型的预估交易app转化率
        double tradeCvr = division(advertSupportInfo.getTradeAppConv().getOrDefault(advertSupportInfo.getPreType(), 0L), advertSupportInfo.getTradeAppClk());
        // cvrRatio compares the predicted rate preCvr with the trade app rate for preType. A
        // missing or zero denominator at either step gives 0.0.
        double cvrRatio = division(advertSupportInfo.getPreCvr(), tradeCvr);

        double cvrFactor = 1.0;
        // The ratio is used only when today's ocpcConsume over cost exceeds the threshold, and
        // then it is clamped to [0.8, 1.2]. In main, 100 / 50.0 = 2.0 exceeds 1.25, and cvrRatio
        // 0.01 / 0.1 = 0.1 is raised to 0.8. A 0.0 from a failed division also ends at 0.8.
        if (costRatio > cost) {
            cvrFactor = Math.min(1.2, Math.max(cvrRatio, 0.8));
        }
        return cvrFactor;
    }

    /**
     * Piecewise-linear lookup over ascending bounds. A value at or below the first bound gets the
     * first weight, and one above the last bound gets the last weight. A value in between is
     * interpolated from the bucket below. A null value, or empty or unequal-length arrays, return
     * defaultValue. Every result goes through DataUtil.formatDouble with 3 digits.
     */
    public static Double getConfidenceWeight(Double value, Double[] bucketList, Double[] weightList, double defaultValue) {
        Double ret = defaultValue;
        if (value == null
            || bucketList == null || bucketList.length <= 0
            || weightList == null || weightList.length != bucketList.length) {
            return DataUtil.formatDouble(ret, 3);
        }
        double lastWeight = weightList[0];
        double lastBound = bucketList[0];
        int size = bucketList.length;
        for (int i = 0; i < size; i++) {
            double curWeight = weightList[i];
            double curBound = bucketList[i];
            double bound = bucketList[i];
            if (value <= bound) {
                if (i > 0) {
                    ret = lastWeight + (curWeight - lastWeight) * (value - lastBound) / (curBound - lastBound);
                } else {
                    ret = weightList[0];
                }

                break;
            } else if (i == size - 1) {
                ret = weightList[size - 1];
            }
            // These are updated only after passing a bucket, so at the matching bucket they still
            // hold the bound and weight below it.
            lastWeight = weightList[i];
            lastBound = bucketList[i];
        }

        return DataUtil.formatDouble(ret, 3);
    }

    /**
     * All overloads return 0.0 when either operand is null or the divisor is zero, so a missing
     * denominator reads downstream as a ratio of zero.
     */
    public static double division(Long v1, Long v2) {
        return v1 != null && v2 != null && v2 != 0 ? v1.doubleValue() / v2 : 0.0;
    }

    public static double division(Integer v1, Integer v2) {
        return v1 != null && v2 != null && v2 != 0 ? v1.doubleValue() / v2 : 0.0;
    }

    public static double division(Double v1, Double v2) {
        return v1 != null && v2 != null && v2 != 0.0 ? v1.doubleValue() / v2 : 0.0;
    }

    public static double division(Long v1, Double v2) {
        return v1 != null && v2 != null && v2 != 0.0 ? v1.doubleValue() / v2 : 0.0;
    }

    public static double division(Double v1, Long v2) {
        return v1 != null && v2 != null && v2 != 0 ? v1.doubleValue() / v2 : 0.0;
    }


    /**
     * Runs biddingFactorV1 on sample data and prints the result as JSON. One SupportData serves as
     * both the one-day and the three-day data. One convs map supplies the conversions, the trade
     * app conversions and yesterday's conversions.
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
        Map convs = new HashMap();
        convs.put(1, 10L);
        convs.put(3, 10L);
        advert3Day.setConv(convs);
        advert3Day.setExposure(100L);
        advert3Day.setConsume(100L);
        advert3Day.setOcpcConsume(100L);
        advert3Day.setCost(50.0);
        advert3Day.setCostBias(1.0);
        info.setAdvert3Day(advert3Day);
        info.setAdvert1Day(advert3Day);

        info.setRankScore1(22.0);
        info.setRankScore(19.0);
        info.setPreType(1);
        info.setTradeAppClk(100l);
        info.setTradeAppConv(convs);

        info.setAdvertConvLastDay(convs);

        info.setConvCnt(50L);

        info.setConvType(1);

        SupportParams params = new SupportParams();
        List<Double> supportRatioBucket = new ArrayList<>();
        supportRatioBucket.add(0.0);
        supportRatioBucket.add(0.1);
        supportRatioBucket.add(0.2);
        supportRatioBucket.add(0.3);
        supportRatioBucket.add(0.5);
        supportRatioBucket.add(0.8);
        supportRatioBucket.add(1.0);

        List<Double> supportRatioWeight = new ArrayList<>();
        supportRatioWeight.add(1.0);
        supportRatioWeight.add(0.9);
        supportRatioWeight.add(0.8);
        supportRatioWeight.add(0.7);
        supportRatioWeight.add(0.6);
        supportRatioWeight.add(0.5);
        supportRatioWeight.add(0.2);

        List<Double> rankRatioBucket = new ArrayList<>();
        rankRatioBucket.add(0.5);
        rankRatioBucket.add(0.6);
        rankRatioBucket.add(0.7);
        rankRatioBucket.add(0.8);
        rankRatioBucket.add(0.9);

        List<Double> rankRatioWeight = new ArrayList<>();
        rankRatioWeight.add(0.5);
        rankRatioWeight.add(0.6);
        rankRatioWeight.add(0.8);
        rankRatioWeight.add(1.0);
        rankRatioWeight.add(1.1);

        params.setSupportRatioBucket(supportRatioBucket);
        params.setSupportRatioWeight(supportRatioWeight);

        params.setRankRatioBucket(rankRatioBucket);
        params.setRankRatioWeight(rankRatioWeight);

        params.setCostRatio(1.25);
        params.setCons(0.8);

        AdvertSupportRes f = biddingFactorV1(info, params);
        System.out.println(JSON.toJSONString(f));
    }


}
