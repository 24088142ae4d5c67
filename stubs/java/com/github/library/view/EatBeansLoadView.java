/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   loading indicator with a mouth moving along a row of beans. */
package com.github.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class EatBeansLoadView extends AnimatedLoadView {

    private static final int BEANS = 5;
    private final RectF mOval = new RectF();

    public EatBeansLoadView(Context context) {
        super(context);
    }

    @Override
    long durationMillis() {
        return 2000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float cy = getHeight() / 2f;
        float travel = getWidth() - radius * 2;
        float x = radius + travel * mFraction;
        float step = travel / BEANS;
        // Beans not reached yet are drawn; those behind the mouth have been eaten.
        for (int i = 1; i <= BEANS; i++) {
            float bx = radius + step * i;
            if (bx > x + radius) {
                canvas.drawCircle(bx, cy, radius / 4f, mPaint);
            }
        }
        float mouth = 45f * Math.abs((float) Math.sin(mFraction * Math.PI * 2 * BEANS));
        mOval.set(x - radius, cy - radius, x + radius, cy + radius);
        canvas.drawArc(mOval, mouth, 360f - mouth * 2, true, mPaint);
    }
}
