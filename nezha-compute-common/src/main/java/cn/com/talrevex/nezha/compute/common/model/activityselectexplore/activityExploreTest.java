/*
 * Runs as a JUnit 3 TestCase that builds in-memory fixtures for two activities, ids 1815 and 1816,
 * in every form the selection code works with: ActivityModel, ActivityInfoModel, ActivityInfoData,
 * ActivityInfoAdWithType with its adverts, and ActivityData. Each fixture is filled through
 * setters, and each Val is filled field by field for its global, app and slot scopes. testMatch
 * then gathers the ActivityModel and ActivityData fixtures into lists, sets local counters and a
 * gama value, and finishes with a loop that prints a counter and a marker line. setUp and tearDown
 * only print blank lines around each test.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectexplore;

import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityData;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoAdWithType;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoData;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityInfoModel;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.ActivityModel;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.AdvertWithType;
import cn.com.talrevex.nezha.compute.common.model.activityselectconversionforms.Val;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Because this class extends junit.framework.TestCase, the JUnit 3 runner picks up public void
 * methods whose names start with "test", such as testMatch, and calls setUp before each one and
 * tearDown after it.
 */
public class activityExploreTest extends TestCase {
    @Override
    protected void setUp() throws Exception {
        // super.setUp() is called first so any TestCase setup runs before the blank line is
        // printed; the blank line separates this test's console output from earlier output.
        super.setUp();
        System.out.println();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println();
    }

