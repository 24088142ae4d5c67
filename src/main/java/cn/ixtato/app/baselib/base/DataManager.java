package cn.ixtato.app.baselib.base;

/**
 * Process-wide state of a run of the app.
 */
public class DataManager {

    /**
     * Set when the app is being closed (exit from home, forced update, crash); the screens then
     * finish instead of staying.
     */
    public static boolean bforceexit = false;

    /**
     * Called when the app is entered (splash, push): a new run starts without a pending exit.
     */
    public static void initAll() {
        bforceexit = false;
    }
}
