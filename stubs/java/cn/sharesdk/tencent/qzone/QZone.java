/* Stand-in for the ShareSDK library (not served by the Maven registry here): the QZone platform;
 * its client counts as installed when com.tencent.mobileqq or com.qzone is present. */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq", "com.qzone");
    }
}
