/* Stand-in for the Xiaomi push SDK (not served by the Maven registry here): sink for the SDK's log
 * lines, installed with com.xiaomi.mipush.sdk.Logger.setLogger. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
