/*
 * Hand-run driver that builds one OrientInfo with fixed cost, conversion and rate figures,
 * attaches a helper result and per-tag performance, then runs FeedBack.autoManageFeedBack and
 * SlotRecommender.recommend and prints the results. The feedback call runs first on the same
 * OrientInfo1 object held in orientlist, so whatever it leaves on that object is what recommend
 * sees. Nothing is asserted; output is only printed.
 */
package cn.com.talrevex.nezha.alg.common.model.pacing;

import cn.com.talrevex.nezha.alg.common.model.feedback.FeedBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestMXX {

    public static void main(String[] args) {
        OrientInfo OrientInfo1 = new OrientInfo();
        OrientInfo1.setAdvertId(1L);
        OrientInfo1.setOrientId(1L);
        OrientInfo1.setAppOrientCvrDay(0.04D);
        OrientInfo1.setCost20d(0d);
        // Arrays.asList gives fixed-size lists, so code that adds to or removes from cvrSet or
        // biasSet throws UnsupportedOperationException.
        OrientInfo1.setCvrSet(Arrays.asList(0.05d, 0d,0d, 0d, 0d));
        OrientInfo1.setBiasSet(Arrays.asList(0.05d, 99d,99d, 99d, 99d));
        OrientInfo1.setCost7d(0d);
        OrientInfo1.setCorrelationCoefficient(0.01);
        // These three are assigned as fields rather than through setters, which needs them to be
        // visible from this package.
        OrientInfo1.importantAppAfee = 1000L;
        OrientInfo1.cvrType = 3;
        OrientInfo1.releaseTarget = 3;
        OrientInfo1.setManageType(3);
        OrientInfo1.setChargeType(2);
        OrientInfo1.setTarget(1000L);
        OrientInfo1.setFee(100L);
        OrientInfo1.setOrientCostG7d(0D);
        OrientInfo1.setOrientCostG1d(100000D);
        OrientInfo1.setOrientConvertG1d(490d);
        OrientInfo1.setSlotOrientationCost(100000d);
        OrientInfo1.setSlotAdvertConvert(0d);
        OrientInfo1.setSlotAdvertCost(100000d);
        OrientInfo1.setSlotOrientationConvert(0d);
        OrientInfo1.setAppOrientationCost(0d);
        OrientInfo1.setAppOrientationConvert(0d);
        OrientInfo1.setFuseWhite(true);
        OrientInfo1.setStatAdCvr(0.1);
        OrientInfo1.setStatAdCtr(0.1d);
        HelpMeasureResult h1 = new HelpMeasureResult();
        h1.setExpand(true);
        h1.setIsReorient(1.2);
        OrientInfo1.setHelpMeasureResult(h1);


        TagInfo t1 = new TagInfo();
        t1.setCurConvCnt(10L);
        t1.setCurCost(1000L);
        t1.setCurClkCnt(10L);
        List<TagInfo> t11 = new ArrayList<>();
        t11.add(t1);
        TagInfo t2 = new TagInfo();
        t2.setCurConvCnt(10L);
        t2.setCurCost(1000L);
        t2.setCurClkCnt(10L);
        List<TagInfo> t22 = new ArrayList<>();
        t22.add(t2);

        // Only appAdvert and appOrientation are filled, each with one TagInfo of 10 conversions,
        // cost 1000 and 10 clicks; a lookup of any other key gets null.
        Map<String, List<TagInfo>> tagRtPerformance = new HashMap<>();
        tagRtPerformance.put("appAdvert",t11);
        tagRtPerformance.put("appOrientation",t22);
        OrientInfo1.setTagRtPerformance(tagRtPerformance);

        OrientInfo1.setNewTrade("新闻资讯");
        OrientInfo1.setStatAdAppCvr(0.1d);
        OrientInfo1.setPreCvr(0.05d);

        Collection<OrientInfo> orientlist = new ArrayList<>();
        orientlist.add(OrientInfo1);
        Long id = 11L;


        TrusteeshipParams trusteeshipParams = new TrusteeshipParams();
        trusteeshipParams.getReleaseTarget3feedBackParams();
        // The nested slot params are edited and then stored back with the setter, so the values
        // reach trusteeshipParams even if the getter returned a separate object.
        TrusteeshipParams.ReleaseTarget1SlotRecommendParams slotRecommendParams = trusteeshipParams.getReleaseTarget1slotRecommendParams();
        slotRecommendParams.setStartFactor(1.0);
        slotRecommendParams.setCpaHisCorrCoeffRatioFactor(0.45);
        slotRecommendParams.setCpaNotHisCorrCoeffThreshod(4.0);
        slotRecommendParams.setCpaHisCorrCoeffThreshod(4.0);
        trusteeshipParams.setReleaseTarget1slotRecommendParams(slotRecommendParams);

        FeedBack.autoManageFeedBack(OrientInfo1, trusteeshipParams, 1d);

        // The result groups AdvertOrientInfo entries by ResultType; id 11 and the final 1 are
        // passed straight through.
        Map<ResultType, Collection<AdvertOrientInfo>> result = SlotRecommender.recommend(orientlist, id, trusteeshipParams, 1);
        System.out.println(trusteeshipParams);
        System.out.println(result);
    }


}
