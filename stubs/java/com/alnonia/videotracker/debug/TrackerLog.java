/* Stand-in for the video tracker SDK's debug log (not served by the Maven registry here): writes to
 * the Android log. */
package com.alnonia.videotracker.debug;

import android.util.Log;

public class TrackerLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
