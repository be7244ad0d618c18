/*
 * Produces an hourly top-up factor for an ad. It returns 1.0 when today's conversions already meet
 * the target or today's OCPC spend over cost exceeds the cost ratio. Otherwise it compares today's
 * conversions and spend with 7-day averages and the elapsed share of the day; when all checks pass
 * it returns 1.0, or uplimit if that is lower. If not, it scales the previous hour's factor by a
 * fixed alpha or by an alpha averaged from rank-score and CVR bucket weights, using
 * AdvertSupportV1's helpers, and then clamps the result.
 */
package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertRemainInfo;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.RemainParams;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportData;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DESC: 广告补充逻辑
 */
public class AdvertRemain {

    /**
     * 计算factor
     *
     * @param adRemainInfo 广告的信息
     * @param params       广告补量参数
     * @return 补量系数
     */
    public static double getFactor(AdvertRemainInfo adRemainInfo, RemainParams params) {
        // Every early return hands back this starting value of 1.0; params must be non-null, since
        // it is read right after the emptiness check.
        Double factor = 1.0D;
        if (AssertUtil.isAnyEmpty(adRemainInfo)) {
            return factor;
        }
        //本方法用到的参数
        double costRatio = params.getCostRatio();
        double uplimit = params.getUplimit();
        double ratio1 = params.getRatio1();
        double ratio2 = params.getRatio2();
        double ratio3 = params.getRatio3();
        double alpha0 = params.getAlpha();

        //转化数量达到目标转化数，直接返回默认系数
        if (adRemainInfo.getTodayData().getConv().getOrDefault(adRemainInfo.getConvType(), 0L) >= adRemainInfo.getConvCnt()) {
            // Meeting the target here means the ad never reaches the bucket lookups below.
            return factor;
        }

        //当前成本比目标成本值高,原路返回系数，不需要投放
        if (AdvertSupportV1.division(adRemainInfo.getTodayData().getOcpcConsume(), adRemainInfo.getTodayData().getCost()) > costRatio) {
            // Sample data: spend 100 over cost 50 gives 2.0; a missing cost makes the ratio 0.0,
            // which never exits here for a non-negative threshold.
            return factor;
        }

        //预期rank_score的比例桶及权重
        List<Double> rankRatioBucket = params.getRankRatioBucket();
        List<Double> rankRatioWeight = params.getRankRatioWeight();

        //预期cvr相对近7天的比例
        List<Double> cvrRatioBucket = params.getCvrRatioBucket();
        List<Double> cvrRatioWeight = params.getCvrRatioWeight();

        //列表转化为数组
        Double[] rankRatioBucket1 = rankRatioBucket.toArray(new Double[rankRatioBucket.size()]);
        Double[] rankRatioWeight1 = rankRatioWeight.toArray(new Double[rankRatioWeight.size()]);
        // Each bucket array must match its weight array in length, or the lookups below fall back
        // to 1.0.
        Double[] cvrRatioBucket1 = cvrRatioBucket.toArray(new Double[cvrRatioBucket.size()]);
        Double[] cvrRatioWeight1 = cvrRatioWeight.toArray(new Double[cvrRatioWeight.size()]);

        //1. 转化量比历史低
        double convRatio1 = adRemainInfo.getConvAvg7day().getOrDefault(adRemainInfo.getConvType(), 0L) >= 5L ? AdvertSupportV1.division(adRemainInfo.getTodayData().getConv().getOrDefault(adRemainInfo.getConvType(), 0L), adRemainInfo.getConvAvg7day().getOrDefault(adRemainInfo.getConvType(), 0L)) : 1.0D;

        //2. 消耗比历史低
        double consumeRatio = adRemainInfo.getConsumeAvg7day() >= 5000L ? AdvertSupportV1.division(adRemainInfo.getTodayData().getConsume(), adRemainInfo.getConsumeAvg7day()) : 1.0D;

        //3. 排期转化少
        double convRatio2 = AdvertSupportV1.division(adRemainInfo.getTodayData().getConv().getOrDefault(adRemainInfo.getConvType(), 0L), adRemainInfo.getConvCnt());

        //上边的系数满足其中之一则触发补量逻辑
        Calendar calendar = Calendar.getInstance();
        // The ratios above count only with enough history: conversions need a 7-day average of at
        // least 5 and spend at least 5000, otherwise each ratio is 1.0. Example: 10 conversions
        // against an average of 20 give 0.5. The hour comes from the system calendar.
        Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
        // All three checks must pass. Before hour 8 the schedule check is skipped; after that, the
        // share of target reached must be at least ratio3 times the elapsed part of the day.
        // Example: at hour 12 with ratio3 1.0, at least half the target.
        if (convRatio1 >= ratio1 && consumeRatio >= ratio2 && (hour < 8 || convRatio2 >= ratio3 * AdvertSupportV1.division(calendar.get(Calendar.HOUR_OF_DAY), 24))) {
            // factor is still 1.0 at this point, so this gives 1.0, or uplimit if that is lower.
            return Math.min(Math.max(factor, 1), uplimit);
        }

        //alpha默认是1
        double alpha = 1.0;

        //当前时间前1天 conv - 当前时刻整点和实时的第7天的到此时的conv数量
        Long conv1dayLastHour = adRemainInfo.getTodayData().getConv().getOrDefault(adRemainInfo.getConvType(), 0L)
                - adRemainInfo.getConvHour().getOrDefault(adRemainInfo.getConvType(), 0L)
                - adRemainInfo.getConvNow().getOrDefault(adRemainInfo.getConvType(), 0L);

        //1.1近1天转化量比最近7天均值转化量高
        if (AdvertSupportV1.division(adRemainInfo.getTodayData().getConv().getOrDefault(adRemainInfo.getConvType(), 0L), adRemainInfo.getConvAvg7day().getOrDefault(adRemainInfo.getConvType(), 0L))
                > AdvertSupportV1.division(conv1dayLastHour, adRemainInfo.getConvAvg7dayLastHour().getOrDefault(adRemainInfo.getConvType(), 0L))) {
            //alpha取预设值alpha0，乘以上一个小时的factor
            alpha = alpha0;
            // Taken when today's conversions over the full 7-day average exceed the last-hour
            // count over the 7-day average up to the last hour. With the sample values, 10/20 =
            // 0.5 is not above (10 - 0 - 0)/10 = 1.0, so the else branch runs.
            factor = adRemainInfo.getLastFactor() * alpha;

            // In this branch the previous hour's factor can be scaled but is never pushed below 1.
            factor = Math.max(factor, 1);
        } else {
            //1.2近1天转化量比最近7天均值转化量低
            //rank_score_ratio
            //预期rank_score相对近7天的比例
            double rankRatio = AdvertSupportV1.division(adRemainInfo.getRankScore(), adRemainInfo.getRankScore1());
            // Sample: rank scores 15 and 18 give 0.833, between bounds 0.8 and 0.9, which weighs
            // 1.033.
            double rankFactor = AdvertSupportV1.getConfidenceWeight(rankRatio, rankRatioBucket1, rankRatioWeight1, 1.0);

            //cvr_ratio
            //预期cvr相对近7天的比例
            double cvrRatio = AdvertSupportV1.division(adRemainInfo.getPreCvr(), adRemainInfo.getAppAdPrecvr7day());
            // Sample: predicted CVR 0.08 over the 7-day 0.01 gives 8.0, past the last bound 1.0,
            // so it takes the last weight 0.2, and alpha is 0.6165.
            double cvrFactor = AdvertSupportV1.getConfidenceWeight(cvrRatio, cvrRatioBucket1, cvrRatioWeight1, 1.0D);
            //alpha
            alpha = 0.5 * rankFactor + 0.5 * cvrFactor;
            //7天的cpc与当前扣费的比例，至少为1
            double limit = Math.max(AdvertSupportV1.division(adRemainInfo.getAppAdCpc7day(), adRemainInfo.getFee()), 1);
            //factor = (alpha)*上一个小时factor
            factor = adRemainInfo.getLastFactor() * alpha;
            //factor限制在[1.1, 1.2 * limit]之间
            factor = Math.max(Math.min(factor, 1.2 * limit), 1.1);
        }

        // Sample: cpc 25 over fee 20 gives limit 1.25; 1.05 * 0.6165 = 0.647 is lifted to the
        // floor 1.1. uplimit is applied last here, so an uplimit below 1 overrides the floor of 1.
        return Math.min(Math.max(factor, 1), uplimit);
    }


