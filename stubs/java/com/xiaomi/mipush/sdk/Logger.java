/* Stand-in for the Xiaomi push SDK (not served by the Maven registry here): the stand-in's own log
 * lines (registration, command results) go to the LoggerInterface set here, else to
 * android.util.Log with tag "MiPush". */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static final String TAG = "MiPush";
    private static volatile LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        if (newLogger != null) {
            newLogger.setTag(TAG);
        }
        logger = newLogger;
    }

    static void log(String content) {
        LoggerInterface current = logger;
        if (current != null) {
            current.log(content);
        } else {
            Log.d(TAG, content);
        }
    }
}
