package cn.ixtato.app.componenthome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Player container that turns touches into video gestures for its VideoGestureListener: taps,
 * double taps, a horizontal drag (seek, onFF_REWGesture, ended by onEndFF_REW when the finger
 * lifts) and a vertical drag, reported as onBrightnessGesture on the left half of the view and as
 * onVolumeGesture on the right half. The direction of a drag is fixed by its first move, so one
 * drag never switches between gestures.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {

    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;

    private GestureDetector mGestureDetector;
    private VideoGestureListener mVideoGestureListener;
    //当前一次滑动的手势类型
    private int mScrollMode = NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mGestureDetector = new GestureDetector(context, new GestureListener());
        // Long presses are not a player gesture, so a finger held still can still start a drag.
        mGestureDetector.setIsLongpressEnabled(false);
    }

    public void setVideoGestureListener(VideoGestureListener videoGestureListener) {
        mVideoGestureListener = videoGestureListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A seek drag is committed when the finger lifts; the other drags apply as they move.
            if (mScrollMode == FF_REW && mVideoGestureListener != null) {
                mVideoGestureListener.onEndFF_REW(event);
            }
            mScrollMode = NONE;
        }
        // Every touch is consumed, so the whole gesture reaches this view.
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mScrollMode = NONE;
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onDown(e);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            if (mScrollMode == NONE) {
                // The first move picks the gesture: mostly sideways seeks, otherwise the half of
                // the view where the finger went down decides.
                if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                    mScrollMode = FF_REW;
                } else if (e1.getX() < getWidth() / 2f) {
                    mScrollMode = BRIGHTNESS;
                } else {
                    mScrollMode = VOLUME;
                }
            }
            if (mVideoGestureListener == null) {
                return true;
            }
            switch (mScrollMode) {
                case FF_REW:
                    mVideoGestureListener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                    break;
                case BRIGHTNESS:
                    mVideoGestureListener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                    break;
                case VOLUME:
                    mVideoGestureListener.onVolumeGesture(e1, e2, distanceX, distanceY);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onSingleTapGesture(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mVideoGestureListener != null) {
                mVideoGestureListener.onDoubleTapGesture(e);
            }
            return true;
        }
    }

    /**
     * Gesture callbacks. The MotionEvent pairs are the touch-down event and the current move
     * event; distanceX/distanceY are the distances scrolled since the previous move.
     */
    public interface VideoGestureListener {
        //按下，每次手势开始时调用
        void onDown(MotionEvent e);

        //左半边上下滑动
        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        //右半边上下滑动
        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        //左右滑动快进快退
        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        //单击
        void onSingleTapGesture(MotionEvent e);

        //双击
        void onDoubleTapGesture(MotionEvent e);

        //快进快退结束，手指抬起
        void onEndFF_REW(MotionEvent e);
    }
}
