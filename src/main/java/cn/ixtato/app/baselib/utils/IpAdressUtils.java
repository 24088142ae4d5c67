/*
 * Returns the first non-loopback IPv4 address that FunctionUtils.getIpAddress finds.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;

public class IpAdressUtils {

    public static String getIp(Context context) {
        return FunctionUtils.getIpAddress(context);
    }
}
