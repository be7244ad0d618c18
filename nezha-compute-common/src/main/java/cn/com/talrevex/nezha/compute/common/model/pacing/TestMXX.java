/*
 * Builds two sample OrientInfo inputs and passes them to SlotRecommender.recommend, together with
 * the value 11 and a TrusteeshipParams that has nothing set. It then prints the map that comes
 * back. Nothing is asserted, so the outcome can only be checked by reading the console output.
 */
package cn.com.talrevex.nezha.compute.common.model.pacing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public class TestMXX {
    public static void main(String[] args) {
        OrientInfo   OrientInfo1 =new OrientInfo();
        OrientInfo1.setAdvertId(1L);
        OrientInfo1.setOrientId(1L);
        OrientInfo1.setAppOrientCvrDay(0.04d);
        OrientInfo1.setPriceSection(Arrays.asList( 1.2, 1.5));
        OrientInfo1.setCvrSet(Arrays.asList(0.02,0.3, 0.5));
        OrientInfo1.setConfidenceSet(Arrays.asList( 0.2,0.5,1.0));
        OrientInfo1.setBiasSet(Arrays.asList(0.8,1.0, 1.8));
        OrientInfo1.setManageType(1);
        OrientInfo1.setChargeType(2);

        OrientInfo1.setTarget(1000L);
        OrientInfo1.setFee(200L);
        OrientInfo1.setOrientCostG7d(350000.0);
        OrientInfo1.setOrientCostG1d(50000.0);
        OrientInfo1.setOrientConvertG1d(0.0);
        OrientInfo1.setSlotOrientationCost(10000.0);
        OrientInfo1.setSlotOrientationConvert(10.0d);

        // Differs from the first input only in its ids (22), manage type 2, target 2000, one-day
        // cost 51000 and five one-day converts instead of zero.
        OrientInfo  OrientInfo2 =new OrientInfo();
        OrientInfo2.setAdvertId(22L);
        OrientInfo2.setOrientId(22L);
        OrientInfo2.setAppOrientCvrDay(0.04d);
        OrientInfo2.setPriceSection(Arrays.asList( 1.2, 1.5));
        OrientInfo2.setCvrSet(Arrays.asList(0.02, 0.3, 0.5));
        OrientInfo2.setConfidenceSet(Arrays.asList( 0.2,0.5,1.0));
        OrientInfo2.setBiasSet(Arrays.asList(0.8,1.0, 1.8));
        OrientInfo2.setManageType(2);
        OrientInfo2.setChargeType(2);

        OrientInfo2.setTarget(2000L);
        OrientInfo2.setFee(200L);
        OrientInfo2.setOrientCostG7d(350000.0);
        OrientInfo2.setOrientCostG1d(51000.0);
        OrientInfo2.setOrientConvertG1d(5.0);
        OrientInfo2.setSlotOrientationCost(10000.0);
        OrientInfo2.setSlotOrientationConvert(10.0d);

        // A raw ArrayList; the first input is added ahead of the second.
        Collection<OrientInfo> orientlist = new ArrayList();
        orientlist.add(OrientInfo1);
        orientlist.add(OrientInfo2);

        // No group is set, so each getter reached through this object returns its default, for
        // example a startFactor of 0.5.
        TrusteeshipParams trusteeshipParams=new TrusteeshipParams();
        Map<ResultType, Collection<AdvertOrientInfo>> result = SlotRecommender.recommend(orientlist,11L,trusteeshipParams);


        // The printed form comes from the toString of the map and of its AdvertOrientInfo
        // collections.
        System.out.println(result);
    }
}
