/*
 * Shows a centered privacy consent dialog that cannot be cancelled and whose body text carries two
 * tappable links. onCreateDialog inflates the layout and turns the first and last bracketed titles
 * of the privacy_dialog string into MyClickableSpan links. It also wires the exit and agree
 * buttons to one listener. onStart sizes the window to 77% of the display width and 160 dip high.
 * Each button closes the dialog first; then exit finishes the host activity and agree notifies the
 * caller's OnDialogItemClickListener. Each link opens PrivacyWebViewActivity with title and url
 * extras.
 */
package cn.ixtato.app.baselib.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.listener.OnDialogItemClickListener;
import cn.ixtato.app.baselib.utils.DisplayUtils;
import cn.ixtato.app.baselib.web.PrivacyWebViewActivity;

@SuppressLint("ValidFragment")
public class PrivacyDialog extends DialogFragment {

    /**
     * Notified only for the agree button; when null, agree just closes the dialog.
     */
    private OnDialogItemClickListener mOnItemListener;

    /**
     * With no listener, agree only dismisses.
     */
    public PrivacyDialog(){}

    public PrivacyDialog(OnDialogItemClickListener mOnItemListener) {
        this.mOnItemListener = mOnItemListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both the fragment and the dialog are made non-cancelable and outside taps are ignored,
        // so the user has to pick exit or agree.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_privacy_dialog, null);
        TextView mTv = view.findViewById(R.id.dialog_privacy_tv);
        TextView mExit=view.findViewById(R.id.dialog_privacy_exit);
        TextView mAgree=view.findViewById(R.id.dialog_privacy_agree);
        view.bringToFront();
        mExit.setOnClickListener(clickLis);
        mAgree.setOnClickListener(clickLis);
        mTv.setText (getSpannableString());
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the links are
        // styled but do nothing.
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(view);
        return dialog;
    }

    private View.OnClickListener clickLis=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dismisses before branching, so both buttons close the dialog even when the listener
            // is null.
            dismiss();
            int i = view.getId();
            if (i == R.id.dialog_privacy_exit) {
                getActivity().finish();
            } else if (i == R.id.dialog_privacy_agree && mOnItemListener != null) {
                mOnItemListener.onDialogItemClick(view);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // A 1080-pixel-wide display gives (int)(1080*0.77) = 831 pixels. The height is a fixed
            // 160 dip, converted by DisplayUtils.
            layoutParams.width = (int) (dm.widthPixels*0.77);
            layoutParams.height = DisplayUtils.dip2px(getActivity(), 160);
            layoutParams.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    private SpannableString getSpannableString() {
        // The first 《 through the first 》 becomes link type 1, and the last 《 through the last 》
        // becomes type 2. Adding 1 to each end index puts the closing bracket inside the span.
        // With a single bracket pair, both spans cover the same text.
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_dialog));

        spannableString.setSpan(new MyClickableSpan(getActivity(), 1), spannableString.toString().indexOf("《"),
                spannableString.toString().indexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new MyClickableSpan(getActivity(), 2), spannableString.toString().lastIndexOf("《"),
                spannableString.toString().lastIndexOf("》") + 1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    /**
     * Link span that opens PrivacyWebViewActivity with title and url extras chosen by type: 1
     * opens the usage terms, and any other value opens the privacy policy.
     */
    static class MyClickableSpan extends ClickableSpan {
        private Context mContext;
        private int type;

        public MyClickableSpan(Context context, int type) {
            this.mContext = context;
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (type == 1) {
                //使用协议
                Intent intent = new Intent(mContext, PrivacyWebViewActivity.class);
                intent.putExtra("title", "服务使用协议");
                intent.putExtra("url", "http://terms.example/register/verify.html");
                mContext.startActivity(intent);
            } else {
                //隐私保护政策
                Intent intent = new Intent(mContext, PrivacyWebViewActivity.class);
                intent.putExtra("title", "熊猫频道隐私保护政策");
                intent.putExtra("url", "http://privacy.example/khd2/m/ysbh/index.shtml");
                mContext.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#01c190"));
        }
    }

}
