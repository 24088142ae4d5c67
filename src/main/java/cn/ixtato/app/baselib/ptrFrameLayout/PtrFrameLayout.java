package cn.ixtato.app.baselib.ptrFrameLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container: a header above one content child. Pulling the content down (when
 * the PtrHandler allows it) moves both down; released past the refresh line, the refresh starts
 * and PtrHandler.onRefreshBegin is called, otherwise they slide back. refreshComplete() ends the
 * refresh and closes the header.
 * <p>
 * Subclasses supply the header with setHeaderView and follow its states through the onUI*
 * methods.
 */
public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        /**
         * Pulling is switched off.
         */
        NONE,
        /**
         * Pull down to refresh.
         */
        REFRESH
    }

    private static final byte PTR_STATUS_INIT = 1;
    private static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private Mode mMode = Mode.REFRESH;

    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove = false;

    private byte mStatus = PTR_STATUS_INIT;
    private int mHeaderHeight;
    /**
     * How far header and content are moved down, in pixels; never below 0.
     */
    private int mOffset;
    private float mExactOffset;
    private ValueAnimator mScroller;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private boolean mPreventForHorizontal;
    private boolean mHasSentCancel;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setMode(Mode mode) {
        mMode = mode == null ? Mode.NONE : mode;
    }

    /**
     * How much harder than the finger the header moves: 1.7 moves it 1 px per 1.7 px pulled.
     */
    public void setResistance(float resistance) {
        if (resistance > 0) {
            mResistance = resistance;
        }
    }

    /**
     * The refresh line as a multiple of the header's height.
     */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        if (ratio > 0) {
            mRatioOfHeaderHeightToRefresh = ratio;
        }
    }

    /**
     * Milliseconds for sliding back after a release that does not refresh.
     */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /**
     * Milliseconds for closing the header after the refresh is complete.
     */
    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /**
     * true starts the refresh as soon as the pull crosses the refresh line; false waits for the
     * release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /**
     * true keeps the header showing while refreshing; false lets it slide away at once.
     */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * true leaves a mainly horizontal move to the content (for example a pager) instead of pulling.
     */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /**
     * The refresh has finished: the header shows it and closes. Does nothing unless refreshing.
     */
    public void refreshComplete() {
        if (mStatus == PTR_STATUS_LOADING) {
            performRefreshComplete();
        }
    }

    /**
     * Finishes a refresh for good: marks it complete if it is still running and makes sure the
     * header closes and returns to its initial state. Safe to call more than once.
     */
    public void performRefreshComplete() {
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_COMPLETE;
            onUIRefreshComplete();
        }
        if (mStatus != PTR_STATUS_COMPLETE) {
            return;
        }
        if (mOffset == 0) {
            resetStatus();
        } else if (!mDragging) {
            scrollOffsetTo(0, mDurationToCloseHeader);
        }
    }

    protected void setHeaderView(View header) {
        if (mHeaderView != null && mHeaderView != header) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        if (header.getParent() == null) {
            addView(header, 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Back to the idle state, header closed.
     */
    protected void onUIReset() {
    }

    /**
     * A pull has started from the idle state.
     */
    protected void onUIRefreshPrepare() {
    }

    /**
     * The header moved; overRefreshLine tells whether a release now would refresh.
     */
    protected void onUIPositionChange(int offset, boolean overRefreshLine) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIRefreshComplete() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (mContent != null && mContent.getParent() == this) {
            return;
        }
        mContent = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView) {
                mContent = child;
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        findContent();
        if (mHeaderView != null) {
            measureChildWithMargins(mHeaderView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            mHeaderHeight = mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
            int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
            mContent.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + mOffset - mHeaderHeight;
            mHeaderView.layout(left, top, left + mHeaderView.getMeasuredWidth(), top + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + mOffset;
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null || mMode == Mode.NONE) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                mLastY = mDownY;
                mDragging = false;
                mPreventForHorizontal = false;
                mHasSentCancel = false;
                // A finger on a moving header holds it where it is.
                if (isScrolling()) {
                    mScroller.cancel();
                }
                super.dispatchTouchEvent(e);
                return true;

            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getY() - mLastY;
                mLastY = e.getY();
                if (!mDragging) {
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    if (mDisableWhenHorizontalMove && !mPreventForHorizontal
                            && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mPreventForHorizontal = true;
                    }
                    if (mPreventForHorizontal || !canStartDrag(dy)) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    mExactOffset = mOffset;
                    deltaY = 0;
                }
                if (!mHasSentCancel) {
                    sendCancelEvent(e);
                }
                mExactOffset = Math.max(0, mExactOffset + deltaY / mResistance);
                movePos(Math.round(mExactOffset));
                if (mOffset == 0 && deltaY < 0) {
                    // Pushed back to the top: the content scrolls again from here.
                    mDragging = false;
                    onRelease();
                    sendDownEvent(e);
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                if (mOffset > 0 && !isScrolling()) {
                    onRelease();
                }
                return super.dispatchTouchEvent(e);

            default:
                return super.dispatchTouchEvent(e);
        }
    }

    /**
     * A pull starts on a downward move past the touch slop that the handler allows, or on any
     * move past the slop while the header is already out.
     */
    private boolean canStartDrag(float dy) {
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (mOffset > 0) {
            return true;
        }
        return dy > 0 && mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private void sendCancelEvent(MotionEvent e) {
        mHasSentCancel = true;
        MotionEvent cancel = MotionEvent.obtain(e);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void sendDownEvent(MotionEvent e) {
        mHasSentCancel = false;
        mDownX = e.getX();
        mDownY = e.getY();
        MotionEvent down = MotionEvent.obtain(e);
        down.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(down);
        down.recycle();
    }

    private int getOffsetToRefresh() {
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    private void movePos(int to) {
        if (to < 0) {
            to = 0;
        }
        int delta = to - mOffset;
        if (delta == 0) {
            return;
        }
        mOffset = to;
        mHeaderView.offsetTopAndBottom(delta);
        mContent.offsetTopAndBottom(delta);
        invalidate();

        if (mStatus == PTR_STATUS_INIT && mOffset > 0 && mDragging) {
            mStatus = PTR_STATUS_PREPARE;
            onUIRefreshPrepare();
        }
        boolean overRefreshLine = mOffset >= getOffsetToRefresh();
        if (mStatus == PTR_STATUS_PREPARE && mDragging && mPullToRefresh && overRefreshLine) {
            startRefresh();
        }
        onUIPositionChange(mOffset, overRefreshLine);
        if (mOffset == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            resetStatus();
        }
    }

    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE) {
            if (mOffset >= getOffsetToRefresh()) {
                startRefresh();
            } else {
                scrollOffsetTo(0, mDurationToClose);
                return;
            }
        }
        if (mStatus == PTR_STATUS_LOADING) {
            if (mKeepHeaderWhenRefresh) {
                scrollOffsetTo(Math.min(mOffset, mHeaderHeight), mDurationToClose);
            } else {
                scrollOffsetTo(0, mDurationToClose);
            }
        } else if (mStatus == PTR_STATUS_COMPLETE) {
            scrollOffsetTo(0, mDurationToCloseHeader);
        } else {
            scrollOffsetTo(0, mDurationToClose);
        }
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        onUIRefreshBegin();
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void resetStatus() {
        mStatus = PTR_STATUS_INIT;
        onUIReset();
    }

    private boolean isScrolling() {
        return mScroller != null && mScroller.isRunning();
    }

    private void scrollOffsetTo(int to, int duration) {
        if (isScrolling()) {
            mScroller.cancel();
        }
        if (duration <= 0 || to == mOffset) {
            movePos(to);
            if (to == 0 && mOffset == 0 && mStatus == PTR_STATUS_COMPLETE) {
                resetStatus();
            }
            return;
        }
        mScroller = ValueAnimator.ofInt(mOffset, to);
        mScroller.setDuration(duration);
        mScroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        mScroller.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isScrolling()) {
            mScroller.cancel();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
