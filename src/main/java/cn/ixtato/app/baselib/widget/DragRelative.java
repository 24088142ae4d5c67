/*
 * Provides a RelativeLayout the user can drag inside its parent while short taps still reach its
 * children. onInterceptTouchEvent claims every touch so that onTouchEvent sees the whole gesture.
 * On down it records the start point and time. On move it shifts the view by the finger's offset
 * and keeps it inside the parent. On up, a gesture shorter than 400 ms that moved less than 3 dip
 * counts as a tap and clicks the topmost child under the finger. isDrag reports whether the last
 * gesture moved.
 */
package cn.ixtato.app.baselib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class DragRelative extends RelativeLayout {

    /**
     * Reset to false on each down and set to true on the first move with a nonzero offset.
     */
    private boolean isDrag = false;


    private Context context;
    private int screenWidth;
    private int screenHeight;

    /**
     * Measured size, refreshed on every onMeasure pass.
     */
    private float width;
    private float height;

    /**
     * Bounds for the drag clamp: seeded by the size constructor and replaced by the parent's width
     * and height on every move while a parent exists.
     */
    int rl_w;
    int rl_h;

    public DragRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * w and h are fallback drag bounds, used only while the view has no parent.
     */
    public DragRelative(final Context context,int w,int h){
        super(context);
        int[] screen = ScreenUtils.getScreenSize(context, true);
        screenWidth = screen[0];
        screenHeight = screen[1];
        rl_h=h;
        rl_w=w;
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

    }

    /**
     * Claiming every event sends the full gesture to onTouchEvent, so children never get touches
     * directly and taps reach them only through performClick on ACTION_UP.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {//事件拦截，有布局响应是不需要设置的
            return true;
    }

    /**
     * Down point in local coordinates. Because setX moves the view by each offset, the finger
     * comes back to this same local point, so each move adds only the new increment.
     */
    private float downX;
    private float downY;
    private long downTime;
    /**
     * rawX and rawY keep the down point in screen coordinates for the tap test, since local
     * coordinates shift as the view moves.
     */
    float dX,dY,rawX,rawY;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = event.getX();
                downY = event.getY();
                rawX=event.getRawX();
                rawY=event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                float xDistance = event.getX() - downX;
                float yDistance = event.getY() - downY;
                if (xDistance != 0 || yDistance != 0) isDrag = true;

                    //如果超过了边界那就初始化边界
                    float oldX=getX();
                    float oldY=getY();

                    // Example: at x 100, a 20-pixel move gives 120. In a 500-wide parent, a
                    // 100-wide view is clamped to 400 at most and 0 at least.
                    float newX = oldX + xDistance;
                    float newY = oldY + yDistance;
                    ViewGroup mViewGroup= (ViewGroup) getParent();
                    if(mViewGroup!=null){
                        rl_w=mViewGroup.getWidth();
                        rl_h=mViewGroup.getHeight();
                    }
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
                    this.setY( newY);

                    this.setX(newX);


                break;
            case MotionEvent.ACTION_UP:
                // A tap must last under 400 ms and drift under 3 dip on both screen axes. A 200 ms
                // touch drifting 2 dip clicks a child; a 500 ms hold does nothing.
                if(System.currentTimeMillis()-downTime<400){
                    float upX=event.getRawX()-rawX;
                    float upY=event.getRawY()-rawY;
                    if(Math.abs(upX)< Emoji.dip2px(3)&&Math.abs(upY)<Emoji.dip2px(3)){

                        Rect rect = new Rect();
                        int childCount = getChildCount();

                        // 先判断最后添加的view
                        for (int i = childCount - 1; i >= 0; i--) {
                            View curChildView = this.getChildAt(i);
                            curChildView.getHitRect(rect);

                            // Hit rectangles are in this layout's coordinates, matching event.getX
                            // and getY. Only the first child that contains the point is clicked.
                            boolean contains = rect.contains((int) event.getX(),
                                    (int) event.getY());

                            if (contains) {
                                LogUtil.LogD("yan","i-->"+i);
                                getChildAt(i).performClick();
                                break;
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }


        // Consuming every event keeps the rest of the gesture coming here after ACTION_DOWN.
        return true;
    }

    public interface Click{
        void click(View v);
    }
    public Click myClick;
    public void setClick(Click click){
        this.myClick=click;
    }
}
