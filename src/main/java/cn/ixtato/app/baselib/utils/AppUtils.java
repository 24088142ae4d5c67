package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class AppUtils {

    public static final Gson gson = new Gson();

    /**
     * The screen that was resumed last; ApiRequests uses it to open the login screen when a fans
     * request reports an expired login.
     */
    public static Activity mActivity;

    /**
     * Once-only latch of the expired-login handling in ApiRequests.
     */
    public static int num = 0;

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    public static boolean notIsEmpty(Object value) {
        return value != null && !isNullOrEmpty(String.valueOf(value));
    }

    /**
     * The device's Android id, or a random id kept in preferences when it has none.
     */
    public static String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SPUtils.getStringPreference("app", "uniqueId", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                SPUtils.setStringPreferences("app", "uniqueId", id);
            }
        }
        return id;
    }

    public static String getVersionName(Context context) {
        return FunctionUtils.getVersionName(context);
    }

    public static int doubleToInt(double value) {
        return (int) Math.round(value);
    }

    public static int doubleToInt(String value) {
        try {
            return doubleToInt(Double.parseDouble(value));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when no process of this app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * Size of a file as text, e.g. "1.5MB".
     */
    public static String getFileSize(File file) {
        long size = file == null || !file.exists() ? 0 : file.length();
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024f);
        }
        return String.format("%.1fMB", size / (1024f * 1024f));
    }
}
