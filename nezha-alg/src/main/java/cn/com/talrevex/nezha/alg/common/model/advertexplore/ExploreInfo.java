/*
 * A mutable data holder that bundles identifiers, per-app statistics, windowed counts, nested
 * feature objects, scores and ranking flags for a single record. It computes nothing itself beyond
 * value equality, hashing and a text form. Callers fill it through the setters, or from inside
 * this package by writing the package-private fields directly, and read it back through the
 * getters, with no required call order. Three fields start with defaults and all others start
 * null, so readers must handle null for anything not explicitly set. Maps and nested objects are
 * kept by reference, and equals, hashCode and toString all cover every field.
 */
package cn.com.talrevex.nezha.alg.common.model.advertexplore;

import java.util.Map;

/**
 * @Description 探索特征训练和预测使用
 */
public class ExploreInfo {
    //--基础信息--
    Long accountId;//账户id
    /**
     * The ids are boxed Long values, so an unset id stays null, and equals treats null as
     * different from any number, including 0.
     */
    Long advertId;//广告id
    Long orientationId;//定向包id
    /**
     * The 1000L default is applied only on construction. A fresh instance matches, on this field,
     * one whose target was set to 1000L. After setTarget(null) the field is null and stays null,
     * with no fallback.
     */
    Long target = 1000L;//报价
    Integer convertType;//转化类型

    /**
     * Starts at 0 rather than null. An instance where it was never set therefore compares equal on
     * this field to one set explicitly to 0, but not to one set to null.
     */
    Integer isSimiFlow = 0;//是否是二方流量包
    Integer targetAppLimit;//二方应用限制

    //--同时间同流量包--
    AppDataInfo appDataInfo;//媒体粒度特征
    /**
     * Nested feature objects such as this one take part in equals and hashCode through their own
     * equals and hashCode methods, so whether two records match on them depends on those classes.
     */
    AppTradeInfo appTradeInfo;//应用下行业粒度特征
    AppAccountInfo appAccountInfo;//应用下账户粒度特征
    AppAdvertInfo appAdvertInfo;//应用下广告粒度特征

    //--三日滑窗 媒体+定向包--
    PredictData predictData; //预测数据

    /**
     * null and 0L are not interchangeable here: equals treats them as unequal, and hashCode adds
     * 43 for null but 0 for 0L.
     */
    Long appOrientExp3day;
    Long appOrientClick3day;
    /**
     * Compared with Map.equals, so two maps with the same Integer keys and Long values match
     * regardless of map implementation; an empty map and null do not match.
     */
    Map<Integer,Long> appOrientConv3day;

    //--前一时间 定向包--
    Long orientOcpcConsume;
    /**
     * The field holds the very map object passed to the setter, so later changes made through that
     * map alter this record, its equality and its hash.
     */
    Map<Integer,Long> orientConv;

    //--探索特有的tuls
    ExpHourData advertPkExpV1;
    ExpHourData advertPkAppExpV1;
    ExpHourData advertPkBase;
    ExpHourData advertPkAppBase;

    /**
     * For this Double field equals uses Double.equals, so NaN matches NaN and 0.0 does not match
     * -0.0, unlike a primitive == comparison.
     */
    Double ucbScore;
    String objUcbInfo;
    ExploreExpCost orientExpCost;

    /**
     * A Boolean wrapper with no default, so it has three states: true, false and null. Unboxing it
     * into a boolean while it is null throws a NullPointerException.
     */
    Boolean isSupport;
    Double supportWeight;

    //--原始数据信息--
    String tradeId;

    //--排序使用--
    Integer isNewAdvert = 0;
    Integer realseTarget;

    /**
     * Like isSupport, these two flags start null, not false. A test such as
     * Boolean.TRUE.equals(getIsCandidate1()) reads them without the risk of unboxing null.
     */
    Boolean isCandidate1;
    Boolean isCandidate2;
    /**
     * Double values keyed by Integer. Map equality compares each value with Double.equals, so NaN
     * entries compare equal to NaN.
     */
    Map<Integer,Double> scoreMap;

