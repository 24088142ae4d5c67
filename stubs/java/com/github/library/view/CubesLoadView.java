/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   loading indicator with two squares chasing each other around the view's edge. */
package com.github.library.view;

import android.content.Context;
import android.graphics.Canvas;

public class CubesLoadView extends AnimatedLoadView {

    public CubesLoadView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight()) / 4f;
        drawCube(canvas, mFraction, side);
        drawCube(canvas, (mFraction + 0.5f) % 1f, side);
    }

    private void drawCube(Canvas canvas, float f, float side) {
        float w = getWidth() - side;
        float h = getHeight() - side;
        float x;
        float y;
        // Walks the four edges of the view, one quarter of the cycle per edge.
        if (f < 0.25f) {
            x = w * f * 4;
            y = 0;
        } else if (f < 0.5f) {
            x = w;
            y = h * (f - 0.25f) * 4;
        } else if (f < 0.75f) {
            x = w * (1 - (f - 0.5f) * 4);
            y = h;
        } else {
            x = 0;
            y = h * (1 - (f - 0.75f) * 4);
        }
        canvas.drawRect(x, y, x + side, y + side, mPaint);
    }
}
