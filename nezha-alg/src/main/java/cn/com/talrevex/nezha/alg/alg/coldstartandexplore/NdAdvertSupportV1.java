/*
 * Adjusts ad results for cold start and exploration. After an app clears history gates on
 * conversions, conversion rate and spend, each ad gets a weighted conversion rate from
 * getAdjustCVR. Ads with low slot exposure and a small explore-spend share become candidates,
 * ranked by a rectified bid: predicted CTR times adjusted CVR times bid, raised by
 * functionOfExpose at very low exposure. A priority queue ordered by iComparator releases
 * candidates highest bid first, and functionOfRectifyFac supplies a per-rank factor that is stored
 * as each result's adjust factor. Nothing is kept between calls; thresholds live in Constance.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertFilterInfo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertInfo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertStatusDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdFilterAppInfo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Describe: 冷启动、探索、干预
 **/
public class NdAdvertSupportV1 {



    private static final Logger logger = LoggerFactory.getLogger(NdAdvertSupportV1.class);

    /** 常量*/
    static class Constance{
        /**
         * Minimum clicks for a statistics dimension's conversion ratio to be preferred in
         * getAdjustCVR.
         */
        static int CLICK_CONFIDENCE_THRESHOLD = 5000;
        /**
         * Click count separating the cold-start bands from the blended stage in getAdjustCVR.
         */
        static int SEP_STAGE_THRESHOLD = 300;
        /**
         * Bounds of the cold-start click bands: 50–99, 100–149 and 150–299 clicks.
         */
        static int COLD_START_THRESHOLD1 = 50;
        static int COLD_START_THRESHOLD2 = 100;
        static int COLD_START_THRESHOLD3 = 150;
        /**
         * App-level gates; each history value must be strictly above its threshold for any ad to
         * be processed.
         */
        static int APP_CONVERT_THRESHOLD = 50;
        static double APP_CVR_THRESHOLD = 0.03;
        static double APP_CONSUME_THRESHOLD = 500.0;

        /**
         * Slot exposure ceiling for an ad to count as an explore candidate.
         */
        static int EXPOSE_CONFIDENCE_THRESHOLD = 20000;

        /**
         * Largest share of total advert spend that explore spend may reach for candidacy.
         */
        static double EXPLORE_CONSUME_PERCENT_THRESHOLD = 0.10;

        /**
         * Exposure at or below which the functionOfExpose boost is applied.
         */
        static int EXPOSE_CONFIDENCE_THRESHOLD2 = 500;
    }

    /**
     * 矫正后的广告结果信息 &bid
     */
    static class RectifyNdAdvertResInfo {
        /**
         * Pairs a candidate's result with the bid used only for ranking it.
         */
        double rectifyBid = 0;
        NdAdvertResultDo ndAdvertResult;
    }

    /**
     * Orders by rectifyBid descending so the queue head is the largest bid; it never returns 0, so
     * equal bids compare as r1 after r2.
     */
    public static Comparator<RectifyNdAdvertResInfo> iComparator = new Comparator<RectifyNdAdvertResInfo>() {
        @Override
        public int compare(RectifyNdAdvertResInfo r1, RectifyNdAdvertResInfo r2) {
            return r2.rectifyBid - r1.rectifyBid >= 0 ? 1 : -1;
        }
    };

