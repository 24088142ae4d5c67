/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the clock the
 * danmaku engine runs on, which is the platform uptime clock. */
package master.flame.danmaku.danmaku.util;

public final class SystemClock {

    private SystemClock() {
    }

    public static long uptimeMillis() {
        return android.os.SystemClock.uptimeMillis();
    }
}
