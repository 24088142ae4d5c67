package cn.ixtato.app.componenthome.ui.new_;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness, on the 0–255 scale of Settings.System.SCREEN_BRIGHTNESS.
 */
public class BrightnessHelper {

    /**
     * Returned when the system has no brightness value stored: the middle of the 0–255 range.
     */
    private static final int DEFAULT_BRIGHTNESS = 128;

    private ContentResolver mResolver;

    public BrightnessHelper(Context context) {
        mResolver = context.getContentResolver();
    }

    /**
     * The system brightness from 0 to 255. Callers divide by 255 to get the window's 0–1 value.
     */
    public int getBrightness() {
        int brightness = Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, DEFAULT_BRIGHTNESS);
        if (brightness < 0) {
            return 0;
        }
        return brightness > 255 ? 255 : brightness;
    }
}
