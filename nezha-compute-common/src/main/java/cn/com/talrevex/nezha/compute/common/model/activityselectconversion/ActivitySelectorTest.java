/*
 * Drives ActivitySelector.select 1001 times with the same two ActivityModel entries, the same two
 * ActivityData entries and a gama of 0.05. It counts how often the returned model carries
 * activityId 1815 versus any other id, then prints both counts. The selector, the two lists and
 * gama are built once before the loop, and the test itself never changes them inside it, so every
 * call gets the same arguments. The fixture's setUp and tearDown only print blank lines around the
 * test's console output. No assertion checks the counts, so the test fails only if an exception is
 * thrown.
 */
package cn.com.talrevex.nezha.compute.common.model.activityselectconversion;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * JUnit 3 style case: methods whose names start with test are found by reflection, and the
 * setUp/tearDown overrides run around each one.
 */
public class ActivitySelectorTest extends TestCase {

    /**
     * Calls the TestCase setup first, then prints an empty line so this test's output starts on
     * its own line.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        System.out.println ();
    }

    /**
     * Prints a closing empty line after the superclass teardown, which separates the printed
     * counts from the next test's output.
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println ();
    }

    /**
     * Reading activityId from the returned model throws NullPointerException if select returns
     * null, and that fails the test; otherwise the test passes.
     */
    public void testBayesianBandit() throws Exception {
        // The same selector instance handles every call in the loop below.
        ActivitySelector BBSelector = new ActivitySelector();
        ActivityInfo info1 = new ActivityInfo ();

        info1.alpha = 1.990099501;
        info1.beta = 6.4108955089999995;
        info1.count = 4.90099501;
        info1.reward = 0.0;

        ActivityInfoModel am1 = new ActivityInfoModel();
        am1.activityId = 1815;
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
        am2.activityId = 1816;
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

        Val val2;

        ActivityInfoData ada1 = new ActivityInfoData();
        val2 = new Val();
        ada1.activityId = 1815;
        val2 = new Val();
        val2.globalVal = 5723;
        val2.appVal = 1118;
        val2.slotVal = 800;
        ada1.send = val2;
        val2 = new Val();
        val2.globalVal = 4410;
        val2.appVal = 782;
        val2.slotVal = 600;
        ada1.request = val2;
        val2 = new Val();
        val2.globalVal = 1200;
        val2.appVal = 600;
        val2.slotVal = 150;
        ada1.click = val2;
        val2 = new Val();
        val2.globalVal = 1000;
        val2.appVal = 600;
        val2.slotVal = 100;
        ada1.cost = val2;

        ActivityInfoData ada2 = new ActivityInfoData();
        ada2.activityId = 1816;
        val2 = new Val();
        val2.globalVal = 400;
        val2.appVal = 300;
        val2.slotVal = 200;
        ada2.send = val2;
        val2 = new Val();
        val2.globalVal = 500;
        val2.appVal = 350;
        val2.slotVal = 280;
        ada2.request = val2;
        val2 = new Val();
        val2.globalVal = 350;
        val2.appVal = 300;
        val2.slotVal = 200;
        ada2.click = val2;
        val2 = new Val();
        val2.globalVal = 2000;
        val2.appVal = 900;
        val2.slotVal = 300;
        ada2.cost = val2;

        ActivityInfoAd ad1 = new ActivityInfoAd();
        ad1.activityId = 1815;
        List<Advert> Adverts1 = new ArrayList<Advert>();
        Advert advert1 = new Advert();
        advert1.advertId = 1;
        advert1.click = 100;
        advert1.effectPV = 3;
        advert1.globalCvr = 0.05;
        Advert advert2 = new Advert();
        advert2.advertId = 2;
        advert2.click = 100;
        advert2.effectPV = 10;
        advert2.globalCvr = 0.05;
        Adverts1.add(advert1);
        Adverts1.add(advert2);
        ad1.Adverts = Adverts1;

        ActivityInfoAd ad2 = new ActivityInfoAd();
        ad2.activityId = 1816;
        List<Advert> Adverts2 = new ArrayList<Advert>();
        advert1 = new Advert();
        advert1.advertId = 1;
        advert1.click = 100;
        advert1.effectPV = 3;
        advert1.globalCvr = 0.05;
        advert2 = new Advert();
        advert2.advertId = 2;
        advert2.click = 100;
        advert2.effectPV = 10;
        advert2.globalCvr = 0.05;
        Adverts2.add(advert1);
        Adverts2.add(advert2);
        ad2.Adverts = Adverts2;


        // The two models share activityType 1, alpha 1.5, beta 2.0 and a reward and count of zero,
        // and differ only in activityId, so in the arguments to select the two ids are told apart
        // by their ActivityData entries.
        ActivityModel aam1 = new ActivityModel();
        aam1.activityId = 1815;
        aam1.activityType = 1;
        aam1.alpha = 1.5;
        aam1.beta = 2.0;
        aam1.reward = 0.0;
        aam1.count = 0.0;

        ActivityModel aam2 = new ActivityModel();
        aam2.activityId = 1816;
        aam2.activityType = 1;
        aam2.alpha = 1.5;
        aam2.beta = 2.0;
        aam2.reward = 0.0;
        aam2.count = 0.0;

        // Both data entries sit in slot 1 of app 1 and match the model ids. At global level aad1
        // has 500 clicks on 2000 requests at cost 10000, while aad2 has 600 clicks on 1000
        // requests at cost 20000. Their changeScore values are 0.01 and 0.02, and their hisSend
        // figures are the same.
        ActivityData aad1 = new ActivityData();
        aad1.slotId = 1;
        aad1.appId = 1;
        aad1.activityId = 1815;
        aad1.changeScore = 0.01;
        // A new Val is created before each field is filled, because refilling one shared instance
        // would leave all four his fields pointing at the last values written.
        Val val5 = new Val();
        val5.globalVal = 2000.0;
        val5.appVal = 100.0;
        val5.slotVal = 100.0;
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
        aad2.slotId = 1;
        aad2.appId = 1;
        aad2.activityId = 1816;
        aad2.changeScore = 0.02;
        Val val6 = new Val();
        val6.globalVal = 1000.0;
        val6.appVal = 600.0;
        val6.slotVal = 300.0;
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


        // Models and data are added in the same order, 1815 then 1816.
        List<ActivityModel> actModel = new ArrayList<ActivityModel>();
        List<ActivityData> actData = new ArrayList<ActivityData>();
        actData.add (aad1);
        actData.add (aad2);
        actModel.add (aam1);
        actModel.add (aam2);
        // Passed unchanged to every select call.
        double gama = 0.05;
        int cnt1 = 0;
        int cnt2 = 0;

        // The bound uses <=, so i runs from 0 through 1000 and the loop makes 1001 calls, which
        // makes cnt1 plus cnt2 equal 1001 at the end.
        for(int i = 0;i<=1000;i++){
            ActivityModel activityModel = BBSelector.select(actModel,actData,gama);
            // Any id other than 1815 falls into cnt2, so the count printed as 1816 covers every
            // result that is not 1815.
            if (activityModel.activityId == 1815) {
                cnt1++;
            } else {
                cnt2++;
            }

        }

        // The results are only printed for inspection, and nothing compares them to an expected
        // ratio.
        System.out.println("cnt1815= " + cnt1);
        System.out.println("cnt1816= " + cnt2);

    }

}
