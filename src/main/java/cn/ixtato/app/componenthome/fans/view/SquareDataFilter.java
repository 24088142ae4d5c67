/*
 * Shows a two-option filter popup for the square list fragment. The constructor inflates and wires
 * the content. show() marks the option that matches the fragment's current search type and places
 * the window. A tap on either option dismisses the popup, asks the fragment to refresh with 0 or
 * 1, then tells the optional select listener. calculatePopWindowPos measures the not-yet-shown
 * content and puts it below the anchor, or above it when the space beneath is too small, centred
 * across the screen.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.fragment.FansSquareListFragment;

import com.zhy.autolayout.utils.AutoUtils;

/**
        * 圈子 数据过滤 弹窗
        */
public class SquareDataFilter extends PopupWindow {
    private View rootView;
    private View anchorView;
    private FansSquareListFragment fansSquareListFragment;
    private TextView tv1;
    private TextView tv2;
    private FansHomeActivity fansHomeActivity;

    public SquareDataFilter(final FansHomeActivity context, FansSquareListFragment fansSquareListFragment,
                            final View anchor, View rootView) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the popup window hosts this view; it is kept as rootView
        // so show() can measure it.
        final View popupWindow = inflater.inflate(R.layout.popupwindow_squaredatafilter, null);
        AutoViewUtils.auto(popupWindow);

        super.setContentView(popupWindow);
        super.setTouchable(true);
        super.setFocusable(true);
        // A background drawable, even an empty ColorDrawable, lets a focusable PopupWindow close
        // on outside touches and the back key.
        super.setBackgroundDrawable(new ColorDrawable());

        tv1 = popupWindow.findViewById(R.id.squaredatafilter_tv1);
        tv2 = popupWindow.findViewById(R.id.squaredatafilter_tv2);
        // Option 0 closes the popup, reloads the fragment with filter 0, then gives the same index
        // to the select listener if one is set. Both handlers read fansSquareListFragment, which
        // is assigned only at the end of this constructor, so they work only once it returns.
        tv1.setOnClickListener(view -> {
            dismiss();
            SquareDataFilter.this.fansSquareListFragment.doFilterRefresh(0);
            if (getSelectListener() != null) getSelectListener().onSelected(0);
        });
        tv2.setOnClickListener(view -> {
            dismiss();
            SquareDataFilter.this.fansSquareListFragment.doFilterRefresh(1);
            if (getSelectListener() != null) getSelectListener().onSelected(1);
        });

        this.fansHomeActivity = context;
        this.fansSquareListFragment = fansSquareListFragment;
        this.anchorView = anchor;
        this.rootView = popupWindow;
    }

    public OnSelectListener getSelectListener() {
        return selectListener;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private OnSelectListener selectListener;

    /**
     * Returns {x, y} screen coordinates for the popup's top-left corner. Example: screen
     * 1080x1920, anchor top 1700 and height 100, content 600x200. The room below is 1920-1700-100
     * = 120, which is less than 200, so y = 1700-200 = 1500. x = (1080-600)/2 = 240.
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View windowLayout) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // The content has not been laid out yet, so it is measured with no size limit; before any
        // measure the measured sizes would be zero.
        windowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = windowLayout.getMeasuredHeight();
        final int windowWidth = windowLayout.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        // Replaces the x set in either branch, so the popup is always centred across the screen
        // width.
        windowPos[0] = (screenWidth - windowWidth) / 2;
        return windowPos;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void show() {
        // Search type 0 highlights the first option; any other value highlights the second.
        if (fansSquareListFragment.getSearchtype() == 0) {
            tv1.setSelected(true);
            tv2.setSelected(false);
        } else {
            tv1.setSelected(false);
            tv2.setSelected(true);
        }

        final int[] windowPos = calculatePopWindowPos(anchorView, rootView);
        // Both offsets use the same 40-unit width-based size from AutoUtils. x moves left by it
        // and y moves down by it, so the centred popup sits a little left of centre and below the
        // computed point.
        final int xOff = AutoUtils.getPercentWidthSize(40); // 可以自己调整偏移
        final int yOff = AutoUtils.getPercentWidthSize(40); // 可以自己调整偏移
        windowPos[0] -= xOff;
        windowPos[1] += yOff;
        showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
    }

    /**
     * Receives the chosen index, 0 or 1, after the popup is dismissed and the fragment refresh has
     * been requested.
     */
    public interface OnSelectListener {
        void onSelected(int pos);
    }
}
