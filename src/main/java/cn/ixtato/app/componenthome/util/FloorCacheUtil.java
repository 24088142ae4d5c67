package cn.ixtato.app.componenthome.util;

import android.text.TextUtils;

import cn.ixtato.app.baselib.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the last good floor JSON of each page in a file under the app's files/floor folder, named
 * by the page's cache key (e.g. "fragment_home.json").
 */
public class FloorCacheUtil {

    private static final String FLOOR_DIR = "floor";

    /**
     * Returns the cached JSON for this key, or null when nothing has been saved yet or the file
     * cannot be read.
     */
    public static String readFloorData(String fileName) {
        File file = getCacheFile(fileName);
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the cached JSON for this key. The text goes to a temporary file first and is then
     * renamed, so a reader never sees half a file. Returns whether the cache was written.
     */
    public static Boolean saveFloorData(String fileName, String data) {
        File file = getCacheFile(fileName);
        if (file == null || data == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File temp = new File(dir, file.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(data.getBytes("utf-8"));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (file.exists() && !file.delete()) {
            temp.delete();
            return false;
        }
        return temp.renameTo(file);
    }

    private static File getCacheFile(String fileName) {
        if (TextUtils.isEmpty(fileName) || BaseApplication.getInstance() == null) {
            return null;
        }
        File dir = new File(BaseApplication.getInstance().getFilesDir(), FLOOR_DIR);
        return new File(dir, fileName);
    }
}
