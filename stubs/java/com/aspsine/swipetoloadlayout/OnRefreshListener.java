/* Stand-in for the SwipeToLoadLayout library (not served by the Maven registry here): refresh callback. */
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    /** Refresh started; end it with SwipeToLoadLayout.setRefreshing(false). */
    void onRefresh();
}
