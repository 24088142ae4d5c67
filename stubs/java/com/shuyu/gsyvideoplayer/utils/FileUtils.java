/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): output folders. */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /** Folder for saved gifs and frames: the app's external pictures folder (or files dir) + /GSYVideo. */
    public static String getPath(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        return makeDir(new File(base, "GSYVideo"));
    }

    /** Scratch folder for gif frames, inside the cache dir. */
    public static String getTempPath(Context context) {
        return makeDir(new File(context.getCacheDir(), "GSYVideoTemp"));
    }

    private static String makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
