/*
 * Builds its header in code, a spinner beside a title and a smaller last-update line, and hands it
 * to the parent through setHeaderView. The parent's onUI callbacks then drive these views.
 * mPulling is set only in onUIRefreshPrepare, so the pull/release title switch runs only during an
 * active pull. Completing a refresh stores the current time in SharedPreferences under a
 * class-name key. The next pull reads that time back and shows the elapsed time in the largest
 * whole unit that fits.
 */
package cn.ixtato.app.baselib.ptrFrameLayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.emoji.Emoji;

/**
 * PtrFrameLayout with the classic text header: "pull down", "release", "refreshing", "complete",
 * a spinner while refreshing and, once a key is set with setLastUpdateTimeRelateObject, the time
 * since the last completed refresh.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    /**
     * Name of the preference file shared by every instance. Entries inside it are keyed by class
     * name.
     */
    private static final String LAST_UPDATE_PREFERENCE = "ptr_classic_last_update";
    /**
     * Millisecond bounds that getLastUpdateTime uses to choose seconds, minutes, hours or days.
     */
    private static final long ONE_MINUTE = 60 * 1000L;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    private TextView mTitleTextView;
    private TextView mLastUpdateTextView;
    private ProgressBar mProgressBar;
    private String mLastUpdateTimeKey;
    /**
     * True only from onUIRefreshPrepare until the next begin, complete or reset callback. It gates
     * the title switch in onUIPositionChange.
     */
    private boolean mPulling;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeader(context);
    }

    /**
     * The last update time is kept per class of the given object, so every screen has its own.
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        // Two objects of the same class share one stored time. Passing null clears the key, which
        // turns off both saving and showing the time.
        mLastUpdateTimeKey = object == null ? null : object.getClass().getName();
    }

    private void initHeader(Context context) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        int padding = Emoji.dip2px(12);
        header.setPadding(0, padding, 0, padding);

        int spinnerSize = Emoji.dip2px(20);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(spinnerSize, spinnerSize);
        spinnerParams.rightMargin = Emoji.dip2px(10);
        header.addView(mProgressBar, spinnerParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleTextView.setTextColor(0xff666666);
        texts.addView(mTitleTextView);
        mLastUpdateTextView = new TextView(context);
        mLastUpdateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mLastUpdateTextView.setTextColor(0xff999999);
        texts.addView(mLastUpdateTextView);
        header.addView(texts);

        // setHeaderView adds the header at index 0 with match-parent width and wrap-content
        // height. The parent's content lookup skips the header and takes another child as content.
        setHeaderView(header);
        // Sets the idle texts directly, because the parent starts in its initial state without
        // calling onUIReset itself.
        onUIReset();
    }

    @Override
    protected void onUIReset() {
        mPulling = false;
        mProgressBar.setVisibility(View.GONE);
        mTitleTextView.setText(R.string.cube_ptr_pull_down_to_refresh);
        mLastUpdateTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onUIRefreshPrepare() {
        mPulling = true;
        mProgressBar.setVisibility(View.GONE);
        mTitleTextView.setText(R.string.cube_ptr_pull_down_to_refresh);
        // The stored time is read once here, when a pull leaves the initial state. The elapsed
        // text stays fixed for the whole pull instead of updating as the header moves.
        showLastUpdateTime();
    }

    @Override
    protected void onUIPositionChange(int offset, boolean overRefreshLine) {
        // Outside a pull the title is left alone, so the refreshing and complete texts are not
        // overwritten while the header slides.
        if (mPulling) {
            mTitleTextView.setText(overRefreshLine ? R.string.cube_ptr_release_to_refresh : R.string.cube_ptr_pull_down_to_refresh);
        }
    }

    @Override
    protected void onUIRefreshBegin() {
        mPulling = false;
        mProgressBar.setVisibility(View.VISIBLE);
        mTitleTextView.setText(R.string.cube_ptr_refreshing);
    }

    @Override
    protected void onUIRefreshComplete() {
        mPulling = false;
        mProgressBar.setVisibility(View.GONE);
        mTitleTextView.setText(R.string.cube_ptr_refresh_complete);
        // The time is saved only when a key is set. apply writes in the background, and the saved
        // time appears on the next pull.
        if (!TextUtils.isEmpty(mLastUpdateTimeKey)) {
            getPreferences().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(LAST_UPDATE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private void showLastUpdateTime() {
        String text = getLastUpdateTime();
        if (TextUtils.isEmpty(text)) {
            mLastUpdateTextView.setVisibility(View.GONE);
        } else {
            mLastUpdateTextView.setText(text);
            mLastUpdateTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * How long ago the last refresh completed, as shown under the title; null when there is no key
     * or no stored time yet.
     */
    private String getLastUpdateTime() {
        if (TextUtils.isEmpty(mLastUpdateTimeKey)) {
            return null;
        }
        long lastUpdate = getPreferences().getLong(mLastUpdateTimeKey, -1);
        // -1 is the default for a missing entry, and any value of 0 or less is treated the same
        // way.
        if (lastUpdate <= 0) {
            return null;
        }
        long diff = System.currentTimeMillis() - lastUpdate;
        // A stored time later than now, for example after the clock was set back, shows nothing
        // rather than a negative count.
        if (diff < 0) {
            return null;
        }
        String ago;
        // Each unit uses integer division, which truncates. For example, diff = 95,000 ms is below
        // ONE_HOUR, so it shows 95,000 / 60,000 = 1 minute. 90,000,000 ms shows 1 day.
        if (diff < ONE_MINUTE) {
            ago = getResources().getString(R.string.cube_ptr_seconds_ago, (int) (diff / 1000));
        } else if (diff < ONE_HOUR) {
            ago = getResources().getString(R.string.cube_ptr_minutes_ago, (int) (diff / ONE_MINUTE));
        } else if (diff < ONE_DAY) {
            ago = getResources().getString(R.string.cube_ptr_hours_ago, (int) (diff / ONE_HOUR));
        } else {
            ago = getResources().getString(R.string.cube_ptr_days_ago, (int) (diff / ONE_DAY));
        }
        // The unit text is passed as the format argument of the outer last-update string.
        return getResources().getString(R.string.cube_ptr_last_update, ago);
    }
}
