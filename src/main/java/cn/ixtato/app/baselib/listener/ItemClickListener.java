/*
 * Callback for a click on a list item, giving the clicked view and its position.
 */
package cn.ixtato.app.baselib.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int positon);
}