    /**
     * main方法
     * @param args
     */
    public static void main(String[] args) {
        // The sample params set only the bucket tables, so costRatio, uplimit, ratio1 to ratio3
        // and alpha keep the values RemainParams has after construction.
        AdvertRemainInfo info = new AdvertRemainInfo();
        SupportData advert3Day = new SupportData();
        advert3Day.setClick(10L);
        Map<Integer, Long> conv = new HashMap<Integer, Long>();
        conv.put(1, 10L);
        conv.put(3, 10L);
        /**
         *  转化信息
         */
        advert3Day.setConv(conv);
        /**
         *  曝光量
         */
        advert3Day.setExposure(100L);
        /**
         *  消耗
         */
        advert3Day.setConsume(100L);

        /**
         * ocpc消耗数量
         */
        advert3Day.setOcpcConsume(100L);
        /**
         *  设置的成本
         */
        advert3Day.setCost(50D);
        /**
         * 成本偏差值
         */
        advert3Day.setCostBias(1.0);
        //今天的投放信息
        info.setTodayData(advert3Day);

        //7天平均转化量
        Map<Integer, Long> conv7day = new HashMap<Integer, Long>();
        conv7day.put(1, 20L);
        conv7day.put(3, 20L);
        info.setConvAvg7day(conv7day);
        /**
         *  广告最近7天平均每天消耗
         */
        info.setConsumeAvg7day(1000L);
        Map<Integer, Long> convDay1 = new HashMap<Integer, Long>();
        /**
         * 7天平均到上一小时的conv
         */
        convDay1.put(1, 10L);
        convDay1.put(3, 10L);
        info.setConvAvg7dayLastHour(convDay1);
        /**
         *  前一天cpc
         */
        info.setCpc1day(20D);
        /**
         * 7天平均cpc
         */
        info.setCpcAvg7day(21D);
        /**
         * 当前整点上一个小时的消耗
         */
        info.setConsumeHour(100L);

        /**
         * 当前时刻整点上第7天和现在的到此时的消耗的值
         */
        info.setConsumeLastHour(100L);
        /**
         * 当前时刻
         */
        info.setConsumeNow(100L);

        /**
         * 当前天到当前小时的转化数量对比, 近7天平均转化数/24*上一个小时
         */
        Map<Integer, Long> convNow = new HashMap<Integer, Long>();
        convNow.put(1, 0L);
        convNow.put(3, 0L);
        info.setConvNow(convNow);
        /**
         * 当前天到当前小时的转化数量对比
         * 当前整点上一个小时的 conv
         */
        info.setConvHour(convNow);
        /**
         * 当前天到当前小时的转化数量对比
         * 当前时刻整点上第7天和现在的到此时的 conv的值
         */
        info.setConvLastHour(convNow);

        //7天的的ad的单位cpc cost/click
        info.setAdCpc7day(25.0D);
        /**
         * 计费为cpc时 ad_cpc_7day 表示7天的cpc 计费为cpm时表示7天的cpm，
         */
        info.setAppAdCpc7day(25.0D);
        info.setAppAdPrecvr7day(0.01D);
        /**
         * 转化目标数量
         */
        info.setConvCnt(25L);

        /**
         * 转化类型设置
         */
        info.setConvType(3);

        /**
         * 上一小时系数
         */
        info.setLastFactor(1.05D);

        /**
         * 排序信息
         */
        info.setRankScore1(18D);
        info.setRankScore(15D);
        info.setPreCvr(0.08D);
        /**
         * 预估类型
         */
        info.setPreType(1);
        info.setFee(20L);

        /**
         * 置信度数据桶
         */
        List<Double> supportRatioBucket = new ArrayList<>();
        supportRatioBucket.add(0.0);
        supportRatioBucket.add(0.1D);
        supportRatioBucket.add(0.2D);
        supportRatioBucket.add(0.3D);
        supportRatioBucket.add(0.5D);
        supportRatioBucket.add(0.8D);
        supportRatioBucket.add(1.0D);


        /**
         *  补量参数
         */
        RemainParams params = new RemainParams();
        /**
         * 置信度数据桶对应的置信度权重
         */
        List<Double> supportRatioWeight = new ArrayList<>();
        supportRatioWeight.add(1.0D);
        supportRatioWeight.add(0.9D);
        supportRatioWeight.add(0.8D);
        supportRatioWeight.add(0.7D);
        supportRatioWeight.add(0.6D);
        supportRatioWeight.add(0.5D);
        supportRatioWeight.add(0.2D);


        //预期rank_score相对近7天的比例桶
        List<Double> rankRatioBucket = new ArrayList<>();
        rankRatioBucket.add(0.5D);
        rankRatioBucket.add(0.6D);
        rankRatioBucket.add(0.7D);
        rankRatioBucket.add(0.8D);
        rankRatioBucket.add(0.9D);

        //预期rank_score相对近7天的比例桶对应的权重
        List<Double> rankRatioWeight = new ArrayList<>();
        rankRatioWeight.add(0.5D);
        rankRatioWeight.add(0.6D);
        rankRatioWeight.add(0.8D);
        rankRatioWeight.add(1.0D);
        rankRatioWeight.add(1.1D);

        params.setCvrRatioBucket(supportRatioBucket);
        params.setCvrRatioWeight(supportRatioWeight);
        params.setRankRatioBucket(rankRatioBucket);
        params.setRankRatioWeight(rankRatioWeight);

        double f = getFactor(info, params);
        System.out.println(f);
    }
}
