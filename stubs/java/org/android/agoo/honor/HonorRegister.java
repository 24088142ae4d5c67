/* Stand-in for the Umeng Honor vendor push channel (not served by the Maven registry here): no vendor
 * service exists here, so register only logs the call (tag "HonorRegister"). */
package org.android.agoo.honor;

import android.content.Context;
import android.util.Log;

public class HonorRegister {
    public static void register(Context context) {
        Log.i("HonorRegister", "register: no vendor service");
    }
}
