/* Stand-in for the ShareSDK library (not served by the Maven registry here): the WechatMoments platform;
 * its client counts as installed when com.tencent.mm is present. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm");
    }
}
