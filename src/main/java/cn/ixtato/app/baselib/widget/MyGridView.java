/*
 * Makes a GridView fire the view's own long click once a press has been held for the system
 * long-press timeout. Down schedules the runnable on a Handler, and any move or up cancels it.
 * Every event then continues to GridView's normal handling.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class MyGridView extends GridView {
    private Handler handler;
    public MyGridView(Context context) {
        super(context);
        handler = new Handler();
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(performLongClick, ViewConfiguration.getLongPressTimeout());

                break;
            case MotionEvent.ACTION_MOVE:
                // Any ACTION_MOVE cancels, even a tiny one, so the finger must stay still for the
                // whole timeout.
                handler.removeCallbacks(performLongClick);
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(performLongClick);
                break;
        }
        return super.onTouchEvent(ev);
    }
    private Runnable performLongClick = new Runnable() {
        @Override
        public void run() {
            // The super qualifier calls the inherited performLongClick on the grid view itself,
            // not on an item.
            MyGridView.super.performLongClick();
        }
    };
}
