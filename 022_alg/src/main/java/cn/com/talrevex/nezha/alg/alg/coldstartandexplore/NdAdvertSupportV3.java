/*
 * Ranks new-media adverts for cold start and exploration, but only once the app passes its history
 * thresholds. NDAdvertColdStartAndExpose asks getAdjustCVR for a smoothed CVR for each advert.
 * getAdjustCVR picks a parameter set and calls getAdjustWeight, which in turn uses
 * getMinDimsStatCvr over six one-day and three-day statistics. Adverts with enough exposure and
 * exploration spend go straight to the result; the rest are scored, taken highest-first from a
 * priority queue and given a rank boost from functionOfRectifyFac, whose piecewise lines come from
 * calculateKAndB. fillData builds each result record.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertInfo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdFilterAppInfo;
import cn.com.talrevex.nezha.alg.common.util.AssertUtil;
import cn.com.talrevex.nezha.alg.common.util.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NdAdvertSupportV3 {
    private static final Logger logger = LoggerFactory.getLogger(NdAdvertSupport.class);
    // 定义一个存储每个广告RectifyBid实体
    static class RectifyNdAdvertResInfo {
        double rectifyBid = 0d;
        NdAdvertResultDo ndAdvertResult;
    }
    //自定义优先级队列降序排列
    public static Comparator<RectifyNdAdvertResInfo> iComparator = new Comparator<RectifyNdAdvertResInfo>() {
        @Override
        public int compare(RectifyNdAdvertResInfo r1, RectifyNdAdvertResInfo r2) {
            // Puts the larger rectifyBid first, so the PriorityQueue polls in descending score
            // order; it never returns 0, so adverts with equal scores come out in no fixed order.
            return (r2.rectifyBid - r1.rectifyBid) >= 0 ? 1 : -1;
        }
    };

    /**
     * 新媒体冷启动和探索
     **/

    public static List<NdAdvertResultDo> NDAdvertColdStartAndExpose(
        NdFilterAppInfo ndFilterAppInfo, NdAdvertParams ndAdvertParams,
        List<NdAdvertInfo> ndAdvertInfoList){
        // An empty list is returned both for empty input and when the app fails the gate below, so
        // callers cannot tell these cases apart.
        List<NdAdvertResultDo> res = new ArrayList<NdAdvertResultDo>();
        Queue<RectifyNdAdvertResInfo> candis = new PriorityQueue<RectifyNdAdvertResInfo>(iComparator);
        if(AssertUtil.isAnyEmpty(ndAdvertInfoList, ndFilterAppInfo, ndAdvertParams)){
            return res;
        }
        //以下是不进入AEA 过滤掉的流量
        Long hisAppConvert = ndFilterAppInfo.getHisAppConvert();
        Double hisAppCVR = ndFilterAppInfo.getHisAppCVR();
        Long hisAppConsume = ndFilterAppInfo.getHisAppConsume();
           // App-level gate: conversions must exceed their threshold, and CVR and consumption must
           // be strictly above theirs.
           if (hisAppConvert > ndAdvertParams.getAppConvertThreshold()
                   && !(hisAppCVR <= ndAdvertParams.getAppCVRThreshold())
                   && !(hisAppConsume <= ndAdvertParams.getAppConsumeThreshold())) {
               for (int i = 0; i < ndAdvertInfoList.size(); i++) {
                   double curRectifyBid = 0d;
                   NdAdvertInfo curNdAdvertInfo = ndAdvertInfoList.get(i);
                   RectifyNdAdvertResInfo rectifyNdAdvertResInfo = new RectifyNdAdvertResInfo();
                   Long hisSlotAdvExpose = curNdAdvertInfo.getHisExpose();
                   Long hisAdvertExploreConsume = curNdAdvertInfo.getHisAdvertExploreConsume();
                   Long hisAdvertConsume = curNdAdvertInfo.getHisAdvertConsume();
                   // adjustWeight is stored as the result's CVR rectify factor and adjustCvr as
                   // its rectified CVR, while preCtr goes in unchanged as the rectified CTR.
                   Map<String, Double> AdjustCVRRes = getAdjustCVR(ndAdvertParams, curNdAdvertInfo);
                   double adjustWeight = AdjustCVRRes.get("adjustWeight");
                   double adjustCvr = AdjustCVRRes.get("adjustCvr");
                   double preCtr = ndAdvertInfoList.get(i).getPreCtr();
                   Long bid = ndAdvertInfoList.get(i).getBid();
                   /**曝光与探索消耗均已充分, 不参与探索排序**/
                   if (hisSlotAdvExpose > ndAdvertParams.getExposeConfidenceThreshold()
                           && !(hisAdvertExploreConsume <= ndAdvertParams.getExposeConsumePercentThreshold() * hisAdvertConsume)) {
                       // These adverts keep adjust factor 1.0 and land in res ahead of every
                       // queued advert, in input order.
                       res.add(fillData(ndAdvertInfoList.get(i), 1.0d, 1.0d, adjustWeight, preCtr, adjustCvr));
                   } else {
                       //探索条件未满足, 考虑探索因子
                       if (hisSlotAdvExpose <= ndAdvertParams.getExposeConfidenceThreshold2()) {
                           // Score is expected value per impression, preCtr * adjustCvr * bid,
                           // boosted for low exposure; e.g. 0.02 * 0.05 * 100 at 1000 exposures
                           // gives 0.1 * 1.14 = 0.114.
                           curRectifyBid = preCtr * adjustCvr * bid * functionOfExpose(hisSlotAdvExpose);
                       } else {
                           curRectifyBid = preCtr * adjustCvr * bid;
                       }
                       rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertInfoList.get(i), 1.0d, 1.0d, adjustWeight, preCtr, adjustCvr);
                       rectifyNdAdvertResInfo.rectifyBid = curRectifyBid;
                       candis.add(rectifyNdAdvertResInfo);
                   }
               }
               // 根据排序后的顺序, 设置排名修正因子
               int lengthOfCandis = candis.size();
               //冷启  排名修正因子
               List<Double> functionOfRectifyFacList = functionOfRectifyFac(lengthOfCandis);
               for (int idx = 0; idx < lengthOfCandis; idx++) {
                   double curFactor = functionOfRectifyFacList.get(idx);
                   // poll is needed rather than iteration: a PriorityQueue iterator does not
                   // follow comparator order, while poll returns the highest remaining score each
                   // time, so idx is the advert's rank.
                   RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candis.poll();
                   curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(curFactor);
                   res.add(curRectifyNdAdvertResInfo.ndAdvertResult);
               }
               return res;
           }
        return res;
    }


    /**
     *
     * 根据slot_id_app_id_advert_id, 调整CVR
     */
    public static Map<String, Double> getAdjustCVR(NdAdvertParams ndAdvertParams, NdAdvertInfo ndAdvertInfo){
        // Returns null instead of a map when either input is empty; otherwise the map holds
        // adjustWeight, adjustCvr and paramType (1.0 for firstSet, 2.0 for secondSet).
        Map<String, Double> res = new HashMap<String, Double>();
        if (AssertUtil.isAnyEmpty(ndAdvertParams, ndAdvertInfo)) {
            return null;
        }
        Double preCvr = ndAdvertInfo.getPreCvr();
        Long hisClick = ndAdvertInfo.getHisClick();
        Long hisConvert = ndAdvertInfo.getHisConvert();
        // Advert's own observed CVR, conversions over clicks, with scale 6 passed to the division.
        Double staCvr = MathUtil.division(hisConvert, hisClick, 6);// 保留6位小数

        Long advTradeSlotDayClick = ndAdvertInfo.getAdvTradeSlotDayStats().getClick();// advTradeId_slotId_day
        Long advTradeAppDayClick = ndAdvertInfo.getAdvTradeAppDayStats().getClick(); //advTradeId_appId_day
        Long advTradeAppTradeDayClick = ndAdvertInfo.getAdvTradeAppTradeDayStats().getClick();//advTradeId_appId_trade_day

        Long advTradeSlotTriDayClick = ndAdvertInfo.getAdvTradeSlotTriDayStats().getClick();
        Long advTradeAppTriDayClick = ndAdvertInfo.getAdvTradeAppTriDayStats().getClick();
        Long advTradeAppTradeTriDayClick = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getClick();

        Long advTradeSlotDayConvert = ndAdvertInfo.getAdvTradeSlotDayStats().getConvert();
        Long advTradeAppDayConvert = ndAdvertInfo.getAdvTradeAppDayStats().getConvert();
        Long advTradeAppTradeDayConvert = ndAdvertInfo.getAdvTradeAppTradeDayStats().getConvert();

        Long advTradeSlotTriDayConvert = ndAdvertInfo.getAdvTradeSlotTriDayStats().getConvert();
        Long advTradeAppTriDayConvert = ndAdvertInfo.getAdvTradeAppTriDayStats().getConvert();
        Long advTradeAppTradeTriDayConvert = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getConvert();

        Double advTradeSlotDayCvr = MathUtil.division(advTradeSlotDayConvert, advTradeSlotDayClick, 6);
        Double advTradeAppDayCvr = MathUtil.division(advTradeAppDayConvert, advTradeAppDayClick, 6);
        Double advTradeAppTradeDayCvr = MathUtil.division(advTradeAppTradeDayConvert, advTradeAppTradeDayClick, 6);

        Double advTradeSlotTriDayCvr = MathUtil.division(advTradeSlotTriDayConvert, advTradeSlotTriDayClick, 6);
        Double advTradeAppTriDayCvr = MathUtil.division(advTradeAppTriDayConvert, advTradeAppTriDayClick, 6);
        Double advTradeAppTradeTriDayCvr = MathUtil.division(advTradeAppTradeTriDayConvert, advTradeAppTradeTriDayClick, 6);

        // Order matters: getMinDimsStatCvr scans these from the one-day slot statistic to the
        // three-day app-trade statistic and uses the last entry as its fallback.
        List<Long> clickList = Arrays.asList(advTradeSlotDayClick, advTradeAppDayClick, advTradeAppTradeDayClick,
                advTradeSlotTriDayClick, advTradeAppTriDayClick, advTradeAppTradeTriDayClick);
        List<Double> cvrList = Arrays.asList(advTradeSlotDayCvr, advTradeAppDayCvr, advTradeAppTradeDayCvr,
                advTradeSlotTriDayCvr, advTradeAppTriDayCvr, advTradeAppTradeTriDayCvr);


// 平滑因子
        double adjustWeight = 1d;
// 平滑后的最终的CVR
        double adjustCvr = 0d;
// 6类维度统计CVR的最大值, 用于选择参数集
        String paramType = "firstSet";
        // If even the best of the six dimension CVRs is below the threshold, the second set's
        // thresholds are used both in getAdjustWeight and in the blend test below.
        if (Collections.max(cvrList) < ndAdvertParams.getMinDimStatsCvrThreshold()) {
            paramType = "secondSet";
        } else {
            paramType = "firstSet";
        }
        // 计算平滑因子, 是该广告点击量及参数集类型的函数
        adjustWeight = getAdjustWeight(ndAdvertParams, clickList, cvrList, paramType,hisClick,staCvr);

        // 用统计cvr和预估cvr进行融合
        if (hisClick >= (paramType.equals("secondSet") ? ndAdvertParams.getSepStageThresholdSet2() : ndAdvertParams.getSepStageThreshold()) && staCvr != 0) {
           // Blends only when the advert has enough clicks for the chosen set and a nonzero
           // observed CVR; e.g. preCvr 0.05, staCvr 0.03 and 1000 clicks give weight 0.3 + 0.4 *
           // 0.5 = 0.5 and adjustCvr 0.04.
           adjustCvr = (1 - adjustWeight) * preCvr + adjustWeight * staCvr;
        } else {
            // Every weight getAdjustWeight returns lies between 0.1 and 1.0, so preCvr can only
            // shrink here; a zero observed CVR past the separation stage gives 0.1 * preCvr.
            adjustCvr = preCvr;
            adjustCvr *= adjustWeight; // 用平滑因子修正最后的cvr
        }
        res.put("adjustWeight", adjustWeight);
        res.put("adjustCvr", adjustCvr);
        res.put("paramType", (paramType.equals("firstSet")) ? 1.0d : 2.0d);
        return res;
    }



    /**
     *
     * 取点击大于阈值时的cvr
     */
    public static Double getMinDimsStatCvr(NdAdvertParams ndAdvertParams, List<Long> clickList, List<Double> cvrList,String paramType){
        // Picks the CVR of the first dimension, in list order, whose clicks reach the set's
        // confidence threshold, and falls back to the last dimension's CVR.
        Double minDimsStatCvr = 0d;
          // The loop runs only when the last dimension is strictly above the threshold, so it
          // finds a match by the last index at worst; if the last equals the threshold exactly,
          // earlier dimensions are not checked and the last CVR is returned.
          if (clickList.get(clickList.size() - 1) > (paramType.equals("secondSet") ? ndAdvertParams.getClickConfidenceThresholdSet2() : ndAdvertParams.getClickConfidenceThreshold())) {
              for (int index = 0; index < clickList.size(); index++) {
                  if (clickList.get(index) >= (paramType.equals("secondSet") ? ndAdvertParams.getClickConfidenceThresholdSet2() : ndAdvertParams.getClickConfidenceThreshold())) {
                      minDimsStatCvr = cvrList.get(index);
                      return minDimsStatCvr;
                  }
              }
          } else {
              minDimsStatCvr = cvrList.get(clickList.size() - 1);
          }
          return minDimsStatCvr;

    }



    /**
     * 计算平滑因子, 是该广告点击量及参数集类型的函数
     */
    public static Double getAdjustWeight(NdAdvertParams ndAdvertParams, List<Long> clickList, List<Double> cvrList,String paramType,Long hisClick,Double staCvr){
        double adjustWeight = 1d;
        // Reference CVR against which the advert's own staCvr is judged below.
        double minDimsStatCvr = getMinDimsStatCvr(ndAdvertParams, clickList, cvrList,paramType);
        Integer sepStageThreshold;
        Integer coldStartThreshold1;
        Integer coldStartThreshold2;
        Integer coldStartThreshold3;
        // Any paramType other than firstSet gets the second set's thresholds.
        if(paramType.equals("firstSet")){
            sepStageThreshold=ndAdvertParams.getSepStageThreshold();
             coldStartThreshold1=ndAdvertParams.getColdStartThreshold1();
             coldStartThreshold2=ndAdvertParams.getColdStartThreshold2();
             coldStartThreshold3=ndAdvertParams.getColdStartThreshold3();
        }else{
            sepStageThreshold=ndAdvertParams.getSepStageThresholdSet2();
            coldStartThreshold1=ndAdvertParams.getColdStartThresholdSet4();
            coldStartThreshold2=ndAdvertParams.getColdStartThresholdSet5();
            coldStartThreshold3=ndAdvertParams.getColdStartThresholdSet6();

        }
        // Before the separation stage the weight depends on the click tier and how far staCvr
        // falls short of the reference; clicks below coldStartThreshold1 keep 1.0.
        if (hisClick < sepStageThreshold) {
            // b flags an effectively zero CVR or one under 40% of the reference; e.g. with
            // reference 0.05, staCvr 0.015 sets b, while 0.03 does not but is under 70% (0.035),
            // giving 0.9 in the middle tier.
            boolean b = staCvr <= Math.pow(10,-8) || staCvr < 0.4*minDimsStatCvr;
            // 第一梯队
            if (coldStartThreshold1 <= hisClick && hisClick < coldStartThreshold2) {
                adjustWeight = b? 0.9d : 1.0d;
            } else if (coldStartThreshold2 <= hisClick && hisClick < coldStartThreshold3) {
                if (b) {
                    adjustWeight = 0.8;
                } else if(staCvr < 0.7*minDimsStatCvr){
                    adjustWeight = 0.9;
                } else {
                    adjustWeight = 1.0;
                }
            } else if (hisClick >= coldStartThreshold3) {
                // Higher tiers, with more clicks, pull the weight lower for the same shortfall:
                // 0.9, 0.8 and then 0.7 when b holds.
                if (b) {
                    adjustWeight = 0.7;
                } else if(staCvr < 0.7*minDimsStatCvr){
                    adjustWeight = 0.8;
                } else {
                    adjustWeight = 1.0;
                }
            } else {adjustWeight = 1.0;}
        } else {
            // Past the separation stage the weight is 0.1 for a near-zero CVR, otherwise it rises
            // from 0.3 to a cap of 0.7 at 2000 clicks; e.g. 500 clicks give 0.3 + 0.4 * 0.25 =
            // 0.4.
            if (staCvr <= Math.pow(10,-8)) {
                adjustWeight = 0.1d;
            } else{
                adjustWeight = 0.3 + 0.4 * Math.min(1.0d, MathUtil.division(hisClick,2000,6));
            }
        }
        return adjustWeight;
    }

    /**
     *
     * 定义曝光N次内的函数
     */
    public static double functionOfExpose(Long exposeCnt){
        // E.g. 1000 exposures give 1.21 - 0.07 = 1.14; the caller applies this only at or below
        // its second exposure threshold.
        double res = 1.0d;
        if (exposeCnt <= 3000) {
            // Line from 1.21 at 0 exposures down to 1.21 - 0.00007*3000 = 1.0 at 3000. Above 3000
            // the factor is 1.0.
            double k = -7.0 * Math.pow(10, -5);
            double b = 1.21;
            res = k * exposeCnt + b;
        }
        return res;
    }

    /**
     *
     * 针对排好序的候选集，根据[0,10%分位数], (10%, 20%分位数], (20%,100%分位数], 提供在区间上增加的倍数 放宽位次配置因子
     */
    public static List<Double> functionOfRectifyFac(int size){
        // The cut points are the truncated 10% and 20% of size; with size 20 they are 2 and 4, so
        // ranks 0 to 4 get 1.2, 1.15, 1.1, 1.05 and 1.0 and the rest 1.0, and the first cut takes
        // the first line's value.
        List<Double> res = new ArrayList<Double>();
        double weight = 1.0;
        Map<String, Double> KBMap1 = calculateKAndB(0, (int)(0.1*size), 1.2, 1.1);
        Map<String, Double> KBMap2 = calculateKAndB((int)(0.1*size),(int)(0.2*size), 1.1, 1.0);
        double k1 = KBMap1.get("K");
        double k2 = KBMap2.get("K");
        double b1 = KBMap1.get("B");
        double b2 = KBMap2.get("B");
        for (int i = 0; i < size; i++){
            if (i <= (int)(0.1*size)) {
                weight = k1 * i + b1;
            } else if ((int)(0.1*size) < i && i <= (int)(0.2*size)) {
                weight = k2 * i + b2;
            } else {
                weight = 1.0d;
            }
            // 修正精度为6位
            weight = Math.round(weight * 1e6) / 1e6;
            // Floors every factor at 1.0, so a rank factor can raise a result's adjust factor but
            // never lower it.
            res.add(Math.max(weight, 1.0d));
        }
        return res;
    }

    /**
     * 根据各点的x坐标位置, 返回对应的k, B 公式
     * @param x0:起始点的x坐标,&x1:终点的x坐标
     * @param y0:起始点的y坐标,&y1:终点的y坐标
     * @return Map
     */
    private static Map<String, Double> calculateKAndB(int x0, int x1,
                                                      double y0, double y1){
        Map<String, Double> res = new HashMap<String, Double>();
        // Slope of the line through (x0, y0) and (x1, y1), with scale 6; b makes the line pass
        // through the start point, e.g. (2, 1.1) to (4, 1.0) gives k -0.05 and b 1.2.
        double k = MathUtil.division(y1-y0, x1-x0, 6);
        double b = y0 - k * x0;
        res.put("K", k);
        res.put("B", b);
        return res;
    }
    /**
     * 填充数据, 返回结果
     */
    private static NdAdvertResultDo fillData(NdAdvertInfo ndAdvertInfo, double adjustFactor, double ctrRectifyFactor,double cvrRectifyFactor,double rectifyCtr,double rectifyCvr) {
        // Copies the advert's identifiers and stores the given factors and rates; for queued
        // adverts the adjust factor is later overwritten by the rank factor.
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
