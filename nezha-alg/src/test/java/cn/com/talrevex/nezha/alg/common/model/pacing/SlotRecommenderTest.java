package cn.com.talrevex.nezha.alg.common.model.pacing;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import static org.junit.Assert.assertTrue;

public class SlotRecommenderTest {

    private static OrientInfo orient(long orientId, int chargeType) {
        OrientInfo o = new OrientInfo();
        o.setAdvertId(1L);
        o.setOrientId(orientId);
        o.setManageType(2);
        o.setChargeType(chargeType);
        o.setCvrType(0);
        o.setTarget(1000L);
        o.setFee(100L);
        o.setCvrSet(Arrays.asList(0.2, 0.0, 0.0, 0.0, 0.0));
        o.setBiasSet(Arrays.asList(1.0, 1.0, 1.0, 1.0, 1.0));
        return o;
    }

    /**
     * Default parameters: a cpc package whose predicted cost per conversion (fee / cvr = 500)
     * stays under the threshold is recommended; a cpa package that spent six targets without a
     * conversion is fused and given up.
     */
    @Test
    public void recommendsCheapCpcAndFusesCpaWithoutConversions() {
        OrientInfo cpc = orient(21L, 1);
        cpc.setCost20d(10000d);
        cpc.setOrientConvertG1d(0d);
        OrientInfo cpa = orient(22L, 2);
        cpa.setOrientCostG1d(6000d);
        cpa.setOrientConvertG1d(0d);

        Map<ResultType, Collection<AdvertOrientInfo>> ret =
                SlotRecommender.recommend(Arrays.asList(cpc, cpa), 7L, new TrusteeshipParams(), 0);

        assertTrue(ret.get(ResultType.ONTARGET).contains(new AdvertOrientInfo(1L, 21L)));
        assertTrue(ret.get(ResultType.FUSE1).contains(new AdvertOrientInfo(1L, 22L)));
        assertTrue(ret.get(ResultType.GIVEUP).contains(new AdvertOrientInfo(1L, 22L)));
        assertTrue(!ret.get(ResultType.GIVEUP).contains(new AdvertOrientInfo(1L, 21L)));
    }

    /**
     * A max-conversion package has no target cost; it is measured against a target of 1, so six
     * thousand spent without a conversion still fuses it.
     */
    @Test
    public void fusesPackageWithoutTargetCost() {
        OrientInfo cpa = orient(23L, 2);
        cpa.setTarget(null);
        cpa.setOrientCostG1d(6000d);
        cpa.setOrientConvertG1d(0d);

        Map<ResultType, Collection<AdvertOrientInfo>> ret =
                SlotRecommender.recommend(Arrays.asList(cpa), 7L, new TrusteeshipParams(), 0);

        assertTrue(ret.get(ResultType.FUSE1).contains(new AdvertOrientInfo(1L, 23L)));
    }
}
