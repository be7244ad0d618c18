/*
 * Lombok data holder for one idea unit's scoring inputs (predicted, statistical and merged ctr,
 * launch pv, arpu) and its ADX statistics, with static helpers that read those statistics. The
 * helpers tolerate a null unit or null statistics by falling back to empty objects, then delegate
 * the actual lookups to static methods of AdxStatsDo or AdxIndexStatDo.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import cn.com.talrevex.nezha.alg.alg.vo.adx.flowfilter.AdxIndexStatDo;
import cn.com.talrevex.nezha.alg.alg.vo.adx.pd.AdxStatsDo;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Optional;

@Data
@NoArgsConstructor
public class IdeaUnitDo {

    private Long ideaUnitId;
    private Long adIdeaId;

    /**
     * 素材id
     */
    private List<Long> materialIds;
    private Integer ratioType;

    private Long type;
    private Double price;

    /**
     * 预估ctr
     */
    private Double preCtr;
    /**
     * 统计ctr
     */
    private Double statCtr;

    /**
     * 对上述两个值的融合计算
     */
    private Double ctr;

    /**
     * 预估有效触达
     */
    private Double preLaunchPv;

    /**
     * 统计有效触达
     */
    private Double statLaunchPv;

    private Double launchPv;

    private Double arpu;
    private Double preArpu;

    private AdxStatsDo adxStatsDo;
    private Double statAdEcpm;

    private Boolean isNew;


    private Long last7DayExpCnt;
    private Long last7DayAdCost;
    private Long last1DayExpCnt;
    private Long last1DayAdCost;

    /**
     * 计算ecpm时使用该方法
     * */
    public static Double getStatEcpm(IdeaUnitDo ideaUnitDo) {
        // The result stays null for a null unit, so that case also gets the 10000.0 fallback; only
        // the one-day statistic is consulted here.
        Double ret = null;
        if(ideaUnitDo!=null) {
            AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
            AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();
            ret = AdxIndexStatDo.getStatEcpm(last1DayStat);
        }
        if(ret==null) {
            //无统计值时使用较大的默认补位值
            ret = 10000.0;
        }
        return ret;
    }



    /**
     * A unit counts as new only when seven-day exposure is at most 1000 and one-day exposure at
     * most 500; for example, 800 and 600 give false because the one-day limit fails.
     */
    public static boolean getNewStatus(IdeaUnitDo ideaUnitDo) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());

        AdxIndexStatDo last1DayStat = adxStatsDo.getLast1DayStat();
        AdxIndexStatDo last7DayStat = adxStatsDo.getLast7DayStat();

        Long last1DayExp = AdxIndexStatDo.getExpCnt(last1DayStat);
        Long last7DayExp = AdxIndexStatDo.getExpCnt(last7DayStat);

        if (last7DayExp <= 1000 && last1DayExp <= 500) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * timeType is passed through unchanged, and its meaning is decided by AdxStatsDo.getExpCnt.
     */
    public static Long countExpCnt(IdeaUnitDo ideaUnitDo, int timeType) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        return AdxStatsDo.getExpCnt(adxStatsDo, timeType);
    }

    public static Long countAdCost(IdeaUnitDo ideaUnitDo, int timeType) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        return AdxStatsDo.getAdCost(adxStatsDo, timeType);
    }

    /**
     * limit and mergeType go unchanged to AdxStatsDo.mergeStatAdEcpm; this method adds only the
     * null fallbacks.
     */
    public static Double mergeStatAdEcpm(IdeaUnitDo ideaUnitDo, long limit, int mergeType) {
        ideaUnitDo = Optional.ofNullable(ideaUnitDo).orElse(new IdeaUnitDo());
        AdxStatsDo adxStatsDo = Optional.ofNullable(ideaUnitDo.getAdxStatsDo()).orElse(new AdxStatsDo());
        return AdxStatsDo.mergeStatAdEcpm(adxStatsDo, limit, mergeType);
    }


}
