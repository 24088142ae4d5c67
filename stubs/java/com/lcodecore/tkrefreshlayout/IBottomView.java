/* Stand-in for the TwinklingRefreshLayout library (not served by the Maven registry here):
   the pull-up footer shown below the content. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** While the finger pulls up; fraction = pulled distance / bottomHeight. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more has started. */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** While the footer springs back after release. */
    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    /** Loading more is over. */
    void onFinish();

    /** Back to the idle state. */
    void reset();
}
