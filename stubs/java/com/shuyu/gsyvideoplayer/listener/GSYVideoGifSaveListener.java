/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): gif encoding listener. */
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

/** Both callbacks arrive on the encoding thread. */
public interface GSYVideoGifSaveListener {

    void process(int curPosition, int total);

    void result(boolean success, File file);
}
