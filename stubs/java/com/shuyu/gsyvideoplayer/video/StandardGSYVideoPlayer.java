/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): the standard player
 * UI. It shows / hides the control views for each state (changeUiTo*), draws the start button for the
 * state, toggles the controls on tap, and shows the seek / volume / brightness dialogs from the layouts
 * a subclass names (get*LayoutId / get*Id; 0 means no dialog). Frame capture goes to the render view. */
package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected Dialog mProgressDialog;

    protected Dialog mVolumeDialog;

    protected Dialog mBrightnessDialog;

    protected ProgressBar mDialogProgressBar;

    protected ProgressBar mDialogVolumeProgressBar;

    protected TextView mDialogSeekTime;

    protected TextView mDialogTotalTime;

    protected ImageView mDialogIcon;

    protected TextView mBrightnessDialogTv;

    protected Drawable mBottomShowProgressDrawable;

    protected Drawable mBottomShowProgressThumbDrawable;

    protected Drawable mVolumeProgressDrawable;

    protected Drawable mDialogProgressBarDrawable;

    /** Text colors of the seek dialog's times; 0 keeps the layout's colors. */
    protected int mDialogProgressHighLightColor;

    protected int mDialogProgressNormalColor;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    private int lockVisibility() {
        return mIfCurrentIsFullscreen && mNeedLockFull ? VISIBLE : GONE;
    }

    private void show(int top, int bottom, int start, int loading, int thumb, int bottomProgress) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView loadingView = (ENDownloadView) mLoadingProgressBar;
            if (loading == VISIBLE) {
                if (loadingView.getCurrentState() == ENDownloadView.STATE_PRE) {
                    loadingView.start();
                }
            } else {
                loadingView.reset();
            }
        }
    }

    /* ---------------- UI per state ---------------- */

    @Override
    protected void changeUiToNormal() {
        show(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToPreparingShow() {
        show(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, lockVisibility());
        updateStartImage();
    }

    @Override
    protected void changeUiToPauseShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, lockVisibility());
        updateStartImage();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        show(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        show(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToError() {
        show(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPrepareingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
        setViewShowState(mLockScreen, GONE);
    }

    @Override
    protected void changeUiToPlayingClear() {
        changeUiToClear();
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    @Override
    protected void changeUiToPauseClear() {
        changeUiToClear();
        setViewShowState(mBottomProgressBar, VISIBLE);
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        show(INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void changeUiToCompleteClear() {
        show(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        updateStartImage();
    }

    @Override
    protected void hideAllWidget() {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }

    /** Shows the controls for the state when hidden, clears them when shown; locked: only the lock button. */
    @Override
    protected void onClickUiToggle() {
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                if (shown) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
                break;
            case CURRENT_STATE_PLAYING:
                if (shown) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
                break;
            case CURRENT_STATE_PAUSE:
                if (shown) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                if (shown) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                if (shown) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
                break;
            default:
                break;
        }
    }

    /** Locks / unlocks the controls in full screen; locking hides them. The lock view is selected while locked. */
    @Override
    protected void lockTouchLogic() {
        // The library swaps the lock view's image between its lock and unlock drawables, while
        // this stub only toggles the view's selected state, so any change in look has to come from
        // a state selector in the layout.
        mLockCurScreen = !mLockCurScreen;
        if (mLockScreen != null) {
            mLockScreen.setSelected(mLockCurScreen);
        }
        if (mLockCurScreen) {
            hideAllWidget();
        }
    }

    /** ENPlayView plays / pauses its animation; an ImageView shows the system pause / play icon. */
    @Override
    protected void updateStartImage() {
        // For an ImageView the library sets its own play, pause and error selector drawables,
        // while this stub uses the platform media icons and shows the play icon for every state
        // but playing, error included.
        boolean playing = mCurrentState == CURRENT_STATE_PLAYING;
        if (mStartButton instanceof ENPlayView) {
            if (playing) {
                ((ENPlayView) mStartButton).play();
            } else {
                ((ENPlayView) mStartButton).pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(playing
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** While paused, keeps the current frame as the pause cover (setShowPauseCover). */
    @Override
    protected void updatePauseCover() {
        if (mCurrentState == CURRENT_STATE_PAUSE && mShowPauseCover && mRenderView != null) {
            android.graphics.Bitmap frame = mRenderView.getFrame(false);
            if (frame != null) {
                mFullPauseBitmap = frame;
            }
        }
    }

    /* ---------------- gesture dialogs ---------------- */

    protected int getProgressDialogLayoutId() {
        // Every dialog layout and view id getter in this stub returns 0, so no seek, volume or
        // brightness dialog appears unless a subclass overrides them. The library returns its own
        // bundled layouts and ids, so its dialogs show by default.
        return 0;
    }

    protected int getProgressDialogProgressId() {
        return 0;
    }

    protected int getProgressDialogCurrentDurationTextId() {
        return 0;
    }

    protected int getProgressDialogAllDurationTextId() {
        return 0;
    }

    protected int getProgressDialogImageId() {
        return 0;
    }

    protected int getVolumeLayoutId() {
        return 0;
    }

    protected int getVolumeProgressId() {
        return 0;
    }

    protected int getBrightnessLayoutId() {
        return 0;
    }

    protected int getBrightnessTextId() {
        return 0;
    }

    private View inflateDialogView(int layoutId) {
        return layoutId == 0 ? null : LayoutInflater.from(getActivityContext()).inflate(layoutId, null);
    }

    private static <T extends View> T child(View root, int id, Class<T> type) {
        View view = id == 0 ? null : root.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    /** A dialog over the video that lets touches pass through, so the gesture goes on. */
    private Dialog createDialog(View content) {
        Dialog dialog = new Dialog(getActivityContext(), R.style.video_style_dialog_progress);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The library sizes and positions the dialog window to cover the player's bounds on
            // screen, while this stub centers a wrap-content window.
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        return dialog;
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime,
                                      int totalTimeDuration) {
        if (mProgressDialog == null) {
            View view = inflateDialogView(getProgressDialogLayoutId());
            if (view == null) {
                return;
            }
            mDialogProgressBar = child(view, getProgressDialogProgressId(), ProgressBar.class);
            if (mDialogProgressBar != null && mDialogProgressBarDrawable != null) {
                mDialogProgressBar.setProgressDrawable(mDialogProgressBarDrawable);
            }
            mDialogSeekTime = child(view, getProgressDialogCurrentDurationTextId(), TextView.class);
            mDialogTotalTime = child(view, getProgressDialogAllDurationTextId(), TextView.class);
            mDialogIcon = child(view, getProgressDialogImageId(), ImageView.class);
            mProgressDialog = createDialog(view);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        if (mDialogSeekTime != null) {
            mDialogSeekTime.setText(seekTime);
            if (mDialogProgressHighLightColor != 0) {
                mDialogSeekTime.setTextColor(mDialogProgressHighLightColor);
            }
        }
        if (mDialogTotalTime != null) {
            mDialogTotalTime.setText(" / " + totalTime);
            if (mDialogProgressNormalColor != 0) {
                mDialogTotalTime.setTextColor(mDialogProgressNormalColor);
            }
        }
        if (mDialogProgressBar != null && totalTimeDuration > 0) {
            mDialogProgressBar.setProgress((int) (seekTimePosition * 100L / totalTimeDuration));
        }
        if (mDialogIcon != null) {
            // The library switches between its forward and backward icon drawables here, while
            // this stub mirrors whatever image the layout gives.
            mDialogIcon.setScaleX(deltaX >= 0 ? 1f : -1f);
        }
    }

    @Override
    protected void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            View view = inflateDialogView(getVolumeLayoutId());
            if (view == null) {
                return;
            }
            mDialogVolumeProgressBar = child(view, getVolumeProgressId(), ProgressBar.class);
            if (mDialogVolumeProgressBar != null && mVolumeProgressDrawable != null) {
                mDialogVolumeProgressBar.setProgressDrawable(mVolumeProgressDrawable);
            }
            mVolumeDialog = createDialog(view);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        if (mDialogVolumeProgressBar != null) {
            mDialogVolumeProgressBar.setProgress(volumePercent);
        }
    }

    @Override
    protected void dismissVolumeDialog() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
            mVolumeDialog = null;
        }
    }

    @Override
    protected void showBrightnessDialog(float percent) {
        if (mBrightnessDialog == null) {
            View view = inflateDialogView(getBrightnessLayoutId());
            if (view == null) {
                return;
            }
            mBrightnessDialogTv = child(view, getBrightnessTextId(), TextView.class);
            mBrightnessDialog = createDialog(view);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        if (mBrightnessDialogTv != null) {
            mBrightnessDialogTv.setText((int) (percent * 100) + "%");
        }
    }

    @Override
    protected void dismissBrightnessDialog() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
            mBrightnessDialog = null;
        }
    }

    public boolean isDialogShow() {
        return (mProgressDialog != null && mProgressDialog.isShowing())
                || (mVolumeDialog != null && mVolumeDialog.isShowing())
                || (mBrightnessDialog != null && mBrightnessDialog.isShowing());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissProgressDialog();
        dismissVolumeDialog();
        dismissBrightnessDialog();
    }

    /* ---------------- looks ---------------- */

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        mBottomShowProgressDrawable = drawable;
        mBottomShowProgressThumbDrawable = thumb;
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(drawable);
            mProgressBar.setThumb(thumb);
        }
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
        mVolumeProgressDrawable = drawable;
    }

    public void setDialogProgressBar(Drawable drawable) {
        mDialogProgressBarDrawable = drawable;
    }

    public void setDialogProgressColor(int highLightColor, int normalColor) {
        mDialogProgressHighLightColor = highLightColor;
        mDialogProgressNormalColor = normalColor;
    }

    /* ---------------- frame capture ---------------- */

    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener) {
        taskShotPic(gsyVideoShotListener, false);
    }

    /** Reads the current frame of the visible player; without a render view the listener is not called. */
    public void taskShotPic(GSYVideoShotListener gsyVideoShotListener, boolean high) {
        GSYBaseVideoPlayer current = getCurrentPlayer();
        if (current.getRenderProxy() != null) {
            current.getRenderProxy().taskShotPic(gsyVideoShotListener, high);
        }
    }

    public void saveFrame(File file, GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        saveFrame(file, false, gsyVideoShotSaveListener);
    }

    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener gsyVideoShotSaveListener) {
        GSYBaseVideoPlayer current = getCurrentPlayer();
        if (current.getRenderProxy() != null) {
            current.getRenderProxy().saveFrame(file, high, gsyVideoShotSaveListener);
        }
    }
}
