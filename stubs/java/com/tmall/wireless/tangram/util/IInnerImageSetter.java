/* Stand-in for the Tangram library (not served by the Maven registry here): the image loader the app hands
   to TangramBuilder.init; ImageUtils routes every image request of the cells through it. */
package com.tmall.wireless.tangram.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public interface IInnerImageSetter {

    <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url);

    <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE view, @Nullable String url,
                                                  int errorResId, int placeholderResId);
}
