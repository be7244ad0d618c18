package cn.com.talrevex.nezha.alg.common.enums;

/**
 * Date/time patterns (java.time / SimpleDateFormat syntax) used to format and parse time strings.
 */
public enum DateStyle {
    HH("HH"),
    HH_MM("HH:mm"),
    HH_MM_SS("HH:mm:ss"),
    YYYYMMDDHHMMSS("yyyyMMddHHmmss"),
    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd HH:mm:ss.SSS");

    private final String value;

    DateStyle(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
