/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   loading indicator with two dots swapping places. */
package com.github.library.view;

import android.content.Context;
import android.graphics.Canvas;

public class SwapLoadView extends AnimatedLoadView {

    public SwapLoadView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        float left = radius;
        float right = getWidth() - radius;
        float cy = getHeight() / 2f;
        // Triangle wave 0 -> 1 -> 0, so the dots swap and swap back each cycle.
        float t = mFraction < 0.5f ? mFraction * 2 : (1 - mFraction) * 2;
        float offset = (float) Math.sin(Math.PI * t) * radius * 2;
        canvas.drawCircle(left + (right - left) * t, cy - offset, radius, mPaint);
        canvas.drawCircle(right - (right - left) * t, cy + offset, radius, mPaint);
    }
}
