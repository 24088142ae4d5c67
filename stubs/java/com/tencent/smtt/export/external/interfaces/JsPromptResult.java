/* Stand-in for the Tencent X5 (smtt) web view SDK (not served by the Maven registry here): the
 * answer handle of a JavaScript prompt dialog, backed by the platform JsPromptResult. */
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
