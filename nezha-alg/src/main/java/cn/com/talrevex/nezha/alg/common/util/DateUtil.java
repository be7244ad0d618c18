package cn.com.talrevex.nezha.alg.common.util;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Current time as text.
 */
public class DateUtil {

    private DateUtil() {
    }

    public static String getCurrentTime(DateStyle style) {
        return new SimpleDateFormat(style.getValue()).format(new Date());
    }
}
