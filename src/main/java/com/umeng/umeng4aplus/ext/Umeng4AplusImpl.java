/*
 * Connects a WebView page to native tracking. attach prepares the WebView, turns on JavaScript and
 * exposes an object named Umeng4Aplus whose CALL method receives JSON commands. handle parses each
 * command, finds a processor by methodName in a static table and lets it update or read
 * PageManager. It then posts a script back to the page that calls the named callback (default
 * Aplus4Native.onCallBack) with the sid and a result object. One singleton holds the app context,
 * the attached WebView and a Handler, so init must precede attach, and replies reach the page only
 * while a WebView is attached.
 */
package com.umeng.umeng4aplus.ext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Umeng4AplusImpl {
    private static final String TAG = "U4AA";
    private static final String UMENG_USER_AGENT = "Umeng4Aplus/1.0.0";
    private static final String JS_INTERFACE_NAME = "Umeng4Aplus";
    /**
     * Page-side hooks for native show and hide, wrapped in braces so they form a block after the
     * javascript: prefix.
     */
    private static final String CMD_ON_PAGE_SHOW = "{window.Aplus4Native.onPageShow();}";
    private static final String CMD_ON_PAGE_HIDE = "{window.Aplus4Native.onPageHide();}";
    private static final String CMD_JS_CALLBACK_PREFIX = "javascript:";
    /**
     * Prepended to every callback so the script runs only when the page defines Aplus4Native and
     * its isAvailable flag is truthy.
     */
    private static final String JS_OBJECT_CHECKER = "if(window.Aplus4Native && window.Aplus4Native.isAvailable)";
    private static final String CMD_DEFAULT_CALLBACK_NAME = "Aplus4Native.onCallBack";
    /**
     * Maps a command's methodName to its processor; filled once in the static block and only read
     * afterwards by handle. Names missing from it are answered with CALLBACK_UNKNOWN_API_ERROR.
     */
    private static Map<String, IProcesser> mFunTable = new HashMap<>();
    private static IProcesser mStubFun = new StubProcesser();
    /**
     * Replies use code 1 for an unknown method and code 0 with msg UA_SUCCESS for success.
     */
    private static final String CALLBACK_UNKNOWN_API_ERROR = "{\"result\":{},\"msg\":\"UNKNOWN_API\",\"code\":1}";
    private static final String CALLBACK_RESULT_EMPTY_SUCCESS = "{\"result\":{},\"msg\":\"UA_SUCCESS\",\"code\":0}";
    private Context mAppContext = null;
    private WebView mWebView = null;

    static {
        mFunTable.put("pageAppear", new PageAppear());//页面曝光
        mFunTable.put("updatePageName", new updatePageName());//更新pagename
        mFunTable.put("updatePageURL", new updatePageURL());//更新当前url
        mFunTable.put("updatePageProperties", new updatePageProperties());//更新当前页面properties
        mFunTable.put("customEvent", new customEvent());//事件埋点
        mFunTable.put("updateSessionProperties", new updateSessionProperties());//更新session级properties
        mFunTable.put("updateNextPageProperties", new updateNextPageProperties());//更新下级页面properties
        mFunTable.put("getPageSpmPre", new getPageSpmPre());//获取前一级页面埋点
        mFunTable.put("getPageSpmUrl", new getPageSpmUrl());//获取页面spmUrl
        mFunTable.put("pageDisAppear", new pageDisAppear());//页面消失
        mFunTable.put("getAplusParams", new getAplusParams());
        mFunTable.put("setAplusParams", new setAplusParams());
        mFunTable.put("removeAplusParams", new removeAplusParams());
        // Both names share the single mStubFun instance.
        mFunTable.put("updatePageUtparam", mStubFun);
        mFunTable.put("updateNextPageUtparam", mStubFun);
    }

    /**
     * Created by the first attach; until then callbackWithoutResult drops every script.
     */
    private Handler mHandler = null;

    private Umeng4AplusImpl() {

    }

    public void init(Context context) {
        if (null != context) {
            mAppContext = context.getApplicationContext();
            PageManager.getInstance().init(mAppContext);
        }
    }

    /**
     * Calls evaluateJavascript directly rather than posting, so the caller must already be on the
     * WebView's thread. Below SDK 19, or with no WebView, it does nothing and result is never
     * called.
     */
    private void callbackWithResult(final String cmd, ValueCallback<String> result) {
        if (Build.VERSION.SDK_INT >= 19 && null != mWebView) {
            mWebView.evaluateJavascript(cmd, result);
        }
    }

    /**
     * Posts to mHandler, so nothing happens before the first attach. mWebView is read when the
     * Runnable runs, so a detach between posting and running drops the script. The empty
     * ValueCallback discards the script's return value.
     */
    private void callbackWithoutResult(final String cmd) {
        if (null != mHandler) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 19 && null != mWebView) {
                        mWebView.evaluateJavascript(cmd, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * one instance lazily and only once.
     */
    public static Umeng4AplusImpl getInstance() {
        return HOLDER.INSTANCE;
    }

    private static class HOLDER {
        private static final Umeng4AplusImpl INSTANCE = new Umeng4AplusImpl();
    }

    /**
     * Replaces any previously attached WebView.
     */
    public void attach(WebView webView) {
        if (null == mAppContext) {
            LogUtil.i("U4ALOG", "--->>> Umeng4AplusImpl:attach mAppContext is null, pls call init first.");
            return;
        }
        if (null == webView || !(webView instanceof WebView)) {
            LogUtil.i("U4ALOG", "--->>> Umeng4AplusImpl:attach: parameter is null or it is not a webview object, pls check.");
            return;
        }
        mWebView = webView;

        if (Build.VERSION.SDK_INT > 11) { //防止js注入漏洞
            //remove interface
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        // The no-argument Handler binds to the calling thread's looper, so every later reply
        // script runs on the thread that first called attach.
        if (null == mHandler) {
            mHandler = new Handler();
        }

        if (Build.VERSION.SDK_INT > 19) {
            // Remote debugging is turned on only when the app is built debuggable.
            if (0 != (mAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            mWebView.getSettings().setDomStorageEnabled(true);
            // 1024 * 1024 * 8 = 8,388,608 bytes.
            mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            String appCachePath = mAppContext.getCacheDir().getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCachePath);
            mWebView.getSettings().setDatabaseEnabled(true);
        }

        //enable js execution
        mWebView.getSettings().setJavaScriptEnabled(true);

        /*************   UA Setting Start *******************/
        String oldUA = mWebView.getSettings().getUserAgentString();
        // A semicolon with no space joins the suffix, e.g. "...Mobile Safari/537.36" becomes
        // "...Mobile Safari/537.36;Umeng4Aplus/1.0.0".
        String UA = oldUA + ";" + UMENG_USER_AGENT;
        mWebView.getSettings().setUserAgentString(UA);
        /*************   UA Setting End *******************/

        //add jsobject to webview wrapper
        JavaScriptInterface jsInterface = new JavaScriptInterface(mAppContext);
        // The page sees this object as window.Umeng4Aplus; only its @JavascriptInterface methods,
        // CALL and env, are reachable from script.
        mWebView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME);

        // Replaces any client set earlier on this view, and a client the app sets afterwards
        // removes the first-load show notice.
        mWebView.setWebViewClient(new UmengWebviewClient());
    }

    /**
     * Only drops the reference; the interface and client stay installed on the view, while replies
     * and show or hide notices stop reaching the page.
     */
    public void detach() {
        mWebView = null;
    }

    /**
     * Command shape: {"className":..,"methodName":..,"sid":..,"callback":..,"params":{..}}.
     * optString yields "" for a missing key, and optJSONObject yields null when params is missing
     * or is not an object.
     */
    public void handle(String opts) {
        try {
            JSONObject obj = new JSONObject(opts);
            String className = obj.optString("className");
            String method = obj.optString("methodName");
            String sid = obj.optString("sid");
            String callback = obj.optString("callback");
            JSONObject params = obj.optJSONObject("params");
            // No reply is sent in this case, so the page's callback never fires.
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(method)) {
                LogUtil.i("U4ALOG", "--->>> className or method is empty.");
            } else {
                JSONObject processResult = null;
                // Processors receive sid, callback and params; a method absent from the table
                // leaves processResult null.
                if (mFunTable.containsKey(method)) {
                    IProcesser process = mFunTable.get(method);
                    processResult = process.process(sid, callback, params);
                }

                String jsCmdPrefix = CMD_JS_CALLBACK_PREFIX + JS_OBJECT_CHECKER + "{";
                String jsCmdPostfix = ";}";
                String callbackName;
                if (TextUtils.isEmpty(callback)) {
                    callbackName = CMD_DEFAULT_CALLBACK_NAME;
                } else {
                    callbackName = callback;
                }
                // Example: with no callback and sid "7", cmd becomes
                // javascript:if(window.Aplus4Native &&
                // window.Aplus4Native.isAvailable){window["Aplus4Native"]["onCallBack"]("7",{...});}
                String callbackRef = callbackReference(callbackName);
                // Quoting turns the sid into a JavaScript string literal; a missing sid becomes
                // "".
                String sidLiteral = JSONObject.quote(sid);

                String funCall;
                if (null != processResult) {
                    funCall = callbackRef + "(" + sidLiteral + "," + processResult.toString() + ")";
                } else {
                    funCall = callbackRef + "(" + sidLiteral + "," + CALLBACK_UNKNOWN_API_ERROR + ")";
                }
                String cmd = jsCmdPrefix + funCall + jsCmdPostfix;
                // Posted through the handler because this runs on the bridge thread, not the
                // WebView's thread.
                callbackWithoutResult(cmd);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


    public String getWebViewName() {
        return mWebView.getClass().getName();
    }

    /**
     * Example: "Aplus4Native.onCallBack" becomes window["Aplus4Native"]["onCallBack"]. Each
     * dot-separated part is a quoted string, so the name's text stays a property key and is never
     * run as code.
     */
    private static String callbackReference(String name) {
        StringBuilder ref = new StringBuilder("window");
        for (String part : name.split("\\.")) {
            ref.append('[').append(JSONObject.quote(part)).append(']');
        }
        return ref.toString();
    }

    /**
     * H5 页面打开 埋点消息通知
     */
    public void h5PageShow() {
        String cmd = CMD_JS_CALLBACK_PREFIX + CMD_ON_PAGE_SHOW;
        callbackWithoutResult(cmd);
    }

    /**
     * H5 页面关闭 埋点消息通知
     */
    public void h5PageHide() {
        // The snapshot is taken at once, while the hide script runs later on the handler thread.
        PageManager.getInstance().takeSnapshot();
        String cmd = CMD_JS_CALLBACK_PREFIX + CMD_ON_PAGE_HIDE;
        callbackWithoutResult(cmd);
    }

    /***********************   Private Class  ****************************/
    private class UmengWebviewClient extends WebViewClient {
        /**
         * A new client is made on each attach, so each attach gets one show notice on its first
         * finished load and none on later navigations.
         */
        private boolean firstUrlLoadComplete = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!firstUrlLoadComplete) {
                firstUrlLoadComplete = true;
                // Goes through the facade to h5PageShow, which posts the onPageShow script.
                Umeng4Aplus.h5PageOnResume();
            }
        }

    }

    /**
     * Android calls these methods on a background thread, which is why handle posts its reply
     * through mHandler.
     */
    private class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void CALL(String opts) {
            // The opts string is a JSON command parsed by handle.
            Umeng4Aplus.CALL(opts);
        }


        @JavascriptInterface
        public String env() {
            return Umeng4Aplus.env();
        }

    }

    //页面曝光
    private static class PageAppear extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>PageAppear: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>PageAppear: params = null");
            }

            // Each processor of this kind logs the params, converts them to a map with the
            // inherited JSonObj2Map, forwards the map to PageManager and returns the shared empty
            // success reply.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().pageAppear(map);
            return makeEmptySuccessResult();
        }
    }

    //更新pagename
    private static class updatePageName extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>updatePageName: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>updatePageName: params = null");
            }

            // Same pattern as PageAppear, forwarding to updatePageName.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().updatePageName(map);
            return makeEmptySuccessResult();
        }
    }

    //更新当前url
    private static class updatePageURL extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>updatePageURL: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>updatePageURL: params = null");
            }

            // Same pattern as PageAppear, forwarding to updatePageURL.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().updatePageURL(map);
            return makeEmptySuccessResult();
        }
    }

    //更新当前页面properties
    private static class updatePageProperties extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>updatePageProperties: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>updatePageProperties: params = null");
            }

            // Same pattern as PageAppear, forwarding to updatePageProperties.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().updatePageProperties(map);
            return makeEmptySuccessResult();
        }
    }

    //事件埋点
    private static class customEvent extends StubProcesser {
        private static final String EVENT_ID_NAME = "eventId";
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>customEvent: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>customEvent: params = null");
            }

            Map<String, Object> map = JSonObj2Map(obj);
            // An event is recorded only when params convert to a non-empty map with an eventId
            // key.
            if (null != map && map.size() > 0) {
                if (map.containsKey(EVENT_ID_NAME)) {
                    Object o = map.get(EVENT_ID_NAME);
                    String eventID = "";
                    // A non-string eventId, such as a number, is recorded as "".
                    if (o instanceof String) {
                        eventID = (String) o;
                    }
                    // The whole map, eventId key included, is passed on as the event's properties.
                    PageManager.getInstance().customEvent(eventID, map);
                }
            }
            // Success is returned even when no event was recorded.
            return makeEmptySuccessResult();
        }
    }

    //更新session级properties
    private static class updateSessionProperties extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>updateSessionProperties: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>updateSessionProperties: params = null");
            }

            // Same pattern as PageAppear, forwarding to updateSessionProperties.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().updateSessionProperties(map);
            return makeEmptySuccessResult();
        }
    }

    //更新下级页面properties
    private static class updateNextPageProperties extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>updateNextPageProperties: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>updateNextPageProperties: params = null");
            }

            // Same pattern as PageAppear, forwarding to updateNextPageProperties.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().updateNextPageProperties(map);
            return makeEmptySuccessResult();
        }
    }

    //获取前一级页面埋点
    private static class getPageSpmPre extends StubProcesser {
        private static final String PAGE_SPM_PRE = "pageSpmPre";

        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>getPageSpmPre: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>getPageSpmPre: params = null");
            }

            String spmPre = PageManager.getInstance().getPageSpmPre();
            JSONObject result = new JSONObject();
            try {
                // With org.json, putting a null value removes the key, so a null spmPre yields
                // result {}.
                result.put(PAGE_SPM_PRE, spmPre);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reply shape: {"msg":"UA_SUCCESS","code":0,"result":{"pageSpmPre":...}}.
            JSONObject oo = new JSONObject();
            try {
                oo.put("msg", "UA_SUCCESS");
                oo.put("code", 0);
                oo.put("result", result);
            } catch (Exception exp) {

            }
            return oo;
        }
    }

    //获取页面spmUrl
    private static class getPageSpmUrl extends StubProcesser {
        private static final String PAGE_SPM_URL = "pageSpmUrl";

        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>getPageSpmUrl: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>getPageSpmUrl: params = null");
            }

            String spmUrl = PageManager.getInstance().getPageSpmUrl();
            JSONObject result = new JSONObject();
            try {
                // As in getPageSpmPre, a null spmUrl leaves result as {}.
                result.put(PAGE_SPM_URL, spmUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject oo = new JSONObject();
            try {
                oo.put("msg", "UA_SUCCESS");
                oo.put("code", 0);
                oo.put("result", result);
            } catch (Exception exp) {

            }
            return oo;
        }
    }

    private static class pageDisAppear extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>pageDisAppear: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>pageDisAppear: params = null");
            }

            // Same pattern as PageAppear, forwarding to pageDisAppear.
            Map<String, Object> map = JSonObj2Map(obj);
            PageManager.getInstance().pageDisAppear(map);
            return makeEmptySuccessResult();
        }
    }

    private static class getAplusParams extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>getAplusParams: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>getAplusParams: params = null");
            }

            String aplusParams = PageManager.getInstance().getAplusParams();
            JSONObject aplusObject;
            try {
                // Stored parameters that do not parse as a JSON object become an empty result
                // object.
                aplusObject = new JSONObject(aplusParams);
            } catch (JSONException e) {
                aplusObject = new JSONObject();
            }
            JSONObject oo = new JSONObject();
            try {
                oo.put("msg", "UA_SUCCESS");
                oo.put("code", 0);
                oo.put("result", aplusObject);
            } catch (Exception exp) {

            }
            return oo;
        }
    }

    private static class setAplusParams extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>setAplusParams: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>setAplusParams: params = null");
            }

            // Missing params pass null to PageManager; otherwise the params object is passed as
            // JSON text.
            String aplusParams = null;
            if (null != obj) {
                aplusParams = obj.toString();
            }
            PageManager.getInstance().setAplusParams(aplusParams);
            return makeEmptySuccessResult();
        }
    }


    private static class removeAplusParams extends StubProcesser {
        @Override
        public JSONObject process(String sid, String callback, JSONObject obj) {
            if (null != obj) {
                LogUtil.i("U4ALOG", "--->>>removeAplusParams: params = " + obj.toString());
            } else {
                LogUtil.i("U4ALOG", "--->>>removeAplusParams: params = null");
            }

            // Params are only logged; the call takes no arguments.
            PageManager.getInstance().removeAplusParams();
            return makeEmptySuccessResult();
        }
    }

}
