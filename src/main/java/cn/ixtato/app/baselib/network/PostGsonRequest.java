/*
 * Volley request that parses a response body with Gson into the class given at construction, as
 * MomentsGsonRequest does, with one extra step. A status code other than 200 cancels queued
 * requests whose tag is this request's URL, yet this response is still parsed and returned. The
 * body is decoded with the header charset and logged together with the url and request body. It
 * must parse as a JSON object, otherwise a ParseError is returned.
 */
package cn.ixtato.app.baselib.network;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.utils.LogUtil;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostGsonRequest<T> extends JsonRequest<T> {

	private Class mCalss = null;
	private String requestInfo = "";

	public PostGsonRequest(Class tCalss, int method, String url,
			String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mCalss = tCalss;
		requestInfo = url + "?" + requestBody;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		// Every path through the try and its catch blocks assigns this before it is returned.
		Response tResponse = null;
		try {
			if (response.statusCode != 200) {
				// Volley matches requests whose tag is this URL. Parsing below still runs for the
				// current response.
				BaseApplication.getInstance().getVolleyRequestQueue().cancelAll(getUrl());
			}

			String responseInfo = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));

				LogUtil.LogI("request=" + requestInfo + "\n"
						+ " response =" + responseInfo);

			Gson gson = new GsonBuilder().create();
			// 校验返回内容是否为 JSON 对象
			JSONObject json = new JSONObject(responseInfo);
			// Reached only when the body is a JSON object. The result carries cache entries parsed
			// from the response headers.
			tResponse = Response.success(gson.fromJson(responseInfo, mCalss),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e1) {
			LogUtil.LogE("parseNetworkResponse UnsupportedEncodingException = "
					+ e1.toString());
			tResponse = Response.error(new ParseError(e1));
		} catch (JSONException e2) {
			LogUtil.LogE("parseNetworkResponse JSONException = "
					+ e2.toString());
			tResponse = Response.error(new ParseError(e2));
		}
		return tResponse;
	}
}
