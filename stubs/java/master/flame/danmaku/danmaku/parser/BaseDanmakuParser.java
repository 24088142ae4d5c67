/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): base of the
 * danmaku parsers. The view hands it the context, displayer and timer before asking for the items;
 * parse() runs once and its result is kept. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer;
    protected DanmakuContext mContext;
    protected IDisplayer mDisp;
    protected int mDispWidth;
    protected int mDispHeight;
    protected float mDispDensity;

    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context) {
        mContext = context;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public DanmakuTimer getTimer() {
        return mTimer;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        mDisp = disp;
        if (disp != null) {
            mDispWidth = disp.getWidth();
            mDispHeight = disp.getHeight();
            mDispDensity = disp.getDensity();
        }
        return this;
    }

    /** Parses on first use and returns the same collection afterwards (never null). */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            Danmakus parsed = parse();
            mDanmakus = parsed != null ? parsed : new Danmakus();
        }
        return mDanmakus;
    }

    /** Frees the data source; the parsed items stay available. */
    public void release() {
        if (mDataSource != null) {
            mDataSource.release();
        }
        mDataSource = null;
    }

    protected abstract Danmakus parse();
}
