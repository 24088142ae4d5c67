package cn.ixtato.app.componenthome.util;

import android.text.TextUtils;

import cn.ixtato.app.componenthome.video.entity.PlayModeBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the bitrate streams of an HLS master playlist. The players name them by the bitrates they
 * use: 流畅 200, 标清 450, 高清 850, 超清 1200, 超高清 2000 kbps.
 */
public class VodUtil {

    private static final Pattern BANDWIDTH = Pattern.compile("BANDWIDTH=(\\d+)");

    private static final String[] QUALITY_NAMES = {"流畅", "标清", "高清", "超清", "超高清"};
    /**
     * Upper bounds in bits per second for the first four names, halfway between the bitrates.
     */
    private static final long[] QUALITY_LIMITS = {325000L, 650000L, 1025000L, 1600000L};

    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Parses the master playlist read from is (fetched from url) into one entry per quality,
     * slowest first. Relative stream paths are resolved against url. A quality that appears twice
     * keeps its first stream. Returns an empty list for a media playlist or unreadable input; the
     * stream is closed either way.
     */
    public static ArrayList<PlayModeBean> setBitRate(String url, InputStream is) {
        ArrayList<PlayModeBean> playList = new ArrayList<>();
        if (is == null) {
            return playList;
        }
        List<Stream> streams = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            long bandwidth = -1;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0) {
                    continue;
                }
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    Matcher matcher = BANDWIDTH.matcher(line);
                    bandwidth = matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
                } else if (!line.startsWith("#") && bandwidth >= 0) {
                    PlayModeBean bean = new PlayModeBean();
                    bean.setTitle(getQualityName(bandwidth));
                    bean.setPlayUrl(resolveUrl(url, line));
                    streams.add(new Stream(bandwidth, bean));
                    bandwidth = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                } else {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The sort is stable, so streams of equal bandwidth keep their playlist order.
        Collections.sort(streams, new Comparator<Stream>() {
            @Override
            public int compare(Stream a, Stream b) {
                return a.bandwidth < b.bandwidth ? -1 : (a.bandwidth == b.bandwidth ? 0 : 1);
            }
        });
        List<String> titles = new ArrayList<>();
        for (Stream stream : streams) {
            PlayModeBean bean = stream.bean;
            if (!titles.contains(bean.getTitle())) {
                titles.add(bean.getTitle());
                playList.add(bean);
            }
        }
        return playList;
    }

    /**
     * Fetches the master playlist at url and tells whether it offers the 2000 kbps (超高清)
     * stream. Does network work, so it must not run on the main thread. Any failure gives false.
     */
    public static boolean isHSD(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(CONNECT_TIMEOUT);
            ArrayList<PlayModeBean> playList = setBitRate(url, connection.getInputStream());
            for (PlayModeBean bean : playList) {
                if (QUALITY_NAMES[QUALITY_NAMES.length - 1].equals(bean.getTitle())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getQualityName(long bandwidth) {
        for (int i = 0; i < QUALITY_LIMITS.length; i++) {
            if (bandwidth < QUALITY_LIMITS[i]) {
                return QUALITY_NAMES[i];
            }
        }
        return QUALITY_NAMES[QUALITY_NAMES.length - 1];
    }

    /**
     * "a.m3u8" against "http://h/p/main.m3u8" gives "http://h/p/a.m3u8"; "/x/a.m3u8" keeps the
     * host; absolute URLs are returned as they are.
     */
    private static String resolveUrl(String base, String path) {
        if (path.startsWith("http://") || path.startsWith("https://") || TextUtils.isEmpty(base)) {
            return path;
        }
        try {
            return new URL(new URL(base), path).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }

    private static class Stream {
        final long bandwidth;
        final PlayModeBean bean;

        Stream(long bandwidth, PlayModeBean bean) {
            this.bandwidth = bandwidth;
            this.bean = bean;
        }
    }
}
