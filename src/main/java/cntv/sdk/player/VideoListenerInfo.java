/*
 * Events reach every listener in list order first and the controller second, so trackers see a
 * status before the UI reacts to it. Status updates alone are translated. The numeric status picks
 * one controller callback, and error statuses are resolved into the error info stored on the
 * CNVideoInfo. Buffering and subtitle events are passed on unchanged. One controller at most is
 * attached; listeners may be many.
 */
package cntv.sdk.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cntv.sdk.player.Info.CNVideoInfo;
import cntv.sdk.player.Info.LiveVideoInfo;
import cntv.sdk.player.Info.NoCopyrightInfo;
import cntv.sdk.player.Info.VideoErrorInfo;
import cntv.sdk.player.Info.VodVideoInfo;
import cntv.sdk.player.config.CNPlayer;
import cntv.sdk.player.controller.ControllerCallbacks;
import cntv.sdk.player.trackers.CNVideoTrackerFactory;

/**
 * Fans a CNVideoView's events out to its listeners (first the trackers made by the configured
 * CNVideoTrackerFactory, then those added) and translates each status into the controller's
 * callbacks. Status meanings: 110 prepared, 111 rendering, 112/113 buffering begin/end, 115
 * completion, 117 seek complete, 25/30 no video/audio copyright, and the error statuses 42
 * (parameters), 62/69 (analysis), 68 (SDK auth), 114 (player), 118 (DRM), 121 (P2P).
 */
public class VideoListenerInfo {

    /**
     * A copy-on-write list lets a listener add or remove listeners from inside a callback without
     * breaking the loop that is delivering it; the loop keeps walking the old snapshot.
     */
    private final List<OnCNVideoListener> listeners = new CopyOnWriteArrayList<>();
    private ControllerCallbacks controller;

    /**
     * Trackers are created once per instance. A missing factory or a null list leaves the list
     * empty, and null or repeated trackers are dropped by addVideoListener.
     */
    public VideoListenerInfo() {
        CNVideoTrackerFactory factory = CNPlayer.INSTANCE.getVideoTrackerFactory();
        if (factory != null) {
            List<OnCNVideoListener> trackers = factory.createVideoTrackers();
            if (trackers != null) {
                for (OnCNVideoListener tracker : trackers) {
                    addVideoListener(tracker);
                }
            }
        }
    }

    public void addVideoListener(OnCNVideoListener listener) {
        // Duplicates are judged with equals, so adding the same listener twice still delivers each
        // event to it once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeVideoListener(OnCNVideoListener listener) {
        listeners.remove(listener);
    }

    /**
     * Passing null detaches the controller; listeners keep receiving events.
     */
    public void setControllerListener(ControllerCallbacks controller) {
        this.controller = controller;
    }

    public void onVideoStatusUpdate(CNVideoInfo videoInfo, int status) {
        for (OnCNVideoListener l : listeners) {
            l.onVideoStatusUpdate(videoInfo, status);
        }
        // Reading the field once means a setControllerListener(null) from another thread cannot
        // null it between the check and the calls below.
        ControllerCallbacks c = controller;
        if (c == null) {
            return;
        }
        switch (status) {
            case 110:
                c.onPrepared();
                break;
            case 111:
                c.onRenderingStart();
                break;
            case 112:
                c.onLoadingBegin();
                break;
            case 113:
                c.onLoadingEnd();
                break;
            case 115:
                c.onCompletion();
                break;
            case 117:
                c.onSeekComplete();
                break;
            case 25:
                // With no info the tips are empty; NoCopyrightInfo also turns null tips into "".
                c.onNoCopyright(new NoCopyrightInfo(status, videoInfo == null ? "" : videoInfo.getVideoNoCopyright()));
                break;
            case 30:
                c.onNoCopyright(new NoCopyrightInfo(status, videoInfo == null ? "" : videoInfo.getAudioNoCopyrigth()));
                break;
            default:
                // Any status not matched here or in errorOf yields null, so the controller only
                // gets the sync below.
                VideoErrorInfo error = errorOf(videoInfo, status);
                if (error != null) {
                    c.onError(error);
                }
                break;
        }
        // Runs after every status, including ones with no callback of their own, so the controller
        // can refresh its state.
        c.syncUpdateController();
    }

    /** The error info that belongs to an error status, or null. */
    private static VideoErrorInfo errorOf(CNVideoInfo info, int status) {
        // Without an info no error can be built, so error statuses then reach the controller only
        // as a sync.
        if (info == null) {
            return null;
        }
        switch (status) {
            case 42:
            case 114:
                return info.getPlayerErrorInfo();
            case 68:
                return info.getAuthErrorInfo();
            case 118:
                return info.getDrmErrorInfo();
            case 121:
                return info.getP2pErrorInfo();
            case 62:
            case 69:
                // Analysis errors prefer the VDN error: a LiveVideoInfo whose VDN error is null
                // falls through to the vod check and then to the player error info.
                if (info instanceof LiveVideoInfo && ((LiveVideoInfo) info).getLiveVdnErrorInfo() != null) {
                    return ((LiveVideoInfo) info).getLiveVdnErrorInfo();
                }
                if (info instanceof VodVideoInfo && ((VodVideoInfo) info).getVodVdnErrorInfo() != null) {
                    return ((VodVideoInfo) info).getVodVdnErrorInfo();
                }
                return info.getPlayerErrorInfo();
            default:
                return null;
        }
    }

    public void onBufferingUpdate(CNVideoInfo videoInfo, int percent) {
        for (OnCNVideoListener l : listeners) {
            l.onBufferingUpdate(videoInfo, percent);
        }
        // Unlike status updates, buffering and subtitle events do not call syncUpdateController.
        if (controller != null) {
            controller.onBufferingUpdate(percent);
        }
    }

    public void onBufferingUpdateComplete(CNVideoInfo videoInfo) {
        for (OnCNVideoListener l : listeners) {
            l.onBufferingUpdateComplete(videoInfo);
        }
        if (controller != null) {
            controller.onBufferingUpdateComplete();
        }
    }

    public void onSubtitleShow(long duration, String text) {
        for (OnCNVideoListener l : listeners) {
            l.onSubtitleShow(duration, text);
        }
        if (controller != null) {
            controller.onSubtitleShow(duration, text);
        }
    }

    public void onSubtitleHide(long duration) {
        for (OnCNVideoListener l : listeners) {
            l.onSubtitleHide(duration);
        }
        if (controller != null) {
            controller.onSubtitleHide(duration);
        }
    }
}
