/*
 * Decides whether an advert's ten-minute conversion rate has fallen far below a statistical
 * reference rate, and reports the outcome as a flag. getCvrMonitorRes gets the reference from
 * getCurStatCvr. That method uses getMinDim to pick the first of six click/conversion dimensions
 * with enough clicks. It then averages that dimension and the ones after it with decaying weights
 * from getEachDimWeight. cvrMonitor compares the ten-minute rate with a fraction of the reference,
 * unless a positive start exposure bypasses the comparison. All methods are static and stateless.
 */
package cn.com.talrevex.nezha.alg.alg.adsupport;

import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.AdvertSupportInfoV1;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.CvrMonitorInfoV1;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.CvrMonitorRes;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportData;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportDataAdd;
import cn.com.talrevex.nezha.alg.alg.vo.advertsupport.SupportParams;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class StatCvrMonitor {

    public static CvrMonitorRes getCvrMonitorRes(AdvertSupportInfoV1 advertSupportInfo, CvrMonitorInfoV1 cvrMonitorInfo, SupportParams params, Long advStartExposure) {
        CvrMonitorRes res = new CvrMonitorRes();
        if (AssertUtil.isAnyEmpty(advertSupportInfo, params, cvrMonitorInfo)) {
            return res;
        }

        //计算当前统计cvr
        Double curStatCvr = getCurStatCvr(cvrMonitorInfo, advertSupportInfo, params.getMinDimClickThresh(), params.getHyperParam());

        //1. 如果刚开始信任此期间的statCvr
        if (AssertUtil.isNotEmpty(advStartExposure) && advStartExposure > 0 && advertSupportInfo.getAdvert1Day().getExposure() - advStartExposure <= params.getExposeThresh()) {
            res.setAdjustStaCvr(curStatCvr);
            res.setHighCvrAjaRatio("2");
        }
        //2. 如果起始后曝光量超过阈值，直接返回3，不能使用statCvr
        else if (AssertUtil.isNotEmpty(advStartExposure) && advStartExposure > 0 && advertSupportInfo.getAdvert1Day().getExposure() - advStartExposure > params.getExposeThresh()) {
            res.setHighCvrAjaRatio("3");
        }
        //3. 正常情况下，开启监控，触发时保存统计cvr
        else if (cvrMonitor(cvrMonitorInfo.getCurTenMinStaCvr(), curStatCvr, params.getCvrDisRatio())) {
            res.setAdjustStaCvr(curStatCvr);
            res.setExposure(advertSupportInfo.getAdvert1Day().getExposure());
            res.setHighCvrAjaRatio("1");
        } else {
            res.setHighCvrAjaRatio("0");
        }

        // Set on every path past the empty-input check, so only the early return lacks an advert
        // id.
        res.setAdvertId(advertSupportInfo.getAdvertId());
        return res;
    }

    // 判断准则： realtime < ratio * avgRealtime,则1; 否则 0
    public static Boolean cvrMonitor(double curStatCvr, Double comCvr, double ratio) {
        // Without a reference rate, judged empty by AssertUtil, the monitor never fires.
        if (AssertUtil.isEmpty(comCvr)) {
            return false;
        }
        return curStatCvr < ratio * comCvr;
    }

    //当前统计cvr：返回此广告在不同统计维度下的加权cvr均值
    public static Double getCurStatCvr(CvrMonitorInfoV1 cvrMonitorInfo, AdvertSupportInfoV1 advertSupportInfoV1, Long threshold, Double hyperParam) {
        double res = 0.0;
        // 屏蔽空值
        if (AssertUtil.isAnyEmpty(advertSupportInfoV1)) {
            return res;
        }

        //获取统计2天+当天6个维度下的点击量、转化量
        Long dayTradeAppClick = cvrMonitorInfo.getDayTradeAppData().getClick();
        Long dayTradeAppConvert = cvrMonitorInfo.getDayTradeAppData().getConvert();
        Long dayTradeClick = cvrMonitorInfo.getDayTradeData().getClick();
        Long dayTradeConvert = cvrMonitorInfo.getDayTradeData().getConvert();
        Long dayTradeAppSecTagClick = cvrMonitorInfo.getDayTradeAppSecTagData().getClick();
        Long dayTradeAppSecTagConvert = cvrMonitorInfo.getDayTradeAppSecTagData().getConvert();

        Long triDayTradeAppClick = cvrMonitorInfo.getTriDayTradeAppData().getClick();
        Long triDayTradeAppConvert = cvrMonitorInfo.getTriDayTradeAppData().getConvert();
        Long triDayTradeClick = cvrMonitorInfo.getTriDayTradeData().getClick();
        Long triDayTradeConvert = cvrMonitorInfo.getTriDayTradeData().getConvert();
        Long triDayTradeAppSecTagClick = cvrMonitorInfo.getTriDayTradeAppSecTagData().getClick();
        Long triDayTradeAppSecTagConvert = cvrMonitorInfo.getTriDayTradeAppSecTagData().getConvert();

        //获取统计2天+当天 6个维度下的转化率
        Double dayTradeAppCvr = Optional.ofNullable(MathUtil.division(dayTradeAppConvert, dayTradeAppClick, 6)).orElse(0D);
        Double dayTradeCvr = Optional.ofNullable(MathUtil.division(dayTradeConvert, dayTradeClick, 6)).orElse(0D);
        Double dayTradeAppSecTagCvr = Optional.ofNullable(MathUtil.division(dayTradeAppSecTagConvert, dayTradeAppSecTagClick, 6)).orElse(0D);


        Double triDayTradeAppCvr = Optional.ofNullable(MathUtil.division(triDayTradeAppConvert, triDayTradeAppClick, 6)).orElse(0D);
        Double triDayTradeCvr = Optional.ofNullable(MathUtil.division(triDayTradeConvert, triDayTradeClick, 6)).orElse(0D);
        Double triDayTradeAppSecTagCvr = Optional.ofNullable(MathUtil.division(triDayTradeAppSecTagConvert, triDayTradeAppSecTagClick, 6)).orElse(0D);

        // Both lists share one order: current day before three days, and within each, app, app
        // plus second tag, then trade. Index i of one matches index i of the other, and
        // getMinDim's result indexes both.
        List<Long> clickList = Arrays.asList(dayTradeAppClick, dayTradeAppSecTagClick, dayTradeClick, triDayTradeAppClick, triDayTradeAppSecTagClick, triDayTradeClick);
        List<Double> cvrList = Arrays.asList(dayTradeAppCvr, dayTradeAppSecTagCvr, dayTradeCvr, triDayTradeAppCvr, triDayTradeAppSecTagCvr, triDayTradeCvr);

        // With threshold 5000 in main, the first click count reaching it is 6000 for the day app
        // second-tag dimension. The index is therefore 1, and the five dimensions from there on
        // are weighted.
        int index = getMinDim(clickList, threshold);
        //如果最小维度都不满足点击阈值，直接返回default=0.025
        if (index == 6) {
            return 0.025;
        }
        //每个选用统计维度的权重
        List<Double> dimsWeights = getEachDimWeight(clickList.size() - index, hyperParam);

        //加权每个选用维度的cvr
        for (int i = 0; i < dimsWeights.size(); i++) {
            // Weight i goes to dimension index + i, so the first qualifying dimension gets the
            // largest weight.
            res += dimsWeights.get(i) * cvrList.get(i + index);
        }

        return res;
    }

    //统计点击量大于阈值的最小维度
    public static Integer getMinDim(List<Long> diffDimsClickList, Long threshold) {
        Integer res = 6;
        if (AssertUtil.isAnyEmpty(diffDimsClickList, threshold)) {
            return res;
        }

        // Scans in list order and stops at the first count at or above the threshold, treating
        // null counts as 0. The position is recovered with indexOf on the matched value.
        for (Long diffDimsClick : diffDimsClickList) {
            diffDimsClick = diffDimsClick == null ? 0L : diffDimsClick;
            if (diffDimsClick >= threshold) {
                return diffDimsClickList.indexOf(diffDimsClick);
            }
        }
        return res;
    }

    //计算每个维度的权重
    public static List<Double> getEachDimWeight(Integer size, double hyperParam) {
        List<Double> res = new ArrayList<>();
        List<Double> tmp_y = new ArrayList<>();

        double totValue = 0.0;
        // getCurStatCvr never asks for size 0, because it returns early when no dimension
        // qualifies.
        if (size.equals(0)) {
            return res;
        }

        // The raw weight for position i is e^(-i * hyperParam), and each is then divided by their
        // sum. For size 3 and hyperParam 1.0, the terms 1, 0.368 and 0.135 sum to 1.503, giving
        // about 0.665, 0.245 and 0.090. A hyperParam of 0 gives equal weights.
        for (int i = 0; i < size; i++) {
            double curValue = Math.exp(-1 * i * hyperParam);
            tmp_y.add(curValue);
            totValue += curValue;
        }

        for (double item : tmp_y) {
            res.add(MathUtil.division(item, totValue, 6));
        }

        return res;
    }

    /**
     * Runs getCvrMonitorRes on sample data and prints the result as JSON. Only the one-day data
     * and the advert id are set, the only parts of AdvertSupportInfoV1 this class reads.
     */
    public static void main(String[] args) {
        AdvertSupportInfoV1 info = new AdvertSupportInfoV1();
        CvrMonitorInfoV1 cvrInfo = new CvrMonitorInfoV1();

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
        info.setAdvert1Day(advert3Day);
        info.setAdvertId(12346L);

        // 设置实时数据
        double curTenMinStaCvr = 0.00025;
        cvrInfo.setCurTenMinStaCvr(curTenMinStaCvr);

        // 设置trade,advert实时数据
        SupportDataAdd dayTradeAppData = new SupportDataAdd();
        SupportDataAdd dayTradeData = new SupportDataAdd();
        SupportDataAdd dayTradeAppSecTagData = new SupportDataAdd();

        SupportDataAdd triDayTradeAppData = new SupportDataAdd();
        SupportDataAdd triDayTradeData = new SupportDataAdd();
        SupportDataAdd triDayTradeAppSecTagData = new SupportDataAdd();

        dayTradeAppData.setClick(10L);
        dayTradeAppData.setConvert(0L);

        dayTradeData.setClick(3000L);
        dayTradeData.setConvert(200L);

        dayTradeAppSecTagData.setClick(6000L);
        dayTradeAppSecTagData.setConvert(300L);

        triDayTradeAppData.setClick(100000L);
        triDayTradeAppData.setConvert(2500L);

        triDayTradeData.setClick(500000L);
        triDayTradeData.setConvert(10000L);

        triDayTradeAppSecTagData.setClick(1000000L);
        triDayTradeAppSecTagData.setConvert(15000L);

        cvrInfo.setDayTradeAppData(dayTradeAppData);
        cvrInfo.setDayTradeData(dayTradeData);
        cvrInfo.setDayTradeAppSecTagData(dayTradeAppSecTagData);

        cvrInfo.setTriDayTradeAppData(triDayTradeAppData);
        cvrInfo.setTriDayTradeData(triDayTradeData);
        cvrInfo.setTriDayTradeAppSecTagData(triDayTradeAppSecTagData);


        SupportParams params = new SupportParams();
        params.setMinDimClickThresh(5000l);
        params.setExposeThresh(2000l);
        params.setCvrDisRatio(0.1);
        params.setHyperParam(1.0);

        CvrMonitorRes f = getCvrMonitorRes(info, cvrInfo, params, null);
        System.out.println(JSON.toJSONString(f));
    }

}
