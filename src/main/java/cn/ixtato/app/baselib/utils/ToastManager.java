/*
 * Shows toasts centred on screen using the app's toast_layout, and also a toast with a view the
 * caller supplies. Three of the four overloads post their work to the main looper, so they may be
 * called from any thread; each of these inflates a fresh layout and puts the text into its message
 * view. Those three share the static mToastNow: two create it once and reuse it, while the
 * background overload replaces it with a new Toast on every call. A null or empty string shows
 * nothing in every overload.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseApplication;

import com.zhy.autolayout.utils.AutoUtils;

public class ToastManager {
	
	public static Activity currcontext = null;
	public static Activity context = null;

	/**
	 * Shared toast, only created or changed inside posted runnables, so all access to it runs on
	 * the main thread.
	 */
	private static Toast mToastNow;

	public static void show(final String toastStr) {
		try {
			if (!TextUtils.isEmpty(toastStr)) {
				// The try covers only the posting; an exception inside run happens later on the
				// main thread and is not caught here.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						if (mToastNow==null)
							mToastNow = new Toast(
									BaseApplication.getInstance());
						LayoutInflater inflate = (LayoutInflater)
								BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
						View v = inflate.inflate(R.layout.toast_layout, null);
						
						TextView tv = (TextView)v.findViewById(R.id.message);
						tv.setText(toastStr);
						AutoViewUtils.auto(v);
						mToastNow.setView(v);
						// Duration 0 is Toast.LENGTH_SHORT, reset on every call because the shared
						// toast may still hold a duration set by another overload.
						mToastNow.setDuration(0);
						mToastNow.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						mToastNow.show();
					}
				});
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void show(final String toastStr, final int toastDuration) {
		try {
			if (!TextUtils.isEmpty(toastStr)) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						
						if (mToastNow==null)
							mToastNow = new Toast(
									BaseApplication.getInstance());
						mToastNow.setDuration(toastDuration);
						LayoutInflater inflate = (LayoutInflater)
								BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						
						View v = inflate.inflate(R.layout.toast_layout, null);
						TextView tv = (TextView)v.findViewById(R.id.message);
						tv.setText(toastStr);
						
						AutoViewUtils.auto(v);
						mToastNow.setView(v);
						mToastNow.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						mToastNow.show();
						
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void show(final String toastStr, final int toastDuration, View view) {
		try {
			if (!TextUtils.isEmpty(toastStr)) {
				// Built and shown on the calling thread, unlike the other overloads; toastStr only
				// decides whether anything is shown, since setView replaces the view that makeText
				// put the text in.
				Toast tToast = Toast.makeText(
						BaseApplication.getInstance(), toastStr, toastDuration);

				tToast.setView(view);
				tToast.setDuration(toastDuration);
				tToast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void show(final String toastStr, final int toastDuration, final int backRes) {
		if (!TextUtils.isEmpty(toastStr)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				

				@Override
				public void run() {
					
					// A new Toast replaces the shared one on each call here, so a later
					// show(String) or show(String, int) reuses this instance.
					mToastNow = new Toast(
								BaseApplication.getInstance());
					mToastNow.setDuration(toastDuration);
					LayoutInflater inflate = (LayoutInflater)
							BaseApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					View v = inflate.inflate(R.layout.toast_layout, null);
					// backRes becomes the background of the inflated root view, overriding any
					// background the layout itself sets.
					v.setBackgroundResource(backRes);
					
					TextView tv = (TextView)v.findViewById(R.id.message);
					tv.setText(toastStr);
					AutoUtils.auto(v);
					mToastNow.setView(v);
					mToastNow.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					mToastNow.show();
				}
			});
			
		}
	}

}
