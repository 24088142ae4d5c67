/* Stand-in for the TwinklingRefreshLayout library (not served by the Maven registry here):
   the pull-down header shown above the content. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** While the finger pulls down; fraction = pulled distance / headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** While the header springs back after release. */
    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    /** Refreshing has started. */
    void startAnim(float maxHeadHeight, float headHeight);

    /** Refreshing is over; call animEndListener.onAnimEnd() when the header may close. */
    void onFinish(OnAnimEndListener animEndListener);

    /** Back to the idle state. */
    void reset();
}
