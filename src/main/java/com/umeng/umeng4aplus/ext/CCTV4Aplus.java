/*
 * Static facade that forwards each call unchanged to Umeng4Aplus, returning its result where there
 * is one, so the app's callers depend only on this class. detach and the two H5 page methods go
 * instead to instance methods on the Umeng4AplusImpl singleton.
 */
package com.umeng.umeng4aplus.ext;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

public class CCTV4Aplus {

    public static void init(Context context) {
        Umeng4Aplus.init(context);
    }

    public static void attach(WebView v) {
        Umeng4Aplus.attach(v);
    }

    public static void detach() {
        Umeng4AplusImpl.getInstance().detach();
    }

    /**
     * Named after the page lifecycle: resume maps to h5PageShow, and h5PageOnPause below maps to
     * h5PageHide.
     */
    public static void h5PageOnResume() {
        Umeng4AplusImpl.getInstance().h5PageShow();
    }

    public static void h5PageOnPause() {
        Umeng4AplusImpl.getInstance().h5PageHide();
    }

    public static void CALL(String opts) {
        Umeng4Aplus.CALL(opts);
    }

    public static String env() {
        return Umeng4Aplus.env();
    }

    /**
     * The page tracking calls pass the caller's Context through, while updateNextPageProperties
     * takes only the map.
     */
    public static void pageBegin(Context ctx, String pageName, String spmCnt, Map<String, Object> params) {
        Umeng4Aplus.pageBegin(ctx, pageName, spmCnt, params);
    }

    public static void updateCurSpm(Context ctx, String spmCnt) {
        Umeng4Aplus.updateCurSpm(ctx, spmCnt);
    }

    public static void updateCurPageName(Context ctx, String pageName) {
        Umeng4Aplus.updateCurPageName(ctx, pageName);
    }

    public static void setPageProperty(Context ctx, String pageName, Map<String, Object> params) {
        Umeng4Aplus.setPageProperty(ctx, pageName, params);
    }

    public static void pageEnd(Context ctx) {
        Umeng4Aplus.pageEnd(ctx);
    }

    public static void customEvent(Context ctx, String eventId, Map<String, Object> params) {
        Umeng4Aplus.customEvent(ctx, eventId, params);
    }

    public static void updateNextPageProperties(Map<String, Object> params) {
        Umeng4Aplus.updateNextPageProperties(params);
    }
}
