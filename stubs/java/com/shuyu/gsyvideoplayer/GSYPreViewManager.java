/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): the manager of the
 * seek-preview player. The stand-in draws no seek previews, so it never opens a preview player and
 * releaseMediaPlayer has nothing to free. */
package com.shuyu.gsyvideoplayer;

public class GSYPreViewManager {

    private static GSYPreViewManager instance;

    public static synchronized GSYPreViewManager instance() {
        if (instance == null) {
            instance = new GSYPreViewManager();
        }
        return instance;
    }

    public void releaseMediaPlayer() {
        // no preview player is ever opened
    }
}
