/* Stand-in for the AutoLayout screen-adaptation library (not served by the Maven registry here):
   holds the design size (manifest meta-data design_width / design_height, default 1440 x 2560,
   portrait) and reads the screen size that design pixels are scaled to. */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {

    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private int mDesignWidth = 1440;
    private int mDesignHeight = 2560;
    private boolean mUseDeviceSize;
    private Context mAppContext;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /** Measure against the full display (including system bars) instead of the app's usable area. */
    public AutoLayoutConifg useDeviceSize() {
        mUseDeviceSize = true;
        return this;
    }

    /** Takes the application context (first call wins) and reads the design size from the manifest. */
    public void init(Context context) {
        if (mAppContext != null || context == null) {
            return;
        }
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            ApplicationInfo info = mAppContext.getPackageManager()
                    .getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                mDesignWidth = info.metaData.getInt(KEY_DESIGN_WIDTH, mDesignWidth);
                mDesignHeight = info.metaData.getInt(KEY_DESIGN_HEIGHT, mDesignHeight);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Keeps the default design size.
        }
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }

    public int getDesignHeight() {
        return mDesignHeight;
    }

    /** Short side of the screen in px (the design is portrait). */
    public int getScreenWidth() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** Long side of the screen in px. */
    public int getScreenHeight() {
        DisplayMetrics dm = metrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    private DisplayMetrics metrics() {
        if (mAppContext == null) {
            return Resources.getSystem().getDisplayMetrics();
        }
        if (mUseDeviceSize) {
            WindowManager wm = (WindowManager) mAppContext.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                DisplayMetrics real = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(real);
                if (real.widthPixels > 0 && real.heightPixels > 0) {
                    return real;
                }
            }
        }
        return mAppContext.getResources().getDisplayMetrics();
    }
}
