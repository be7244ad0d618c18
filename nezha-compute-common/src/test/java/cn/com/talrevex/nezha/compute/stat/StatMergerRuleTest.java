/*
 * Checks that StatMerger sums hour and day counts per advert before deriving the rates, and that
 * an advert present in one map only still gets a merged entry.
 */
package cn.com.talrevex.nezha.compute.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import cn.com.talrevex.nezha.compute.api.dto.AdvertMergeStatDto;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StatMergerRuleTest {

    @Test
    public void hourAndDayCountsAddUpAndRatesFollow() {
        Map<Long, AdvertCtrStatDto> hour = new HashMap<>();
        Map<Long, AdvertCtrStatDto> day = new HashMap<>();
        // Advert 0 sums to 13001 launches, 1601 charges, 211 activity clicks and 1501 activity
        // exposures.
        hour.put(0L, stat(1000L, 300L, 90L, 250L));
        day.put(0L, stat(12001L, 1301L, 121L, 1251L));
        // only in the day map, with no activity exposure
        day.put(1L, stat(1000L, 100L, null, null));

        AdvertMergeStatDto ret = StatMerger.statMerge(hour, day);

        AdvertCtrStatDto m0 = ret.getMergeStatMap().get(0L);
        assertEquals(Long.valueOf(13001L), m0.getLaunchCnt());
        assertEquals(Long.valueOf(1601L), m0.getChargeCnt());
        assertEquals(1601d / 13001d, m0.getCtr(), 1e-12);
        assertEquals(211d / 1501d, m0.getCvr(), 1e-12);
        AdvertCtrStatDto m1 = ret.getMergeStatMap().get(1L);
        assertEquals(0.1, m1.getCtr(), 1e-12);
        assertNull(m1.getCvr());
    }

    /**
     * The id and charge fees stay null, which the merge reads as 0.
     */
    private static AdvertCtrStatDto stat(Long launch, Long charge, Long actClick, Long actExp) {
        AdvertCtrStatDto dto = new AdvertCtrStatDto();
        dto.setLaunchCnt(launch);
        dto.setChargeCnt(charge);
        dto.setActClickCnt(actClick);
        dto.setActExpCnt(actExp);
        return dto;
    }
}
