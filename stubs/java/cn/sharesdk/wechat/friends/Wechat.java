/* Stand-in for the ShareSDK library (not served by the Maven registry here): the Wechat platform;
 * its client counts as installed when com.tencent.mm is present. */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm");
    }
}
