package cn.ixtato.app.componenthome.fans.util;

import android.text.TextUtils;

/**
 * Media kinds of picked files, read from their MIME type.
 */
public class PictureMimeType {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /**
     * "video/mp4" gives TYPE_VIDEO, "audio/mpeg" TYPE_AUDIO; anything else, including an empty
     * type, counts as an image ("image/png" gives TYPE_IMAGE).
     */
    public static int pictureToVideo(String pictureType) {
        if (!TextUtils.isEmpty(pictureType)) {
            if (pictureType.startsWith("video")) {
                return TYPE_VIDEO;
            } else if (pictureType.startsWith("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_IMAGE;
    }
}
