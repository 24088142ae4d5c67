/*
 * Frees the memory of a bitmap that an ImageView shows.
 */
package cn.ixtato.app.baselib.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapUtil {

    /**
     * Clears the image view and recycles the bitmap it showed.
     */
    public static void recycleViewPhoto(ImageView view) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        // The view drops the drawable first, so it never draws a recycled bitmap.
        view.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Only bitmap drawables are recycled, and a bitmap that is already recycled is
            // skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