    /*
     * @Description: 冷启动与探索, 对探索候选按矫正出价排序并设置调权因子
     * @param ndFilterAppInfo:
     * @param ndAdvertFilterInfoList:
     * @param ndAdvertInfoList:
     * @return: List<NdAdvertResultDo>
     */
    public static List<NdAdvertResultDo> NDAdvertColdStartAndExpose(NdFilterAppInfo ndFilterAppInfo, List<NdAdvertFilterInfo> ndAdvertFilterInfoList, List<NdAdvertInfo> ndAdvertInfoList) {
        List<NdAdvertResultDo> res = new ArrayList<>();

        Queue<RectifyNdAdvertResInfo> candis = new PriorityQueue<>(iComparator);

        // The two lists are paired by index, so empty or mismatched lists yield an empty result.
        if (AssertUtil.isAnyEmpty(new Object[]{ndAdvertFilterInfoList, ndAdvertInfoList}) || ndAdvertFilterInfoList.size() != ndAdvertInfoList.size()) {
            return res;
        }

        Long hisAppConvert = ndFilterAppInfo.getHisAppConvert();
        Double hisAppCVR = ndFilterAppInfo.getHisAppCVR();
        Long hisAppConsume = ndFilterAppInfo.getHisAppConsume();

        // 应用历史转化、转化率或消耗不达标时不处理
        if (hisAppConvert <= Constance.APP_CONVERT_THRESHOLD || hisAppCVR <= Constance.APP_CVR_THRESHOLD || hisAppConsume <= Constance.APP_CONSUME_THRESHOLD) {
            return res;
        }

        for (int i=0; i < ndAdvertInfoList.size(); i++) {
            double curRectifyBid = 0;
            RectifyNdAdvertResInfo rectifyNdAdvertResInfo = new RectifyNdAdvertResInfo();
            // An index whose info or filter entry is empty is left out of the result entirely.
            if (AssertUtil.isAnyEmpty(new Object[]{ndAdvertInfoList.get(i), ndAdvertFilterInfoList.get(i)})) {
                continue;
            }

            Long hisSlotAdvExpose = ndAdvertFilterInfoList.get(i).getHisSlotAdvExpose();
            Long hisAdvertExploreConsume = ndAdvertFilterInfoList.get(i).getHisAdvertExploreConsume();
            Long hisAdvertConsume = ndAdvertFilterInfoList.get(i).getHisAdvertConsume();

            // getAdjustCVR returns null only for an empty info, which the check above has already
            // skipped.
            Map<String, Double> AdjustCVRRes = getAdjustCVR(ndAdvertInfoList.get(i));
            double adjustWeight = AdjustCVRRes.get("adjustWeight");
            double adjustCvr = AdjustCVRRes.get("adjustCvr");
            double preCtr = ndAdvertInfoList.get(i).getPreCtr();
            Long bid = ndAdvertInfoList.get(i).getBid();

            // Example: with advert spend 10000, explore spend may be at most 1000 and slot
            // exposure at most 20000.
            if (hisSlotAdvExpose <= Constance.EXPOSE_CONFIDENCE_THRESHOLD && hisAdvertExploreConsume <= Constance.EXPLORE_CONSUME_PERCENT_THRESHOLD * hisAdvertConsume) {
                if (hisSlotAdvExpose <= Constance.EXPOSE_CONFIDENCE_THRESHOLD2) {
                    // At or below 500 exposures the bid is boosted, e.g. 250 exposures gives 1.2 -
                    // 0.1 = 1.1.
                    curRectifyBid = preCtr * adjustCvr * bid * functionOfExpose(hisSlotAdvExpose);
                } else {
                    curRectifyBid = preCtr * adjustCvr * bid;
                }

                // The adjust factor 1.00 here is a placeholder that the ranking loop overwrites;
                // the CVR rectify factor records adjustWeight.
                rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertInfoList.get(i),1.00, 1.00, adjustWeight, preCtr, adjustCvr);
                rectifyNdAdvertResInfo.rectifyBid = curRectifyBid;
                candis.add(rectifyNdAdvertResInfo);
            } else {
                // Non-candidates keep adjust factor 1.00 and come before all candidates in the
                // result, in input order.
                res.add(fillData(ndAdvertInfoList.get(i),1.00, 1.00, adjustWeight, preCtr, adjustCvr));
            }
        }

        // 队列在 poll 时会缩小, 先记下候选数量
        int candiSize = candis.size();
        // Factors are indexed by rank; each poll returns the next highest bid, so rank 0 receives
        // the largest factor.
        List<Double> rectifyFactors = functionOfRectifyFac(candiSize);
        for (int idx=0; idx < candiSize; idx++) {
            double curFactor = rectifyFactors.get(idx);
            RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candis.poll();
            curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(curFactor);

            res.add(curRectifyNdAdvertResInfo.ndAdvertResult);
        }

