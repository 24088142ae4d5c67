/* Stand-in for the TwinklingRefreshLayout library (not served by the Maven registry here):
   listener of TwinklingRefreshLayout with empty defaults. */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** Pull-down refresh started; end it with refreshLayout.finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** Load-more started; end it with refreshLayout.finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
