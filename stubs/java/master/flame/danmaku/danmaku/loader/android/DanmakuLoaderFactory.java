/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): loaders for
 * the two known data formats. TAG_ACFUN reads the stream as a JSON array (JSONSource); TAG_BILI
 * hands the stream on unread (AndroidFileSource) for an XML parser. */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONException;

public final class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";
    public static final String TAG_ACFUN = "acfun";

    private DanmakuLoaderFactory() {
    }

    /** Returns null for an unknown tag. */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new StreamLoader(false);
        }
        if (TAG_ACFUN.equalsIgnoreCase(tag)) {
            return new StreamLoader(true);
        }
        return null;
    }

    private static final class StreamLoader implements ILoader {

        private final boolean json;
        private IDataSource<?> source;

        StreamLoader(boolean json) {
            this.json = json;
        }

        @Override
        public void load(InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no danmaku data stream");
            }
            if (!json) {
                source = new AndroidFileSource(in);
                return;
            }
            try {
                source = new JSONSource(in);
            } catch (JSONException e) {
                throw new IllegalDataException("danmaku data is not a JSON array", e);
            }
        }

        @Override
        public IDataSource<?> getDataSource() {
            return source;
        }
    }
}
