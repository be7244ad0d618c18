/*
 * Holds one user's behaviour features as a serializable value object: activity requests and joins,
 * per-trade launch, click and effect values, per-resource maps, per-advert counters and sets of
 * ids already seen. Most members are plain fields with getters and setters. Nine getters derive
 * their values instead. The three trade getters split parallel comma-separated id and count
 * strings through DataConverter.series2Map, convert each count with DataUtil.str2Long and cache
 * the resulting map. The six count getters return an explicitly set total or else sum the matching
 * per-advert map. equals, hashCode and toString read every field through its getter, so they run
 * these derivations and work on derived values rather than raw fields.
 */
package cn.com.talrevex.nezha.alg.feature.vo;

import cn.com.talrevex.nezha.alg.common.util.DataUtil;
import cn.com.talrevex.nezha.alg.feature.util.DataConverter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * *用户行为特征
 */
public class UserActFeature implements Serializable {
    /**
     * The logger is static, so it is neither serialized nor compared. Only the three trade getters
     * write to it, and only when converting a parsed series throws inside their try blocks.
     */
    private static final Logger logger = LoggerFactory.getLogger(UserActFeature.class);

	/**
	 * Java serialization checks this value when reading a stream back, and a stream written under
	 * a different value fails with InvalidClassException. Changing it therefore makes already
	 * stored instances unreadable. Keeping it while adding a field lets older streams load, with
	 * the new field left null.
	 */
	private static final long serialVersionUID = -2203632123858487448L;
    //用户行为特征
    private Integer userActiveDays;
    /**
     * The request and join counters are nullable Integers, so "never set" (null) stays distinct
     * from 0, and equals and hashCode keep that distinction. Nothing in this class keeps the week,
     * day and interval variants consistent with the total or with each other.
     */
    private Integer activityRequest;
    private Integer weekActivityRequest;
    private Integer dayActivityRequest;
    private Integer intervalActivityRequest;
    /**
     * The period variants are held as strings exactly as set; no code in this class splits or
     * parses them.
     */
    private String periodActivityRequest;
    /**
     * The join counters mirror the request counters field for field and follow the same null
     * rules; no method here links a join value to a request value.
     */
    private Integer activityJoin;
    private Integer weekActivityJoin;
    private Integer dayActivityJoin;
    private Integer intervalActivityJoin;
    private String periodActivityJoin;
    private Integer activityPageStay;
    /**
     * The trade features come in launch, click and effect families that share one shape: total,
     * week, day, interval, period and last. All of them are strings except the day value, which is
     * a map with Integer values, and the interval value, which is an Integer.
     */
    private String launchTrade;
    private String weekLaunchTrade;
    /**
     * The day-level map is kept by reference. equals compares it by content, so two features
     * holding equal maps of different Map implementations still match.
     */
    private Map<String,Integer> dayLaunchTrade;
    private Integer intervalLaunchTrade;
    private String periodLaunchTrade;
    private Integer avgLaunchStay;
    private String lastLaunchTrade;
    /**
     * clickLaunchTrade and effectClickTrade are plain Integers that sit between the families; no
     * getter derives them, and nothing ties them to the maps or sets further down.
     */
    private Integer clickLaunchTrade;
    private String clickTrade;
    private String weekClickTrade;
    /**
     * Same shape as dayLaunchTrade: String keys to Integer values, stored and returned without
     * copying.
     */
    private Map<String,Integer> dayClickTrade;
    private Integer intervalClickTrade;
    private String periodClickTrade;
    private String lastClickTrade;
    private Integer effectClickTrade;
    private String effectTrade;
    private String weekEffectTrade;
    private Map<String,Integer> dayEffectTrade;
    private Integer intervalEffectTrade;
    private String periodEffectTrade;
    private String lastEffectTrade;
    /**
     * These Long totals are plain fields. getTodayLaunchCount and getHistory30LaunchCount never
     * read them, so they can disagree with the derived Integer counts further down, for example
     * todayLaunch 3 while todayAdvertLaunch sums to 5.
     */
    private Long todayLaunch;
    private Long historyLaunch;
    private Long todayActivityLaunch;
    private Long historyActivityLaunch;
    /**
     * The last-* time, order, activity and tag values are opaque strings; nothing here parses a
     * time or compares orders, so any format a caller stores is kept as is.
     */
    private String lastLaunchTime;
    private String lastActivityLaunchTime;
    private String lastActivityLaunchOrder;
    private String lastActivityClickOrder;
    private String lastLaunchOrder;
    private String lastClickOrder;
    private String lastActivity;
    private String lastAdvertMatchTag;
    // 投放来源特征
    private Map<String, Long> todayResourceLaunch;
    /**
     * These resource-keyed maps use String keys and String values stored unparsed, unlike the Long
     * counter maps beside them.
     */
    private Map<String, String> lastResourceLaunchTime;
    private Map<String, String> lastResourceLaunchOrder;
    private Map<String, String> lastResourceClickOrder;
    private Map<String, String> lastResourceEffectOrder;
    /**
     * Per-resource counters are Long-valued and never summed by this class; only the Integer-keyed
     * per-advert maps feed a derived count.
     */
    private Map<String, Long> todayResourceClickAdvertCount;
    private Map<String, Long> todayResourceEffectAdvertCount;
    /**
     * lastResource, like lastLaunchAccount and lastLaunchPlan below, keeps only a single latest
     * string, with no history of earlier values.
     */
    private String lastResource;
    //投放账户、计划
    private String lastLaunchAccount;
    private String lastLaunchPlan;
    // historySet
    private Set<Integer> advertExposureSet;
    /**
     * The id sets are held by reference and compared by content in equals. Resource sets hold
     * String ids while advert, account and trade sets hold Integer ids, so a lookup must use the
     * matching boxed type: Long 5 is never found in a Set of Integer.
     */
    private Set<Integer> advertClickSet;
    private Set<Integer> accountClickSet;
    private Set<String> resourceClickSet;
    private Set<Integer> tradeClickSet;
    private Set<Integer> advertEffectSet;
    private Set<Integer> accountEffectSet;
    /**
     * resourceEffectSet is the only effect set keyed by String, matching resourceClickSet on the
     * click side.
     */
    private Set<String> resourceEffectSet;
    private Set<Integer> tradeEffectSet;
    // 当天各广告打点数
    private Map<Integer,Long> todayAdvertLaunch;
    /**
     * Together with todayAdvertLaunch, these maps are the fallback source for the today counts. A
     * count getter sums its map whenever the matching explicit count is null, so editing a map
     * changes the derived count on the next call.
     */
    private Map<Integer,Long> todayAdvertClick;
    private Map<Integer,Long> todayAdvertEffect;
    // 历史各广告打点数
    private Map<Integer,Long> historyAdvertLaunch;
    private Map<Integer,Long> historyAdvertClick;
    private Map<Integer,Long> historyAdvertEffect;
    //历史全量打点数，未设置时由各广告打点数累加
    private Integer history30LaunchCount;
    /**
     * Here null means "derive from the per-advert map", and any non-null value, 0 included, wins
     * over the map. When a count is derived, the accumulated sum is narrowed to int.
     */
    private Integer history30ClickCount;
    private Integer history30EffectCount;
    //当天全量打点数，未设置时由各广告打点数累加
    private Integer todayLaunchCount;
    /**
     * Same null-means-derive rule as the history counts, paired with the todayAdvert maps instead
     * of the historyAdvert maps.
     */
    private Integer todayClickCount;
    private Integer todayEffectCount;
    // 交易维度的用户特征，id序列与对应的特征值序列，以逗号分隔
    private String oUIIds;
    /**
     * Setting any of these strings does not clear a trade map that was already parsed; the setters
     * below leave the caches alone.
     */
    private String oUILaunchPV;
    private String oUIClickPv;
    private String oUIEffectPv;

    // 解析好之后的子字段，存一份
    private Map<String,Long> historyTradeLaunch;
    /**
     * A null cache field means "parse on the next get". A non-null one is returned as is, whether
     * it came from a successful parse or from a setter.
     */
    private Map<String,Long> historyTradeClick;
    private Map<String,Long> historyTradeEffect;


    /**
     * Derives per-trade launch counts from oUIIds and oUILaunchPV on first use and caches them.
     * The comma separator is passed to series2Map for both strings, and each value then goes
     * through DataUtil.str2Long with 0L as its fallback argument, while keys stay unchanged as
     * strings. For example, an entry "11"→"3" returned by series2Map becomes "11"→3L in the
     * result. The cache is filled only after every entry has converted.
     */
    public Map<String, Long> getHistoryTradeLaunch(){
        // Any non-null cache wins, including an empty map from parsing empty series or a map set
        // through setHistoryTradeLaunch. Changes to oUIIds or oUILaunchPV made after that are not
        // seen until the field is set back to null.
        if(this.historyTradeLaunch != null){
            return this.historyTradeLaunch;
        }
        // This call sits outside the try block, so an exception thrown by series2Map reaches the
        // caller directly and leaves the cache null.
        Map<String,String> historyTradeLaunchMap = DataConverter.series2Map(this.oUIIds,this.oUILaunchPV,",");
        // A fresh HashMap is built per parse. HashMap is serializable, so caching it leaves the
        // object serializable through Java serialization.
        Map<String, Long> historyTradeLaunchMapL = new HashMap<>();
        // The try spans the loop and the cache assignment together. If series2Map returned null,
        // entrySet throws a NullPointerException here and it is caught. A conversion that throws
        // likewise skips the assignment. Either way the cache stays null, so the next call parses
        // again.
        try{
            for (Map.Entry<String, String> entry : historyTradeLaunchMap.entrySet()) {
                // Keys come from a map, so each lands once and none overwrites another. Only the
                // value changes, from String to Long through str2Long.
                historyTradeLaunchMapL.put(entry.getKey(), DataUtil.str2Long(entry.getValue(), 0L));
            }
            // Assigned only after the loop finishes, so the cache never holds a half-converted
            // map.
            this.historyTradeLaunch = historyTradeLaunchMapL;
        }catch (Exception e){
            // The failure is logged with its stack trace and not rethrown. Apart from the log,
            // callers cannot tell a failed parse from a short series.
            logger.error("FeatureParse2.getHistoryTradeLaunch error",e);
        }
        // On success, this is the very instance stored in the cache, so a caller who modifies the
        // returned map changes what later calls and equals see. After a failure, it is an uncached
        // map holding only the entries converted before the exception.
        return historyTradeLaunchMapL;
    }

