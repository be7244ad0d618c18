/*
 * Scores a batch of ads for one app so that little-exposed ads can get a cold-start boost.
 * NDAdvertColdStartAndExpose first checks the app's historical conversions, CVR and spend against
 * thresholds, then asks getAdjustCVR for each ad's weighted CVR. Ads with few exposures are scored
 * as CTR × adjusted CVR × bid, with an extra functionOfExpose boost at very low exposure. They go
 * into a highest-first priority queue and are drained so that functionOfRectifyFac can give the
 * top ranks a larger adjustFactor. Ads above the exposure threshold skip ranking and keep a factor
 * of 1, and fillData builds every returned record.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertInfo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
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
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NdAdvertSupport {
    private static final Logger logger = LoggerFactory.getLogger(NdAdvertSupport.class);

    /**
     * Pairs a candidate's ranking score with its prepared result record; the score only orders the
     * queue and is never copied into the record.
     */
    static class RectifyNdAdvertResInfo{
        double rectifyBid=0d; //矫正后的出价
        NdAdvertResultDo ndAdvertResult;
    }

    //比较大小规则
    public static Comparator<RectifyNdAdvertResInfo> iComparator= new Comparator<RectifyNdAdvertResInfo>() {
        @Override
        public int compare(RectifyNdAdvertResInfo r1, RectifyNdAdvertResInfo r2) {
            // Example: for r1 scored 5 and r2 scored 3, 3 - 5 is negative, so -1 is returned and
            // r1 is polled first.
            return (r2.rectifyBid-r1.rectifyBid)>=0 ? 1:-1; //降序排列,类似于最大堆
        }
    };

    /*
     *输入：应用统计信息、广告参数、广告列表信息
     * */
    public static List<NdAdvertResultDo> NDAdvertColdStartAndExpose(NdFilterAppInfo ndFilterAppInfo,
                                                             NdAdvertParams ndAdvertParams,
                                                             List<NdAdvertInfo> ndAdvertInfoList ){
        List<NdAdvertResultDo> res=new ArrayList<NdAdvertResultDo>(); //返回值
        // Only ads at or below the exposure confidence threshold enter this queue, and it orders
        // them for the rank-based factors applied after the loop.
        Queue<RectifyNdAdvertResInfo> candis=new PriorityQueue<RectifyNdAdvertResInfo>(iComparator); //降序排列,在所拥有的应用下的广告应用

        // When AssertUtil reports any of the three inputs as empty, nothing is scored and the
        // empty list is returned.
        if(AssertUtil.isAnyEmpty(ndAdvertInfoList,ndFilterAppInfo,ndAdvertParams)){
            return res; //返回一个空对象
        }

        Long hisAppConvert=ndFilterAppInfo.getHisAppConvert();
        Double hisAppCVR=ndFilterAppInfo.getHisAppCVR();
        Long hisAppConsume=ndFilterAppInfo.getHisAppConsume();
        //应用级过滤：转化数、CVR、消耗均需超过阈值
        if(!(hisAppConvert>ndAdvertParams.getAppConvertThreshold())
                || hisAppCVR<=ndAdvertParams.getAppCVRThreshold()
                || hisAppConsume<=ndAdvertParams.getAppConsumeThreshold()){
            // Failing any one of the three app checks drops every ad, including the ones that
            // would have skipped ranking; the conversion check is strict too, so a value equal to
            // its threshold fails.
            return res; //返回
        }

        // Each ad lands in exactly one place: the ranking queue if its exposure is at or below the
        // confidence threshold, otherwise directly in res.
        for(int i=0;i<ndAdvertInfoList.size();i++){
            double curRectifyBid=0d;
            NdAdvertInfo curNdAdvertInfo=ndAdvertInfoList.get(i);
            RectifyNdAdvertResInfo rectifyNdAdvertResInfo= new RectifyNdAdvertResInfo();
            Long hisSlotAdvExpose=curNdAdvertInfo.getHisExpose();
            Long hisAdvertExploreConsume=curNdAdvertInfo.getHisAdvertExploreConsume();
            Long advertExploreThreshold= curNdAdvertInfo.getHisAdvertConsume();

            // The keys read below must match the ones getAdjustCVR puts; adjustWeight becomes the
            // record's CVR rectify factor and adjustCvr becomes its rectified CVR.
            Map<String,Double> AdjustCVRRes=getAdjustCVR(ndAdvertParams,curNdAdvertInfo);
            double adjustWeight=AdjustCVRRes.get("adjustWeight");
            double adjustCvr=AdjustCVRRes.get("adjustCvr");
            double preCtr=ndAdvertInfoList.get(i).getPreCtr();
            Long bid=ndAdvertInfoList.get(i).getBid();
            //加权
            /** 1.根据广告过去的曝光情况，对广告进行加权 */
            if(hisSlotAdvExpose<= ndAdvertParams.getExposeConfidenceThreshold()){  //ctr系数、cvr系数不用修正，即=1
                // Ads at or below the second, lower exposure threshold get the extra
                // functionOfExpose boost; between the two thresholds the plain product is used.
                if(hisSlotAdvExpose <= ndAdvertParams.getExposeConfidenceThreshold2()){
                    // Example: preCtr 0.02, adjustCvr 0.08, bid 260 and 260 exposures give 0.02 ×
                    // 0.08 × 260 × 1.1918 ≈ 0.4958.
                    curRectifyBid=preCtr*adjustCvr*bid*functionOfExpose(hisSlotAdvExpose);
                }else{
                    curRectifyBid=preCtr*adjustCvr*bid;
                }
                // adjustFactor starts at 1 here and is replaced after ranking; the CTR rectify
                // factor stays 1 and the predicted CTR passes through unchanged.
                rectifyNdAdvertResInfo.ndAdvertResult=fillData(ndAdvertInfoList.get(i),
                        1,1,adjustWeight,preCtr,adjustCvr);
                rectifyNdAdvertResInfo.rectifyBid=curRectifyBid;
                candis.add(rectifyNdAdvertResInfo);
            }else{
                // These ads keep adjustFactor 1 and appear in input order, ahead of every ranked
                // ad in the result.
                res.add(fillData(ndAdvertInfoList.get(i),1,1,adjustWeight,preCtr,adjustCvr));
            }
        }

        /** 加权后排序，然后依次计算前10%和前20%的加权系数 */
        int lengthOfCandis=candis.size();
        // Factors are indexed by rank, so entry 0 belongs to the highest score; the list has
        // exactly lengthOfCandis entries.
        List<Double> functionOfRectifyFacList=functionOfRectifyFac(lengthOfCandis);
        int idx=0;
        // Polling matters here: a PriorityQueue iterator does not follow comparator order, while
        // each poll returns the next highest score.
        while(idx<lengthOfCandis){
            double curFactor=functionOfRectifyFacList.get(idx);
            RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candis.poll();
            // Overwrites the placeholder factor of 1 that fillData set with the rank-based factor.
            curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(curFactor);
            res.add(curRectifyNdAdvertResInfo.ndAdvertResult);
            idx++;
        }
        return res;
    }

    /*
    * Input:广告统计信息
    * Return:CVR修正系数、修正后的CVR
    * */
    public static Map<String,Double> getAdjustCVR(NdAdvertParams ndAdvertParams, NdAdvertInfo ndAdvertInfo){
        Map<String, Double>  res=new HashMap<String, Double>();
        if(AssertUtil.isEmpty(ndAdvertInfo)){
            return null;
        }
        // The model CVR is blended with observed data: staCvr is the ad's own conversions over
        // clicks, and minDimsStatCvr is a reference CVR taken from the six trade-level stat
        // groups. adjustWeight decides how far preCvr is shrunk or pulled toward staCvr.
        Double preCvr=ndAdvertInfo.getPreCvr();
        Long hisClick=ndAdvertInfo.getHisClick();
        Long hisConvert=ndAdvertInfo.getHisConvert();
        // A null quotient from MathUtil.division is taken as 0, which the weighting below treats
        // as no observed conversions.
        Double staCvr=
                Optional.ofNullable(MathUtil.division(hisConvert,hisClick,6)).orElse(0d);
        Long advTradeSlotDayClick=ndAdvertInfo.getAdvTradeSlotDayStats().getClick();
        Long advTradeAppDayClick=ndAdvertInfo.getAdvTradeAppDayStats().getClick();
        Long advTradeAppTradeDayClick=ndAdvertInfo.getAdvTradeAppTradeDayStats().getClick();
        Long advTradeSlotTriDayClick=ndAdvertInfo.getAdvTradeSlotTriDayStats().getClick();
        Long advTradeAppTriDayClick=ndAdvertInfo.getAdvTradeAppTriDayStats().getClick();
        Long advTradeAppTradeTriDayClick=ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getClick();
        double minDimsStatCvr=0d; //联动cvr
        /** 计算联动cvr */
        Long[] clickList={advTradeSlotDayClick,
                advTradeAppDayClick,advTradeAppTradeDayClick,advTradeSlotTriDayClick,
                advTradeAppTriDayClick,advTradeAppTradeTriDayClick};
        // itemList runs parallel to clickList, so the same index gives a group's clicks and its
        // conversions.
        NdAdvertStatusDo[] itemList={ndAdvertInfo.getAdvTradeSlotDayStats(),
                ndAdvertInfo.getAdvTradeAppDayStats(),ndAdvertInfo.getAdvTradeAppTradeDayStats(),
                ndAdvertInfo.getAdvTradeSlotTriDayStats(),ndAdvertInfo.getAdvTradeAppTriDayStats(),
                ndAdvertInfo.getAdvTradeAppTradeTriDayStats()};

        // When the last group has more clicks than the threshold, the first group in list order
        // with at least that many clicks supplies the reference CVR; otherwise the last group is
        // used even if it is sparse. Example with threshold 100 and clicks 20, 130, 2000, 200,
        // 1000, 10000: index 1 wins, giving 10/130 ≈ 0.076923.
        if(clickList[clickList.length-1]>ndAdvertParams.getClickConfidenceThreshold()){
            for(int index=0;index<clickList.length;index++){
                if(clickList[index]>=ndAdvertParams.getClickConfidenceThreshold()){
                    minDimsStatCvr=
                            Optional.ofNullable(MathUtil.division(itemList[index].getConvert(),
                                    clickList[index],6)).orElse(0d);
                    // The search stops at the first qualifying group, so earlier entries take
                    // priority over larger ones later in the list.
                    break;
                }
            }
        }else{
            minDimsStatCvr=Optional.ofNullable(MathUtil.division(itemList[clickList.length-1].getConvert(),
                    clickList[clickList.length-1],6)).orElse(0d);
        }

        /** 修正cvr */
        double adjustWeight=1d;
        double adjustCvr=preCvr;
        /** 两阶段的加权方法 */
        if (hisClick< ndAdvertParams.getSepStageThreshold()){
            /** 冷启动阶段加权 */
            boolean b=(staCvr<=Math.pow(10,-8) || staCvr<0.4*minDimsStatCvr);
            // b flags an ad whose observed CVR is essentially zero or under 40% of the reference.
            // More clicks mean a harsher cold-stage penalty for b: 0.9, then 0.8, then 0.7. The
            // milder step for staCvr under 70% of the reference applies only from
            // ColdStartThreshold2 on.
            if(ndAdvertParams.getColdStartThreshold1()<=hisClick
                    && hisClick< ndAdvertParams.getColdStartThreshold2()){
                adjustWeight=b ? 0.9:1.0;
            }else if(ndAdvertParams.getColdStartThreshold2()<=hisClick && hisClick<
                    ndAdvertParams.getColdStartThreshold3()){
                if(b){
                    adjustWeight=0.8;
                }else if(staCvr<0.7*minDimsStatCvr){
                    adjustWeight=0.9;
                }else{
                    adjustWeight=1.0;
                }
            }else if(hisClick>=ndAdvertParams.getColdStartThreshold3()){
                if(b){
                    adjustWeight=0.7;
                }else if(staCvr<0.7*minDimsStatCvr){
                    adjustWeight=0.8;
                }else{
                    adjustWeight=1.0;
                }
            }else{
                // Below ColdStartThreshold1 the weight stays 1, so the model CVR is kept as is.
                adjustWeight=1d;
            }
        }else{
            /** 非冷启动阶段加权 */
            if(staCvr<=Math.pow(10,-8)){
                // When staCvr is exactly 0, the final step below gives preCvr × 0.1 rather than a
                // blend.
                adjustWeight=0.1;
            }else{
                // The weight grows linearly with clicks and caps at 0.7 once hisClick reaches
                // 2000; for example, 1000 clicks give 0.3 + 0.4 × 0.5 = 0.5.
                adjustWeight=0.3+0.4*Math.min(1,
                        MathUtil.division(hisClick,2000,6));
            }
        }
        // Mature ads with conversions blend toward their own CVR: preCvr 0.3, 10000 clicks and 20
        // conversions (staCvr 0.002, weight 0.7) give 0.3 × 0.3 + 0.7 × 0.002 = 0.0914. All other
        // cases scale preCvr by the weight.
        if(hisClick>=ndAdvertParams.getSepStageThreshold() && staCvr!=0){
            adjustCvr=(1-adjustWeight)*preCvr+adjustWeight*staCvr;
        }else{
            adjustCvr=adjustCvr*adjustWeight;
        }
        res.put("adjustWeight",adjustWeight);
        res.put("adjustCvr",adjustCvr);
        return res;
    }

    /*
    * Input：广告的曝光统计信息
    * Return：根据广告的全站曝光次数加权
    * */
    public static double functionOfExpose(Long exposeCnt){
        double res=1d;
        // Counts above 3000 skip the line and keep the neutral factor 1; 260 exposures gives
        // 1.1918.
        if(exposeCnt<=3000){
            double k=-7*Math.pow(10,-5);
            double b=1.21;
            // The line starts at 1.21 for zero exposures and reaches 1.0 at 3000. For example,
            // 1000 exposures gives 1.14.
            res=k*exposeCnt+b;
        }
        return res;
    }

    /*
    * Input：按得分降序排列的广告数量，前10%和前20%的加权系数随排名递减
    * Return：每个位置对应的修正系数（小于1的按1对齐）
    * */
    public static List<Double> functionOfRectifyFac(int size){
        // One factor is built per rank. A line runs from 1.2 at rank 0 down to 1.1 at rank
        // (int)(0.1 × size), a second line runs down to 1.0 at rank (int)(0.2 × size), and 1.0
        // applies beyond. For size 50: ranks 0 to 5 get 1.2, 1.18 … 1.1, ranks 6 to 10 get 1.08 …
        // 1.0, and the rest get 1.0.
        List<Double> res=new ArrayList<Double>();
        double weight=1d;
        Map<String,Double> KBMap1=calculateKAndB(0,(int)(0.1*size),1.2,1.1);
        Map<String,Double> KBMap2=calculateKAndB((int)(0.1*size),(int)(0.2*size),1.1,1.0);
        double k1=KBMap1.get("K"); double k2=KBMap2.get("K");
        double b1=KBMap1.get("B"); double b2=KBMap2.get("B");
        for(int i=0;i<size;i++){
            // The boundary rank (int)(0.1 × size) belongs to the first segment, so the two lines
            // meet there at 1.1 without repeating the value.
            if(i<=(int)(0.1*size)){
                weight=k1*i+b1;
            }else if((int)(0.1*size)<i && i<=(int)(0.2*size)){
                weight=k2*i+b2;
            }else{
                weight=1.0;
            }
            // Rounding to six decimals removes floating-point residue from k × i + b, and the max
            // keeps every factor at 1 or above.
            weight=Math.round(weight*1e6)/1e6;
            res.add(Math.max(weight,1.0));
        }
        return res;
    }

    /*
    * 计算K、B的值
    * */
    private static Map<String,Double> calculateKAndB(int x0,int x1,double y0,double y1){
        Map<String,Double> res=new HashMap<String,Double>();
        // Slope and intercept of the line through (x0, y0) and (x1, y1): (0, 1.2) and (5, 1.1)
        // give K = -0.02 and B = 1.2, and (5, 1.1) and (10, 1.0) give K = -0.02 and B = 1.2.
        double k= MathUtil.division(y1-y0,x1-x0,6);
        double b=y0-k*x0;
        res.put("K",k);
        res.put("B",b);
        return res;
    }

    /*
    * 返回结果填充
    * */
    private static NdAdvertResultDo fillData(NdAdvertInfo ndAdvertInfo,double adjustFactor,double ctrRectifyFactor,
                                      double cvrRectifyFactor,double rectifyCtr,double rectifyCvr){
        // Copies the ad's identifying fields and attaches the given factors; callers pass the CVR
        // weight as cvrRectifyFactor and the predicted CTR as rectifyCtr.
        NdAdvertResultDo ndAdvertRes =new NdAdvertResultDo();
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
