/* Stand-in for the Xiaomi push SDK (not served by the Maven registry here): a pushed message as
 * handed to PushMessageReceiver. PushMessageReceiver fills it from intent extras. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    String messageId;
    String title;
    String description;
    String content;
    int passThrough;
    int notifyId;
    final Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /** Custom key/value pairs of the message; empty, never null, when there are none. */
    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{messageId=" + messageId + ", passThrough=" + passThrough
                + ", notifyId=" + notifyId + ", title=" + title + ", description=" + description
                + ", content=" + content + ", extra=" + extra + "}";
    }
}
