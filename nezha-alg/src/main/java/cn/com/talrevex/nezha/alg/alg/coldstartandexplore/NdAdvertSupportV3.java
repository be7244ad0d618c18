/*
 * Scores a batch of candidate adverts for one app and assigns each a bid adjustment.
 * NDAdvertColdStartAndExpose first checks the app's convert, CVR and consume against thresholds.
 * It then calls getAdjustCVR for each advert, which uses getMinDimsStatCvr and getAdjustWeight to
 * pick a parameter set and a click-based level and to shrink the predicted cvr. Blacklisted or
 * over-exposed adverts are emitted at once with rank -1; the rest get a score of preCtr ×
 * adjustCvr × bid, optionally scaled by functionOfExpose, and go into a priority queue ordered by
 * iComparator. The queue is drained highest score first, and each candidate takes its rank-based
 * factor from functionOfRectifyFac (built from line segments by calculateKAndB); fillData builds
 * every result, and excluded adverts come before ranked ones in the output.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultV3Do;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertV3Info;
import cn.com.talrevex.nezha.alg.alg.vo.NdFilterAppInfo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NdAdvertSupportV3 {



    private static final Logger logger = LoggerFactory.getLogger(NdAdvertSupportV3.class);


    /**
     * NDAdvertColdStartAndExpose 广告冷启动打压
     *
     * @param ndFilterAppInfo
     * @param ndAdvertParams
     * @param ndAdvertInfoList
     * @param ndAdvertBlackList
     * @return res
     */
    public static List<NdAdvertResultV3Do> NDAdvertColdStartAndExpose(NdFilterAppInfo ndFilterAppInfo, NdAdvertParams ndAdvertParams, List<NdAdvertV3Info> ndAdvertInfoList, List<Long> ndAdvertBlackList) {
        List<NdAdvertResultV3Do> res = new ArrayList<>();

        // Ordered by iComparator, so poll always yields the remaining candidate with the highest
        // rectifyBid.
        Queue<RectifyNdAdvertResInfo> candis = new PriorityQueue<RectifyNdAdvertResInfo>(iComparator);
        Set<Long> tmpSet = new HashSet<>();//存储曝光超过阈值、不参与排序调权的advertId

        if (AssertUtil.isAnyEmpty(ndAdvertInfoList, ndFilterAppInfo, ndAdvertParams))
            return res;

        // Counts every advert in the list, including ones later excluded, and is stored on every
        // result.
        int numOfBidNd = ndAdvertInfoList.size();//参与竞价的流量包总数

        Long hisAppConvert = ndFilterAppInfo.getHisAppConvert();
        Double hisAppCVR = ndFilterAppInfo.getHisAppCVR();
        Long hisAppConsume = ndFilterAppInfo.getHisAppConsume();
        // Proceeds only when convert is above AppConvertThreshold, CVR above AppCVRThreshold and
        // consume above AppConsumeThreshold; the negated <= tests amount to strict greater-than,
        // and failing any of them returns an empty list, so no advert gets a result.
        if (!(hisAppConvert > ndAdvertParams.getAppConvertThreshold() && !(hisAppCVR <= ndAdvertParams.getAppCVRThreshold()) && !(hisAppConsume <= ndAdvertParams.getAppConsumeThreshold())))
            return res;

        // 遍历待出价的流量包列表
        for (int i = 0; i < ndAdvertInfoList.size(); i++) {
            double curRectifyBid = 0.0;
            // Default factor 1.0 is kept for adverts that skip the exposure scaling below.
            double exposureFactor = 1.0;
            NdAdvertV3Info  curNdAdvertInfo = ndAdvertInfoList.get(i);
            Long curAdvert = curNdAdvertInfo.getAdvertId();
            NdAdvertSupportV3.RectifyNdAdvertResInfo rectifyNdAdvertResInfo = new NdAdvertSupportV3.RectifyNdAdvertResInfo();

            // 流量包曝光及消耗信息
            Long hisSlotAdvExpose = curNdAdvertInfo.getHisExpose();
            Long hisAdvertExploreConsume = curNdAdvertInfo.getHisAdvertExploreConsume();
            Long hisAdvertConsume = curNdAdvertInfo.getHisAdvertConsume();

            // 流量包离线cvr的调整量获取adjustCvr + 计算出的预估ctr
            Map<String, Object> AdjustCVRRes = getAdjustCVR(ndAdvertParams, curNdAdvertInfo);
            double adjustWeight = (double) AdjustCVRRes.get("adjustWeight");
            double adjustCvr = (double) AdjustCVRRes.get("adjustCvr");
            // getAdjustCVR encodes the set as 1.0 for firstSet and 2.0 for secondSet; any other
            // value maps to secondSet.
            String paramType  = ((double) AdjustCVRRes.get("paramType") == 1.0) ? "firstSet" : "secondSet";
            String curNdAdvertLevel = (String) AdjustCVRRes.get("curNdAdvertLevel");
            double preCtr = curNdAdvertInfo.getPreCtr();
            Long bid = curNdAdvertInfo.getBid();

            // Thresholds come from the set chosen per advert, so adverts in one batch can be
            // judged against different limits.
            Integer exposeConfidenceThreshold;
            Double exposeConsumePercentThreshold;
            Integer exposeConfidenceThreshold2;

            if (paramType.equals("firstSet")) {
                exposeConfidenceThreshold = ndAdvertParams.getExposeConfidenceThreshold();
                exposeConsumePercentThreshold = ndAdvertParams.getExposeConsumePercentThreshold();
                exposeConfidenceThreshold2 = ndAdvertParams.getExposeConfidenceThreshold2();
            } else {
                exposeConfidenceThreshold = ndAdvertParams.getExposeConfidenceThresholdSet3();
                exposeConsumePercentThreshold = ndAdvertParams.getExposeConsumePercentThresholdSet2();
                exposeConfidenceThreshold2 = ndAdvertParams.getExposeConfidenceThresholdSet5();
            }

            // 当前advert在黑名单中 或 当前advert超过最大曝光量且消耗超过一定百分比则不进入候选队列
            if (!CollectionUtils.isEmpty(ndAdvertBlackList) && ndAdvertBlackList.contains(curAdvert) || (hisSlotAdvExpose > exposeConfidenceThreshold && !(hisAdvertExploreConsume <= exposeConsumePercentThreshold * hisAdvertConsume))) {
                // Fires when the advert is blacklisted, or when exposure is above the first
                // threshold and explore consume exceeds the percent threshold times total consume
                // (percent 0.5, consume 1000, explore consume 600 excludes it). Such adverts go
                // straight to the output with rank -1, no level and factors 1.0, never enter the
                // queue, and precede all ranked candidates.
                res.add(fillData(curNdAdvertInfo, 1.0, 1.0, adjustWeight, preCtr, adjustCvr, 1.0, numOfBidNd, -1, null));
                continue;
            }

            // 选择打压项，小于指定阈值则进行曝光过度打压
            if (hisSlotAdvExpose <= exposeConfidenceThreshold2) {
                // At or below the second threshold the score is scaled by functionOfExpose, which
                // checks the same set's threshold, so its linear branch always applies here.
                exposureFactor = functionOfExpose(hisSlotAdvExpose, ndAdvertParams, paramType);
                curRectifyBid = preCtr * adjustCvr * bid * exposureFactor;
            } else {
                // Above it the score stays unscaled and the advert is recorded in tmpSet, which
                // later pins its adjust factor to 1.0 while it still takes a rank.
                curRectifyBid = preCtr * adjustCvr * bid;
                tmpSet.add(curNdAdvertInfo.getAdvertId());
            }

            // Built now with adjust factor 1.0 and placeholder rank 1, both overwritten when the
            // queue is drained; adjustWeight fills the cvr rectify factor slot and preCtr the
            // rectified ctr slot.
            rectifyNdAdvertResInfo.ndAdvertResult = fillData(curNdAdvertInfo, 1.0, 1.0, adjustWeight, preCtr, adjustCvr, exposureFactor, numOfBidNd, 1, curNdAdvertLevel);
            rectifyNdAdvertResInfo.rectifyBid = curRectifyBid;

            candis.add(rectifyNdAdvertResInfo);
        }

        // 对进入候选队列的流量包按排序设置调整因子，然后输出所有竞价后的流量包
        int lengthOfCandis = candis.size();
        // The factor list has exactly one entry per candidate, so idx indexes it directly; an
        // empty queue yields an empty list and skips the loop.
        List<Double> functionOfRectifyFacList = functionOfRectifyFac(lengthOfCandis, ndAdvertParams);
        for (int idx=0; idx<lengthOfCandis; idx++) {
            double curFactor = functionOfRectifyFacList.get(idx);
            // Each poll removes the highest remaining score, so idx 0 is the best-scored advert
            // and is paired with the largest factor.
            RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candis.poll();

            // An advert in tmpSet keeps factor 1.0 but still uses up its rank and factor slot, so
            // the next advert does not inherit the higher factor.
            if(tmpSet.contains(curRectifyNdAdvertResInfo.ndAdvertResult.getAdvertId())){
                curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(1.0);
            }  else {
                curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(curFactor);
            }

            // Ranks are 1-based in poll order.
            curRectifyNdAdvertResInfo.ndAdvertResult.setRankOfCurNdInCandis(idx+1);

            res.add(curRectifyNdAdvertResInfo.ndAdvertResult);
        }

        return res;
    }

    /**
     * getAdjustCVR 获取离线cvr的调整量
     *
     * @param ndAdvertParams
     * @param ndAdvertInfo
     * @return res
     */
    public static Map<String, Object> getAdjustCVR(NdAdvertParams ndAdvertParams, NdAdvertV3Info ndAdvertInfo) {
        Map<String, Object> res = new HashMap<>();
        // Returns null, not an empty map, when either argument is empty.
        if (AssertUtil.isAnyEmpty(ndAdvertParams, ndAdvertInfo)) return null;

        //获取预估cvr和当前流量包历史的点击和转化量
        Double preCvr = ndAdvertInfo.getPreCvr();
        Long hisClick = ndAdvertInfo.getHisClick();
        Long hisConvert = ndAdvertInfo.getHisConvert();
        // A zero click count makes division yield 0 and a missing one null, which Optional
        // then maps to 0.0 cvr.
        Double staCvr = Optional.ofNullable(MathUtil.division(hisConvert, hisClick, 6)).orElse(0.0);

        //获取广告流量包&广告标签&广告应用&广告应用标签的最近1，3天点击和转化数据
        Long advTradeSlotDayClick = ndAdvertInfo.getAdvTradeSlotDayStats().getClick();
        // Six stats are read: three combined dimensions, each over one day and over three days.
        Long advTradeAppDayClick = ndAdvertInfo.getAdvTradeAppDayStats().getClick();
        Long advTradeAppTradeDayClick = ndAdvertInfo.getAdvTradeAppTradeDayStats().getClick();
        Long advTradeSlotTriDayClick = ndAdvertInfo.getAdvTradeSlotTriDayStats().getClick();
        Long advTradeAppTriDayClick = ndAdvertInfo.getAdvTradeAppTriDayStats().getClick();
        Long advTradeAppTradeTriDayClick = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getClick();

        Long advTradeSlotDayConvert = ndAdvertInfo.getAdvTradeSlotDayStats().getConvert();
        Long advTradeAppDayConvert = ndAdvertInfo.getAdvTradeAppDayStats().getConvert();
        Long advTradeAppTradeDayConvert = ndAdvertInfo.getAdvTradeAppTradeDayStats().getConvert();
        Long advTradeSlotTriDayConvert = ndAdvertInfo.getAdvTradeSlotTriDayStats().getConvert();
        Long advTradeAppTriDayConvert = ndAdvertInfo.getAdvTradeAppTriDayStats().getConvert();
        Long advTradeAppTradeTriDayConvert = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getConvert();

        //获取各组合维度最近1，3天的cvr
        Double advTradeSlotDayCvr = Optional.ofNullable(MathUtil.division(advTradeSlotDayConvert, advTradeSlotDayClick, 6)).orElse(0.0);
        // Each dimension cvr is convert / click at scale 6, with a null result replaced by 0.0 as
        // for staCvr.
        Double advTradeAppDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppDayConvert, advTradeAppDayClick, 6)).orElse(0.0);
        Double advTradeAppTradeDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTradeDayConvert, advTradeAppTradeDayClick, 6)).orElse(0.0);

        Double advTradeSlotTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeSlotTriDayConvert, advTradeSlotTriDayClick, 6)).orElse(0.0);
        Double advTradeAppTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTriDayConvert, advTradeAppTriDayClick, 6)).orElse(0.0);
        Double advTradeAppTradeTriDayCvr = Optional.ofNullable(MathUtil.division(advTradeAppTradeTriDayConvert, advTradeAppTradeTriDayClick, 6)).orElse(0.0);

        //将各组合维度最近1，3天cvr统一存放
        List<Long> clickList = Arrays.asList(advTradeSlotDayClick, advTradeAppDayClick, advTradeAppTradeDayClick, advTradeSlotTriDayClick, advTradeAppTriDayClick, advTradeAppTradeTriDayClick);
        // Both lists share index order: one-day slot, app and app-trade, then the three-day ones
        // in the same order; getMinDimsStatCvr treats the last entry, three-day app-trade, as its
        // fallback.
        List<Double> cvrList = Arrays.asList(advTradeSlotDayCvr, advTradeAppDayCvr, advTradeAppTradeDayCvr, advTradeSlotTriDayCvr, advTradeAppTriDayCvr, advTradeAppTradeTriDayCvr);

        double adjustWeight = 1.0;
        String paramType = "firstSet";// 参数集，考虑参数分组
        // If even the highest of the six cvrs is below MinDimStatsCvrThreshold, the second
        // parameter set is used; this choice drives every threshold lookup downstream, including
        // the caller's exposure thresholds.
        if (Collections.max(cvrList) < ndAdvertParams.getMinDimStatsCvrThreshold())
            paramType = "secondSet";
        else
            paramType = "firstSet";

        //获取调整量，判断分桶，其中 level1：点击量低于冷启第一层;level2:点击量处于冷启第一层-冷启第二层;
        //level3:点击量处于冷启第二层-冷启第三层;level4:点击量超过冷启第三层;level5:点击量超过分界阈值
        HashMap<String, Object> AdjustWeightRes = getAdjustWeight(ndAdvertParams, clickList, cvrList, paramType, hisClick, staCvr);

        // The level label is passed on unchanged; only the weight can still be reset below.
        adjustWeight = (double)AdjustWeightRes.get("adjustWeight");
        String curNdAdvertLevel = (String)AdjustWeightRes.get("curNdAdvertLevel");
        // 离线预估cvr调整
        double adjustCvr = preCvr;

        // The weight is applied unless hisClick has reached the set's sep threshold and staCvr is
        // at least 1e-8. In that case the weight returns to 1.0, discarding the level5 value 0.3 +
        // 0.4 × min(1, hisClick / 2000); level5 changes the cvr only when staCvr is below 1e-8,
        // giving 0.1 × preCvr.
        if (!(hisClick >= ((paramType.equals("firstSet")) ? ndAdvertParams.getSepStageThreshold() : ndAdvertParams.getSepStageThresholdSet2()) && staCvr >= Math.pow(10, -8))) {
            adjustCvr *= adjustWeight;
        } else {
            adjustWeight = 1.0;
        }

        res.put("adjustWeight", adjustWeight);
        res.put("adjustCvr", adjustCvr);
        // Returned as a double code, 1.0 or 2.0, which the caller maps back to the set name.
        res.put("paramType", paramType.equals("firstSet") ? 1.0 : 2.0);
        res.put("curNdAdvertLevel", curNdAdvertLevel);

        return res;
    }

    /**
     * getMinDimStat 获取点击量达到置信阈值的首个组合维度cvr
     *
     * @param ndAdvertParams        ndAdvertParams
     * @param clickList             clickList
     * @param cvrList               cvrList
     * @param paramType             paramType
     * @return minDimsStatCvr
     */
    public static Double getMinDimsStatCvr(NdAdvertParams ndAdvertParams, List<Long> clickList, List<Double> cvrList, String paramType) {
        Double minDimsStatCvr = 0.0;
        // 若最后一个维度的点击超过阈值则取首个点击达到阈值的维度cvr，否则取最后一个维度的cvr
        if (clickList.get(clickList.size() - 1) > ((paramType.equals("secondSet")) ? ndAdvertParams.getClickConfidenceThresholdSet2() : ndAdvertParams.getClickConfidenceThreshold())) {
            // The last dimension must exceed the click threshold strictly, while the scan uses >=,
            // so the scan stops at the latest on that last entry. Example: threshold 100 and
            // clicks [10, 50, 200, 30, 120, 400] pick the cvr at index 2.
            for (int index = 0; index < clickList.size(); index++) {
                if (clickList.get(index) >= ((paramType.equals("secondSet")) ? ndAdvertParams.getClickConfidenceThresholdSet2() : ndAdvertParams.getClickConfidenceThreshold())) {
                    minDimsStatCvr = cvrList.get(index);
                    break;
                }
            }
        } else {
            // When the last dimension does not exceed the threshold, its cvr is used whatever the
            // clicks of the earlier dimensions.
            minDimsStatCvr = cvrList.get(clickList.size() - 1);// 取最后一个
        }

        return minDimsStatCvr;
    }

    /**
     * getAdjustWeight 获取权重调整量，其中 level1：点击量低于冷启第一层;
     * level2:点击量处于冷启第一层-冷启第二层;level3:点击量处于冷启第二层-冷启第三层;level4:点击量超过冷启第三层;
     * level5:点击量超过分界阈值
     *
     * @param ndAdvertParams        ndAdvertParams
     * @param clickList             clickList
     * @param cvrList               cvrList
     * @param paramType             paramType
     * @param hisClick              hisClick
     * @param staCvr                staCvr
     * @return res
     */
    public static HashMap<String, Object> getAdjustWeight(NdAdvertParams ndAdvertParams, List<Long> clickList, List<Double> cvrList, String paramType, Long hisClick, Double staCvr) {
        HashMap<String, Object> res = new HashMap<>();
        double adjustWeight = 1.0;

        String curNdAdvertLevel = "level1";
        double minDimsStatCvr = getMinDimsStatCvr(ndAdvertParams, clickList, cvrList, paramType);

        // 根据参数类型确定分桶阈值
        Integer sepStageThreshold;
        Integer coldStartThreshold1;
        Integer coldStartThreshold2;
        Integer coldStartThreshold3;
        if (paramType.equals("firstSet")) {
            sepStageThreshold = ndAdvertParams.getSepStageThreshold();
            coldStartThreshold1 = ndAdvertParams.getColdStartThreshold1();
            coldStartThreshold2 = ndAdvertParams.getColdStartThreshold2();
            coldStartThreshold3 = ndAdvertParams.getColdStartThreshold3();
        } else {
            sepStageThreshold = ndAdvertParams.getSepStageThresholdSet2();
            coldStartThreshold1 = ndAdvertParams.getColdStartThresholdSet4();
            coldStartThreshold2 = ndAdvertParams.getColdStartThresholdSet5();
            coldStartThreshold3 = ndAdvertParams.getColdStartThresholdSet6();
        }

        // Below the sep threshold the weight depends on which cold-start band hisClick falls in
        // and how staCvr compares with the dimension cvr; clicks under coldStartThreshold1 fall to
        // the final else and keep level1 with weight 1.0.
        if (hisClick < sepStageThreshold) {
            // b marks a clearly underperforming advert: staCvr at or below 1e-8, or under 40% of
            // the dimension cvr.
            boolean b = ((staCvr <= Math.pow(10, -8)) || (staCvr < 0.4 * minDimsStatCvr));
            if (coldStartThreshold1 <= hisClick && hisClick < coldStartThreshold2) {
                adjustWeight = (b) ? 0.9 : 1.0;
                curNdAdvertLevel = "level2";
            } else if (coldStartThreshold2 <= hisClick && hisClick < coldStartThreshold3) {
                // Example: minDimsStatCvr 0.02 and staCvr 0.01 give b false, since 0.01 is not
                // under 0.008, but 0.01 is under 0.014, so the weight is 0.9.
                adjustWeight = (b) ? 0.8 : (staCvr < 0.7 * minDimsStatCvr) ? 0.9 : 1.0;
                curNdAdvertLevel = "level3";
            } else if (hisClick >= coldStartThreshold3) {
                // At or above threshold3 but under the sep threshold the penalties are deepest:
                // 0.7, 0.8 or 1.0.
                adjustWeight = (b) ? 0.7 : (staCvr < 0.7 * minDimsStatCvr) ? 0.8 : 1.0;
                curNdAdvertLevel = "level4";
            } else {
                adjustWeight = 1.0;
            }
        } else {
            // At or above the sep threshold: 0.1 for staCvr at or below 1e-8, otherwise 0.3 plus
            // 0.4 scaled by hisClick over 2000 and capped at 0.7, so 1000 clicks give 0.5;
            // getAdjustCVR resets the non-zero case to 1.0.
            adjustWeight = (staCvr <= Math.pow(10, -8)) ? 0.1 : 0.3 + 0.4 * Math.min(1.0, MathUtil.division(hisClick.longValue(), 2000, 6));
            curNdAdvertLevel = "level5";
        }

        res.put("adjustWeight", adjustWeight);
        res.put("curNdAdvertLevel", curNdAdvertLevel);

        return res;
    }

    /**
     * functionOfExpose 根据历史曝光量计算曝光因子
     *
     * @param exposeCnt             exposeCnt
     * @param ndAdvertParams        ndAdvertParams
     * @param paramType
     * @return res
     */
    public static double functionOfExpose(Long exposeCnt, NdAdvertParams ndAdvertParams, String paramType) {
        double res = 1.0;

        double k = 1.0;
        double b = 1.0;
        Integer exposeConfidenceThreshold = 600;
        // The defaults 600, k 1 and b 1 are always replaced, since both branches assign all three
        // from the chosen set.
        if (paramType.equals("firstSet")) {
            k = ndAdvertParams.getExposureK1();
            b = ndAdvertParams.getExposureUpperBound1();
            exposeConfidenceThreshold = ndAdvertParams.getExposeConfidenceThreshold2();
        } else {
            k = ndAdvertParams.getExposureK2();
            b = ndAdvertParams.getExposureUpperBound2();
            exposeConfidenceThreshold = ndAdvertParams.getExposeConfidenceThresholdSet5();
        }

        // Within the threshold the factor is linear in exposure, e.g. k -0.001, b 1.5 and 200
        // exposures give 1.3; above it the factor stays 1.0.
        if (exposeCnt <= exposeConfidenceThreshold) {
            res = k * exposeCnt + b;
        }

        return res;
    }

    /**
     * 对排序过后的候选集进行AdvertRectify Factor的设置
     *
     * @param size           候选集大小
     * @param ndAdvertParams ndAdvertParams
     * @return rectifyFacList
     */
    public static List<Double> functionOfRectifyFac(int size, NdAdvertParams ndAdvertParams) {
        List<Double> res = new ArrayList<>();
        double weight = 1.0;
        double rankUpperBound = ndAdvertParams.getRankUpperBound();

        // A rankUpperBound of 1 or less disables the boost, and every candidate gets 1.0.
        if (rankUpperBound <= 1) {
            for (int i = 0; i < size; i++)
                res.add(1.0);
        } else {
            double inflectionPoint1 = rankUpperBound;
            // The curve starts at rankUpperBound for index 0, reaches the second knot 0.4 × bound
            // + 0.6 at index (int)(0.1 × size) and reaches 1 at index (int)(0.2 × size).
            double inflectionPoint2 = rankUpperBound * 0.4 + 0.6;//设置拐点
            // Example: size 20 and bound 2 give knot 1.4, segment one k -0.3 and b 2, segment two
            // k -0.2 and b 1.8, so factors run 2.0, 1.7, 1.4, 1.2, 1.0 and then 1.0. With fewer
            // than 10 candidates both segments collapse to x 0, so only index 0 gets the bound and
            // the rest get 1.0.
            Map<String, Double> KBMap1 = calculateKAndB(0, (int) (0.1 * size), inflectionPoint1, inflectionPoint2);
            Map<String, Double> KBMap2 = calculateKAndB((int) (0.1 * size), (int) (0.2 * size), inflectionPoint2, 1);

            double k1 = KBMap1.get("K");
            double k2 = KBMap2.get("K");
            double b1 = KBMap1.get("B");
            double b2 = KBMap2.get("B");
            for (int i = 0; i < size; i++) {
                // The boundary index (int)(0.1 × size) belongs to the first segment; the two
                // segments meet at the second knot there.
                if (i <= (int) (0.1 * size)) {
                    weight = k1 * i + b1;//前10%从rankUpperBound线性下降到第二拐点
                } else if ((int) (0.1 * size) < i && i <= (int) (0.2 * size)) {
                    weight = k2 * i + b2;//10%-20%之间从第二拐点线性下降到1
                } else {
                    weight = 1.0;
                }

                // Rounded to 6 decimals, then floored at 1.0 so no factor falls below 1.0.
                weight = Math.round(weight * 1000000) / 1000000.0;
                res.add(Math.max(weight, 1.0));
            }
        }

        return res;
    }

    /**
     * calculateKAndB y = kx+b计算k和b，
     *
     * @param x0 x0
     * @param x1 x1
     * @param y0 y0
     * @param y1 y1
     * @return res
     */
    private static Map<String, Double> calculateKAndB(int x0, int x1, double y0, double y1) {
        Map<String, Double> res = new HashMap<>();
        // Slope rounded to 6 decimals. If x1 equals x0, MathUtil.division gives a slope of
        // 0.
        double k = MathUtil.division(y1 - y0, (x1 - x0), 6);
        // The intercept is taken from the first point, so the line passes exactly through (x0,
        // y0); e.g. (2, 1.4) to (4, 1.0) gives k -0.2 and b 1.8.
        double b = y0 - k * x0;

        res.put("K", k);
        res.put("B", b);

        return res;
    }

    /**
     * Copies the advert's identifying fields and stores the given factors as passed; the caller
     * decides what goes into each slot, such as rank -1 and a null level for excluded adverts.
     */
    private static NdAdvertResultV3Do fillData(NdAdvertV3Info ndAdvertInfo, double adjustFactor, double ctrRectifyFactor, double cvrRectifyFactor, double rectifyCtr, double rectifyCvr, double exposureFactor, int numOfBidNd, int rankOfCurNdInCandis, String curNdAdvertLevel) {
        NdAdvertResultV3Do ndAdvertRes = new NdAdvertResultV3Do();
        ndAdvertRes.setAdvertId(ndAdvertInfo.getAdvertId());
        ndAdvertRes.setPlanId(ndAdvertInfo.getPlanId());
        ndAdvertRes.setSlotId(ndAdvertInfo.getSlotId());
        ndAdvertRes.setAppId(ndAdvertInfo.getAppId());
        ndAdvertRes.setAdvertType(ndAdvertInfo.getAdvertType());
        ndAdvertRes.setAdjustFactor(adjustFactor);
        ndAdvertRes.setCtrRectifyFactor(ctrRectifyFactor);
        ndAdvertRes.setCvrRectifyFactor(cvrRectifyFactor);
        ndAdvertRes.setRectifyCtr(rectifyCtr);
        ndAdvertRes.setRectifyCvr(rectifyCvr);
        ndAdvertRes.setExposureFactor(exposureFactor);
        ndAdvertRes.setNumOfBidNd(numOfBidNd);
        ndAdvertRes.setRankOfCurNdInCandis(rankOfCurNdInCandis);
        ndAdvertRes.setLevel(curNdAdvertLevel);
        return ndAdvertRes;
    }


    /**
     * Pairs a candidate's score with its prebuilt result, so the queue orders results by score
     * while each result stays mutable for its final factor and rank.
     */
    static class RectifyNdAdvertResInfo{
        double rectifyBid = 0.0;
        NdAdvertResultV3Do ndAdvertResult;
    }

    // 队列比较器，按rectifyBid降序
    public static Comparator<RectifyNdAdvertResInfo> iComparator = new Comparator<RectifyNdAdvertResInfo>() {
        @Override
        public int compare(RectifyNdAdvertResInfo r1, RectifyNdAdvertResInfo r2) {
            // Returns 1 whenever r2's bid is at least r1's, so higher bids poll first; it never
            // returns 0, so equal bids are never reported as equal.
            return (r2.rectifyBid - r1.rectifyBid >= 0) ? 1 : -1;
        }
    };
}
