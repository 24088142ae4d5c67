package cn.ixtato.app.baselib.log;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.printer.Printer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prints log lines to the process console as "time level/tag: message". Warnings and errors go to
 * System.err, the rest to System.out.
 */
public class CustomSystemPrinter implements Printer {
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    @Override
    public void println(int logLevel, String tag, String msg) {
        String line;
        synchronized (mTimeFormat) {
            line = mTimeFormat.format(new Date()) + " " + LogLevel.getShortLevelName(logLevel) + "/" + tag + ": " + msg;
        }
        if (logLevel >= LogLevel.WARN) {
            System.err.println(line);
        } else {
            System.out.println(line);
        }
    }
}
