/* Stand-in for the Luban image compression library (not served by the Maven registry here): really
 * compresses. Each loaded file is decoded with BitmapFactory, subsampled (inSampleSize, a power of
 * two) until its longer side is at most MAX_SIDE pixels, and written as a JPEG into the cache
 * directory "luban_disk_cache". Files at or under ignoreBy KB, or refused by the filter, are passed
 * through unchanged. Work runs on a background thread; onStart/onSuccess/onError come on the main
 * looper, onStart and then one onSuccess or onError per loaded file. */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    static final int MAX_SIDE = 1280;
    static final int JPEG_QUALITY = 60;
    static final String CACHE_DIR = "luban_disk_cache";

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<File> mFiles = new ArrayList<>();
        private int mIgnoreKb = 100;
        private CompressionPredicate mPredicate;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(File file) {
            mFiles.add(file);
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            mIgnoreKb = sizeKb;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<File> files = new ArrayList<>(mFiles);
            final OnCompressListener listener = mListener;
            final File targetDir = new File(mContext.getCacheDir(), CACHE_DIR);
            if (listener != null) {
                main.post(listener::onStart);
            }
            Thread worker = new Thread(() -> {
                for (File file : files) {
                    try {
                        final File result = compress(file, targetDir);
                        if (listener != null) {
                            main.post(() -> listener.onSuccess(result));
                        }
                    } catch (final IOException | RuntimeException e) {
                        if (listener != null) {
                            main.post(() -> listener.onError(e));
                        }
                    }
                }
            }, "luban");
            worker.start();
        }

        private File compress(File source, File targetDir) throws IOException {
            if (source == null || !source.isFile()) {
                throw new IOException("not a file: " + source);
            }
            String path = source.getAbsolutePath();
            if (mPredicate != null && !mPredicate.apply(path)) {
                return source;
            }
            if (source.length() <= mIgnoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            if (longer <= 0) {
                throw new IOException("not a decodable image: " + path);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (longer / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("decoding failed: " + path);
            }
            if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
                throw new IOException("cannot create " + targetDir);
            }
            File target = new File(targetDir, System.currentTimeMillis() + "_"
                    + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("encoding failed: " + path);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}
