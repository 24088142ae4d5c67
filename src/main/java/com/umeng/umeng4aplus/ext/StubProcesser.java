/*
 * Implements IProcesser by answering every process call with the same fixed success JSON object,
 * whatever the input. It also offers two helpers that turn a JSONObject's top-level entries into a
 * Java map.
 */
package com.umeng.umeng4aplus.ext;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StubProcesser implements IProcesser {
	private final static String CALLBACK_RESULT_EMPTY_SUCCESS = "{\"result\":{},\"msg\":\"UA_SUCCESS\",\"code\":0}";

	@Override
	public JSONObject process(String sid, String callback, JSONObject obj) {
		return makeEmptySuccessResult();
	}

	/**
	 * Parses the constant on each call, so every caller gets its own object; it returns null only
	 * if parsing fails, which the catch swallows.
	 */
	public JSONObject makeEmptySuccessResult() {
		JSONObject resultObj = null;
		try {
			resultObj = new JSONObject(CALLBACK_RESULT_EMPTY_SUCCESS);
		} catch (JSONException e) {
		}
		return resultObj;
	}

	/**
	 * Nested JSONObjects become their JSON text; arrays, numbers and other values are stored as
	 * returned. An exception on one key skips just that key.
	 */
	public Map<String, Object> JSonObj2Map(JSONObject obj) {
		Map<String, Object> instance = new HashMap<String, Object>();
		Iterator<?> keys = obj.keys();
		while (keys.hasNext()) {
			try {
				String key = String.valueOf(keys.next());
				if (!TextUtils.isEmpty(key)) {
					Object value = obj.get(key);
					if (null != value) {
						if (value instanceof JSONObject) {
							instance.put(key, value.toString());
						} else {
							instance.put(key, value);
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return instance;
	}

	/**
	 * A null obj gives an empty map instead of an exception.
	 */
	public Map<String, String> getCustomMap4H5(JSONObject obj) {
		Map<String, String> instance = new HashMap<String, String>();
		if (null == obj) {
			return instance;
		}
		Iterator<?> keys = obj.keys();
		while (keys.hasNext()) {
			String key = String.valueOf(keys.next());
			if (!TextUtils.isEmpty(key)) {
				Object value = obj.opt(key);
				// Every value is kept as text: nested objects and arrays as their JSON text, numbers
				// and booleans as String.valueOf gives them. JSONObject.NULL entries are skipped.
				if (null != value && JSONObject.NULL != value) {
					instance.put(key, String.valueOf(value));
				}
			}
		}
		return instance;
	}
}
