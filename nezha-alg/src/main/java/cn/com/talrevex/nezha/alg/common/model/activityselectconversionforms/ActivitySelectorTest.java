/*
 * Runs ActivitySelector.select many times over two activities, 1815 and 1816, and prints which one
 * each call picks. Both activities get identical ActivityModel priors and different ActivityData
 * records of historical request, click and cost at global, app and slot level. The two lists and
 * gama go to select 1001 times on the same selector instance. Each result's SameCostActivitiesInfo
 * entries are printed, and the chosen id feeds two counters printed at the end. There are no
 * assertions, so the test passes unless an exception is thrown, and the printed counts are the
 * outcome.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ActivitySelectorTest extends TestCase {


    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // An empty line before and after each test keeps its console output apart from that of
        // neighbouring tests.
        System.out.println();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println();
    }

    /**
     * Works only through console output: the per-iteration result lines, then the two selection
     * counts and w1.
     */
    public void testBayesianBandit() throws Exception {
        // A single selector serves every iteration, so any state it holds carries from one select
        // call to the next.
        ActivitySelector activitySelector = new ActivitySelector();
        ActivityInfo a1 = new ActivityInfo();
        a1.setAlpha(1.9900995010000000);
        a1.setBeta(6.4108955089999995);
        a1.setCount(4.9009950100000000);
        a1.setReward(0.00000);
        ActivityInfoModel am1 = new ActivityInfoModel();
        am1.setActivityId(1815L);
        am1.setChangeScore(0.1);
        // Val bundles one statistic at three levels (global, app, slot); a new Val is built before
        // each setter so each field gets its own object.
        Val v = new Val();
        v.setGlobalVal(200.000);
        v.setAppVal(0.000);
        v.setSlotVal(0);
        am1.setHisRequest(v);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        am1.setHisClick(v);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        am1.setHisCost(v);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);


        ActivityInfoModel am2 = new ActivityInfoModel();
        am2.setActivityId(1816L);

        am2.setChangeScore(0.1);
        v = new Val();
        v.setGlobalVal(200.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        am2.setHisRequest(v);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        am2.setHisClick(v);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        am2.setHisCost(v);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);
        v = new Val();
        v.setGlobalVal(0.000);
        v.setAppVal(0.000);
        v.setSlotVal(0.000);


        ActivityInfoData ada1 = new ActivityInfoData();
        Val v1 = new Val();
        ada1.setActivityId(1815L);
        v1 = new Val();
        v1.setGlobalVal(5723.000);
        v1.setAppVal(1118.000);
        v1.setSlotVal(800.000);
        v1 = new Val();
        v1.setGlobalVal(4410.000);
        v1.setAppVal(782.000);
        v1.setSlotVal(600.000);
        ada1.setRequest(v1);
        v1 = new Val();
        v1.setGlobalVal(1200.000);
        v1.setAppVal(600.000);
        v1.setSlotVal(150.000);
        ada1.setClick(v1);
        v1 = new Val();
        v1.setGlobalVal(1000.000);
        v1.setAppVal(600.000);
        v1.setSlotVal(100.000);
        ada1.setCost(v1);

        List<ActivityInfoAdWithType> AdList = new ArrayList<ActivityInfoAdWithType>();

        ActivityInfoData ada2 = new ActivityInfoData();

        ada2.setActivityId(1816L);
        v1 = new Val();
        v1.setGlobalVal(400.000);
        v1.setAppVal(300.000);
        v1.setSlotVal(200.000);
        v1 = new Val();
        v1.setGlobalVal(500.000);
        v1.setAppVal(350.000);
        v1.setSlotVal(280.000);
        ada2.setRequest(v1);
        v1 = new Val();
        v1.setGlobalVal(350.000);
        v1.setAppVal(300.000);
        v1.setSlotVal(200.000);
        ada2.setClick(v1);
        v1 = new Val();
        v1.setGlobalVal(2000.000);
        v1.setAppVal(900.000);
        v1.setSlotVal(300.000);
        ada2.setCost(v1);

        ActivityInfoAdWithType ad1 = new ActivityInfoAdWithType();
        ad1.setActivityId(1815L);
        List<AdvertWithType> Adverts = new ArrayList<AdvertWithType>();
        AdvertWithType advert1 = new AdvertWithType();
        advert1.setAdvertId(1L);
        advert1.setClick(100);
        advert1.setEffectPV(3);
        advert1.setGlobalClick(100L);
        advert1.setGlobalEffectPV(5L);
        advert1.setIfForms(1);
        AdvertWithType advert2 = new AdvertWithType();
        advert2.setAdvertId(2L);
        advert2.setClick(100);
        advert2.setEffectPV(10);
        advert2.setGlobalClick(100L);
        advert2.setGlobalEffectPV(5L);
        advert2.setIfForms(0);
        Adverts.add(advert1);
        Adverts.add(advert2);
        ad1.setAdvertsWithType(Adverts);
        ActivityInfoAdWithType ad2 = new ActivityInfoAdWithType();
        ad2.setActivityId(1816L);
        Adverts = new ArrayList<AdvertWithType>();
        advert1 = new AdvertWithType();
        advert1.setAdvertId(1L);
        advert1.setClick(100);
        advert1.setEffectPV(3);
        advert1.setGlobalClick(100L);
        advert1.setGlobalEffectPV(5L);
        advert1.setIfForms(1);
        advert2 = new AdvertWithType();
        advert2.setAdvertId(2L);
        advert2.setClick(100);
        advert2.setEffectPV(10);
        advert2.setGlobalClick(100L);
        advert2.setGlobalEffectPV(5L);
        advert2.setIfForms(0);
        Adverts.add(advert1);
        Adverts.add(advert2);
        ad2.setAdvertsWithType(Adverts);
        AdList.add(ad1);
        AdList.add(ad2);

        // The two ActivityModel priors are identical (alpha 1.5, beta 2, reward and count 0) and
        // differ only in activity id.
        ActivityModel aam1 = new ActivityModel();
        aam1.setActivityId(1815L);
        aam1.setActivityType(1L);
        aam1.setAlpha(1.5);
        aam1.setBeta(2);
        aam1.setReward(0);
        aam1.setCount(0);


        ActivityModel aam2 = new ActivityModel();
        aam2.setActivityId(1816L);
        aam2.setActivityType(1L);
        aam2.setAlpha(1.5);
        aam2.setBeta(2);
        aam2.setReward(0);
        aam2.setCount(0);


        // aad1 and aad2 carry the historical statistics that set the two activities apart, e.g.
        // global click over request is 500/2000 = 0.25 for 1815 and 600/1000 = 0.6 for 1816, and
        // global cost per click is 10000/500 = 20 against 20000/600 ≈ 33.3.
        ActivityData aad1 = new ActivityData();

        aad1.setSlotId(1);
        aad1.setAppId(1);
        aad1.setActivityId(1815L);
        // changeScore is 0.01 here and 0.02 for aad2, a second point of difference between the two
        // activities.
        aad1.setChangeScore(0.01);

        Val v5 = new Val();
        v5.setGlobalVal(2000.000);
        v5.setAppVal(100.000);
        v5.setSlotVal(100.000);
        aad1.setHisRequest(v5);
        v5 = new Val();
        v5.setGlobalVal(500.000);
        v5.setAppVal(30.000);
        v5.setSlotVal(30.000);
        aad1.setHisClick(v5);
        v5 = new Val();
        v5.setGlobalVal(10000.000);
        v5.setAppVal(1000.000);
        v5.setSlotVal(1000.000);
        aad1.setHisCost(v5);

        v5 = new Val();
        v5.setGlobalVal(1000.000);
        v5.setAppVal(200.000);
        v5.setSlotVal(100.000);

        ActivityData aad2 = new ActivityData();

        aad2.setSlotId(1);
        aad2.setAppId(1);
        aad2.setActivityId(1816L);
        aad2.setChangeScore(0.02);

        v5 = new Val();
        v5.setGlobalVal(1000.000);
        v5.setAppVal(600.000);
        v5.setSlotVal(300.000);
        aad2.setHisRequest(v5);
        v5 = new Val();
        v5.setGlobalVal(600.000);
        v5.setAppVal(35.000);
        v5.setSlotVal(35.000);
        aad2.setHisClick(v5);
        v5 = new Val();
        v5.setGlobalVal(20000.000);
        v5.setAppVal(2000.000);
        v5.setSlotVal(2000.000);
        aad2.setHisCost(v5);

        v5 = new Val();
        v5.setGlobalVal(1000.000);
        v5.setAppVal(200.000);
        v5.setSlotVal(100.000);

        // Both lists are filled 1816 first and then 1815, so entries at the same index share an
        // activity id.
        List<ActivityModel> actModel = new ArrayList<ActivityModel>();
        List<ActivityData> actData = new ArrayList<ActivityData>();
        actData.add(aad2);
        actData.add(aad1);
        actModel.add(aam2);
        actModel.add(aam1);
        // gama is the only tuning value passed to select and stays at 0.05 for every call.
        double gama = 0.05;
        int cnt1 = 0;
        int cnt2 = 0;

        // The bound is inclusive, so i runs 0 to 1000 and select is called 1001 times; cnt1 + cnt2
        // therefore ends at 1001.
        for (int i = 0; i <= 1000; i++) {

            System.out.println(i);
            System.out.println("match=========================");
            System.out.println("select====================================");
            // Each call returns the chosen ActivityModel together with one SameCostActivitiesInfo
            // per candidate, read here through public fields.
            SelectActivityResult selectActivityResult = activitySelector.select(actModel, actData,
                    gama);
            ActivityModel activityModel = selectActivityResult.activityModel;
            List<SameCostActivitiesInfo> sameCostActivitiesInfoList =
                    selectActivityResult.sameCostActivitiesInfoList;

            System.out.println(i + " result: " + selectActivityResult.activityModel);

            for (SameCostActivitiesInfo infos : sameCostActivitiesInfoList) {

                Long activityId = infos.activityId;
                int sameActivityCnt = infos.sameActivityCnt;
                Long activityType = infos.activityType;
                int ifSelected = infos.ifSelected;
                int index = infos.index;
                double mabReward = infos.mabReward;

                double changeScore = infos.changeScore;

                double diffChangeScore = infos.diffChangeScore;


                System.out.println(infos.toString());
            }


            // Any id other than 1816 is counted in cnt2, which is printed as the 1815 count.
            if (activityModel.getActivityId() == 1816) {
                cnt1 = cnt1 + 1;
            } else {
                cnt2 = cnt2 + 1;
            }
        }
        System.out.println("cnt1816= " + cnt1);
        System.out.println("cnt1815= " + cnt2);
        double sumClickForms = 99.0;
        // Traced: 99.0 / 100 = 0.99, 0.99 / 0.2 ≈ 4.95, and the int cast truncates toward zero, so
        // w1 prints 4.
        int w1 = (int) (sumClickForms / 100 / 0.2);
        System.out.println("w1= " + w1);
    }
}
