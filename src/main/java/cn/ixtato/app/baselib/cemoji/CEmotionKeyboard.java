/*
 * Swaps the area under an input box between the soft keyboard and an emotion view whose container
 * shows one of two fragments, image emoji or text faces. The bind calls only store views and
 * fragments; build() must come last, because it sets the window mode, picks which fragment is
 * visible, saves the button icons and installs one click handler per button. Each swap between
 * keyboard and emotion view locks the content view at its current pixel height, changes what is
 * shown, and restores the saved height 200 ms later. The last measured keyboard height is kept in
 * preferences and sizes the emotion view when the keyboard is down.
 */
package cn.ixtato.app.baselib.cemoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.utils.SPUtils;

/**
 * The emoji keyboard of the post editor: one emotion view holding a fragment container with an
 * image emoji fragment and a text face fragment. The emotion button shows the image emoji, the
 * text emotion button the text faces; pressing the button of the open page brings the soft
 * keyboard back. Built with with(activity), the bind calls and build().
 */
public class CEmotionKeyboard {
    private static final String SHARE_PREFERENCE_NAME = "EmotionKeyBoard";
    /**
     * Same preference file and key as the non-fullscreen height in EmojiKeyboard, so both
     * keyboards read and write one stored value; renaming either string loses what is already
     * saved.
     */
    private static final String SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "sofe_input_height";
    /**
     * Milliseconds between a swap and restoring the content view's own height.
     */
    private static final int UNLOCK_DELAY = 200;
    /**
     * A gap below the visible frame smaller than this counts as no keyboard; at density 3 the
     * limit is (int)(80 * 3 + 0.5) = 240 px.
     */
    private static final float MIN_SOFT_INPUT_DP = 80.0F;

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View mEmotionLayout;
    private View mContentView;
    private EditText mEditText;
    private View mEmotionButton;
    private View mTextEmotionButton;
    private Drawable mEmotionIcon;
    private Drawable mTextEmotionIcon;
    private int mContainerId;
    private FragmentManager mFragmentManager;
    private Fragment mBoundFragment;
    private Fragment mCurrentFragment;
    private Fragment mEmojiFragment;
    private Fragment mTextEmojiFragment;
    /**
     * MIN_VALUE means "not locked". Any other value is the height saved before locking, which may
     * itself be negative (MATCH_PARENT is -1, WRAP_CONTENT is -2), so those values cannot serve as
     * the marker.
     */
    private int mLockedHeight = Integer.MIN_VALUE;
    /**
     * Only meaningful while mLockedHeight holds a saved height and the content sits in a
     * LinearLayout.
     */
    private float mLockedWeight;

    private CEmotionKeyboard(Activity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static CEmotionKeyboard with(Activity activity) {
        return new CEmotionKeyboard(activity);
    }

    /**
     * The view shown instead of the soft keyboard; it holds the fragment container.
     */
    public CEmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /**
     * The view above the emotion view, held at its height while keyboard and emotion view swap.
     */
    public CEmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public CEmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box while the emotion view is open brings the keyboard back.
                // Returning false lets the EditText still handle the touch, for example to place
                // the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP && isEmotionShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    public CEmotionKeyboard bindToEmotionButton(View emotionButton) {
        mEmotionButton = emotionButton;
        return this;
    }

    public CEmotionKeyboard bindToTextEmotionButton(View textEmotionButton) {
        mTextEmotionButton = textEmotionButton;
        return this;
    }

    /**
     * The id of the container the fragments live in.
     */
    public CEmotionKeyboard bindToId(int containerId) {
        mContainerId = containerId;
        return this;
    }

    public CEmotionKeyboard bindToFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    /**
     * The second fragment of the container, next to the current one.
     */
    public CEmotionKeyboard bindToTextEmojiFragment(Fragment fragment) {
        mBoundFragment = fragment;
        return this;
    }

    /**
     * The fragment showing in the container at the start.
     */
    public CEmotionKeyboard bindToFragmentCurrent(Fragment fragment) {
        mCurrentFragment = fragment;
        return this;
    }

