package cntv.sdk.player.http.callback;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cntv.sdk.player.http.ErrorCodeMap;
import cntv.sdk.player.http.ErrorCodeResult;
import cntv.sdk.player.http.HandlerMessageTarget;
import cntv.sdk.player.http.HttpResponse;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp callback of HttpUtils.exec. The body of a 2xx answer is parsed with Gson into T (the type
 * argument of the subclass), and onSuccess / onFailure are then called on the thread of the
 * handler given to build() (HttpUtils' main-thread handler); without a handler they are called at
 * once. The callback also serves as the HttpResponse the error helpers read.
 */
public abstract class HttpCallback<T> implements Callback, HttpResponse, HandlerMessageTarget {

    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;

    /** The requested URL, "" until a request reported back. */
    protected String url = "";

    private Handler handler;
    private int statusCode;
    private String responseString = "";
    private Exception exception;
    private T data;

    public abstract void onSuccess(T data);

    public abstract void onFailure(Exception exception, String responseStr);

    /** Keeps the handler results are delivered on and returns this as the OkHttp callback. */
    public Callback build(Handler handler) {
        this.handler = handler;
        return this;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (call != null) {
            url = call.request().url().toString();
        }
        exception = e;
        deliver(MSG_FAILURE);
    }

    @Override
    public void onResponse(Call call, Response response) {
        url = call.request().url().toString();
        statusCode = response.code();
        try {
            ResponseBody body = response.body();
            responseString = body != null ? body.string() : "";
        } catch (IOException e) {
            exception = e;
            deliver(MSG_FAILURE);
            return;
        } finally {
            response.close();
        }
        if (!response.isSuccessful()) {
            deliver(MSG_FAILURE);
            return;
        }
        try {
            data = new Gson().fromJson(responseString, dataType());
            if (data == null) {
                throw new JsonParseException("empty response");
            }
        } catch (RuntimeException e) {
            exception = e;
            deliver(MSG_FAILURE);
            return;
        }
        deliver(MSG_SUCCESS);
    }

    private void deliver(int what) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, this));
        } else {
            notifyHandler(what);
        }
    }

    @Override
    public void notifyHandler(int what) {
        if (what == MSG_SUCCESS) {
            onSuccess(data);
        } else {
            Exception e = exception != null ? exception : new IOException("HTTP " + statusCode);
            onFailure(e, responseString);
        }
    }

    /** T as written in the subclass declaration, e.g. AuthBean for HttpCallback<AuthBean>. */
    private Type dataType() {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != HttpCallback.class) {
            c = c.getSuperclass();
        }
        if (c != null) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    @Override
    public boolean isSuccessful() {
        return exception == null && statusCode >= 200 && statusCode < 300;
    }

    @Override
    public String getResponseString() {
        return responseString;
    }

    @Override
    public ErrorCodeResult getCode(ErrorCodeMap map) {
        if (exception != null) {
            return map.forException(exception);
        }
        return map.forStatus(statusCode);
    }
}
