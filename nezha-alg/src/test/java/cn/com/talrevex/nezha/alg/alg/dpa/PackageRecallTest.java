package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageRecallDo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * DPA package recall: packages past cold start are ranked by the Wilson lower bound of cost per request.
 */
public class PackageRecallTest {

    private static PackageInfoDo pk(long prizeId, long request, long cost) {
        PackageIdDo id = new PackageIdDo();
        id.setPrizeId(prizeId);
        PackageInfoDo p = new PackageInfoDo();
        p.setPackageIdDo(id);
        p.setRequest(request);
        p.setCost(cost);
        return p;
    }

    @Test
    public void matchPackageTakesTopN() {
        List<PackageRecallDo> ret = PackageRecall.matchPackage(
                Arrays.asList(pk(1L, 1000, 10000), pk(2L, 1000, 50000), pk(3L, 1000, 30000)), 2, 0, 2);
        assertEquals(2, ret.size());
        assertEquals(Long.valueOf(2L), ret.get(0).getPackageInfoDo().getPackageIdDo().getPrizeId());
        assertEquals(Long.valueOf(3L), ret.get(1).getPackageInfoDo().getPackageIdDo().getPrizeId());
        assertEquals(Integer.valueOf(2), ret.get(0).getMatchType());
        assertNull(PackageRecall.matchPackage(null, 2, 0, 2));
    }

    /** UCB recall of packages that have no global cost yet (new packages) scores them all 0, not NaN. */
    @Test
    public void ucbPackageWithoutGlobalCost() {
        PackageInfoDo a = pk(1L, 10, 0);
        PackageInfoDo b = pk(2L, 20, 0);
        for (PackageInfoDo p : Arrays.asList(a, b)) {
            p.setGlobalRequest(0L);
            p.setGlobalCost(0L);
        }
        List<PackageRecallDo> ret = PackageRecall.ucbPackage(Arrays.asList(a, b), 2, 1);
        assertEquals(2, ret.size());
        for (PackageRecallDo r : ret) {
            assertFalse(r.getMatchScore().isNaN());
            assertEquals(0.0, r.getMatchScore(), 1e-12);
        }
    }

    /** With as many prizes as slots only one group exists: the group makers return it instead of failing. */
    @Test
    public void groupsWhenPrizesJustFillTheSlots() {
        List<PackageRecallDo> pkrds = new ArrayList<>();
        for (long i = 1; i <= 3; i++) {
            PackageRecallDo r = new PackageRecallDo();
            r.setPackageInfoDo(pk(i, 10, 10));
            r.setMatchScore(1.0 / i);
            pkrds.add(r);
        }
        List<List<PackageRecallDo>> groups = TopKScoreSumGroupGenerater.randomKFromTopPSumGroups(pkrds, 10, 3);
        assertEquals(1, groups.size());
        assertEquals(pkrds, groups.get(0));
        assertEquals(3, PrizeRecall.fetchPkrdFromWeightedList(pkrds, 3).size());
    }

    /** The prize recall groups the recalled prizes into groups of the slot count. */
    @Test
    public void matchPrizeGroupsPrizesIntoSlots() {
        List<PackageInfoDo> pks = new ArrayList<>();
        for (long i = 1; i <= 5; i++) {
            PackageInfoDo p = pk(i, 100 * i, 1000 * i);
            p.setGlobalRequest(1000L);
            p.setGlobalCost(10000L);
            pks.add(p);
        }
        List<PackageRecallDo> groups = PrizeRecall.matchPrize(pks, 3);
        assertFalse(groups.isEmpty());
        for (PackageRecallDo g : groups) {
            assertEquals(3, g.getPackageInfoDo().getPackageIdDo().getPrizeGroup().size());
        }
    }
}
