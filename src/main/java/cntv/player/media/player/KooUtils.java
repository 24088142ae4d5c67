/*
 * Small file helpers: a channel-based copy that replaces its target, an existence check that
 * treats a null path as missing and is used by the library loader, and a breadth-first walk over a
 * directory's subdirectories.
 */
package cntv.player.media.player;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedList;

public class KooUtils {

    /**
     * 复制单个文件
     *
     * @return true if the copy was successful, false otherwise
     */
    public static boolean CopyFile(String oldPath, String newPath) {

        if (oldPath == null || newPath == null) {
            return false;
        }

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        //存在文件删除
        if (newFile.exists()) {
            // The target is deleted and recreated so the copy starts from an empty file; a failure
            // to create it is only printed, and opening the output stream below then fails with
            // FileNotFoundException, giving false.
            newFile.delete();
        }

        try {
            newFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = new FileInputStream(oldFile).getChannel();
            outChannel = new FileOutputStream(newFile).getChannel();
            long size = inChannel.size();
            long position = 0;
            // transferTo can move fewer bytes than asked, so the loop resumes from position. For
            // example, a 10 MB source with a first transfer of 8 MB leaves position at 8 MB, and
            // the next call asks for the last 2 MB. A zero-length source skips the loop and
            // returns true with an empty target.
            while (position < size) {
                long count = inChannel.transferTo(position, size - position, outChannel);
                // A zero-byte transfer would never advance position, so the copy stops with false
                // instead of looping forever.
                if (count <= 0) {
                    return false;
                }
                position += count;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {

            // Runs on every return path, including the early false inside the loop.
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean FileIsExists(String FilePath) {
        boolean exists = false;
        try {
            // A null path makes the File constructor throw NullPointerException, which is caught
            // below and reported as false.
            File f = new File(FilePath);
            if (!f.exists()) {
                return exists;
            }
        } catch (Exception e) {
            return exists;
        }
        exists = true;
        return exists;
    }


    /**
     * 遍历某个文件夹下的所有子文件夹
     */
    public static void GetFileList(String dir) {
        // Directories wait in a queue and are visited breadth-first; only subdirectories are
        // queued, plain files are skipped, and nothing is returned.
        LinkedList<File> list = new LinkedList<File>();
        File dirfile = new File(dir);

        list.add(dirfile);

        while (!list.isEmpty()) {


            File file = list.removeFirst();
            File files[] = file.listFiles();

            // listFiles gives null for a path that is not a directory or cannot be read, so such
            // entries are passed over.
            if (files == null) {
                continue;
            }


            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    list.add(files[i]);
                }
            }

        }


    }
}
