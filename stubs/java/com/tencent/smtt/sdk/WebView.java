/* Stand-in for the Tencent X5 (smtt) web view SDK (not served by the Maven registry here): the X5
 * WebView is a plain android.webkit.WebView here. The X5 client types are connected through
 * platform WebViewClient/WebChromeClient adapters that forward each callback with this view, and
 * getSettings() wraps the platform settings in the X5 WebSettings type. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * The stub extends android.webkit.WebView directly, so it inherits every platform method and is an
 * instance of the platform view. In the X5 SDK, WebView is a FrameLayout that holds either an X5
 * core view or a system WebView, so it is not a platform WebView.
 */
public class WebView extends android.webkit.WebView {
    private WebSettings mSettings;
    private WebViewClient mX5Client;
    private WebChromeClient mX5ChromeClient;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WebSettings getSettings() {
        android.webkit.WebSettings base = super.getSettings();
        if (mSettings == null || mSettings.getBase() != base) {
            mSettings = new WebSettings(base);
        }
        return mSettings;
    }

    public void setWebViewClient(WebViewClient client) {
        mX5Client = client;
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientAdapter(client));
    }

    public void setWebChromeClient(WebChromeClient client) {
        mX5ChromeClient = client;
        super.setWebChromeClient(client == null ? null : new ChromeAdapter(client));
    }

    /**
     * Only five page callbacks are forwarded to the X5 client. Other callbacks that the X5
     * WebViewClient declares, such as onReceivedSslError and shouldInterceptRequest, are never
     * passed on here and keep the platform defaults.
     */
    private class ClientAdapter extends android.webkit.WebViewClient {
        private final WebViewClient mClient;

        ClientAdapter(WebViewClient client) {
            mClient = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return mClient.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            mClient.onPageFinished(WebView.this, url);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                String failingUrl) {
            mClient.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }
    }

    private class ChromeAdapter extends android.webkit.WebChromeClient {
        private final WebChromeClient mClient;

        ChromeAdapter(WebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            mClient.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            mClient.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message,
                android.webkit.JsResult result) {
            return mClient.onJsAlert(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message,
                android.webkit.JsResult result) {
            return mClient.onJsConfirm(WebView.this, url, message, wrap(result));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message,
                String defaultValue, final android.webkit.JsPromptResult result) {
            return mClient.onJsPrompt(WebView.this, url, message, defaultValue, new JsPromptResult() {
                @Override
                public void confirm(String value) {
                    result.confirm(value);
                }

                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            });
        }

        private JsResult wrap(final android.webkit.JsResult result) {
            return new JsResult() {
                @Override
                public void confirm() {
                    result.confirm();
                }

                @Override
                public void cancel() {
                    result.cancel();
                }
            };
        }
    }
}
