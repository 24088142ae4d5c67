/* Stand-in for the DanmakuFlameMaster library (not served by the Maven registry here): thrown by a
 * loader when the danmaku data cannot be read. */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {

    public IllegalDataException(String message) {
        super(message);
    }

    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
