/*
 * A linear layout that can take over one touch event. Once setIsDispath(true) arms it, the next
 * event is offered to the callback first. If the callback returns true, the event is reported as
 * consumed and never reaches the children. The flag is cleared on that event whatever the callback
 * answers, and even when no callback is set, so each arming covers one event only.
 */
package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhy.autolayout.AutoLinearLayout;

public class EmojiClickCloseLinearLayout extends AutoLinearLayout {

    public EmojiClickCloseLinearLayout(Context context) {
        super(context);
    }

    public EmojiClickCloseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiClickCloseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmojiClickCloseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    boolean isDispath = false;

    public void setIsDispath(boolean isDispath) {
        this.isDispath = isDispath;
    }

    DispathCallBack dispathCallBack;

    public void setDispathCallBack(DispathCallBack dispathCallBack) {
        this.dispathCallBack = dispathCallBack;
    }

    public boolean getIsDispath() {
        return this.isDispath;
    }


    /**
     * Returns true when the armed callback took the event, otherwise the result of normal
     * dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        if (isDispath) {
            isDispath = false;
            if (dispathCallBack != null && dispathCallBack.dispath()) {
                b = true;
            }
        }
        if (!b) {
            // An exception from children handling the event is printed, and the event then counts
            // as not consumed (false).
            try {
                b = super.dispatchTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return b;

    }

    public interface DispathCallBack {

        boolean dispath();
    }
}
