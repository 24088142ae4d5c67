/*
 * A RelativeLayout that adds one star ImageView per startPlay call, scales it up in place, then
 * moves it along a cubic Bezier curve computed by BezierEvaluator while fading it out. The star is
 * a ShapeDrawable from createStar in a random palette colour. setStarStyle fixes the size and
 * travel time used by later stars.
 */
package cn.ixtato.app.baselib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.emoji.Emoji;

import java.util.Random;

/**
 * Praise animation: every startPlay() sends one coloured star from the bottom centre of this view
 * up to its top along a random curve, fading out on the way. Stars are removed when they arrive.
 */
public class LikeStar extends RelativeLayout {
    /**
     * Six colours; each star picks one uniformly at random, so repeats are possible.
     */
    private static final int[] STAR_COLORS = {
            Color.rgb(255, 102, 102), Color.rgb(255, 178, 64), Color.rgb(255, 221, 51),
            Color.rgb(1, 193, 144), Color.rgb(80, 180, 255), Color.rgb(186, 120, 255)
    };
    /**
     * The grow phase runs before the float, so with the defaults a star lives 300 + 3000 = 3300
     * ms.
     */
    private static final long GROW_DURATION = 300;

    private final Random mRandom = new Random();
    private int mStarSize;
    private long mFloatDuration;

    public LikeStar(Context context) {
        this(context, null);
    }

    public LikeStar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are 24 dp stars that float for 3000 ms.
        setStarStyle(24, 3000);
        setClipChildren(false);
    }

    /**
     * Size of a star in dp and the time it takes to float from bottom to top.
     */
    protected void setStarStyle(float starSizeDp, long floatDuration) {
        // Converted once to pixels with Emoji.dip2px; stars already in flight keep the size they
        // were added with.
        mStarSize = Emoji.dip2px(starSizeDp);
        mFloatDuration = floatDuration;
    }

    /**
     * Does nothing before the view has been laid out, since the path needs its size.
     */
    public void startPlay() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final ImageView star = new ImageView(getContext());
        star.setImageDrawable(createStar(STAR_COLORS[mRandom.nextInt(STAR_COLORS.length)]));
        addView(star, new LayoutParams(mStarSize, mStarSize));

        // These bounds apply to the star's top-left corner, so the star stays inside the view. For
        // example, a width of 300 and a 72 px star give maxX 228 and a start x of 114. A view
        // smaller than the star clamps both bounds to 0.
        float maxX = Math.max(0, width - mStarSize);
        float maxY = Math.max(0, height - mStarSize);
        PointF start = new PointF(maxX / 2, maxY);
        PointF end = new PointF(mRandom.nextFloat() * maxX, 0);
        // The first control point lies in the lower half, with y from 0.5 to 1.0 of maxY, and the
        // second in the upper half, from 0 to 0.5. The curve therefore bends sideways while it
        // rises.
        PointF control1 = new PointF(mRandom.nextFloat() * maxX, maxY * (0.5F + mRandom.nextFloat() / 2));
        PointF control2 = new PointF(mRandom.nextFloat() * maxX, maxY * mRandom.nextFloat() / 2);
        // The star is placed at the start now so it grows there during the first phase, before the
        // float updates any position.
        star.setX(start.x);
        star.setY(start.y);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(star, View.SCALE_X, 0.2F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(star, View.SCALE_Y, 0.2F, 1.0F);
        AnimatorSet grow = new AnimatorSet();
        grow.setDuration(GROW_DURATION);
        grow.setInterpolator(new LinearInterpolator());
        grow.playTogether(scaleX, scaleY);

        // The evaluator receives the eased fraction from AccelerateDecelerateInterpolator, so the
        // star starts and ends slowly along the curve.
        ValueAnimator floatUp = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        floatUp.setDuration(mFloatDuration);
        floatUp.setInterpolator(new AccelerateDecelerateInterpolator());
        floatUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                star.setX(point.x);
                star.setY(point.y);
                // getAnimatedFraction returns the same eased fraction, so alpha reaches 0 exactly
                // at the end point.
                star.setAlpha(1.0F - animation.getAnimatedFraction());
            }
        });

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(grow, floatUp);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the finished star, so repeated plays do not pile up children.
                removeView(star);
            }
        });
        all.start();
    }

    private ShapeDrawable createStar(int color) {
        // A five-pointed star in a 100 x 100 box; inner points at 0.4 of the outer radius.
        Path path = new Path();
        float center = 50.0F;
        // Places ten vertices 36 degrees apart, starting from the top at -90 degrees and
        // alternating between radius 50 and radius 20. For example, i=1 at -54 degrees gives about
        // (61.8, 33.8).
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? 50.0F : 20.0F;
            float x = (float) (center + radius * Math.cos(angle));
            float y = (float) (center + radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100.0F, 100.0F));
        drawable.getPaint().setColor(color);
        // The intrinsic size equals the star size, so the ImageView shows the star at mStarSize.
        drawable.setIntrinsicWidth(mStarSize);
        drawable.setIntrinsicHeight(mStarSize);
        return drawable;
    }

    /**
     * Cubic Bezier curve from the start to the end value through two control points.
     */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF control1;
        private final PointF control2;

        BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            float u = 1.0F - t;
            // Cubic Bernstein form: t=0 gives start, t=1 gives end, and t=0.5 gives (start +
            // 3·control1 + 3·control2 + end)/8. For example, x values 100, 20, 200 and 50 give
            // 101.25 at t=0.5.
            float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
            return new PointF(x, y);
        }
    }
}
