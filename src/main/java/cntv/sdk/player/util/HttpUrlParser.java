package cntv.sdk.player.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers that read and rewrite URL query parameters.
 */
public final class HttpUrlParser {

    /** Loopback address of the local P2P proxy; a play URL containing 127.0.0.1 counts as P2P. */
    public static final String P2P_PROXY_HOST = "http://127.0.0.1:16080";

    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\"'<>]+");

    private HttpUrlParser() {
    }

    /**
     * Gives the URL followed by the separator the next parameter needs: "?" when it has no query,
     * "&" when its query already holds something, nothing when it already ends with "?" or "&".
     */
    public static String withParamSeparator(String url) {
        if (url == null) {
            return "?";
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?");
    }

    /**
     * Replaces the value of every occurrence of the query parameter name. A URL without that
     * parameter comes back unchanged.
     */
    public static String replaceParam(String url, String name, String value) {
        if (url == null || TextUtils.isEmpty(name)) {
            return url;
        }
        int query = url.indexOf('?');
        if (query < 0) {
            return url;
        }
        int fragment = url.indexOf('#', query);
        String tail = fragment >= 0 ? url.substring(fragment) : "";
        String params = url.substring(query + 1, fragment >= 0 ? fragment : url.length());
        String[] parts = params.split("&", -1);
        boolean found = false;
        StringBuilder sb = new StringBuilder(url.substring(0, query + 1));
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            int eq = part.indexOf('=');
            String key = eq >= 0 ? part.substring(0, eq) : part;
            if (i > 0) {
                sb.append('&');
            }
            if (key.equals(name)) {
                sb.append(name).append('=').append(value == null ? "" : value);
                found = true;
            } else {
                sb.append(part);
            }
        }
        return found ? sb.append(tail).toString() : url;
    }

    /** Sets the query parameter: replaces its value when present, otherwise appends it. */
    public static String setParam(String url, String name, String value) {
        if (url == null) {
            return null;
        }
        if (hasParam(url, name)) {
            return replaceParam(url, name, value);
        }
        int fragment = url.indexOf('#');
        String head = fragment >= 0 ? url.substring(0, fragment) : url;
        String tail = fragment >= 0 ? url.substring(fragment) : "";
        return withParamSeparator(head) + name + "=" + (value == null ? "" : value) + tail;
    }

    private static boolean hasParam(String url, String name) {
        int query = url.indexOf('?');
        if (query < 0 || TextUtils.isEmpty(name)) {
            return false;
        }
        for (String part : url.substring(query + 1).split("[&#]")) {
            int eq = part.indexOf('=');
            if ((eq >= 0 ? part.substring(0, eq) : part).equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The first http(s) URL found in the text, or "" when there is none. */
    public static String extractUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = URL_PATTERN.matcher(text);
        return m.find() ? m.group() : "";
    }

    /** True for a non-empty string of decimal digits, optionally after a leading minus. */
    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        int start = s.charAt(0) == '-' ? 1 : 0;
        if (start == s.length()) {
            return false;
        }
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** Scheme, host and port of the URL ("http://a.b:8080" for "http://a.b:8080/x?y"), or "". */
    public static String getHostUrl(String url) {
        if (url == null) {
            return "";
        }
        int scheme = url.indexOf("://");
        if (scheme <= 0) {
            return "";
        }
        int end = scheme + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return end > scheme + 3 ? url.substring(0, end) : "";
    }

    /**
     * The address under which the local P2P proxy serves the stream: the proxy's live or vod path
     * with the original URL as its "url" parameter. An empty URL stays empty.
     */
    public static String toP2PUrl(String url, boolean isLive) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String encoded;
        try {
            encoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = url;
        }
        return P2P_PROXY_HOST + (isLive ? "/live" : "/vod") + "?url=" + encoded;
    }
}
