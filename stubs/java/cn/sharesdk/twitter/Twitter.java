/* Stand-in for the ShareSDK library (not served by the Maven registry here): the Twitter platform;
 * its client counts as installed when com.twitter.android is present. */
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {
    public static final String NAME = "Twitter";

    public Twitter() {
        super(NAME, "com.twitter.android");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
