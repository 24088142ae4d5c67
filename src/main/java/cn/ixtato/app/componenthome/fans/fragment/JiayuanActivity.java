/*
 * Hosts a web page in a platform WebView and lets script on that page open a native user page.
 * initView finds the views and configures mWvMain: JavaScript on, a client that shows and hides
 * the progress bar, the jsBridge object and no caching. logicDispose then loads the fixed URL, so
 * it needs initView to have run first. The page calls jsBridge.getPandaInfolog with a JSON string,
 * which becomes an Intent for UserPageActivity.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;

import org.json.JSONException;
import org.json.JSONObject;

public class JiayuanActivity extends BaseActivity {
    private LinearLayout ly_webview, ll_error;
    private ProgressBar progress_horizontal;
    private WebView mWvMain;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.fans_h5);
    }

    @Override
    public void initView() {
        // The ids come from the base library's R class, so the fans_h5 layout must contain them or
        // the casts and the setProgressDrawable call below fail.
        ly_webview = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ly_webview);
        ll_error = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_error);
        progress_horizontal = (ProgressBar) findViewById(cn.ixtato.app.baselib.R.id.progress_horizontal);
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(this, cn.ixtato.app.baselib.R.drawable.progress_style));
        mWvMain = (WebView) findViewById(cn.ixtato.app.baselib.R.id.webView);
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.setWebViewClient(new MyWebClient());
        // Exposes WebAppInterface to page script as window.jsBridge; only its @JavascriptInterface
        // methods are reachable, and only because JavaScript is enabled above.
        mWvMain.addJavascriptInterface(new WebAppInterface(this), "jsBridge");
        // Every load skips the HTTP cache and goes to the network.
        mWvMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void listener() {
    }

    @Override
    public void logicDispose() {
        String url = "https://203.0.113.10/homepanda/";
        // mWvMain is set in initView; if that has not run, this throws a NullPointerException.
        mWvMain.loadUrl(url);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * mContext is the hosting activity, used to start UserPageActivity.
     */
    public class WebAppInterface {
        Context mContext;

        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getPandaInfolog(String pid) {
            if (!TextUtils.isEmpty(pid)) {
                mWvMain.post(() -> {
                    try {
                        // For {"id":42} id is 42 and UserPageActivity opens with that id under
                        // KEY_FANS; a missing, zero, negative or non-numeric id gives 0 or less
                        // and nothing opens.
                        int id = new JSONObject(pid).optInt("id", 0);
                        if (id > 0) {
                            Intent intent = new Intent(mContext, UserPageActivity.class);
                            UserPageTransExtra userPageTransExtra = new UserPageTransExtra();
                            userPageTransExtra.id = id;
                            intent.putExtra("KEY_FANS", userPageTransExtra);
                            mContext.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

            }
        }
    }

    private class MyWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.LogI("H5activity onPageStarted");
            // WebViewClient callbacks run on the UI thread, so the bar can be shown here and
            // hidden in onPageFinished directly.
            progress_horizontal.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.LogI("H5activity onPageFinished");
            progress_horizontal.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
