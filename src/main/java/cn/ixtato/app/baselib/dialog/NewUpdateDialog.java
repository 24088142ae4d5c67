/*
 * Presents an update prompt whose HTML text, optional header image and two button labels all come
 * from the constructor. Taps on either button pass through a double-tap filter and then go to a
 * ButtonListener. Views and click listeners are wired in onCreate, so setContent works only after
 * the dialog has been created. The back key follows the mandatory flag. With "是", it dismisses,
 * sets DataManager.bforceexit, finishes the current activity or kills the process, and consumes
 * the key. Otherwise it only dismisses and lets the default handling run.
 */
package cn.ixtato.app.baselib.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

public class NewUpdateDialog extends Dialog implements View.OnClickListener {
    private boolean isForceUpdate = false;
    private String contentStr;
    private String yesTxt;
    private String noTxt;
    private String mandatory;
    private TextView contentText;
    private TextView tvLeft;
    private TextView tvRight;
    private Context mContext;

    private ImageView ivUpageTop;
    private String image;

    private ButtonListener buttonListener;

    /**
     * Same as the eight-argument constructor, with isForceUpdate left at false.
     */
    public NewUpdateDialog(Context context, String dialogVersionText,
                           String yesTxt, String noTxt, String mandatory, String image,
                           ButtonListener updatelistener) {
        super(context, R.style.round_dialog);
        mContext = context;
        contentStr = dialogVersionText;
        this.image = image;
        this.yesTxt = yesTxt;
        this.noTxt = noTxt;
        this.mandatory = mandatory;
        buttonListener = updatelistener;

        // Turning off cancel keeps back from closing the prompt by default, leaving the choice to
        // onKeyDown.
        setCancelable(false);
    }

    public NewUpdateDialog(Context context, String dialogVersionText,
                           String yesTxt, String noTxt, String mandatory, String image,
                           ButtonListener updatelistener, boolean isForceUpdate) {
        super(context, R.style.round_dialog);
        this.mContext = context;
        this.contentStr = dialogVersionText;
        this.image = image;
        this.yesTxt = yesTxt;
        this.noTxt = noTxt;
        this.mandatory = mandatory;
        this.buttonListener = updatelistener;
        this.isForceUpdate = isForceUpdate;

        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // A tap that FunctionUtils reports as too close to the previous one is dropped, so one
        // double tap cannot reach the listener twice.
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }

        if (buttonListener != null) {
            // Both buttons share this handler, so the listener has to tell them apart by the view
            // it receives, such as the cancelBt or okBt id.
            buttonListener.onClick(v);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the owning BaseActivity is already destroyed (checked on API 17 and up), the dialog
        // dismisses itself instead of inflating views. contentText then stays null.
        if (mContext instanceof BaseActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                ((BaseActivity) mContext).isDestroyed()) {
            dismiss();
        } else {
            setContentView(R.layout.new_update_layout);
            contentText = (TextView) findViewById(R.id.content_text);
            ivUpageTop = (ImageView) findViewById(R.id.update_pic);

            tvLeft = (TextView) findViewById(R.id.cancelBt);
            tvRight = (TextView) findViewById(R.id.okBt);
            View root = findViewById(R.id.content_parent);

            tvLeft.setText(noTxt);
            tvRight.setText(yesTxt);
            // Html.fromHtml interprets markup in the version text, so "1.2<br>bug fixes" appears
            // on two lines.
            contentText.setText(Html.fromHtml(contentStr));

            // The image is loaded only when a URL was given and the layout has the update_pic
            // view. v_update_bg is passed for both drawable arguments of the loader.
            if (!TextUtils.isEmpty(image) && ivUpageTop != null) {
                ImageUtils.loadImageWithLoading(image, ivUpageTop, R.drawable.v_update_bg, R.drawable.v_update_bg);
            }

            tvLeft.setOnClickListener(this);
            tvRight.setOnClickListener(this);

            AutoViewUtils.auto(root);
        }

    }

    /**
     * Replaces the HTML-rendered text with plain text. It requires onCreate to have run, since
     * contentText is assigned there.
     */
    public void setContent(String content) {
        contentText.setText(content);
    }


    public interface ButtonListener {
        void onClick(View v);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true here skips super.onKeyDown, so a mandatory update gets no default
            // back handling after the app starts closing.
            if ("是".equals(mandatory)) {
                dismiss();
                DataManager.bforceexit = true;
                finishApp();
                return true;
            } else {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes ToastManager.currcontext when it exists and is not already finishing. Otherwise, or
     * if finishing throws, it kills the current process.
     */
    private void finishApp() {
        try {
            if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing()) {
                ToastManager.currcontext.finish();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            e.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
