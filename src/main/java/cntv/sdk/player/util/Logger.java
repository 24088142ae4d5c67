package cntv.sdk.player.util;

import android.util.Log;

import cntv.sdk.player.config.CNPlayer;

/**
 * Writes the SDK's log lines. Debug, info and log lines go to android.util.Log only while CNPlayer
 * is in debug mode; errors always do.
 */
public final class Logger {

    private Logger() {
    }

    private static boolean enabled() {
        return CNPlayer.INSTANCE.isDebug();
    }

    public static void log(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
