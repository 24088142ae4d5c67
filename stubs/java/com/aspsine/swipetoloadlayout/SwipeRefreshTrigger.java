/* Stand-in for the SwipeToLoadLayout library (not served by the Maven registry here):
   implemented by a header view that shows the refreshing state. */
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
