package cn.ixtato.app.baselib.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Request bodies and query strings built from parameter maps.
 */
public class DataParseUtil {

    /**
     * The map as a JSON object.
     */
    public static String getReqBody(Map<String, ?> reqMap) {
        return new Gson().toJson(reqMap);
    }

    /**
     * "k1=v1&k2=v2" with the values URL-encoded; the url itself is not part of the result.
     */
    public static String appendParams(String url, Map<String, ?> reqMap) {
        StringBuilder sb = new StringBuilder();
        if (reqMap != null) {
            for (Map.Entry<String, ?> entry : reqMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    public static String appendParamsFans(String url, Map<String, ?> reqMap) {
        return appendParams(url, reqMap);
    }

    /**
     * The url with the map appended as its query.
     */
    public static String appendParameter(String url, Map<String, ?> reqMap) {
        String query = appendParams(url, reqMap);
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
