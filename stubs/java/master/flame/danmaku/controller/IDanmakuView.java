/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the danmaku
 * view contract (see DanmakuView). */
package master.flame.danmaku.controller;

import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    void start();

    void start(long position);

    void pause();

    void resume();

    void seekTo(long ms);

    void show();

    void hide();

    void release();

    boolean isPrepared();

    boolean isPaused();

    /** Whether danmaku are shown (show()/hide()). */
    boolean isShown();

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();

    void setVisibility(int visibility);

    /** The items the view holds, in show-time order. */
    List<BaseDanmaku> getDanmakus();
}
