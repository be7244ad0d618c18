package cn.com.talrevex.nezha.alg.common.util;

import cn.com.talrevex.nezha.alg.common.enums.DateStyle;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;

/**
 * java.time helpers: the current time as text, fields of a time string and intervals between
 * time strings. Parsing failures and null inputs give null.
 */
public class LocalDateUtil {

    private LocalDateUtil() {
    }

    public static String getCurrentLocalDateTime(DateStyle style) {
        return getCurrentLocalDateTime(style.getValue());
    }

    public static String getCurrentLocalDateTime(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    /** Minutes from time until now. */
    public static Long getIntervalMinutes(String time, DateStyle style) {
        LocalDateTime t = parseDateTime(time, style.getValue());
        return t == null ? null : ChronoUnit.MINUTES.between(t, LocalDateTime.now());
    }

    /** Minutes from time2 until time1. */
    public static Long getIntervalMinutes(String time1, String time2, DateStyle style1, DateStyle style2) {
        LocalDateTime t1 = parseDateTime(time1, style1.getValue());
        LocalDateTime t2 = parseDateTime(time2, style2.getValue());
        return (t1 == null || t2 == null) ? null : ChronoUnit.MINUTES.between(t2, t1);
    }

    /** Days from time until today. */
    public static Long getIntervalDays(String time, DateStyle style) {
        LocalDateTime t = parseDateTime(time, style.getValue());
        return t == null ? null : ChronoUnit.DAYS.between(t.toLocalDate(), LocalDate.now());
    }

    public static Integer getHour(String time, String pattern) {
        LocalDateTime t = parseDateTime(time, pattern);
        return t == null ? null : t.getHour();
    }

    /** Day of week, Monday = 1 ... Sunday = 7. */
    public static Integer getDayOfWeek(String time, String pattern) {
        LocalDateTime t = parseDateTime(time, pattern);
        return t == null ? null : t.getDayOfWeek().getValue();
    }

    public static Integer getDayOfMonthSafely(String time, String pattern) {
        LocalDateTime t = parseDateTime(time, pattern);
        return t == null ? null : t.getDayOfMonth();
    }

    public static LocalTime getLocalTime(String time, String pattern) {
        if (time == null || pattern == null) {
            return null;
        }
        try {
            return LocalTime.parse(time, DateTimeFormatter.ofPattern(pattern));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Seconds from start to end. */
    public static Long getBetweenSeconds(LocalTime start, LocalTime end) {
        if (start == null || end == null) {
            return null;
        }
        return Duration.between(start, end).getSeconds();
    }

    private static LocalDateTime parseDateTime(String time, String pattern) {
        if (time == null || pattern == null) {
            return null;
        }
        try {
            TemporalAccessor t = DateTimeFormatter.ofPattern(pattern).parse(time);
            LocalDate date = t.isSupported(java.time.temporal.ChronoField.EPOCH_DAY) ? LocalDate.from(t) : LocalDate.now();
            LocalTime clock = t.isSupported(java.time.temporal.ChronoField.HOUR_OF_DAY) ? LocalTime.from(t) : LocalTime.MIDNIGHT;
            return LocalDateTime.of(date, clock);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