    public Long getAccountId() {
        return accountId;
    }

    public Long getAdvertId() {
        return advertId;
    }

    public Long getOrientationId() {
        return orientationId;
    }

    /**
     * Returns 1000 for an instance whose target was never set, and null after setTarget(null).
     */
    public Long getTarget() {
        return target;
    }

    public Integer getConvertType() {
        return convertType;
    }

    /**
     * Returns 0 unless a setter call replaced the default, possibly with null.
     */
    public Integer getIsSimiFlow() {
        return isSimiFlow;
    }

    public Integer getTargetAppLimit() {
        return targetAppLimit;
    }

    public AppDataInfo getAppDataInfo() {
        return appDataInfo;
    }

    public AppTradeInfo getAppTradeInfo() {
        return appTradeInfo;
    }

    public AppAccountInfo getAppAccountInfo() {
        return appAccountInfo;
    }

    public AppAdvertInfo getAppAdvertInfo() {
        return appAdvertInfo;
    }

    public PredictData getPredictData() {
        return predictData;
    }

    public Long getAppOrientExp3day() {
        return appOrientExp3day;
    }

    public Long getAppOrientClick3day() {
        return appOrientClick3day;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller that modifies it changes this record.
     */
    public Map<Integer, Long> getAppOrientConv3day() {
        return appOrientConv3day;
    }

    public Long getOrientOcpcConsume() {
        return orientOcpcConsume;
    }

    public Map<Integer, Long> getOrientConv() {
        return orientConv;
    }

    public ExpHourData getAdvertPkExpV1() {
        return advertPkExpV1;
    }

    public ExpHourData getAdvertPkAppExpV1() {
        return advertPkAppExpV1;
    }

    public ExpHourData getAdvertPkBase() {
        return advertPkBase;
    }

    public ExpHourData getAdvertPkAppBase() {
        return advertPkAppBase;
    }

    public Double getUcbScore() {
        return ucbScore;
    }

    public String getObjUcbInfo() {
        return objUcbInfo;
    }

    public ExploreExpCost getOrientExpCost() {
        return orientExpCost;
    }

    /**
     * May return null, since the field has no default.
     */
    public Boolean getIsSupport() {
        return isSupport;
    }

    public Double getSupportWeight() {
        return supportWeight;
    }

    public String getTradeId() {
        return tradeId;
    }

    public Integer getIsNewAdvert() {
        return isNewAdvert;
    }

    public Integer getRealseTarget() {
        return realseTarget;
    }

    public Boolean getIsCandidate1() {
        return isCandidate1;
    }

    public Boolean getIsCandidate2() {
        return isCandidate2;
    }

    /**
     * Returns the live map. Putting entries into it changes the results of equals and hashCode,
     * which matters while the record sits in a hash-based collection.
     */
    public Map<Integer, Double> getScoreMap() {
        return scoreMap;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setOrientationId(Long orientationId) {
        this.orientationId = orientationId;
    }

    /**
     * Overwrites the 1000 default; passing null leaves the field null.
     */
    public void setTarget(Long target) {
        this.target = target;
    }

    public void setConvertType(Integer convertType) {
        this.convertType = convertType;
    }

    public void setIsSimiFlow(Integer isSimiFlow) {
        this.isSimiFlow = isSimiFlow;
    }

    public void setTargetAppLimit(Integer targetAppLimit) {
        this.targetAppLimit = targetAppLimit;
    }

    public void setAppDataInfo(AppDataInfo appDataInfo) {
        this.appDataInfo = appDataInfo;
    }

    public void setAppTradeInfo(AppTradeInfo appTradeInfo) {
        this.appTradeInfo = appTradeInfo;
    }

    public void setAppAccountInfo(AppAccountInfo appAccountInfo) {
        this.appAccountInfo = appAccountInfo;
    }

    public void setAppAdvertInfo(AppAdvertInfo appAdvertInfo) {
        this.appAdvertInfo = appAdvertInfo;
    }

    public void setPredictData(PredictData predictData) {
        this.predictData = predictData;
    }

    public void setAppOrientExp3day(Long appOrientExp3day) {
        this.appOrientExp3day = appOrientExp3day;
    }

    public void setAppOrientClick3day(Long appOrientClick3day) {
        this.appOrientClick3day = appOrientClick3day;
    }

    /**
     * Keeps the caller's map by reference, without copying, so later changes the caller makes to
     * it are visible through this record.
     */
    public void setAppOrientConv3day(Map<Integer, Long> appOrientConv3day) {
        this.appOrientConv3day = appOrientConv3day;
    }

    public void setOrientOcpcConsume(Long orientOcpcConsume) {
        this.orientOcpcConsume = orientOcpcConsume;
    }

    public void setOrientConv(Map<Integer, Long> orientConv) {
        this.orientConv = orientConv;
    }

    public void setAdvertPkExpV1(ExpHourData advertPkExpV1) {
        this.advertPkExpV1 = advertPkExpV1;
    }

    public void setAdvertPkAppExpV1(ExpHourData advertPkAppExpV1) {
        this.advertPkAppExpV1 = advertPkAppExpV1;
    }

    public void setAdvertPkBase(ExpHourData advertPkBase) {
        this.advertPkBase = advertPkBase;
    }

    public void setAdvertPkAppBase(ExpHourData advertPkAppBase) {
        this.advertPkAppBase = advertPkAppBase;
    }

    public void setUcbScore(Double ucbScore) {
        this.ucbScore = ucbScore;
    }

    public void setObjUcbInfo(String objUcbInfo) {
        this.objUcbInfo = objUcbInfo;
    }

    public void setOrientExpCost(ExploreExpCost orientExpCost) {
        this.orientExpCost = orientExpCost;
    }

    public void setIsSupport(Boolean isSupport) {
        this.isSupport = isSupport;
    }

    public void setSupportWeight(Double supportWeight) {
        this.supportWeight = supportWeight;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * Accepts null, which replaces the 0 default.
     */
    public void setIsNewAdvert(Integer isNewAdvert) {
        this.isNewAdvert = isNewAdvert;
    }

    public void setRealseTarget(Integer realseTarget) {
        this.realseTarget = realseTarget;
    }

    public void setIsCandidate1(Boolean isCandidate1) {
        this.isCandidate1 = isCandidate1;
    }

    public void setIsCandidate2(Boolean isCandidate2) {
        this.isCandidate2 = isCandidate2;
    }

    public void setScoreMap(Map<Integer, Double> scoreMap) {
        this.scoreMap = scoreMap;
    }

    /**
     * Value equality across every field in declaration order. It returns false at the first field
     * that differs, so later fields are not read.
     */
    @Override
    public boolean equals(final Object o) {
        // Identity shortcut: the same object is equal to itself without comparing any fields.
        if (o == this) return true;
        // Rejects null and objects of unrelated classes; instanceof is false for null, so
        // equals(null) returns false.
        if (!(o instanceof ExploreInfo)) return false;
        final ExploreInfo other = (ExploreInfo) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // demand its own type therefore gives the same answer whichever side equals is called on.
        if (!other.canEqual(this)) return false;
        final Object this$accountId = this.getAccountId();
        final Object other$accountId = other.getAccountId();
        // The null-safe test used for every field: both null counts as equal, exactly one null
        // counts as unequal, and otherwise the value's own equals decides.
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId)) return false;
        final Object this$advertId = this.getAdvertId();
        final Object other$advertId = other.getAdvertId();
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId)) return false;
        final Object this$orientationId = this.getOrientationId();
        final Object other$orientationId = other.getOrientationId();
        if (this$orientationId == null ? other$orientationId != null : !this$orientationId.equals(other$orientationId))
            return false;
        final Object this$target = this.getTarget();
        final Object other$target = other.getTarget();
        if (this$target == null ? other$target != null : !this$target.equals(other$target)) return false;
        final Object this$convertType = this.getConvertType();
        final Object other$convertType = other.getConvertType();
        if (this$convertType == null ? other$convertType != null : !this$convertType.equals(other$convertType))
            return false;
        final Object this$isSimiFlow = this.getIsSimiFlow();
        final Object other$isSimiFlow = other.getIsSimiFlow();
        if (this$isSimiFlow == null ? other$isSimiFlow != null : !this$isSimiFlow.equals(other$isSimiFlow))
            return false;
        final Object this$targetAppLimit = this.getTargetAppLimit();
        final Object other$targetAppLimit = other.getTargetAppLimit();
        if (this$targetAppLimit == null ? other$targetAppLimit != null : !this$targetAppLimit.equals(other$targetAppLimit))
            return false;
        final Object this$appDataInfo = this.getAppDataInfo();
        final Object other$appDataInfo = other.getAppDataInfo();
        if (this$appDataInfo == null ? other$appDataInfo != null : !this$appDataInfo.equals(other$appDataInfo))
            return false;
        final Object this$appTradeInfo = this.getAppTradeInfo();
        final Object other$appTradeInfo = other.getAppTradeInfo();
        if (this$appTradeInfo == null ? other$appTradeInfo != null : !this$appTradeInfo.equals(other$appTradeInfo))
            return false;
        final Object this$appAccountInfo = this.getAppAccountInfo();
        final Object other$appAccountInfo = other.getAppAccountInfo();
        if (this$appAccountInfo == null ? other$appAccountInfo != null : !this$appAccountInfo.equals(other$appAccountInfo))
            return false;
        final Object this$appAdvertInfo = this.getAppAdvertInfo();
        final Object other$appAdvertInfo = other.getAppAdvertInfo();
        if (this$appAdvertInfo == null ? other$appAdvertInfo != null : !this$appAdvertInfo.equals(other$appAdvertInfo))
            return false;
        final Object this$predictData = this.getPredictData();
        final Object other$predictData = other.getPredictData();
        if (this$predictData == null ? other$predictData != null : !this$predictData.equals(other$predictData))
            return false;
        final Object this$appOrientExp3day = this.getAppOrientExp3day();
        final Object other$appOrientExp3day = other.getAppOrientExp3day();
        if (this$appOrientExp3day == null ? other$appOrientExp3day != null : !this$appOrientExp3day.equals(other$appOrientExp3day))
            return false;
        final Object this$appOrientClick3day = this.getAppOrientClick3day();
        final Object other$appOrientClick3day = other.getAppOrientClick3day();
        if (this$appOrientClick3day == null ? other$appOrientClick3day != null : !this$appOrientClick3day.equals(other$appOrientClick3day))
            return false;
        final Object this$appOrientConv3day = this.getAppOrientConv3day();
        final Object other$appOrientConv3day = other.getAppOrientConv3day();
        if (this$appOrientConv3day == null ? other$appOrientConv3day != null : !this$appOrientConv3day.equals(other$appOrientConv3day))
            return false;
        final Object this$orientOcpcConsume = this.getOrientOcpcConsume();
        final Object other$orientOcpcConsume = other.getOrientOcpcConsume();
        if (this$orientOcpcConsume == null ? other$orientOcpcConsume != null : !this$orientOcpcConsume.equals(other$orientOcpcConsume))
            return false;
        final Object this$orientConv = this.getOrientConv();
        final Object other$orientConv = other.getOrientConv();
        if (this$orientConv == null ? other$orientConv != null : !this$orientConv.equals(other$orientConv))
            return false;
        final Object this$advertPkExpV1 = this.getAdvertPkExpV1();
        final Object other$advertPkExpV1 = other.getAdvertPkExpV1();
        if (this$advertPkExpV1 == null ? other$advertPkExpV1 != null : !this$advertPkExpV1.equals(other$advertPkExpV1))
            return false;
        final Object this$advertPkAppExpV1 = this.getAdvertPkAppExpV1();
        final Object other$advertPkAppExpV1 = other.getAdvertPkAppExpV1();
        if (this$advertPkAppExpV1 == null ? other$advertPkAppExpV1 != null : !this$advertPkAppExpV1.equals(other$advertPkAppExpV1))
            return false;
        final Object this$advertPkBase = this.getAdvertPkBase();
        final Object other$advertPkBase = other.getAdvertPkBase();
        if (this$advertPkBase == null ? other$advertPkBase != null : !this$advertPkBase.equals(other$advertPkBase))
            return false;
        final Object this$advertPkAppBase = this.getAdvertPkAppBase();
        final Object other$advertPkAppBase = other.getAdvertPkAppBase();
        if (this$advertPkAppBase == null ? other$advertPkAppBase != null : !this$advertPkAppBase.equals(other$advertPkAppBase))
            return false;
        final Object this$ucbScore = this.getUcbScore();
        final Object other$ucbScore = other.getUcbScore();
        // Example: ucbScore 0.5 on both sides passes, but 0.5 against null returns false here, and
        // the fields after it are never compared.
        if (this$ucbScore == null ? other$ucbScore != null : !this$ucbScore.equals(other$ucbScore)) return false;
        final Object this$objUcbInfo = this.getObjUcbInfo();
        final Object other$objUcbInfo = other.getObjUcbInfo();
        if (this$objUcbInfo == null ? other$objUcbInfo != null : !this$objUcbInfo.equals(other$objUcbInfo))
            return false;
        final Object this$orientExpCost = this.getOrientExpCost();
        final Object other$orientExpCost = other.getOrientExpCost();
        if (this$orientExpCost == null ? other$orientExpCost != null : !this$orientExpCost.equals(other$orientExpCost))
            return false;
        final Object this$isSupport = this.getIsSupport();
        final Object other$isSupport = other.getIsSupport();
        if (this$isSupport == null ? other$isSupport != null : !this$isSupport.equals(other$isSupport)) return false;
        final Object this$supportWeight = this.getSupportWeight();
        final Object other$supportWeight = other.getSupportWeight();
        if (this$supportWeight == null ? other$supportWeight != null : !this$supportWeight.equals(other$supportWeight))
            return false;
        final Object this$tradeId = this.getTradeId();
        final Object other$tradeId = other.getTradeId();
        if (this$tradeId == null ? other$tradeId != null : !this$tradeId.equals(other$tradeId)) return false;
        final Object this$isNewAdvert = this.getIsNewAdvert();
        final Object other$isNewAdvert = other.getIsNewAdvert();
        if (this$isNewAdvert == null ? other$isNewAdvert != null : !this$isNewAdvert.equals(other$isNewAdvert))
            return false;
        final Object this$realseTarget = this.getRealseTarget();
        final Object other$realseTarget = other.getRealseTarget();
        if (this$realseTarget == null ? other$realseTarget != null : !this$realseTarget.equals(other$realseTarget))
            return false;
        final Object this$isCandidate1 = this.getIsCandidate1();
        final Object other$isCandidate1 = other.getIsCandidate1();
        if (this$isCandidate1 == null ? other$isCandidate1 != null : !this$isCandidate1.equals(other$isCandidate1))
            return false;
        final Object this$isCandidate2 = this.getIsCandidate2();
        final Object other$isCandidate2 = other.getIsCandidate2();
        if (this$isCandidate2 == null ? other$isCandidate2 != null : !this$isCandidate2.equals(other$isCandidate2))
            return false;
        final Object this$scoreMap = this.getScoreMap();
        final Object other$scoreMap = other.getScoreMap();
        // This is the last field, so reaching the return below means all fields matched.
        if (this$scoreMap == null ? other$scoreMap != null : !this$scoreMap.equals(other$scoreMap)) return false;
        return true;
    }

    /**
     * Returns true for ExploreInfo and for any subclass. A subclass that adds fields would
     * override it to check for its own type, so that a plain ExploreInfo cannot equal an instance
     * of that subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ExploreInfo;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal records always produce equal
        // hashes. All fields are mutable, so a record changed after being added to a HashMap or
        // HashSet is looked up under a different hash than the one it was stored with.
        final int PRIME = 59;
        int result = 1;
        final Object $accountId = this.getAccountId();
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 for null.
        // Example: accountId 5L gives 1*59+5=64, then a null advertId gives 64*59+43=3819. The int
        // arithmetic wraps silently on overflow and never throws.
        result = result * PRIME + ($accountId == null ? 43 : $accountId.hashCode());
        final Object $advertId = this.getAdvertId();
        result = result * PRIME + ($advertId == null ? 43 : $advertId.hashCode());
        final Object $orientationId = this.getOrientationId();
        result = result * PRIME + ($orientationId == null ? 43 : $orientationId.hashCode());
        final Object $target = this.getTarget();
        // On a fresh instance target contributes Long.hashCode(1000L), which is 1000, rather than
        // 43, because of its default.
        result = result * PRIME + ($target == null ? 43 : $target.hashCode());
        final Object $convertType = this.getConvertType();
        result = result * PRIME + ($convertType == null ? 43 : $convertType.hashCode());
        final Object $isSimiFlow = this.getIsSimiFlow();
        // isSimiFlow contributes Integer.hashCode(0), which is 0, on a fresh instance, whereas a
        // null here would add 43.
        result = result * PRIME + ($isSimiFlow == null ? 43 : $isSimiFlow.hashCode());
        final Object $targetAppLimit = this.getTargetAppLimit();
        result = result * PRIME + ($targetAppLimit == null ? 43 : $targetAppLimit.hashCode());
        final Object $appDataInfo = this.getAppDataInfo();
        result = result * PRIME + ($appDataInfo == null ? 43 : $appDataInfo.hashCode());
        final Object $appTradeInfo = this.getAppTradeInfo();
        result = result * PRIME + ($appTradeInfo == null ? 43 : $appTradeInfo.hashCode());
        final Object $appAccountInfo = this.getAppAccountInfo();
        result = result * PRIME + ($appAccountInfo == null ? 43 : $appAccountInfo.hashCode());
        final Object $appAdvertInfo = this.getAppAdvertInfo();
        result = result * PRIME + ($appAdvertInfo == null ? 43 : $appAdvertInfo.hashCode());
        final Object $predictData = this.getPredictData();
        result = result * PRIME + ($predictData == null ? 43 : $predictData.hashCode());
        final Object $appOrientExp3day = this.getAppOrientExp3day();
        result = result * PRIME + ($appOrientExp3day == null ? 43 : $appOrientExp3day.hashCode());
        final Object $appOrientClick3day = this.getAppOrientClick3day();
        result = result * PRIME + ($appOrientClick3day == null ? 43 : $appOrientClick3day.hashCode());
        final Object $appOrientConv3day = this.getAppOrientConv3day();
        // A map's hash is the sum of its entries' hashes, so maps with the same content hash alike
        // regardless of implementation, and an empty map contributes 0 rather than 43.
        result = result * PRIME + ($appOrientConv3day == null ? 43 : $appOrientConv3day.hashCode());
        final Object $orientOcpcConsume = this.getOrientOcpcConsume();
        result = result * PRIME + ($orientOcpcConsume == null ? 43 : $orientOcpcConsume.hashCode());
        final Object $orientConv = this.getOrientConv();
        result = result * PRIME + ($orientConv == null ? 43 : $orientConv.hashCode());
        final Object $advertPkExpV1 = this.getAdvertPkExpV1();
        result = result * PRIME + ($advertPkExpV1 == null ? 43 : $advertPkExpV1.hashCode());
        final Object $advertPkAppExpV1 = this.getAdvertPkAppExpV1();
        result = result * PRIME + ($advertPkAppExpV1 == null ? 43 : $advertPkAppExpV1.hashCode());
        final Object $advertPkBase = this.getAdvertPkBase();
        result = result * PRIME + ($advertPkBase == null ? 43 : $advertPkBase.hashCode());
        final Object $advertPkAppBase = this.getAdvertPkAppBase();
        result = result * PRIME + ($advertPkAppBase == null ? 43 : $advertPkAppBase.hashCode());
        final Object $ucbScore = this.getUcbScore();
        // Double.hashCode is derived from the value's bit pattern, consistent with Double.equals,
        // so 0.0 and -0.0 hash differently.
        result = result * PRIME + ($ucbScore == null ? 43 : $ucbScore.hashCode());
        final Object $objUcbInfo = this.getObjUcbInfo();
        result = result * PRIME + ($objUcbInfo == null ? 43 : $objUcbInfo.hashCode());
        final Object $orientExpCost = this.getOrientExpCost();
        result = result * PRIME + ($orientExpCost == null ? 43 : $orientExpCost.hashCode());
        final Object $isSupport = this.getIsSupport();
        // Boolean.hashCode gives fixed distinct values for true and false, while null adds 43, so
        // each of the three states of isSupport hashes differently.
        result = result * PRIME + ($isSupport == null ? 43 : $isSupport.hashCode());
        final Object $supportWeight = this.getSupportWeight();
        result = result * PRIME + ($supportWeight == null ? 43 : $supportWeight.hashCode());
        final Object $tradeId = this.getTradeId();
        result = result * PRIME + ($tradeId == null ? 43 : $tradeId.hashCode());
        final Object $isNewAdvert = this.getIsNewAdvert();
        result = result * PRIME + ($isNewAdvert == null ? 43 : $isNewAdvert.hashCode());
        final Object $realseTarget = this.getRealseTarget();
        result = result * PRIME + ($realseTarget == null ? 43 : $realseTarget.hashCode());
        final Object $isCandidate1 = this.getIsCandidate1();
        result = result * PRIME + ($isCandidate1 == null ? 43 : $isCandidate1.hashCode());
        final Object $isCandidate2 = this.getIsCandidate2();
        result = result * PRIME + ($isCandidate2 == null ? 43 : $isCandidate2.hashCode());
        final Object $scoreMap = this.getScoreMap();
        // A scoreMap that is mutated after hashing changes this final term, and with it the
        // returned hash.
        result = result * PRIME + ($scoreMap == null ? 43 : $scoreMap.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds the text by concatenating every field in declaration order. Null fields print as
        // "null", while maps and nested objects print through their own toString, so the output
        // grows with the size of the maps and the text of the nested objects.
        return "ExploreInfo(accountId=" + this.getAccountId() + ", advertId=" + this.getAdvertId() + ", orientationId=" + this.getOrientationId() + ", target=" + this.getTarget() + ", convertType=" + this.getConvertType() + ", isSimiFlow=" + this.getIsSimiFlow() + ", targetAppLimit=" + this.getTargetAppLimit() + ", appDataInfo=" + this.getAppDataInfo() + ", appTradeInfo=" + this.getAppTradeInfo() + ", appAccountInfo=" + this.getAppAccountInfo() + ", appAdvertInfo=" + this.getAppAdvertInfo() + ", predictData=" + this.getPredictData() + ", appOrientExp3day=" + this.getAppOrientExp3day() + ", appOrientClick3day=" + this.getAppOrientClick3day() + ", appOrientConv3day=" + this.getAppOrientConv3day() + ", orientOcpcConsume=" + this.getOrientOcpcConsume() + ", orientConv=" + this.getOrientConv() + ", advertPkExpV1=" + this.getAdvertPkExpV1() + ", advertPkAppExpV1=" + this.getAdvertPkAppExpV1() + ", advertPkBase=" + this.getAdvertPkBase() + ", advertPkAppBase=" + this.getAdvertPkAppBase() + ", ucbScore=" + this.getUcbScore() + ", objUcbInfo=" + this.getObjUcbInfo() + ", orientExpCost=" + this.getOrientExpCost() + ", isSupport=" + this.getIsSupport() + ", supportWeight=" + this.getSupportWeight() + ", tradeId=" + this.getTradeId() + ", isNewAdvert=" + this.getIsNewAdvert() + ", realseTarget=" + this.getRealseTarget() + ", isCandidate1=" + this.getIsCandidate1() + ", isCandidate2=" + this.getIsCandidate2() + ", scoreMap=" + this.getScoreMap() + ")";
    }
}
