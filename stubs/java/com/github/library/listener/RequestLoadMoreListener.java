/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   load-more callback of BaseRecyclerAdapter. */
package com.github.library.listener;

public interface RequestLoadMoreListener {

    /** Called once when the load-more footer is bound; the caller ends it with notifyDataChangeAfterLoadMore. */
    void onLoadMoreRequested();
}
