package cntv.sdk.player.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds request URLs and digests.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * The base URL followed by the parameters as a query, sorted by name, names and values
     * URL-encoded (UTF-8). A base ending in "?" or "&" takes them as they are; otherwise the right
     * separator is added. Null values are sent as empty.
     */
    public static String build(String base, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        String start = HttpUrlParser.withParamSeparator(sb.toString());
        sb.setLength(0);
        sb.append(start);
        boolean first = true;
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    /** The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits. */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
