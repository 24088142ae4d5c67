/*
 * Loads an image with Glide at its source size and writes it as a PNG to a file path given at
 * construction. run() blocks on the Glide request through get(), so it belongs on a background
 * thread such as an executor. A load that fails or yields no bitmap writes nothing. Every error is
 * printed rather than rethrown.
 */
package cn.ixtato.app.baselib.emoji;

import android.graphics.Bitmap;

import cn.ixtato.app.baselib.base.BaseApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EmojiDownLoadImage implements Runnable {

    private String url;
    private String path;

    public EmojiDownLoadImage(String url, String path) {
        this.url = url;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            // SIZE_ORIGINAL for both dimensions keeps the source pixel size instead of scaling to
            // a view.
            Bitmap bitmap = Glide.with(BaseApplication.getInstance()).load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            if (bitmap != null) {
                saveImageToGallery(bitmap, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any existing file at path. PNG is lossless, so the quality value 100 is ignored.
     * The stream is closed in finally even when compress or flush throws.
     */
    public void saveImageToGallery(Bitmap bmp, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            LogUtil.d(getClass().getSimpleName(),"保存完成-->" +path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
