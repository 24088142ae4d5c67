package cn.ixtato.app.baselib.utils;

public class DateUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * "HH:mm:ss" or "mm:ss" to seconds; 0 for text that is not such a time.
     */
    public static int timeTosecond(String time) {
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (Exception e) {
            return 0;
        }
        return seconds;
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String timeToDate(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format("%02d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String toTimeBySecond(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
