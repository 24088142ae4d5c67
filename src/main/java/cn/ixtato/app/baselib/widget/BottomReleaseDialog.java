/*
 * Shows a bottom sheet with image, video and topic options plus a cancel button, inflated from the
 * release layout. onCreateDialog builds an untitled dialog with a transparent background and
 * routes all four views to one listener. onStart then widens the window to the full display width
 * and anchors it to the bottom. Each option tap passes the tapped view to the caller's
 * DismissDialog callback and then dismisses; cancel only dismisses.
 */
package cn.ixtato.app.baselib.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

@SuppressLint({"NewApi", "ValidFragment"})
public class BottomReleaseDialog extends DialogFragment {
    
    private Activity mActivity;
    // Receives the tapped option view; when null, option taps just close the sheet.
    private DismissDialog mDismissDialog;
    
    // Leaves the callback null, so the options only dismiss.
    public BottomReleaseDialog(){}

    public BottomReleaseDialog(Activity mActivity, DismissDialog mDismissDialog) {
        this.mActivity = mActivity;
        this.mDismissDialog = mDismissDialog;
    }

    // Called with the tapped option view; callers tell image, video and topic apart by its id.
    public interface  DismissDialog{
        void mOnClick(View v);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_dialog_release, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(view);
        LinearLayout mLlImg=view.findViewById(R.id.dialog_release_img);
        LinearLayout mLlVideo=view.findViewById(R.id.dialog_release_video);
        LinearLayout mLlTopic=view.findViewById(R.id.dialog_release_topic);
        TextView mCancel = view.findViewById(R.id.dialog_release_cancel);
        // The option rows are whole LinearLayouts, so the view passed to the callback is the row
        // itself.
        mLlImg.setOnClickListener(clickLis);
        mLlVideo.setOnClickListener(clickLis);
        mLlTopic.setOnClickListener(clickLis);
        mCancel.setOnClickListener(clickLis);
        return dialog;
    }

    private View.OnClickListener clickLis=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In each option branch the callback runs first and dismiss() follows, so the caller
            // acts before the sheet closes.
            if(v.getId()==R.id.dialog_release_img){
                if(mDismissDialog!=null) mDismissDialog.mOnClick(v);
                dismiss();
            }else if(v.getId()==R.id.dialog_release_video){
                if(mDismissDialog!=null) mDismissDialog.mOnClick(v);
                dismiss();
            }else if(v.getId()==R.id.dialog_release_topic){
                if(mDismissDialog!=null) mDismissDialog.mOnClick(v);
                dismiss();
            }else if(v.getId()==R.id.dialog_release_cancel){
                dismiss();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Full display width in pixels plus bottom gravity make an edge-to-edge bottom sheet.
            // This is set in onStart so it overrides the default dialog size.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = dm.widthPixels;
            layoutParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

}
