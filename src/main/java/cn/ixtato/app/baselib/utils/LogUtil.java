/*
 * Logs only when bDebug is true and the message is non-null. A message longer than 1500 characters
 * is cut into 1500-character pieces written to Android's Log, and the remaining tail is written to
 * a log4j Logger at the method's level. getLogger configures log4j through Log4jConfigure on first
 * use and returns the logger for a tag, or the root logger for an empty tag.
 */
package cn.ixtato.app.baselib.utils;

import android.text.TextUtils;
import android.util.Log;

import cn.ixtato.app.baselib.base.Log4jConfigure;

import org.apache.log4j.Logger;

public class LogUtil {
    /**
     * Starts false, so every method does nothing until a caller sets it.
     */
    public static boolean bDebug = false;
    private static int num = 1500;
    private static final String TAG = "mao";
    private static boolean isConfigured = false;

    public static void LogD(String msg) {
        if (bDebug && null != msg) {
            // For 3200 characters, two 1500-character pieces go to Log and the last 200 go to
            // log4j; a message of exactly 1500 characters goes entirely to log4j.
            while (msg.length() > num) {
                // The one-argument methods write these pieces at info level under "mao" whatever
                // their own level.
                Log.i("mao", msg.substring(0, num));
                msg = msg.substring(num);
            }
            Logger LOGGER = getLogger(TAG);
            LOGGER.debug(msg);
        }
    }

    public static void LogI(String msg) {
        if (bDebug && null != msg) {
            while (msg.length() > num) {
                Log.i("mao", msg.substring(0, num));
                msg = msg.substring(num);
            }

            Logger LOGGER = getLogger(TAG);
            LOGGER.info(msg);
        }
    }

    public static void LogW(String msg) {
        if (bDebug && null != msg) {
            while (msg.length() > num) {
                Log.i("mao", msg.substring(0, num));
                msg = msg.substring(num);
            }

            Logger LOGGER = getLogger(TAG);
            LOGGER.warn( msg);
        }
    }

    public static void LogE(String msg) {
        if (bDebug && null != msg) {
            while (msg.length() > num) {
                Log.i("mao", msg.substring(0, num));
                msg = msg.substring(num);
            }
            Logger LOGGER = getLogger(TAG);
            LOGGER.error( msg);
        }
    }

    /**
     * Calls LogI(key, msg) first, so with bDebug on the message is logged twice: at info under
     * "mao" and, when key is non-empty, again at debug under key.
     */
    public static void LogD(String key, String msg) {
        LogI(key, msg);
        if (null != key && key.length() > 0) {
            if (bDebug && null != msg) {

                while (msg.length() > num) {
                    Log.d(key, msg.substring(0, num));
                    msg = msg.substring(num);
                }

                Logger LOGGER = getLogger(key);
                LOGGER.debug(msg);
            }
        }
    }

    public static void LogI(String key, String msg) {
        if (bDebug && null != msg) {
            while (msg.length() > num) {
                Log.i(key, msg.substring(0, num));
                msg = msg.substring(num);
            }
            // The pieces use key, but the log4j logger here is the "mao" one.
            Logger LOGGER = getLogger(TAG);
            LOGGER.info(msg);
        }
    }

    /**
     * The TAG parameter hides the class constant, and the pieces are written at error level.
     */
    public static void LogW(String TAG, String msg) {
        if (bDebug && null != msg) {
            while (msg.length() > num) {
                Log.e(TAG, msg.substring(0, num));
                msg = msg.substring(num);
            }

            Logger LOGGER = getLogger(TAG);
            LOGGER.warn( msg);
        }
    }

    public static void LogE(String TAG, String msg) {
        if (bDebug && null != msg) {
            while (msg.length() > num) {
                Log.e(TAG, msg.substring(0, num));
                msg = msg.substring(num);
            }

            Logger LOGGER = getLogger(TAG);
            LOGGER.error(msg);
        }
    }

    private static Logger getLogger(String tag) {
        if (!isConfigured) {
            Log4jConfigure.configure();
            isConfigured = true;
        }
        Logger logger;
        // A null or empty tag gives the root logger.
        if (TextUtils.isEmpty(tag)) {
            logger = Logger.getRootLogger();
        } else {
            logger = Logger.getLogger(tag);
        }
        return logger;
    }
}
