/*
 * Builds string feature maps for ranking from one ad's attributes, which callers fill in through
 * the setters. parse turns the basic ad, material and conversion fields into keys named ft…, and
 * crosses the ad and trade values with the conversion types. parseDmpCross merges device and slot
 * features from a DmpFeatureDto with this ad's trade and id. The two static helpers carry the
 * shared rule: null values never produce a key. equals, hashCode and toString cover all nineteen
 * fields, so two objects with the same attributes compare equal.
 */
package cn.com.talrevex.nezha.alg.feature.vo.v2023;

import cn.com.talrevex.bigdata.dmp.service.api.remoteservice.dto.DmpFeatureDto;
import cn.com.talrevex.nezha.alg.common.util.BlowfishUtils;
import cn.com.talrevex.nezha.alg.feature.parse.v2.DeviceFeatureParseV2;
import cn.com.talrevex.nezha.alg.feature.util.DataConverter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable holder with no constructor logic; every field starts null until its setter runs, and
 * each parse call reads the current field values.
 */
public class AdFeatureDoV3 implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the field set is unchanged; changing
     * fields without reviewing this value can break deserialization of stored objects.
     */
    private static final long serialVersionUID = 6695201251295150673L;

    private Long advertId;
    private Long packageId;
    private Long accountId;
    /**
     * The capitalised name is kept as is in its getter, setter, equals and toString; parse emits
     * it under ft200103.
     */
    private String OperatingResource;
    private String adNewTrade;
    /**
     * Held as text and copied unchanged to ft200105, not parsed as a number.
     */
    private String adMatchTagNums;


    /**
     * These five page and model ids take part in equals, hashCode and toString along with the
     * other fields.
     */
    private Long landpageId;
    private Long frontpageId;
    private Long paypageId;
    private Long formpageId;
    private Long modelId;

    private String materialId;
    private String materialTags;
    private String materialCatg;
    /**
     * Unlike materialCatg, which goes out verbatim under ft200111, this value is a
     * Blowfish-encrypted string of dash-separated category levels that putMapMatTag decrypts and
     * splits.
     */
    private String materialAllCatg;
    /**
     * Emitted through Long.toString under ft200109, so 12 becomes "12".
     */
    private Long times;

    private String targetConvertType;  // 目标出价转化方式
    private String deepTargetConvertType;  // 深度目标出价转化方式
    private Integer optLandpageTag; // 落地页类型标签

    /**
     * 最终解析出feature 对象
     */
    public Map<String, String> parse(AdContextFeatureDoV3 context) {
        // Sized for roughly the number of keys this method writes, so the map does not need to
        // grow during parse.
        Map<String, String> retMap = new HashMap<>(32);
        // 基础信息的feature
        putMap(retMap, "ft200101", advertId);
        putMap(retMap, "ft200110", packageId);
        putMap(retMap, "ft200102", accountId);
        putMap(retMap, "ft200103", OperatingResource);
        putMap(retMap, "ft200104", adNewTrade);
        putMap(retMap, "ft200105", adMatchTagNums);
        putMap(retMap, "ft200106", materialId);
        putMap(retMap, "ft200107", materialTags);
        putMap(retMap, "ft200109", times);
        putMap(retMap, "ft200111", materialCatg);

        // 落地页类型标签
        putMap(retMap, "ft200120", optLandpageTag);

        // 一级标签到八级标签
        putMapMatTag(retMap, materialAllCatg);

        // 出价转化类型特征
        retMap.put("ft200201", targetConvertType);
        retMap.put("ft200202", deepTargetConvertType);

        // 广告、行业与转化类型的交叉特征
        retMap.put("ft500101", advertId + "_" + targetConvertType);
        retMap.put("ft500201", advertId + "_" + deepTargetConvertType);
        // Same pattern on the trade value, for example trade "t" with deep type "y" gives "t_y"
        // under ft500203.
        retMap.put("ft500103", adNewTrade + "_" + targetConvertType);
        retMap.put("ft500203", adNewTrade + "_" + deepTargetConvertType);

        return retMap;
    }


    /**
     * 解析dmp交叉特征
     */
    public Map<String, String> parseDmpCross(DmpFeatureDto data) {
        // A fresh map on each call, so callers may merge it into the map from parse without
        // sharing state.
        Map<String, String> retMap = new HashMap<>(32);
        // Without a trade value none of the cross features below can be formed, so an empty map is
        // returned instead of partial output.
        if (data == null || adNewTrade == null) {
            return retMap;
        }
        // 广告包安装信息
        Map<String, String> appPackageDtoMap = DeviceFeatureParseV2.parseAppPackageDto(data.getAppPackageDto(), adNewTrade);
        retMap.putAll(appPackageDtoMap);

        // 资源位信息
        Map<String, String> slotDtoMap = DeviceFeatureParseV2.parseTBDmpSlotDiDto(data.getSlotDto(), advertId.toString(), adNewTrade);
        retMap.putAll(slotDtoMap);

        // dmp在线特征与行业的匹配状态
        retMap.put("fd_1011_01", DataConverter.getMatchStatus(data.getFeatureOnlineDto() == null ? null : data.getFeatureOnlineDto().getT1111(), adNewTrade));

        return retMap;
    }

    /**
     * Adds value.toString() under key only when value is non-null; otherwise the map is left
     * untouched, so an existing entry for the key is neither replaced nor removed.
     */
    public static <T> void putMap(Map<String, String> map, String key, T value) {
        if (value != null) {
            map.put(key, value.toString());
        }
    }

    /**
     * 填充广告标签数据
     */
    public static <T> void putMapMatTag(Map<String, String> map, String materialCatg) {
        // Level order follows this list, not key order: level 0 goes to ft200113, level 3 to
        // ft200112, and level 7 to ft200119.
        List<String> keyList = Arrays.asList("ft200113", "ft200114", "ft200115", "ft200112",
                "ft200116", "ft200117", "ft200118", "ft200119");
        if (materialCatg == null) {
            // putMap ignores nulls, so with no category string the map gets none of the eight tag
            // keys.
            for (String s : keyList) putMap(map, s, null);
        } else {
            String firstEquity = BlowfishUtils.decryptBlowfish(materialCatg);
            // split takes a regex; a plain dash matches literally, and trailing empty parts are
            // dropped, so "a-b-c-d-e-f-g-" yields seven parts and produces no tags.
            String[] split = firstEquity.split("-");
            int curLength = 0;
            // Nine levels such as "a-b-c-d-e-f-g-h-i" still qualify; only the first eight are read
            // and the ninth is ignored.
            if (split.length >= 8) {
                for (int i = 0; i < keyList.size(); i++) {
                    // Each level is encrypted on its own, so every tag value is the ciphertext of
                    // one level and not part of the original ciphertext.
                    String subTagEncode = BlowfishUtils.encryptBlowfish(split[i]);
                    putMap(map, keyList.get(i), subTagEncode);
                    curLength = curLength + 1;
                }
            }
            // curLength is 8 whenever the loop ran and 0 otherwise; since putMap skips nulls, this
            // branch adds no keys.
            if (curLength < 8) {
                for (String s : keyList) putMap(map, s, null);
            }
        }
    }

    public Long getAdvertId() {
        return advertId;
    }

    public Long getPackageId() {
        return packageId;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getOperatingResource() {
        return OperatingResource;
    }

    public String getAdNewTrade() {
        return adNewTrade;
    }

    public String getAdMatchTagNums() {
        return adMatchTagNums;
    }

    public Long getLandpageId() {
        return landpageId;
    }

    public Long getFrontpageId() {
        return frontpageId;
    }

    public Long getPaypageId() {
        return paypageId;
    }

    public Long getFormpageId() {
        return formpageId;
    }

    public Long getModelId() {
        return modelId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialTags() {
        return materialTags;
    }

    public String getMaterialCatg() {
        return materialCatg;
    }

    public String getMaterialAllCatg() {
        return materialAllCatg;
    }

    public Long getTimes() {
        return times;
    }

    public String getTargetConvertType() {
        return targetConvertType;
    }

    public String getDeepTargetConvertType() {
        return deepTargetConvertType;
    }

    public Integer getOptLandpageTag() {
        return optLandpageTag;
    }

    public void setAdvertId(Long advertId) {
        this.advertId = advertId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public void setOperatingResource(String OperatingResource) {
        this.OperatingResource = OperatingResource;
    }

    public void setAdNewTrade(String adNewTrade) {
        this.adNewTrade = adNewTrade;
    }

    public void setAdMatchTagNums(String adMatchTagNums) {
        this.adMatchTagNums = adMatchTagNums;
    }

    public void setLandpageId(Long landpageId) {
        this.landpageId = landpageId;
    }

    public void setFrontpageId(Long frontpageId) {
        this.frontpageId = frontpageId;
    }

    public void setPaypageId(Long paypageId) {
        this.paypageId = paypageId;
    }

    public void setFormpageId(Long formpageId) {
        this.formpageId = formpageId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMaterialTags(String materialTags) {
        this.materialTags = materialTags;
    }

    public void setMaterialCatg(String materialCatg) {
        this.materialCatg = materialCatg;
    }

    public void setMaterialAllCatg(String materialAllCatg) {
        this.materialAllCatg = materialAllCatg;
    }

    public void setTimes(Long times) {
        this.times = times;
    }

    public void setTargetConvertType(String targetConvertType) {
        this.targetConvertType = targetConvertType;
    }

    public void setDeepTargetConvertType(String deepTargetConvertType) {
        this.deepTargetConvertType = deepTargetConvertType;
    }

    public void setOptLandpageTag(Integer optLandpageTag) {
        this.optLandpageTag = optLandpageTag;
    }

    /**
     * Compares all nineteen fields through their getters, treating two nulls as equal; the first
     * mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AdFeatureDoV3)) return false;
        final AdFeatureDoV3 other = (AdFeatureDoV3) o;
        // The reverse canEqual check keeps equals symmetric when a subclass overrides canEqual to
        // reject plain AdFeatureDoV3 instances.
        if (!other.canEqual(this)) return false;
        final Object this$advertId = this.getAdvertId();
        final Object other$advertId = other.getAdvertId();
        if (this$advertId == null ? other$advertId != null : !this$advertId.equals(other$advertId)) return false;
        final Object this$packageId = this.getPackageId();
        final Object other$packageId = other.getPackageId();
        if (this$packageId == null ? other$packageId != null : !this$packageId.equals(other$packageId)) return false;
        final Object this$accountId = this.getAccountId();
        final Object other$accountId = other.getAccountId();
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId)) return false;
        final Object this$OperatingResource = this.getOperatingResource();
        final Object other$OperatingResource = other.getOperatingResource();
        if (this$OperatingResource == null ? other$OperatingResource != null : !this$OperatingResource.equals(other$OperatingResource))
            return false;
        final Object this$adNewTrade = this.getAdNewTrade();
        final Object other$adNewTrade = other.getAdNewTrade();
        if (this$adNewTrade == null ? other$adNewTrade != null : !this$adNewTrade.equals(other$adNewTrade))
            return false;
        final Object this$adMatchTagNums = this.getAdMatchTagNums();
        final Object other$adMatchTagNums = other.getAdMatchTagNums();
        if (this$adMatchTagNums == null ? other$adMatchTagNums != null : !this$adMatchTagNums.equals(other$adMatchTagNums))
            return false;
        final Object this$landpageId = this.getLandpageId();
        final Object other$landpageId = other.getLandpageId();
        if (this$landpageId == null ? other$landpageId != null : !this$landpageId.equals(other$landpageId))
            return false;
        final Object this$frontpageId = this.getFrontpageId();
        final Object other$frontpageId = other.getFrontpageId();
        if (this$frontpageId == null ? other$frontpageId != null : !this$frontpageId.equals(other$frontpageId))
            return false;
        final Object this$paypageId = this.getPaypageId();
        final Object other$paypageId = other.getPaypageId();
        if (this$paypageId == null ? other$paypageId != null : !this$paypageId.equals(other$paypageId)) return false;
        final Object this$formpageId = this.getFormpageId();
        final Object other$formpageId = other.getFormpageId();
        if (this$formpageId == null ? other$formpageId != null : !this$formpageId.equals(other$formpageId))
            return false;
        final Object this$modelId = this.getModelId();
        final Object other$modelId = other.getModelId();
        if (this$modelId == null ? other$modelId != null : !this$modelId.equals(other$modelId)) return false;
        final Object this$materialId = this.getMaterialId();
        final Object other$materialId = other.getMaterialId();
        if (this$materialId == null ? other$materialId != null : !this$materialId.equals(other$materialId))
            return false;
        final Object this$materialTags = this.getMaterialTags();
        final Object other$materialTags = other.getMaterialTags();
        if (this$materialTags == null ? other$materialTags != null : !this$materialTags.equals(other$materialTags))
            return false;
        final Object this$materialCatg = this.getMaterialCatg();
        final Object other$materialCatg = other.getMaterialCatg();
        if (this$materialCatg == null ? other$materialCatg != null : !this$materialCatg.equals(other$materialCatg))
            return false;
        final Object this$materialAllCatg = this.getMaterialAllCatg();
        final Object other$materialAllCatg = other.getMaterialAllCatg();
        if (this$materialAllCatg == null ? other$materialAllCatg != null : !this$materialAllCatg.equals(other$materialAllCatg))
            return false;
        final Object this$times = this.getTimes();
        final Object other$times = other.getTimes();
        if (this$times == null ? other$times != null : !this$times.equals(other$times)) return false;
        final Object this$targetConvertType = this.getTargetConvertType();
        final Object other$targetConvertType = other.getTargetConvertType();
        if (this$targetConvertType == null ? other$targetConvertType != null : !this$targetConvertType.equals(other$targetConvertType))
            return false;
        final Object this$deepTargetConvertType = this.getDeepTargetConvertType();
        final Object other$deepTargetConvertType = other.getDeepTargetConvertType();
        if (this$deepTargetConvertType == null ? other$deepTargetConvertType != null : !this$deepTargetConvertType.equals(other$deepTargetConvertType))
            return false;
        final Object this$optLandpageTag = this.getOptLandpageTag();
        final Object other$optLandpageTag = other.getOptLandpageTag();
        if (this$optLandpageTag == null ? other$optLandpageTag != null : !this$optLandpageTag.equals(other$optLandpageTag))
            return false;
        return true;
    }

    /**
     * Subclasses that add state can override this to return false for the base type, so mixed
     * comparisons fail in both directions.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AdFeatureDoV3;
    }

    @Override
    public int hashCode() {
        // Folds each field in with the multiplier 59 and uses 43 for null: with advertId null the
        // first step gives 1*59+43 = 102; the int may overflow, which only wraps the hash.
        final int PRIME = 59;
        int result = 1;
        final Object $advertId = this.getAdvertId();
        // Fields are folded in the same order equals compares them, so objects that are equal
        // always get the same hash.
        result = result * PRIME + ($advertId == null ? 43 : $advertId.hashCode());
        final Object $packageId = this.getPackageId();
        result = result * PRIME + ($packageId == null ? 43 : $packageId.hashCode());
        final Object $accountId = this.getAccountId();
        result = result * PRIME + ($accountId == null ? 43 : $accountId.hashCode());
        final Object $OperatingResource = this.getOperatingResource();
        result = result * PRIME + ($OperatingResource == null ? 43 : $OperatingResource.hashCode());
        final Object $adNewTrade = this.getAdNewTrade();
        result = result * PRIME + ($adNewTrade == null ? 43 : $adNewTrade.hashCode());
        final Object $adMatchTagNums = this.getAdMatchTagNums();
        result = result * PRIME + ($adMatchTagNums == null ? 43 : $adMatchTagNums.hashCode());
        final Object $landpageId = this.getLandpageId();
        result = result * PRIME + ($landpageId == null ? 43 : $landpageId.hashCode());
        final Object $frontpageId = this.getFrontpageId();
        result = result * PRIME + ($frontpageId == null ? 43 : $frontpageId.hashCode());
        final Object $paypageId = this.getPaypageId();
        result = result * PRIME + ($paypageId == null ? 43 : $paypageId.hashCode());
        final Object $formpageId = this.getFormpageId();
        result = result * PRIME + ($formpageId == null ? 43 : $formpageId.hashCode());
        final Object $modelId = this.getModelId();
        result = result * PRIME + ($modelId == null ? 43 : $modelId.hashCode());
        final Object $materialId = this.getMaterialId();
        result = result * PRIME + ($materialId == null ? 43 : $materialId.hashCode());
        final Object $materialTags = this.getMaterialTags();
        result = result * PRIME + ($materialTags == null ? 43 : $materialTags.hashCode());
        final Object $materialCatg = this.getMaterialCatg();
        result = result * PRIME + ($materialCatg == null ? 43 : $materialCatg.hashCode());
        final Object $materialAllCatg = this.getMaterialAllCatg();
        result = result * PRIME + ($materialAllCatg == null ? 43 : $materialAllCatg.hashCode());
        final Object $times = this.getTimes();
        result = result * PRIME + ($times == null ? 43 : $times.hashCode());
        final Object $targetConvertType = this.getTargetConvertType();
        result = result * PRIME + ($targetConvertType == null ? 43 : $targetConvertType.hashCode());
        final Object $deepTargetConvertType = this.getDeepTargetConvertType();
        result = result * PRIME + ($deepTargetConvertType == null ? 43 : $deepTargetConvertType.hashCode());
        final Object $optLandpageTag = this.getOptLandpageTag();
        result = result * PRIME + ($optLandpageTag == null ? 43 : $optLandpageTag.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Lists all nineteen fields in declaration order; materialAllCatg appears in its encrypted
        // form, exactly as stored.
        return "AdFeatureDoV3(advertId=" + this.getAdvertId() + ", packageId=" + this.getPackageId() + ", accountId=" + this.getAccountId() + ", OperatingResource=" + this.getOperatingResource() + ", adNewTrade=" + this.getAdNewTrade() + ", adMatchTagNums=" + this.getAdMatchTagNums() + ", landpageId=" + this.getLandpageId() + ", frontpageId=" + this.getFrontpageId() + ", paypageId=" + this.getPaypageId() + ", formpageId=" + this.getFormpageId() + ", modelId=" + this.getModelId() + ", materialId=" + this.getMaterialId() + ", materialTags=" + this.getMaterialTags() + ", materialCatg=" + this.getMaterialCatg() + ", materialAllCatg=" + this.getMaterialAllCatg() + ", times=" + this.getTimes() + ", targetConvertType=" + this.getTargetConvertType() + ", deepTargetConvertType=" + this.getDeepTargetConvertType() + ", optLandpageTag=" + this.getOptLandpageTag() + ")";
    }

}
