/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   shared base of the small looping loading indicators. */
package com.github.library.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

abstract class AnimatedLoadView extends View {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Animation progress in [0, 1), advanced by the animator. */
    protected float mFraction;
    private ValueAnimator mAnimator;

    AnimatedLoadView(Context context) {
        super(context);
        mPaint.setColor(0xFF01C190);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Starts (or restarts) the endless animation. */
    public void startAnimator() {
        stopAnimator();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    long durationMillis() {
        return 1000;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
