/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): playback progress listener. */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /** progress and secProgress are percents, currentPosition and duration milliseconds. */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
