/*
 * Activity base that wraps a subclass's content in a shared frame with a back button, title,
 * optional right button and a no-network panel. setupViewLayout makes the status bar transparent,
 * inflates the frame and wires back to finish and the no-network image to onNoNetRefresh. It then
 * calls the no-argument injectContentView, through which the subclass adds its layout into
 * ll_content. A static transparent progress dialog, shared by every instance, is shown and closed
 * through static methods.
 */
package cn.ixtato.app.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

public abstract class BaseNetWorkActivity extends BaseActivity implements IInnerView{

    private LinearLayout ll_content;
    private LinearLayout ll_no_net;
    protected Toolbar toolbar;

    @Override
    public void setupViewLayout(){

        // From API 19 the translucent flag is cleared and the layout extended under the status
        // bar, replacing any earlier system UI flags; from API 21 the bar is also painted
        // transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){       // 状态栏透明
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

        setContentView(R.layout.base_network_activity);

        findViewById(R.id.iv_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_no_net).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoNetRefresh();
            }
        });

        // Both panels must be found before injectContentView runs, since subclass content is added
        // to ll_content.
        ll_no_net = (LinearLayout)findViewById(R.id.ll_no_net);
        ll_content = (LinearLayout) findView(R.id.ll_content);

        injectContentView();
    }


    /**
     * Inflated without a parent and added at full width and height; any inflation or add exception
     * is logged and swallowed.
     */
    public void injectContentView(int contentViewID) {
        try {
            View view = LayoutInflater.from(this).inflate(contentViewID, null);
            ll_content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public LinearLayout getContentView() {
        return ll_content;
    }


    protected abstract void onNoNetRefresh();

    public void setTitle(String  title){
        ((TextView)findViewById(R.id.tv_title)).setText(title);
    }

    public void setRightButton(int iconId, View.OnClickListener onClickListener) {
        ImageView bt = (ImageView) findViewById(R.id.iv_right_button);
        // A null listener hides the button with INVISIBLE, keeping its space, and iconId is then
        // ignored.
        if (onClickListener != null) {
            bt.setBackgroundResource(iconId);
            bt.setOnClickListener(onClickListener);
        }else{
            bt.setVisibility(View.INVISIBLE);
        }

    }

    public void showNoNetWork(){
        ll_no_net.setVisibility(View.VISIBLE);
    }

    public void closeNoNetWork(){
        ll_no_net.setVisibility(View.GONE);
    }

    private static Dialog transparentProgressDialog;
    public static void showTransparentProgress(Context context,boolean cancelAble,DialogInterface.OnCancelListener onCancelListener){
        // Any previous dialog is closed first, so only one static dialog exists at a time.
        closeTransparentDialog();
        transparentProgressDialog = new Dialog(context,R.style.HalfTransparent);
        transparentProgressDialog.setContentView(R.layout.view_transparent_dialog);
        transparentProgressDialog.setCancelable(cancelAble);
        transparentProgressDialog.setOnCancelListener(onCancelListener);
        transparentProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the static field only if it still refers to this dialog, so a late
                // dismiss of an older dialog does not drop a newer one.
                if (transparentProgressDialog == dialog) {
                    transparentProgressDialog = null;
                }
            }
        });
        transparentProgressDialog.show();
    }

    public static void closeTransparentDialog(){
        // Only a showing dialog is dismissed. The reference is always released.
        if(transparentProgressDialog!=null && transparentProgressDialog.isShowing()){
            try {
                transparentProgressDialog.dismiss();
            }catch (Exception e){
            }
        }
        transparentProgressDialog = null;
    }
}
