/* Stand-in for the TwinklingRefreshLayout library (not served by the Maven registry here):
   a FrameLayout around one content view with a pull-down header (refresh) and a pull-up footer
   (load more). Pulling the content past the header/footer height, startRefresh()/startLoadMore(),
   or (with setAutoLoadMore) scrolling a RecyclerView/AbsListView content to its end starts the
   round and calls the listener; finishRefreshing()/finishLoadmore() end it. */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * One shared offset drives the whole pull. Touch moves set it to half the finger's travel, capped
 * at the maximum header or footer height, and applyOffset shifts the content and slides the header
 * or footer in by translationY. A release past the header or footer height starts a round; any
 * other release, or a cancel, animates the offset back to zero and resets both views. Only one
 * round runs at a time, because each start returns early while refreshing or loading more, and the
 * finish methods clear that flag before animating the offset back.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;
    private final int mTouchSlop;

    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore;
    private boolean mEnableOverScroll = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    /** Positive: header pulled out by this many px; negative: footer pulled out. */
    private float mOffset;
    private float mDownY;
    private int mPullMode = PULL_NONE;
    private ValueAnimator mAnimator;
    private RecyclerView mWatchedRecycler;
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This stub never reads the layout's own XML attributes for heights, enable switches or
        // auto load-more, so the heights stay at these dp values and the switches keep their field
        // defaults. The library instead takes these settings from attrs.
        mHeadHeight = dp(80);
        mMaxHeadHeight = dp(150);
        mBottomHeight = dp(60);
        mMaxBottomHeight = dp(120);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ----- setters -----

    public void setHeaderView(IHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        if (headerView != null) {
            View view = detach(headerView.getView());
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeadHeight, Gravity.TOP));
            applyOffset(mOffset);
        }
    }

    public void setBottomView(IBottomView bottomView) {
        if (mBottomView != null) {
            removeView(mBottomView.getView());
        }
        mBottomView = bottomView;
        if (bottomView != null) {
            View view = detach(bottomView.getView());
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mBottomHeight, Gravity.BOTTOM));
            applyOffset(mOffset);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /** When on, scrolling the content to its end starts load-more by itself. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        watchContentScroll();
    }

    /** Kept for the caller; this stand-in has no over-scroll bounce. */
    public void setEnableOverScroll(boolean enable) {
        mEnableOverScroll = enable;
    }

    // ----- refresh / load more -----

    /** Shows the header and calls the listener's onRefresh (no-op while a round is running). */
    public void startRefresh() {
        if (mRefreshing || mLoadingMore) {
            return;
        }
        mRefreshing = true;
        animateOffset(mHeaderView != null ? mHeadHeight : 0, null);
        if (mHeaderView != null) {
            mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** Shows the footer and calls the listener's onLoadMore (no-op while a round is running). */
    public void startLoadMore() {
        if (mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        animateOffset(mBottomView != null ? -mBottomHeight : 0, null);
        if (mBottomView != null) {
            mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
        }
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        if (mHeaderView == null) {
            animateOffset(0, null);
            return;
        }
        mHeaderView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                animateOffset(0, new Runnable() {
                    @Override
                    public void run() {
                        if (mHeaderView != null) {
                            mHeaderView.reset();
                        }
                    }
                });
            }
        });
    }

    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        if (mBottomView != null) {
            mBottomView.onFinish();
        }
        animateOffset(0, new Runnable() {
            @Override
            public void run() {
                if (mBottomView != null) {
                    mBottomView.reset();
                }
            }
        });
    }

    // ----- layout helpers -----

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /** The first child that is neither the header nor the footer. */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeaderView == null || child != mHeaderView.getView())
                    && (mBottomView == null || child != mBottomView.getView())) {
                return child;
            }
        }
        return null;
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            View header = mHeaderView.getView();
            header.setTranslationY(offset - mHeadHeight);
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mBottomView != null) {
            View bottom = mBottomView.getView();
            bottom.setTranslationY(mBottomHeight + offset);
            bottom.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void animateOffset(float target, final Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final boolean releasingHeader = mOffset > 0 && target < mOffset;
        final boolean releasingBottom = mOffset < 0 && target > mOffset;
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                applyOffset(value);
                if (releasingHeader && mHeaderView != null) {
                    mHeaderView.onPullReleasing(value / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                } else if (releasingBottom && mBottomView != null) {
                    mBottomView.onPullReleasing(-value / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                }
            }
        });
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    // ----- touch -----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return detectPull(ev) || super.onInterceptTouchEvent(ev);
    }

    /** Records the down position; on a move decides whether the gesture becomes a pull. */
    private boolean detectPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullMode = PULL_NONE;
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoadingMore) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        View content = getContentView();
        if (dy > mTouchSlop && mEnableRefresh && (content == null || !content.canScrollVertically(-1))) {
            mPullMode = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadmore && (content == null || !content.canScrollVertically(1))) {
            mPullMode = PULL_UP;
        }
        return mPullMode != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullMode == PULL_NONE) {
            // Also reached when no child took the touch: keep the gesture so a pull can start.
            boolean pull = detectPull(ev);
            if (!pull) {
                return ev.getActionMasked() == MotionEvent.ACTION_DOWN && (mEnableRefresh || mEnableLoadmore)
                        || super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) / 2f;
                if (mPullMode == PULL_DOWN) {
                    float offset = Math.max(0, Math.min(dy, mMaxHeadHeight));
                    applyOffset(offset);
                    if (mHeaderView != null) {
                        mHeaderView.onPullingDown(offset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
                    }
                } else {
                    float offset = Math.min(0, Math.max(dy, -mMaxBottomHeight));
                    applyOffset(offset);
                    if (mBottomView != null) {
                        mBottomView.onPullingUp(-offset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = mPullMode;
                mPullMode = PULL_NONE;
                if (mode == PULL_DOWN && mOffset >= mHeadHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else if (mode == PULL_UP && -mOffset >= mBottomHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                } else {
                    animateOffset(0, new Runnable() {
                        @Override
                        public void run() {
                            if (mHeaderView != null) {
                                mHeaderView.reset();
                            }
                            if (mBottomView != null) {
                                mBottomView.reset();
                            }
                        }
                    });
                }
                return true;
            default:
                return true;
        }
    }

    // ----- auto load more -----

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watchContentScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mScrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
            mScrollChangedListener = null;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void watchContentScroll() {
        if (!mAutoLoadMore) {
            return;
        }
        View content = getContentView();
        if (content instanceof RecyclerView) {
            if (mWatchedRecycler != content) {
                mWatchedRecycler = (RecyclerView) content;
                mWatchedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            autoLoadMore();
                        }
                    }
                });
            }
        } else if (content instanceof AbsListView && mScrollChangedListener == null && isAttachedToWindow()) {
            mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    View view = getContentView();
                    if (view != null && view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            };
            getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
        }
    }

    private void autoLoadMore() {
        if (mAutoLoadMore && mEnableLoadmore && !mRefreshing && !mLoadingMore && getVisibility() == VISIBLE) {
            startLoadMore();
        }
    }
}
