/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): the player's controls.
 * It finds the control views of the subclass layout by id (all optional), handles the start / full
 * screen / back / lock / thumb clicks and the seek bar, runs the progress and auto-hide timers, turns
 * each state into changeUiTo* calls, and shows full screen as a second player instance added to the
 * activity's content view (backFromFull removes it and hands playback back). */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Stands in for the library's player base class, but as a concrete class placed directly on
 * GSYVideoView, whereas the library's version is abstract and sits on a control-view class. Its
 * state-to-UI and control hooks have empty bodies, and it has no touch gesture handling. Only
 * subclass overrides change what the controls show.
 */
public class GSYBaseVideoPlayer extends GSYVideoView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final int PROGRESS_INTERVAL = 500;

    /* Views of the subclass layout, looked up by id; each may be null. No field here has an
     * initializer, because init() runs from the GSYVideoView constructor and an initializer would
     * overwrite what init set. Defaults are set in init(). */

    protected View mStartButton;

    protected View mThumbImageViewLayout;

    protected View mLoadingProgressBar;

    protected SeekBar mProgressBar;

    protected ProgressBar mBottomProgressBar;

    protected ImageView mFullscreenButton;

    protected ImageView mBackButton;

    protected ImageView mLockScreen;

    protected TextView mTitleTextView;

    protected TextView mCurrentTimeTextView;

    protected TextView mTotalTimeTextView;

    protected ViewGroup mTopContainer;

    protected ViewGroup mBottomContainer;

    protected boolean mLockCurScreen;

    protected boolean mNeedLockFull;

    protected boolean mIsTouchWiget;

    protected boolean mTouchingProgressBar;

    protected boolean mNeedShowWifiTip;

    protected int mEnlargeImageRes;

    protected int mShrinkImageRes;

    protected int mDismissControlTime;

    protected float mSeekRatio;

    protected boolean mRotateViewAuto;

    protected boolean mLockLand;

    protected boolean mRotateWithSystem;

    protected boolean mShowFullAnimation;

    protected boolean mFullHideActionBar;

    protected boolean mFullHideStatusBar;

    protected GSYVideoProgressListener mGSYVideoProgressListener;

    protected LockClickListener mLockClickListener;

    /** On a full-screen copy: the inline player it was made from. */
    private GSYBaseVideoPlayer mSmallPlayer;

    private boolean mHidActionBar;

    private boolean mHidStatusBar;

    private Handler mMainHandler;

    private Runnable mProgressTask;

    private Runnable mDismissTask;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mIsTouchWiget = true;
        mEnlargeImageRes = -1;
        mShrinkImageRes = -1;
        mDismissControlTime = 2500;
        mSeekRatio = 1f;
        mRotateViewAuto = true;
        mRotateWithSystem = true;
        mShowFullAnimation = true;
        mStartButton = findViewById(R.id.start);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mLoadingProgressBar = findViewById(R.id.loading);
        mProgressBar = find(R.id.progress, SeekBar.class);
        mBottomProgressBar = find(R.id.bottom_progressbar, ProgressBar.class);
        mFullscreenButton = find(R.id.fullscreen, ImageView.class);
        mBackButton = find(R.id.back, ImageView.class);
        mLockScreen = find(R.id.lock_screen, ImageView.class);
        mTitleTextView = find(R.id.title, TextView.class);
        mCurrentTimeTextView = find(R.id.current, TextView.class);
        mTotalTimeTextView = find(R.id.total, TextView.class);
        mTopContainer = find(R.id.layout_top, ViewGroup.class);
        mBottomContainer = find(R.id.layout_bottom, ViewGroup.class);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnClickListener(this);
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(this);
            updateFullscreenImage();
        }
        if (mBackButton != null && mIfCurrentIsFullscreen) {
            mBackButton.setOnClickListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(this);
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(this);
        }
    }

    private <T extends View> T find(int id, Class<T> type) {
        View view = findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private Handler mainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
        return mMainHandler;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /* ---------------- clicks ---------------- */

    /** Handles start, thumb, full screen, back (in full screen) and lock; other ids are left to subclasses. */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStartIcon();
        } else if (id == R.id.thumb) {
            if ((mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == -1) && !TextUtils.isEmpty(mUrl)) {
                startPlayLogic();
            } else {
                onClickUiToggle();
            }
        } else if (id == R.id.fullscreen) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            } else {
                startWindowFullscreen(getContext(), mFullHideActionBar, mFullHideStatusBar);
            }
        } else if (id == R.id.back) {
            if (mIfCurrentIsFullscreen) {
                backFromFull(getContext());
            }
        } else if (id == R.id.lock_screen) {
            lockTouchLogic();
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        }
    }

    /**
     * The start button: starts from normal / error / completed, pauses while playing, resumes when
     * paused. Without a url it only shows R.string.no_url.
     */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(getActivityContext(), R.string.no_url, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
                }
            }
            resumeInternal();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            boolean mobile = "MOBILE".equals(new NetInfoModule(getContext(), null).getCurrentConnectionType());
            if (mNeedShowWifiTip && mobile) {
                showWifiDialog();
            } else {
                startButtonLogic();
            }
        }
    }

    /** Asks before playing over mobile data (only with setNeedShowWifiTip(true)). */
    protected void showWifiDialog() {
        new AlertDialog.Builder(getActivityContext())
                .setMessage("Not on Wi-Fi, play anyway?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startButtonLogic();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            if (mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
        }
        prepareVideo();
    }

    /* ---------------- state to UI ---------------- */

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                updateProgress();
                cancelDismissControlViewTimer();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(mProgressBar.getMax());
                }
                if (mBottomProgressBar != null) {
                    mBottomProgressBar.setProgress(mBottomProgressBar.getMax());
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    /**
     * This and the other changeUiTo* hooks, hideAllWidget, onClickUiToggle, updateStartImage and
     * updatePauseCover have empty bodies in this stub. So setStateAndUi, the dismiss timer and a
     * thumb tap move no control view unless a subclass overrides them. In the library these hooks
     * are abstract and its standard player implements them.
     */
    protected void changeUiToNormal() {
    }

    protected void changeUiToPreparingShow() {
    }

    protected void changeUiToPlayingShow() {
    }

    protected void changeUiToPauseShow() {
    }

    protected void changeUiToPlayingBufferingShow() {
    }

    protected void changeUiToCompleteShow() {
    }

    protected void changeUiToError() {
    }

    protected void changeUiToClear() {
    }

    protected void changeUiToPrepareingClear() {
    }

    protected void changeUiToPlayingClear() {
    }

    protected void changeUiToPauseClear() {
    }

    protected void changeUiToPlayingBufferingClear() {
    }

    protected void changeUiToCompleteClear() {
    }

    protected void hideAllWidget() {
    }

    /** A tap on the video: show or hide the controls for the current state. */
    protected void onClickUiToggle() {
    }

    /**
     * Empty in this stub, so mLockCurScreen never flips and the lock listener in onClick always
     * receives false. The library's version toggles the lock flag and the lock icon.
     */
    protected void lockTouchLogic() {
    }

    protected void updateStartImage() {
    }

    protected void updatePauseCover() {
    }

    /** Hook: a touch gesture or seek bar drag starts; screen rotation should stop following the sensor. */
    protected void stopAutoXuanZhan() {
    }

    /** Hook: the gesture or drag ended; rotation may follow the sensor again. */
    protected void startAutoXuanZhan() {
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /* ---------------- progress ---------------- */

    protected void startProgressTimer() {
        cancelProgressTimer();
        if (mProgressTask == null) {
            mProgressTask = new Runnable() {
                @Override
                public void run() {
                    if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                        updateProgress();
                        mainHandler().postDelayed(this, PROGRESS_INTERVAL);
                    }
                }
            };
        }
        mainHandler().postDelayed(mProgressTask, PROGRESS_INTERVAL);
    }

    protected void cancelProgressTimer() {
        if (mProgressTask != null) {
            mainHandler().removeCallbacks(mProgressTask);
        }
    }

    private void updateProgress() {
        if (!isCurrentMediaListener()) {
            return;
        }
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100L / duration) : 0;
        setProgressAndTime(progress, getGSYVideoManager().getBufferedPercentage(), position, duration);
    }

    /** progress / secProgress in percent (of the bars' max 100), times in ms. */
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        if (!mTouchingProgressBar) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(progress);
            }
            if (mCurrentTimeTextView != null) {
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
            }
        }
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(percent);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setSecondaryProgress(percent);
        }
    }

    /** After mDismissControlTime ms of an active state the controls (and the lock button) are hidden. */
    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        if (mDismissTask == null) {
            mDismissTask = new Runnable() {
                @Override
                public void run() {
                    if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                            && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                        hideAllWidget();
                        setViewShowState(mLockScreen, GONE);
                        if (mHideKey && mIfCurrentIsFullscreen) {
                            CommonUtil.hideNavKey(mContext);
                        }
                    }
                }
            };
        }
        mainHandler().postDelayed(mDismissTask, mDismissControlTime);
    }

    protected void cancelDismissControlViewTimer() {
        if (mDismissTask != null) {
            mainHandler().removeCallbacks(mDismissTask);
        }
    }

    /* ---------------- seek bar ---------------- */

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null && seekBar.getMax() > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(
                    (int) ((long) progress * getDuration() / seekBar.getMax())));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        stopAutoXuanZhan();
    }

    /** Seeks to the dragged position (once the media has played) and restarts the timers. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (mVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, this);
            }
        }
        if (mHadPlay && isCurrentMediaListener() && getGSYVideoManager().getMediaPlayer() != null
                && seekBar.getMax() > 0) {
            seekTo((long) seekBar.getProgress() * getDuration() / seekBar.getMax());
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            startProgressTimer();
        }
        startDismissControlViewTimer();
        startAutoXuanZhan();
    }

    /* ---------------- full screen ---------------- */

    /**
     * Adds a full-screen copy of this player (same class, built with the (Context, Boolean) constructor)
     * to the activity's content view, moves playback to it and returns it (null without an activity).
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        if (vp == null) {
            return null;
        }
        View old = vp.findViewById(R.id.full_id);
        if (old != null) {
            vp.removeView(old);
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(mContext, Boolean.TRUE);
        } catch (Exception e) {
            Debuger.printfError("full screen player not created: " + e);
            return null;
        }
        full.setId(R.id.full_id);
        full.setBackgroundColor(Color.BLACK);
        full.mSmallPlayer = this;
        full.mHidActionBar = actionBar;
        full.mHidStatusBar = statusBar;
        copySettings(this, full);
        copyPlayState(this, full);
        mSaveChangeViewTIme = System.currentTimeMillis();
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
        if (mHideKey) {
            CommonUtil.hideNavKey(context);
        }
        vp.addView(full, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setLastListener(this);
            manager.setListener(full);
        }
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        full.addTextureView();
        full.setStateAndUi(full.mCurrentState);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves full screen if the activity shows a full-screen player; false when there is none. */
    protected boolean backFromFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        View full = vp == null ? null : vp.findViewById(R.id.full_id);
        if (!(full instanceof GSYBaseVideoPlayer)) {
            return false;
        }
        ((GSYBaseVideoPlayer) full).clearFullscreenLayout(vp);
        return true;
    }

    /** Public entry to backFromFull(getContext()), used by GSYVideoManager.backFromWindowFull. */
    public boolean onBackFullscreen() {
        return backFromFull(getContext());
    }

    private void clearFullscreenLayout(ViewGroup vp) {
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        CommonUtil.showSupportActionBar(getContext(), mHidActionBar, mHidStatusBar);
        if (mHideKey) {
            CommonUtil.showNavKey(getContext());
        }
        GSYBaseVideoPlayer small = mSmallPlayer;
        if (small == null) {
            vp.removeView(this);
            return;
        }
        small.mSaveChangeViewTIme = System.currentTimeMillis();
        small.resolveNormalVideoShow(this, vp, this instanceof GSYVideoPlayer ? (GSYVideoPlayer) this : null);
    }

    /**
     * Called on the inline player when full screen ends: oldF (the full-screen player) is removed
     * from vp, its play state is taken back and playback returns to this player.
     */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        GSYVideoManager manager = getGSYVideoManager();
        if (gsyVideoPlayer != null) {
            copyPlayState(gsyVideoPlayer, this);
            if (manager.listener() == gsyVideoPlayer) {
                manager.setDisplay(null);
                manager.setListener(this);
            }
            manager.setLastListener(null);
        }
        if (oldF != null && vp != null && oldF.getParent() == vp) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            addTextureView();
            setStateAndUi(mCurrentState);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    private static void copyPlayState(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mMapHeadData = from.mMapHeadData;
        to.setTitle(from.mTitle);
        to.mCurrentState = from.mCurrentState;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mHadPlay = from.mHadPlay;
        to.mIsLive = from.mIsLive;
        to.videoType = from.videoType;
        to.mNetSate = from.mNetSate;
        to.mFullPauseBitmap = from.mFullPauseBitmap;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
    }

    private static void copySettings(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mHideKey = from.mHideKey;
        to.mStartAfterPrepared = from.mStartAfterPrepared;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mShowPauseCover = from.mShowPauseCover;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mLockClickListener = from.mLockClickListener;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mShrinkImageRes = from.mShrinkImageRes;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mSeekRatio = from.mSeekRatio;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mRotateWithSystem = from.mRotateWithSystem;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mFullHideActionBar = from.mFullHideActionBar;
        to.mFullHideStatusBar = from.mFullHideStatusBar;
        to.updateFullscreenImage();
    }

    /** The full-screen player shown in this player's activity, or null. */
    public GSYVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = activity == null ? null : activity.findViewById(R.id.full_id);
        return full instanceof GSYVideoPlayer ? (GSYVideoPlayer) full : null;
    }

    /** The full-screen player while there is one, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    /** Landscape enters full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && getFullWindowPlayer() == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (getFullWindowPlayer() != null) {
            backFromFull(activity);
        }
    }

    private void updateFullscreenImage() {
        if (mFullscreenButton != null) {
            int res = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
            if (res > 0) {
                mFullscreenButton.setImageResource(res);
            }
        }
    }

    /* ---------------- accessors and settings ---------------- */

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** Icon of the full-screen button in the inline player (-1: keep the layout's). */
    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        updateFullscreenImage();
    }

    /** Icon of the full-screen button in the full-screen player (-1: keep the layout's). */
    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    /** Offers the lock button in full screen. */
    public void setNeedLockFull(boolean needLockFull) {
        // The stub never shows the lock button (init sets it to GONE and nothing makes it visible
        // again), so this flag is only stored and copied to the full-screen player. The library
        // shows the lock button in full screen when it is set.
        mNeedLockFull = needLockFull;
    }

    /** Enables the touch gestures (seek / volume / brightness) outside full screen too. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        // The stub has no touch handling, so this flag and mSeekRatio are only stored and copied
        // to the full-screen player. The library's control view reads them in its drag gestures.
        mIsTouchWiget = isTouchWiget;
    }

    /** Multiplies the seek distance of the horizontal drag gesture. */
    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    /** Asks before starting on mobile data. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    /* Rotation and animation preferences: kept and passed to the full-screen copy. The stand-in
     * rotates only through OrientationUtils and onConfigurationChanged and does not animate. */

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** Whether the full-screen button hides the action bar / status bar. */
    public void setFullHideActionBar(boolean fullHideActionBar) {
        mFullHideActionBar = fullHideActionBar;
    }

    public void setFullHideStatusBar(boolean fullHideStatusBar) {
        mFullHideStatusBar = fullHideStatusBar;
    }
}
