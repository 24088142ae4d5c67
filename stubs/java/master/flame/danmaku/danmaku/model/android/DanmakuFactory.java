/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): creates
 * danmaku items of a given type; scrolling items stay on screen longer as the context's scroll
 * speed factor grows. */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public static final long SCROLL_DURATION = 3800;
    public static final long FIXED_DURATION = 4000;

    /** Returns null for a type it does not know. */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        float factor = context != null ? context.getScrollSpeedFactor() : 1f;
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
                return new BaseDanmaku(type, (long) (SCROLL_DURATION * factor));
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                return new BaseDanmaku(type, FIXED_DURATION);
            default:
                return null;
        }
    }
}
