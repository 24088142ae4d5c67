/*
 * Shows a three-button sheet pinned to the bottom of the screen, with optional labels for the
 * first two buttons. onCreateDialog builds an untitled dialog with a transparent background and
 * sends every button to one shared listener. onStart then stretches the window to the display
 * width. The listener forwards save and unsave taps to the caller's DismissDialog callback; when
 * no second label is set, unsave finishes the activity instead. Every button closes the dialog.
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
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

@SuppressLint({"NewApi", "ValidFragment"})
public class BottomDialog extends DialogFragment {

    // Activity finished by unsave when mTitle2 is empty; when null, getActivity() is used instead.
    private Activity mActivity;
    // Gets the tapped view for save, and for unsave when a second label exists; if null, those
    // taps only dismiss.
    private DismissDialog mDismissDialog;
    // Null or empty leaves the layout's own text; an empty mTitle2 also turns unsave into
    // finishing the activity.
    private String mTitle1,mTitle2;

    public BottomDialog(){}

    public BottomDialog(Activity mActivity, DismissDialog mDismissDialog) {
        this.mActivity = mActivity;
        this.mDismissDialog = mDismissDialog;
    }

    public BottomDialog(Activity mActivity,String mTitle1,String mTitle2, DismissDialog mDismissDialog) {
        this.mActivity = mActivity;
        this.mDismissDialog = mDismissDialog;
        this.mTitle1 = mTitle1;
        this.mTitle2 = mTitle2;
    }

    // Called with the tapped button before the dialog dismisses; callers tell save from unsave by
    // the view id.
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
                R.layout.layout_dialog_drafts, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(view);
        TextView mSave = view.findViewById(R.id.dialog_drafts_save);
        TextView mUnSave = view.findViewById(R.id.dialog_drafts_unsave);
        TextView mCancel = view.findViewById(R.id.dialog_drafts_cancel);
        // Only non-empty titles replace the inflated text, so passing "" behaves like passing
        // null.
        if(mTitle1!=null&&mTitle1.length()!=0){
            mSave.setText(mTitle1);
        }
        if(mTitle2!=null&&mTitle2.length()!=0){
            mUnSave.setText(mTitle2);
        }
        mSave.setOnClickListener(clickLis);
        mUnSave.setOnClickListener(clickLis);
        mCancel.setOnClickListener(clickLis);
        return dialog;
    }

    private View.OnClickListener clickLis=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.dialog_drafts_save){
                if(mDismissDialog!=null) mDismissDialog.mOnClick(v);
                dismiss();
            }else if(v.getId()==R.id.dialog_drafts_unsave){
                // With no custom second label, unsave means leaving without saving, so the host
                // activity finishes and no callback runs.
                if(mTitle2==null||mTitle2.length()==0){
                    Activity activity = mActivity != null ? mActivity : getActivity();
                    if(activity!=null) activity.finish();
                    dismiss();
                }else{
                    if(mDismissDialog!=null) mDismissDialog.mOnClick(v);
                    dismiss();
                }
            }else if(v.getId()==R.id.dialog_drafts_cancel){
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
            // Set in onStart, after onCreateDialog has attached the content view, so setAttributes
            // replaces the default dialog size. For example, a display 1080 pixels wide gives a
            // 1080-pixel sheet anchored at the bottom.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            layoutParams.width = dm.widthPixels;
            layoutParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

}
