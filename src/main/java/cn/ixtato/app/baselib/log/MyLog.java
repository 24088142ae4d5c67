/*
 * Sets up XLog when the single MyLog is first built by getInstance. The constructor gives the
 * logger a fixed tag and thread info, then sends every entry to three printers: logcat, a custom
 * system printer, and date-named files under a folder on external storage.
 */
package cn.ixtato.app.baselib.log;

import android.os.Environment;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

public class MyLog {
    public static MyLog getInstance() {
        return Log.INSTANCE;
    }

    /**
     * Holder class: the JVM initialises it, and so builds INSTANCE, only on the first getInstance
     * call.
     */
    private static class Log {
        private static final MyLog INSTANCE = new MyLog();
    }

    public MyLog() {
        LogConfiguration config = new LogConfiguration.Builder()
                .tag("cmcc")
                .t()
                .build();

        Printer androidPrinter = new AndroidPrinter();
        Printer systemPrinter = new CustomSystemPrinter();
        Printer filePrinter = new FilePrinter.Builder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ipanda/xlog/")
                .fileNameGenerator(new DateFileNameGenerator())
                .build();

        XLog.init(7,
                config,
                androidPrinter, systemPrinter, filePrinter);
    }
}
