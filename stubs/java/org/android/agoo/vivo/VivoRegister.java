/* Stand-in for the Umeng vivo vendor push channel (not served by the Maven registry here): no vendor
 * service exists here, so register only logs the call (tag "VivoRegister"). */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public class VivoRegister {
    public static void register(Context context) {
        Log.i("VivoRegister", "register: no vendor service");
    }
}