    /**
     * Uses the same parse-and-cache scheme as getHistoryTradeLaunch, pairing oUIIds with
     * oUIClickPv. Its cache is independent: a failed launch parse does not stop click counts from
     * being cached, and the reverse also holds.
     */
    public Map<String, Long> getHistoryTradeClick(){
        if(this.historyTradeClick != null){
            return this.historyTradeClick;
        }
        // The id series is the same one the launch and effect getters use; only the value series
        // differs. The two series are therefore assumed to list trades in the same sequence.
        Map<String,String> historyTradeClickMap = DataConverter.series2Map(this.oUIIds,this.oUIClickPv,",");
        Map<String, Long> historyTradeClickMapL = new HashMap<>();
        try{
            for (Map.Entry<String, String> entry : historyTradeClickMap.entrySet()) {
                historyTradeClickMapL.put(entry.getKey(), DataUtil.str2Long(entry.getValue(), 0L));
            }
            // As in the launch getter, the cache is written only when every value has converted.
            this.historyTradeClick = historyTradeClickMapL;
        }catch (Exception e){
            logger.error("FeatureParse2.getHistoryTradeClick error",e);
        }

        // Returns the cached instance after a successful parse, or an uncached partial map after a
        // caught failure.
        return historyTradeClickMapL;
    }

    /**
     * Third variant of the scheme, pairing oUIIds with oUIEffectPv. The three caches can sit in
     * different states, for example launch parsed and cached while effect is still null because
     * its getter has not yet run.
     */
    public Map<String, Long> getHistoryTradeEffect(){
        if(this.historyTradeEffect != null){
            return this.historyTradeEffect;
        }
        // An exception from series2Map here escapes to the caller, which includes equals, hashCode
        // and toString, because they call this getter.
        Map<String,String> historyTradeEffectMap = DataConverter.series2Map(this.oUIIds,this.oUIEffectPv,",");
        Map<String, Long> historyTradeEffectMapL = new HashMap<>();
        try{
            for (Map.Entry<String, String> entry : historyTradeEffectMap.entrySet()) {
                historyTradeEffectMapL.put(entry.getKey(), DataUtil.str2Long(entry.getValue(), 0L));
            }
            // Like the other two, the cache is set only when the conversion loop completes without
            // an exception.
            this.historyTradeEffect = historyTradeEffectMapL;
        }catch (Exception e){
            logger.error("FeatureParse2.getHistoryTradeEffect error",e);
        }
        // The local map is returned even when the cache assignment was skipped, so a caller always
        // receives a non-null map from this path.
        return historyTradeEffectMapL;

    }
    /**
     * Returns history30LaunchCount when it is set; otherwise it sums historyAdvertLaunch on every
     * call without storing the sum. With the field null and the map {101→4L, 102→6L}, the result
     * is 10. After setHistory30LaunchCount(7) the result is 7 whatever the map holds, and setting
     * the field back to null restores the sum.
     */
    public Integer getHistory30LaunchCount(){
        // An explicit 0 counts as set, so it hides a non-empty map; only null falls through to the
        // sum.
        if(this.history30LaunchCount != null){
            return this.history30LaunchCount;
        }

        // The accumulated Number is narrowed with intValue, so a total outside the int range does
        // not come back unchanged.
        return DataConverter.accumulateMapValues(this.historyAdvertLaunch).intValue();
    }

    /**
     * Follows the same explicit-or-sum rule, over historyAdvertClick. Because the sum is
     * recomputed on each call, edits to the map made through its getter show up at once while the
     * field is null.
     */
    public Integer getHistory30ClickCount(){
        if(this.history30ClickCount != null){
            return this.history30ClickCount;
        }

        return DataConverter.accumulateMapValues(this.historyAdvertClick).intValue();
    }

    /**
     * Follows the same rule over historyAdvertEffect. Nothing links this count to the effect sets
     * or to the parsed trade effect map.
     */
    public Integer getHistory30EffectCount(){
        if(this.history30EffectCount != null){
            return this.history30EffectCount;
        }

        return DataConverter.accumulateMapValues(this.historyAdvertEffect).intValue();
    }

    /**
     * Returns today's launch count: the explicit todayLaunchCount, or else the sum of
     * todayAdvertLaunch. The Long field todayLaunch is a separate value this getter never reads.
     */
    public Integer getTodayLaunchCount(){
        if(this.todayLaunchCount != null){
            return this.todayLaunchCount;
        }

        return DataConverter.accumulateMapValues(this.todayAdvertLaunch).intValue();
    }

    /**
     * Follows the same rule for clicks, over todayAdvertClick. An empty map sums to whatever
     * accumulateMapValues yields for no entries, so the result does not depend on this object's
     * other fields.
     */
    public Integer getTodayClickCount(){
        if(this.todayClickCount != null){
            return this.todayClickCount;
        }

        return DataConverter.accumulateMapValues(this.todayAdvertClick).intValue();
    }

    /**
     * Follows the same rule for effects, over todayAdvertEffect. Like the other five count getters
     * it caches nothing, so equals, hashCode and toString each recompute the sum.
     */
    public Integer getTodayEffectCount(){
        if(this.todayEffectCount != null){
            return this.todayEffectCount;
        }

        return DataConverter.accumulateMapValues(this.todayAdvertEffect).intValue();
    }

    /**
     * From here on, getters return fields directly, with no derivation and no copying. Map and set
     * getters hand out the stored instance itself.
     */
    public Integer getUserActiveDays() {
        return userActiveDays;
    }

    public Integer getActivityRequest() {
        return activityRequest;
    }

    public Integer getWeekActivityRequest() {
        return weekActivityRequest;
    }

    public Integer getDayActivityRequest() {
        return dayActivityRequest;
    }

    public Integer getIntervalActivityRequest() {
        return intervalActivityRequest;
    }

    public String getPeriodActivityRequest() {
        return periodActivityRequest;
    }

    public Integer getActivityJoin() {
        return activityJoin;
    }

    public Integer getWeekActivityJoin() {
        return weekActivityJoin;
    }

    public Integer getDayActivityJoin() {
        return dayActivityJoin;
    }

    public Integer getIntervalActivityJoin() {
        return intervalActivityJoin;
    }

    public String getPeriodActivityJoin() {
        return periodActivityJoin;
    }

    public Integer getActivityPageStay() {
        return activityPageStay;
    }

    public String getLaunchTrade() {
        return launchTrade;
    }

    public String getWeekLaunchTrade() {
        return weekLaunchTrade;
    }

    /**
     * The stored map itself is returned, so changes made through this reference are visible to
     * equals and hashCode.
     */
    public Map<String, Integer> getDayLaunchTrade() {
        return dayLaunchTrade;
    }

    public Integer getIntervalLaunchTrade() {
        return intervalLaunchTrade;
    }

    public String getPeriodLaunchTrade() {
        return periodLaunchTrade;
    }

    public Integer getAvgLaunchStay() {
        return avgLaunchStay;
    }

    public String getLastLaunchTrade() {
        return lastLaunchTrade;
    }

    public Integer getClickLaunchTrade() {
        return clickLaunchTrade;
    }

    public String getClickTrade() {
        return clickTrade;
    }

    public String getWeekClickTrade() {
        return weekClickTrade;
    }

    /**
     * As with dayLaunchTrade, the caller gets the live map, not a snapshot.
     */
    public Map<String, Integer> getDayClickTrade() {
        return dayClickTrade;
    }

    public Integer getIntervalClickTrade() {
        return intervalClickTrade;
    }

    public String getPeriodClickTrade() {
        return periodClickTrade;
    }

    public String getLastClickTrade() {
        return lastClickTrade;
    }

    public Integer getEffectClickTrade() {
        return effectClickTrade;
    }

    public String getEffectTrade() {
        return effectTrade;
    }

    public String getWeekEffectTrade() {
        return weekEffectTrade;
    }

    public Map<String, Integer> getDayEffectTrade() {
        return dayEffectTrade;
    }

    public Integer getIntervalEffectTrade() {
        return intervalEffectTrade;
    }

    public String getPeriodEffectTrade() {
        return periodEffectTrade;
    }

    public String getLastEffectTrade() {
        return lastEffectTrade;
    }

    /**
     * Plain field, unrelated to getTodayLaunchCount; the two are compared and hashed separately.
     */
    public Long getTodayLaunch() {
        return todayLaunch;
    }

    public Long getHistoryLaunch() {
        return historyLaunch;
    }

    public Long getTodayActivityLaunch() {
        return todayActivityLaunch;
    }

    public Long getHistoryActivityLaunch() {
        return historyActivityLaunch;
    }

    public String getLastLaunchTime() {
        return lastLaunchTime;
    }

    public String getLastActivityLaunchTime() {
        return lastActivityLaunchTime;
    }

    public String getLastActivityLaunchOrder() {
        return lastActivityLaunchOrder;
    }

    public String getLastActivityClickOrder() {
        return lastActivityClickOrder;
    }

    public String getLastLaunchOrder() {
        return lastLaunchOrder;
    }

