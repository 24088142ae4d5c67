/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): lock button listener. */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    void onClick(View view, boolean lock);
}
