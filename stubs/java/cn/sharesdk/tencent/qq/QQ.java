/* Stand-in for the ShareSDK library (not served by the Maven registry here): the QQ platform;
 * its client counts as installed when com.tencent.mobileqq is present. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq");
    }
}
