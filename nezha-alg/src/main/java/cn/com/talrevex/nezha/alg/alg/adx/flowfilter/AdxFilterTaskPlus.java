/*
 * Runs the same filter computation as AdxFilterTask over sixteen intervals, keys 0 through 15,
 * instead of 1 through 6.
 */
package cn.com.talrevex.nezha.alg.alg.adx.flowfilter;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFilterInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxFlowInfoDo;

/**
 * 细分区间的创意流量过滤：同 AdxFilterTask，区间为 0..15
 */
public class AdxFilterTaskPlus {

    public static AdxFilterInfoDo getFilterInfo(AdxFlowInfoDo flowInfoDo, AdxFilterInfoDo lastFilterInfoDo) {
        return AdxFilterTask.getFilterInfo(flowInfoDo, lastFilterInfoDo, 0, 15);
    }
}
