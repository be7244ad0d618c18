/*
 * Holds one ad idea's identifiers, style, a nested feature object and boxed Long counters over
 * day, week and 1, 7 and 14 day windows. Lombok generates getters, setters, equals, hashCode and
 * toString, so every field stays null until set and callers must check before unboxing.
 */
package cn.com.talrevex.nezha.alg.alg.vo.adx.rcmd2;

import lombok.Data;
import lombok.ToString;

import java.util.Map;

@Data
@ToString
public class AdxIdeaAdFeatureDo {

    private Long groupId;
    private Long resourceId;
    private Long ideaId;
    private Integer ideaType;
    /**
     * The nested object takes part in the generated equals, hashCode and toString.
     */
    private AdxFlcFeatureDo adxFlcFeatureDo;

    private String styleStandard;

    private Long ideaAppExpCntDay;
    private Long ideaAppClickCntDay;
    private Long ideaAppAdCostDay;
    private Long ideaActAccCntDay;
    private Long ideaActJoinCntDay;
    private Long ideaActAccCntWeek;
    private Long ideaActJoinCntWeek;

    /**
     * Each map pairs a Long key with a Long count, and a map may be null or lack a key.
     */
    private Map<Long, Long> actIdeaActAccCntDay;
    private Map<Long, Long> actIdeaActJoinCntDay;
    private Map<Long, Long> actIdeaActAccCntWeek;
    private Map<Long, Long> actIdeaActJoinCntWeek;

    private Long ideaExpDay;
    private Long ideaCoupClkpvDay;
    private Long ideaExp1Day;
    private Long ideaActAcc1Day;
    private Long ideaActJoin1Day;
    private Long ideaCoupClkpv1Day;
    private Long ideaExp7Day;
    private Long ideaActAcc7Day;
    private Long ideaActJoin7Day;
    private Long ideaCoupClkpv7Day;
    private Long ideaExp14Day;
    private Long ideaActAcc14Day;
    private Long ideaActJoin14Day;
    private Long ideaCoupClkpv14Day;
}
