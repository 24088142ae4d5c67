/* Stand-in for the Sina Weibo SDK (not served by the Maven registry here): result callback of a
 * Weibo share. */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
