/*
 * Makes a RelativeLayout that the user can drag inside its parent, and turns a short tap into a
 * click on the child under the finger. onInterceptTouchEvent takes every touch away from the
 * children. onTouchEvent then records the down point, moves the layout within the parent's bounds
 * on each move, and on release checks the time and distance to decide whether the gesture was a
 * tap.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.utils.LogUtil;

public class PublishRelativeLayout extends RelativeLayout {
    /**
     * Parent width and height, refreshed on every move and used as the drag bounds.
     */
    int rl_w;
    int rl_h;

    /**
     * Down point in view-local coordinates, used for the drag delta.
     */
    private float downX;
    private float downY;
    private long downTime;
    /**
     * Down point in screen coordinates, used for the tap test because local coordinates shift as
     * the view moves.
     */
    float rawX;
    float rawY;

    public PublishRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PublishRelativeLayout(Context context) {
        super(context);
    }

    private void init(Context c){
    }

    public void setClick(Click click){
        myClick = click;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface Click{
        void click(View view);
    }

    public Click myClick;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true means children never receive touches directly; taps reach them only
        // through performClick in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // The view follows the finger, so the local offset from the down point is the step
                // since the last move. Example: down at local x=50, move to x=60 gives a delta of
                // 10; after moving, the finger is again at local x=50.
                float xDistance = event.getX() - downX;
                float yDistance = event.getY() - downY;
                float oldX = getX();
                float oldY = getY();
                float newX = oldX + xDistance;
                float newY = oldY + yDistance;
                ViewGroup mViewGroup = (ViewGroup) getParent();
                if (mViewGroup != null) {
                    rl_w = mViewGroup.getWidth();
                    rl_h = mViewGroup.getHeight();
                }
                // Clamp to [0, parent width - own width]. Example: a parent 1080 wide and a view
                // 200 wide give a maximum of 880.
                if (newX < 0) {
                    newX = 0;
                } else if (newX > rl_w - getWidth()) {
                    newX = rl_w - getWidth();
                }
                if (newY < 0) {
                    newY = 0;
                } else if (newY > rl_h - getHeight()) {
                    newY = rl_h - getHeight();
                }
                setY(newY);
                setX(newX);
                break;
            case MotionEvent.ACTION_UP:
                long moveTime = System.currentTimeMillis() - downTime;
                // A tap is under 400 ms, with raw movement under 3 dp on each axis.
                if (moveTime < 400) {//认为是点击
                    float moveX = event.getRawX() - rawX;
                    float moveY = event.getRawY() - rawY;
                    if (Math.abs(moveX) < Emoji.dip2px(3) && Math.abs(moveY) < Emoji.dip2px(3)) {//认为是静止的,然后寻找是哪个
                        Rect rect = new Rect();
                        int count = getChildCount();
                        // The loop runs from the last child, the one drawn on top, so overlapping
                        // children resolve to the topmost.
                        for (int i = count - 1; i >= 0; i--) {
                            View child = getChildAt(i);
                            child.getHitRect(rect);
                            if (rect.contains((int) event.getX(), (int) event.getY())) {//确定是哪个View
                                LogUtil.LogD("yan", "i-->" + i);
                                // Only the first child hit is clicked.
                                getChildAt(i).performClick();
                                break;
                            }
                        }

                    }
                }
                break;
        }

        // Every event is consumed, so parents never handle touches that start on this view.
        return true;
    }
}
