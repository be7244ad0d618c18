package cn.com.talrevex.nezha.engine.common.utils;

/**
 * Hash fields of the price factor hashes: per slot, app, activity, interest tag or the default,
 * each with the conversion type.
 */
public class RoiHashKeyUtil {

    private RoiHashKeyUtil() {
    }

    public static String getSlotKey(Long slotId, Integer cvrType) {
        return "slot_" + slotId + "_" + cvrType;
    }

    public static String getSlotKey(int slotId) {
        return "slot_" + slotId;
    }

    public static String getAppKey(Long appId, Integer cvrType) {
        return "app_" + appId + "_" + cvrType;
    }

    public static String getAppKey(int appId) {
        return "app_" + appId;
    }

    public static String getActivityKey(int activityId, String type) {
        return "activity_" + activityId + "_" + type;
    }

    public static String getTagKey(String tag, Integer cvrType) {
        return "tag_" + tag + "_" + cvrType;
    }

    public static String getDefault(Integer cvrType) {
        return "default_" + cvrType;
    }
}
