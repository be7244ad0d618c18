package cn.com.talrevex.nezha.alg.alg.dpa;

import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageIdDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageInfoDo;
import cn.com.talrevex.nezha.alg.alg.vo.dpa.PackageRecallDo;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * J9 DPA package recall: packages past cold start are ranked by the Wilson lower bound of cost per request.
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
}
