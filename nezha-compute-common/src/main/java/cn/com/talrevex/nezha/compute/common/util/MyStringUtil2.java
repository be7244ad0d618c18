package cn.com.talrevex.nezha.compute.common.util;

/**
 * String conversions that keep null as null.
 */
public class MyStringUtil2 {

    public static String Long2String(Long value) {
        return value == null ? null : String.valueOf(value);
    }

    private MyStringUtil2() {
    }
}
