/* Stand-in for the Umeng Meizu vendor push channel (not served by the Maven registry here): no vendor
 * service exists here, so register only logs the call (tag "MeizuRegister"). */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "register appId=" + appId);
    }
}
