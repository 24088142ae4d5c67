/*
 * Volley request that logs the request and the raw response, then uses Gson to turn the response
 * body into an instance of the class given at construction. The body is decoded with the charset
 * named in the response headers and must parse as a JSON object. An unsupported charset or text
 * that is not an object gives a ParseError instead. A successful result carries cache entries
 * parsed from the response headers.
 */
package cn.ixtato.app.baselib.network;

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

public class MomentsGsonRequest<T> extends JsonRequest<T>{
	
	private Class mCalss = null;
	private String requestInfo = "";

	public MomentsGsonRequest(Class tCalss,  int method,  String url,
			String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, requestBody, listener, errorListener);
		mCalss = tCalss;
		// Used only in the log lines: the url and the request body joined by a question mark.
		requestInfo = url+ "?" +requestBody;
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {

		Response tResponse;
		try {
			String responseInfo = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			LogUtil.LogI("requestInfo=" + requestInfo);
			LogUtil.LogI("responseInfo=" + responseInfo);
			Gson gson = new GsonBuilder().create();
			// 校验返回内容是否为 JSON 对象
			JSONObject json = new JSONObject(responseInfo);

			// Reached only when the body parsed as a JSON object above. Gson then maps the same
			// text onto mCalss.
			tResponse = Response.success(gson.fromJson(responseInfo, mCalss),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e1) {
			LogUtil.LogE("parseNetworkResponse UnsupportedEncodingException = "
					+ e1.toString());
			tResponse = Response.error(new ParseError(e1));
		} catch (JSONException e2) {
			LogUtil.LogE("parseNetworkResponse JSONException = " + e2.toString());
			tResponse = Response.error(new ParseError(e2));
		}
		return tResponse;
	}
	
}
