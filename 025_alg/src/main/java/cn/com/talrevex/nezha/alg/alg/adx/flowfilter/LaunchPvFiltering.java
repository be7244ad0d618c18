/*
 * Decides whether to block a flow for an idea. When both the minute and day stats are confident,
 * it compares a blended launch-PV estimate with the launch-PV limit. It blocks with 99%, 95% or
 * 90% probability as the estimate falls further under that limit. It then releases part of those
 * blocks when the idea's recent filter rate is high. A blocked flow gets label 1 with type 2, any
 * other flow label 0 with type 0.
 */
package cn.com.talrevex.nezha.alg.alg.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.adx.AdxStatData;
import cn.com.talrevex.nezha.alg.alg.vo.adx.directly.AdxIndexStatsDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterCntDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFlowInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FlowFilterRequestDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.FlowFilterResultDo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LaunchPvFiltering {

    /**
     * The logger is registered under this class's name, so its errors appear under that name.
     */
    private static final Logger logger = LoggerFactory.getLogger(LaunchPvFiltering.class);

    /**
     * 流量拦截函数
     */
    public static FlowFilterResultDo getLaunchPvFiltering(FlowFilterRequestDo flowFilterRequestDo) {
        // If an exception is caught, this object is returned with only the fields set before it.
        FlowFilterResultDo ret = new FlowFilterResultDo();

        try {
            // 流量拦截  1  流量放过 0
            Integer flowFilterLabel = 0;
            Integer filterType = 0;
            boolean isConfident = false;
            Double preWeight = 0.8;
            Double flowerLimit = 0.0;
            Double fUpperLimit = 4.0;
            Double defaultValue = 0.01;

            Double preLaunchPv = flowFilterRequestDo.getPreLaunchPv();

            AdxFlowInfoDo flowInfo = flowFilterRequestDo.getFlowInfo();
            if (AssertUtil.isNotEmpty(flowInfo)) {
                // 获取创意分钟统计
                AdxIndexStatDo ideaMinStats = flowInfo.getIdeaMinStats();
                AdxIndexStatsDo ideaMinComputes = AdxStatData.adxIndexCompute(ideaMinStats);

                // 获取创意天统计
                AdxIndexStatDo ideaDayStats = flowInfo.getIdeaDayStats();
                AdxIndexStatsDo ideaDayComputes = AdxStatData.adxIndexCompute(ideaDayStats);
                isConfident = ideaMinComputes.getConfident() && ideaDayComputes.getConfident();

                Map<Integer, AdxFilterCntDo> ideafilterDo = flowFilterRequestDo.getIdeafilterCntDo();

                Double minfilterRate = AdxStatData.getFilterRate(ideafilterDo, "20min", 2);
                Double dayfilterRate = AdxStatData.getFilterRate(ideafilterDo, "1day", 2);
                Double filterRate = Math.max(minfilterRate, dayfilterRate);

                Double statLaunchPv = AdxStatData.nullToDefault(ideaMinComputes.getLaunchPv(), ideaDayComputes.getLaunchPv());
                // The request's predicted launch PV and the observed one (the minute value, else
                // the day value via nullToDefault) go to getConValue with weight 0.8, limits 0 and
                // 4 and default 0.01.
                Double conLaunchPv = AdxStatData.getConValue(preLaunchPv, statLaunchPv, preWeight, flowerLimit, fUpperLimit, defaultValue);
                Double launchPvLimit = AdxStatData.nullToMinDefault(flowFilterRequestDo.getLaunchPvLimit(),0.0);
                // 流量拦截里的随机数
                double random = Math.random();

                if (isConfident) {
                    // 流量拦截
                    if (conLaunchPv < (launchPvLimit * 0.8)) {
                        flowFilterLabel = random < (0.99)?1:0;
                    } else if (conLaunchPv < (launchPvLimit * 0.9)) {
                        flowFilterLabel = random < (0.95)?1:0;
                    }else if (conLaunchPv < (launchPvLimit)) {
                        flowFilterLabel = random < (0.9)?1:0;
                    }
                }
                // 一定概率上放过流量
                double random2 = Math.random();
                if (flowFilterLabel.equals(1)) {
                    // filterRate is the larger of the 20-minute and one-day rates, so either
                    // window alone can trigger the release; a rate of 0.9 after a 99% block leaves
                    // about 0.99 × 0.2 ≈ 20% of flows blocked.
                    if (filterRate > 0.8) {
                        // This branch uses the second random draw, so it keeps the filter with an
                        // independent 20% chance.
                        flowFilterLabel = random2 < (0.2)?1:0;
                    } else if (filterRate > 0.5) {
                        flowFilterLabel = random2 < (0.5)?1:0;
                    }
                }
            }

            // Set after both branches, so an unconfident or empty flow still gets label 0 and type
            // 0 explicitly.
            filterType = (flowFilterLabel == 1)? 2 : 0;

            ret.setFlowFilterLabel(flowFilterLabel);
            ret.setFilterType(filterType);
        } catch (Exception e){
            logger.error("LaunchPvFiltering.getLaunchPvFiltering error " + e);
        }

        return ret;
    }


}
