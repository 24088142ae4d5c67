/*
 * Shows a non-cancelable dialog with a progress bar that callers advance through setProgress while
 * a download runs. Pressing back notifies the CancelListener, resets the bar to 0 and dismisses.
 * When mandatory equals "是", it also sets DataManager.bforceexit and closes the current activity,
 * or kills the process if there is none to finish.
 */
package cn.ixtato.app.baselib.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.zhy.autolayout.AutoRelativeLayout;

public class DownloadProgressDialog extends Dialog implements View.OnClickListener{

	private ProgressBar progressBar;

	private CancelListener listener;
	private Context mContext;
	private String mandatory;

	public DownloadProgressDialog(Context context, String mandatory, CancelListener cancelListener){
		super(context, R.style.round_dialog);
		this.listener = cancelListener;
		this.mContext = context;
		this.mandatory = mandatory;
		// With cancelable off, back does not cancel the dialog by default, so the back handling in
		// onKeyDown decides what happens.
		setCancelable(false);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the owning BaseActivity is already destroyed (checked only on API 17 and up), the
		// dialog dismisses itself without inflating a layout, and progressBar stays null.
		if (mContext instanceof BaseActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
				((BaseActivity) mContext).isDestroyed()) {
			dismiss();
		} else {
			setContentView(R.layout.layout_popwindow_download);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			AutoRelativeLayout root = (AutoRelativeLayout) findViewById(R.id.root);
			AutoViewUtils.auto(root);
		}
	}

	@Override
	public void onClick(View v) {
		if (FunctionUtils.isFastDoubleClick()) {
			return;
		}
	}

	/**
	 * Needs onCreate to have inflated the layout first, since progressBar is assigned only there.
	 */
	public void setProgress(int progress){
		progressBar.setProgress(progress);
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listener != null) {
				listener.onCancel();
			}
			progressBar.setProgress(0);
			// The forced-exit flag is set before finishApp runs, and dismiss still follows, so the
			// dialog closes in both branches.
			if ("是".equals(mandatory)) {
				DataManager.bforceexit = true;
				finishApp();
			}
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Finishes the activity held in ToastManager.currcontext when it exists and is not already
	 * finishing. Otherwise, or if finishing throws, it kills this process.
	 */
	private void finishApp() {
		try {
			if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing()){
				ToastManager.currcontext.finish();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}catch (Exception e){
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public interface CancelListener{
		void onCancel();
	}
}
