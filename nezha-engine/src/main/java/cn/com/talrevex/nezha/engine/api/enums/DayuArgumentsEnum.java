/*
 * Names the keys of a string-to-string argument map and tests their values against the flag
 * strings "1" for open and "0" for closed. get finds the constant for a key by scanning all
 * constants in declaration order. isOpen looks up this constant's key in a given map and treats
 * only the exact value "1" as on.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Map;

/**
 * 大禹参数
 */
public enum DayuArgumentsEnum {
    //是否打开托管

    TRUSTEESHIP("trusteeship", "是否开启托管"),
    //是否开启pacing
    PACING("pacing", "是否开启pacing"),
    //是否开启底价优化
    OPTBASE("optBase", "是否开启底价优化"),
    //优化名称
    NAME("name","ocpc_name"),
    //是否开启广告位优选定向
    SLOT_PREFER("slotPrefer", "是否开启广告位优选定向"),
    //是否开启人群优选定向
    PEOPLE_PREFER("peoplePrffer", "是否开启人群优选定向"),
    //策略
    EXPAND_NAME("expandname", "expandname"),

    /**
     * 人群定向模型ID
     */
    PEOPLE_MODEL("peopleModel", "人群定向模型ID"),
    /**
     * 广告位定向模型ID
     */
    MERGE_MODEL("mergeModel", "广告位定向模型ID"),

    /**
     * 是否开启双出AB实验
     */
    STABILITY_AB("stability_ab", "双出AB实验"),

    /**
     * 是否开启跑量实验
     */
    FAST_AB("fast_ab", "跑量AB实验"),

    /**
     * 是否开启newO实验
     */
    NEWO_AB("newO_ab", "新O ab实验"),

    /**
     * 是否开启冷启动实验
     */
    CLOUD_BOOT_AB("cloudBoot_ab", "冷启动AB实验"),

    /**
     * 灰度测试开关
     */
    GRAY_TEST_SWITCH("grayTestSwitch", "灰度测试开关"),

    /**
     * 召回重构
     */
    RECALL_REFACTOR("recallRefactor", "召回重构"),

    /**
     * 保率双出价ab实验分流
     */
    DCVR_CONSTRAINT_AB("dcvrConstraintABId", "保率双出价ab实验分流");

    public static final String OPEN = "1";

    public static final String CLOSE = "0";

    public static final String SLOT_EXP = "slotExp";

    public static final String PEOPLE_EXP = "peopleExp";

    public static final String ab_exp = "2";

    public static final String ab_control = "1";

    private String key;

    private String desc;

    DayuArgumentsEnum(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    /**
     * Keys are compared exactly and case-sensitively, so an unknown key or a null key returns null
     * rather than throwing.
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

    public boolean isOpen(Map<String, String> dayuArgumentsMap) {
        // A null map, a missing key or any value other than exactly "1" (for example "true" or "
        // 1") all yield false.
        return dayuArgumentsMap != null && DayuArgumentsEnum.OPEN.equals(dayuArgumentsMap.get(key));
    }

    /**
     * A null value yields false here and also in judgeOpen, so a missing value counts as neither
     * closed nor open.
     */
    public static boolean judgeClose(String argumetValue) {
        return DayuArgumentsEnum.CLOSE.equals(argumetValue);
    }

    public static boolean judgeOpen(String argumetValue) {
        return DayuArgumentsEnum.OPEN.equals(argumetValue);
    }
}
