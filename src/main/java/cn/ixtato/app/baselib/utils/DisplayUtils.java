/*
 * Converts dp to pixels with the screen density, rounding positive values to the nearest whole
 * pixel.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
