/* Stand-in for the Tangram library (not served by the Maven registry here): static image helper that
   passes the request to the IInnerImageSetter registered with TangramBuilder.init. */
package com.tmall.wireless.tangram.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.tmall.wireless.tangram.TangramBuilder;

public final class ImageUtils {

    private ImageUtils() {
    }

    /** Loads url into view with the setter given to TangramBuilder.init; without one nothing is loaded. */
    public static <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url) {
        IInnerImageSetter setter = TangramBuilder.getImageSetter();
        if (setter == null) {
            Log.w("Tangram", "no image setter, TangramBuilder.init was not called; skipped " + url);
            return;
        }
        setter.doLoadImageUrl(view, url);
    }
}
