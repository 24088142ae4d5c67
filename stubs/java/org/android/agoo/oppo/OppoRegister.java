/* Stand-in for the Umeng OPPO vendor push channel (not served by the Maven registry here): no vendor
 * service exists here, so register only logs the call (tag "OppoRegister"). */
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register appKey=" + appKey);
    }
}
