package cn.ixtato.app.componenthome.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets image resources, running frame animations.
 */
public class DrawableResUtil {

    /**
     * Shows resId in the view. When the view currently runs a frame animation it is stopped
     * first, and a new AnimationDrawable is started.
     */
    public static void setImageRes(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        Drawable old = imageView.getDrawable();
        if (old instanceof AnimationDrawable) {
            ((AnimationDrawable) old).stop();
        }
        imageView.setImageResource(resId);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }
}