        return res;
    }

    /*
     * @Description: 基于历史转化率与多维度统计转化率计算调权系数及调整后的转化率
     * @param ndAdvertInfo:
     * @return: Map, adjustWeight 与 adjustCvr
     */
    public static Map<String, Double> getAdjustCVR(NdAdvertInfo ndAdvertInfo) {
        // Returns a map with keys adjustWeight and adjustCvr; adjustCvr blends the model's preCvr
        // with the ad's own convert/click ratio once clicks are plentiful, and otherwise scales
        // preCvr by a weight chosen from the ad's click band and how its ratio compares with a
        // reference ratio from the statistics dimensions.
        Map<String, Double> res = new HashMap<>();

        if (AssertUtil.isEmpty(ndAdvertInfo)) {
            return null;
        }
        Double preCvr = ndAdvertInfo.getPreCvr();
        Long hisClick = ndAdvertInfo.getHisClick();
        Long hisConvert = ndAdvertInfo.getHisConvert();
        Double staCvr = MathUtil.division(hisConvert, hisClick, 6);

        Long advTradeSlotDayClick = ndAdvertInfo.getAdvTradeSlotDayStats().getClick();
        Long advTradeAppDayClick = ndAdvertInfo.getAdvTradeAppDayStats().getClick();
        Long advTradeAppTradeDayClick = ndAdvertInfo.getAdvTradeAppTradeDayStats().getClick();

        Long advTradeSlotTriDayClick = ndAdvertInfo.getAdvTradeSlotTriDayStats().getClick();
        Long advTradeAppTriDayClick = ndAdvertInfo.getAdvTradeAppTriDayStats().getClick();
        Long advTradeAppTradeTriDayClick = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getClick();

        double minDimsStatCvr = 0.00;

        // Both arrays list the same six dimensions in the same order, so an index picks a click
        // count and its matching convert count.
        Long[] clickList = new Long[]{advTradeSlotDayClick, advTradeAppDayClick, advTradeAppTradeDayClick, advTradeSlotTriDayClick, advTradeAppTriDayClick, advTradeAppTradeTriDayClick};
        NdAdvertStatusDo[] itemList = new NdAdvertStatusDo[]{ndAdvertInfo.getAdvTradeSlotDayStats(), ndAdvertInfo.getAdvTradeAppDayStats(), ndAdvertInfo.getAdvTradeAppTradeDayStats(), ndAdvertInfo.getAdvTradeSlotTriDayStats(), ndAdvertInfo.getAdvTradeAppTriDayStats(), ndAdvertInfo.getAdvTradeAppTradeTriDayStats()};

        // When the last dimension has over 5000 clicks it also meets the loop's test, so the scan
        // always finds the first dimension with at least 5000; otherwise the last dimension's
        // ratio is used regardless of volume.
        if (clickList[clickList.length - 1] > Constance.CLICK_CONFIDENCE_THRESHOLD) {
            for (int index = 0; index < clickList.length; index ++) {
                if (clickList[index] >= Constance.CLICK_CONFIDENCE_THRESHOLD) {
                    minDimsStatCvr = MathUtil.division(itemList[index].getConvert(), clickList[index], 6);
                    break;
                }
            }
        } else {
            minDimsStatCvr = MathUtil.division(itemList[clickList.length - 1].getConvert(), clickList[clickList.length - 1], 6);
        }

        double adjustWeight = 1.00;
        double adjustCvr = preCvr;
        // Example: 120 clicks, staCvr 0.01, reference 0.02 gives 0.01 not below 0.008 but below
        // 0.014, so the weight is 0.90; fewer than 50 clicks keeps 1.00.
        if (hisClick < Constance.SEP_STAGE_THRESHOLD) {
            if (Constance.COLD_START_THRESHOLD1 <= hisClick && hisClick < Constance.COLD_START_THRESHOLD2) {
                adjustWeight = (staCvr == 0 || staCvr < 0.4 * minDimsStatCvr ? 0.9 : 1.00);
            } else if (Constance.COLD_START_THRESHOLD2 <= hisClick && hisClick < Constance.COLD_START_THRESHOLD3) {
                if (staCvr == 0 || staCvr < 0.4 * minDimsStatCvr) {
                    adjustWeight = 0.8;
                } else {
                    if (staCvr < 0.7 * minDimsStatCvr) {
                        adjustWeight = 0.90;
                    } else {
                        adjustWeight = 1.00;
                    }
                }
            } else {
                if (hisClick >= Constance.COLD_START_THRESHOLD3) {
                    if (staCvr == 0 || staCvr < 0.4 * minDimsStatCvr) {
                        adjustWeight = 0.7;
                    } else {
                        if (staCvr < 0.7 * minDimsStatCvr) {
                            adjustWeight = 0.80;
                        } else {
                            adjustWeight = 1.00;
                        }
                    }
                } else {
                    adjustWeight = 1.00;
                }
            }
        } else { // 非冷启, 按点击数线性上调(2000 封顶)
            if (staCvr == 0) {
                adjustWeight = 0.10;
            } else {
                // Example: 1000 clicks gives 0.3 + 0.4 × 0.5 = 0.5; from 2000 clicks on the weight
                // stays 0.7.
                adjustWeight = 0.3 + 0.4 * Math.min(1.0, MathUtil.division(hisClick, 2000, 6));
            }
        }

        // Example: 1000 clicks, preCvr 0.05, staCvr 0.03, weight 0.5 gives 0.04; every other case
        // just scales preCvr by the weight.
        adjustCvr = (hisClick >= Constance.SEP_STAGE_THRESHOLD && staCvr != 0) ? (1 - adjustWeight) * preCvr + adjustWeight * staCvr : adjustCvr * adjustWeight;

        res.put("adjustWeight", adjustWeight);
        res.put("adjustCvr", adjustCvr);

        return res;
    }

    /**
     * Linear in exposures: b = 1.20 at zero exposures, with a slope of -4*10^-4.
     */
    public static double functionOfExpose(Long exposeCnt) {
        double res = 1.00;
        double k = - 4.00 * Math.pow(10, -4);
        double b = 1.20;
        // At 500 exposures this gives 1.0, so the boost spans 1.2 down to 1.0 over the range it is
        // used for.
        res = k * exposeCnt + b;

        return res;
    }

    // 排名调权因子函数
    public static List<Double> functionOfRectifyFac(int size) {
        List<Double> res = new ArrayList<>();
        double weight = 1.00;


        // Factors fall from 1.20 to 1.10 over the top tenth of ranks, then to 1.00 over the next
        // tenth, and stay 1.00 after that. Example for size 20: cut points 2 and 4, segment one
        // has slope -0.05 and intercept 1.2, segment two has slope -0.1 and intercept 1.4, giving
        // 1.2, 1.15, 1.1, 1.1, 1.0, then 1.0.
        Map<String, Double> KBMap1 = calculateKAndB(0, (int)(0.10*size), 1.20, 1.10);
        Map<String, Double> KBMap2 = calculateKAndB((int)(0.10*size)+1, (int)(0.20*size), 1.10,1.00);

        double k1 = KBMap1.get("K");
        double k2 = KBMap2.get("K");
        double b1 = KBMap1.get("B");
        double b2 = KBMap2.get("B");

        for (int i=0; i < size; i++) {
            // The second segment starts one rank after the first ends, both at 1.10, so those two
            // ranks share that value.
            if (i <= (int)(0.10*size )) {
                weight = k1 * i + b1;
                res.add(weight);
            } else if ( (int)(0.10*size ) < i && i <= (int)(0.20*size)) {
                weight = k2 * i + b2;
                res.add(weight);
            } else {
                weight = 1.00;
                res.add(weight);
            }
        }

        return res;
    }

    /**
     * Slope and intercept of the line through (x0, y0) and (x1, y1), returned under keys K and B.
     */
    private static Map<String, Double> calculateKAndB(int x0, int x1, double y0, double y1) {
        Map<String, Double> res = new HashMap<>();
        double k = MathUtil.division((y1 - y0), (x1 - x0), 6);
        double b = y0 - k * x0;

        res.put("K", k);
        res.put("B", b);

        return res;
    }



    /**
     * Copies the advert, plan, slot, app and type identifiers, then records the given factors and
     * rectified rates on a new result.
     */
    private static NdAdvertResultDo fillData(NdAdvertInfo ndAdvertInfo, double adjustFactor, double ctrRectifyFactor,
                                                double cvrRectifyFactor, double rectifyCtr, double rectifyCvr) {
        NdAdvertResultDo ndAdvertRes = new NdAdvertResultDo();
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

        return ndAdvertRes;
    }
}
