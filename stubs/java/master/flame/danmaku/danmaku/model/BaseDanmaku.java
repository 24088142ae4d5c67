/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): one bullet
 * comment - its text, look, type, show time (ms on the danmaku timeline) and on-screen duration. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;

    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public int padding;
    public int index;
    /** 1: always shown; 0: may be dropped when crowded. */
    public int priority;
    public boolean isLive;
    public GlobalFlagValues flags;
    public Object tag;

    private final int type;
    private final long duration;
    private long time;
    private DanmakuTimer timer;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    /** How long the item stays on screen, in ms. */
    public long getDuration() {
        return duration;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DanmakuTimer getTimer() {
        return timer;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
