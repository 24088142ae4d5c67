/*
 * Volley request that sends a key-value map as its parameters and accepts a response only when its
 * JSON status field reads 4000. The body is decoded with the header charset and logged with the
 * url. It is then parsed twice: first as a JSONObject to read status, then by Gson into the class
 * given at construction. Any other status, a missing status field, or text that is not a JSON
 * object gives a ParseError. The base Request keeps no success listener, so this class stores one
 * and calls it from deliverResponse.
 */
package cn.ixtato.app.baselib.network;

import cn.ixtato.app.baselib.utils.LogUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostStringReqtestKeyValue<T> extends Request<T> {
    private Class mCalss = null;

    private Response.Listener listener;
    /**请求参数 */
    private Map<String, String> reqMap;
    private String requestInfo = "";

    public PostStringReqtestKeyValue(Class tCalss, int method, String url, Map<String, String> reqMap, Response.Listener<T> listener, Response.ErrorListener errlistener) {
        super(method, url, errlistener);
        mCalss = tCalss;
        this.listener = listener;
        this.reqMap = reqMap;
        this.requestInfo = url;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map into the body for POST and PUT; a null or empty map sends
        // no body.
        return reqMap;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response tResponse;
        try {
            String responseInfo = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            LogUtil.LogI("responseInfo{" + requestInfo + "} =" + responseInfo);
            Gson gson = new GsonBuilder().create();
            JSONObject json = new JSONObject(responseInfo);
            // getString throws JSONException when status is absent. It also returns a numeric
            // value as text, so a status written as the number 4000 still matches.
            String status = json.getString("status");
            // 仅 status 为 4000 时视为成功
            if ("4000".equals(status)) {
                tResponse = Response.success(gson.fromJson(responseInfo, mCalss), HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // The whole response text becomes the exception message, so the error listener can
                // still read the server's reply.
                tResponse = Response.error(new ParseError(new Exception(responseInfo)));
            }
        } catch (UnsupportedEncodingException e1) {
            LogUtil.LogE("parseNetworkResponse UnsupportedEncodingException = " + e1.toString());
            tResponse = Response.error(new ParseError(e1));
        } catch (JSONException e2) {
            LogUtil.LogE("parseNetworkResponse JSONException = " + e2.toString());
            tResponse = Response.error(new ParseError(e2));
        }
        return tResponse;
    }

    @Override
    protected void deliverResponse(T response) {
        // Receives the object built by parseNetworkResponse, so only responses with status 4000
        // reach the listener.
        listener.onResponse(response);
    }
}
