package cntv.sdk.player.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time conversions for program guides and play positions. Times may arrive in seconds or in
 * milliseconds since the epoch; values below 10^11 are taken as seconds (10^11 s is the year 5138,
 * 10^11 ms is 1973). EPG times are seconds since the epoch.
 */
public final class TimeUtil {

    private static final long SECONDS_LIMIT = 100000000000L;

    private static final String[] EPG_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", "yyyyMMdd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"
    };

    private TimeUtil() {
    }

    /** The time (seconds or milliseconds) in the given SimpleDateFormat pattern, local time zone. */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /** Seconds since the epoch; a value in milliseconds is divided by 1000. */
    public static long toSeconds(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time : time / 1000;
    }

    /** Milliseconds since the epoch; a value in seconds is multiplied by 1000. */
    public static long toMillis(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time * 1000 : time;
    }

    /** A time (seconds or milliseconds) in the unit of EPG times: seconds. */
    public static long toEpgTime(long time) {
        return toSeconds(time);
    }

    /**
     * An EPG time as seconds since the epoch: numbers (seconds or milliseconds) or a date in one
     * of the usual patterns ("2024-01-31 20:00:00", "20240131200000", ...). Anything else gives 0.
     */
    public static long parseEpgTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String t = time.trim();
        if (HttpUrlParser.isNumeric(t) && t.length() != 14) {
            try {
                return toSeconds(Long.parseLong(t));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        for (String pattern : EPG_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
            f.setLenient(false);
            try {
                return f.parse(t).getTime() / 1000;
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }
}
