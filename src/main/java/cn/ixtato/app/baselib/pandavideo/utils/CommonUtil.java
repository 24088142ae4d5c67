package cn.ixtato.app.baselib.pandavideo.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the video players (screenshots).
 */
public class CommonUtil {

    private static final String TAG = "CommonUtil";

    /**
     * Saves a video screenshot as a JPEG in the public Pictures folder, named by the time it was
     * taken (e.g. IMG_20240101_120000_123.jpg). Returns the file, or null for a null bitmap, when
     * the folder cannot be created or the image cannot be written completely.
     *
     * @throws FileNotFoundException when the file cannot be opened for writing
     */
    public static File saveBitmap(Bitmap bitmap) throws FileNotFoundException {
        if (bitmap == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "saveBitmap: cannot create " + dir.getAbsolutePath());
            return null;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        File file = new File(dir, "IMG_" + time + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        boolean saved = false;
        try {
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            saved = false;
            Log.e(TAG, "saveBitmap: " + e.getMessage());
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                saved = false;
            }
        }
        // A half-written file is not handed out.
        if (!saved) {
            file.delete();
            return null;
        }
        return file;
    }
}
