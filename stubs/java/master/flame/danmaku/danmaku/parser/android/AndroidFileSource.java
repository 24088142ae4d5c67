/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): danmaku data
 * given as a raw stream (e.g. Bilibili XML), for a parser that reads it itself. */
package master.flame.danmaku.danmaku.parser.android;

import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class AndroidFileSource implements IDataSource<InputStream> {

    private InputStream in;

    public AndroidFileSource(InputStream in) {
        this.in = in;
    }

    @Override
    public InputStream data() {
        return in;
    }

    /** Closes the stream. */
    @Override
    public void release() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing left to free
            }
        }
        in = null;
    }
}
