package cn.com.talrevex.nezha.compute.common.util;

import cn.com.talrevex.nezha.compute.common.enums.DateStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Time strings: the default form is "yyyy-MM-dd HH:mm:ss", a date is "yyyy-MM-dd".
 */
public class DateUtil {

    public static String getCurrentTime() {
        return getCurrentTime(DateStyle.YYYY_MM_DD_HH_MM_SS);
    }

    public static String getCurrentTime(DateStyle dateStyle) {
        return new SimpleDateFormat(dateStyle.getValue()).format(new Date());
    }

    /**
     * The date part of a time string; null when the time is null or not in the default form.
     */
    public static String getDate(String time) {
        Date date = parse(time);
        return date == null ? null : new SimpleDateFormat(DateStyle.YYYY_MM_DD.getValue()).format(date);
    }

    /**
     * Whole minutes from endTime to startTime (startTime - endTime); null when either is missing
     * or not in the default form.
     */
    public static Integer getIntervalMinutes(String startTime, String endTime) {
        Date start = parse(startTime);
        Date end = parse(endTime);
        if (start == null || end == null) {
            return null;
        }
        return (int) ((start.getTime() - end.getTime()) / 60000L);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(DateStyle.YYYY_MM_DD_HH_MM_SS.getValue()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private DateUtil() {
    }
}
