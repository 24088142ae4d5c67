/* Stand-in for the Sina Weibo SDK (not served by the Maven registry here): its log helper, which
 * writes to android.util.Log. */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
