package cn.ixtato.app.baselib.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;

/**
 * Switches a comment bar between its layers: the default bar (pre layout), the edit bar with the
 * input box and its buttons, the soft keyboard and the EmojiLayout panel (image emoji, text faces
 * or stored comment phrases). Build one per screen with getInt(activity) and the bind* calls.
 * <p>
 * In a normal window the soft keyboard resizes the window, so the content view is locked to its
 * height while the keyboard and the panel swap places. In a fullscreen window (the players) the
 * window does not resize; the panel is then kept INVISIBLE at the keyboard's height while the
 * keyboard is up, which lifts the edit bar above the keyboard.
 */
public class EmojiKeyboard {
    /**
     * Keyboard heights, read back by EmojiLayout when it measures itself.
     */
    private static final String SOFT_INPUT_PREFERENCE = "EmotionKeyBoard";
    private static final String SOFT_INPUT_HEIGHT = "sofe_input_height";
    private static final String FULL_PREFERENCE = "emoji";
    private static final String FULL_SOFT_INPUT_HEIGHT = "keybardHeight";

    /**
     * Request number for the login-complete broadcast of LoginUtil.reg; must be above 0.
     */
    private static final int LOGIN_WHAT = 1908;
    private static final int UNLOCK_DELAY = 200;
    private static final float MIN_SOFT_INPUT_DP = 80.0F;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View mPreEmotionEditLayout;
    private View mEmotionEditLayout;
    private View mContentView;
    private EmojiLayout mEmotionLayout;
    private EditText mEditText;
    private ImageView mEmotionButton;
    private ImageView mFaceEmotionButton;
    private ImageView mComentButton;
    private Drawable mEmotionIcon;
    private Drawable mFaceEmotionIcon;
    private Drawable mComentIcon;
    private View mHorizontalView;
    private String mCommentStatus;
    private PreEmotionShow mPreEmotionShow;

