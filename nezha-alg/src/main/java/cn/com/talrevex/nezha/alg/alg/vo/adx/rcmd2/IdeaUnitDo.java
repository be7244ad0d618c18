/*
 * Holds one idea unit's identifiers, predicted and statistical rates, and last-day and last-7-day
 * exposure and cost counts, with static helpers that read its AdxStatsDo. Lombok @Data generates
 * the plain accessors. The helpers put an empty AdxStatsDo in place of null stats, and all but
 * getStatEcpm also put an empty unit in place of a null one. They then delegate to static methods
 * on AdxStatsDo or AdxIndexStatDo.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;

import java.util.List;
import java.util.Optional;

@Data
public class IdeaUnitDo {

    private Long ideaUnitId;

    private Long adIdeaId;

    private List<Long> materialIds;

    private Integer ratioType;

    private Long type;

    private Double price;

    private Double preCtr;

    private Double statCtr;

    private Double ctr;

    private Double preLaunchPv;

    private Double statLaunchPv;

    private Double launchPv;

    private Double arpu;

    private Double preArpu;

    private AdxStatsDo adxStatsDo;

    /**
     * Also read and written as adEcpm through the alias accessors below.
     */
    private Double statAdEcpm;

    private Boolean isNew;

    private Long last7DayExpCnt;

    private Long last7DayAdCost;

    private Long last1DayExpCnt;

    private Long last1DayAdCost;
    /**
     * These hand-written aliases expose statAdEcpm and the day counters under shorter property
     * names. Lombok still generates the long-named accessors, so each field has two access paths.
     */
    public Double getAdEcpm() { return statAdEcpm; }
    public void setAdEcpm(Double adEcpm) { this.statAdEcpm = adEcpm; }
    public Long getLt1DAdCost() { return last1DayAdCost; }
    public void setLt1DAdCost(Long lt1DAdCost) { this.last1DayAdCost = lt1DAdCost; }
    public Long getLt1DExp() { return last1DayExpCnt; }
    public void setLt1DExp(Long lt1DExp) { this.last1DayExpCnt = lt1DExp; }
    public Long getLt7DExp() { return last7DayExpCnt; }
    public void setLt7DExp(Long lt7DExp) { this.last7DayExpCnt = lt7DExp; }

    /**
     * A null unit skips the stats lookup entirely. A null last-day eCPM from AdxIndexStatDo also
     * ends up as 10000.
     */
    public static Double getStatEcpm(IdeaUnitDo ideaUnitDo) {
        Double ret = null;
        if (ideaUnitDo != null) {
            AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
            AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();
            ret = AdxIndexStatDo.getStatEcpm(last1DayStat);
        }
        if (ret == null) {
            ret = 10000D;
        }
        return ret;
    }

    /**
     * A unit counts as new only while every limit holds. For example, a 7-day cost of 8000 and
     * exposure of 4000 pass the first check, but a last-day exposure of 2500 exceeds 2000 and
     * returns false.
     */
    public static boolean getNewStatus(IdeaUnitDo ideaUnitDo) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();
        AdxIndexStatDo last7DayStat = adxStatsDo.getLast7DayStat();
        Long last1DayExp = AdxIndexStatDo.getExpCnt(last1DayStat);
        Long last7DayExp = AdxIndexStatDo.getExpCnt(last7DayStat);
        Long last1DayAdxCost = AdxIndexStatDo.getAdxCost(last1DayStat);
        Long last7DayAdxCost = AdxIndexStatDo.getAdxCost(last7DayStat);
        if (last7DayAdxCost > 10000L || last7DayExp > 5000L) {
            return false;
        } else {
            if (last1DayAdxCost > 5000L || last1DayExp > 2000L) {
                return false;
            }
        }
        return true;
    }

    /**
     * timeType is passed through unchanged; AdxStatsDo.getExpCnt decides which window it selects.
     */
    public static Long countExpCnt(IdeaUnitDo ideaUnitDo, int timeType) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        return AdxStatsDo.getExpCnt(adxStatsDo, timeType);
    }

    /**
     * Mirrors countExpCnt, but reads cost through AdxStatsDo.getAdCost.
     */
    public static Long countAdCost(IdeaUnitDo ideaUnitDo, int timeType) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        return AdxStatsDo.getAdCost(adxStatsDo, timeType);
    }

    /**
     * limit and mergeType are forwarded as given, so the merge rule lives entirely in
     * AdxStatsDo.mergeStatAdEcpm.
     */
    public static Double mergeStatAdEcpm(IdeaUnitDo ideaUnitDo, long limit, int mergeType) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        return AdxStatsDo.mergeStatAdEcpm(adxStatsDo, limit, mergeType);
    }

}
