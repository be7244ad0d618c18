/*
 * Builds a fixed sample of two adverts, runs them with app-level filter data and default
 * parameters through NdAdvertSupportV3.NDAdvertColdStartAndExpose, and prints each returned
 * result. Each advert carries historical totals plus six windowed click and conversion stats. The
 * two adverts differ in scale so their results can be compared side by side. The first has a large
 * history but few conversions in its short windows, while the second has a small history and
 * conversions in every window.
 */
package cn.com.talrevex.nezha.alg.alg.coldstartandexplore;

import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertParams;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertResultV3Do;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertStatusDo;
import cn.com.talrevex.nezha.alg.alg.vo.NdAdvertV3Info;
import cn.com.talrevex.nezha.alg.alg.vo.NdFilterAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NdAdvertSupportTest {

    /**
     * Joins one result's identifier fields and its adjust and rectify values as name: value pairs
     * separated by semicolons. Null fields print as null through string concatenation, while a
     * null result throws.
     */
    public static String toString(NdAdvertResultV3Do ndAdvertResult) {
        return "advertId: " + ndAdvertResult.getAdvertId() + ";" + "planId: " + ndAdvertResult.getPlanId() + ";"
                + "slotId: " + ndAdvertResult.getSlotId() + ";" + "appId: " + ndAdvertResult.getAppId() + ";"
                + "advertType: " + ndAdvertResult.getAdvertType() + ";" + "adjustFactor: " + ndAdvertResult.getAdjustFactor() + ";"
                + "ctrRectifyFactor: " + ndAdvertResult.getCtrRectifyFactor() + ";" + "cvrRectifyFactor: " + ndAdvertResult.getCvrRectifyFactor() + ";"
                + "rectifyCtr: " + ndAdvertResult.getRectifyCtr() + ";" + "rectifyCvr: " + ndAdvertResult.getRectifyCvr();
    }

    /**
     * Takes no arguments. All inputs are set in code, and the output goes to standard output.
     */
    public static void main(String[] args) {

        List<NdAdvertV3Info> ndAdvertInfoList = new ArrayList<>();
        // The parameters stay at whatever a new NdAdvertParams holds, so only the advert and app
        // data vary in this run.
        NdAdvertParams ndAdvertParams = new NdAdvertParams();
        NdAdvertV3Info ndAdvertInfo = new NdAdvertV3Info();
        NdAdvertV3Info ndAdvertInfo2 = new NdAdvertV3Info();
        NdAdvertV3Info ndAdvertInfo3 = new NdAdvertV3Info();
        NdFilterAppInfo ndFilterAppInfo = new NdFilterAppInfo();
        NdAdvertStatusDo advTradeSlotDayNdAdvertStatus = new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeSlotTriDayNdAdvertStatus = new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppDayNdAdvertStatus = new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppTriDayNdAdvertStatus = new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppTradeDayNdAdvertStatus = new NdAdvertStatusDo();
        NdAdvertStatusDo advTradeAppTradeTriDayNdAdvertStatus = new NdAdvertStatusDo();


        // App-level history shared by both adverts: 1000 conversions, a CVR of 0.4 and a
        // consumption of 10000.
        ndFilterAppInfo.setHisAppConvert(1000L);
        ndFilterAppInfo.setHisAppCVR(0.4D);
        ndFilterAppInfo.setHisAppConsume(10000L);


        // The first advert's six windows are slot, app and app-trade stats, each for one day and
        // for three days. Only the three-day app and app-trade windows record conversions, 1 and
        // 20.
        advTradeSlotDayNdAdvertStatus.setClick(20L);
        advTradeSlotDayNdAdvertStatus.setConvert(0L);
        advTradeSlotTriDayNdAdvertStatus.setClick(200L);
        advTradeSlotTriDayNdAdvertStatus.setConvert(0L);
        advTradeAppDayNdAdvertStatus.setClick(130L);
        advTradeAppDayNdAdvertStatus.setConvert(0L);
        advTradeAppTriDayNdAdvertStatus.setClick(1000L);
        advTradeAppTriDayNdAdvertStatus.setConvert(1L);
        advTradeAppTradeDayNdAdvertStatus.setClick(2000L);
        advTradeAppTradeDayNdAdvertStatus.setConvert(0L);
        advTradeAppTradeTriDayNdAdvertStatus.setClick(10000L);
        advTradeAppTradeTriDayNdAdvertStatus.setConvert(20L);
        // Advert 6666 has 30000 exposures, 10000 clicks and 20 conversions, and bids 520 with
        // predicted CTR 0.04 and CVR 0.3. Its hisAdvertExploreConsume is 500 against a
        // hisAdvertConsume of 30000.
        ndAdvertInfo.setAdvertId(6666L);
        ndAdvertInfo.setPlanId(100L);
        ndAdvertInfo.setSlotId(340347L);
        ndAdvertInfo.setAppId(347777L);
        ndAdvertInfo.setHisExpose(30000L);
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
        ndAdvertInfo.setPreCtr(0.04D);
        ndAdvertInfo.setPreCvr(0.3D);
        ndAdvertInfo.setBid(520L);
        ndAdvertInfoList.add(ndAdvertInfo);

        // New status objects for the second advert, so the first advert keeps its own values.
        advTradeSlotDayNdAdvertStatus = new NdAdvertStatusDo();
        advTradeSlotTriDayNdAdvertStatus = new NdAdvertStatusDo();
        advTradeAppDayNdAdvertStatus = new NdAdvertStatusDo();
        advTradeAppTriDayNdAdvertStatus = new NdAdvertStatusDo();
        advTradeAppTradeDayNdAdvertStatus = new NdAdvertStatusDo();
        advTradeAppTradeTriDayNdAdvertStatus = new NdAdvertStatusDo();
        // Every window of the second advert records conversions, ranging from 1 in 40 slot-day
        // clicks to 40 in 340 app-day clicks.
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
        advTradeAppTradeTriDayNdAdvertStatus.setClick(1000L);
        advTradeAppTradeTriDayNdAdvertStatus.setConvert(40L);
        // Advert 6667 is the small-history case, with 260 exposures, 80 clicks, 1 conversion and a
        // bid of 260. Its advertType is 2, against the first advert's 1.
        ndAdvertInfo2.setAdvertId(6667L);
        ndAdvertInfo2.setPlanId(120L);
        ndAdvertInfo2.setSlotId(362588L);
        ndAdvertInfo2.setAppId(362222L);
        ndAdvertInfo2.setHisExpose(260L);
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
        ndAdvertInfo2.setPreCvr(0.08D);
        ndAdvertInfo2.setBid(260L);
        ndAdvertInfoList.add(ndAdvertInfo2);

        List<NdAdvertResultV3Do> res = new ArrayList<>();

        // The fourth argument lists only advert 6666, so the two adverts differ in that list's
        // membership as well as in their stats.
        res = NdAdvertSupportV3.NDAdvertColdStartAndExpose(ndFilterAppInfo, ndAdvertParams, ndAdvertInfoList, Collections.singletonList(6666L));

        // Prints a header line and then the formatted fields for each returned result, in the
        // order the call returns them.
        for (NdAdvertResultV3Do re : res) {
            System.out.println("res:  \n" + toString(re));
        }

    }
}
