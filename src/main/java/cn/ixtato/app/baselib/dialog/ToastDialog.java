package cn.ixtato.app.baselib.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.ixtato.app.baselib.R;

public class ToastDialog {
	/**
	 * One shared field holding the most recently created popup; each delayed runnable dismisses
	 * the popup it was created for.
	 */
	private static PopupWindow popupWindow;

	public static void showDialog(Context context, View view) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.comme_toast_toast, null);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true); // 设置PopupWindow的宽和高
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		final PopupWindow shown = popupWindow;
		// Handler() binds to the calling thread's Looper, so this must be called on a looper
		// thread.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				shown.dismiss();
			}
		};
		// Dismissed 3000 ms after showing.
		handler.postDelayed(runnable, 3000);
	}

}
