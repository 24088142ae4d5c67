/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): raw danmaku
 * data handed to a parser. */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    void release();
}
