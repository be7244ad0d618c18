/*
 * statMerge walks the union of advert ids from both maps and stores one merged AdvertCtrStatDto
 * per id in the result's merge map; merge sums each count through add and then derives both rates
 * from those sums through rate.
 */
package cn.com.talrevex.nezha.compute.stat;

import cn.com.talrevex.nezha.compute.api.dto.AdvertCtrStatDto;
import cn.com.talrevex.nezha.compute.api.dto.AdvertMergeStatDto;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Merges an advert's stats of the current hour into its stats of the day: the counts add up (a
 * missing side or count is 0), and ctr = charges / launches, cvr = activity clicks / activity
 * exposures, null when the denominator is 0.
 */
public class StatMerger {

    public static AdvertMergeStatDto statMerge(Map<Long, AdvertCtrStatDto> hourMap, Map<Long, AdvertCtrStatDto> dayMap) {
        AdvertMergeStatDto ret = new AdvertMergeStatDto();
        Set<Long> ids = new HashSet<>();
        // A null map is treated as empty, so either side may be missing.
        if (hourMap != null) {
            ids.addAll(hourMap.keySet());
        }
        if (dayMap != null) {
            ids.addAll(dayMap.keySet());
        }
        for (Long id : ids) {
            AdvertCtrStatDto hour = hourMap == null ? null : hourMap.get(id);
            AdvertCtrStatDto day = dayMap == null ? null : dayMap.get(id);
            ret.getMergeStatMap().put(id, merge(hour, day));
        }
        return ret;
    }

    private static AdvertCtrStatDto merge(AdvertCtrStatDto hour, AdvertCtrStatDto day) {
        // A missing side becomes an all-null dto, which add reads as zeros.
        AdvertCtrStatDto h = hour == null ? new AdvertCtrStatDto() : hour;
        AdvertCtrStatDto d = day == null ? new AdvertCtrStatDto() : day;
        AdvertCtrStatDto ret = new AdvertCtrStatDto();
        // The id is taken from the day stats when it is set there, otherwise from the hour stats.
        ret.setId(d.getId() != null ? d.getId() : h.getId());
        ret.setLaunchCnt(add(h.getLaunchCnt(), d.getLaunchCnt()));
        ret.setChargeCnt(add(h.getChargeCnt(), d.getChargeCnt()));
        ret.setChargeFees(add(h.getChargeFees(), d.getChargeFees()));
        ret.setActExpCnt(add(h.getActExpCnt(), d.getActExpCnt()));
        ret.setActClickCnt(add(h.getActClickCnt(), d.getActClickCnt()));
        // Rates come from the summed counts, not from an average of the two rates: 1601 charges
        // over 13001 launches give a ctr of about 0.1231.
        ret.setCtr(rate(ret.getChargeCnt(), ret.getLaunchCnt()));
        ret.setCvr(rate(ret.getActClickCnt(), ret.getActExpCnt()));
        return ret;
    }

    private static long add(Long a, Long b) {
        return (a == null ? 0L : a) + (b == null ? 0L : b);
    }

    private static Double rate(long numerator, long denominator) {
        // A denominator of 0 yields null rather than NaN or Infinity.
        return denominator == 0 ? null : (double) numerator / denominator;
    }

    private StatMerger() {
    }
}
