package cn.ixtato.app.componenthome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the images of an Html.fromHtml text with Glide. Each img tag first gets an empty drawable;
 * when the picture arrives it is fitted to the TextView's width and the text is laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private Context mContext;
    private TextView mTextView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.mContext = context;
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        if (TextUtils.isEmpty(source) || mContext == null) {
            return urlDrawable;
        }
        Glide.with(mContext).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                int width = resource.getWidth();
                int height = resource.getHeight();
                int maxWidth = mTextView == null ? 0
                        : mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                // Wider pictures are scaled down to the text width, keeping the aspect ratio.
                // Narrower ones keep their own size.
                if (maxWidth > 0 && width > maxWidth) {
                    height = (int) ((float) height * maxWidth / width);
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                if (mTextView != null) {
                    // Setting the same text again makes the view measure the new image size.
                    mTextView.setText(mTextView.getText());
                    mTextView.invalidate();
                }
            }
        });
        return urlDrawable;
    }

    /**
     * Stands in for a picture until it has loaded; draws nothing before that.
     */
    private static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
