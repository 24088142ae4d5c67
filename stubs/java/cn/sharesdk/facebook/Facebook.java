/* Stand-in for the ShareSDK library (not served by the Maven registry here): the Facebook platform;
 * its client counts as installed when com.facebook.katana is present. */
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook() {
        super(NAME, "com.facebook.katana");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