    private boolean mEditTextAttached;
    private boolean mEditOpened;
    private boolean mSoftInputShown;
    private boolean mPaused;
    private boolean mConsumingTouch;
    private int mLockedHeight = Integer.MIN_VALUE;
    private float mLockedWeight;
    private int mStoredSoftInputHeight;

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            onWindowLayoutChanged();
        }
    };

    private Runnable mUnlockRunnable = new Runnable() {
        @Override
        public void run() {
            unlockContentHeight();
        }
    };

    /**
     * Told when the edit bar is opened from a pre-layout button and when it is closed again.
     */
    public interface PreEmotionShow {
        void preEmotionShow();

        void preEmotionHide();
    }

    private EmojiKeyboard(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // adjustResize lets the window shrink for the keyboard; the state bits are kept.
        int mode = activity.getWindow().getAttributes().softInputMode;
        mode = (mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        activity.getWindow().setSoftInputMode(mode);
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    /**
     * A new keyboard for the activity; each call makes its own instance.
     */
    public static EmojiKeyboard getInt(Activity activity) {
        return new EmojiKeyboard(activity);
    }

    /**
     * "1" marks this screen's input box as always editable (it becomes the box's tag). Without it,
     * a server comment status of "2" allows only the stored comment phrases and the emoji panels,
     * and the box itself is disabled.
     */
    public EmojiKeyboard bindCommentStatus(String status) {
        mCommentStatus = status;
        if (mEditText != null) {
            applyCommentStatus();
        }
        return this;
    }

    /**
     * The default bar, hidden while the edit bar is open.
     */
    public EmojiKeyboard bindToPreEmotionEditLayout(View preEmotionEditLayout) {
        mPreEmotionEditLayout = preEmotionEditLayout;
        return this;
    }

    /**
     * The bar that holds the input box and the emoji buttons.
     */
    public EmojiKeyboard bindToEmotionEditLayout(View emotionEditLayout) {
        mEmotionEditLayout = emotionEditLayout;
        return this;
    }

    /**
     * The view above the bars that gives way to the keyboard or the panel.
     */
    public EmojiKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public EmojiKeyboard bindToEmotionLayout(EmojiLayout emotionLayout) {
        mEmotionLayout = emotionLayout;
        mEmotionLayout.setVisibility(View.GONE);
        attachEditTextToLayout();
        return this;
    }

    /**
     * A touch on the box while the panel is open swaps the panel for the keyboard.
     */
    public EmojiKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        if (mCommentStatus != null || isOnlyPresetComment()) {
            applyCommentStatus();
        }
        attachEditTextToLayout();
        return this;
    }

    /**
     * Opens the image emoji panel (or goes back to the keyboard when it is already open).
     */
    public EmojiKeyboard bindToEmotionButton(ImageView emotionButton) {
        mEmotionButton = emotionButton;
        mEmotionIcon = emotionButton.getDrawable();
        emotionButton.setOnClickListener(new PanelButtonClick(EmojiLayout.EMOJI_TYPE_IMG));
        return this;
    }

    /**
     * Opens the text face panel.
     */
    public EmojiKeyboard bindToFaceEmotionButton(ImageView faceEmotionButton) {
        mFaceEmotionButton = faceEmotionButton;
        mFaceEmotionIcon = faceEmotionButton.getDrawable();
        faceEmotionButton.setOnClickListener(new PanelButtonClick(EmojiLayout.EMOJI_TYPE_TEXT));
        return this;
    }

    /**
     * Opens the panel of stored comment phrases.
     */
    public EmojiKeyboard bindToComentButton(ImageView comentButton) {
        mComentButton = comentButton;
        mComentIcon = comentButton.getDrawable();
        comentButton.setOnClickListener(new PanelButtonClick(EmojiLayout.EMOJI_TYPE_COMENT));
        return this;
    }

    public EmojiKeyboard bindPreEmotionToEmotionButton(View view, String from) {
        return bindPreEmotionToEmotionButton(view, from, null, null);
    }

    public EmojiKeyboard bindPreEmotionToEmotionButton(View view, String from, View.OnClickListener listener) {
        return bindPreEmotionToEmotionButton(view, from, listener, null);
    }

    /**
     * A click on view opens the edit bar, or the login page when the user must log in first (from
     * names the page for the login screen). listener runs after the bar has opened. afterLogin, if
     * given, runs once the login page reports success.
     */
    public EmojiKeyboard bindPreEmotionToEmotionButton(View view, final String from, final View.OnClickListener listener, final Runnable afterLogin) {
        if (view == null) {
            return this;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    if (afterLogin != null) {
                        LoginUtil.reg(mActivity, LOGIN_WHAT, afterLogin);
                    } else {
                        LoginUtil.doLoginOrBind(from);
                    }
                    return;
                }
                openEmotionEditLayout();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * The fullscreen area around the bars. While the keyboard or the panel is up, a tap on it that
     * no child takes closes them.
     */
    public EmojiKeyboard bindToHorizontalView(View horizontalView) {
        mHorizontalView = horizontalView;
        if (horizontalView == null) {
            return this;
        }
        horizontalView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    mConsumingTouch = isEmotionShown() || mSoftInputShown || isEmotionPlaceholderShown();
                    if (mConsumingTouch) {
                        interceptBackPress();
                    }
                }
                boolean consume = mConsumingTouch;
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    mConsumingTouch = false;
                }
                return consume;
            }
        });
        return this;
    }

    public void setPreEmotionShowListener(PreEmotionShow preEmotionShow) {
        mPreEmotionShow = preEmotionShow;
    }

    /**
     * Closes whatever is open: the panel, the keyboard and the edit bar opened from the default
     * bar. Returns false when nothing was open, so the caller can handle back itself.
     */
    public boolean interceptBackPress() {
        boolean handled = false;
        if (mEmotionLayout != null && mEmotionLayout.getVisibility() != View.GONE) {
            mEmotionLayout.setVisibility(View.GONE);
            resetButtonIcons();
            handled = true;
        }
        if (mSoftInputShown) {
            handled = true;
        }
        hideSoftInput();
        unlockContentHeight();
        if (mEditOpened) {
            closeEmotionEditLayout();
            handled = true;
        }
        return handled;
    }

    public void hideSoftInput() {
        View target = mEditText != null ? mEditText : mActivity.getWindow().getDecorView();
        mInputManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        mSoftInputShown = false;
        if (isEmotionPlaceholderShown()) {
            mEmotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the navigation keys again in a fullscreen window, where showing the keyboard brings
     * them back. A normal window is left alone.
     */
    public void hideNavKey(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : mActivity;
        if (activity == null || !isFullScreen(activity)) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 19) {
            flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * True while the edit bar or the panel is open.
     */
    public boolean isShowEmotionEditLayout() {
        if (isEmotionShown()) {
            return true;
        }
        if (mEmotionEditLayout == null || mEmotionEditLayout.getVisibility() != View.VISIBLE) {
            return false;
        }
        return mEditOpened || mPreEmotionEditLayout == null || mPreEmotionEditLayout.getVisibility() != View.VISIBLE;
    }

    /**
     * Stops following keyboard changes (heights are not stored and the fullscreen placeholder is
     * not adjusted) until onResume.
     */
    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
        onWindowLayoutChanged();
    }

    /**
     * Drops the layout listener, pending work and the click handlers set on the bound views.
     */
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (mActivity != null) {
            ViewTreeObserver observer = mActivity.getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(mLayoutListener);
            }
        }
        if (mEditText != null) {
            mEditText.setOnTouchListener(null);
        }
        if (mEmotionButton != null) {
            mEmotionButton.setOnClickListener(null);
        }
        if (mFaceEmotionButton != null) {
            mFaceEmotionButton.setOnClickListener(null);
        }
        if (mComentButton != null) {
            mComentButton.setOnClickListener(null);
        }
        if (mHorizontalView != null) {
            mHorizontalView.setOnTouchListener(null);
        }
        mPreEmotionShow = null;
    }

    private class PanelButtonClick implements View.OnClickListener {
        private final int type;

        PanelButtonClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (mEmotionLayout == null) {
                return;
            }
            if (isEmotionShown()) {
                if (mEmotionLayout.getType() == type) {
                    // The same button again goes back to typing, unless typing is not allowed.
                    if (isOnlyPresetComment()) {
                        return;
                    }
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else {
                    mEmotionLayout.setType(type);
                    updateButtonIcons(type);
                }
            } else if (mSoftInputShown) {
                lockContentHeight();
                showEmotionLayout(type);
                unlockContentHeightDelayed();
            } else {
                showEmotionLayout(type);
            }
        }
    }

    private void openEmotionEditLayout() {
        mEditOpened = true;
        if (mPreEmotionEditLayout != null) {
            mPreEmotionEditLayout.setVisibility(View.GONE);
        }
        if (mEmotionEditLayout != null) {
            mEmotionEditLayout.setVisibility(View.VISIBLE);
        }
        if (isOnlyPresetComment()) {
            showEmotionLayout(EmojiLayout.EMOJI_TYPE_COMENT);
        } else {
            if (isFullScreen(mActivity)) {
                showEmotionPlaceholder(getStoredSoftInputHeight());
            }
            showSoftInput();
        }
        if (mPreEmotionShow != null) {
            mPreEmotionShow.preEmotionShow();
        }
    }

    private void closeEmotionEditLayout() {
        boolean wasOpen = mEditOpened;
        mEditOpened = false;
        if (mEmotionEditLayout != null) {
            // The players show and hide their fullscreen bar with INVISIBLE; the half-screen bars
            // swap with GONE.
            mEmotionEditLayout.setVisibility(mPreEmotionEditLayout == null ? View.INVISIBLE : View.GONE);
        }
        if (mPreEmotionEditLayout != null) {
            mPreEmotionEditLayout.setVisibility(View.VISIBLE);
        }
        if (mEditText != null) {
            mEditText.clearFocus();
        }
        if (wasOpen && mPreEmotionShow != null) {
            // Told once the caller's step is done: a send closes the bar before it reads the
            // reply target that this listener clears.
            mHandler.post(mPreEmotionShow::preEmotionHide);
        }
    }

    private void showEmotionLayout(int type) {
        int softInputHeight = getSupportSoftInputHeight();
        if (softInputHeight <= 0) {
            softInputHeight = getStoredSoftInputHeight();
        }
        hideSoftInput();
        if (softInputHeight > 0) {
            ViewGroup.LayoutParams params = mEmotionLayout.getLayoutParams();
            if (params != null) {
                params.height = softInputHeight;
                mEmotionLayout.setLayoutParams(params);
            }
        }
        mEmotionLayout.setType(type);
        mEmotionLayout.setVisibility(View.VISIBLE);
        updateButtonIcons(type);
    }

    /**
     * Hides the panel; with showSoftInput the keyboard takes its place.
     */
    private void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionLayout != null && mEmotionLayout.getVisibility() == View.VISIBLE) {
            mEmotionLayout.setVisibility(View.GONE);
            resetButtonIcons();
        }
        if (showSoftInput) {
            if (isFullScreen(mActivity)) {
                showEmotionPlaceholder(getStoredSoftInputHeight());
            }
            showSoftInput();
        }
    }

    /**
     * Fullscreen only: keeps the panel's room free under the edit bar while the keyboard is up.
     */
    private void showEmotionPlaceholder(int height) {
        if (mEmotionLayout == null || mEmotionLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (height > 0) {
            ViewGroup.LayoutParams params = mEmotionLayout.getLayoutParams();
            if (params != null) {
                params.height = height;
                mEmotionLayout.setLayoutParams(params);
            }
        }
        mEmotionLayout.setVisibility(View.INVISIBLE);
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                if (mEditText != null) {
                    mInputManager.showSoftInput(mEditText, 0);
                }
            }
        });
    }

    private boolean isEmotionShown() {
        return mEmotionLayout != null && mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    private boolean isEmotionPlaceholderShown() {
        return mEmotionLayout != null && mEmotionLayout.getVisibility() == View.INVISIBLE;
    }

    private void updateButtonIcons(int type) {
        resetButtonIcons();
        ImageView active = null;
        if (type == EmojiLayout.EMOJI_TYPE_IMG) {
            active = mEmotionButton;
        } else if (type == EmojiLayout.EMOJI_TYPE_TEXT) {
            active = mFaceEmotionButton;
        } else if (type == EmojiLayout.EMOJI_TYPE_COMENT) {
            active = mComentButton;
        }
        if (active != null) {
            active.setImageResource(R.drawable.jianpan);
        }
    }

    private void resetButtonIcons() {
        if (mEmotionButton != null) {
            mEmotionButton.setImageDrawable(mEmotionIcon);
        }
        if (mFaceEmotionButton != null) {
            mFaceEmotionButton.setImageDrawable(mFaceEmotionIcon);
        }
        if (mComentButton != null) {
            mComentButton.setImageDrawable(mComentIcon);
        }
    }

    /**
     * Fixes the content's height so the window does not jump while keyboard and panel swap.
     */
    private void lockContentHeight() {
        if (mContentView == null || mLockedHeight != Integer.MIN_VALUE) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params == null) {
            return;
        }
        mLockedHeight = params.height;
        params.height = mContentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            mLockedWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0.0F;
        }
        mContentView.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        mHandler.removeCallbacks(mUnlockRunnable);
        mHandler.postDelayed(mUnlockRunnable, UNLOCK_DELAY);
    }

    private void unlockContentHeight() {
        if (mContentView == null || mLockedHeight == Integer.MIN_VALUE) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params != null) {
            params.height = mLockedHeight;
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).weight = mLockedWeight;
            }
            mContentView.setLayoutParams(params);
        }
        mLockedHeight = Integer.MIN_VALUE;
    }

    private void attachEditTextToLayout() {
        if (mEditTextAttached || mEmotionLayout == null || mEditText == null) {
            return;
        }
        mEditTextAttached = true;
        mEmotionLayout.attachEditText(mEditText);
        if (mEmotionLayout.getAdapter() != null) {
            mEmotionLayout.getAdapter().attachEditText(mEditText);
        }
    }

    private boolean isOnlyPresetComment() {
        if (mEditText != null && mEditText.getTag() != null && "1".equals(mEditText.getTag().toString())) {
            return false;
        }
        if ("1".equals(mCommentStatus)) {
            return false;
        }
        return "2".equals(SPUtils.getStringPreference("home", "iscoment_status", ""));
    }

    private void applyCommentStatus() {
        if (mCommentStatus != null) {
            mEditText.setTag(mCommentStatus);
        }
        mEditText.setEnabled(!isOnlyPresetComment());
    }

    private static boolean isFullScreen(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    private int getStoredSoftInputHeight() {
        if (isFullScreen(mActivity)) {
            return SPUtils.getIntPreference(FULL_PREFERENCE, FULL_SOFT_INPUT_HEIGHT, 0);
        }
        return SPUtils.getIntPreference(SOFT_INPUT_PREFERENCE, SOFT_INPUT_HEIGHT, 0);
    }

    /**
     * The keyboard's height from the part of the window it covers, less the navigation bar; 0
     * when it is down. A measured height is stored for the panel.
     */
    private int getSupportSoftInputHeight() {
        Rect rect = new Rect();
        View decorView = mActivity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = decorView.getRootView().getHeight();
        int softInputHeight = screenHeight - rect.bottom - getSoftButtonsBarHeight();
        if (softInputHeight < Emoji.dip2px(MIN_SOFT_INPUT_DP)) {
            return 0;
        }
        // Written only when it changes: layout passes are frequent and the write is synchronous.
        if (softInputHeight != mStoredSoftInputHeight) {
            mStoredSoftInputHeight = softInputHeight;
            if (isFullScreen(mActivity)) {
                SPUtils.setIntPreferences(FULL_PREFERENCE, FULL_SOFT_INPUT_HEIGHT, softInputHeight);
            } else {
                SPUtils.setIntPreferences(SOFT_INPUT_PREFERENCE, SOFT_INPUT_HEIGHT, softInputHeight);
            }
        }
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }

    private void onWindowLayoutChanged() {
        if (mPaused || mActivity == null) {
            return;
        }
        int softInputHeight = getSupportSoftInputHeight();
        boolean shown = softInputHeight > 0;
        // Only when the keyboard is typing into this keyboard's own box.
        if (shown && isFullScreen(mActivity) && mEmotionLayout != null
                && mEmotionLayout.getVisibility() != View.VISIBLE
                && mEditText != null && mEditText.hasFocus()
                && mEmotionEditLayout != null && mEmotionEditLayout.getVisibility() == View.VISIBLE) {
            ViewGroup.LayoutParams params = mEmotionLayout.getLayoutParams();
            if (params != null && params.height != softInputHeight) {
                params.height = softInputHeight;
                mEmotionLayout.setLayoutParams(params);
            }
            if (mEmotionLayout.getVisibility() == View.GONE) {
                mEmotionLayout.setVisibility(View.INVISIBLE);
            }
        } else if (!shown && mSoftInputShown && isEmotionPlaceholderShown()) {
            // The keyboard was closed from the keyboard itself: give the room back.
            mEmotionLayout.setVisibility(View.GONE);
        }
        mSoftInputShown = shown;
    }
}
