/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   row click callback of BaseRecyclerAdapter. */
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {

    /** position is the index into the adapter's data list (header views not counted). */
    void onItemClick(View view, int position);
}
