/* Stand-in for the Tencent X5 (smtt) web view SDK (not served by the Maven registry here): the
 * answer handle of a JavaScript alert/confirm dialog, backed by the platform JsResult. */
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
