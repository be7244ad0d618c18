/*
 * Scores the landing-page adverts of one app for cold start and exploration. An app-level history
 * gate runs first. Each advert's predicted CVR is then scaled by a weight, or blended with its
 * statistical CVR. Adverts that are still under-exposed and within their exploration spend become
 * candidates and compete on a rectified bid in a max-first priority queue. Each candidate gets a
 * boost factor by its rank from a piecewise-linear curve, while the other adverts keep factor 1.
 * The result lists the non-explored adverts in input order, then the explored ones from highest to
 * lowest rectified bid.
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
import java.util.PriorityQueue;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 落地页冷启动和探索
 */
public class NdAdvertSupportV2 {


    private static final Logger logger = LoggerFactory.getLogger(NdAdvertSupport.class);
    /**
     * Pairs a built result with the rectified bid that orders it in the candidate queue; the bid
     * is used only for that ordering and is not copied into the result.
     */
    static class RectifyNdAdvertResInfo{
        double rectifyBid = 0D;// 当前素材校正后的bid
        NdAdvertResultDo ndAdvertResult;
    }
    public static Comparator<RectifyNdAdvertResInfo> iComparator = new Comparator<RectifyNdAdvertResInfo>() {
        public int compare(RectifyNdAdvertResInfo r1, RectifyNdAdvertResInfo r2) {
            // Returns 1 when r2's bid is at least r1's, so the higher bid leaves the priority
            // queue first; it never returns 0, so equal bids have no fixed order between them.
            return r2.rectifyBid - r1.rectifyBid >=0 ? 1 : -1;
        }
    };
    /**
     * 落地页冷启动和探索 方法
     */
    public static List<NdAdvertResultDo> NDAdvertColdStartAndExpose(NdFilterAppInfo ndFilterAppInfo, NdAdvertParams ndAdvertParams, List<NdAdvertInfo> ndAdvertInfoList){
        List<NdAdvertResultDo> res = new ArrayList<NdAdvertResultDo>();
        Queue<RectifyNdAdvertResInfo> candis = new PriorityQueue<RectifyNdAdvertResInfo>(iComparator);
        // An empty advert list, app info or params gives the empty result, and no advert is
        // scored.
        if(AssertUtil.isAnyEmpty(ndAdvertInfoList, ndFilterAppInfo, ndAdvertParams)){
            return res;
        }
        Long hisAppConvert = ndFilterAppInfo.getHisAppConvert();
        Double hisAppCVR = ndFilterAppInfo.getHisAppCVR(); // 某app历史转化率
        Long hisAppConsume = ndFilterAppInfo.getHisAppConsume(); // APP历史消耗
        // All three app gates must hold, each strictly above its threshold; if any fails the empty
        // list is returned and no advert is scored.
        if(hisAppConvert > ndAdvertParams.getAppConvertThreshold() && !(hisAppCVR <= ndAdvertParams.getAppCVRThreshold()) && !(hisAppConsume <= ndAdvertParams.getAppConsumeThreshold())){
            for(int i=0; i<ndAdvertInfoList.size(); i++){
                double curRectifyBid = 0D;// 当前素材校正后的bid
                RectifyNdAdvertResInfo rectifyNdAdvertResInfo = new RectifyNdAdvertResInfo();
                Long hisSlotAdvExpose = ndAdvertInfoList.get(i).getHisExpose(); // 推广位x广告历史曝光
                Long hisAdvertExploreConsume = ndAdvertInfoList.get(i).getHisAdvertExploreConsume(); // 广告历史探索消耗
                Long hisAdvertConsume = ndAdvertInfoList.get(i).getHisAdvertConsume(); // 广告历史消耗
                // Weight and adjusted CVR are computed for every advert, explored or not, and both
                // are stored in its result by fillData.
                Map<String, Double> AdjustCVRRes = getAdjustCVR(ndAdvertParams, ndAdvertInfoList.get(i));
                double adjustWeight = AdjustCVRRes.get("adjustWeight");// 调整weight
                double adjustCvr = AdjustCVRRes.get("adjustCvr");// 调整后的cvr
                double preCtr = ndAdvertInfoList.get(i).getPreCtr(); // 预估ctr
                Long bid = ndAdvertInfoList.get(i).getBid(); // bid

                // Type "1" is checked against exposure threshold 1 and type "2" against the plain
                // exposure threshold. Both types also need exploration spend at most the percent
                // threshold times total spend, e.g. percent 0.2 and total 1000 allow up to 200.
                // Any other type always takes the non-explored branch.
                String advertType = ndAdvertInfoList.get(i).getAdvertType(); // 新广告/老广告
                // 根据素材曝光的判断条件
                if((advertType.equals("1") && hisSlotAdvExpose <= ndAdvertParams.getExposeConfidenceThreshold1() && hisAdvertExploreConsume <= ndAdvertParams.getExposeConsumePercentThreshold()*hisAdvertConsume) ||
                        advertType.equals("2") && hisSlotAdvExpose <= ndAdvertParams.getExposeConfidenceThreshold() && hisAdvertExploreConsume <= ndAdvertParams.getExposeConsumePercentThreshold()*hisAdvertConsume){
                    // At or below the second exposure threshold the bid also gets the exposure
                    // boost; e.g. preCtr 0.02, adjustCvr 0.05, bid 100 and 1000 exposures give 0.1
                    // × 1.14 = 0.114.
                    if(hisSlotAdvExpose <= ndAdvertParams.getExposeConfidenceThreshold2()){
                        curRectifyBid = preCtr*adjustCvr*bid*functionOfExpose(hisSlotAdvExpose); // 低曝光素材按曝光量加权bid
                    }else {
                        curRectifyBid = preCtr*adjustCvr*bid;
                    }

                    // cvrRectifyFactor receives the adjust weight and rectifyCtr the raw predicted
                    // CTR; the adjust factor of 1 is replaced later by rank.
                    rectifyNdAdvertResInfo.ndAdvertResult = fillData(ndAdvertInfoList.get(i), 1D,1D, adjustWeight, preCtr, adjustCvr);
                    rectifyNdAdvertResInfo.rectifyBid = curRectifyBid;
                    candis.add(rectifyNdAdvertResInfo);
                }else{
                    // Non-explored adverts are added here with adjust factor 1, so they come
                    // before every explored one in the result.
                    res.add(fillData(ndAdvertInfoList.get(i), 1D,1D, adjustWeight, preCtr, adjustCvr));
                }
            }
            // 按校正bid从高到低为进入探索的素材设置调整因子
            int lengthOfCandis = candis.size();
            // The count is read before polling because the queue shrinks each pass; idx is the
            // rank, with 0 for the highest rectified bid.
            for(int idx = 0;idx < lengthOfCandis; idx++){
                // peek and the poll below see the same head, so the new or old curve is picked by
                // the advert being ranked; the whole factor list is rebuilt each pass for that
                // advert's type.
                boolean isNewAdvert = candis.peek().ndAdvertResult.getAdvertType().equals("1");
                // With 50 candidates, a new advert at rank 3 gets 1.21 and an old one gets 1.14.
                double curFactor = functionOfRectifyFac(lengthOfCandis, isNewAdvert).get(idx);
                RectifyNdAdvertResInfo curRectifyNdAdvertResInfo = candis.poll();
                curRectifyNdAdvertResInfo.ndAdvertResult.setAdjustFactor(curFactor);
                res.add(curRectifyNdAdvertResInfo.ndAdvertResult);

            }
            return res;
        }else {
            return res;
        }
    }

