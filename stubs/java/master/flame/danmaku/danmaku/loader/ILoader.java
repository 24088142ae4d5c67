/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): turns a
 * stream into the data source a parser reads. */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    void load(InputStream in) throws IllegalDataException;

    /** The source built by the last successful load, or null. */
    IDataSource<?> getDataSource();
}
