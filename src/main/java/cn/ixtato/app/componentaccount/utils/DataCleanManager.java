package cn.ixtato.app.componentaccount.utils;

import java.io.File;

/**
 * Deletes cached files from disk.
 */
public class DataCleanManager {

    /**
     * Deletes the directory with everything below it. A plain file is deleted as well. Returns
     * false when the path does not exist or something could not be removed.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean success = true;
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        success &= deleteDirectory(child);
                    } else {
                        success &= child.delete();
                    }
                }
            }
        }
        return dir.delete() && success;
    }
}
