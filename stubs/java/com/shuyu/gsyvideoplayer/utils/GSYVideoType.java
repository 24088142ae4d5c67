/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): global display type. */
package com.shuyu.gsyvideoplayer.utils;

/**
 * The show type is read by the render view when it measures itself: SCREEN_MATCH_FULL (-4)
 * stretches the video over the whole container, any other value keeps the video aspect ratio.
 */
public class GSYVideoType {

    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = 0;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