    /**
     * 获取调整cvr
     * @return Map<String, Double>
     *     key : adjustWeight
     *     key : adjustCvr
     */
    public static Map<String, Double> getAdjustCVR(NdAdvertParams ndAdvertParams, NdAdvertInfo ndAdvertInfo){
        // Returns null for an empty advert; otherwise the map always holds both adjustWeight and
        // adjustCvr.
        Map<String, Double> res = new HashMap<String, Double>();
        if(AssertUtil.isEmpty(ndAdvertInfo)){
            return null;
        }
        // 预估cvr
        Double preCvr = ndAdvertInfo.getPreCvr();
        //历史点击
        Long hisClick = ndAdvertInfo.getHisClick();
        //历史转化
        Long hisConvert = ndAdvertInfo.getHisConvert();
        // Statistical CVR as convert over click, with precision argument 6; it drives both the
        // early weight bands and the late-stage blend.
        Double staCvr = MathUtil.division(hisConvert, hisClick, 6);
        //广告x推广位当天点击
        Long advTradeSlotDayClick = ndAdvertInfo.getAdvTradeSlotDayStats().getClick();
        //广告x应用当天点击
        Long advTradeAppDayClick = ndAdvertInfo.getAdvTradeAppDayStats().getClick();
        //广告x应用x联盟当天点击
        Long advTradeAppTradeDayClick = ndAdvertInfo.getAdvTradeAppTradeDayStats().getClick();
        //广告x推广位近3天点击
        Long advTradeSlotTriDayClick = ndAdvertInfo.getAdvTradeSlotTriDayStats().getClick();
        //广告x应用近3天点击
        Long advTradeAppTriDayClick = ndAdvertInfo.getAdvTradeAppTriDayStats().getClick();
        //广告x应用x联盟3天点击
        Long advTradeAppTradeTriDayClick = ndAdvertInfo.getAdvTradeAppTradeTriDayStats().getClick();
        Double minDimsStatCvr = 0D; // 选取最细颗粒度的实时转化率
        // Six stat levels, from the day slot level to the three-day app-by-trade level; clickList
        // and itemList must keep the same order because one index reads both.
        Long [] clickList = {advTradeSlotDayClick, advTradeAppDayClick, advTradeAppTradeDayClick, advTradeSlotTriDayClick, advTradeAppTriDayClick, advTradeAppTradeTriDayClick};
        NdAdvertStatusDo[] itemList = {ndAdvertInfo.getAdvTradeSlotDayStats(), ndAdvertInfo.getAdvTradeAppDayStats(), ndAdvertInfo.getAdvTradeAppTradeDayStats(), ndAdvertInfo.getAdvTradeSlotTriDayStats(), ndAdvertInfo.getAdvTradeAppTriDayStats(), ndAdvertInfo.getAdvTradeAppTradeTriDayStats()};
        // The levels are searched only when the last level has more clicks than the threshold, and
        // the first level with at least the threshold is taken. The last level then always
        // qualifies, so the loop always assigns. E.g. threshold 100 with clicks 20, 150, ... takes
        // the second level's CVR.
        if(clickList[clickList.length-1] > ndAdvertParams.getClickConfidenceThreshold()){ // 最粗颗粒度的点击大于阈值
            for(int index=0;index<clickList.length;index++){
                if(clickList[index] >= ndAdvertParams.getClickConfidenceThreshold()){ // 取第一个点击达到阈值的维度
                    minDimsStatCvr = MathUtil.division(itemList[index].getConvert(), clickList[index], 6);
                    break;
                }
            }
        }else {
            // Otherwise the last level's CVR is used even though its clicks are under the
            // threshold.
            minDimsStatCvr = MathUtil.division(itemList[clickList.length-1].getConvert(), clickList[clickList.length-1],6);
        }
        double adjustWeight = 1D;
        double adjustCvr = preCvr;
        // Before the stage split the weight depends on the click band and on how staCvr compares
        // with minDimsStatCvr; clicks below cold-start threshold 1 keep weight 1.
        if(hisClick < ndAdvertParams.getSepStageThreshold()){// 漏斗转化前期
            // E.g. with minDimsStatCvr 0.05 the 40% limit is 0.02, so staCvr 0.01 gives 0.9 and
            // 0.03 gives 1.
            if (ndAdvertParams.getColdStartThreshold1() <= hisClick && hisClick < ndAdvertParams.getColdStartThreshold2()) { // 冷启动和AB测试(新素材)
                adjustWeight = (!(staCvr != 0D) || staCvr < 0.4 * minDimsStatCvr) ? 0.9 : 1D; // weights
            }else if(ndAdvertParams.getColdStartThreshold2() <= hisClick && hisClick < ndAdvertParams.getColdStartThreshold3()){ //广告搜索x推广位历史点击数在阈值2与阈值3
                // staCvr=0 weights=0.8
                // staCvr 小于 0.4*minDimsStatCvr weights = 0.8
                // staCvr 小于 0.7*minDimsStatCvr weights = 0.9
                // 其他情况 weights = 1
                if(!(staCvr != 0D) || staCvr < 0.4*minDimsStatCvr){
                    adjustWeight = 0.8;
                }else if(staCvr < 0.7*minDimsStatCvr){
                    adjustWeight = 0.9;
                }else {
                    adjustWeight = 1D;
                }
            }else if(hisClick >= ndAdvertParams.getColdStartThreshold3()){ // 广告搜索x推广位历史点击数大于阈值3
                // staCvr=0 weights=0.7
                // staCvr 小于 0.4*minDimsStatCvr weights = 0.7
                // staCvr 小于 0.7*minDimsStatCvr weights = 0.8
                // 其他情况 weights = 1
                if(!(staCvr != 0D) || staCvr < 0.4*minDimsStatCvr){
                    adjustWeight = 0.7;
                }else if(staCvr < 0.7*minDimsStatCvr){
                    adjustWeight = 0.8;
                }else {
                    adjustWeight = 1D;
                }
            }else {
                adjustWeight = 1D;
            }
        }else { // 漏斗转化后期
            if(staCvr != 0D){
                // Late stage: the weight grows with clicks from 0.3 to 0.7, reaching 0.7 at 2000
                // clicks; e.g. 1000 clicks give 0.3 + 0.4 × 0.5 = 0.5.
                adjustWeight = 0.3 + 0.4*Math.min(1,MathUtil.division(hisClick.longValue(), 2000, 6));
            }else {
                adjustWeight = 0.1;
            }
        }
        if(hisClick < ndAdvertParams.getSepStageThreshold() || !(staCvr != 0D)){ // 漏斗转化前期或统计cvr为0时，按权重缩放预估cvr
            // E.g. preCvr 0.05 with weight 0.8 becomes 0.04.
            adjustCvr = adjustCvr*adjustWeight;
        }else {
            // E.g. weight 0.5, preCvr 0.05 and staCvr 0.03 blend to 0.04.
            adjustCvr = (1-adjustWeight)*preCvr + adjustWeight*staCvr;
        }
        res.put("adjustWeight", adjustWeight);
        res.put("adjustCvr", adjustCvr);
        return res;
    }

