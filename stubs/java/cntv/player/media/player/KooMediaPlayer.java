/* Stand-in for the native Koo player library of the CNTV player SDK (libkooplayer/libcntvlive2, not
 * available here): no decoder and no DRM client. It keeps the player state of AbstractMediaPlayer,
 * records its options, speed and DRM requests, and reports through its listeners: after the first
 * start following a prepare it reports rendering start for video (info 3) and audio (info 10002);
 * a DRM check reports success (code 0) when a licence server and a content URL are given and a
 * failure (DRM_ERROR_GRADE, -1) otherwise; mAutoStart reports library state 0 (ready). No server
 * is contacted, so FullServerInfo is empty and the bit rate is 0. */
package cntv.player.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;

public class KooMediaPlayer extends AbstractMediaPlayer {

    public static final int LIBRARY_STATE_READY = 0;

    private static final String VERSION = "stand-in";
    private static final int INFO_VIDEO_RENDERING_START = 3;
    private static final int INFO_AUDIO_RENDERING_START = 10002;

    /** Reports the state of the player library. */
    public interface OnLibarayInitStateListener {
        void onLibarayInitState(int state);
    }

    /** Result of UDRMAgentCheck. */
    public interface OnUDRMAgentCheckListener {
        void udrmAgentCheckFail(int grade, int error);

        void udrmAgentCheckSucces(int code);
    }

    private static OnLibarayInitStateListener sInitStateListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> options = new HashMap<>();
    private OnUDRMAgentCheckListener drmListener;
    private boolean initialized;
    private boolean renderingReported;
    private float speed = 1f;
    private String drmLicenseUrl;
    private String drmContentUrl;

    public static void setOnLibarayInitStateListener(OnLibarayInitStateListener listener) {
        sInitStateListener = listener;
    }

    /** Starts the player library and reports its state to the init-state listener. */
    public static void mAutoStart(Context context) {
        OnLibarayInitStateListener l = sInitStateListener;
        if (l != null) {
            l.onLibarayInitState(LIBRARY_STATE_READY);
        }
    }

    public static String DRMPlayerVersion() {
        return VERSION;
    }

    public void initPlayer() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Records an option of the given category (1 format, 2 codec, 4 player). */
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    /** The server headers of the current stream; empty, since nothing is fetched. */
    public String FullServerInfo() {
        return "";
    }

    public long getBitRate() {
        return 0;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setOnUDRMAgentCheckListener(OnUDRMAgentCheckListener listener) {
        drmListener = listener;
    }

    /** Checks the DRM licence of url at licenseUrl and reports to the listener on this thread. */
    public void UDRMAgentCheck(String licenseUrl, String url) {
        drmLicenseUrl = licenseUrl;
        drmContentUrl = url;
        OnUDRMAgentCheckListener l = drmListener;
        if (l == null) {
            return;
        }
        if (TextUtils.isEmpty(licenseUrl) || TextUtils.isEmpty(url)) {
            l.udrmAgentCheckFail(KooMediaErrorCode.DRM_ERROR_GRADE, -1);
        } else {
            l.udrmAgentCheckSucces(0);
        }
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
        drmListener = null;
        super.release();
    }
}
