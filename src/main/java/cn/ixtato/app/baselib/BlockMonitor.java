/*
 * Times how long the main looper spends on each message by installing its message-logging printer.
 * A dispatch line stores the current uptime in the shared instance, and the matching finish line
 * subtracts it and logs a warning when the limit is exceeded.
 */
package cn.ixtato.app.baselib;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Printer;

/**
 * Watches the main looper and logs every message whose handling blocks it longer than the limit.
 */
public class BlockMonitor {

    private static final String TAG = "BlockMonitor";
    /**
     * The test is strictly greater than this, so a message taking exactly 1000 ms is not logged.
     */
    private static final long BLOCK_MILLIS = 1000;
    private static BlockMonitor instance;
    private long start;

    public static synchronized BlockMonitor getInstance() {
        if (instance == null) {
            instance = new BlockMonitor();
        }
        return instance;
    }

    public void monitor() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                // Matches the text the looper prints before and after each message; uptimeMillis
                // is used because it does not jump when the wall clock is changed.
                if (x.startsWith(">>>>> Dispatching")) {
                    start = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<< Finished")) {
                    // Example: dispatched at 5000 ms and finished at 6200 ms gives 1200, which is
                    // logged.
                    long took = SystemClock.uptimeMillis() - start;
                    if (took > BLOCK_MILLIS) {
                        Log.w(TAG, "main thread blocked " + took + " ms: " + x);
                    }
                }
            }
        });
    }
}
