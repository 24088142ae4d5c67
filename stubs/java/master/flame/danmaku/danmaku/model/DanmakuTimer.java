/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the danmaku
 * play clock, in milliseconds from the start of the danmaku timeline. */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    /** Moves the clock to the given time and returns how far it moved. */
    public long update(long curr) {
        long interval = curr - currMillisecond;
        currMillisecond = curr;
        return interval;
    }
}
