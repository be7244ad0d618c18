/*
 * Builds Redis key strings; every method except the four fixed parameter keys goes through the
 * private key helper, so those keys share one layout. Each key's parts follow its method's
 * argument order, and that order varies: the app comes first in the budget key but after advert
 * and package in the CPC auto key. Swapping two Long arguments still compiles yet reads another
 * key.
 */
package cn.com.talrevex.nezha.engine.common.utils;

/**
 * Redis keys of the engine. Each key is a prefix naming the data followed by its parts,
 * separated by ':'; a null part is written as the empty string.
 */
public class RedisKeyUtil {

    private static final String SEP = ":";

    private RedisKeyUtil() {
    }

    /**
     * Appending an Object uses its toString form: key("nz_budget", 5L, null, 7L, "d1") gives
     * nz_budget:5::7:d1, the empty segment keeping later parts in place.
     */
    private static String key(String prefix, Object... parts) {
        StringBuilder sb = new StringBuilder(prefix);
        for (Object part : parts) {
            // A null part and an empty-string part give the same key.
            sb.append(SEP).append(part == null ? "" : part);
        }
        return sb.toString();
    }

    public static String tagAdvertRelationKey(Long tagId) {
        return key("nz_tag_advert", tagId);
    }

    /**
     * The advert id is a String here, unlike the Long ids elsewhere, and is written exactly as
     * passed.
     */
    public static String recentlyClickKey(String advertId, String type) {
        return key("nz_recently_click", advertId, type);
    }

    /**
     * Exposure and click keys take the same parts in the same order and differ only in prefix.
     */
    public static String materialExposureKey(Long appId, Long advertId, Long materialId, String minute) {
        return key("nz_material_exposure", appId, advertId, materialId, minute);
    }

    public static String materialClickKey(Long appId, Long advertId, Long materialId, String minute) {
        return key("nz_material_click", appId, advertId, materialId, minute);
    }

    /**
     * Named like a getter but only builds a key: id 3 gives nz_support_count:3.
     */
    public static String getSupportCount(Long id) {
        return key("nz_support_count", id);
    }

    public static String factorKey(Long advertId, Long packageId, String hashKey) {
        return key("nz_price_factor", advertId, packageId, hashKey);
    }

    public static String getBasePriceParamsKey() {
        return "nz_base_price_params";
    }

    public static String getCpcAutoBiddingParamsKey() {
        return "nz_cpc_auto_bidding_params";
    }

    public static String getTrusteeshipParamsKey() {
        return "nz_trusteeship_params";
    }

    public static String getHelpbyselfParamsKey() {
        return "nz_helpbyself_params";
    }

    public static String getBudgetQueryKey(Long appId, Long advertId, Long packageId, String day) {
        return key("nz_budget", appId, advertId, packageId, day);
    }

    public static String getCPCAutoKey(Long advertId, Long packageId, Long appId, String time) {
        return key("nz_cpc_auto", advertId, packageId, appId, time);
    }

    /**
     * The three floor price overloads differ in Long-argument count and each has its own prefix,
     * so slot, package and package-slot prices never share a key.
     */
    public static String getNezhaFloorPriceKey(Long slotId, String day) {
        return key("nz_floor_price_slot", slotId, day);
    }

    public static String getNezhaFloorPriceKey(Long advertId, Long packageId, String day) {
        return key("nz_floor_price_package", advertId, packageId, day);
    }

    /**
     * The slot comes after advert and package here but first in getSlotPackageDataKey and
     * getOrientationPackageSlotSupportData.
     */
    public static String getNezhaFloorPriceKey(Long advertId, Long packageId, Long slotId, String day) {
        return key("nz_floor_price_package_slot", advertId, packageId, slotId, day);
    }

    /**
     * This package-level key is narrowed by app or slot in the next two methods, each with a
     * separate prefix.
     */
    public static String getNezhaRescureKey(Long advertId, Long packageId) {
        return key("nz_rescure", advertId, packageId);
    }

    public static String getNezhaRescureAppKey(Long advertId, Long packageId, Long appId) {
        return key("nz_rescure_app", advertId, packageId, appId);
    }

    public static String getNezhaRescureSlotKey(Long advertId, Long packageId, Long slotId) {
        return key("nz_rescure_slot", advertId, packageId, slotId);
    }

    public static String getOrientationPackageData(Long advertId, Long packageId, String day) {
        return key("nz_package_data", advertId, packageId, day);
    }

    public static String getSlotAdvertDataKey(Long slotId, Long advertId, String day) {
        return key("nz_slot_advert_data", slotId, advertId, day);
    }

    public static String getSlotAdvertInfoKey(Long slotId, Long advertId) {
        return key("nz_slot_advert_info", slotId, advertId);
    }

    /**
     * convertCost is a key part, so each cost value keeps separate data; a null cost leaves an
     * empty segment.
     */
    public static String getSlotPackageDataKey(Long slotId, Long advertId, Long packageId, Long convertCost, String day) {
        return key("nz_slot_package_data", slotId, advertId, packageId, convertCost, day);
    }

    public static String getOcpaTagKey(Long advertId, Long packageId) {
        return key("nz_ocpa_tag", advertId, packageId);
    }

    public static String getOcpaTagDataKey(Long advertId, Long packageId, Long convertCost, String tag, String time) {
        return key("nz_ocpa_tag_data", advertId, packageId, convertCost, tag, time);
    }

    public static String getOrientationPackageSupportData(Long advertId, Long packageId, String day) {
        return key("nz_package_support", advertId, packageId, day);
    }

    public static String getOrientationPackageSlotSupportData(Long slotId, Long advertId, Long packageId, String day) {
        return key("nz_package_slot_support", slotId, advertId, packageId, day);
    }

    public static String getTradeFeatureAdvertId(Long advertId) {
        return key("nz_trade_feature_advert", advertId);
    }

    /**
     * Takes the trade tag id as a String, while the advert-level key above takes a Long advert id.
     */
    public static String getTradeFeatureAdvertTrade(String tradeTagId) {
        return key("nz_trade_feature_advert_trade", tradeTagId);
    }

    public static String getTradeFeatureAppId(Long appId) {
        return key("nz_trade_feature_app", appId);
    }

    public static String getTradeFeatureAppTrade(String appTradeId) {
        return key("nz_trade_feature_app_trade", appTradeId);
    }
}