    /**
     * Sorts the two fragments by kind, shows the current one, hides the emotion view and wires the
     * buttons.
     */
    public CEmotionKeyboard build() {
        int mode = mActivity.getWindow().getAttributes().softInputMode;
        // Clears only the adjust bits and sets adjustResize, so the window shrinks for the
        // keyboard and getSupportSoftInputHeight can measure the covered part; the state bits are
        // kept, and hidden is added below.
        mode = (mode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        mActivity.getWindow().setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Sorting by class makes the order of the two fragment binds irrelevant. A fragment of
        // neither class is not sorted, so the button for that kind gets a null page.
        sortFragment(mCurrentFragment);
        sortFragment(mBoundFragment);
        if (mFragmentManager != null && mCurrentFragment != null) {
            // The caller has added both fragments already (possibly still pending), so this
            // transaction only decides which one is visible.
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // Both fragments are the same object when only one was bound, and then nothing is
            // hidden.
            if (mBoundFragment != null && mBoundFragment != mCurrentFragment) {
                transaction.hide(mBoundFragment);
            }
            transaction.show(mCurrentFragment).commitAllowingStateLoss();
        }
        if (mEmotionLayout != null) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        // The idle icons must be captured here, before showPage ever replaces one with the
        // keyboard icon, because resetButtonIcons restores exactly these drawables.
        if (mEmotionButton instanceof ImageView) {
            mEmotionIcon = ((ImageView) mEmotionButton).getDrawable();
        }
        if (mTextEmotionButton instanceof ImageView) {
            mTextEmotionIcon = ((ImageView) mTextEmotionButton).getDrawable();
        }
        if (mEmotionButton != null) {
            // With a null page the button cannot switch fragments: it only opens the emotion view
            // on its current page, or closes it back to the keyboard.
            mEmotionButton.setOnClickListener(new PageButtonClick(mEmojiFragment));
        }
        if (mTextEmotionButton != null) {
            mTextEmotionButton.setOnClickListener(new PageButtonClick(mTextEmojiFragment));
        }
        return this;
    }

    /**
     * Closes the emotion view if it is open; returns whether it was.
     */
    public boolean interceptBackPress() {
        if (isEmotionShown()) {
            // Back closes the emotion view without reopening the keyboard.
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    /**
     * Hides the emotion view; with showSoftInput the soft keyboard opens for the bound box.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        if (isEmotionShown()) {
            mEmotionLayout.setVisibility(View.GONE);
        }
        // Icons are reset even when the view was already hidden, so a stale keyboard icon cannot
        // remain.
        resetButtonIcons();
        if (showSoftInput) {
            showSoftInput();
        }
    }

    /**
     * One listener per button, bound to its page. While the view is open, the button of the page
     * already showing, or one with no page, goes back to the keyboard; any other button switches
     * pages. While the view is closed, the button opens it on its page.
     */
    private class PageButtonClick implements View.OnClickListener {
        private final Fragment page;

        PageButtonClick(Fragment page) {
            this.page = page;
        }

        @Override
        public void onClick(View v) {
            if (isEmotionShown()) {
                if (page == null || page == mCurrentFragment) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                } else {
                    showPage(page);
                }
            } else {
                // Measured before showEmotionLayout hides the keyboard. The content is locked only
                // when the keyboard is up, since only then does the window resize during the swap.
                boolean softInputShown = getSupportSoftInputHeight() > 0;
                if (softInputShown) {
                    lockContentHeight();
                }
                showPage(page);
                showEmotionLayout();
                if (softInputShown) {
                    unlockContentHeightDelayed();
                }
            }
        }
    }

    private void sortFragment(Fragment fragment) {
        if (fragment instanceof CTextEmojiFragment) {
            mTextEmojiFragment = fragment;
        } else if (fragment instanceof CEmojiFragment) {
            mEmojiFragment = fragment;
        }
    }

    private void showPage(Fragment page) {
        // Example: current is the emoji fragment and page is the text fragment. The transaction
        // hides emoji and shows text, the text button gets the keyboard icon, and the emoji button
        // gets its own icon back. A page equal to the current one, or a missing manager, changes
        // only the icons.
        if (page != null && page != mCurrentFragment && mFragmentManager != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCurrentFragment != null) {
                transaction.hide(mCurrentFragment);
            }
            // A fragment the caller did not add is added here, but only when a container id was
            // bound.
            if (!page.isAdded() && mContainerId != 0) {
                transaction.add(mContainerId, page);
            }
            transaction.show(page).commitAllowingStateLoss();
            mCurrentFragment = page;
        }
        resetButtonIcons();
        // When the current fragment is not the text one, the emotion button is marked, even if the
        // current fragment was never sorted.
        View active = mCurrentFragment == mTextEmojiFragment ? mTextEmotionButton : mEmotionButton;
        if (active instanceof ImageView) {
            ((ImageView) active).setImageResource(R.drawable.jianpan);
        }
    }

    private void showEmotionLayout() {
        int softInputHeight = getSupportSoftInputHeight();
        // With the keyboard down, the last stored height is used. When nothing was ever stored it
        // is 0, and the view keeps the height from its layout.
        if (softInputHeight <= 0) {
            softInputHeight = SPUtils.getIntPreference(SHARE_PREFERENCE_NAME, SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, 0);
        }
        // Hidden only after measuring; measuring after hiding would read 0.
        hideSoftInput();
        if (softInputHeight > 0) {
            ViewGroup.LayoutParams params = mEmotionLayout.getLayoutParams();
            if (params != null) {
                params.height = softInputHeight;
                mEmotionLayout.setLayoutParams(params);
            }
        }
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private boolean isEmotionShown() {
        return mEmotionLayout != null && mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    private void resetButtonIcons() {
        if (mEmotionButton instanceof ImageView && mEmotionIcon != null) {
            ((ImageView) mEmotionButton).setImageDrawable(mEmotionIcon);
        }
        if (mTextEmotionButton instanceof ImageView && mTextEmotionIcon != null) {
            ((ImageView) mTextEmotionButton).setImageDrawable(mTextEmotionIcon);
        }
    }

    private void showSoftInput() {
        if (mEditText == null) {
            return;
        }
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        // Without a bound box, the decor view's window token is used to close the keyboard.
        View target = mEditText != null ? mEditText : mActivity.getWindow().getDecorView();
        mInputManager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    private void lockContentHeight() {
        // A second lock before the unlock runs would overwrite the saved height with a pixel
        // value, so only the first lock saves it.
        if (mContentView == null || mLockedHeight != Integer.MIN_VALUE) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params == null) {
            return;
        }
        mLockedHeight = params.height;
        // The current pixel height becomes a fixed height. Weight is set to 0 so a LinearLayout
        // cannot stretch or shrink the view while the window resizes.
        params.height = mContentView.getHeight();
        if (params instanceof LinearLayout.LayoutParams) {
            mLockedWeight = ((LinearLayout.LayoutParams) params).weight;
            ((LinearLayout.LayoutParams) params).weight = 0.0F;
        }
        mContentView.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a lock there is nothing to restore. Resetting the marker afterwards lets
                // the next swap lock again.
                if (mContentView == null || mLockedHeight == Integer.MIN_VALUE) {
                    return;
                }
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                params.height = mLockedHeight;
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = mLockedWeight;
                }
                mContentView.setLayoutParams(params);
                mLockedHeight = Integer.MIN_VALUE;
            }
        }, UNLOCK_DELAY);
    }

    /**
     * The soft keyboard's height, 0 while it is down; a measured height is stored for next time.
     */
    private int getSupportSoftInputHeight() {
        Rect rect = new Rect();
        View decorView = mActivity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: root height 2340, visible frame bottom 1300 and a 126 px navigation bar give
        // 2340 - 1300 - 126 = 914 px. With the keyboard down, the gap is about the bar alone and
        // falls under the 80 dp limit.
        int softInputHeight = decorView.getRootView().getHeight() - rect.bottom - getSoftButtonsBarHeight();
        if (softInputHeight < Emoji.dip2px(MIN_SOFT_INPUT_DP)) {
            return 0;
        }
        // Every measurement of an open keyboard overwrites the stored height.
        SPUtils.setIntPreferences(SHARE_PREFERENCE_NAME, SHARE_PREFERENCE_SOFT_INPUT_HEIGHT, softInputHeight);
        return softInputHeight;
    }

    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // The navigation bar is taken as the real display height minus the usable height. It is 0
        // when both are equal, for example with no on-screen keys.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}
