package cn.ixtato.app.baselib.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide helpers for the image views of the app. Every load keeps source and result in the disk
 * cache set up by GlideCacheModule.
 */
public class ImageUtils {

    /**
     * Shows placeholderResId while loading and errorResId when the load fails.
     */
    public static void loadImageWithLoading(String url, ImageView imageView, int placeholderResId, int errorResId) {
        Glide.with(imageView.getContext())
                .load(url)
                .placeholder(placeholderResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadImageView(String url, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Centre-cropped and clipped to a circle, as for avatars. Whatever the view shows once any earlier
     * load into it is cleared (such as a default avatar) stays as the placeholder until the image has loaded.
     */
    public static void showImgCircle(final Context context, String url, final ImageView imageView) {
        Glide.clear(imageView);
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(imageView.getDrawable())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }
}
