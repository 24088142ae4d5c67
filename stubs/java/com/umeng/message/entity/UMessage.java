/* Stand-in for the Umeng push SDK (not served by the Maven registry here): one push message, made
 * from its JSON form, e.g. {"msg_id":"1","body":{"title":"T","text":"X","activity":"a.b.C"}}.
 * title, text and activity are read from "body" (empty when absent). */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String title;
    public String text;
    public String activity;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        activity = body.optString("activity");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
