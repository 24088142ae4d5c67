/*
 * Shows centered tip popups built from inflated layouts. Each method sets the message in tv_tip,
 * labels the buttons, creates a full-screen focusable PopupWindow and shows it over the window of
 * the given view. Every button first dismisses the popup if it is still showing. Apart from the
 * plain cancel button of the first two methods, each button then reports the press through
 * ClickCallback. No state is kept between calls, since each popup is reachable only from its own
 * button listeners.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

import com.zhy.autolayout.utils.AutoUtils;

public class DialogUtils {
    /**
     * Construction only goes through getInstance; the class holds no fields, so any instance
     * behaves the same.
     */
    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        return new DialogUtils();
    }

    /**
     * Two-button tip with the message from a string resource and fixed cancel and OK labels; only
     * the OK press reaches the callback, through onOkClick, and cancel() is never called here.
     */
    public void showTipPop(Context context, View viewNeedPop, final int resource, final ClickCallback clickCallback) {
        // Inflating with a null root means no parent supplies layout params; the PopupWindow size
        // set below decides how the view is laid out.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null, false);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tv_tip.setText(context.getResources().getString(resource));
        // MATCH_PARENT in both directions makes the popup cover the whole window, and the final
        // true makes it focusable from construction.
        final PopupWindow tipPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setText(context.getResources().getString(R.string.cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing only while showing avoids a second dismiss on a repeated tap.
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
            }
        });
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setText(context.getResources().getString(R.string.sure));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
                // Called after the dismissal whether or not the popup was still showing; a null
                // clickCallback throws here, on the press, not when the popup is built.
                clickCallback.onOkClick();
            }
        });
        // Applied once all texts are set and before showAtLocation, so the popup is displayed with
        // the adjusted view tree.
        AutoUtils.auto(dialogView);
        // viewNeedPop only supplies the window to attach to, so it must already be attached to
        // one; Gravity.CENTER with zero offsets places the popup in that window's center.
        tipPw.showAtLocation(viewNeedPop, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the same popup with the same button behaviour as showTipPop.
     */
    public void showTipPopWithoutNotice(Context context, View viewNeedPop, final int resource, final ClickCallback clickCallback) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null, false);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tv_tip.setText(context.getResources().getString(resource));
        final PopupWindow tipPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setText(context.getResources().getString(R.string.cancel));
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
            }
        });
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setText(context.getResources().getString(R.string.sure));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
                clickCallback.onOkClick();
            }
        });
        AutoUtils.auto(dialogView);
        tipPw.showAtLocation(viewNeedPop, Gravity.CENTER, 0, 0);
    }

    /**
     * Single-button variant using layout_popwindow_onebtn, whose button is labelled with
     * R.string.iam_share; pressing it dismisses the popup and then calls onOkClick, so cancel() is
     * never called.
     */
    public void showTipPopOneBtn(Context context, View viewNeedPop, final int resource, final ClickCallback clickCallback) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow_onebtn, null, false);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tv_tip.setText(context.getResources().getString(resource));
        final PopupWindow tipPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setText(context.getResources().getString(R.string.iam_share));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
                clickCallback.onOkClick();
            }
        });
        AutoUtils.auto(dialogView);
        tipPw.showAtLocation(viewNeedPop, Gravity.CENTER, 0, 0);
    }

    /**
     * Overload with custom labels: fir goes on btn_cancel and sec on btn_ok, and btn_cancel leads
     * to onOkClick while btn_ok leads to cancel.
     */
    public void showTipPopWithoutNotice(Context context, View viewNeedPop, final int resource, String fir, String sec, final ClickCallback clickCallback) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null, false);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tv_tip.setText(context.getResources().getString(resource));
        final PopupWindow tipPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setText(fir);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onOkClick runs only if this press found the popup showing and dismissed it.
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                    clickCallback.onOkClick();
                }
            }
        });
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setText(sec);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
                // Unlike the other button, cancel is called even when the popup had already been
                // dismissed.
                clickCallback.cancel();
            }
        });
        AutoUtils.auto(dialogView);
        tipPw.showAtLocation(viewNeedPop, Gravity.CENTER, 0, 0);
    }

    /**
     * Same wiring as the previous overload, but the message text is given directly instead of as a
     * string resource.
     */
    public void showTipPopWithoutNotice(Context context, View viewNeedPop, String msg, String fir, String sec, final ClickCallback clickCallback) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null, false);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.tv_tip);
        tv_tip.setText(msg);
        final PopupWindow tipPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btn_cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btn_cancel.setText(fir);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                    clickCallback.onOkClick();
                }
            }
        });
        TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
        btn_ok.setText(sec);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
                clickCallback.cancel();
            }
        });
        AutoUtils.auto(dialogView);
        tipPw.showAtLocation(viewNeedPop, Gravity.CENTER, 0, 0);
    }

    /**
     * Receives the button choice: the first three methods use only onOkClick, while in the two
     * fir/sec overloads the fir button calls onOkClick and the sec button calls cancel.
     */
    public interface ClickCallback {
        void onOkClick();

        void cancel();
    }
}
