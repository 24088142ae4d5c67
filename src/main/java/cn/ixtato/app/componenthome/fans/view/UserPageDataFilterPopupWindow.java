/*
 * Shows a three-option filter popup for the main-page card fragment and reports the choice. Each
 * option first calls the optional item listener with its filter code, then dismisses the popup and
 * asks the fragment to refresh with that code. The codes are 0, 2 and 1 for the first, second and
 * third text views. show() highlights the option that matches the fragment's current search type.
 * It places the popup right-aligned near the anchor, flipping above it when the space below is too
 * small.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.fragment.CardMainPageFragment;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * 个人弹窗的数据过滤弹窗
 */
        public class UserPageDataFilterPopupWindow extends PopupWindow {

    private View rootView;
    private View anchorView;
    private CardMainPageFragment cardMainPageFragment;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;

    public UserPageDataFilterPopupWindow(Context context, View anchor, CardMainPageFragment cardMainPageFragment) {
        super(context);
        this.cardMainPageFragment = cardMainPageFragment;
        LayoutInflater inflater = LayoutInflater.from(context);
        final View popupWindow = inflater.inflate(R.layout.popupwindow_mainpagedatafilter, null);

        super.setContentView(popupWindow);
        super.setTouchable(true);
        super.setFocusable(true);
        // The empty ColorDrawable background is what lets the focusable popup dismiss on outside
        // touches and the back key.
        super.setBackgroundDrawable(new ColorDrawable());

        tv1 = popupWindow.findViewById(R.id.mainpagedatafilter_tv1);
        tv2 = popupWindow.findViewById(R.id.mainpagedatafilter_tv2);
        tv3 = popupWindow.findViewById(R.id.mainpagedatafilter_tv3);
        // The listener runs before dismiss: the caller updates its label with the code first, then
        // dismiss() fires any dismiss listener, then the fragment reloads.
        tv1.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(0);
            }
            dismiss();
            UserPageDataFilterPopupWindow.this.cardMainPageFragment.doFilterRefresh(0);
        });
        // The second view maps to code 2 and the third to code 1, so view order and code value
        // differ; show() uses the same mapping.
        tv2.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(2);
            }
            dismiss();
            UserPageDataFilterPopupWindow.this.cardMainPageFragment.doFilterRefresh(2);
        });
        tv3.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onClick(1);
            }
            dismiss();
            UserPageDataFilterPopupWindow.this.cardMainPageFragment.doFilterRefresh(1);
        });


        this.anchorView = anchor;
        this.rootView = popupWindow;
    }


    /**
     * Returns {x, y} for the popup's top-left corner in screen pixels. y is just below the anchor,
     * or above it when the room under the anchor is less than the content height. x is
     * right-aligned with a margin.
     */
    private static int[] calculatePopWindowPos(final View anchorView,
                                               final View windowLayout) {
        final Context context = anchorView.getContext();
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measured without limits because the content is not laid out yet; otherwise the measured
        // width and height would be zero.
        windowLayout.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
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
        // Overrides both branch values with x = screen width - margin - content width. Example:
        // width 1080, a margin of 36 px and content 400 wide give x = 644, so the popup's right
        // edge sits 36 px from the screen edge.
        windowPos[0] = screenWidth - AutoUtils.getPercentWidthSize(36) - windowWidth;
        return windowPos;
    }

    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public void show() {
        // A search type other than 0, 2 or 1 leaves the highlights as they were after the last
        // show.
        if (cardMainPageFragment.getSearchtype() == 0) {
            tv1.setSelected(true);
            tv2.setSelected(false);
            tv3.setSelected(false);
        } else if (cardMainPageFragment.getSearchtype() == 2) {
            tv1.setSelected(false);
            tv2.setSelected(true);
            tv3.setSelected(false);
        } else if (cardMainPageFragment.getSearchtype() == 1) {
            tv1.setSelected(false);
            tv2.setSelected(false);
            tv3.setSelected(true);
        }

        final int[] windowPos = calculatePopWindowPos(anchorView, rootView);
        // Zero offsets keep the position that calculatePopWindowPos returned.
        final int xOff = 0; // 可以自己调整偏移
        final int yOff = 0; // 可以自己调整偏移
        windowPos[0] -= xOff;
        windowPos[1] += yOff;
        showAtLocation(anchorView, Gravity.TOP | Gravity.START, windowPos[0], windowPos[1]);
    }

    /**
     * Optional; while null, option taps only dismiss the popup and refresh the fragment.
     */
    private OnItemClickListener mListener;

    public void setmListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemClickListener {
        void onClick(int pos);
    }

}
