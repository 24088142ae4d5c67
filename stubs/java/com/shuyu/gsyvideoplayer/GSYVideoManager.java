/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): the single shared
 * android.media.MediaPlayer behind all players. Exactly one GSYVideoView is its listener at a time;
 * MediaPlayer events (created on the main thread, so delivered on the main looper) are passed to it.
 * IJK option models are only kept, MediaPlayer has no such options. */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    private static GSYVideoManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaPlayer mediaPlayer;

    private GSYVideoView listener;

    private GSYVideoView lastListener;

    private List<VideoOptionModel> optionModelList = new ArrayList<>();

    private Surface surface;

    private String playTag = "";

    private int playPosition = -22;

    private int bufferPercent;

    private int videoWidth;

    private int videoHeight;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The current player is told it lost playback (onCompletion), then the media player is released. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoView current = manager.listener;
        // The library's releaseAllVideos only calls onCompletion on the current listener and then
        // releases the player. Here listener and lastListener are cleared first as well, so
        // onCompletion runs while no view is registered with the manager.
        manager.listener = null;
        manager.lastListener = null;
        if (current != null) {
            current.onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public static void onPause() {
        if (instance().listener != null) {
            instance().listener.onVideoPause();
        }
    }

    public static void onResume() {
        if (instance().listener != null) {
            instance().listener.onVideoResume();
        }
    }

    /** Leaves the full-screen player shown in the activity, if any; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View content = activity.findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(R.id.full_id);
        // After finding the full-screen view, the library returns true whenever that view exists
        // and lets lastListener handle onBackFullscreen. Here the found view handles it itself,
        // its result is returned, and a context with no activity gives false.
        return full instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) full).onBackFullscreen();
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList == null ? new ArrayList<VideoOptionModel>() : optionModelList;
        Debuger.printfLog("player options " + this.optionModelList);
    }

    public GSYVideoView listener() {
        return listener;
    }

    public void setListener(GSYVideoView listener) {
        this.listener = listener;
    }

    public GSYVideoView lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYVideoView lastListener) {
        this.lastListener = lastListener;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Opens url in a new MediaPlayer (the old one is released) and prepares it asynchronously. A url
     * that cannot be opened is reported to the listener as onError(MEDIA_ERROR_UNKNOWN, 0).
     */
    public void prepare(String url, Map<String, String> headers, Context context) {
        // All setup, setDataSource included, runs on the calling thread here, whereas the library
        // passes prepare to its own background handler thread and creates the player there.
        releaseMediaPlayer();
        bufferPercent = 0;
        videoWidth = 0;
        videoHeight = 0;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setOnBufferingUpdateListener(this);
        mp.setOnSeekCompleteListener(this);
        mp.setOnVideoSizeChangedListener(this);
        try {
            if (headers != null && !headers.isEmpty()) {
                mp.setDataSource(context, Uri.parse(url), headers);
            } else {
                mp.setDataSource(url);
            }
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("prepare failed for " + url + ": " + e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    public void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        // The library's releaseMediaPlayer also resets playTag and playPosition to their initial
        // values; here those two fields keep whatever was last set.
        mediaPlayer = null;
        bufferPercent = 0;
        if (mp != null) {
            try {
                mp.release();
            } catch (RuntimeException e) {
                Debuger.printfError("release failed " + e);
            }
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setSurface(surface);
            } catch (RuntimeException e) {
                Debuger.printfError("setSurface failed " + e);
            }
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                Debuger.printfError("start failed " + e);
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                Debuger.printfError("pause failed " + e);
            }
        }
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo((int) position);
            } catch (IllegalStateException e) {
                Debuger.printfError("seek failed " + e);
            }
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public int getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        try {
            return mediaPlayer == null ? 0 : Math.max(0, mediaPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getBufferedPercentage() {
        return bufferPercent;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onAutoCompletion();
        }
    }

    /** The failed player is released before the listener hears onError. */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer) {
            releaseMediaPlayer();
            if (listener != null) {
                listener.onError(what, extra);
            }
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && listener != null) {
            listener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == mediaPlayer) {
            bufferPercent = percent;
            if (listener != null) {
                listener.onBufferingUpdate(percent);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == mediaPlayer && listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp == mediaPlayer) {
            videoWidth = width;
            videoHeight = height;
            if (listener != null) {
                listener.onVideoSizeChanged();
            }
        }
    }
}
