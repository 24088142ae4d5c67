/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): records a gif from a
 * player. While recording, a frame is taken with taskShotPic every `frequency` ms and kept as a PNG
 * in the temp folder; stopGif encodes the frames into an animated GIF89a (fixed 3-3-2 color palette,
 * uncompressed LZW codes) on a worker thread and reports through GSYVideoGifSaveListener. */
package com.shuyu.gsyvideoplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.shuyu.gsyvideoplayer.listener.GSYVideoGifSaveListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GifCreateHelper {

    private final StandardGSYVideoPlayer player;

    private final GSYVideoGifSaveListener listener;

    private final int delay;

    private final int inSampleSize;

    private final int scaleSize;

    private final int frequency;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final List<File> frames = new ArrayList<>();

    private File tempDir;

    private boolean recording;

    private final Runnable capture = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            player.taskShotPic(new GSYVideoShotListener() {
                @Override
                public void getBitmap(Bitmap bitmap) {
                    if (recording && bitmap != null) {
                        saveFrame(bitmap);
                    }
                }
            });
            handler.postDelayed(this, frequency);
        }
    };

    /**
     * @param delay        frame delay in ms used when stopGif gets no recorded length
     * @param inSampleSize sample size used when the frames are read back for encoding
     * @param scaleSize    frames are stored at 1/scaleSize of the captured size
     * @param frequency    ms between two captured frames
     */
    public GifCreateHelper(StandardGSYVideoPlayer player, GSYVideoGifSaveListener listener,
                           int delay, int inSampleSize, int scaleSize, int frequency) {
        this.player = player;
        this.listener = listener;
        this.delay = delay;
        this.inSampleSize = Math.max(1, inSampleSize);
        this.scaleSize = Math.max(1, scaleSize);
        this.frequency = Math.max(10, frequency);
    }

    /** Starts capturing frames into tempDir (older frames are dropped). */
    public void startGif(File tempDir) {
        cancelTask();
        deleteFiles();
        this.tempDir = tempDir;
        tempDir.mkdirs();
        recording = true;
        handler.post(capture);
    }

    /**
     * Stops capturing and encodes the frames into gifFile. lengthMs is the recorded length, spread
     * evenly over the frames (the constructor delay is used when it is 0 or less). The listener gets
     * process(i, total) per frame and then result(success, gifFile); no frames means no success.
     */
    public void stopGif(final File gifFile, final int lengthMs) {
        cancelTask();
        final List<File> list = new ArrayList<>(frames);
        frames.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                if (!list.isEmpty()) {
                    int frameDelay = lengthMs > 0 ? lengthMs / list.size() : delay;
                    try (OutputStream os = new BufferedOutputStream(new FileOutputStream(gifFile))) {
                        ok = encode(list, frameDelay, os);
                    } catch (IOException e) {
                        Debuger.printfError("gif encode failed " + e);
                    }
                }
                for (File f : list) {
                    f.delete();
                }
                if (listener != null) {
                    listener.result(ok, gifFile);
                }
            }
        }).start();
    }

    /** Stops capturing; frames already taken stay until deleteFiles. */
    public void cancelTask() {
        recording = false;
        handler.removeCallbacks(capture);
    }

    public void deleteFiles() {
        for (File f : frames) {
            f.delete();
        }
        frames.clear();
    }

    private void saveFrame(Bitmap bitmap) {
        int w = Math.max(1, bitmap.getWidth() / scaleSize);
        int h = Math.max(1, bitmap.getHeight() / scaleSize);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        File file = new File(tempDir, "gif_frame_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            small.compress(Bitmap.CompressFormat.PNG, 100, out);
            frames.add(file);
        } catch (IOException e) {
            Debuger.printfError("gif frame not saved " + e);
        }
    }

    private boolean encode(List<File> files, int delayMs, OutputStream os) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        int width = 0;
        int height = 0;
        int written = 0;
        for (int i = 0; i < files.size(); i++) {
            Bitmap bmp = BitmapFactory.decodeFile(files.get(i).getAbsolutePath(), options);
            if (bmp != null) {
                if (written == 0) {
                    width = bmp.getWidth();
                    height = bmp.getHeight();
                    writeHeader(os, width, height);
                } else if (bmp.getWidth() != width || bmp.getHeight() != height) {
                    bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                }
                writeFrame(os, bmp, width, height, delayMs / 10);
                written++;
            }
            if (listener != null) {
                listener.process(i + 1, files.size());
            }
        }
        if (written > 0) {
            os.write(0x3B);
        }
        return written > 0;
    }

    private static void writeHeader(OutputStream os, int w, int h) throws IOException {
        os.write("GIF89a".getBytes("US-ASCII"));
        writeShort(os, w);
        writeShort(os, h);
        os.write(0xF7);
        os.write(0);
        os.write(0);
        for (int i = 0; i < 256; i++) {
            os.write(((i >> 5) & 7) * 255 / 7);
            os.write(((i >> 2) & 7) * 255 / 7);
            os.write((i & 3) * 255 / 3);
        }
        os.write(new byte[]{0x21, (byte) 0xFF, 0x0B});
        os.write("NETSCAPE2.0".getBytes("US-ASCII"));
        os.write(new byte[]{0x03, 0x01, 0x00, 0x00, 0x00});
    }

    private static void writeFrame(OutputStream os, Bitmap bmp, int w, int h, int delayCs) throws IOException {
        os.write(new byte[]{0x21, (byte) 0xF9, 0x04, 0x00});
        writeShort(os, Math.max(delayCs, 2));
        os.write(0);
        os.write(0);
        os.write(0x2C);
        writeShort(os, 0);
        writeShort(os, 0);
        writeShort(os, w);
        writeShort(os, h);
        os.write(0);
        os.write(8);
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // Every pixel is a literal 9-bit code; a clear code every 250 codes keeps the decoder's
        // table (and so the code width) from growing.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int bitBuf = 0;
        int bitCount = 0;
        int sinceClear = 250;
        for (int i = 0; i <= pixels.length; i++) {
            int code;
            if (i == pixels.length) {
                code = 257;
            } else if (sinceClear == 250) {
                code = 256;
                sinceClear = 0;
                i--;
            } else {
                int c = pixels[i];
                code = (Color.red(c) & 0xE0) | ((Color.green(c) >> 3) & 0x1C) | (Color.blue(c) >> 6);
                sinceClear++;
            }
            bitBuf |= code << bitCount;
            bitCount += 9;
            while (bitCount >= 8) {
                data.write(bitBuf & 0xFF);
                bitBuf >>>= 8;
                bitCount -= 8;
            }
        }
        if (bitCount > 0) {
            data.write(bitBuf & 0xFF);
        }
        byte[] bytes = data.toByteArray();
        for (int off = 0; off < bytes.length; off += 255) {
            int n = Math.min(255, bytes.length - off);
            os.write(n);
            os.write(bytes, off, n);
        }
        os.write(0);
    }

    private static void writeShort(OutputStream os, int value) throws IOException {
        os.write(value & 0xFF);
        os.write((value >> 8) & 0xFF);
    }
}
