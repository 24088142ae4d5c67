/* Stand-in for the Luban image compression library (not served by the Maven registry here): result
 * callbacks of Luban's launch(), delivered on the main looper. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
