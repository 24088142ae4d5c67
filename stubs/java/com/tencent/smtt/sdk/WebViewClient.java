/* Stand-in for the Tencent X5 (smtt) web view SDK (not served by the Maven registry here): page
 * callbacks of an X5 WebView. com.tencent.smtt.sdk.WebView forwards the platform WebViewClient
 * callbacks of its underlying android.webkit.WebView to these methods. */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    /** Return true when the app handled the URL itself; false lets the view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
