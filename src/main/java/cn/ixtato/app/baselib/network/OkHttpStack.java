/*
 * Carries Volley requests over OkHttp: executeRequest turns each Volley request into a blocking
 * OkHttp call on the caller's thread and turns the reply back into Volley's HttpResponse. One
 * shared client with a 15-second connect timeout and 20-second read and write timeouts is built
 * lazily by getSingleton, so every request made through it shares that client's connection pool.
 */
package cn.ixtato.app.baselib.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Volley's network layer on OkHttp: each Volley request is sent as an OkHttp call.
 */
public class OkHttpStack extends BaseHttpStack {

    private static OkHttpStack singleton;
    private final OkHttpClient client;

    private OkHttpStack() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpStack getSingleton() {
        if (singleton == null) {
            singleton = new OkHttpStack();
        }
        return singleton;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Request headers are copied first, so a name that also appears in additionalHeaders takes
        // the additional value; for example, if both give If-None-Match, the one from
        // additionalHeaders is sent.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.POST:
                // OkHttp rejects POST and PUT without a body, so a null Volley body becomes an
                // empty one with no content type.
                builder.post(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.PUT:
                builder.put(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.DELETE:
                // DELETE may go without a body, so null is passed through as is.
                builder.delete(requestBody);
                break;
            default:
                // Every other method code is sent as GET.
                builder.get();
                break;
        }
        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        // A header repeated in the response yields one Header per value, in the order OkHttp
        // returns them.
        for (String name : response.headers().names()) {
            for (String value : response.headers(name)) {
                responseHeaders.add(new Header(name, value));
            }
        }
        // The whole body is read into memory, and bytes() also closes it; a missing body gives an
        // empty array.
        byte[] content = response.body() == null ? new byte[0] : response.body().bytes();
        return new HttpResponse(response.code(), responseHeaders, content);
    }
}
