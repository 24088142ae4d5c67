/* Stand-in for the SwipeToLoadLayout library (not served by the Maven registry here): load-more callback. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    /** Load-more started; end it with SwipeToLoadLayout.setLoadingMore(false). */
    void onLoadMore();
}
