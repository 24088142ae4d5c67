/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): frame capture listener. */
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {

    /** bitmap is null when no frame could be read. */
    void getBitmap(Bitmap bitmap);
}
