/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): the danmaku
 * engine behind a DanmakuView, without a renderer. It keeps the items, runs the danmaku clock and
 * reports to the Callback on the main looper: prepared() after prepare(), and while running a frame
 * every FRAME_MILLIS with updateTimer(), danmakuShown() for each item whose time has come (only
 * while shown; items passing while hidden are skipped) and drawingFinished() once every item has
 * come and left the screen (at once for an empty list). Frames stop when nothing is left, so an
 * idle engine posts nothing. */
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.SystemClock;

public class DrawHandler {

    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    public static final long FRAME_MILLIS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus danmakus = new Danmakus();
    private final Set<BaseDanmaku> passed = Collections.newSetFromMap(new IdentityHashMap<>());
    private final Runnable frame = this::onFrame;

    private Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused = true;
    private boolean shown = true;
    private boolean finishReported;
    private boolean frameScheduled;
    private long pendingStart = -1;
    private long basePosition;
    private long baseUptime;
    /** Bumped by prepare/release/seek so a frame interrupted by a callback stops. */
    private int generation;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Parses now and reports prepared() on the main looper. A null parser gives no items. */
    public void prepare(BaseDanmakuParser parser, DanmakuContext danmakuContext, IDisplayer displayer) {
        release();
        context = danmakuContext != null ? danmakuContext : DanmakuContext.create();
        if (parser != null) {
            parser.setConfig(context).setDisplayer(displayer).setTimer(timer);
            for (BaseDanmaku item : parser.getDanmakus().getCollection()) {
                danmakus.addItem(item);
            }
        }
        final int gen = generation;
        handler.post(() -> {
            if (gen != generation) {
                return;
            }
            prepared = true;
            if (pendingStart >= 0) {
                long position = pendingStart;
                pendingStart = -1;
                start(position);
            }
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    /** Runs the clock from the given position; before prepared() it is held until then. */
    public void start(long position) {
        if (!prepared) {
            pendingStart = Math.max(0, position);
            return;
        }
        started = true;
        paused = false;
        seekTo(position);
    }

    public void pause() {
        if (isRunning()) {
            basePosition = getCurrentTime();
            paused = true;
            cancelFrame();
        }
    }

    /** Continues the clock; an engine that was prepared but not started starts where it stands. */
    public void resume() {
        if (prepared && paused) {
            started = true;
            paused = false;
            baseUptime = SystemClock.uptimeMillis();
            scheduleFrame();
        }
    }

    /** Moves the clock; items before the new time are skipped without being reported. */
    public void seekTo(long position) {
        generation++;
        basePosition = Math.max(0, position);
        baseUptime = SystemClock.uptimeMillis();
        timer.update(basePosition);
        passed.clear();
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (item.getTime() < basePosition) {
                passed.add(item);
            }
        }
        finishReported = false;
        if (isRunning()) {
            cancelFrame();
            scheduleFrame();
        }
    }

    public void show() {
        shown = true;
    }

    public void hide() {
        shown = false;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (danmakus.addItem(item)) {
            finishReported = false;
            if (isRunning()) {
                scheduleFrame();
            }
        }
    }

    /** Stops the engine and drops its items; the next prepare() starts afresh (shown again). */
    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        frameScheduled = false;
        BaseCacheStuffer stuffer = context != null ? context.getCacheStuffer() : null;
        if (stuffer != null) {
            for (BaseDanmaku item : danmakus.getCollection()) {
                stuffer.releaseResource(item);
            }
        }
        danmakus.clear();
        passed.clear();
        prepared = false;
        started = false;
        paused = true;
        shown = true;
        finishReported = false;
        pendingStart = -1;
        basePosition = 0;
        timer.update(0);
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isShown() {
        return shown;
    }

    /** The danmaku clock in ms. */
    public long getCurrentTime() {
        if (isRunning()) {
            return basePosition + SystemClock.uptimeMillis() - baseUptime;
        }
        return basePosition;
    }

    public List<BaseDanmaku> getDanmakus() {
        return danmakus.getCollection();
    }

    private boolean isRunning() {
        return prepared && started && !paused;
    }

    private void scheduleFrame() {
        if (!frameScheduled) {
            frameScheduled = true;
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    private void cancelFrame() {
        handler.removeCallbacks(frame);
        frameScheduled = false;
    }

    private void onFrame() {
        frameScheduled = false;
        if (!isRunning()) {
            return;
        }
        final int gen = generation;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) {
            callback.updateTimer(timer);
            if (gen != generation || !isRunning()) {
                return;
            }
        }
        boolean waiting = false;
        long end = 0;
        BaseCacheStuffer stuffer = context.getCacheStuffer();
        for (BaseDanmaku item : danmakus.getCollection()) {
            end = Math.max(end, item.getTime() + item.getDuration());
            if (passed.contains(item)) {
                continue;
            }
            if (item.getTime() > now) {
                waiting = true;
                continue;
            }
            passed.add(item);
            if (shown) {
                if (stuffer != null) {
                    stuffer.prepare(item, false);
                }
                if (callback != null) {
                    callback.danmakuShown(item);
                }
                if (gen != generation || !isRunning()) {
                    return;
                }
            }
        }
        if (!waiting && now >= end) {
            if (!finishReported) {
                finishReported = true;
                if (callback != null) {
                    callback.drawingFinished();
                }
            }
            return;
        }
        scheduleFrame();
    }
}
