/*
 * Base screen that drives its setup through four abstract hooks and offers helpers for a reusable
 * loading dialog, toasts, the network check and navigation. While resumed it registers itself in
 * the static fields ToastManager.currcontext and AppUtils.mActivity. On destroy it clears those
 * fields only if they still point to it. isTopActivity reads the same field, so it answers about
 * the last screen that resumed.
 */
package cn.ixtato.app.baselib.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.LoadingDialog;

/**
 * Base of the app's screens. onCreate runs the four steps in order: setupViewLayout, initView,
 * listener, logicDispose.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    protected Context context;
    private LoadingDialog loadingDialog;
    private DialogListener dialogListener;

    public interface DialogListener extends DialogInterface.OnDismissListener {
    }

    public abstract void setupViewLayout();

    public abstract void initView();

    public abstract void listener();

    public abstract void logicDispose();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at this activity, so subclasses may use either.
        mContext = this;
        context = this;
        // The layout is set before initView looks up views, and listener runs after initView, so
        // listeners can be attached to the views it found.
        setupViewLayout();
        initView();
        listener();
        logicDispose();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastManager.currcontext = this;
        AppUtils.mActivity = this;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so a showing dialog does not outlive its window.
        dismissLoadDialog();
        // Cleared only when it is still this activity; if another screen resumed in between, its
        // registration is left in place.
        if (ToastManager.currcontext == this) {
            ToastManager.currcontext = null;
        }
        if (AppUtils.mActivity == this) {
            AppUtils.mActivity = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void setOnDismissListener(DialogListener listener) {
        dialogListener = listener;
    }

    public void showLoadingDialog() {
        showLoading(true);
    }

    public void showLoadingDialogNotCancel() {
        showLoading(false);
    }

    /**
     * One dialog per activity, created on first use and then reused. Cancelable and the dismiss
     * listener are reapplied on every call, so a listener set later through setOnDismissListener
     * takes effect on the next show. Nothing happens once the activity is finishing.
     */
    private void showLoading(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.HalfTransparent);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setOnDismissListener(dialogListener);
        // Two show requests in a row leave a single visible dialog.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isConnected() {
        return FunctionUtils.checkNetworkInfo();
    }

    public void showToast(int resId) {
        ToastManager.show(getString(resId));
    }

    public void showToast(String text) {
        ToastManager.show(text);
    }

    public void skipPage(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    public void onFinish() {
        finish();
    }

    /**
     * Reloads the screen's data; screens with server lists override it.
     */
    protected void refreshData() {
    }

    /**
     * True when the last resumed screen is the class with the given name.
     */
    public boolean isTopActivity(String className) {
        // Compares against the fully qualified class name, so a simple name never matches. Returns
        // false when no screen is registered.
        return ToastManager.currcontext != null
                && className.equals(ToastManager.currcontext.getClass().getName());
    }
}
