package cn.ixtato.app.componenthome.fans.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the fans pages. Inputs may be epoch milliseconds ("1514736000000"), epoch seconds
 * ("1514736000") or a date text such as "2018-01-01 00:00:00"; anything unreadable is shown as it
 * came.
 */
public class DateUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"
    };

    /**
     * Comment time: "刚刚" under a minute, "5分钟前", "3小时前" within a day, "昨天 08:30" for the day
     * before, "03-12 08:30" earlier this year and "2017-03-12" in earlier years.
     */
    public static String getForenCreateTime(String createTime) {
        Date date = parse(createTime);
        if (date == null) {
            return raw(createTime);
        }
        return format(date, "MM-dd HH:mm", "yyyy-MM-dd");
    }

    /**
     * Post time: like getForenCreateTime, but earlier years keep the clock time, e.g.
     * "2017-03-12 08:30".
     */
    public static String getForenCreateTime2(String createTime) {
        Date date = parse(createTime);
        if (date == null) {
            return raw(createTime);
        }
        return format(date, "MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    /**
     * Birth date as "yyyy-MM-dd", e.g. "1990-05-01 00:00:00" gives "1990-05-01".
     */
    public static String getBirth(String birth) {
        Date date = parse(birth);
        if (date == null) {
            return raw(birth);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static String format(Date date, String thisYearPattern, String otherYearPattern) {
        long now = System.currentTimeMillis();
        long time = date.getTime();
        long diff = now - time;
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= MINUTE && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= HOUR && diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? thisYearPattern : otherYearPattern;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The unreadable input itself; null, and the "null" made by concatenating a null, give "".
     */
    private static String raw(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    private static Date parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String text = value.trim();
        if (text.matches("\\d+")) {
            try {
                long number = Long.parseLong(text);
                // Ten digits or fewer are seconds.
                return new Date(text.length() <= 10 ? number * 1000 : number);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
