/*
 * Static entry points for an H5 tracking bridge. The first group forwards WebView setup, page show
 * and hide, and bridge calls to the Umeng4AplusImpl singleton. The second group lets native
 * screens record pages and events directly through the PageManager singleton. init must run before
 * attach, or attach only logs and returns. Page show and hide notices reach the page only while a
 * WebView is attached.
 */
package com.umeng.umeng4aplus.ext;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

public class Umeng4Aplus {
    private static final String TAG = "Umeng4Aplus";

    public static void init(Context context) {
        // Stores the application context and initialises PageManager; a null context is ignored,
        // which leaves attach refusing to run.
        Umeng4AplusImpl.getInstance().init(context);
    }

    public static void attach(WebView webView) {
        Umeng4AplusImpl.getInstance().attach(webView);
    }

    public static void detach() {
        Umeng4AplusImpl.getInstance().detach();
    }

    public static void h5PageOnResume() {
        // Posts the page-side onPageShow script; the bridge also calls this itself after the first
        // page load following attach.
        Umeng4AplusImpl.getInstance().h5PageShow();
    }

    public static void h5PageOnPause() {
        Umeng4AplusImpl.getInstance().h5PageHide();
    }

    /**
     * Entry used by the page's Umeng4Aplus.CALL; opts is the JSON command text that handle parses
     * and answers.
     */
    public static void CALL(String opts) {
        Umeng4AplusImpl.getInstance().handle(opts);
    }

    public static String env() {
        // Returns the class name of the attached WebView, which the page reads through its env()
        // bridge method.
        return Umeng4AplusImpl.getInstance().getWebViewName();
    }

    /*sdk的公开给native调用的接口在下面*/

    /**
     * 页面埋点开始
     *
     * @param context
     * @param pageName     页面名称
     * @param spm_cnt      页面埋点号
     * @param pageProperty 页面属性键值对
     */
    public static void pageBegin(Context context, final String pageName,
                                 final String spm_cnt, final Map<String, Object> pageProperty) {
        // The second argument is passed to PageManager as an empty string.
        PageManager.getInstance().pageBegin(pageName, "", spm_cnt, pageProperty);
    }

    /**
     * 更新页面当前埋点号
     *
     * @param context
     * @param spm     埋点号
     */
    public static void updateCurSpm(Context context, final String spm) {
        PageManager.getInstance().updateCurrentSpm(spm);
    }

    /**
     * 更新页面当前名字
     *
     * @param context
     * @param pageName 指定页面名称
     */
    public static void updateCurPageName(Context context, final String pageName) {
        PageManager.getInstance().updateCurrentPageName(pageName);
    }

    /**
     * 设置某一个界面的自定义参数
     *
     * @param context
     * @param pageName 页面名称
     */
    public static void setPageProperty(Context context, final String pageName, final Map<String, Object> properties) {
        PageManager.getInstance().setPageProperty(pageName, properties);
    }

    /**
     * 页面埋点结束
     *
     * @param context
     */
    public static void pageEnd(final Context context) {
        PageManager.getInstance().pageEnd();
    }

    /**
     * 事件埋点
     *
     * @param context
     * @param eventId    事件id
     * @param mapDataArg 事件属性
     */
    public static void customEvent(Context context, final String eventId, final Map<String, Object> mapDataArg) {
        PageManager.getInstance().customEvent(eventId, mapDataArg);
    }

    /**
     * 设置下一个界面的自定义参数
     *
     * @param mapDataArg 下一个界面的自定义参数
     */
    public static void updateNextPageProperties(final Map<String, Object> mapDataArg) {
        PageManager.getInstance().updateNextPageProperties(mapDataArg);
    }

    /**
     * 获取上一个页面的 pageSpm
     */
    public String getPageSpmPre() {
        return PageManager.getInstance().getPageSpmPre();
    }

    // 获取页面的 pageSpmUrl
    public String getPageSpmUrl() {
        return PageManager.getInstance().getPageSpmUrl();
    }
}
