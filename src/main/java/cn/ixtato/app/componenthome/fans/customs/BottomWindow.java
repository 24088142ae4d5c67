/*
 * Shows a content view as a full-width popup pinned to the bottom of an Activity, with optional
 * dimming of the Activity's window. The constructors set size, focus, animation and keyboard
 * handling. show and showNoAlpha then hide the soft keyboard and place the popup, and both rely on
 * the stored context being an Activity.
 */
package cn.ixtato.app.componenthome.fans.customs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import cn.ixtato.app.componenthome.R;

public class BottomWindow extends PopupWindow {

    /**
     * Only the two- and three-argument constructors set this. The one-argument constructor leaves
     * it null, so show and showNoAlpha then return without displaying anything.
     */
    private Context context;

    public BottomWindow(Context context) {
        super(context);
    }

    public BottomWindow(Context context, View contentView) {
        super(context);
        this.context = context;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        final ColorDrawable dw = new ColorDrawable(50000000);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(dw);
    }

    /**
     * 设置背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Casts context to Activity without checking. The value applies to the whole Activity
        // window: show passes 0.5f to dim it by half, and only a later call with 1f (for example
        // from a dismiss listener) restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public BottomWindow(Context context, View contentView,
                        OnDismissListener listener) {
        this(context, contentView);
        setOnDismissListener(listener);
    }

    /**
     * Window显示
     */
    public void show() {
        // 仅在依附于Activity时显示
        if (context != null && context instanceof Activity) {
            // 设置背景透明度
            setBackgroundAlpha(0.5f);

            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
            // Closes any open keyboard through the content view's window token before the popup
            // appears, so the keyboard is not left over it.
            imm.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);

            // The first child of the content view serves only as the anchor that supplies the
            // window token. The gravity places the popup at the bottom center with no offset.
            showAtLocation(viewGroup.getChildAt(0),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Window显示 无透明度变化
     */
    public void showNoAlpha() {
        // 仅在依附于Activity时显示
        if (context != null && context instanceof Activity) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            ViewGroup viewGroup = ((Activity) context).findViewById(android.R.id.content);
            imm.hideSoftInputFromWindow(viewGroup.getWindowToken(), 0);

            showAtLocation(viewGroup.getChildAt(0),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


}
