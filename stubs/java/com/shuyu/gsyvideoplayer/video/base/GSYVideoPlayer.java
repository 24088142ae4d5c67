/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): touch gestures on the
 * video area (surface_container). Single tap toggles the controls, double tap plays / pauses, a
 * horizontal drag seeks, a vertical drag changes the volume (right half) or the window brightness
 * (left half); the matching dialogs are drawn by StandardGSYVideoPlayer. */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class GSYVideoPlayer extends GSYBaseVideoPlayer {

    private static final int GESTURE_NONE = 0;

    private static final int GESTURE_IGNORED = -1;

    private static final int GESTURE_SEEK = 1;

    private static final int GESTURE_VOLUME = 2;

    private static final int GESTURE_BRIGHTNESS = 3;

    private GestureDetector mGestureDetector;

    private int mTouchSlop;

    private int mGestureMode;

    private float mDownX;

    private float mDownY;

    private int mDownVolume;

    private float mDownBrightness;

    private int mDownPosition;

    private int mSeekTimePosition;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onVideoAreaTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onVideoAreaTouch(event);
                }
            });
        }
    }

    private void onVideoAreaTap() {
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickBlankFullscreen(mUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            }
        }
        onClickUiToggle();
        startDismissControlViewTimer();
    }

    /** Double tap on the video: play / pause once the media has played. */
    protected void touchDoubleUp() {
        if (mHadPlay) {
            clickStartIcon();
        }
    }

    private boolean onVideoAreaTouch(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mGestureMode = GESTURE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (mGestureMode == GESTURE_NONE && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    startGesture(dx, dy);
                }
                moveGesture(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                mGestureMode = GESTURE_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    private void startGesture(float dx, float dy) {
        boolean locked = mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull;
        if (locked || mNowRecordGifCut || !(mIfCurrentIsFullscreen || mIsTouchWiget)) {
            mGestureMode = GESTURE_IGNORED;
            return;
        }
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (mIsLive || getDuration() <= 0 || !isInPlayingState()) {
                mGestureMode = GESTURE_IGNORED;
                return;
            }
            mGestureMode = GESTURE_SEEK;
            mDownPosition = getCurrentPositionWhenPlaying();
            mTouchingProgressBar = true;
            cancelProgressTimer();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onTouchScreenSeekPosition(mUrl, mTitle, this);
            }
        } else if (mDownX < getWidth() / 2f) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            if (activity == null) {
                mGestureMode = GESTURE_IGNORED;
                return;
            }
            mGestureMode = GESTURE_BRIGHTNESS;
            float brightness = activity.getWindow().getAttributes().screenBrightness;
            mDownBrightness = brightness < 0 ? 0.5f : brightness;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onTouchScreenSeekLight(mUrl, mTitle, this);
            }
        } else {
            if (mAudioManager == null) {
                mGestureMode = GESTURE_IGNORED;
                return;
            }
            mGestureMode = GESTURE_VOLUME;
            mDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onTouchScreenSeekVolume(mUrl, mTitle, this);
            }
        }
        cancelDismissControlViewTimer();
        stopAutoXuanZhan();
    }

    private void moveGesture(float dx, float dy) {
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        if (mGestureMode == GESTURE_SEEK) {
            int duration = getDuration();
            long target = mDownPosition + (long) (dx * duration / width * mSeekRatio);
            mSeekTimePosition = (int) Math.max(0, Math.min(duration, target));
            showProgressDialog(dx, CommonUtil.stringForTime(mSeekTimePosition), mSeekTimePosition,
                    CommonUtil.stringForTime(duration), duration);
        } else if (mGestureMode == GESTURE_VOLUME) {
            int max = Math.max(1, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            float percent = mDownVolume * 100f / max - dy * 300f / height;
            int volumePercent = (int) Math.max(0, Math.min(100, percent));
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volumePercent * max / 100f), 0);
            showVolumeDialog(-dy, volumePercent);
        } else if (mGestureMode == GESTURE_BRIGHTNESS) {
            Activity activity = CommonUtil.scanForActivity(getContext());
            float brightness = Math.max(0.01f, Math.min(1f, mDownBrightness - dy / height));
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = brightness;
            activity.getWindow().setAttributes(lp);
            showBrightnessDialog(brightness);
        }
    }

    private void endGesture() {
        if (mGestureMode == GESTURE_SEEK) {
            mTouchingProgressBar = false;
            seekTo(mSeekTimePosition);
            dismissProgressDialog();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                startProgressTimer();
            }
        } else if (mGestureMode == GESTURE_VOLUME) {
            dismissVolumeDialog();
        } else if (mGestureMode == GESTURE_BRIGHTNESS) {
            dismissBrightnessDialog();
        }
        if (mGestureMode > GESTURE_NONE) {
            startDismissControlViewTimer();
            startAutoXuanZhan();
        }
    }

    /* Gesture dialogs, drawn by StandardGSYVideoPlayer. */

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                      int totalTimeDuration) {
    }

    /**
     * These dialog hooks have empty bodies in this stub, so a player that does not override them
     * shows no dialog during a gesture; in the library they are abstract, and every concrete
     * player must implement them.
     */
    protected void dismissProgressDialog() {
    }

    protected void showVolumeDialog(float deltaY, int volumePercent) {
    }

    protected void dismissVolumeDialog() {
    }

    /** percent is the new window brightness, 0..1. */
    protected void showBrightnessDialog(float percent) {
    }

    protected void dismissBrightnessDialog() {
    }
}
