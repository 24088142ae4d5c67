/*
 * Shows a full-width dialog anchored to the bottom of the screen with three text buttons. The
 * dialog is built in onCreateDialog and resized in onStart. showBottomDialog can first store a
 * title that replaces the top button's text, then shows the fragment with the tag "BottomDialog".
 * Every button shares one listener, which passes the clicked view to the DismissDialog callback so
 * the caller can tell buttons apart by view id.
 */
package cn.ixtato.app.componenthome.fans.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.componenthome.R;

/**
 * The no-argument constructor leaves activity and mDismissDialog unset, so the showBottomDialog
 * methods rely on the two-argument constructor; without it the click handler only dismisses.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class BottomDialog extends DialogFragment {

	private TextView topIt;
	private TextView deleteIt;
	private String title;
	private DismissDialog mDismissDialog;
	private BaseActivity activity;

	public BottomDialog() {
	}

	public BottomDialog(BaseActivity activity, DismissDialog mDismissDialog) {
		this.activity = activity;
		this.mDismissDialog = mDismissDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background removes the default dialog frame, so only the inflated
		// layout's own drawing shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_bottom, null);
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimTop;
		dialog.setContentView(view);
		topIt = (TextView) view.findViewById(R.id.bottom_top_it);
		// The title is read only while the dialog is being built, so it must be set before show; a
		// null or empty title keeps the layout's text.
		if (!TextUtils.isEmpty(title)) {
			topIt.setText(title);
		}
		deleteIt = (TextView) view.findViewById(R.id.bottom_delete_it);
		TextView tvCancel = (TextView) view.findViewById(R.id.bottom_cancel);
		topIt.setOnClickListener(clickLis);
		deleteIt.setOnClickListener(clickLis);
		tvCancel.setOnClickListener(clickLis);
		return dialog;
	}

	public void showBottomDialog() {
		super.show(activity.getSupportFragmentManager(), "BottomDialog");
	}

	public void showBottomDialog(String title) {
		this.title = title;
		super.show(activity.getSupportFragmentManager(), "BottomDialog");
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// onStart runs after the dialog exists, so the width and gravity set here replace the
		// window's defaults each time the fragment starts.
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
			// The width is the display's full pixel width, and BOTTOM gravity pins the window to
			// the lower edge.
			layoutParams.width = dm.widthPixels;
			layoutParams.gravity = Gravity.BOTTOM;
			getDialog().getWindow().setAttributes(layoutParams);
		}
	}

	// Receives the clicked view before dismissal; implementers can compare its id with
	// bottom_top_it, bottom_delete_it or bottom_cancel.
	public interface DismissDialog {
		public void mOnClick(View view);
	}

	// All three buttons, including cancel, go through mDismissDialog first (when set) and only then dismiss,
	// so the callback runs while the dialog is still attached.
	private View.OnClickListener clickLis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mDismissDialog != null) {
				mDismissDialog.mOnClick(v);
			}
			dismiss();
		}
	};
}
