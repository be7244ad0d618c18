/*
 * Runs HotActivitySelector.hotSelect over ten hand-built activities that all share one slot and
 * app, and prints each chosen model with its SameCostActivitiesInfo rows. Each activity is an
 * ActivityModel and an ActivityData with the same activityId, added to two lists in the same
 * order. The method calls hotSelect 1001 times with the same two list objects and a gama of 0.05,
 * then tallies the chosen ids. It makes no asserts, so it passes unless a call throws, and its
 * output is meant to be read by hand.
 */
package cn.com.talrevex.nezha.alg.common.model.activityselectconversionforms;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * JUnit 3 style: methods whose names start with test are run, and setUp and tearDown wrap each
 * one.
 */
public class HotActivitySelectorTest extends TestCase {
    /**
     * Calls super first, then prints an empty line so output from consecutive tests is separated.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        System.out.println();
    }

    /**
     * Calls super first, then prints a blank line to close off this test's output.
     */
    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println();
    }

    /**
     * Every fixture uses slotId 274416, appId 58482, activityType 1, alpha 1.5, beta 2.0 and zero
     * reward and count. The activities differ only in isHot, their history counts, changeScore and
     * uploadTime.
     */
    public void testBayesianBandit() throws Exception {
        // Activity 11775 is one of three hot activities, with 8973 and 10644. In every pair the
        // model's isHot equals the data's isHot.
        ActivityModel aam1 = new ActivityModel();
        aam1.activityId = 11775;
        aam1.activityType = 1;
        aam1.alpha = 1.50000000;
        aam1.beta = 2.00000000;
        aam1.reward = 0.00000000;
        aam1.count = 0.00000000;
        aam1.isHot = true;

        ActivityData aad1 = new ActivityData();
        aad1.slotId = 274416;
        aad1.appId = 58482;
        aad1.activityId = 11775;
        aad1.changeScore = 0.00000000;
        aad1.isHot = true;
        // This is the only nonzero uploadTime; all other fixtures use 0L.
        aad1.uploadTime = 1559024112381L;
        // hisSend is all zeros in every fixture.
        Val val1 = new Val();
        val1.globalVal = 0;
        val1.appVal = 0;
        val1.slotVal = 0;
        aad1.hisSend = val1;
        // A new Val is made before each assignment so that hisSend, hisRequest, hisClick and
        // hisCost are separate objects. Reusing one instance would make all four alias it, and
        // each would show the last values written.
        val1 = new Val();
        val1.globalVal = 30726.00000000;
        val1.appVal = 0.00000000;
        val1.slotVal = 0.00000000;
        aad1.hisRequest = val1;
        val1 = new Val();
        val1.globalVal = 5684.00000000;
        val1.appVal = 0.00000000;
        val1.slotVal = 0.00000000;
        aad1.hisClick = val1;
        val1 = new Val();
        val1.globalVal = 75487.00000000;
        val1.appVal = 0.00000000;
        val1.slotVal = 0.00000000;
        aad1.hisCost = val1;


        // Activity 8973 is the only hot activity with history below the global level (app 2, slot
        // 1 for requests and clicks; cost 63 at both). Activities 11775 and 10644 have global
        // counts only.
        ActivityModel aam2 = new ActivityModel();
        aam2.activityId = 8973;
        aam2.activityType = 1;
        aam2.alpha = 1.50000000;
        aam2.beta = 2.00000000;
        aam2.reward = 0.00000000;
        aam2.count = 0.00000000;
        aam2.isHot = true;

        ActivityData aad2 = new ActivityData();
        aad2.slotId = 274416;
        aad2.appId = 58482;
        aad2.activityId = 8973;
        aad2.changeScore = 0.00000000;
        aad2.isHot = true;
        aad2.uploadTime = 0L;
        Val val2 = new Val();
        val2.globalVal = 0;
        val2.appVal = 0;
        val2.slotVal = 0;
        aad2.hisSend = val2;
        val2 = new Val();
        val2.globalVal = 1429245.00000000;
        val2.appVal = 2.00000000;
        val2.slotVal = 1.00000000;
        aad2.hisRequest = val2;
        val2 = new Val();
        val2.globalVal = 783148.00000000;
        val2.appVal = 2.00000000;
        val2.slotVal = 1.00000000;
        aad2.hisClick = val2;
        val2 = new Val();
        val2.globalVal = 51811241.00000000;
        val2.appVal = 63.00000000;
        val2.slotVal = 63.00000000;
        aad2.hisCost = val2;



        // Activities 9532 and 8411 are not hot and have zero app and slot values in every history
        // field.
        ActivityModel aam3 = new ActivityModel();
        aam3.activityId = 9532;
        aam3.activityType = 1;
        aam3.alpha = 1.50000000;
        aam3.beta = 2.00000000;
        aam3.reward = 0.00000000;
        aam3.count = 0.00000000;
        aam3.isHot = false;

        ActivityData aad3 = new ActivityData();
        aad3.slotId = 274416;
        aad3.appId = 58482;
        aad3.activityId = 9532;
        aad3.changeScore = 0.00000000;
        aad3.isHot = false;
        aad3.uploadTime = 0L;
        Val val3 = new Val();
        val3.globalVal = 0;
        val3.appVal = 0;
        val3.slotVal = 0;
        aad3.hisSend = val3;
        val3 = new Val();
        val3.globalVal = 111477.00000000;
        val3.appVal = 0.00000000;
        val3.slotVal = 0.00000000;
        aad3.hisRequest = val3;
        val3 = new Val();
        val3.globalVal = 48473.00000000;
        val3.appVal = 0.00000000;
        val3.slotVal = 0.00000000;
        aad3.hisClick = val3;
        val3 = new Val();
        val3.globalVal = 1789284.00000000;
        val3.appVal = 0.00000000;
        val3.slotVal = 0.00000000;
        aad3.hisCost = val3;




        ActivityModel aam4 = new ActivityModel();
        aam4.activityId = 8411;
        aam4.activityType = 1;
        aam4.alpha = 1.50000000;
        aam4.beta = 2.00000000;
        aam4.reward = 0.00000000;
        aam4.count = 0.00000000;
        aam4.isHot = false;

        ActivityData aad4 = new ActivityData();
        aad4.slotId = 274416;
        aad4.appId = 58482;
        aad4.activityId = 8411;
        aad4.changeScore = 0.00000000;
        aad4.isHot = false;
        aad4.uploadTime = 0L;
        Val val4 = new Val();
        val4.globalVal = 0;
        val4.appVal = 0;
        val4.slotVal = 0;
        aad4.hisSend = val4;
        val4 = new Val();
        val4.globalVal = 140954.00000000;
        val4.appVal = 0.00000000;
        val4.slotVal = 0.00000000;
        aad4.hisRequest = val4;
        val4 = new Val();
        val4.globalVal = 62577.00000000;
        val4.appVal = 0.00000000;
        val4.slotVal = 0.00000000;
        aad4.hisClick = val4;
        val4 = new Val();
        val4.globalVal = 3250896.00000000;
        val4.appVal = 0.00000000;
        val4.slotVal = 0.00000000;
        aad4.hisCost = val4;



        ActivityModel aam5 = new ActivityModel();
        aam5.activityId = 10644;
        aam5.activityType = 1;
        aam5.alpha = 1.50000000;
        aam5.beta = 2.00000000;
        aam5.reward = 0.00000000;
        aam5.count = 0.00000000;
        aam5.isHot = true;

        ActivityData aad5 = new ActivityData();
        aad5.slotId = 274416;
        aad5.appId = 58482;
        aad5.activityId = 10644;
        aad5.changeScore = 0.00000000;
        aad5.isHot = true;
        aad5.uploadTime = 0L;
        Val val5 = new Val();
        val5.globalVal = 0;
        val5.appVal = 0;
        val5.slotVal = 0;
        aad5.hisSend = val5;
        val5 = new Val();
        val5.globalVal = 399762.00000000;
        val5.appVal = 0.00000000;
        val5.slotVal = 0.00000000;
        aad5.hisRequest = val5;
        val5 = new Val();
        val5.globalVal = 170517.00000000;
        val5.appVal = 0.00000000;
        val5.slotVal = 0.00000000;
        aad5.hisClick = val5;
        val5 = new Val();
        val5.globalVal = 2664981.00000000;
        val5.appVal = 0.00000000;
        val5.slotVal = 0.00000000;
        aad5.hisCost = val5;



        ActivityModel aam6 = new ActivityModel();
        aam6.activityId = 8955;
        aam6.activityType = 1;
        aam6.alpha = 1.50000000;
        aam6.beta = 2.00000000;
        aam6.reward = 0.00000000;
        aam6.count = 0.00000000;
        aam6.isHot = false;

        // Activity 8955 has a single nonzero value below the global level: hisRequest.appVal of 1.
        // Its clicks and cost are zero at the app and slot levels.
        ActivityData aad6 = new ActivityData();
        aad6.slotId = 274416;
        aad6.appId = 58482;
        aad6.activityId = 8955;
        aad6.changeScore = 0.00000000;
        aad6.isHot = false;
        aad6.uploadTime = 0L;
        Val val6 = new Val();
        val6.globalVal = 0;
        val6.appVal = 0;
        val6.slotVal = 0;
        aad6.hisSend = val6;
        val6 = new Val();
        val6.globalVal = 422663.00000000;
        val6.appVal = 1.00000000;
        val6.slotVal = 0.00000000;
        aad6.hisRequest = val6;
        val6 = new Val();
        val6.globalVal = 178478.00000000;
        val6.appVal = 0.00000000;
        val6.slotVal = 0.00000000;
        aad6.hisClick = val6;
        val6 = new Val();
        val6.globalVal = 6862514.00000000;
        val6.appVal = 0.00000000;
        val6.slotVal = 0.00000000;
        aad6.hisCost = val6;



        ActivityModel aam7 = new ActivityModel();
        aam7.activityId = 10456;
        aam7.activityType = 1;
        aam7.alpha = 1.50000000;
        aam7.beta = 2.00000000;
        aam7.reward = 0.00000000;
        aam7.count = 0.00000000;
        aam7.isHot = false;

        ActivityData aad7 = new ActivityData();
        aad7.slotId = 274416;
        aad7.appId = 58482;
        aad7.activityId = 10456;
        aad7.changeScore = 0.00000000;
        aad7.isHot = false;
        aad7.uploadTime = 0L;
        Val val7 = new Val();
        val7.globalVal = 0;
        val7.appVal = 0;
        val7.slotVal = 0;
        aad7.hisSend = val7;
        val7 = new Val();
        val7.globalVal = 936711.00000000;
        val7.appVal = 1.00000000;
        val7.slotVal = 0.00000000;
        aad7.hisRequest = val7;
        val7 = new Val();
        val7.globalVal = 386154.00000000;
        val7.appVal = 0.00000000;
        val7.slotVal = 0.00000000;
        aad7.hisClick = val7;
        val7 = new Val();
        val7.globalVal = 6003984.00000000;
        val7.appVal = 0.00000000;
        val7.slotVal = 0.00000000;
        aad7.hisCost = val7;



        ActivityModel aam8 = new ActivityModel();
        aam8.activityId = 9420;
        aam8.activityType = 1;
        aam8.alpha = 1.50000000;
        aam8.beta = 2.00000000;
        aam8.reward = 0.00000000;
        aam8.count = 0.00000000;
        aam8.isHot = false;

        // Activity 9420 has app 2, slot 1 requests but zero app and slot clicks and cost.
        ActivityData aad8 = new ActivityData();
        aad8.slotId = 274416;
        aad8.appId = 58482;
        aad8.activityId = 9420;
        aad8.changeScore = 0.00000000;
        aad8.isHot = false;
        aad8.uploadTime = 0L;
        Val val8 = new Val();
        val8.globalVal = 0;
        val8.appVal = 0;
        val8.slotVal = 0;
        aad8.hisSend = val8;
        val8 = new Val();
        val8.globalVal = 2221928.00000000;
        val8.appVal = 2.00000000;
        val8.slotVal = 1.00000000;
        aad8.hisRequest = val8;
        val8 = new Val();
        val8.globalVal = 894492.00000000;
        val8.appVal = 0.00000000;
        val8.slotVal = 0.00000000;
        aad8.hisClick = val8;
        val8 = new Val();
        val8.globalVal = 44822311.00000000;
        val8.appVal = 0.00000000;
        val8.slotVal = 0.00000000;
        aad8.hisCost = val8;



        ActivityModel aam9 = new ActivityModel();
        aam9.activityId = 8744;
        aam9.activityType = 1;
        aam9.alpha = 1.50000000;
        aam9.beta = 2.00000000;
        aam9.reward = 0.00000000;
        aam9.count = 0.00000000;
        aam9.isHot = false;

        ActivityData aad9 = new ActivityData();
        aad9.slotId = 274416;
        aad9.appId = 58482;
        aad9.activityId = 8744;
        // Activities 8744 and 9982 are the only ones with a nonzero changeScore. They also have
        // nonzero clicks and cost at the app and slot levels; for 8744 that is 7 and 257 at app
        // level.
        aad9.changeScore = 0.0018248182109796584;
        aad9.isHot = false;
        aad9.uploadTime = 0L;
        Val val9 = new Val();
        val9.globalVal = 0;
        val9.appVal = 0;
        val9.slotVal = 0;
        aad9.hisSend = val9;
        val9 = new Val();
        val9.globalVal = 390161.00000000;
        val9.appVal = 15.00000000;
        val9.slotVal = 2.00000000;
        aad9.hisRequest = val9;
        val9 = new Val();
        val9.globalVal = 151096.00000000;
        val9.appVal = 7.00000000;
        val9.slotVal = 2.00000000;
        aad9.hisClick = val9;
        val9 = new Val();
        val9.globalVal = 5925442.00000000;
        val9.appVal = 257.00000000;
        val9.slotVal = 82.00000000;
        aad9.hisCost = val9;





        ActivityModel aam10 = new ActivityModel();
        aam10.activityId = 9982;
        aam10.activityType = 1;
        aam10.alpha = 1.50000000;
        aam10.beta = 2.00000000;
        aam10.reward = 0.00000000;
        aam10.count = 0.00000000;
        aam10.isHot = false;

        ActivityData aad10 = new ActivityData();
        aad10.slotId = 274416;
        aad10.appId = 58482;
        aad10.activityId = 9982;
        aad10.changeScore = 0.0010704740963397446;
        aad10.isHot = false;
        aad10.uploadTime = 0L;
        Val val10 = new Val();
        val10.globalVal = 0;
        val10.appVal = 0;
        val10.slotVal = 0;
        aad10.hisSend = val10;
        val10 = new Val();
        val10.globalVal = 91285.00000000;
        val10.appVal = 3.00000000;
        val10.slotVal = 2.00000000;
        aad10.hisRequest = val10;
        val10 = new Val();
        val10.globalVal = 31471.00000000;
        val10.appVal = 1.00000000;
        val10.slotVal = 1.00000000;
        aad10.hisClick = val10;
        val10 = new Val();
        val10.globalVal = 753800.00000000;
        val10.appVal = 42.00000000;
        val10.slotVal = 42.00000000;
        aad10.hisCost = val10;


        // Both lists are filled in the same order, 8973 first, then 11775, then 9532 through 9982.
        // So position i in each list holds the same activityId.
        List<ActivityModel> actModel = new ArrayList<>();
        List<ActivityData> actData = new ArrayList<>();

        actData.add(aad2);
        actData.add(aad1);
        actData.add(aad3);
        actData.add(aad4);
        actData.add(aad5);
        actData.add(aad6);
        actData.add(aad7);
        actData.add(aad8);
        actData.add(aad9);
        actData.add(aad10);

        actModel.add(aam2);
        actModel.add(aam1);
        actModel.add(aam3);
        actModel.add(aam4);
        actModel.add(aam5);
        actModel.add(aam6);
        actModel.add(aam7);
        actModel.add(aam8);
        actModel.add(aam9);
        actModel.add(aam10);


        // Passed unchanged as the third argument of every hotSelect call.
        double gama = 0.05;

        // cnt1 and cnt2 are tallied once per loop round, so together they always total 1001 when
        // the loop completes.
        int cnt1 = 0;
        int cnt2 = 0;
        // i runs from 0 to 1000 inclusive, which gives 1001 calls, not 1000.
        for (int i = 0; i <= 1000; i++) {
            System.out.println(i);

            System.out.println("match=========================");
            System.out.println("select====================================");
            SelectActivityResult selectActivityResult = HotActivitySelector.hotSelect(actModel, actData, gama);
            ActivityModel activityModel = selectActivityResult.activityModel;
            // The result's fields are read directly, which compiles because SelectActivityResult
            // declares them package-private and this test is in the same package.
            List<SameCostActivitiesInfo> sameCostActivitiesInfoList = selectActivityResult.sameCostActivitiesInfoList;

            System.out.println(i + ",activityModel:" + activityModel);
            // Assumes hotSelect returns a non-null list and model. A null list throws
            // NullPointerException in this for-each, and a null model throws at the activityId
            // check below.
            for (SameCostActivitiesInfo infos : sameCostActivitiesInfoList) {
                Long activityId = infos.activityId;
                int sameActivityCnt = infos.sameActivityCnt;
                Long activityType = infos.activityType;
                int ifSelected = infos.ifSelected;
                int index = infos.index;
                double mabReward = infos.mabReward;
                double changeScore = infos.changeScore;
                double diffChangeScore = infos.diffChangeScore;
                boolean isHot = infos.isHot;
                System.out.println("activityId: " + activityId + " sameActivityCnt: " + sameActivityCnt + " activityType: " + activityType + " ifSelected: " + ifSelected + " index: " + index + " mabReward: " + mabReward + " changeScore: " + changeScore + " diffChangeScore: " + diffChangeScore + " hot:" + isHot);
            }
            // cnt1 counts rounds whose chosen activityId equals 1816; cnt2 counts every other
            // round, whatever id was chosen.
            if (activityModel.activityId == 1816) {
                cnt1++;
            } else {
                cnt2++;
            }
        }
        System.out.println("cnt1816= " + cnt1);
        System.out.println("cnt1815= " + cnt2);
        double sumClickForms = 99.0;

        // The arithmetic is in double and the cast truncates toward zero: 99.0 / 100.0 = 0.99, and
        // 0.99 / 0.2 is about 4.95, so w1 prints 4.
        int w1 = (int) (sumClickForms / 100.0 / 0.2);
        System.out.println("w1= " + w1);
    }
}
