package cn.ixtato.app.baselib.pandavideo.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 图文混排弹幕的绘制代理：弹幕上屏前给文字中的图片（表情）定好大小，弹幕移除时解除图片与弹幕View的关联。
 */
public class DanamakuAdapter extends BaseCacheStuffer.Proxy {

    private IDanmakuView mDanmakuView;

    public DanamakuAdapter(IDanmakuView danmakuView) {
        this.mDanmakuView = danmakuView;
    }

    /**
     * Images in the text that have no size yet get a square as high as the danmaku's text; images
     * sized by whoever built the text keep their size.
     */
    @Override
    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        if (danmaku == null || !(danmaku.text instanceof Spanned)) {
            return;
        }
        Spanned text = (Spanned) danmaku.text;
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        if (spans == null || spans.length == 0) {
            return;
        }
        int size = (int) danmaku.textSize;
        for (ImageSpan span : spans) {
            Drawable drawable = span.getDrawable();
            if (drawable == null) {
                continue;
            }
            Rect bounds = drawable.getBounds();
            if (bounds.isEmpty() && size > 0) {
                drawable.setBounds(0, 0, size, size);
            }
            // Animated images redraw through the view showing them.
            if (mDanmakuView instanceof View) {
                drawable.setCallback((View) mDanmakuView);
            }
        }
        // Work done off the main thread is shown on the next frame.
        if (fromWorkerThread && mDanmakuView instanceof View) {
            ((View) mDanmakuView).postInvalidate();
        }
    }

    /**
     * The danmaku has left the screen: its images drop the reference to the view.
     */
    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        if (danmaku == null || !(danmaku.text instanceof Spanned)) {
            return;
        }
        Spanned text = (Spanned) danmaku.text;
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        if (spans == null) {
            return;
        }
        for (ImageSpan span : spans) {
            Drawable drawable = span.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
        }
    }
}
