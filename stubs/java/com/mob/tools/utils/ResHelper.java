/* Stand-in for the MobTools library (not served by the Maven registry here): resource id lookup
 * by type and name in the app's own package. */
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    /** Returns the id of resource `name` of `type` (e.g. "mipmap"), or 0 when there is none. */
    public static int getResId(Context context, String type, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
