/* Stand-in for the Tencent X5 (smtt) web view SDK (not served by the Maven registry here): browser
 * UI callbacks of an X5 WebView. com.tencent.smtt.sdk.WebView forwards the platform
 * WebChromeClient callbacks of its underlying android.webkit.WebView to these methods. */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Return true when the app shows the dialog itself and answers jsResult. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult jsResult) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult jsResult) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult jsPromptResult) {
        return false;
    }
}
