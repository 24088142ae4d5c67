/*
 * Sends asynchronous GET requests through one shared OkHttpClient and hands the results back
 * through a static Android Handler. Each exec builds a Request, creates the client on first use,
 * and enqueues the Callback that HttpCallback builds around that Handler. setInterceptor replaces
 * the shared client, so later calls go through its network interceptor.
 */
package cntv.sdk.player.http;

import android.os.Handler;
import android.os.Message;

import cntv.sdk.player.http.callback.HttpCallback;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtils {

    private static OkHttpClient mUrlHttpClient;

    /**
     * Bound to the Looper of the thread that loads this class; a message whose obj is a
     * HandlerMessageTarget has its what code passed on and is consumed.
     */
    private static Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            Object o = msg.obj;
            if (o instanceof HandlerMessageTarget) {
                ((HandlerMessageTarget) msg.obj).notifyHandler(msg.what);
                return true;
            }
            return false;
        }
    });


    private static OkHttpClient build() {

        return new OkHttpClient.Builder().build();
    }

    public static void exec(String url, HttpCallback callback) {
        Request request;
        try {
            request = (new Request.Builder()).url(url).build();
        } catch (Exception e) {

            // A URL the builder rejects is reported as onFailure with a null Call, and no request
            // is sent.
            if (callback != null) {
                callback.onFailure(null, new IOException());
            }

            return;
        }

        if (mUrlHttpClient == null) {
            mUrlHttpClient = build();
        }

        // With a null callback nothing is enqueued.
        if (callback != null) {
            mUrlHttpClient.newCall(request).enqueue(callback.build(mHandler));
        }
    }


    public static void exec(String url, Headers headers, HttpCallback callback) {
        Request request;
        try {
            request = (new Request.Builder()).url(url).headers(headers).build();
        } catch (Exception e) {

            if (callback != null) {
                callback.onFailure(null, new IOException());
            }

            return;
        }

        if (mUrlHttpClient == null) {
            mUrlHttpClient = build();
        }

        if (callback != null) {
            mUrlHttpClient.newCall(request).enqueue(callback.build(mHandler));
        }

    }

    public static void setInterceptor(Interceptor mInterceptor) {
        mUrlHttpClient = (new OkHttpClient.Builder()).addNetworkInterceptor(mInterceptor).build();
    }

}
