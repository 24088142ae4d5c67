/*
 * Base64 through Android's codec: decoding accepts line breaks, and encoding writes one unbroken
 * line.
 */
package cn.ixtato.app.baselib.utils;

import android.util.Base64;

public class Base64Util {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
