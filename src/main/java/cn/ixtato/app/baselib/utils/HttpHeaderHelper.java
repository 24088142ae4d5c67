package cn.ixtato.app.baselib.utils;

import okhttp3.Headers;

/**
 * Reads cookie values from a reply's Set-Cookie headers.
 */
public class HttpHeaderHelper {

    public static String parseVerifyCode(Headers headers) {
        return parseHeadKey(headers, "verifycode");
    }

    /**
     * The value of the named cookie, or "" when no Set-Cookie header sets it.
     */
    public static String parseHeadKey(Headers headers, String key) {
        for (String cookie : headers.values("Set-Cookie")) {
            for (String part : cookie.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(key)) {
                    return part.substring(eq + 1).trim();
                }
            }
        }
        return "";
    }
}