    /**
     * 冷启动按曝光加权
     *     曝光不超过3000时，权重从1.21线性降至1.0；否则为1
     */
    public static double functionOfExpose(Long exposeCnt){
        double res = 1D;
        if(exposeCnt <= 3000){// 最大为1.21 最小为1.0
            double k = -7*Math.pow(10,-5);
            double b = 1.21;
            // Slope -7e-5 makes this a straight line; e.g. 1000 exposures give 1.21 − 0.07 = 1.14.
            res = k*exposeCnt + b;
        }
        return res;
    }

    /**
     * 探索素材调整因子：
     *  新广告：列表中前10%的广告从1.3线性至1.15，10%-20%的广告从1.15线性至1，其余为1。
     *  老广告：列表中前10%的广告从1.2线性至1.1，10%-20%的广告从1.1线性至1，其余为1。
     *  最后取值不小于1。
     */
    public static List<Double> functionOfRectifyFac(int size, boolean isNewAdv){
        List<Double> res = new ArrayList<Double>();
        double weight = 1D;
        Map<String, Double> KBMap1 = new HashMap<String, Double>();
        Map<String, Double> KBMap2 = new HashMap<String, Double>();
        if(isNewAdv){ //新广告
            // With size below 10 both segment bounds are 0, so calculateKAndB divides by x1 - x0 =
            // 0, which MathUtil.division answers with 0: the top candidate gets y0 and the rest 1.
            KBMap1 = calculateKAndB(0, (int)(0.1*size), 1.3, 1.15);
            KBMap2 = calculateKAndB((int)(0.1*size), (int)(0.2*size), 1.15, 1D);
        }else { //老广告
            KBMap1 = calculateKAndB(0, (int)(0.1*size), 1.2, 1.1);
            KBMap2 = calculateKAndB((int)(0.1*size), (int)(0.2*size), 1.1, 1D);
        }
        double k1 = KBMap1.get("K");
        double k2 = KBMap2.get("K");
        double b1 = KBMap1.get("B");
        double b2 = KBMap2.get("B");
        for(int i=0;i<size;i++){
            // The cuts are (int)(0.1*size) and (int)(0.2*size), and the rank at the first cut
            // still uses segment one, whose line ends at the value the two segments share. E.g.
            // new adverts with size 50: ranks 0–5 fall from 1.3 to 1.15 in steps of 0.03, ranks
            // 6–10 go from 1.12 to 1.0, and the rest are 1.
            if(i <= (int)(0.1*size)){
                weight = k1*i+b1;
            }else if((int)(0.1*size) < i && i <= (int)(0.2*size)){
                weight = k2*i+b2;
            }else {
                weight = 1D;
            }
            // 保留6位小数
            weight = ((double) Math.round(weight*1000000)) / 1000000;
            res.add(Math.max(weight, 1D));
        }
        return res;
    }

    /**
     * 求过两点直线的斜率K和截距B
     */
    private static Map<String, Double> calculateKAndB(int x0, int x1, double y0, double y1){
        Map<String, Double> res = new HashMap<String, Double>();
        double k = MathUtil.division(y1 - y0, x1 - x0, 6);
        // This intercept puts (x0, y0) on the line whatever the slope; e.g. (0, 1.3) to (5, 1.15)
        // gives K −0.03 and B 1.3.
        double b = y0 - k*x0;
        res.put("K", k);
        res.put("B", b);
        return res;
    }

    /**
     * Builds a new result carrying the advert's ids, app and type plus the given factors and
     * rectified rates; the caller decides which value fills each slot.
     */
    private static NdAdvertResultDo fillData(NdAdvertInfo ndAdvertInfo, double adjustFactor,
                                             double ctrRectifyFactor, double cvrRectifyFactor, double rectifyCtr
            , double rectifyCvr){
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
