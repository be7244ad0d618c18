package cn.com.talrevex.wolf.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Stand-in for the maker's date helpers, on java.text. */
public final class DateUtils {

    private DateUtils() {
    }

    public static String getSecondStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String getMinuteStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    public static String getDayStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String calendar2TimeString(Calendar calendar) {
        return getSecondStr(calendar.getTime());
    }

    /** Seconds from now to the next midnight. */
    public static int getToTomorrowSeconds() {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return (int) ((c.getTimeInMillis() - now) / 1000);
    }
}
