/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): switchable logger. */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    private static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void printfLog(String log) {
        if (enabled && log != null) {
            Log.i(TAG, log);
        }
    }

    public static void printfError(String log) {
        if (enabled && log != null) {
            Log.e(TAG, log);
        }
    }
}
