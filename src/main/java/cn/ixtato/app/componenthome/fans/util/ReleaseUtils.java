package cn.ixtato.app.componenthome.fans.util;

/**
 * Helpers shared by the compose screens.
 */
public class ReleaseUtils {

    /**
     * Empties every upload slot (sets it to ""), so a new upload round starts with no address left
     * from an earlier one.
     */
    public static void clearUrls(String[] urls) {
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "";
        }
    }
}
