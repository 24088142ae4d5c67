/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the danmaku
 * view. It is a plain View (usable from a layout) that drives a DrawHandler engine - items, clock
 * and callbacks are real; nothing is drawn. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private final DrawHandler engine = new DrawHandler();
    private boolean showFps;
    private boolean drawingCacheEnabled;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        final int height = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        engine.prepare(parser, config, new IDisplayer() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public float getDensity() {
                return metrics.density;
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        engine.setCallback(callback);
    }

    @Override
    public void start() {
        engine.start(0);
    }

    @Override
    public void start(long position) {
        engine.start(position);
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void resume() {
        engine.resume();
    }

    @Override
    public void seekTo(long ms) {
        engine.seekTo(ms);
    }

    @Override
    public void show() {
        engine.show();
    }

    @Override
    public void hide() {
        engine.hide();
    }

    @Override
    public void release() {
        engine.release();
    }

    @Override
    public boolean isPrepared() {
        return engine.isPrepared();
    }

    @Override
    public boolean isPaused() {
        return engine.isPaused();
    }

    @Override
    public boolean isShown() {
        return engine.isShown();
    }

    @Override
    public void showFPS(boolean show) {
        showFps = show;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCacheEnabled = enable;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        engine.addDanmaku(item);
    }

    @Override
    public long getCurrentTime() {
        return engine.getCurrentTime();
    }

    @Override
    public List<BaseDanmaku> getDanmakus() {
        return engine.getDanmakus();
    }
}
