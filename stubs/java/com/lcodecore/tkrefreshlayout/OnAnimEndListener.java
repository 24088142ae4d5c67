/* Stand-in for the TwinklingRefreshLayout library (not served by the Maven registry here):
   a header tells the layout its closing animation is over. */
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
