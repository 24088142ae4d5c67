/*
 * Callback for a tap on a dialog item, giving the tapped view.
 */
package cn.ixtato.app.baselib.listener;

import android.view.View;

public interface OnDialogItemClickListener {

    void onDialogItemClick(View v);
}
