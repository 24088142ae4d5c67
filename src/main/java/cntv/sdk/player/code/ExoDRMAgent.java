package cntv.sdk.player.code;

import android.os.Handler;
import android.os.Looper;

import cntv.player.media.player.KooMediaErrorCode;
import cntv.sdk.player.util.Logger;

/**
 * The DRM licence check for the Exo kernel, run through the DRM library (checkDrm in
 * ExoDRMAgentCheck.kt). check() works off the caller's thread and reports on the main thread;
 * result 0 is success, anything else a failure with that code. coroutineCheck() runs the same
 * check on the calling thread and returns the code.
 */
public class ExoDRMAgent extends AbstractDRMAgent {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean released;

    @Override
    public void check(final String contentId, String url, final boolean isLocal) {
        released = false;
        Logger.log("drm_log", "-----》exo drm check: " + contentId + " local=" + isLocal);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int code = coroutineCheck(contentId, isLocal);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        DRMAgentCheckListener listener = mDRMAgentCheckListener;
                        if (released || listener == null) {
                            return;
                        }
                        if (code == 0) {
                            listener.onDrmAgentCheckSuccess(code);
                        } else {
                            listener.onDrmAgentCheckFail(KooMediaErrorCode.DRM_ERROR_GRADE, code);
                        }
                    }
                });
            }
        }, "ExoDRMAgent").start();
    }

    /** Runs the licence check on this thread: 0 on success, -1 without a content id. */
    public int coroutineCheck(String contentId, boolean isLocal) {
        return ExoDRMAgentCheckKt.checkDrm(contentId, isLocal);
    }

    @Override
    public void release() {
        released = true;
        mDRMAgentCheckListener = null;
    }
}
