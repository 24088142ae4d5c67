package cn.ixtato.app.baselib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Values shared by the analytics calls.
 */
public class CountUtils {

    /**
     * Module of the video being played; "-" marks a share that invites friends.
     */
    public static String shareModule = "";

    /**
     * Content text for an analytics parameter: URL-encoded like the titles sent beside it.
     */
    public static String toContent(String content) {
        try {
            return URLEncoder.encode(content == null ? "" : content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
