package cntv.player.media.player;

public abstract class KooLogger {

    private static KooLogger logger;

    public static void setLogger(KooLogger l) {
        logger = l;
    }

    /**
     * Send a verbose log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void verbose(String tag, String msg) {
        KooLogger l = logger;
        if (l != null) {
            l.v(tag, msg);
        }
    }

    /**
     * Send an info log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void info(String tag, String msg) {
        KooLogger l = logger;
        if (l != null) {
            l.i(tag, msg);
        }
    }

    /**
     * Send a debug log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void debug(String tag, String msg) {
        KooLogger l = logger;
        if (l != null) {
            l.d(tag, msg);
        }
    }

    /**
     * Send a warn log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void warn(String tag, String msg) {
        KooLogger l = logger;
        if (l != null) {
            l.w(tag, msg);
        }
    }



    /**
     * Send an error log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void error(String tag, String msg) {
        KooLogger l = logger;
        if (l != null) {
            l.e(tag, msg);
        }
    }



    public abstract void e(String tag, String msg);

    public abstract void w(String tag, String msg);

    public abstract void i(String tag, String msg);

    public abstract void d(String tag, String msg);

    public abstract void v(String tag, String msg);
}
