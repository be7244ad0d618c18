/*
 * Maps keys of an argument map to enum constants, each holding a lookup key and a description, and
 * tests whether one flag in such a map is on by comparing its value to the string "1". Static
 * string constants give the group values used with these keys. The nested enum ties three
 * experiment names to pairs of CPCParamsKeyEnum constants and resolves a name through a map built
 * once when the class loads.
 */
package cn.com.talrevex.nezha.engine.api.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public enum DayuArgumentsEnum {
    NAME("name", "ocpc_name"),
    PEOPLE_PREFER("peoplePrffer", "是否开启人群优选定向"),
    PEOPLE_MODEL("peopleModel", "人群定向模型ID"),
    MERGE_MODEL("mergeModel", "广告位定向模型ID"),
    STABILITY_AB("stability_ab", "双出价AB实验"),
    SUPPORT_AB("support_ab", "扶持AB实验"),
    FAST_AB("fast_ab", "跑量AB实验"),
    NEWO_AB("newO_ab", "新O ab实验"),
    CLOUD_BOOT_AB("cloudBoot_ab", "冷启动AB实验"),
    RETAINED("retained", "冷启动留存实验"),
    STRONG_MEDIA_NAME("strongMediaName", "强定向媒体探索实验"),
    GRAY_TEST_SWITCH("grayTestSwitch", "灰度测试开关"),
    PAY016_KEY("pay016_key", "媒体和广告位维度ctr、cvr分流"),
    RECALL_REFACTOR("recallRefactor", "召回重构"),
    ;
    /**
     * 开关取值
     */
    public static final String OPEN = "1";
    /**
     * Switch values are compared with equals, so only the exact strings "1" and "0" count as open
     * or closed; any other value, including null, is neither.
     */
    public static final String CLOSE = "0";

    /**
     * ocpc实验框架
     */
    public static final String OCPC_EXP = "exp";
    public static final String OCPC_EXPA = "expA";
    public static final String OCPC_EXPB = "expB";
    public static final String OCPC_EXPC = "expC";
    public static final String OCPC_EXPD = "expD";
    public static final String OCPC_MAIN = "main";

    /**
     * AB实验框架
     */
    public static final String ab_exp = "2"; //实验组
    public static final String ab_control = "1";  //对照组

    /**
     * 强定向媒体名称挖掘探索实验
     */
    public static final String STRONG_EXPE = "expE";

    private String key;

    private String desc;

    DayuArgumentsEnum(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    /**
     * Scans every constant in declaration order and returns null when no key matches; a null
     * argument also gives null, since every key is a non-null literal.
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
     * Looks up this constant's own key: for PEOPLE_PREFER, a map holding peoplePrffer -> "1" gives
     * true, while a missing entry, "0" or a null map gives false.
     */
    public boolean isOpen(Map<String, String> dayuArgumentsMap) {
        return dayuArgumentsMap != null && OPEN.equals(dayuArgumentsMap.get(this.key));
    }

    public static boolean judgeClose(String argumetValue) {
        return CLOSE.equals(argumetValue);
    }

    public static boolean judgeOpen(String argumetValue) {
        return OPEN.equals(argumetValue);
    }

    public enum ExploreV2Enum {
        expA(OCPC_EXPA, CPCParamsKeyEnum.EXPLORE_ALG_APP_AD_EXPA_1, CPCParamsKeyEnum.EXPLORE_ALG_APP_AD_EXPA_2),
        expB(OCPC_EXPB, CPCParamsKeyEnum.EXPLORE_ALG_APP_AD_EXPB_1, CPCParamsKeyEnum.EXPLORE_ALG_APP_AD_EXPB_2),
        expC(OCPC_EXPC, CPCParamsKeyEnum.EXPLORE_ALG_APP_AD_EXPC_1, CPCParamsKeyEnum.EXPLORE_ALG_APP_AD_EXPC_2),

        ;
        private final String expName;

        private final CPCParamsKeyEnum redis1;

        private final CPCParamsKeyEnum redis2;

        /**
         * Built during class initialization after the constants exist; Collectors.toMap throws
         * IllegalStateException on duplicate keys, so each expName must stay unique.
         */
        private static final Map<String, ExploreV2Enum> map = Arrays.stream(values()).collect(Collectors.toMap(ExploreV2Enum::getExpName, v -> v));

        /**
         * Returns null for an unknown or null name.
         */
        public static ExploreV2Enum of(String expName) {
            return map.get(expName);
        }

        public String getExpName() {
            return expName;
        }

        public CPCParamsKeyEnum getRedis1() {
            return redis1;
        }

        public CPCParamsKeyEnum getRedis2() {
            return redis2;
        }

        ExploreV2Enum(String expName, CPCParamsKeyEnum redis1, CPCParamsKeyEnum redis2) {
            this.expName = expName;
            this.redis1 = redis1;
            this.redis2 = redis2;
        }
    }
}
