/*
 * Bridges a WebView's JavaScript to the native analytics code. attach configures the WebView and
 * registers an interface object whose methods delegate to SpmAgent. handle parses a JSON command,
 * looks up its method name in a static processor table and, when a callback name is given, posts a
 * script with the result back to the page. The sendPV and sendEvent processors turn page
 * parameters into PageManager calls. init must run before attach, and the Handler created during
 * attach carries callbacks to the WebView.
 */
package com.aliyun.atm.spm.ext;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.aliyun.atm.spm.SpmAgent;
import com.umeng.umeng4aplus.ext.IProcesser;
import com.umeng.umeng4aplus.ext.LogUtil;
import com.umeng.umeng4aplus.ext.StubProcesser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpmImpl {
    private static final String TAG = "S4AA";
    private static final String UMENG_USER_AGENT = "Atm4Aplus/1.0.0";
    private static final String JS_INTERFACE_NAME = "AplusBridge";
    private static final String JS_OBJECT_CHECKER = "if(window.Aplus4Native && window.Aplus4Native.isAvailable)";
    private static final String CMD_JS_CALLBACK_PREFIX = "javascript:";
    private static final String CALLBACK_RESULT_EMPTY_SUCCESS = "{\"result\":{},\"msg\":\"UA_SUCCESS\",\"code\":0}";
    private static final String CALLBACK_UNKNOWN_API_ERROR = "{\"result\":{},\"msg\":\"UNKNOWN_API\",\"code\":1}";
    private static final String CMD_DEFAULT_CALLBACK_NAME = "Aplus4Native.onCallBack";

    private Context mAppContext;
    private WebView mWebView;
    private Handler mHandler;
    /**
     * Static dispatch table keyed by the methodName field of incoming JSON and filled once in the
     * static block. A name not found here gets the UNKNOWN_API reply.
     */
    private static Map<String, IProcesser> mFunTable = new HashMap<>();
    /**
     * Context from the latest attach, which the sendPV processor passes on; detach sets it to
     * null.
     */
    static private Context webViewActivityContext;

    static {
        mFunTable.put("sendPV", new sendPV());
        mFunTable.put("sendEvent", new sendEvent());
        mFunTable.put("updateNextPageProperties", new updateNextPageProperties());
    }

    private void callbackWithResult(String json, ValueCallback<String> runnable) {
        // evaluateJavascript exists only from API 19, so on earlier releases, or with no WebView
        // attached, nothing runs.
        if (Build.VERSION.SDK_INT >= 19) {
            if (mWebView != null) {
                mWebView.evaluateJavascript(json, runnable);
            }
        }
    }

    private void callbackWithoutResult(final String json) {
        // Posts to mHandler so the script runs on the handler's looper thread. This does nothing
        // until attach has created the handler.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= 19) {
                        if (mWebView != null) {
                            // The script's return value is ignored, so the callback is empty.
                            mWebView.evaluateJavascript(json, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public void init(Context ctx) {
        // A null context is ignored. Otherwise the application context is stored and handed to
        // PageManager so page events can be sent.
        if (ctx != null) {
            mAppContext = ctx.getApplicationContext();
            PageManager.getInstance().init(mAppContext);
        }
    }

    private SpmImpl() {
        mAppContext = null;
        mWebView = null;
        mHandler = null;
    }

    // Use Singleton pattern
    private static class HOLDER {
        private final static SpmImpl INSTANCE = new SpmImpl();
    }

    public static SpmImpl getInstance() {
        return HOLDER.INSTANCE;
    }

    private class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public String env() {
            return SpmAgent.env();
        }

        @JavascriptInterface
        public void CALL(final String json) {
            SpmAgent.CALL(json);
        }
    }

    public void attach(Context context, WebView webView) {
        // attach returns without changing anything unless init ran, context is non-null and
        // webView is non-null.
        if (null == mAppContext) {
            LogUtil.i("SPMLOG", "--->>> SpmImpl:attach mAppContext is null, pls call init first.");
            return;
        }

        if (null == context) {
            LogUtil.i("SPMLOG", "--->>> SpmImpl:attach context is null, pls check input args for SpmAgent.attch call.");
            return;
        }

        if (null == webView || !(webView instanceof WebView)) {
            LogUtil.i("SPMLOG", "--->>> SpmImpl:attach: parameter is null or it is not a webview object, pls check.");
            return;
        }
        mWebView = webView;

        webViewActivityContext = context;

        // These interface names are removed from the WebView on API levels above 11.
        if (Build.VERSION.SDK_INT > 11) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Bound to the looper of the thread that first calls attach; later attaches reuse it.
        if (mHandler == null) {
            mHandler = new Handler();
        }

        if (Build.VERSION.SDK_INT > 19) {
            // Web content debugging is turned on only when the app is marked debuggable.
            WebView.setWebContentsDebuggingEnabled((mAppContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            mWebView.getSettings().setDomStorageEnabled(true);
            mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            mWebView.getSettings().setAllowFileAccess(true);
            mWebView.getSettings().setAppCacheEnabled(true);
            String appCacheDir = mAppContext.getCacheDir().getAbsolutePath();
            mWebView.getSettings().setAppCachePath(appCacheDir);
            mWebView.getSettings().setDatabaseEnabled(true);
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        String oldUA = mWebView.getSettings().getUserAgentString();
        // Appends the marker to the current user agent, so attaching the same WebView twice
        // appends it twice.
        String newUA = oldUA + ";" + UMENG_USER_AGENT;
        mWebView.getSettings().setUserAgentString(newUA);

        JavaScriptInterface jsi = new JavaScriptInterface(mAppContext);
        mWebView.addJavascriptInterface(jsi, JS_INTERFACE_NAME);
    }

    public void detach() {
        mWebView = null;
        webViewActivityContext = null;
    }

    public void handle(String json) {
        LogUtil.i("SPMLOG", "--->>> action: " + json);

        try {
            // Reads className, methodName, sid, callback and params, where params is itself a JSON
            // string. optString returns "" for missing fields.
            JSONObject jsonObject = new JSONObject(json);
            String className = jsonObject.optString("className");
            String method = jsonObject.optString("methodName");
            String sid = jsonObject.optString("sid");
            String cbfn = jsonObject.optString("callback");
            String params = jsonObject.optString("params");
            JSONObject jsParams = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);

            // className is required, but only methodName chooses the processor.
            if (TextUtils.isEmpty(className) || TextUtils.isEmpty(method)){
                LogUtil.i("SPMLOG", "--->>> className or method is empty.");
                return;
            }

            JSONObject result = null;
            if (mFunTable.containsKey(method)){
                result = mFunTable.get(method).process(sid, cbfn, jsParams);
            }

            // With no callback name, nothing goes back to the page, even for unknown methods.
            if (TextUtils.isEmpty(cbfn)) {
                return;
            }

            String route = null;
            if(result != null){
                // Example: callback "cb" and sid "7" give cb('7',<result JSON>). The sid is placed
                // between single quotes as given.
                route = cbfn + "('" + sid + "'," + result.toString() + ")";
            } else {
                route = cbfn + "('" + sid + "'," + CALLBACK_UNKNOWN_API_ERROR + ")";
            }
            // The call is wrapped in a guard so it runs only when the page's receiver object
            // reports itself available.
            String script = CMD_JS_CALLBACK_PREFIX + JS_OBJECT_CHECKER + "{"+ route +";}";
            callbackWithoutResult(script);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public String getWebViewName() {
        // Requires an attached WebView, because mWebView is null before attach and after detach.
        return mWebView.getClass().getName();
    }
    private static class sendEvent extends StubProcesser {
        public sendEvent() {
            super();
        }
        @Override
        public JSONObject process(String sid, String cbfn, JSONObject jsParams){
            if (null != jsParams) {
                LogUtil.i("SPMLOG", "--->>>sendEvent: params = " + jsParams.toString());
            }else{
                LogUtil.i("SPMLOG", "--->>>sendEvent: params = null");
            }

            // Sends only when the params hold a non-empty url and logkey. Those two and any
            // spm-cnt are removed, and the url goes to PageManager.sendEvent as the event id with
            // logkey as the event code. The empty success reply is returned in every case.
            Map<String, String> h5Params = getCustomMap4H5(jsParams);
            if (null != h5Params && 0 < h5Params.size()){
                if (h5Params.containsKey("url")){
                    String url = h5Params.get("url");
                    if (!TextUtils.isEmpty(url)){
                        h5Params.remove("url");
                        String spm = h5Params.get("logkey");
                        if (!TextUtils.isEmpty(spm)){
                            h5Params.remove("logkey");
                            if (h5Params.containsKey("spm-cnt")) {
                                h5Params.remove("spm-cnt");
                            }
                            PageManager.getInstance().sendEvent(url, spm, h5Params);
                        }
                    }
                }
            }
            return makeEmptySuccessResult();
        }
    }
    private static class updateNextPageProperties extends StubProcesser {
        public updateNextPageProperties() {
            super();
        }
        @Override
        public JSONObject process(String sid, String cbfn, JSONObject jsParams) {
            // Logs the params and replies with the empty success result.
            if (null != jsParams) {
                LogUtil.i("SPMLOG", "--->>>updateNextPageProperties: params = " + jsParams.toString());
            }else{
                LogUtil.i("SPMLOG", "--->>>updateNextPageProperties: params = null");
            }
            return makeEmptySuccessResult();// 同步返回结果
        }
    }

    private static class sendPV extends StubProcesser {
        public sendPV() {
            super();
        }
        @Override
        public JSONObject process(String sid, String cbfn, JSONObject jsParams){
            if (null != jsParams) {
                LogUtil.i("SPMLOG", "--->>>sendPV: params = " + jsParams.toString());
            }else{
                LogUtil.i("SPMLOG", "--->>>sendPV: params = null");
            }
            // Needs a non-empty url. spm-cnt, if present, becomes the SPM, otherwise "". url and
            // spm-cnt are removed before the rest reaches PageManager.sendPv, together with the
            // context from the latest attach.
            Map<String, String> h5Params = getCustomMap4H5(jsParams);
            if (null != h5Params && 0 < h5Params.size()){
                if (h5Params.containsKey("url")){
                    String url = h5Params.get("url");
                    String spm = "";
                    if (h5Params.containsKey("spm-cnt")){
                        spm = h5Params.get("spm-cnt");
                        h5Params.remove("spm-cnt");
                    }else{
                        spm = "";
                    }

                    if (!TextUtils.isEmpty(url)){
                        h5Params.remove("url");
                        PageManager.getInstance().sendPv(webViewActivityContext, url, spm, h5Params);
                    }

                }
            }

            return makeEmptySuccessResult();// 同步返回结果
        }
    }
}
