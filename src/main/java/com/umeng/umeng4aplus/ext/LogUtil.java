/*
 * Thin wrapper over android.util.Log that prints only when the system property debug.umeng.u4a
 * equals "1". Each call rereads the property through reflection, so switching it on a device takes
 * effect without restarting the app.
 */
package com.umeng.umeng4aplus.ext;

import android.util.Log;

import java.lang.reflect.Method;

public class LogUtil {

    private static final String U4A_LOG_PROP = "debug.umeng.u4a";
    private static final String U4A_LOG_ENABLE = "1";
    public static final String U4A_LOG_TAG = "U4ALOG";

    /**
     * No instances; all members are static.
     */
    private LogUtil() {
    }

    /**
     * android.os.SystemProperties is not public API, so it is looked up and its get(String,
     * String) invoked by reflection; any failure, from a missing class to a security error, leaves
     * defaultValue in place.
     */
    private static String getSystemProperty(String key,
                                            String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", new Class[]{String.class, String.class});
            value = (String) getMethod.invoke(null, new Object[]{key, defaultValue});
        } catch (Throwable t) {
        }

        return value;
    }

    private static boolean shouldOutput() {
        // Passing "0" as the default keeps logging off when the property is unset or cannot be
        // read.
        return U4A_LOG_ENABLE.equals(getSystemProperty(U4A_LOG_PROP, "0"));
    }

    public static void e(String tag, String msg) {
        if (shouldOutput()) {
            // withStack is false here and in the other single-letter methods, so messages pass
            // through unchanged. Only ee adds the caller's location.
            Log.e(tag, warpperMsg(msg, false));
        }
    }

    /**
     * Like e, with the calling file, method and line put in front of the message.
     */
    public static void ee(String tag, String msg) {
        if (shouldOutput()) {
            Log.e(tag, warpperMsg(msg, true));
        }
    }

    public static void w(String tag, String msg) {
        if (shouldOutput()) {
            Log.w(tag, warpperMsg(msg, false));
        }
    }

    public static void i(String tag, String msg) {
        if (shouldOutput()) {
            Log.i(tag, warpperMsg(msg, false));
        }
    }

    public static void d(String tag, String msg) {
        if (shouldOutput()) {
            Log.d(tag, warpperMsg(msg, false));
        }
    }

    public static void v(String tag, String msg) {
        if (shouldOutput()) {
            Log.v(tag, warpperMsg(msg, false));
        }
    }

    private static String warpperMsg(String msg, boolean withStack) {
        if (withStack) {
            StringBuffer sb = null;
            try {
                StackTraceElement[] sElements = new Throwable().getStackTrace();
                if (sElements.length >= 3) {
                    // element 2 is the caller of the public log method
                    String className = sElements[2].getFileName();
                    String methodName = sElements[2].getMethodName();
                    int lineNumber = sElements[2].getLineNumber();

                    sb = new StringBuffer();
                    sb.append("<");
                    sb.append(className);
                    sb.append(":");
                    sb.append(methodName);
                    sb.append(":");
                    sb.append(lineNumber);
                    sb.append("> ");
                    sb.append(msg);
                }
            } catch (Throwable t) {
                // Any error while reading the stack falls back to the plain message instead of
                // failing the log call.
                return msg;
            }
            msg = sb.toString();
        }
        return msg;
    }
}
