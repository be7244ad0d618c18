/*
 * Holds one user's behaviour features as a plain mutable bean: activity counts, per-advert and
 * per-trade launch, click and effect tallies, sets of clicked or converted items, and details of
 * the last activity. It has no logic of its own, since Lombok's @Data generates the accessors,
 * equals, hashCode and toString.
 */
package cn.com.talrevex.nezha.alg.feature.vo.featurev2;

import lombok.Data;

import java.util.Map;
import java.util.Set;

/**
 * Every field is a boxed type or collection and starts null, so readers must check before unboxing
 * or iterating.
 */
@Data
public class UserBehavior {
    //活跃天数
    private Integer userActiveDays;
    private Integer weekActivityRequest;
    private Integer dayActivityRequest;
    private Long putIndex;
    //广告历史数据
    private Map<Integer, Long> historyAdvertLaunch;
    /**
     * The history and today maps share one shape, Integer keys to Long counts.
     */
    private Map<Integer, Long> historyAdvertClick;
    private Map<Integer, Long> historyAdvertEffect;
    //当日广告数据
    private Map<Integer, Long> todayAdvertLaunch;
    private Map<Integer, Long> todayAdvertClick;
    private Map<Integer, Long> todayAdvertEffect;
    //总数据
    private Integer history30LaunchCount;
    private Integer history30ClickCount;
    private Integer history30EffectCount;

    private Integer todayLaunchCount;
    private Integer todayClickCount;
    private Integer todayEffectCount;

    //历史oui
    private String oUIIds;
    /**
     * These are plain Strings, so any list format inside them is set by whatever writes them.
     */
    private String oUILaunchPV;
    private String oUIClickPv;
    private String oUIEffectPv;

    //历史同行业数据
    private Map<String, Long> historyTradeLaunch;
    private Map<String, Long> historyTradeClick;
    private Map<String, Long> historyTradeEffect;
    /**
     * Nests a further String-to-Long map per key, unlike the flat trade maps above.
     */
    private Map<String, Map<String, Long>> historyTradeCtrCvr;

    //曝光广告集合
    private Set<Integer> advertExposureSet;
    //点击广告集合
    private Set<Integer> advertClickSet;
    private Set<Integer> accountClickSet;
    /**
     * Resource sets hold String ids, while the other click and effect sets hold Integer ids.
     */
    private Set<String> resourceClickSet;
    private Set<Integer> tradeClickSet;
    //转化广告集合
    private Set<Integer> advertEffectSet;
    private Set<Integer> accountEffectSet;
    private Set<String> resourceEffectSet;
    private Set<Integer> tradeEffectSet;
    //活跃时间
    private Long times;
    //最后一次活动信息
    private String lastActivity;
    private String lastLaunchTrade;
    private String lastResource;
    private String lastLaunchAccount;
    private String lastLaunchPlan;
    private String lastActivityLaunchOrder;
    private String lastActivityClickOrder;
    /**
     * Kept as Integer rather than Boolean, so its values follow whatever the writer sets.
     */
    private Integer lastLaunchIsClick;
    private Integer lastClickIsEffect;
}
