/* Stand-in for the SwipeToLoadLayout library (not served by the Maven registry here):
   a container of a header, a target and an optional footer (children with the ids swipe_refresh_header,
   swipe_target, swipe_load_more_footer; without those ids the header is the child implementing
   SwipeRefreshTrigger and the target the first other child). Pulling the target past the header
   (footer) height, or setRefreshing(true)/setLoadingMore(true), starts a round and calls the
   listener; setRefreshing(false)/setLoadingMore(false) end it. */
package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh and load-more container. The header and footer are laid out just outside the
 * target, and one shared offset slides them in: a drag sets it to half the finger travel, capped
 * at twice the trigger view's height, and animations move it over 200 ms. The AttributeSet goes
 * only to FrameLayout here, whereas the real library reads its own styled attributes from it, so
 * such XML attributes have no effect in this stub.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int mTouchSlop;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private View mHeader;
    private View mTarget;
    private View mFooter;

    /** Positive: header pulled out by this many px; negative: footer pulled out. */
    private float mOffset;
    private float mDownY;
    private int mPullMode = PULL_NONE;
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** true shows the header and calls onRefresh(); false ends the refresh and hides the header. */
    public void setRefreshing(boolean refreshing) {
        findChildren();
        if (refreshing == mRefreshing || (refreshing && mLoadingMore)) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            int height = mHeader != null ? mHeader.getHeight() : 0;
            if (mHeader instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeader).onPrepare();
                ((SwipeTrigger) mHeader).onMove(height, true, true);
            }
            if (mHeader instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeader).onRefresh();
            }
            animateOffset(height, null);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            if (mHeader instanceof SwipeTrigger) {
                ((SwipeTrigger) mHeader).onComplete();
            }
            animateOffset(0, mHeader);
        }
    }

    /** true shows the footer and calls onLoadMore(); false ends it and hides the footer. */
    public void setLoadingMore(boolean loadingMore) {
        findChildren();
        if (loadingMore == mLoadingMore || (loadingMore && mRefreshing)) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            int height = mFooter != null ? mFooter.getHeight() : 0;
            if (mFooter instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooter).onPrepare();
                ((SwipeTrigger) mFooter).onMove(-height, true, true);
            }
            animateOffset(-height, null);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else {
            if (mFooter instanceof SwipeTrigger) {
                ((SwipeTrigger) mFooter).onComplete();
            }
            animateOffset(0, mFooter);
        }
    }

    // ----- children and layout -----

    private void findChildren() {
        mHeader = null;
        mTarget = null;
        mFooter = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if ("swipe_refresh_header".equals(name)) {
                mHeader = child;
            } else if ("swipe_target".equals(name)) {
                mTarget = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                mFooter = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeader || child == mTarget || child == mFooter) {
                continue;
            }
            if (mHeader == null && child instanceof SwipeRefreshTrigger) {
                mHeader = child;
            } else if (mTarget == null) {
                mTarget = child;
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        findChildren();
        int l = getPaddingLeft();
        int t = getPaddingTop();
        int r = right - left - getPaddingRight();
        int b = bottom - top - getPaddingBottom();
        if (mTarget != null) {
            mTarget.layout(l, t, r, b);
        }
        // The header sits just above the target and the footer just below; mOffset slides them in.
        if (mHeader != null) {
            mHeader.layout(l, t - mHeader.getMeasuredHeight(), r, t);
        }
        if (mFooter != null) {
            mFooter.layout(l, b, r, b + mFooter.getMeasuredHeight());
        }
        applyOffset(mOffset);
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        if (mHeader != null) {
            mHeader.setTranslationY(Math.max(offset, 0));
        }
        if (mTarget != null) {
            mTarget.setTranslationY(offset);
        }
        if (mFooter != null) {
            mFooter.setTranslationY(Math.min(offset, 0));
        }
    }

    /** Slides to target; when it ends and resetView is a SwipeTrigger, it gets onReset(). */
    private void animateOffset(float target, final View resetView) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && resetView instanceof SwipeTrigger) {
                    ((SwipeTrigger) resetView).onReset();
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

    private boolean detectPull(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullMode = PULL_NONE;
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || mRefreshing || mLoadingMore) {
            return false;
        }
        findChildren();
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mHeader != null && mRefreshListener != null
                && (mTarget == null || !mTarget.canScrollVertically(-1))) {
            mPullMode = PULL_DOWN;
        } else if (dy < -mTouchSlop && mFooter != null && mLoadMoreListener != null
                && (mTarget == null || !mTarget.canScrollVertically(1))) {
            mPullMode = PULL_UP;
        }
        if (mPullMode != PULL_NONE) {
            View view = mPullMode == PULL_DOWN ? mHeader : mFooter;
            if (view instanceof SwipeTrigger) {
                ((SwipeTrigger) view).onPrepare();
            }
        }
        return mPullMode != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullMode == PULL_NONE && !detectPull(ev)) {
            return ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        View view = mPullMode == PULL_DOWN ? mHeader : mFooter;
        int height = view.getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) / 2f;
                float offset = mPullMode == PULL_DOWN
                        ? Math.max(0, Math.min(dy, height * 2f))
                        : Math.min(0, Math.max(dy, -height * 2f));
                applyOffset(offset);
                if (view instanceof SwipeTrigger) {
                    ((SwipeTrigger) view).onMove((int) offset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean down = mPullMode == PULL_DOWN;
                mPullMode = PULL_NONE;
                boolean past = Math.abs(mOffset) >= height && height > 0;
                if (past && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (view instanceof SwipeTrigger) {
                        ((SwipeTrigger) view).onRelease();
                    }
                    if (down) {
                        setRefreshing(true);
                    } else {
                        setLoadingMore(true);
                    }
                } else {
                    animateOffset(0, view);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
