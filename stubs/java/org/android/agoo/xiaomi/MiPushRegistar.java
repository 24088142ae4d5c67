/* Stand-in for the Umeng Xiaomi vendor push channel (not served by the Maven registry here): no vendor
 * service exists here, so register only logs the call (tag "MiPushRegistar"). */
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register appId=" + appId);
    }
}
