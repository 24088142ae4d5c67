/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): one player option
 * (category, name, int or string value). android.media.MediaPlayer has no such options, so
 * GSYVideoManager only keeps and logs them. */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {

    private final int category;

    private final String name;

    private final Object value;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return category + ":" + name + "=" + value;
    }
}
