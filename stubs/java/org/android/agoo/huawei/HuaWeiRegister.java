/* Stand-in for the Umeng Huawei vendor push channel (not served by the Maven registry here): no vendor
 * service exists here, so register only logs the call (tag "HuaWeiRegister"). */
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register: no vendor service");
    }
}
