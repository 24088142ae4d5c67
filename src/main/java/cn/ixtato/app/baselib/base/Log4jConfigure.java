package cn.ixtato.app.baselib.base;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Sets up log4j for LogUtil: the root logger writes to the console.
 */
public class Log4jConfigure {

    private static final String PATTERN = "%d %-5p [%c] %m%n";

    public static void configure() {
        Logger root = Logger.getRootLogger();
        if (!root.getAllAppenders().hasMoreElements()) {
            root.addAppender(new ConsoleAppender(new PatternLayout(PATTERN)));
        }
        root.setLevel(Level.DEBUG);
    }
}
