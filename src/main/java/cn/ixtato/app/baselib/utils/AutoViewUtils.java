package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.view.View;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Screen adaptation of views laid out for a design size (1440 x 2560, the adaptation library's
 * design size).
 */
public class AutoViewUtils {

    public static void auto(View view) {
        AutoUtils.auto(view);
    }

    /**
     * Sets up the adaptation for this screen, measured on the device when useDeviceSize is set.
     */
    public static void setSize(Context context, boolean useDeviceSize, int designWidth, int designHeight) {
        if (useDeviceSize) {
            AutoLayoutConifg.getInstance().useDeviceSize();
        }
        AutoLayoutConifg.getInstance().init(context);
    }
}
