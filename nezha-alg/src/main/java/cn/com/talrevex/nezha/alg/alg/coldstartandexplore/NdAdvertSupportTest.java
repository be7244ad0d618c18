/*
 * Runs the cold-start routine on two hand-built sample ads and prints each result. main fills in
 * the app-level gate values, six trade-level stat groups per ad and each ad's history. It then
 * calls NdAdvertSupportV2.NDAdvertColdStartAndExpose and passes each returned record to toString.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertInfo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertStatusDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdFilterAppInfo;

import java.util.ArrayList;
import java.util.List;

public class NdAdvertSupportTest {

    /**
     * Prints every field of a result record on one line, separated by semicolons; the ranking
     * score is not part of the record, so it never appears.
     */
    public static String toString(NdAdvertResultDo ndAdvertResult){
        return "advertId: "+ndAdvertResult.getAdvertId()+";planId: "+ndAdvertResult.getPlanId()+";slotId: "+ndAdvertResult.getSlotId()
                +";appId: "+ndAdvertResult.getAppId()+";advertType: "+ndAdvertResult.getAdvertType()+";adjustFactor: "+ndAdvertResult.getAdjustFactor()
                +";ctrRectifyFactor: "+ndAdvertResult.getCtrRectifyFactor()+";cvrRectifyFactor: "+ndAdvertResult.getCvrRectifyFactor()
                +";rectifyCtr: "+ndAdvertResult.getRectifyCtr()+";rectifyCvr: "+ndAdvertResult.getRectifyCvr();
    }

    public static void main(String[] args) {
        List<NdAdvertInfo> ndAdvertInfoList=new ArrayList<NdAdvertInfo>();
        // Left at its defaults, so every threshold the routine compares against is whatever a
        // freshly constructed NdAdvertParams holds, and the branch each ad takes depends on those
        // values.
        NdAdvertParams ndAdvertParams=new NdAdvertParams();
        NdAdvertInfo ndAdvertInfo=new NdAdvertInfo();
        NdAdvertInfo ndAdvertInfo2=new NdAdvertInfo();

        NdAdvertInfo ndAdvertInfo3=new NdAdvertInfo();
        NdFilterAppInfo ndFilterAppInfo=new NdFilterAppInfo();

        NdAdvertStatusDo advTradeSlotDayNdAdvertStatus=new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeSlotTriDayNdAdvertStatus=new NdAdvertStatusDo();

        NdAdvertStatusDo advTradeAppDayNdAdvertStatus=new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppTriDayNdAdvertStatus=new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppTradeDayNdAdvertStatus=new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppTradeTriDayNdAdvertStatus=new NdAdvertStatusDo();

        //三层应用级过滤
        ndFilterAppInfo.setHisAppConvert(1000L);
        // NdAdvertSupport checks these three app values against its thresholds before scoring any
        // ad, and returns an empty list if one fails.
        ndFilterAppInfo.setHisAppCVR(0.4);
        ndFilterAppInfo.setHisAppConsume(10000L);

        //广告详情页-广告三级CVR
        advTradeSlotDayNdAdvertStatus.setClick(20L);
        // The same-day slot group has clicks but no conversions; it is the first group
        // NdAdvertSupport checks in its reference-CVR search.
        advTradeSlotDayNdAdvertStatus.setConvert(0L);

        advTradeSlotTriDayNdAdvertStatus.setClick(200L);
        advTradeSlotTriDayNdAdvertStatus.setConvert(20L);

        advTradeAppDayNdAdvertStatus.setClick(130L);
        advTradeAppDayNdAdvertStatus.setConvert(10L);

        advTradeAppTriDayNdAdvertStatus.setClick(1000L);
        advTradeAppTriDayNdAdvertStatus.setConvert(60L);

        advTradeAppTradeDayNdAdvertStatus.setClick(2000L);
        advTradeAppTradeDayNdAdvertStatus.setConvert(100L);

        // The last group has the most clicks here, 10000, and NdAdvertSupport compares this group
        // first against the click confidence threshold.
        advTradeAppTradeTriDayNdAdvertStatus.setClick(10000L);
        advTradeAppTradeTriDayNdAdvertStatus.setConvert(210L);

        ndAdvertInfo.setAdvertId(6666L);
        ndAdvertInfo.setPlanId(100L);
        ndAdvertInfo.setSlotId(340347L);
        ndAdvertInfo.setAppId(347777L);
        // 30000 exposures is far above 3000, so functionOfExpose would give this ad no boost even
        // if it were ranked.
        ndAdvertInfo.setHisExpose(30000L);
        // 10000 clicks with 20 conversions give an observed CVR of 0.002, against a model CVR of
        // 0.3 set below.
        ndAdvertInfo.setHisClick(10000L);
        ndAdvertInfo.setHisConvert(20L);
        ndAdvertInfo.setAdvertType("1");
        ndAdvertInfo.setHisAdvertExploreConsume(500L);
        ndAdvertInfo.setHisAdvertConsume(30000L);
        ndAdvertInfo.setAdvTradeSlotDayStats(advTradeSlotDayNdAdvertStatus);
        ndAdvertInfo.setAdvTradeSlotTriDayStats(advTradeSlotTriDayNdAdvertStatus);
        ndAdvertInfo.setAdvTradeAppDayStats(advTradeAppDayNdAdvertStatus);
        ndAdvertInfo.setAdvTradeAppTriDayStats(advTradeAppTriDayNdAdvertStatus);
        ndAdvertInfo.setAdvTradeAppTradeDayStats(advTradeAppTradeDayNdAdvertStatus);
        ndAdvertInfo.setAdvTradeAppTradeTriDayStats(advTradeAppTradeTriDayNdAdvertStatus);
        ndAdvertInfo.setPreCtr(0.04);
        ndAdvertInfo.setPreCvr(0.3);
        // With CTR 0.04 and CVR 0.3, the unweighted score for this bid is 0.04 × 0.3 × 520 = 6.24.
        ndAdvertInfo.setBid(520L);

        ndAdvertInfoList.add(ndAdvertInfo);

        // Fresh stats objects are created here for the second ad, so the first ad keeps its own
        // values when the call runs.
        advTradeSlotDayNdAdvertStatus=new NdAdvertStatusDo();
        advTradeSlotTriDayNdAdvertStatus=new NdAdvertStatusDo();
        advTradeAppDayNdAdvertStatus=new NdAdvertStatusDo();
        advTradeAppTriDayNdAdvertStatus=new NdAdvertStatusDo();
        advTradeAppTradeDayNdAdvertStatus=new NdAdvertStatusDo();
        advTradeAppTradeTriDayNdAdvertStatus=new NdAdvertStatusDo();
        // For the second ad, the same-day slot group has 40 clicks and 1 conversion, a CVR of
        // 0.025.
        advTradeSlotDayNdAdvertStatus.setClick(40L);
        advTradeSlotDayNdAdvertStatus.setConvert(1L);

        advTradeSlotTriDayNdAdvertStatus.setClick(600L);
        advTradeSlotTriDayNdAdvertStatus.setConvert(30L);

        advTradeAppDayNdAdvertStatus.setClick(340L);
        advTradeAppDayNdAdvertStatus.setConvert(40L);

        advTradeAppTriDayNdAdvertStatus.setClick(400L);
        advTradeAppTriDayNdAdvertStatus.setConvert(10L);

        advTradeAppTradeDayNdAdvertStatus.setClick(600L);
        advTradeAppTradeDayNdAdvertStatus.setConvert(30L);

        // The last group has only 1000 clicks, so with a click threshold at or above 1000,
        // NdAdvertSupport falls back to this group's 40/1000 = 0.04.
        advTradeAppTradeTriDayNdAdvertStatus.setClick(1000L);
        advTradeAppTradeTriDayNdAdvertStatus.setConvert(40L);

        ndAdvertInfo2.setAdvertId(6667L);
        ndAdvertInfo2.setPlanId(120L);
        ndAdvertInfo2.setSlotId(362588L);
        ndAdvertInfo2.setAppId(362222L);
        // 260 exposures is low; in NdAdvertSupport, an ad under both exposure thresholds is
        // boosted by functionOfExpose(260) ≈ 1.1918.
        ndAdvertInfo2.setHisExpose(260L);
        // 80 clicks and 1 conversion give an observed CVR of 0.0125, under the model CVR of 0.08
        // set below.
        ndAdvertInfo2.setHisClick(80L);
        ndAdvertInfo2.setHisConvert(1L);
        ndAdvertInfo2.setAdvertType("2");
        ndAdvertInfo2.setHisAdvertExploreConsume(80L);
        ndAdvertInfo2.setHisAdvertConsume(4000L);
        ndAdvertInfo2.setAdvTradeSlotDayStats(advTradeSlotDayNdAdvertStatus);
        ndAdvertInfo2.setAdvTradeSlotTriDayStats(advTradeSlotTriDayNdAdvertStatus);
        ndAdvertInfo2.setAdvTradeAppDayStats(advTradeAppDayNdAdvertStatus);
        ndAdvertInfo2.setAdvTradeAppTriDayStats(advTradeAppTriDayNdAdvertStatus);
        ndAdvertInfo2.setAdvTradeAppTradeDayStats(advTradeAppTradeDayNdAdvertStatus);
        ndAdvertInfo2.setAdvTradeAppTradeTriDayStats(advTradeAppTradeTriDayNdAdvertStatus);
        ndAdvertInfo2.setPreCtr(0.02);
        ndAdvertInfo2.setPreCvr(0.08);
        ndAdvertInfo2.setBid(260L);

        ndAdvertInfoList.add(ndAdvertInfo2);

        // The empty list made here is replaced by the list the call returns.
        List<NdAdvertResultDo> res=new ArrayList<NdAdvertResultDo>();
        res= NdAdvertSupportV2.NDAdvertColdStartAndExpose(ndFilterAppInfo,ndAdvertParams,ndAdvertInfoList);
        // Records print in the order the routine returns them; in NdAdvertSupport that is unranked
        // ads first, then ranked ones by descending score.
        for(NdAdvertResultDo re : res){
            System.out.println("res:  \n"+toString(re));
        }
    }

}
