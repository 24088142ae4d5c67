package com.umeng.umeng4aplus.ext;

import org.json.JSONObject;

/**
 * Handles one bridge method called from the page script. The returned object is passed back to the
 * script's callback; null means the method is unknown.
 */
public interface IProcesser {
    JSONObject process(String sid, String callback, JSONObject obj);
}
