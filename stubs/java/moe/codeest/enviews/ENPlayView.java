/* Stand-in for the ENViews library (moe.codeest.enviews, not served by the Maven registry here): the
 * play / pause button. pause() shows the play triangle, play() the two pause bars; the change is
 * animated over setDuration ms. */
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    public static final int STATE_PLAY = 0;

    public static final int STATE_PAUSE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    private int currentState = STATE_PAUSE;

    private int duration = 300;

    /** 0: play triangle shown (paused), 1: pause bars shown (playing). */
    private float fraction;

    private ValueAnimator animator;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void play() {
        if (currentState != STATE_PLAY) {
            currentState = STATE_PLAY;
            animateTo(1f);
        }
    }

    public void pause() {
        if (currentState != STATE_PAUSE) {
            currentState = STATE_PAUSE;
            animateTo(0f);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f + size / 4f;
        float top = (getHeight() - size) / 2f + size / 4f;
        float side = size / 2f;
        if (fraction >= 0.5f) {
            float bar = side / 3f;
            canvas.drawRect(left, top, left + bar, top + side, paint);
            canvas.drawRect(left + 2 * bar, top, left + side, top + side, paint);
        } else {
            path.reset();
            path.moveTo(left, top);
            path.lineTo(left + side, top + side / 2f);
            path.lineTo(left, top + side);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
