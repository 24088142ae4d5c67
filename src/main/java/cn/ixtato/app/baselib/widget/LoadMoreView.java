/*
 * Footer view that a pull-to-refresh layout drives through the IBottomView callbacks. It switches
 * between a pull-up prompt, a spinner with loading text, and a no-more-data text. One flag,
 * mNoMoreData, carries state across calls: notMoreData sets it, startAnim and reset clear it, and
 * onPullingUp leaves the no-more-data text in place while it is set. The views are built in code,
 * so no layout file is involved.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.emoji.Emoji;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * The footer of a TwinklingRefreshLayout list: a prompt while pulling up, a spinner while loading,
 * and "no more data" once the host calls notMoreData.
 */
public class LoadMoreView extends LinearLayout implements IBottomView {
    private ProgressBar mProgressBar;
    private TextView mTextView;
    /**
     * Stays true from notMoreData until a new load starts or reset runs; while true, pulling up
     * keeps the no-more-data text.
     */
    private boolean mNoMoreData;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Emoji.dip2px converts dp to pixels, so the spinner is an 18 dp square with an 8 dp gap
        // before the text.
        int spinnerSize = Emoji.dip2px(18);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        LayoutParams spinnerParams = new LayoutParams(spinnerSize, spinnerSize);
        spinnerParams.rightMargin = Emoji.dip2px(8);
        addView(mProgressBar, spinnerParams);
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(0xff999999);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts the footer in its idle state: the prompt text with the spinner hidden.
        reset();
    }

    /**
     * Shown until the next load starts or the footer is reset.
     */
    public void notMoreData() {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(R.string.load_more_no_more_data);
        mNoMoreData = true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        mProgressBar.setVisibility(View.GONE);
        if (!mNoMoreData) mTextView.setText(R.string.load_more_pull_up);
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(R.string.load_more_loading);
        mNoMoreData = false;
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void onFinish() {
        // Only hides the spinner; the loading text stays until the next pull, load, reset or
        // notMoreData call replaces it.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        mNoMoreData = false;
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(R.string.load_more_pull_up);
    }
}