    public String getLastClickOrder() {
        return lastClickOrder;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public String getLastAdvertMatchTag() {
        return lastAdvertMatchTag;
    }

    /**
     * Resource maps are returned uncopied, like every other collection getter in this class.
     */
    public Map<String, Long> getTodayResourceLaunch() {
        return todayResourceLaunch;
    }

    public Map<String, String> getLastResourceLaunchTime() {
        return lastResourceLaunchTime;
    }

    public Map<String, String> getLastResourceLaunchOrder() {
        return lastResourceLaunchOrder;
    }

    public Map<String, String> getLastResourceClickOrder() {
        return lastResourceClickOrder;
    }

    public Map<String, String> getLastResourceEffectOrder() {
        return lastResourceEffectOrder;
    }

    public Map<String, Long> getTodayResourceClickAdvertCount() {
        return todayResourceClickAdvertCount;
    }

    public Map<String, Long> getTodayResourceEffectAdvertCount() {
        return todayResourceEffectAdvertCount;
    }

    public String getLastResource() {
        return lastResource;
    }

    public String getLastLaunchAccount() {
        return lastLaunchAccount;
    }

    public String getLastLaunchPlan() {
        return lastLaunchPlan;
    }

    /**
     * The returned set is the stored one, so adding an id through it changes this object's
     * equality and hash immediately.
     */
    public Set<Integer> getAdvertExposureSet() {
        return advertExposureSet;
    }

    public Set<Integer> getAdvertClickSet() {
        return advertClickSet;
    }

    public Set<Integer> getAccountClickSet() {
        return accountClickSet;
    }

    /**
     * The set holds Strings, unlike the Integer-typed advert, account and trade sets.
     */
    public Set<String> getResourceClickSet() {
        return resourceClickSet;
    }

    public Set<Integer> getTradeClickSet() {
        return tradeClickSet;
    }

    public Set<Integer> getAdvertEffectSet() {
        return advertEffectSet;
    }

    public Set<Integer> getAccountEffectSet() {
        return accountEffectSet;
    }

    public Set<String> getResourceEffectSet() {
        return resourceEffectSet;
    }

    public Set<Integer> getTradeEffectSet() {
        return tradeEffectSet;
    }

    /**
     * Changes made through this map affect getTodayLaunchCount on its next call, as long as
     * todayLaunchCount is null.
     */
    public Map<Integer, Long> getTodayAdvertLaunch() {
        return todayAdvertLaunch;
    }

    public Map<Integer, Long> getTodayAdvertClick() {
        return todayAdvertClick;
    }

    public Map<Integer, Long> getTodayAdvertEffect() {
        return todayAdvertEffect;
    }

    /**
     * Changes made through this map feed getHistory30LaunchCount in the same way, while
     * history30LaunchCount is null.
     */
    public Map<Integer, Long> getHistoryAdvertLaunch() {
        return historyAdvertLaunch;
    }

    public Map<Integer, Long> getHistoryAdvertClick() {
        return historyAdvertClick;
    }

    public Map<Integer, Long> getHistoryAdvertEffect() {
        return historyAdvertEffect;
    }

    /**
     * Returns the raw comma-separated id string; reading it does not trigger a parse.
     */
    public String getOUIIds() {
        return oUIIds;
    }

    public String getOUILaunchPV() {
        return oUILaunchPV;
    }

    public String getOUIClickPv() {
        return oUIClickPv;
    }

    public String getOUIEffectPv() {
        return oUIEffectPv;
    }

    /**
     * Setters store values as given, with no validation and no copying, so collections passed in
     * stay shared with the caller.
     */
    public void setUserActiveDays(Integer userActiveDays) {
        this.userActiveDays = userActiveDays;
    }

    public void setActivityRequest(Integer activityRequest) {
        this.activityRequest = activityRequest;
    }

    public void setWeekActivityRequest(Integer weekActivityRequest) {
        this.weekActivityRequest = weekActivityRequest;
    }

    public void setDayActivityRequest(Integer dayActivityRequest) {
        this.dayActivityRequest = dayActivityRequest;
    }

    public void setIntervalActivityRequest(Integer intervalActivityRequest) {
        this.intervalActivityRequest = intervalActivityRequest;
    }

    public void setPeriodActivityRequest(String periodActivityRequest) {
        this.periodActivityRequest = periodActivityRequest;
    }

    public void setActivityJoin(Integer activityJoin) {
        this.activityJoin = activityJoin;
    }

    public void setWeekActivityJoin(Integer weekActivityJoin) {
        this.weekActivityJoin = weekActivityJoin;
    }

    public void setDayActivityJoin(Integer dayActivityJoin) {
        this.dayActivityJoin = dayActivityJoin;
    }

    public void setIntervalActivityJoin(Integer intervalActivityJoin) {
        this.intervalActivityJoin = intervalActivityJoin;
    }

    public void setPeriodActivityJoin(String periodActivityJoin) {
        this.periodActivityJoin = periodActivityJoin;
    }

    public void setActivityPageStay(Integer activityPageStay) {
        this.activityPageStay = activityPageStay;
    }

    public void setLaunchTrade(String launchTrade) {
        this.launchTrade = launchTrade;
    }

    public void setWeekLaunchTrade(String weekLaunchTrade) {
        this.weekLaunchTrade = weekLaunchTrade;
    }

    /**
     * The map is kept by reference, so later changes by the caller show through this object.
     */
    public void setDayLaunchTrade(Map<String, Integer> dayLaunchTrade) {
        this.dayLaunchTrade = dayLaunchTrade;
    }

    public void setIntervalLaunchTrade(Integer intervalLaunchTrade) {
        this.intervalLaunchTrade = intervalLaunchTrade;
    }

    public void setPeriodLaunchTrade(String periodLaunchTrade) {
        this.periodLaunchTrade = periodLaunchTrade;
    }

    public void setAvgLaunchStay(Integer avgLaunchStay) {
        this.avgLaunchStay = avgLaunchStay;
    }

    public void setLastLaunchTrade(String lastLaunchTrade) {
        this.lastLaunchTrade = lastLaunchTrade;
    }

    public void setClickLaunchTrade(Integer clickLaunchTrade) {
        this.clickLaunchTrade = clickLaunchTrade;
    }

    public void setClickTrade(String clickTrade) {
        this.clickTrade = clickTrade;
    }

    public void setWeekClickTrade(String weekClickTrade) {
        this.weekClickTrade = weekClickTrade;
    }

    public void setDayClickTrade(Map<String, Integer> dayClickTrade) {
        this.dayClickTrade = dayClickTrade;
    }

    public void setIntervalClickTrade(Integer intervalClickTrade) {
        this.intervalClickTrade = intervalClickTrade;
    }

    public void setPeriodClickTrade(String periodClickTrade) {
        this.periodClickTrade = periodClickTrade;
    }

    public void setLastClickTrade(String lastClickTrade) {
        this.lastClickTrade = lastClickTrade;
    }

    public void setEffectClickTrade(Integer effectClickTrade) {
        this.effectClickTrade = effectClickTrade;
    }

    public void setEffectTrade(String effectTrade) {
        this.effectTrade = effectTrade;
    }

    public void setWeekEffectTrade(String weekEffectTrade) {
        this.weekEffectTrade = weekEffectTrade;
    }

    public void setDayEffectTrade(Map<String, Integer> dayEffectTrade) {
        this.dayEffectTrade = dayEffectTrade;
    }

    public void setIntervalEffectTrade(Integer intervalEffectTrade) {
        this.intervalEffectTrade = intervalEffectTrade;
    }

    public void setPeriodEffectTrade(String periodEffectTrade) {
        this.periodEffectTrade = periodEffectTrade;
    }

    public void setLastEffectTrade(String lastEffectTrade) {
        this.lastEffectTrade = lastEffectTrade;
    }

    public void setTodayLaunch(Long todayLaunch) {
        this.todayLaunch = todayLaunch;
    }

    public void setHistoryLaunch(Long historyLaunch) {
        this.historyLaunch = historyLaunch;
    }

    public void setTodayActivityLaunch(Long todayActivityLaunch) {
        this.todayActivityLaunch = todayActivityLaunch;
    }

    public void setHistoryActivityLaunch(Long historyActivityLaunch) {
        this.historyActivityLaunch = historyActivityLaunch;
    }

    public void setLastLaunchTime(String lastLaunchTime) {
        this.lastLaunchTime = lastLaunchTime;
    }

    public void setLastActivityLaunchTime(String lastActivityLaunchTime) {
        this.lastActivityLaunchTime = lastActivityLaunchTime;
    }

    public void setLastActivityLaunchOrder(String lastActivityLaunchOrder) {
        this.lastActivityLaunchOrder = lastActivityLaunchOrder;
    }

    public void setLastActivityClickOrder(String lastActivityClickOrder) {
        this.lastActivityClickOrder = lastActivityClickOrder;
    }

    public void setLastLaunchOrder(String lastLaunchOrder) {
        this.lastLaunchOrder = lastLaunchOrder;
    }

    public void setLastClickOrder(String lastClickOrder) {
        this.lastClickOrder = lastClickOrder;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public void setLastAdvertMatchTag(String lastAdvertMatchTag) {
        this.lastAdvertMatchTag = lastAdvertMatchTag;
    }

    /**
     * Stored by reference, like every map setter here. If the map is not serializable, serializing
     * this object fails.
     */
    public void setTodayResourceLaunch(Map<String, Long> todayResourceLaunch) {
        this.todayResourceLaunch = todayResourceLaunch;
    }

    public void setLastResourceLaunchTime(Map<String, String> lastResourceLaunchTime) {
        this.lastResourceLaunchTime = lastResourceLaunchTime;
    }

    public void setLastResourceLaunchOrder(Map<String, String> lastResourceLaunchOrder) {
        this.lastResourceLaunchOrder = lastResourceLaunchOrder;
    }

    public void setLastResourceClickOrder(Map<String, String> lastResourceClickOrder) {
        this.lastResourceClickOrder = lastResourceClickOrder;
    }

    public void setLastResourceEffectOrder(Map<String, String> lastResourceEffectOrder) {
        this.lastResourceEffectOrder = lastResourceEffectOrder;
    }

    public void setTodayResourceClickAdvertCount(Map<String, Long> todayResourceClickAdvertCount) {
        this.todayResourceClickAdvertCount = todayResourceClickAdvertCount;
    }

    public void setTodayResourceEffectAdvertCount(Map<String, Long> todayResourceEffectAdvertCount) {
        this.todayResourceEffectAdvertCount = todayResourceEffectAdvertCount;
    }

    public void setLastResource(String lastResource) {
        this.lastResource = lastResource;
    }

    public void setLastLaunchAccount(String lastLaunchAccount) {
        this.lastLaunchAccount = lastLaunchAccount;
    }

    public void setLastLaunchPlan(String lastLaunchPlan) {
        this.lastLaunchPlan = lastLaunchPlan;
    }

    /**
     * Sets are shared, not copied; for serialization to succeed, the set passed in must itself be
     * serializable.
     */
    public void setAdvertExposureSet(Set<Integer> advertExposureSet) {
        this.advertExposureSet = advertExposureSet;
    }

    public void setAdvertClickSet(Set<Integer> advertClickSet) {
        this.advertClickSet = advertClickSet;
    }

    public void setAccountClickSet(Set<Integer> accountClickSet) {
        this.accountClickSet = accountClickSet;
    }

    public void setResourceClickSet(Set<String> resourceClickSet) {
        this.resourceClickSet = resourceClickSet;
    }

    public void setTradeClickSet(Set<Integer> tradeClickSet) {
        this.tradeClickSet = tradeClickSet;
    }

    public void setAdvertEffectSet(Set<Integer> advertEffectSet) {
        this.advertEffectSet = advertEffectSet;
    }

    public void setAccountEffectSet(Set<Integer> accountEffectSet) {
        this.accountEffectSet = accountEffectSet;
    }

    public void setResourceEffectSet(Set<String> resourceEffectSet) {
        this.resourceEffectSet = resourceEffectSet;
    }

    public void setTradeEffectSet(Set<Integer> tradeEffectSet) {
        this.tradeEffectSet = tradeEffectSet;
    }

    /**
     * Affects the derived today launch count only while todayLaunchCount is null.
     */
    public void setTodayAdvertLaunch(Map<Integer, Long> todayAdvertLaunch) {
        this.todayAdvertLaunch = todayAdvertLaunch;
    }

    public void setTodayAdvertClick(Map<Integer, Long> todayAdvertClick) {
        this.todayAdvertClick = todayAdvertClick;
    }

    public void setTodayAdvertEffect(Map<Integer, Long> todayAdvertEffect) {
        this.todayAdvertEffect = todayAdvertEffect;
    }

    /**
     * Affects the derived history launch count only while history30LaunchCount is null.
     */
    public void setHistoryAdvertLaunch(Map<Integer, Long> historyAdvertLaunch) {
        this.historyAdvertLaunch = historyAdvertLaunch;
    }

    public void setHistoryAdvertClick(Map<Integer, Long> historyAdvertClick) {
        this.historyAdvertClick = historyAdvertClick;
    }

    public void setHistoryAdvertEffect(Map<Integer, Long> historyAdvertEffect) {
        this.historyAdvertEffect = historyAdvertEffect;
    }

    /**
     * Passing null re-enables derivation from historyAdvertLaunch; any non-null value, 0 included,
     * fixes the result.
     */
    public void setHistory30LaunchCount(Integer history30LaunchCount) {
        this.history30LaunchCount = history30LaunchCount;
    }

    /**
     * Passing null re-enables derivation from historyAdvertClick; a non-null value hides that map.
     */
    public void setHistory30ClickCount(Integer history30ClickCount) {
        this.history30ClickCount = history30ClickCount;
    }

    public void setHistory30EffectCount(Integer history30EffectCount) {
        this.history30EffectCount = history30EffectCount;
    }

    /**
     * Same null-means-derive rule, for the today launch count over todayAdvertLaunch.
     */
    public void setTodayLaunchCount(Integer todayLaunchCount) {
        this.todayLaunchCount = todayLaunchCount;
    }

    public void setTodayClickCount(Integer todayClickCount) {
        this.todayClickCount = todayClickCount;
    }

    /**
     * Passing null re-enables derivation from todayAdvertEffect; a non-null value hides that map.
     */
    public void setTodayEffectCount(Integer todayEffectCount) {
        this.todayEffectCount = todayEffectCount;
    }

    /**
     * Does not clear historyTradeLaunch, historyTradeClick or historyTradeEffect. A trade getter
     * called earlier keeps returning its cached map. New ids therefore take effect only if they
     * are set before the first trade getter call, or if those caches are nulled through their
     * setters.
     */
    public void setOUIIds(String oUIIds) {
        this.oUIIds = oUIIds;
    }

    /**
     * A cached launch map is not refreshed by a new series; null it through setHistoryTradeLaunch
     * to make the getter parse this string.
     */
    public void setOUILaunchPV(String oUILaunchPV) {
        this.oUILaunchPV = oUILaunchPV;
    }

    /**
     * The click cache is likewise left untouched by this setter.
     */
    public void setOUIClickPv(String oUIClickPv) {
        this.oUIClickPv = oUIClickPv;
    }

    public void setOUIEffectPv(String oUIEffectPv) {
        this.oUIEffectPv = oUIEffectPv;
    }

    /**
     * Replaces the launch cache outright. The getter returns a non-null map as is, without looking
     * at oUIIds or oUILaunchPV, while null forces a fresh parse on the next get.
     */
    public void setHistoryTradeLaunch(Map<String, Long> historyTradeLaunch) {
        this.historyTradeLaunch = historyTradeLaunch;
    }

    /**
     * Same cache override for clicks; the click series strings are ignored while this field is
     * non-null.
     */
    public void setHistoryTradeClick(Map<String, Long> historyTradeClick) {
        this.historyTradeClick = historyTradeClick;
    }

    /**
     * Same cache override for effects; null hands control back to oUIIds and oUIEffectPv.
     */
    public void setHistoryTradeEffect(Map<String, Long> historyTradeEffect) {
        this.historyTradeEffect = historyTradeEffect;
    }

    /**
     * Compares every instance field through its getter, in declaration order, and stops at the
     * first mismatch. Because it goes through getters, the nine derived getters run: counts are
     * compared by their derived values, and the trade getters may parse and cache on both objects.
     * equals can therefore change cached state and can throw if series2Map throws.
     */
    @Override
    public boolean equals(Object o) {
        // The identity shortcut also skips every parse and every sum.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false without reading any field.
        if (!(o instanceof UserActFeature)) return false;
        UserActFeature other = (UserActFeature) o;
        // The check runs in the reverse direction, so a subclass that overrides canEqual can
        // refuse to equal a plain UserActFeature, and a.equals(b) and b.equals(a) then agree.
        if (!other.canEqual(this)) return false;
        Object this$userActiveDays = this.getUserActiveDays();
        Object other$userActiveDays = other.getUserActiveDays();
        // Null-safe comparison, repeated for every field: two nulls match, and null against any
        // value fails, so null against 0 is unequal.
        if (this$userActiveDays == null ? other$userActiveDays != null : !this$userActiveDays.equals(other$userActiveDays))
            return false;
        Object this$activityRequest = this.getActivityRequest();
        Object other$activityRequest = other.getActivityRequest();
        if (this$activityRequest == null ? other$activityRequest != null : !this$activityRequest.equals(other$activityRequest))
            return false;
        Object this$weekActivityRequest = this.getWeekActivityRequest();
        Object other$weekActivityRequest = other.getWeekActivityRequest();
        if (this$weekActivityRequest == null ? other$weekActivityRequest != null : !this$weekActivityRequest.equals(other$weekActivityRequest))
            return false;
        Object this$dayActivityRequest = this.getDayActivityRequest();
        Object other$dayActivityRequest = other.getDayActivityRequest();
        if (this$dayActivityRequest == null ? other$dayActivityRequest != null : !this$dayActivityRequest.equals(other$dayActivityRequest))
            return false;
        Object this$intervalActivityRequest = this.getIntervalActivityRequest();
        Object other$intervalActivityRequest = other.getIntervalActivityRequest();
        if (this$intervalActivityRequest == null ? other$intervalActivityRequest != null : !this$intervalActivityRequest.equals(other$intervalActivityRequest))
            return false;
        Object this$periodActivityRequest = this.getPeriodActivityRequest();
        Object other$periodActivityRequest = other.getPeriodActivityRequest();
        if (this$periodActivityRequest == null ? other$periodActivityRequest != null : !this$periodActivityRequest.equals(other$periodActivityRequest))
            return false;
        Object this$activityJoin = this.getActivityJoin();
        Object other$activityJoin = other.getActivityJoin();
        if (this$activityJoin == null ? other$activityJoin != null : !this$activityJoin.equals(other$activityJoin))
            return false;
        Object this$weekActivityJoin = this.getWeekActivityJoin();
        Object other$weekActivityJoin = other.getWeekActivityJoin();
        if (this$weekActivityJoin == null ? other$weekActivityJoin != null : !this$weekActivityJoin.equals(other$weekActivityJoin))
            return false;
        Object this$dayActivityJoin = this.getDayActivityJoin();
        Object other$dayActivityJoin = other.getDayActivityJoin();
        if (this$dayActivityJoin == null ? other$dayActivityJoin != null : !this$dayActivityJoin.equals(other$dayActivityJoin))
            return false;
        Object this$intervalActivityJoin = this.getIntervalActivityJoin();
        Object other$intervalActivityJoin = other.getIntervalActivityJoin();
        if (this$intervalActivityJoin == null ? other$intervalActivityJoin != null : !this$intervalActivityJoin.equals(other$intervalActivityJoin))
            return false;
        Object this$periodActivityJoin = this.getPeriodActivityJoin();
        Object other$periodActivityJoin = other.getPeriodActivityJoin();
        if (this$periodActivityJoin == null ? other$periodActivityJoin != null : !this$periodActivityJoin.equals(other$periodActivityJoin))
            return false;
        Object this$activityPageStay = this.getActivityPageStay();
        Object other$activityPageStay = other.getActivityPageStay();
        if (this$activityPageStay == null ? other$activityPageStay != null : !this$activityPageStay.equals(other$activityPageStay))
            return false;
        Object this$launchTrade = this.getLaunchTrade();
        Object other$launchTrade = other.getLaunchTrade();
        if (this$launchTrade == null ? other$launchTrade != null : !this$launchTrade.equals(other$launchTrade))
            return false;
        Object this$weekLaunchTrade = this.getWeekLaunchTrade();
        Object other$weekLaunchTrade = other.getWeekLaunchTrade();
        if (this$weekLaunchTrade == null ? other$weekLaunchTrade != null : !this$weekLaunchTrade.equals(other$weekLaunchTrade))
            return false;
        Object this$dayLaunchTrade = this.getDayLaunchTrade();
        Object other$dayLaunchTrade = other.getDayLaunchTrade();
        // Maps are compared by content under the Map contract, independent of implementation and
        // iteration order.
        if (this$dayLaunchTrade == null ? other$dayLaunchTrade != null : !this$dayLaunchTrade.equals(other$dayLaunchTrade))
            return false;
        Object this$intervalLaunchTrade = this.getIntervalLaunchTrade();
        Object other$intervalLaunchTrade = other.getIntervalLaunchTrade();
        if (this$intervalLaunchTrade == null ? other$intervalLaunchTrade != null : !this$intervalLaunchTrade.equals(other$intervalLaunchTrade))
            return false;
        Object this$periodLaunchTrade = this.getPeriodLaunchTrade();
        Object other$periodLaunchTrade = other.getPeriodLaunchTrade();
        if (this$periodLaunchTrade == null ? other$periodLaunchTrade != null : !this$periodLaunchTrade.equals(other$periodLaunchTrade))
            return false;
        Object this$avgLaunchStay = this.getAvgLaunchStay();
        Object other$avgLaunchStay = other.getAvgLaunchStay();
        if (this$avgLaunchStay == null ? other$avgLaunchStay != null : !this$avgLaunchStay.equals(other$avgLaunchStay))
            return false;
        Object this$lastLaunchTrade = this.getLastLaunchTrade();
        Object other$lastLaunchTrade = other.getLastLaunchTrade();
        if (this$lastLaunchTrade == null ? other$lastLaunchTrade != null : !this$lastLaunchTrade.equals(other$lastLaunchTrade))
            return false;
        Object this$clickLaunchTrade = this.getClickLaunchTrade();
        Object other$clickLaunchTrade = other.getClickLaunchTrade();
        if (this$clickLaunchTrade == null ? other$clickLaunchTrade != null : !this$clickLaunchTrade.equals(other$clickLaunchTrade))
            return false;
        Object this$clickTrade = this.getClickTrade();
        Object other$clickTrade = other.getClickTrade();
        if (this$clickTrade == null ? other$clickTrade != null : !this$clickTrade.equals(other$clickTrade))
            return false;
        Object this$weekClickTrade = this.getWeekClickTrade();
        Object other$weekClickTrade = other.getWeekClickTrade();
        if (this$weekClickTrade == null ? other$weekClickTrade != null : !this$weekClickTrade.equals(other$weekClickTrade))
            return false;
        Object this$dayClickTrade = this.getDayClickTrade();
        Object other$dayClickTrade = other.getDayClickTrade();
        if (this$dayClickTrade == null ? other$dayClickTrade != null : !this$dayClickTrade.equals(other$dayClickTrade))
            return false;
        Object this$intervalClickTrade = this.getIntervalClickTrade();
        Object other$intervalClickTrade = other.getIntervalClickTrade();
        if (this$intervalClickTrade == null ? other$intervalClickTrade != null : !this$intervalClickTrade.equals(other$intervalClickTrade))
            return false;
        Object this$periodClickTrade = this.getPeriodClickTrade();
        Object other$periodClickTrade = other.getPeriodClickTrade();
        if (this$periodClickTrade == null ? other$periodClickTrade != null : !this$periodClickTrade.equals(other$periodClickTrade))
            return false;
        Object this$lastClickTrade = this.getLastClickTrade();
        Object other$lastClickTrade = other.getLastClickTrade();
        if (this$lastClickTrade == null ? other$lastClickTrade != null : !this$lastClickTrade.equals(other$lastClickTrade))
            return false;
        Object this$effectClickTrade = this.getEffectClickTrade();
        Object other$effectClickTrade = other.getEffectClickTrade();
        if (this$effectClickTrade == null ? other$effectClickTrade != null : !this$effectClickTrade.equals(other$effectClickTrade))
            return false;
        Object this$effectTrade = this.getEffectTrade();
        Object other$effectTrade = other.getEffectTrade();
        if (this$effectTrade == null ? other$effectTrade != null : !this$effectTrade.equals(other$effectTrade))
            return false;
        Object this$weekEffectTrade = this.getWeekEffectTrade();
        Object other$weekEffectTrade = other.getWeekEffectTrade();
        if (this$weekEffectTrade == null ? other$weekEffectTrade != null : !this$weekEffectTrade.equals(other$weekEffectTrade))
            return false;
        Object this$dayEffectTrade = this.getDayEffectTrade();
        Object other$dayEffectTrade = other.getDayEffectTrade();
        if (this$dayEffectTrade == null ? other$dayEffectTrade != null : !this$dayEffectTrade.equals(other$dayEffectTrade))
            return false;
        Object this$intervalEffectTrade = this.getIntervalEffectTrade();
        Object other$intervalEffectTrade = other.getIntervalEffectTrade();
        if (this$intervalEffectTrade == null ? other$intervalEffectTrade != null : !this$intervalEffectTrade.equals(other$intervalEffectTrade))
            return false;
        Object this$periodEffectTrade = this.getPeriodEffectTrade();
        Object other$periodEffectTrade = other.getPeriodEffectTrade();
        if (this$periodEffectTrade == null ? other$periodEffectTrade != null : !this$periodEffectTrade.equals(other$periodEffectTrade))
            return false;
        Object this$lastEffectTrade = this.getLastEffectTrade();
        Object other$lastEffectTrade = other.getLastEffectTrade();
        if (this$lastEffectTrade == null ? other$lastEffectTrade != null : !this$lastEffectTrade.equals(other$lastEffectTrade))
            return false;
        Object this$todayLaunch = this.getTodayLaunch();
        Object other$todayLaunch = other.getTodayLaunch();
        // Long.equals matches only another Long of the same value, so these totals must stay boxed
        // as Long on both sides.
        if (this$todayLaunch == null ? other$todayLaunch != null : !this$todayLaunch.equals(other$todayLaunch))
            return false;
        Object this$historyLaunch = this.getHistoryLaunch();
        Object other$historyLaunch = other.getHistoryLaunch();
        if (this$historyLaunch == null ? other$historyLaunch != null : !this$historyLaunch.equals(other$historyLaunch))
            return false;
        Object this$todayActivityLaunch = this.getTodayActivityLaunch();
        Object other$todayActivityLaunch = other.getTodayActivityLaunch();
        if (this$todayActivityLaunch == null ? other$todayActivityLaunch != null : !this$todayActivityLaunch.equals(other$todayActivityLaunch))
            return false;
        Object this$historyActivityLaunch = this.getHistoryActivityLaunch();
        Object other$historyActivityLaunch = other.getHistoryActivityLaunch();
        if (this$historyActivityLaunch == null ? other$historyActivityLaunch != null : !this$historyActivityLaunch.equals(other$historyActivityLaunch))
            return false;
        Object this$lastLaunchTime = this.getLastLaunchTime();
        Object other$lastLaunchTime = other.getLastLaunchTime();
        if (this$lastLaunchTime == null ? other$lastLaunchTime != null : !this$lastLaunchTime.equals(other$lastLaunchTime))
            return false;
        Object this$lastActivityLaunchTime = this.getLastActivityLaunchTime();
        Object other$lastActivityLaunchTime = other.getLastActivityLaunchTime();
        if (this$lastActivityLaunchTime == null ? other$lastActivityLaunchTime != null : !this$lastActivityLaunchTime.equals(other$lastActivityLaunchTime))
            return false;
        Object this$lastActivityLaunchOrder = this.getLastActivityLaunchOrder();
        Object other$lastActivityLaunchOrder = other.getLastActivityLaunchOrder();
        if (this$lastActivityLaunchOrder == null ? other$lastActivityLaunchOrder != null : !this$lastActivityLaunchOrder.equals(other$lastActivityLaunchOrder))
            return false;
        Object this$lastActivityClickOrder = this.getLastActivityClickOrder();
        Object other$lastActivityClickOrder = other.getLastActivityClickOrder();
        if (this$lastActivityClickOrder == null ? other$lastActivityClickOrder != null : !this$lastActivityClickOrder.equals(other$lastActivityClickOrder))
            return false;
        Object this$lastLaunchOrder = this.getLastLaunchOrder();
        Object other$lastLaunchOrder = other.getLastLaunchOrder();
        if (this$lastLaunchOrder == null ? other$lastLaunchOrder != null : !this$lastLaunchOrder.equals(other$lastLaunchOrder))
            return false;
        Object this$lastClickOrder = this.getLastClickOrder();
        Object other$lastClickOrder = other.getLastClickOrder();
        if (this$lastClickOrder == null ? other$lastClickOrder != null : !this$lastClickOrder.equals(other$lastClickOrder))
            return false;
        Object this$lastActivity = this.getLastActivity();
        Object other$lastActivity = other.getLastActivity();
        if (this$lastActivity == null ? other$lastActivity != null : !this$lastActivity.equals(other$lastActivity))
            return false;
        Object this$lastAdvertMatchTag = this.getLastAdvertMatchTag();
        Object other$lastAdvertMatchTag = other.getLastAdvertMatchTag();
        if (this$lastAdvertMatchTag == null ? other$lastAdvertMatchTag != null : !this$lastAdvertMatchTag.equals(other$lastAdvertMatchTag))
            return false;
        Object this$todayResourceLaunch = this.getTodayResourceLaunch();
        Object other$todayResourceLaunch = other.getTodayResourceLaunch();
        if (this$todayResourceLaunch == null ? other$todayResourceLaunch != null : !this$todayResourceLaunch.equals(other$todayResourceLaunch))
            return false;
        Object this$lastResourceLaunchTime = this.getLastResourceLaunchTime();
        Object other$lastResourceLaunchTime = other.getLastResourceLaunchTime();
        if (this$lastResourceLaunchTime == null ? other$lastResourceLaunchTime != null : !this$lastResourceLaunchTime.equals(other$lastResourceLaunchTime))
            return false;
        Object this$lastResourceLaunchOrder = this.getLastResourceLaunchOrder();
        Object other$lastResourceLaunchOrder = other.getLastResourceLaunchOrder();
        if (this$lastResourceLaunchOrder == null ? other$lastResourceLaunchOrder != null : !this$lastResourceLaunchOrder.equals(other$lastResourceLaunchOrder))
            return false;
        Object this$lastResourceClickOrder = this.getLastResourceClickOrder();
        Object other$lastResourceClickOrder = other.getLastResourceClickOrder();
        if (this$lastResourceClickOrder == null ? other$lastResourceClickOrder != null : !this$lastResourceClickOrder.equals(other$lastResourceClickOrder))
            return false;
        Object this$lastResourceEffectOrder = this.getLastResourceEffectOrder();
        Object other$lastResourceEffectOrder = other.getLastResourceEffectOrder();
        if (this$lastResourceEffectOrder == null ? other$lastResourceEffectOrder != null : !this$lastResourceEffectOrder.equals(other$lastResourceEffectOrder))
            return false;
        Object this$todayResourceClickAdvertCount = this.getTodayResourceClickAdvertCount();
        Object other$todayResourceClickAdvertCount = other.getTodayResourceClickAdvertCount();
        if (this$todayResourceClickAdvertCount == null ? other$todayResourceClickAdvertCount != null : !this$todayResourceClickAdvertCount.equals(other$todayResourceClickAdvertCount))
            return false;
        Object this$todayResourceEffectAdvertCount = this.getTodayResourceEffectAdvertCount();
        Object other$todayResourceEffectAdvertCount = other.getTodayResourceEffectAdvertCount();
        if (this$todayResourceEffectAdvertCount == null ? other$todayResourceEffectAdvertCount != null : !this$todayResourceEffectAdvertCount.equals(other$todayResourceEffectAdvertCount))
            return false;
        Object this$lastResource = this.getLastResource();
        Object other$lastResource = other.getLastResource();
        if (this$lastResource == null ? other$lastResource != null : !this$lastResource.equals(other$lastResource))
            return false;
        Object this$lastLaunchAccount = this.getLastLaunchAccount();
        Object other$lastLaunchAccount = other.getLastLaunchAccount();
        if (this$lastLaunchAccount == null ? other$lastLaunchAccount != null : !this$lastLaunchAccount.equals(other$lastLaunchAccount))
            return false;
        Object this$lastLaunchPlan = this.getLastLaunchPlan();
        Object other$lastLaunchPlan = other.getLastLaunchPlan();
        if (this$lastLaunchPlan == null ? other$lastLaunchPlan != null : !this$lastLaunchPlan.equals(other$lastLaunchPlan))
            return false;
        Object this$advertExposureSet = this.getAdvertExposureSet();
        Object other$advertExposureSet = other.getAdvertExposureSet();
        // Sets are compared by content, so {1,2} equals {2,1}. Element types must match as well:
        // Integer 1 and Long 1 differ.
        if (this$advertExposureSet == null ? other$advertExposureSet != null : !this$advertExposureSet.equals(other$advertExposureSet))
            return false;
        Object this$advertClickSet = this.getAdvertClickSet();
        Object other$advertClickSet = other.getAdvertClickSet();
        if (this$advertClickSet == null ? other$advertClickSet != null : !this$advertClickSet.equals(other$advertClickSet))
            return false;
        Object this$accountClickSet = this.getAccountClickSet();
        Object other$accountClickSet = other.getAccountClickSet();
        if (this$accountClickSet == null ? other$accountClickSet != null : !this$accountClickSet.equals(other$accountClickSet))
            return false;
        Object this$resourceClickSet = this.getResourceClickSet();
        Object other$resourceClickSet = other.getResourceClickSet();
        if (this$resourceClickSet == null ? other$resourceClickSet != null : !this$resourceClickSet.equals(other$resourceClickSet))
            return false;
        Object this$tradeClickSet = this.getTradeClickSet();
        Object other$tradeClickSet = other.getTradeClickSet();
        if (this$tradeClickSet == null ? other$tradeClickSet != null : !this$tradeClickSet.equals(other$tradeClickSet))
            return false;
        Object this$advertEffectSet = this.getAdvertEffectSet();
        Object other$advertEffectSet = other.getAdvertEffectSet();
        if (this$advertEffectSet == null ? other$advertEffectSet != null : !this$advertEffectSet.equals(other$advertEffectSet))
            return false;
        Object this$accountEffectSet = this.getAccountEffectSet();
        Object other$accountEffectSet = other.getAccountEffectSet();
        if (this$accountEffectSet == null ? other$accountEffectSet != null : !this$accountEffectSet.equals(other$accountEffectSet))
            return false;
        Object this$resourceEffectSet = this.getResourceEffectSet();
        Object other$resourceEffectSet = other.getResourceEffectSet();
        if (this$resourceEffectSet == null ? other$resourceEffectSet != null : !this$resourceEffectSet.equals(other$resourceEffectSet))
            return false;
        Object this$tradeEffectSet = this.getTradeEffectSet();
        Object other$tradeEffectSet = other.getTradeEffectSet();
        if (this$tradeEffectSet == null ? other$tradeEffectSet != null : !this$tradeEffectSet.equals(other$tradeEffectSet))
            return false;
        Object this$todayAdvertLaunch = this.getTodayAdvertLaunch();
        Object other$todayAdvertLaunch = other.getTodayAdvertLaunch();
        if (this$todayAdvertLaunch == null ? other$todayAdvertLaunch != null : !this$todayAdvertLaunch.equals(other$todayAdvertLaunch))
            return false;
        Object this$todayAdvertClick = this.getTodayAdvertClick();
        Object other$todayAdvertClick = other.getTodayAdvertClick();
        if (this$todayAdvertClick == null ? other$todayAdvertClick != null : !this$todayAdvertClick.equals(other$todayAdvertClick))
            return false;
        Object this$todayAdvertEffect = this.getTodayAdvertEffect();
        Object other$todayAdvertEffect = other.getTodayAdvertEffect();
        if (this$todayAdvertEffect == null ? other$todayAdvertEffect != null : !this$todayAdvertEffect.equals(other$todayAdvertEffect))
            return false;
        Object this$historyAdvertLaunch = this.getHistoryAdvertLaunch();
        Object other$historyAdvertLaunch = other.getHistoryAdvertLaunch();
        if (this$historyAdvertLaunch == null ? other$historyAdvertLaunch != null : !this$historyAdvertLaunch.equals(other$historyAdvertLaunch))
            return false;
        Object this$historyAdvertClick = this.getHistoryAdvertClick();
        Object other$historyAdvertClick = other.getHistoryAdvertClick();
        if (this$historyAdvertClick == null ? other$historyAdvertClick != null : !this$historyAdvertClick.equals(other$historyAdvertClick))
            return false;
        Object this$historyAdvertEffect = this.getHistoryAdvertEffect();
        Object other$historyAdvertEffect = other.getHistoryAdvertEffect();
        if (this$historyAdvertEffect == null ? other$historyAdvertEffect != null : !this$historyAdvertEffect.equals(other$historyAdvertEffect))
            return false;
        Object this$history30LaunchCount = this.getHistory30LaunchCount();
        Object other$history30LaunchCount = other.getHistory30LaunchCount();
        // Compares derived values. With all else equal, an object with history30LaunchCount 10
        // equals one whose field is null and whose historyAdvertLaunch sums to 10.
        if (this$history30LaunchCount == null ? other$history30LaunchCount != null : !this$history30LaunchCount.equals(other$history30LaunchCount))
            return false;
        Object this$history30ClickCount = this.getHistory30ClickCount();
        Object other$history30ClickCount = other.getHistory30ClickCount();
        if (this$history30ClickCount == null ? other$history30ClickCount != null : !this$history30ClickCount.equals(other$history30ClickCount))
            return false;
        Object this$history30EffectCount = this.getHistory30EffectCount();
        Object other$history30EffectCount = other.getHistory30EffectCount();
        if (this$history30EffectCount == null ? other$history30EffectCount != null : !this$history30EffectCount.equals(other$history30EffectCount))
            return false;
        Object this$todayLaunchCount = this.getTodayLaunchCount();
        Object other$todayLaunchCount = other.getTodayLaunchCount();
        // Also derived: an explicit todayLaunchCount and a sum of todayAdvertLaunch compare alike
        // when their values agree.
        if (this$todayLaunchCount == null ? other$todayLaunchCount != null : !this$todayLaunchCount.equals(other$todayLaunchCount))
            return false;
        Object this$todayClickCount = this.getTodayClickCount();
        Object other$todayClickCount = other.getTodayClickCount();
        if (this$todayClickCount == null ? other$todayClickCount != null : !this$todayClickCount.equals(other$todayClickCount))
            return false;
        Object this$todayEffectCount = this.getTodayEffectCount();
        Object other$todayEffectCount = other.getTodayEffectCount();
        if (this$todayEffectCount == null ? other$todayEffectCount != null : !this$todayEffectCount.equals(other$todayEffectCount))
            return false;
        Object this$oUIIds = this.getOUIIds();
        Object other$oUIIds = other.getOUIIds();
        // Raw strings are compared before the parsed maps, so "1,2" against "2,1" is already
        // unequal here, whatever the parsed maps would hold.
        if (this$oUIIds == null ? other$oUIIds != null : !this$oUIIds.equals(other$oUIIds))
            return false;
        Object this$oUILaunchPV = this.getOUILaunchPV();
        Object other$oUILaunchPV = other.getOUILaunchPV();
        if (this$oUILaunchPV == null ? other$oUILaunchPV != null : !this$oUILaunchPV.equals(other$oUILaunchPV))
            return false;
        Object this$oUIClickPv = this.getOUIClickPv();
        Object other$oUIClickPv = other.getOUIClickPv();
        if (this$oUIClickPv == null ? other$oUIClickPv != null : !this$oUIClickPv.equals(other$oUIClickPv))
            return false;
        Object this$oUIEffectPv = this.getOUIEffectPv();
        Object other$oUIEffectPv = other.getOUIEffectPv();
        if (this$oUIEffectPv == null ? other$oUIEffectPv != null : !this$oUIEffectPv.equals(other$oUIEffectPv))
            return false;
        Object this$historyTradeLaunch = this.getHistoryTradeLaunch();
        Object other$historyTradeLaunch = other.getHistoryTradeLaunch();
        // Calling the trade getters here may populate the cache on both objects; the comparison
        // then uses those maps.
        if (this$historyTradeLaunch == null ? other$historyTradeLaunch != null : !this$historyTradeLaunch.equals(other$historyTradeLaunch))
            return false;
        Object this$historyTradeClick = this.getHistoryTradeClick();
        Object other$historyTradeClick = other.getHistoryTradeClick();
        if (this$historyTradeClick == null ? other$historyTradeClick != null : !this$historyTradeClick.equals(other$historyTradeClick))
            return false;
        Object this$historyTradeEffect = this.getHistoryTradeEffect();
        Object other$historyTradeEffect = other.getHistoryTradeEffect();
        if (this$historyTradeEffect == null ? other$historyTradeEffect != null : !this$historyTradeEffect.equals(other$historyTradeEffect))
            return false;
        // Reached only when every field matched.
        return true;
    }

    /**
     * Returns true for any UserActFeature, subclass instances included, unless a subclass
     * overrides it; equals consults it on the other object.
     */
    protected boolean canEqual(Object other) {
        return other instanceof UserActFeature;
    }

    /**
     * Mixes the same fields, in the same order, through the same getters as equals, so equal
     * objects give the same hash, including equality through derived counts or parsed maps. Most
     * fields are mutable and the hash changes with them, so an instance used as a HashMap key or
     * Set member is not found again after it changes.
     */
    @Override
    public int hashCode() {
        // Each step computes result*59 plus the field's hash, using 43 for null. Starting at 1, a
        // null first field gives 1*59+43 = 102, and a null second field then gives 102*59+43 =
        // 6061.
        final int PRIME = 59;
        int result = 1;
        Object $userActiveDays = this.getUserActiveDays();
        // An Integer's hash is its int value, so userActiveDays 5 gives 1*59+5 = 64 at this step.
        result = result * PRIME + ($userActiveDays == null ? 43 : $userActiveDays.hashCode());
        Object $activityRequest = this.getActivityRequest();
        result = result * PRIME + ($activityRequest == null ? 43 : $activityRequest.hashCode());
        Object $weekActivityRequest = this.getWeekActivityRequest();
        result = result * PRIME + ($weekActivityRequest == null ? 43 : $weekActivityRequest.hashCode());
        Object $dayActivityRequest = this.getDayActivityRequest();
        result = result * PRIME + ($dayActivityRequest == null ? 43 : $dayActivityRequest.hashCode());
        Object $intervalActivityRequest = this.getIntervalActivityRequest();
        result = result * PRIME + ($intervalActivityRequest == null ? 43 : $intervalActivityRequest.hashCode());
        Object $periodActivityRequest = this.getPeriodActivityRequest();
        result = result * PRIME + ($periodActivityRequest == null ? 43 : $periodActivityRequest.hashCode());
        Object $activityJoin = this.getActivityJoin();
        result = result * PRIME + ($activityJoin == null ? 43 : $activityJoin.hashCode());
        Object $weekActivityJoin = this.getWeekActivityJoin();
        result = result * PRIME + ($weekActivityJoin == null ? 43 : $weekActivityJoin.hashCode());
        Object $dayActivityJoin = this.getDayActivityJoin();
        result = result * PRIME + ($dayActivityJoin == null ? 43 : $dayActivityJoin.hashCode());
        Object $intervalActivityJoin = this.getIntervalActivityJoin();
        result = result * PRIME + ($intervalActivityJoin == null ? 43 : $intervalActivityJoin.hashCode());
        Object $periodActivityJoin = this.getPeriodActivityJoin();
        result = result * PRIME + ($periodActivityJoin == null ? 43 : $periodActivityJoin.hashCode());
        Object $activityPageStay = this.getActivityPageStay();
        result = result * PRIME + ($activityPageStay == null ? 43 : $activityPageStay.hashCode());
        Object $launchTrade = this.getLaunchTrade();
        result = result * PRIME + ($launchTrade == null ? 43 : $launchTrade.hashCode());
        Object $weekLaunchTrade = this.getWeekLaunchTrade();
        result = result * PRIME + ($weekLaunchTrade == null ? 43 : $weekLaunchTrade.hashCode());
        Object $dayLaunchTrade = this.getDayLaunchTrade();
        // A map's hash is the sum of its entries' hashes under the Map contract, so insertion
        // order does not matter.
        result = result * PRIME + ($dayLaunchTrade == null ? 43 : $dayLaunchTrade.hashCode());
        Object $intervalLaunchTrade = this.getIntervalLaunchTrade();
        result = result * PRIME + ($intervalLaunchTrade == null ? 43 : $intervalLaunchTrade.hashCode());
        Object $periodLaunchTrade = this.getPeriodLaunchTrade();
        result = result * PRIME + ($periodLaunchTrade == null ? 43 : $periodLaunchTrade.hashCode());
        Object $avgLaunchStay = this.getAvgLaunchStay();
        result = result * PRIME + ($avgLaunchStay == null ? 43 : $avgLaunchStay.hashCode());
        Object $lastLaunchTrade = this.getLastLaunchTrade();
        result = result * PRIME + ($lastLaunchTrade == null ? 43 : $lastLaunchTrade.hashCode());
        Object $clickLaunchTrade = this.getClickLaunchTrade();
        result = result * PRIME + ($clickLaunchTrade == null ? 43 : $clickLaunchTrade.hashCode());
        Object $clickTrade = this.getClickTrade();
        result = result * PRIME + ($clickTrade == null ? 43 : $clickTrade.hashCode());
        Object $weekClickTrade = this.getWeekClickTrade();
        result = result * PRIME + ($weekClickTrade == null ? 43 : $weekClickTrade.hashCode());
        Object $dayClickTrade = this.getDayClickTrade();
        result = result * PRIME + ($dayClickTrade == null ? 43 : $dayClickTrade.hashCode());
        Object $intervalClickTrade = this.getIntervalClickTrade();
        result = result * PRIME + ($intervalClickTrade == null ? 43 : $intervalClickTrade.hashCode());
        Object $periodClickTrade = this.getPeriodClickTrade();
        result = result * PRIME + ($periodClickTrade == null ? 43 : $periodClickTrade.hashCode());
        Object $lastClickTrade = this.getLastClickTrade();
        result = result * PRIME + ($lastClickTrade == null ? 43 : $lastClickTrade.hashCode());
        Object $effectClickTrade = this.getEffectClickTrade();
        result = result * PRIME + ($effectClickTrade == null ? 43 : $effectClickTrade.hashCode());
        Object $effectTrade = this.getEffectTrade();
        result = result * PRIME + ($effectTrade == null ? 43 : $effectTrade.hashCode());
        Object $weekEffectTrade = this.getWeekEffectTrade();
        result = result * PRIME + ($weekEffectTrade == null ? 43 : $weekEffectTrade.hashCode());
        Object $dayEffectTrade = this.getDayEffectTrade();
        result = result * PRIME + ($dayEffectTrade == null ? 43 : $dayEffectTrade.hashCode());
        Object $intervalEffectTrade = this.getIntervalEffectTrade();
        result = result * PRIME + ($intervalEffectTrade == null ? 43 : $intervalEffectTrade.hashCode());
        Object $periodEffectTrade = this.getPeriodEffectTrade();
        result = result * PRIME + ($periodEffectTrade == null ? 43 : $periodEffectTrade.hashCode());
        Object $lastEffectTrade = this.getLastEffectTrade();
        result = result * PRIME + ($lastEffectTrade == null ? 43 : $lastEffectTrade.hashCode());
        Object $todayLaunch = this.getTodayLaunch();
        // A Long's hash folds its high and low 32 bits together, so small values such as 5L hash
        // to 5.
        result = result * PRIME + ($todayLaunch == null ? 43 : $todayLaunch.hashCode());
        Object $historyLaunch = this.getHistoryLaunch();
        result = result * PRIME + ($historyLaunch == null ? 43 : $historyLaunch.hashCode());
        Object $todayActivityLaunch = this.getTodayActivityLaunch();
        result = result * PRIME + ($todayActivityLaunch == null ? 43 : $todayActivityLaunch.hashCode());
        Object $historyActivityLaunch = this.getHistoryActivityLaunch();
        result = result * PRIME + ($historyActivityLaunch == null ? 43 : $historyActivityLaunch.hashCode());
        Object $lastLaunchTime = this.getLastLaunchTime();
        result = result * PRIME + ($lastLaunchTime == null ? 43 : $lastLaunchTime.hashCode());
        Object $lastActivityLaunchTime = this.getLastActivityLaunchTime();
        result = result * PRIME + ($lastActivityLaunchTime == null ? 43 : $lastActivityLaunchTime.hashCode());
        Object $lastActivityLaunchOrder = this.getLastActivityLaunchOrder();
        result = result * PRIME + ($lastActivityLaunchOrder == null ? 43 : $lastActivityLaunchOrder.hashCode());
        Object $lastActivityClickOrder = this.getLastActivityClickOrder();
        result = result * PRIME + ($lastActivityClickOrder == null ? 43 : $lastActivityClickOrder.hashCode());
        Object $lastLaunchOrder = this.getLastLaunchOrder();
        result = result * PRIME + ($lastLaunchOrder == null ? 43 : $lastLaunchOrder.hashCode());
        Object $lastClickOrder = this.getLastClickOrder();
        result = result * PRIME + ($lastClickOrder == null ? 43 : $lastClickOrder.hashCode());
        Object $lastActivity = this.getLastActivity();
        result = result * PRIME + ($lastActivity == null ? 43 : $lastActivity.hashCode());
        Object $lastAdvertMatchTag = this.getLastAdvertMatchTag();
        result = result * PRIME + ($lastAdvertMatchTag == null ? 43 : $lastAdvertMatchTag.hashCode());
        Object $todayResourceLaunch = this.getTodayResourceLaunch();
        result = result * PRIME + ($todayResourceLaunch == null ? 43 : $todayResourceLaunch.hashCode());
        Object $lastResourceLaunchTime = this.getLastResourceLaunchTime();
        result = result * PRIME + ($lastResourceLaunchTime == null ? 43 : $lastResourceLaunchTime.hashCode());
        Object $lastResourceLaunchOrder = this.getLastResourceLaunchOrder();
        result = result * PRIME + ($lastResourceLaunchOrder == null ? 43 : $lastResourceLaunchOrder.hashCode());
        Object $lastResourceClickOrder = this.getLastResourceClickOrder();
        result = result * PRIME + ($lastResourceClickOrder == null ? 43 : $lastResourceClickOrder.hashCode());
        Object $lastResourceEffectOrder = this.getLastResourceEffectOrder();
        result = result * PRIME + ($lastResourceEffectOrder == null ? 43 : $lastResourceEffectOrder.hashCode());
        Object $todayResourceClickAdvertCount = this.getTodayResourceClickAdvertCount();
        result = result * PRIME + ($todayResourceClickAdvertCount == null ? 43 : $todayResourceClickAdvertCount.hashCode());
        Object $todayResourceEffectAdvertCount = this.getTodayResourceEffectAdvertCount();
        result = result * PRIME + ($todayResourceEffectAdvertCount == null ? 43 : $todayResourceEffectAdvertCount.hashCode());
        Object $lastResource = this.getLastResource();
        result = result * PRIME + ($lastResource == null ? 43 : $lastResource.hashCode());
        Object $lastLaunchAccount = this.getLastLaunchAccount();
        result = result * PRIME + ($lastLaunchAccount == null ? 43 : $lastLaunchAccount.hashCode());
        Object $lastLaunchPlan = this.getLastLaunchPlan();
        result = result * PRIME + ($lastLaunchPlan == null ? 43 : $lastLaunchPlan.hashCode());
        Object $advertExposureSet = this.getAdvertExposureSet();
        // A set's hash is the sum of its elements' hashes, consistent with equality by content.
        result = result * PRIME + ($advertExposureSet == null ? 43 : $advertExposureSet.hashCode());
        Object $advertClickSet = this.getAdvertClickSet();
        result = result * PRIME + ($advertClickSet == null ? 43 : $advertClickSet.hashCode());
        Object $accountClickSet = this.getAccountClickSet();
        result = result * PRIME + ($accountClickSet == null ? 43 : $accountClickSet.hashCode());
        Object $resourceClickSet = this.getResourceClickSet();
        result = result * PRIME + ($resourceClickSet == null ? 43 : $resourceClickSet.hashCode());
        Object $tradeClickSet = this.getTradeClickSet();
        result = result * PRIME + ($tradeClickSet == null ? 43 : $tradeClickSet.hashCode());
        Object $advertEffectSet = this.getAdvertEffectSet();
        result = result * PRIME + ($advertEffectSet == null ? 43 : $advertEffectSet.hashCode());
        Object $accountEffectSet = this.getAccountEffectSet();
        result = result * PRIME + ($accountEffectSet == null ? 43 : $accountEffectSet.hashCode());
        Object $resourceEffectSet = this.getResourceEffectSet();
        result = result * PRIME + ($resourceEffectSet == null ? 43 : $resourceEffectSet.hashCode());
        Object $tradeEffectSet = this.getTradeEffectSet();
        result = result * PRIME + ($tradeEffectSet == null ? 43 : $tradeEffectSet.hashCode());
        Object $todayAdvertLaunch = this.getTodayAdvertLaunch();
        result = result * PRIME + ($todayAdvertLaunch == null ? 43 : $todayAdvertLaunch.hashCode());
        Object $todayAdvertClick = this.getTodayAdvertClick();
        result = result * PRIME + ($todayAdvertClick == null ? 43 : $todayAdvertClick.hashCode());
        Object $todayAdvertEffect = this.getTodayAdvertEffect();
        result = result * PRIME + ($todayAdvertEffect == null ? 43 : $todayAdvertEffect.hashCode());
        Object $historyAdvertLaunch = this.getHistoryAdvertLaunch();
        result = result * PRIME + ($historyAdvertLaunch == null ? 43 : $historyAdvertLaunch.hashCode());
        Object $historyAdvertClick = this.getHistoryAdvertClick();
        result = result * PRIME + ($historyAdvertClick == null ? 43 : $historyAdvertClick.hashCode());
        Object $historyAdvertEffect = this.getHistoryAdvertEffect();
        result = result * PRIME + ($historyAdvertEffect == null ? 43 : $historyAdvertEffect.hashCode());
        Object $history30LaunchCount = this.getHistory30LaunchCount();
        // Hashes the derived count, so an explicit 10 and a null field summing to 10 contribute
        // the same value.
        result = result * PRIME + ($history30LaunchCount == null ? 43 : $history30LaunchCount.hashCode());
        Object $history30ClickCount = this.getHistory30ClickCount();
        result = result * PRIME + ($history30ClickCount == null ? 43 : $history30ClickCount.hashCode());
        Object $history30EffectCount = this.getHistory30EffectCount();
        result = result * PRIME + ($history30EffectCount == null ? 43 : $history30EffectCount.hashCode());
        Object $todayLaunchCount = this.getTodayLaunchCount();
        result = result * PRIME + ($todayLaunchCount == null ? 43 : $todayLaunchCount.hashCode());
        Object $todayClickCount = this.getTodayClickCount();
        result = result * PRIME + ($todayClickCount == null ? 43 : $todayClickCount.hashCode());
        Object $todayEffectCount = this.getTodayEffectCount();
        result = result * PRIME + ($todayEffectCount == null ? 43 : $todayEffectCount.hashCode());
        Object $oUIIds = this.getOUIIds();
        result = result * PRIME + ($oUIIds == null ? 43 : $oUIIds.hashCode());
        Object $oUILaunchPV = this.getOUILaunchPV();
        result = result * PRIME + ($oUILaunchPV == null ? 43 : $oUILaunchPV.hashCode());
        Object $oUIClickPv = this.getOUIClickPv();
        result = result * PRIME + ($oUIClickPv == null ? 43 : $oUIClickPv.hashCode());
        Object $oUIEffectPv = this.getOUIEffectPv();
        result = result * PRIME + ($oUIEffectPv == null ? 43 : $oUIEffectPv.hashCode());
        Object $historyTradeLaunch = this.getHistoryTradeLaunch();
        // As in equals, this may trigger a parse and cache its result.
        result = result * PRIME + ($historyTradeLaunch == null ? 43 : $historyTradeLaunch.hashCode());
        Object $historyTradeClick = this.getHistoryTradeClick();
        result = result * PRIME + ($historyTradeClick == null ? 43 : $historyTradeClick.hashCode());
        Object $historyTradeEffect = this.getHistoryTradeEffect();
        result = result * PRIME + ($historyTradeEffect == null ? 43 : $historyTradeEffect.hashCode());
        // int arithmetic wraps silently on overflow; the result only has to be the same for equal
        // objects.
        return result;
    }

    /**
     * toString also reads through the getters, so printing or logging an instance can run the
     * trade parses, cache their results and recompute the six derived counts.
     */
    @Override
    public String toString() {
        // Fields appear in declaration order. Null fields print as "null" through string
        // concatenation, and collections print through their own toString, so both the raw oUI
        // strings and the parsed maps appear in the output.
        return "UserActFeature(userActiveDays=" + this.getUserActiveDays() + ", activityRequest=" + this.getActivityRequest() + ", weekActivityRequest=" + this.getWeekActivityRequest() + ", dayActivityRequest=" + this.getDayActivityRequest() + ", intervalActivityRequest=" + this.getIntervalActivityRequest() + ", periodActivityRequest=" + this.getPeriodActivityRequest() + ", activityJoin=" + this.getActivityJoin() + ", weekActivityJoin=" + this.getWeekActivityJoin() + ", dayActivityJoin=" + this.getDayActivityJoin() + ", intervalActivityJoin=" + this.getIntervalActivityJoin() + ", periodActivityJoin=" + this.getPeriodActivityJoin() + ", activityPageStay=" + this.getActivityPageStay() + ", launchTrade=" + this.getLaunchTrade() + ", weekLaunchTrade=" + this.getWeekLaunchTrade() + ", dayLaunchTrade=" + this.getDayLaunchTrade() + ", intervalLaunchTrade=" + this.getIntervalLaunchTrade() + ", periodLaunchTrade=" + this.getPeriodLaunchTrade() + ", avgLaunchStay=" + this.getAvgLaunchStay() + ", lastLaunchTrade=" + this.getLastLaunchTrade() + ", clickLaunchTrade=" + this.getClickLaunchTrade() + ", clickTrade=" + this.getClickTrade() + ", weekClickTrade=" + this.getWeekClickTrade() + ", dayClickTrade=" + this.getDayClickTrade() + ", intervalClickTrade=" + this.getIntervalClickTrade() + ", periodClickTrade=" + this.getPeriodClickTrade() + ", lastClickTrade=" + this.getLastClickTrade() + ", effectClickTrade=" + this.getEffectClickTrade() + ", effectTrade=" + this.getEffectTrade() + ", weekEffectTrade=" + this.getWeekEffectTrade() + ", dayEffectTrade=" + this.getDayEffectTrade() + ", intervalEffectTrade=" + this.getIntervalEffectTrade() + ", periodEffectTrade=" + this.getPeriodEffectTrade() + ", lastEffectTrade=" + this.getLastEffectTrade() + ", todayLaunch=" + this.getTodayLaunch() + ", historyLaunch=" + this.getHistoryLaunch() + ", todayActivityLaunch=" + this.getTodayActivityLaunch() + ", historyActivityLaunch=" + this.getHistoryActivityLaunch() + ", lastLaunchTime=" + this.getLastLaunchTime() + ", lastActivityLaunchTime=" + this.getLastActivityLaunchTime() + ", lastActivityLaunchOrder=" + this.getLastActivityLaunchOrder() + ", lastActivityClickOrder=" + this.getLastActivityClickOrder() + ", lastLaunchOrder=" + this.getLastLaunchOrder() + ", lastClickOrder=" + this.getLastClickOrder() + ", lastActivity=" + this.getLastActivity() + ", lastAdvertMatchTag=" + this.getLastAdvertMatchTag() + ", todayResourceLaunch=" + this.getTodayResourceLaunch() + ", lastResourceLaunchTime=" + this.getLastResourceLaunchTime() + ", lastResourceLaunchOrder=" + this.getLastResourceLaunchOrder() + ", lastResourceClickOrder=" + this.getLastResourceClickOrder() + ", lastResourceEffectOrder=" + this.getLastResourceEffectOrder() + ", todayResourceClickAdvertCount=" + this.getTodayResourceClickAdvertCount() + ", todayResourceEffectAdvertCount=" + this.getTodayResourceEffectAdvertCount() + ", lastResource=" + this.getLastResource() + ", lastLaunchAccount=" + this.getLastLaunchAccount() + ", lastLaunchPlan=" + this.getLastLaunchPlan() + ", advertExposureSet=" + this.getAdvertExposureSet() + ", advertClickSet=" + this.getAdvertClickSet() + ", accountClickSet=" + this.getAccountClickSet() + ", resourceClickSet=" + this.getResourceClickSet() + ", tradeClickSet=" + this.getTradeClickSet() + ", advertEffectSet=" + this.getAdvertEffectSet() + ", accountEffectSet=" + this.getAccountEffectSet() + ", resourceEffectSet=" + this.getResourceEffectSet() + ", tradeEffectSet=" + this.getTradeEffectSet() + ", todayAdvertLaunch=" + this.getTodayAdvertLaunch() + ", todayAdvertClick=" + this.getTodayAdvertClick() + ", todayAdvertEffect=" + this.getTodayAdvertEffect() + ", historyAdvertLaunch=" + this.getHistoryAdvertLaunch() + ", historyAdvertClick=" + this.getHistoryAdvertClick() + ", historyAdvertEffect=" + this.getHistoryAdvertEffect() + ", history30LaunchCount=" + this.getHistory30LaunchCount() + ", history30ClickCount=" + this.getHistory30ClickCount() + ", history30EffectCount=" + this.getHistory30EffectCount() + ", todayLaunchCount=" + this.getTodayLaunchCount() + ", todayClickCount=" + this.getTodayClickCount() + ", todayEffectCount=" + this.getTodayEffectCount() + ", oUIIds=" + this.getOUIIds() + ", oUILaunchPV=" + this.getOUILaunchPV() + ", oUIClickPv=" + this.getOUIClickPv() + ", oUIEffectPv=" + this.getOUIEffectPv() + ", historyTradeLaunch=" + this.getHistoryTradeLaunch() + ", historyTradeClick=" + this.getHistoryTradeClick() + ", historyTradeEffect=" + this.getHistoryTradeEffect() + ")";
    }
}
