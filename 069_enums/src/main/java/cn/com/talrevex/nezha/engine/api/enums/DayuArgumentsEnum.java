/*
 * Associates each algorithm argument with its string key and description, and defines the string
 * flags "1" and "0" that argument values are tested against. get resolves a key to its constant or
 * null, so callers must handle null.
 */
package cn.com.talrevex.nezha.engine.api.enums;

/**
 * 大禹传递给算法的参数信息
 */
public enum DayuArgumentsEnum {
    TRUSTEESHIP("trusteeship", "是否开启托管"),
    PACING("pacing", "是否开启pacing"),
    OPTBASE("optBase", "是否开启底价优化"),
    NAME("name", "ocpc_name"),
    SLOT_PREFER("slotPrefer", "是否开启广告位优选定向"),
    PEOPLE_PREFER("peoplePrffer", "是否开启人群优选定向"),
    EXPAND_NAME("expandname", "expandname"),
    PEOPLE_MODEL("peopleModel", "人群定向模型ID"),
    MERGE_MODEL("mergeModel", "广告位定向模型ID"),
    STABILITY_AB("stability_ab", "维稳AB实验");

    public final static String OPEN = "1";
    public final static String CLOSE = "0";
    public final static String SLOT_EXP = "slotExp";
    public final static String PEOPLE_EXP = "peopleExp";
    public final static String EXPLORE_EXP = "exp";

    private String key;
    private String desc;

    DayuArgumentsEnum(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }


    /**
     * Scans every constant in declaration order; a null or unknown key matches nothing and yields
     * null.
     */
    public static DayuArgumentsEnum get(String key) {
        for (DayuArgumentsEnum dayuArgumentsEnum : DayuArgumentsEnum.values()) {
            if (dayuArgumentsEnum.getKey().equals(key)) {
                return dayuArgumentsEnum;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Only the exact string "0" counts as closed; a value such as "2" or null makes both
     * judgeClose and judgeOpen false.
     */
    public static boolean judgeClose(String argumetValue) {
        return CLOSE.equals(argumetValue);
    }

    public static boolean judgeOpen(String argumetValue) {
        return OPEN.equals(argumetValue);
    }

}
