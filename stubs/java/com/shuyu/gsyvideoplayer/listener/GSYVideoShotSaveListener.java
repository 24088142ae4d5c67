/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): frame save listener. */
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {

    void result(boolean success, File file);
}
