package cn.ixtato.app.baselib.utils;

import android.util.Log;

/**
 * Short log calls, printed only while LogUtil.bDebug is on.
 */
public class L {

    public static void d(String tag, String msg) {
        if (LogUtil.bDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (LogUtil.bDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
