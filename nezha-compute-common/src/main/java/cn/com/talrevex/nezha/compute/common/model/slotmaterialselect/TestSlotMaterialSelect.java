/*
 * Exercises SlotMaterialSelect by hand-building inputs and printing what it returns, with no
 * assertions. testMatch builds SlotMaterialInfo records whose Val objects carry global, app and
 * slot exposure and click counts. It hands the list to matchMaterial and prints the id and score
 * of each returned MatchInfo. testSelect builds MatchInfo rows and one SlotMaterialModel per id,
 * then calls selectMaterial a thousand times on the same inputs and tallies which ids come back,
 * so the spread of picks is what gets inspected.
 */
package cn.com.talrevex.nezha.compute.common.model.slotmaterialselect;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class TestSlotMaterialSelect extends TestCase {
    /**
     * Prints an empty line before each test so the console output of separate tests stays apart;
     * tearDown does the same afterwards.
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
        System.out.println();
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
        System.out.println();
    }

    /**
     * Feeds four material records for app 123 and slot 1234 to matchMaterial, one of them without
     * exposure counts, and prints the index, material id and score of every returned entry in
     * result order.
     */
    public void testMatch() throws Exception {
        // Each material gets an exposure Val and a click Val; for this one the slot-level ratio is
        // 15 clicks over 200 exposures, 0.075, the same figure testSelect uses as slotCtr for id
        // 501.
        Val exposureCnt1 = new Val();
        exposureCnt1.globalVal = 2000;
        exposureCnt1.appVal = 600;
        exposureCnt1.slotVal = 200;
        Val clickCnt1 = new Val();
        clickCnt1.globalVal = 100;
        clickCnt1.appVal = 50;
        clickCnt1.slotVal = 15;
        SlotMaterialInfo materail1 = new SlotMaterialInfo();
        materail1.appId = 123;
        materail1.slotId = 1234;
        materail1.materialId = 501;
        materail1.createTime = 123000;
        materail1.exposureCnt = exposureCnt1;
        materail1.clickCnt = clickCnt1;

        Val exposureCnt2 = new Val();
        exposureCnt2.globalVal = 2000;
        exposureCnt2.appVal = 800;
        exposureCnt2.slotVal = 300;
        Val clickCnt2 = new Val();
        clickCnt2.globalVal = 100;
        clickCnt2.appVal = 80;
        clickCnt2.slotVal = 101;
        SlotMaterialInfo materail2 = new SlotMaterialInfo();
        materail2.appId = 123;
        materail2.slotId = 1234;
        materail2.materialId = 502;
        materail2.createTime = 123000;
        materail2.exposureCnt = exposureCnt2;
        materail2.clickCnt = clickCnt2;

        // The slot level here is 8 clicks over 50 exposures, 0.16, the app level 20 over 60, about
        // 0.3333, and the global level 40 over 80, 0.5; these match the ratios set on matchInfo3
        // and matchInfo4 in testSelect.
        Val exposureCnt3 = new Val();
        exposureCnt3.globalVal = 80;
        exposureCnt3.appVal = 60;
        exposureCnt3.slotVal = 50;
        Val clickCnt3 = new Val();
        clickCnt3.globalVal = 40;
        clickCnt3.appVal = 20;
        clickCnt3.slotVal = 8;
        SlotMaterialInfo materail3 = new SlotMaterialInfo();
        materail3.appId = 123;
        materail3.slotId = 1234;
        materail3.materialId = 503;
        materail3.createTime = 123000;
        materail3.exposureCnt = exposureCnt3;
        materail3.clickCnt = clickCnt3;

        Val exposureCnt4 = new Val();
        exposureCnt4.globalVal = 80;
        exposureCnt4.appVal = 60;
        exposureCnt4.slotVal = 50;
        Val clickCnt4 = new Val();
        clickCnt4.globalVal = 40;
        clickCnt4.appVal = 20;
        clickCnt4.slotVal = 8;
        SlotMaterialInfo materail4 = new SlotMaterialInfo();
        materail4.appId = 123;
        materail4.slotId = 1234;
        materail4.materialId = 503;
        materail4.createTime = 123000;
        // Exposure is left null while clicks are set, so this record drives matchMaterial through
        // input that lacks exposure counts.
        materail4.exposureCnt = null;
        materail4.clickCnt = clickCnt4;

        List<SlotMaterialInfo> materialList = new ArrayList<>();
        materialList.add(materail1);
        materialList.add(materail2);
        materialList.add(materail4);//这个是缺省物料
        materialList.add(materail3);

        // Prints the input count, four, so it can be compared with how many entries the result
        // loop below prints.
        int nums0 = materialList.size();
        System.out.println("nums0= " + nums0);

        List<MatchInfo> result = new ArrayList<>();
        result = new ArrayList<>();

        SlotMaterialSelect slotMaterialSelect = new SlotMaterialSelect();
        result = slotMaterialSelect.matchMaterial(materialList, 0.0001, 100);
        for (int i = 0; i < result.size(); i++) {
            long materialId = result.get(i).getMaterailId();
            double matchScore = result.get(i).getMatchScore();

            System.out.println("i= " + i);
            System.out.println("materialId= " + materialId + " " + "matchScore= " + matchScore);
        }
    }

    /**
     * Builds four candidates with preset CTRs, exposures and match scores, plus a
     * SlotMaterialModel per candidate, then samples selectMaterial repeatedly on identical inputs.
     */
    public void testSelect() throws Exception {

        MatchInfo matchInfo1 = new MatchInfo();
        matchInfo1.appId = 123;
        matchInfo1.slotId = 1234;
        matchInfo1.materailId = 501;
        matchInfo1.slotCtr = 0.075d;
        matchInfo1.slotExposure = 200;
        matchInfo1.appCtr = 0.08d;
        matchInfo1.appExposure = 600;
        matchInfo1.globalCtr = 0.1d;
        matchInfo1.globalExposure = 2000;
        matchInfo1.matchScore = 0d;


        MatchInfo matchInfo2 = new MatchInfo();
        matchInfo2.appId = 123;
        matchInfo2.slotId = 1234;
        matchInfo2.materailId = 502;
        matchInfo2.slotCtr = 0.03366d;
        matchInfo2.slotExposure = 101;
        matchInfo2.appCtr = 0.1d;
        matchInfo2.appExposure = 800;
        matchInfo2.globalCtr = 0.05d;
        matchInfo2.globalExposure = 2000;
        matchInfo2.matchScore = 0.3366d;


        MatchInfo matchInfo3 = new MatchInfo();
        matchInfo3.appId = 123;
        matchInfo3.slotId = 1234;
        matchInfo3.materailId = 503;
        matchInfo3.slotCtr = 0.16d;
        matchInfo3.slotExposure = 50;
        matchInfo3.appCtr = 0.3333d;
        matchInfo3.appExposure = 60;
        matchInfo3.globalCtr = 0.5d;
        matchInfo3.globalExposure = 80;
        matchInfo3.matchScore = 0.049876d;

        // Same figures as matchInfo3 and only the id differs, giving two candidates with equal
        // inputs.
        MatchInfo matchInfo4 = new MatchInfo();
        matchInfo4.appId = 123;
        matchInfo4.slotId = 1234;
        matchInfo4.materailId = 504;
        matchInfo4.slotCtr = 0.16d;
        matchInfo4.slotExposure = 50;
        matchInfo4.appCtr = 0.3333d;
        matchInfo4.appExposure = 60;
        matchInfo4.globalCtr = 0.5d;
        matchInfo4.globalExposure = 80;
        matchInfo4.matchScore = 0.049876d;

        List<MatchInfo> matchInfoList = new ArrayList<>();
        matchInfoList.add(matchInfo1);
        matchInfoList.add(matchInfo2);
        matchInfoList.add(matchInfo3);
        matchInfoList.add(matchInfo4);

        // All four models start from alpha 1.5, beta 2 and zero reward, count and update time, so
        // the models are alike apart from their ids.
        SlotMaterialModel materialModel1 = new SlotMaterialModel();
        materialModel1.materialId = 501;
        materialModel1.slotId = 1234;
        materialModel1.appId = 123;
        materialModel1.alpha = 1.5d;
        materialModel1.beta = 2d;
        materialModel1.reward = 0;
        materialModel1.count = 0;
        materialModel1.updateTime = 0;

        SlotMaterialModel materialModel2 = new SlotMaterialModel();
        materialModel2.materialId = 502;
        materialModel2.slotId = 1234;
        materialModel2.appId = 123;
        materialModel2.alpha = 1.5d;
        materialModel2.beta = 2d;
        materialModel2.reward = 0;
        materialModel2.count = 0;
        materialModel2.updateTime = 0;

        SlotMaterialModel materialModel3 = new SlotMaterialModel();
        materialModel3.materialId = 503;
        materialModel3.slotId = 1234;
        materialModel3.appId = 123;
        materialModel3.alpha = 1.5d;
        materialModel3.beta = 2d;
        materialModel3.reward = 0;
        materialModel3.count = 0;
        materialModel3.updateTime = 0;

        SlotMaterialModel materialModel4 = new SlotMaterialModel();
        materialModel4.materialId = 504;
        materialModel4.slotId = 1234;
        materialModel4.appId = 123;
        materialModel4.alpha = 1.5d;
        materialModel4.beta = 2d;
        materialModel4.reward = 0;
        materialModel4.count = 0;
        materialModel4.updateTime = 0;

        List<SlotMaterialModel> slotMaterialModelList = new ArrayList<>();
        slotMaterialModelList.add(materialModel1);
        slotMaterialModelList.add(materialModel2);
        slotMaterialModelList.add(materialModel3);
        slotMaterialModelList.add(materialModel4);

        // Only ids 501, 502 and 503 are tallied; a pick of 504 or any other id falls through the
        // if-chain uncounted, so the three totals can add up to less than 1000.
        int cnt1 = 0;
        int cnt2 = 0;
        int cnt3 = 0;

        SlotMaterialSelect slotMaterialSelect = new SlotMaterialSelect();

        // A thousand calls on the same lists turn any randomness in selectMaterial into printed
        // pick frequencies.
        for (int i = 0; i < 1000; i++) {
            SlotMaterialModel ret = slotMaterialSelect.selectMaterial(matchInfoList, slotMaterialModelList);
            if (ret.materialId == 501) {
                cnt1++;
            } else if (ret.materialId == 502) {
                cnt2++;
            } else if (ret.materialId == 503) {
                cnt3++;
            }
        }

        // The tallies are only printed; nothing asserts a distribution.
        System.out.println("cnt1= " + cnt1);
        System.out.println("cnt2= " + cnt2);
        System.out.println("cnt3= " + cnt3);
    }
}
