/*
 * Holds the application context set by init and exposes mutable shared strings and a flag. It also
 * reads whether the app is debuggable and one system property.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * Application context holder and a few shared values of the players and the emoji editor.
 */
public class Utils {

    private static Context context;

    public static String EDIT_TEXT = "";
    public static String VIODE_TYPE = "";
    public static String URL = "";
    public static boolean commitSuccess = false;

    public static void init(Context ctx) {
        // Stores the application context, so an activity passed in is not held by this static
        // field.
        context = ctx.getApplicationContext();
    }

    public static String getString(int resId) {
        // Needs init first, because before it the context is null and this call throws.
        return context.getString(resId);
    }

    public static boolean isAppDebug() {
        // Returns false before init; after it, tests the FLAG_DEBUGGABLE bit of the application
        // info.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True on Huawei's EMUI 3.1, read from the system property ro.build.version.emui.
     */
    public static boolean isEMUI3_1() {
        String emui = systemProperty("ro.build.version.emui");
        return !TextUtils.isEmpty(emui) && (emui.contains("EmotionUI_3.1") || emui.contains("EmotionUI 3.1"));
    }

    private static String systemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden, so its get method is reached by reflection. Any failure
            // gives null, which isEMUI3_1 treats as false.
            return (String) clazz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
