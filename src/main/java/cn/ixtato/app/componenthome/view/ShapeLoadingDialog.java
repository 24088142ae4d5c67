package cn.ixtato.app.componenthome.view;

import android.app.Dialog;
import android.content.Context;

import cn.ixtato.app.componenthome.R;

/**
 * Transparent loading dialog: a spinning indicator above the loading text. Touches outside do not
 * close it; the back key does.
 */
public class ShapeLoadingDialog extends Dialog {

    public ShapeLoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.layout_dialog_shape_loading);
        setCanceledOnTouchOutside(false);
    }
}