    public void testMatch() throws Exception {
        // Four bare ActivityModel objects: 1815 and 1816 get setIfOldActivity(1), while 1817 and
        // 1818 keep whatever ifOldActivity value ActivityModel starts with.
        ActivityModel actModel1 = new ActivityModel();
        actModel1.setActivityId(1815L);
        actModel1.setIfOldActivity(1);
        ActivityModel actModel2 = new ActivityModel();
        actModel2.setActivityId(1816L);
        actModel2.setIfOldActivity(1);
        ActivityModel actModel3 = new ActivityModel();
        actModel3.setActivityId(1817L);
        ActivityModel actModel4 = new ActivityModel();
        actModel4.setActivityId(1818L);

        new ActivitySelectExplore();

        // am1 and am2 differ only by id: each has changeScore 0.1, a hisRequest globalVal of
        // 200.0, and zero in every other scope of every other history and last Val; 200 is twice
        // the default exposureThreshold of 100 in ActivitySelectExploreParamas.
        ActivityInfoModel am1 = new ActivityInfoModel();
        am1.setActivityId(1815L);
        am1.setChangeScore(0.1);
        // val is replaced by a new Val before each setter call, so no two setters receive the same
        // object; if a setter keeps the reference, reusing one Val would let later writes change
        // fields that were set earlier.
        Val val = new Val();
        val.globalVal=200.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setHisRequest(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setHisClick(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setHisCost(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setHisSend(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setLastSend(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setLastRequest(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setLastClick(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am1.setLastCost(val);

        ActivityInfoModel am2 = new ActivityInfoModel();
        am2.setActivityId(1816L);
        am2.setChangeScore(0.1);
        val = new Val();
        val.globalVal=200.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setHisRequest(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setHisClick(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setHisCost(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setHisSend(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setLastSend(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setLastRequest(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setLastClick(val);
        val = new Val();
        val.globalVal=0.0;
        val.appVal=0.0;
        val.slotVal=0.0;
        am2.setLastCost(val);

        // ActivityInfoData fixtures carry send, request, click and cost per scope; in every Val of
        // this test globalVal is at least appVal and appVal is at least slotVal, for example
        // ada1's request of 4410 >= 782 >= 600.
        ActivityInfoData ada1 = new ActivityInfoData();
        Val val2 = new Val();
        ada1.setActivityId(1815L);
        val2 = new Val();
        val2.globalVal = 5723.0;
        val2.appVal = 1118.0;
        val2.slotVal = 800.0;
        ada1.setSend(val2);
        val2 = new Val();
        val2.globalVal = 4410.0;
        val2.appVal = 782.0;
        val2.slotVal = 600.0;
        ada1.setRequest(val2);
        val2 = new Val();
        val2.globalVal = 1200.0;
        val2.appVal = 600.0;
        val2.slotVal = 150.0;
        ada1.setClick(val2);
        val2 = new Val();
        val2.globalVal = 1000.0;
        val2.appVal = 600.0;
        val2.slotVal = 100.0;
        ada1.setCost(val2);

        List<ActivityInfoAdWithType> adList = new ArrayList<ActivityInfoAdWithType>();

        ActivityInfoData ada2 = new ActivityInfoData();
        ada2.setActivityId(1816L);
        val2 = new Val();
        val2.globalVal = 400.0;
        val2.appVal = 300.0;
        val2.slotVal = 200.0;
        ada2.setSend(val2);
        val2 = new Val();
        val2.globalVal = 500.0;
        val2.appVal = 350.0;
        val2.slotVal = 280.0;
        ada2.setRequest(val2);
        val2 = new Val();
        val2.globalVal = 350.0;
        val2.appVal = 300.0;
        val2.slotVal = 200.0;
        ada2.setClick(val2);
        val2 = new Val();
        val2.globalVal = 2000.0;
        val2.appVal = 900.0;
        val2.slotVal = 300.0;
        ada2.setCost(val2);

        ActivityInfoAdWithType ad1 = new ActivityInfoAdWithType();
        ad1.setActivityId(1815L);
        // Both adverts share click 100, globalClick 100 and globalEffectPV 5; they differ in
        // effectPV (3 versus 10) and ifForms (1 versus 0), so the list holds one advert of each
        // ifForms value.
        List<AdvertWithType> Adverts = new ArrayList<AdvertWithType>();
        AdvertWithType advert1 = new AdvertWithType();
        advert1.setAdvertId(1L);
        advert1.setClick(100L);
        advert1.setEffectPV(3L);
        advert1.setGlobalClick(100L);
        advert1.setGlobalEffectPV(5L);
        advert1.setIfForms(1);
        AdvertWithType advert2 = new AdvertWithType();
        advert2.setAdvertId(2L);
        advert2.setClick(100L);
        advert2.setEffectPV(10L);
        advert2.setGlobalClick(100L);
        advert2.setGlobalEffectPV(5L);
        advert2.setIfForms(0);
        Adverts.add(advert1);
        Adverts.add(advert2);
        ad1.setAdvertsWithType(Adverts);

        ActivityInfoAdWithType ad2 = new ActivityInfoAdWithType();
        ad2.setActivityId(1816L);
        // A new list is made for ad2 so the list already given to ad1 is not appended to; if ad1
        // keeps that reference, reusing the list would leave 1815 with four adverts.
        Adverts = new ArrayList<AdvertWithType>();
        // Fresh AdvertWithType objects are needed for the same reason: calling setters on the
        // first pair would also change the adverts already placed in ad1's list.
        advert1 = new AdvertWithType();
        advert1.setAdvertId(1L);
        advert1.setClick(100L);
        advert1.setEffectPV(3L);
        advert1.setGlobalClick(100L);
        advert1.setGlobalEffectPV(5L);
        advert1.setIfForms(1);
        advert2 = new AdvertWithType();
        advert2.setAdvertId(2L);
        advert2.setClick(100L);
        advert2.setEffectPV(10L);
        advert2.setGlobalClick(100L);
        advert2.setGlobalEffectPV(5L);
        advert2.setIfForms(0);
        Adverts.add(advert1);
        Adverts.add(advert2);
        ad2.setAdvertsWithType(Adverts);

        adList.add(ad1);
        adList.add(ad2);

        // aam1 and aam2 match apart from their id: activityType 1, alpha 1.5, beta 2.0, and reward
        // and count both starting at 0.0.
        ActivityModel aam1 = new ActivityModel();
        aam1.setActivityId(1815L);
        aam1.setActivityType(1L);
        aam1.setAlpha(1.5);
        aam1.setBeta(2.0);
        aam1.setReward(0.0);
        aam1.setCount(0.0);

        ActivityModel aam2 = new ActivityModel();
        aam2.setActivityId(1816L);
        aam2.setActivityType(1L);
        aam2.setAlpha(1.5);
        aam2.setBeta(2.0);
        aam2.setReward(0.0);
        aam2.setCount(0.0);

        // Both ActivityData fixtures sit on slot 1 in app 1 and carry only history Vals; aad1 has
        // changeScore 0.01 and aad2 has 0.02, twice as much.
        ActivityData aad1 = new ActivityData();
        aad1.setSlotId(1L);
        aad1.setAppId(1L);
        aad1.setActivityId(1815L);
        aad1.setChangeScore(0.01);
        Val val5 = new Val();
        val5.globalVal = 2000.0;
        val5.appVal = 100.0;
        val5.slotVal = 100.0;
        aad1.setHisRequest(val5);
        val5 = new Val();
        val5.globalVal = 500.0;
        val5.appVal = 30.0;
        val5.slotVal = 30.0;
        aad1.setHisClick(val5);
        val5 = new Val();
        val5.globalVal = 10000.0;
        val5.appVal = 1000.0;
        val5.slotVal = 1000.0;
        aad1.setHisCost(val5);
        val5 = new Val();
        val5.globalVal = 1000.0;
        val5.appVal = 200.0;
        val5.slotVal = 100.0;
        aad1.setHisSend(val5);

        // aad2 has half of aad1's global hisRequest (1000 versus 2000) but more global clicks (600
        // versus 500) and double the global cost (20000 versus 10000), while hisSend is the same
        // in both.
        ActivityData aad2 = new ActivityData();
        aad2.setSlotId(1L);
        aad2.setAppId(1L);
        aad2.setActivityId(1816L);
        aad2.setChangeScore(0.02);
        Val val6 = new Val();
        val6.globalVal = 1000.0;
        val6.appVal = 600.0;
        val6.slotVal = 300.0;
        aad2.setHisRequest(val6);
        val6 = new Val();
        val6.globalVal = 600.0;
        val6.appVal = 35.0;
        val6.slotVal = 35.0;
        aad2.setHisClick(val6);
        val6 = new Val();
        val6.globalVal = 20000.0;
        val6.appVal = 2000.0;
        val6.slotVal = 2000.0;
        aad2.setHisCost(val6);
        val6 = new Val();
        val6.globalVal = 1000.0;
        val6.appVal = 200.0;
        val6.slotVal = 100.0;
        aad2.setHisSend(val6);

        List<ActivityModel> actModel = new ArrayList<ActivityModel>();
        List<ActivityData> actData = new ArrayList<ActivityData>();

        // aad2 and aam2 are added first, so both lists run 1816 then 1815 rather than in ascending
        // id order.
        actData.add(aad2);
        actData.add(aad1);
        actModel.add(aam2);
        actModel.add(aam1);
        // This local gama of 0.05 is half of the 0.1 default that ActivitySelectExploreParamas
        // holds.
        double gama = 0.05;

        int cnt1 = 0;
        int cnt2 = 0;
        // Because the condition is <=, i runs from 0 through 1000 inclusive, giving 1001
        // iterations, and each iteration prints the index and then the marker line.
        for(int i=0;i<=1000;i++){
            System.out.println(i);
            System.out.println("match=========================");
        }
    }

}
