/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): the TextureView a
 * player renders into, with frame capture (taskShotPic / saveFrame) read back from the texture. */
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GSYRenderView extends TextureView {

    private int videoWidth;

    private int videoHeight;

    public GSYRenderView(Context context) {
        super(context);
    }

    /** Keeps the video aspect ratio unless GSYVideoType's show type is SCREEN_MATCH_FULL. */
    public void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && GSYVideoType.getShowType() != GSYVideoType.SCREEN_MATCH_FULL) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /** Current frame, or null before the texture is available. high keeps ARGB_8888, else RGB_565. */
    public Bitmap getFrame(boolean high) {
        if (!isAvailable() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                high ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        return getBitmap(bitmap);
    }

    public void taskShotPic(GSYVideoShotListener listener, boolean high) {
        if (listener != null) {
            listener.getBitmap(getFrame(high));
        }
    }

    /** Writes the current frame as PNG; result is false when there is no frame or writing fails. */
    public void saveFrame(File file, boolean high, GSYVideoShotSaveListener listener) {
        Bitmap bitmap = getFrame(high);
        boolean ok = false;
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                ok = false;
            }
        }
        if (listener != null) {
            listener.result(ok, file);
        }
    }
}
