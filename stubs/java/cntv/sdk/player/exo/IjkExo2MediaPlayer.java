/* Stand-in for the ExoPlayer-based kernel of the CNTV player SDK (ExoPlayer with its DRM client,
 * not available here): no decoder. It keeps the player state of AbstractMediaPlayer, records the
 * DRM flag and the speed (the pitch is not kept), and after the first start following a prepare reports rendering start
 * for video (info 3) and audio (info 10002). No server is contacted, so there is no error message
 * and the server / client IPs are unknown ("0"). */
package cntv.sdk.player.exo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class IjkExo2MediaPlayer extends AbstractMediaPlayer {

    private static final int INFO_VIDEO_RENDERING_START = 3;
    private static final int INFO_AUDIO_RENDERING_START = 10002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean drm;
    private float speed = 1f;
    private boolean renderingReported;

    public IjkExo2MediaPlayer(Context context) {
        // The context would back the ExoPlayer instance; nothing here needs it.
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    public boolean isDrm() {
        return drm;
    }

    public void setSpeed(float speed, float pitch) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    /** The text of the last playback error; empty, since nothing is played. */
    public String getErrorMessage() {
        return "";
    }

    /** Server and client IP of the stream, "0" when unknown. */
    public String[] getSipCip() {
        return new String[]{"0", "0"};
    }

    @Override
    public void prepareAsync() {
        renderingReported = false;
        super.prepareAsync();
    }

    @Override
    public void start() {
        super.start();
        if (isPlaying() && !renderingReported) {
            renderingReported = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        notifyOnInfo(INFO_VIDEO_RENDERING_START, 0);
                        notifyOnInfo(INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void reset() {
        renderingReported = false;
        super.reset();
    }

    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        super.release();
    }
}
