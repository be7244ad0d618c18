/*
 * Runs ActivitySelector.select 1001 times over two activities, 1816 and 1815, counts how often the
 * returned model belongs to each, and prints every pass's SameCostActivitiesInfo entries and the
 * two tallies. What select receives is two ActivityModel entries with equal priors (alpha 1.5,
 * beta 2.0, zero reward and count) and two ActivityData entries that share slot 1 and app 1 but
 * differ in changeScore and history counts. Nothing is asserted, so the test fails only if a call
 * throws, for example when the result's activityModel is null at the tally. The outcome has to be
 * read from the console.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * JUnit 3 style: each public void method whose name starts with test is run, wrapped by setUp and
 * tearDown.
 */
public class ActivitySelectorTest extends TestCase {

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Blank lines before and after each test keep its printed output apart from the output of
        // other tests.
        System.out.println();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println();
    }

    public void testBayesianBandit() throws Exception {
        // One selector serves all 1001 passes, so any state it keeps between calls carries from
        // one pass to the next.
        ActivitySelector as = new ActivitySelector();
        /* 初始化
        */
        ActivityInfo a1 = new ActivityInfo();
        a1.alpha = 1.990099501;
        a1.beta = 6.4108955089999995;
        a1.count = 4.90099501;
        a1.reward = 0.0;

        // ActivityInfoModel
        ActivityInfoModel am1 = new ActivityInfoModel();
        am1.activityId = 1815L;
        am1.changeScore = 0.1;
        Val val = new Val();
        val.globalVal = 200.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.hisRequest = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.hisClick = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.hisCost = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.hisSend = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.lastSend = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.lastRequest = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.lastClick = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am1.lastCost = val;

        ActivityInfoModel am2 = new ActivityInfoModel();
        am2.activityId = 1816L;
        am2.changeScore = 0.1;

        val = new Val();
        val.globalVal = 200.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.hisRequest = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.hisClick = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.hisCost = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.hisSend = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.lastSend = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.lastRequest = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.lastClick = val;

        val = new Val();
        val.globalVal = 0.0;
        val.appVal = 0.0;
        val.slotVal = 0.0;
        am2.lastCost = val;

        // ActivityInfoData
        ActivityInfoData ada1 = new ActivityInfoData();
        Val val2 = new Val();
        ada1.activityId = 1815L;
        val2 = new Val();
        val2.globalVal = 5723.0;
        val2.appVal = 1118.0;
        val2.slotVal = 800.0;
        ada1.send = val2;
        val2 = new Val();
        val2.globalVal = 4410.0;
        val2.appVal = 782.0;
        val2.slotVal = 600.0;
        ada1.request = val2;

        val2 = new Val();
        val2.globalVal = 1200.0;
        val2.appVal = 600.0;
        val2.slotVal = 150.0;
        ada1.click = val2;
        val2 = new Val();
        val2.globalVal = 1000.0;
        val2.appVal = 600.0;
        val2.slotVal = 100.0;
        ada1.cost = val2;

        List<ActivityInfoAdWithType> adList = new ArrayList<ActivityInfoAdWithType>();
        ActivityInfoData ada2 = new ActivityInfoData();
        ada2.activityId = 1816L;
        val2 = new Val();
        val2.globalVal = 400.0;
        val2.appVal = 300.0;
        val2.slotVal = 200.0;
        ada2.send = val2;
        val2 = new Val();
        val2.globalVal = 500.0;
        val2.appVal = 350.0;
        val2.slotVal = 280.0;
        ada2.request = val2;

        val2 = new Val();
        val2.globalVal = 350.0;
        val2.appVal = 300.0;
        val2.slotVal = 200.0;
        ada2.click = val2;

        val2 = new Val();
        val2.globalVal = 2000.0;
        val2.appVal = 900.0;
        val2.slotVal = 300.0;
        ada2.cost = val2;

        ActivityInfoAdWithType ad1 = new ActivityInfoAdWithType();
        ad1.activityId = 1815L;
        List<AdvertWithType> Adverts = new ArrayList<AdvertWithType>();
        AdvertWithType advert1 = new AdvertWithType();
        advert1.advertId = 1L;
        advert1.click = 100L;
        advert1.effectPV = 3L;
        advert1.globalClick = 100L;
        advert1.globalEffectPV = 5L;
        advert1.ifForms = 1;
        AdvertWithType advert2 = new AdvertWithType();
        advert2.advertId = 2L;
        advert2.click = 100L;
        advert2.effectPV = 10L;
        advert2.globalClick = 100L;
        advert2.globalEffectPV = 5L;
        advert2.ifForms = 0;
        Adverts.add(advert1);
        Adverts.add(advert2);
        ad1.AdvertsWithType = Adverts;

        ActivityInfoAdWithType ad2 = new ActivityInfoAdWithType();
        ad2.activityId = 1816L;
        Adverts = new ArrayList<AdvertWithType>();
        advert1 = new AdvertWithType();
        advert1.advertId = 1L;
        advert1.click = 100L;
        advert1.effectPV = 3L;
        advert1.globalClick = 100L;
        advert1.globalEffectPV = 5L;
        advert1.ifForms = 1;
        advert2 = new AdvertWithType();
        advert2.advertId = 2L;
        advert2.click = 100L;
        advert2.effectPV = 10L;
        advert2.globalClick = 100L;
        advert2.globalEffectPV = 5L;
        advert2.ifForms = 0;
        Adverts.add(advert1);
        Adverts.add(advert2);
        ad2.AdvertsWithType = Adverts;

        adList.add(ad1);
        adList.add(ad2);

        ActivityModel aam1 = new ActivityModel();
        aam1.activityId = 1815L;
        aam1.activityType = 1L;
        // Both models get the same activityType, alpha, beta, reward and count, so the two
        // ActivityModel inputs differ only in activityId.
        aam1.alpha = 1.5;
        aam1.beta = 2.0;
        aam1.reward = 0.0;
        aam1.count = 0.0;

        ActivityModel aam2 = new ActivityModel();
        aam2.activityId = 1816L;
        aam2.activityType = 1L;
        aam2.alpha = 1.5;
        aam2.beta = 2.0;
        aam2.reward = 0.0;
        aam2.count = 0.0;

        ActivityData aad1 = new ActivityData();
        // Both data records use slotId 1 and appId 1; in each record every Val holds the global,
        // app and slot level of the same count.
        aad1.slotId = 1L;
        aad1.appId = 1L;
        aad1.activityId = 1815L;
        // 1815 gets changeScore 0.01, half the 0.02 given to 1816.
        aad1.changeScore = 0.01;
        Val val5 = new Val();
        val5.globalVal = 2000.0;
        val5.appVal = 100.0;
        val5.slotVal = 100.0;
        // Clicks per request for 1815 come to 500/2000 = 0.25 globally and 30/100 = 0.30 at app
        // and slot level; cost per click is 10000/500 = 20 globally.
        aad1.hisRequest = val5;

        val5 = new Val();
        val5.globalVal = 500.0;
        val5.appVal = 30.0;
        val5.slotVal = 30.0;
        aad1.hisClick = val5;
        val5 = new Val();
        val5.globalVal = 10000.0;
        val5.appVal = 1000.0;
        val5.slotVal = 1000.0;
        aad1.hisCost = val5;
        val5 = new Val();
        val5.globalVal = 1000.0;
        val5.appVal = 200.0;
        val5.slotVal = 100.0;
        aad1.hisSend = val5;

        ActivityData aad2 = new ActivityData();
        aad2.slotId = 1L;
        aad2.appId = 1L;
        aad2.activityId = 1816L;
        aad2.changeScore = 0.02;
        Val val6 = new Val();
        val6.globalVal = 1000.0;
        val6.appVal = 600.0;
        val6.slotVal = 300.0;
        // For 1816 the same ratios are 600/1000 = 0.6 global, 35/600 ≈ 0.058 app and 35/300 ≈
        // 0.117 slot, with cost per click 20000/600 ≈ 33.3 globally; its send history equals that
        // of 1815.
        aad2.hisRequest = val6;
        val6 = new Val();
        val6.globalVal = 600.0;
        val6.appVal = 35.0;
        val6.slotVal = 35.0;
        aad2.hisClick = val6;
        val6 = new Val();
        val6.globalVal = 20000.0;
        val6.appVal = 2000.0;
        val6.slotVal = 2000.0;
        aad2.hisCost = val6;
        val6 = new Val();
        val6.globalVal = 1000.0;
        val6.appVal = 200.0;
        val6.slotVal = 100.0;
        aad2.hisSend = val6;

        List<ActivityModel> actModel = new ArrayList<ActivityModel>();
        List<ActivityData> actData = new ArrayList<ActivityData>();
        // Both lists hold 1816 first and 1815 second, so models and data line up by position as
        // well as by activityId.
        actData.add(aad2);
        actData.add(aad1);
        actModel.add(aam2);
        actModel.add(aam1);

        // gama is the same 0.05 on every pass and goes to select unchanged.
        double gama = 0.05;
        // cnt1 tallies passes returning 1816; cnt2 tallies any other id and is printed under the
        // label cnt1815.
        int cnt1 = 0;
        int cnt2 = 0;
        // i runs from 0 through 1000 inclusive, so there are 1001 passes and cnt1 + cnt2 reaches
        // 1001 when the loop ends.
        for(int i = 0; i<=1000;i++){
            System.out.println(i);
            System.out.println("match=========================");
            System.out.println("select====================================");

            // The same actModel and actData list objects go into every call; the two fields of the
            // result are then read directly through package access.
            SelectActivityResult selectActivityResult =  as.select(actModel, actData,gama);
            ActivityModel activityModel = selectActivityResult.activityModel;
            List<SameCostActivitiesInfo> sameCostActivitiesInfoList = selectActivityResult.sameCostActivitiesInfoList;
            System.out.println(i + " sameCostActivitiesInfoList: " + sameCostActivitiesInfoList);
            // The fields of each entry are copied to locals only to build one output line per
            // activity.
            for(SameCostActivitiesInfo infos: sameCostActivitiesInfoList){
                Long activityId = infos.activityId;
                int sameActivityCnt = infos.sameActivityCnt;
                Long activityType = infos.activityType;
                int ifSelected = infos.ifSelected;
                int index = infos.index;
                double mabReward = infos.mabReward;
                double changeScore = infos.changeScore;
                double diffChangeScore = infos.diffChangeScore;
                System.out.println("activityId: " + activityId +
                                " sameActivityCnt: " + sameActivityCnt +
                                " activityType: " + activityType +
                                " ifSelected: " + ifSelected+
                                " index: " + index +
                                " mabReward: " + mabReward +
                                " changeScore: " + changeScore +
                                " diffChangeScore: " + diffChangeScore
                );
            }

            // Only id 1816 increments cnt1; every other returned id, 1815 included, goes to cnt2,
            // and a null activityModel throws here.
            if(activityModel.activityId == 1816){
                cnt1++;
            }else{
                cnt2++;
            }
        }
        // The label cnt1815 reports cnt2, which counts every id other than 1816.
        System.out.println("cnt1816= " + cnt1);
        System.out.println("cnt1815= " + cnt2);
        // A standalone calculation unrelated to the loop: 99 / 100 / 0.2 is about 4.95, and the
        // int cast truncates toward zero, giving w1 = 4; any sum from 80 up to just under 100
        // would also give 4.
        double sumClickForms = 99.0;
        int w1 = (int) (sumClickForms / 100.0 / 0.2);
        System.out.println("w1= " + w1);
    }
}
