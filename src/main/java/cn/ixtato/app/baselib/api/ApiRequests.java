/*
 * Builds HTTP requests with OkHttp and reports their outcomes to the Handler given to the
 * constructor as android.os.Message objects. On success `what` holds the caller's request code; on
 * failure `what` holds ERROR or FAIL and the request code moves into arg1. Each public request
 * method checks connectivity (a few skip this), assembles a URL from a base domain plus an end
 * path or takes a full URL, adds an optional JSON or form body and headers, and enqueues the call
 * with one of the inner Callback classes. Those callbacks run on OkHttp's worker threads. They
 * read the body, judge it by HTTP code and by JSON fields, convert it with Gson and post the
 * Message. Three lazily built static clients are shared, while the fans methods build a client per
 * call to attach a uuid header chosen from the test flag and the login state.
 */
package cn.ixtato.app.baselib.api;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.ConvivaCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is bound to one Handler for its whole life. The static clients, the static test
 * flag and the request-log directory are shared by all instances.
 */
public class ApiRequests {

    /**
     * Every body made with RequestBody.create in this class carries this type, so the JSON text
     * produced by DataParseUtil.getReqBody is declared as UTF-8 JSON on the body itself.
     */
    private MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Set once by the constructor and read by every inner callback. That is why the callbacks are
     * inner, non-static classes: they reach this field and parseError and saveCrashToFile through
     * the enclosing instance.
     */
    private Handler mListener = null;
    /**
     * ERROR and FAIL go into Message.what when a request does not succeed, with the caller's code
     * moved to arg1. FAIL appears only in the onFailure methods of FansCallBack,
     * FansCallBack4Type, FSQCallBack, FansCallBack4TokenDisable and FansCallBack4UpdateMeInfo.
     * ERROR covers every other failure, so on the fans paths a handler can tell a transport error
     * from a rejected reply.
     */
    public static final int ERROR = -1;
    public static final int FAIL = -2;
    /**
     * Each of these is built on the first call to its matching getter and then reused by every
     * instance. A getter rebuilds only when its field is null, and the fields are public and
     * non-final, so outside code can also replace them.
     */
    public static OkHttpClient okHttpClient;
    public static OkHttpClient okHttpClientSina;
    public static OkHttpClient okHttpClientNickName;

    /**
     * dirName names the folder under external storage that saveCrashToFile writes into, and it
     * also prefixes each log file name as dirName + "-" + timestamp + ".txt". dirPath is
     * recomputed by createDir on every save.
     */
    private static String dirName = "RequestLog";
    private static String dirPath = null;
    public static final String TEST_TOKEN = "YOUR_TEST_TOKEN";
    /**
     * When this is true, every fans method sends TEST_TOKEN as the uuid header whatever the login
     * state, and the login gate in isNeedLoginFirst still applies. Because it is a mutable static,
     * flipping it affects all instances and all later requests at once.
     */
    public static boolean isTestTokenDisableFunc = false;
    // endpoints that require a logged-in, verified user before the request is sent
    private static final String[] FILTER_ENDURL ={
      "zan/message.do",
      "zan/comment.do",
      "fans/adopt.do",
      "comment/add.do"
    };

    /**
     * Gson reads this envelope from every fans-endpoint reply before any target class. The
     * callbacks use success to choose between delivering the parsed target and reporting ERROR,
     * copy code into arg2 on failure, and hand the whole envelope to the handler as obj on errors.
     * Fields missing from the JSON keep Java defaults (false, 0, null), so a reply without a
     * success field is treated as a failure.
     */
    public static class FansResponse {
        public String message;
        public String error;
        public int status;
        public long timestamp;
        public int code;
        public boolean success;
        public String path;
        public String exception;
    }


    /**
     * Returns the shared default client, built once with a 15 s connect timeout and 20 s read and
     * write timeouts. Its interceptor rebuilds every outgoing request with a form-urlencoded
     * Content-Type, gzip and deflate Accept-Encoding, keep-alive and a wildcard Accept header.
     * addHeader appends rather than replaces, so a request that already carries one of these names
     * goes out with both values.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request mRequest = chain.request();
                            Request.Builder builder = mRequest.newBuilder()
                                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                    .addHeader("Accept-Encoding", "gzip, deflate")
                                    .addHeader("Connection", "keep-alive")
                                    .addHeader("Accept", "*/*");
                            mRequest = builder.build();
                            return chain.proceed(mRequest);
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /**
     * Same timeouts and interceptor shape as getOkHttpClient, except that Accept-Encoding asks
     * only for deflate. Used by the GET helpers that take a full URL, by postAbsoluteEntityRequest
     * and by the form POST with caller headers.
     */
    public static OkHttpClient getOkHttpClientSina() {
        if (okHttpClientSina == null) {
            okHttpClientSina = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request mRequest = chain.request();
                            Request.Builder builder = mRequest.newBuilder()
                                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                    .addHeader("Accept-Encoding", "deflate")
                                    .addHeader("Connection", "keep-alive")
                                    .addHeader("Accept", "*/*");
                            mRequest = builder.build();
                            return chain.proceed(mRequest);
                        }
                    }).build();
        }
        return okHttpClientSina;
    }

    /**
     * Like getOkHttpClientSina, plus a Cookie header built from UserManager. The interceptor reads
     * the user id and verify code on every request, not when the client is built, so a later login
     * or logout shows up even though the client is cached. For example, user id 42 and code abc
     * give the header userSeqId=42;verifycode=abc.
     */
    public static OkHttpClient getOkHttpClientNickName() {
        if (okHttpClientNickName == null) {
            okHttpClientNickName = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request mRequest = chain.request();
                            Request.Builder builder = mRequest.newBuilder()
                                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                    .addHeader("Accept-Encoding", "deflate")
                                    .addHeader("Connection", "keep-alive")
                                    .addHeader("Accept", "*/*")
                                    .addHeader("Cookie", "userSeqId=" + UserManager.getInstance().getUserId() + ";verifycode=" + UserManager.getInstance().getVerifycode());
                            mRequest = builder.build();
                            return chain.proceed(mRequest);
                        }
                    }).build();
        }
        return okHttpClientNickName;
    }

    /**
     * The listener must be a Handler subtype, because it is stored in a Handler field. Results are
     * handled on that Handler's looper thread, since the callbacks post Messages to it from
     * OkHttp's threads.
     */
    public ApiRequests(HandlerListener listener) {
        this.mListener = listener;
    }

    /**
     * POSTs a JSON string the caller has already built to the fans domain. The user's verify code
     * goes in a uuid header, the shared default client sends the request, and FansCallBack
     * interprets the envelope. With no network it posts only an ERROR message and shows no toast,
     * unlike most other methods here.
     */
    public <T> void postEntityRequestFSQ(@NonNull Class<T> clazz, String bodyData, String endUrl, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;
                String uuid = UserManager.getInstance().getVerifycode();
                Request.Builder requestBuilder = new Request.Builder()
                        .addHeader("uuid", uuid)
                        .url(url);
                LogUtil.LogI(url + "?" + bodyData);
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, bodyData);

                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClient().newCall(request);
                // The full URL goes to the callback only so it can be kept with the request code;
                // FansCallBack reports through the handler, not the log.
                mcall.enqueue(new FansCallBack(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a fresh reqId to the caller's map, serialises the map with DataParseUtil.getReqBody
     * into a JSON body, and POSTs it to DataConstants.APP_MAIN_DOMAIN_HTTPS + endUrl on the shared
     * default client. NormalCallback converts the reply. The map is changed in place, so the
     * caller sees the reqId entry afterwards. Offline, the handler gets ERROR with an empty-string
     * obj and a toast says the network is unavailable.
     */
    public <T> void postEntityRequest(@NonNull Class<T> clazz, @NonNull HashMap<String, Object> reqMap, String endUrl, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
                ToastManager.show("网络连接不可用！");
            } else {
                // UUID.toString gives 36 characters in 8-4-4-4-12 groups. Removing the four dashes
                // leaves 32 hexadecimal characters, so each call sends a distinct reqId.
                reqMap.put("reqId", getRandomString().replace("-", ""));
                String url = DataConstants.APP_MAIN_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        String s = "";
                        if (entry.getValue() != null) {
                            s = entry.getValue().toString();
                        }
                        builder.add(entry.getKey(), s);
                    }
                }
                // The map is serialised only after reqId was added, so the id is part of the JSON.
                // The same text is logged after the URL and a "?" for reading only; it is not sent
                // as a query string.
                String requestBodystr = DataParseUtil.getReqBody(reqMap);
                LogUtil.LogI(url + "?" + requestBodystr);
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClient().newCall(request);
                mcall.enqueue(new NormalCallback(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Issues a GET for a full URL on the shared default client and parses the reply with the
     * inline callback below. Non-200 replies and empty bodies become ERROR messages. A String
     * target gets the raw text. A class whose simple name contains VodHlsModel gets the parsed
     * object plus the raw JSON in the bundle under the key json. Any other class is parsed by
     * Gson.
     */
    public <T> void getFunPicDetailEntityRequest(@NonNull Class<T> clazz, String url, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                LogUtil.LogI("requestInfo=" + url);
                Request.Builder requestBuilder = new Request.Builder().url(url);

                // OkHttp requires a null body for GET; passing one would make method() throw.
                requestBuilder.method("GET", null);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClient().newCall(request);
                mcall.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mListener != null) {
                            Message tMessage = new Message();
                            tMessage.what = ERROR;
                            tMessage.arg1 = what;
                            tMessage.obj = parseError(e);
                            LogUtil.LogE(url + "-->request error :" + e.getMessage());
                            mListener.sendMessage(tMessage);
                        }
                        // This runs even when no listener is registered, so a failed call still
                        // leaves a diagnostic file on storage.
                        saveCrashToFile(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (mListener != null) {
                            if (response == null) {
                                Message tMessage = new Message();
                                tMessage.what = ERROR;
                                tMessage.arg1 = what;
                                tMessage.obj = parseError(new IOException());
                                LogUtil.LogE(url + "-->request error :回调为空");
                                mListener.sendMessage(tMessage);
                            } else if (response.code() != 200) {
                                Message tMessage = new Message();
                                tMessage.what = ERROR;
                                tMessage.arg1 = what;
                                tMessage.obj = parseError(new IOException());
                                LogUtil.LogE(url + "-->request error :code不为200");
                                // On this path the body is never read, so closing the response is
                                // what releases its connection back to the client.
                                response.close();
                                mListener.sendMessage(tMessage);
                            } else {
                                // string() reads the whole body into memory and closes it, so the
                                // body can be consumed only once per response.
                                String string = response.body().string();
                                LogUtil.LogI(url + "-->string-->" + string);
                                if (TextUtils.isEmpty(string)) {
                                    Message tMessage = new Message();
                                    tMessage.what = ERROR;
                                    tMessage.arg1 = what;
                                    tMessage.obj = parseError(new IOException());
                                    LogUtil.LogE(url + "-->request error :请求内容为空");
                                    mListener.sendMessage(tMessage);
                                } else {
                                    try {
                                        Gson gson = new GsonBuilder().create();
                                        Message tMessage = new Message();
                                        tMessage.what = what;
                                        // The check is by class identity, so only exactly
                                        // String.class receives the raw text; any other class goes
                                        // through Gson.
                                        if (clazz == String.class) {
                                            tMessage.obj = string;
                                        } else if (clazz.getSimpleName().contains("VodHlsModel")) {
                                            tMessage.obj = gson.fromJson(string, clazz);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("json", string);
                                            tMessage.setData(bundle);
                                            mListener.sendMessage(tMessage);
                                            return;
                                        } else {
                                            tMessage.obj = gson.fromJson(string, clazz);
                                        }
                                        mListener.sendMessage(tMessage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Message tMessage = new Message();
                                        tMessage.what = ERROR;
                                        tMessage.arg1 = what;
                                        LogUtil.LogE(url + "-->request error :json转换错误");
                                        mListener.sendMessage(tMessage);
                                    }

                                }
                            }
                        }
                    }
                });
                mcall.enqueue(new NormalCallback2(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as postEntityRequest, but it posts to a caller-given absolute URL on the
     * getOkHttpClientSina client. A serialisation failure is swallowed by the inner try, so the
     * request still goes out with an empty body instead of being abandoned.
     */
    public <T> void postAbsoluteEntityRequest(@NonNull Class<T> clazz, @NonNull HashMap<String, Object> reqMap, String url, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
                ToastManager.show("网络连接不可用！");
            } else {
                reqMap.put("reqId", getRandomString().replace("-", ""));
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                String requestBodystr = "";
                try {
                    if (reqMap != null) {
                        for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                            String s = "";
                            if (entry.getValue() != null) {
                                s = entry.getValue().toString();
                            }
                            builder.add(entry.getKey(), s);
                        }
                    }
                    // If getReqBody throws, requestBodystr stays as the empty string set above,
                    // and that empty text becomes the JSON body.
                    requestBodystr = DataParseUtil.getReqBody(reqMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClientSina().newCall(request);
                mcall.enqueue(new NormalCallback(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the map as JSON to the fans domain and hands the envelope to FansCallBack. A new
     * client is built for every call so that its interceptor can capture the uuid chosen just
     * before: the test flag wins, then the verify code of a logged-in user, otherwise an empty
     * string.
     */
    public <T> void postEntityRequestFans(@NonNull Class<T> clazz, @NonNull HashMap<String, Object> reqMap, String endUrl, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
                ToastManager.show("网络连接不可用！");
            } else {
                reqMap.put("reqId", getRandomString().replace("-", ""));
                String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        String s = "";
                        if (entry.getValue() != null) {
                            s = entry.getValue().toString();
                        }
                        builder.add(entry.getKey(), s);
                    }
                }
                String requestBodystr = DataParseUtil.getReqBody(reqMap);
                LogUtil.LogI(url + "?" + requestBodystr);
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);

                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();

                // The three-way choice yields one of three values. With the test flag off and
                // nobody logged in, the request still carries a uuid header, with an empty value.
                String uuid;
                if(isTestTokenDisableFunc){
                    uuid = TEST_TOKEN;
                }else if(UserManager.getInstance().isUserLogged()){
                    uuid = UserManager.getInstance().getVerifycode();
                }else {
                    uuid = "";
                }

                // The interceptor must capture uuid, which the compiler only allows because the
                // variable is assigned exactly once on each branch and so is effectively final.
                // This client shares nothing with the static ones: neither their headers nor their
                // timeouts carry over, which is why it sets its own timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request mRequest = chain.request();
                                Request.Builder builder = mRequest.newBuilder()
                                        .addHeader("uuid", uuid);
                                mRequest = builder.build();
                                return chain.proceed(mRequest);
                            }
                        })
                        .build();

                Call mcall = client.newCall(request);
                mcall.enqueue(new FansCallBack(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Variant that can send the user to log in. For the end paths in FILTER_ENDURL it runs the
     * runnable instead of sending anything unless the user is both logged in and verified. After a
     * send, FansCallBack4TokenDisable runs the runnable again if the server replies with code
     * 10006. In the first case the runnable runs on the caller's thread, in the second on an
     * OkHttp thread.
     */
    public <T> void postEntityRequestFans(@NonNull Class<T> clazz, @NonNull HashMap<String, Object> reqMap, String endUrl, int what,Runnable runnable) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = "";
                mListener.sendMessage(tMessage);
            }
        }else if(isNeedLoginFirst(endUrl)){
            // No message is posted to the handler on this path; the caller learns that the request
            // was withheld only through the runnable.
            runnable.run();
        }else {
            try {
                reqMap.put("reqId", getRandomString().replace("-", ""));
                String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        String s = "";
                        if (entry.getValue() != null) {
                            s = entry.getValue().toString();
                        }
                        builder.add(entry.getKey(), s);
                    }
                }
                String requestBodystr = DataParseUtil.getReqBody(reqMap);
                LogUtil.LogI(url + "?" + requestBodystr);
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);

                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();

                String uuid;
                if(isTestTokenDisableFunc){
                    uuid = TEST_TOKEN;
                }else if(UserManager.getInstance().isUserLogged()){
                    uuid = UserManager.getInstance().getVerifycode();
                }else {
                    uuid = "";
                }

                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(20, TimeUnit.SECONDS)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request mRequest = chain.request();
                                Request.Builder builder = mRequest.newBuilder()
                                        .addHeader("uuid", uuid);
                                mRequest = builder.build();
                                return chain.proceed(mRequest);
                            }
                        })
                        .build();

                Call mcall = client.newCall(request);
                mcall.enqueue(new FansCallBack4TokenDisable(clazz, what, url,runnable));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as postEntityRequest (reqId, JSON body, shared default client, NormalCallback) but
     * against DataConstants.APP_PUSH_DOMAIN_HTTPS.
     */
    public <T> void postPushTokenRequest(@NonNull Class<T> clazz, @NonNull HashMap<String, Object> reqMap, String endUrl, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
                ToastManager.show("网络连接不可用！");
            } else {
                reqMap.put("reqId", getRandomString().replace("-", ""));
                String url = DataConstants.APP_PUSH_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        String s = "";
                        if (entry.getValue() != null) {
                            s = entry.getValue().toString();
                        }
                        builder.add(entry.getKey(), s);
                    }
                }
                String requestBodystr = DataParseUtil.getReqBody(reqMap);
                LogUtil.LogI(url + "?" + requestBodystr);
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClient().newCall(request);
                mcall.enqueue(new NormalCallback(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * A GET on a full URL, with the caller's headers added one by one and the reply handled by
     * NormalCallback2. Unlike most methods here there is no try/catch, so an exception thrown
     * while the request is built, such as one caused by a malformed URL, reaches the caller.
     */
    public <T> void getEntityKeyValueRequest(@NonNull Class<T> clazz, String url, HashMap<String, String> header, int what) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = "";
                mListener.sendMessage(tMessage);
            }
        } else {
            LogUtil.LogI("requestInfo=" + url);
            Request.Builder requestBuilder = new Request.Builder().url(url);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    requestBuilder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            Call mcall = getOkHttpClient().newCall(request);
            mcall.enqueue(new NormalCallback2(clazz, what, url));
        }
    }

    /**
     * A GET to a full URL with the map turned into a query string by
     * DataParseUtil.appendParamsFans and the verify code sent as the uuid header; header()
     * replaces any earlier value of that name. The client has default settings, so none of the
     * shared interceptors or timeouts apply. FSQCallBack hands the raw body text to the handler
     * without inspecting the envelope.
     */
    public <T> void getRequestFans(@NonNull Class<T> clazz, String url, @NonNull HashMap<String, Object> reqMap, int what) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = "";
                mListener.sendMessage(tMessage);
            }
        } else {
            String reqUrl = url;
            if (reqMap != null) {
                String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                // Only the result of appendParamsFans is appended after a "?"; the base URL is
                // passed to it as well, but it is not repeated here.
                reqUrl = url + "?" + urlParse;
            }

            String uuid = UserManager.getInstance().getVerifycode();
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(reqUrl).header("uuid", uuid).build();

            Call call = okHttpClient.newCall(request);
            call.enqueue(new FSQCallBack(clazz, what, reqUrl));
        }
    }

    /**
     * Blocking variant that runs the call on the calling thread, so it must not be used on
     * Android's main thread, where network access is not allowed. On a 2xx reply it reads data
     * with getString, which under Android's org.json turns a nested object into its JSON text,
     * parses that text again and returns imgurl. For example, {"data":{"imgurl":"x"}} yields x.
     * Non-2xx replies return null, and so does the offline case after it posts ERROR. JSON and I/O
     * exceptions propagate to the caller.
     */
    public String getRequestFansSync(@NonNull Class clazz, String url, @NonNull HashMap<String, Object> reqMap, int what) throws Exception {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = "";
                mListener.sendMessage(tMessage);
            }
        } else {
            String body = null;
            String reqUrl = url;

            if (reqMap != null) {
                String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                reqUrl = url + "?" + urlParse;
            }

            String uuid = UserManager.getInstance().getVerifycode();
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(reqUrl).header("uuid", uuid).build();
            Response response = okHttpClient.newCall(request).execute();

            // isSuccessful accepts any status from 200 to 299, whereas the asynchronous callbacks
            // in this class accept exactly 200.
            if (response.isSuccessful()) {
                body = response.body().string();
                JSONObject jsonObject = new JSONObject(body);
                String data = jsonObject.getString("data");
                JSONObject object = new JSONObject(data);
                body = (String) object.get("imgurl");

            } else {
                response.close();
            }
            return body;

        }
        return null;
    }

    /**
     * A GET to a caller-given full URL with the map as query parameters, no uuid header, and a
     * default-configured client. The reply is handled by NormalCallback through an empty anonymous
     * subclass that behaves exactly like the base class.
     */
    public <T> void getEntityKeyValueRequestAbs(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {

                String url = endUrl;
                String reqUrl = url;

                if (reqMap != null) {
                    String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                    reqUrl = url + "?" + urlParse;
                }

                OkHttpClient okHttpClient = new OkHttpClient();

                Request request = new Request.Builder().url(reqUrl).build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new NormalCallback(clazz, what, reqUrl) {
                });
            }
        }
    }

    /**
     * A GET on the fans domain with query parameters and the same uuid choice as the fans POSTs,
     * written here as an empty default that the test flag or a logged-in user overrides.
     * FansCallBack checks the envelope's success field before Gson parses the target class.
     */
    public <T> void getEntityKeyValueRequestFans(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {

                String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;
                String reqUrl = url;

                if (reqMap != null) {
                    String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                    reqUrl = url + "?" + urlParse;
                }

                String uuid = "";
                if(isTestTokenDisableFunc){
                    uuid = TEST_TOKEN;
                }else if(UserManager.getInstance().isUserLogged()){
                    uuid = UserManager.getInstance().getVerifycode();
                }

                OkHttpClient okHttpClient = new OkHttpClient();

                Request request = new Request.Builder().url(reqUrl).header("uuid", uuid).build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new FansCallBack(clazz, what, reqUrl));
            }
        }
    }

    /**
     * Adds the isNeedLoginFirst gate and FansCallBack4TokenDisable's handling of code 10006 to the
     * GET above. The runnable runs instead of the request when the gate fails, and after the reply
     * when the server returns 10006.
     */
    public <T> void getEntityKeyValueRequestFans(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what,Runnable runnable) {
        {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else if(isNeedLoginFirst(endUrl)){
                runnable.run();
            }else {

                String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;
                String reqUrl = url;

                if (reqMap != null) {
                    String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                    reqUrl = url + "?" + urlParse;
                }

                String uuid = "";
                if(isTestTokenDisableFunc){
                    uuid = TEST_TOKEN;
                }else if(UserManager.getInstance().isUserLogged()){
                    uuid = UserManager.getInstance().getVerifycode();
                }

                OkHttpClient okHttpClient = new OkHttpClient();

                Request request = new Request.Builder().url(reqUrl).header("uuid", uuid).build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new FansCallBack4TokenDisable(clazz, what, reqUrl,runnable));
            }
        }
    }

    /**
     * Takes a java.lang.reflect.Type instead of a Class, so generic targets such as a list of
     * items can be parsed; Gson's TypeToken is the usual way to build one. FansCallBack4Type uses
     * the type only when the envelope reports success.
     */
    public <T> void getEntityKeyValueRequestFans(@NonNull Type type, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {

                String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;
                String reqUrl = url;

                if (reqMap != null) {
                    String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                    reqUrl = url + "?" + urlParse;
                }

                String uuid = "";
                if(isTestTokenDisableFunc){
                    uuid = TEST_TOKEN;
                }else if(UserManager.getInstance().isUserLogged()){
                    uuid = UserManager.getInstance().getVerifycode();
                }

                OkHttpClient okHttpClient = new OkHttpClient();

                Request request = new Request.Builder().url(reqUrl).header("uuid", uuid).build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new FansCallBack4Type(type, what, reqUrl));
            }
        }
    }

    /**
     * Sends the map as a JSON PUT on the fans domain through a per-call client that adds the uuid
     * header. There is no connectivity check, so when offline the failure arrives later through
     * FansCallBack.onFailure as FAIL, not as the immediate ERROR that the other methods post. No
     * reqId is added.
     */
    public <T> void putEntityKeyValueRequestFans(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;

        Request.Builder requestBuilder = new Request.Builder().url(url);
        FormBody.Builder builder = new FormBody.Builder();
        if (reqMap != null) {
            for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                String s = "";
                if (entry.getValue() != null) {
                    s = entry.getValue().toString();
                }
                builder.add(entry.getKey(), s);
            }
        }
        // A serialisation failure leaves the body empty, and the PUT is still sent with that empty
        // JSON body.
        String requestBodystr = "";
        try {
            requestBodystr = DataParseUtil.getReqBody(reqMap);
        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
        requestBuilder.method("PUT", body);
        Request request = requestBuilder.build();

        String uuid;
        if(isTestTokenDisableFunc){
            uuid = TEST_TOKEN;
        }else if(UserManager.getInstance().isUserLogged()){
            uuid = UserManager.getInstance().getVerifycode();
        }else {
            uuid = "";
        }

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request mRequest = chain.request();
                        Request.Builder builder = mRequest.newBuilder()
                                .addHeader("uuid", uuid);
                        mRequest = builder.build();
                        return chain.proceed(mRequest);
                    }
                })
                .build();

        Call mcall = httpClient.newCall(request);
        mcall.enqueue(new FansCallBack(clazz, what, url));
    }

    /**
     * Same as the PUT above, with POST instead. Like it, this method skips the connectivity check
     * and adds no reqId, which sets it apart from postEntityRequestFans.
     */
    public <T> void postEntityKeyValueRequestFans(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;

        Request.Builder requestBuilder = new Request.Builder().url(url);
        FormBody.Builder builder = new FormBody.Builder();
        if (reqMap != null) {
            for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                String s = "";
                if (entry.getValue() != null) {
                    s = entry.getValue().toString();
                }
                builder.add(entry.getKey(), s);
            }
        }
        String requestBodystr = "";
        try {
            requestBodystr = DataParseUtil.getReqBody(reqMap);
        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
        requestBuilder.method("POST", body);
        Request request = requestBuilder.build();

        String uuid;
        if(isTestTokenDisableFunc){
            uuid = TEST_TOKEN;
        }else if(UserManager.getInstance().isUserLogged()){
            uuid = UserManager.getInstance().getVerifycode();
        }else {
            uuid = "";
        }

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request mRequest = chain.request();
                        Request.Builder builder = mRequest.newBuilder()
                                .addHeader("uuid", uuid);
                        mRequest = builder.build();
                        return chain.proceed(mRequest);
                    }
                })
                .build();

        Call mcall = httpClient.newCall(request);
        mcall.enqueue(new FansCallBack(clazz, what, url));
    }

    /**
     * Adds the connectivity check, the isNeedLoginFirst gate and FansCallBack4TokenDisable to the
     * PUT above, so a blocked end path or a 10006 reply both lead to the caller's runnable.
     */
    public <T> void putEntityKeyValueRequestFans(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what,Runnable runnable) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = "";
                mListener.sendMessage(tMessage);
            }
        }else if(isNeedLoginFirst(endUrl)){
            runnable.run();
        }else {
            String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;

            Request.Builder requestBuilder = new Request.Builder().url(url);
            FormBody.Builder builder = new FormBody.Builder();
            if (reqMap != null) {
                for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                    String s = "";
                    if (entry.getValue() != null) {
                        s = entry.getValue().toString();
                    }
                    builder.add(entry.getKey(), s);
                }
            }
            String requestBodystr = "";
            try {
                requestBodystr = DataParseUtil.getReqBody(reqMap);
            } catch (Exception e) {

            }
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
            requestBuilder.method("PUT", body);
            Request request = requestBuilder.build();

            String uuid;
            if(isTestTokenDisableFunc){
                uuid = TEST_TOKEN;
            }else if(UserManager.getInstance().isUserLogged()){
                uuid = UserManager.getInstance().getVerifycode();
            }else {
                uuid = "";
            }

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Interceptor.Chain chain) throws IOException {
                            Request mRequest = chain.request();
                            Request.Builder builder = mRequest.newBuilder()
                                    .addHeader("uuid", uuid);
                            mRequest = builder.build();
                            return chain.proceed(mRequest);
                        }
                    })
                    .build();

            Call mcall = httpClient.newCall(request);
            mcall.enqueue(new FansCallBack4TokenDisable(clazz, what, url,runnable));
        }
    }

    /**
     * POSTs the map as JSON to the fans domain without a connectivity check. Unlike the other fans
     * methods, the uuid falls back to the verify code even when isUserLogged is false.
     * FansCallBack4UpdateMeInfo reports a failed envelope as ERROR with its code in arg2 and does
     * not force a re-login for code 10006.
     */
    public <T> void updateMeInfo(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        String url = IpandaApi.FANS_MAIN_DOMAIN_HTTPS + endUrl;

        Request.Builder requestBuilder = new Request.Builder().url(url);
        FormBody.Builder builder = new FormBody.Builder();
        if (reqMap != null) {
            for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                String s = "";
                if (entry.getValue() != null) {
                    s = entry.getValue().toString();
                }
                builder.add(entry.getKey(), s);
            }
        }
        String requestBodystr = "";
        try {
            requestBodystr = DataParseUtil.getReqBody(reqMap);
        } catch (Exception e) {

        }
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, requestBodystr);
        requestBuilder.method("POST", body);
        Request request = requestBuilder.build();

        String uuid;
        if(isTestTokenDisableFunc){
            uuid = TEST_TOKEN;
        }else {
            uuid = UserManager.getInstance().getVerifycode();
        }

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request mRequest = chain.request();
                        Request.Builder builder = mRequest.newBuilder().addHeader("uuid", uuid);
                        mRequest = builder.build();
                        return chain.proceed(mRequest);
                    }
                }).build();

        Call mcall = httpClient.newCall(request);
        mcall.enqueue(new FansCallBack4UpdateMeInfo(clazz, what, url));
    }

    /**
     * A GET to a full URL with query parameters and the verify code as the uuid header.
     * StringCallBack delivers the raw body text on HTTP 200 whatever clazz was passed, so clazz
     * has no effect on the result.
     */
    public <T> void getEntityKeyValueRequestWithFullUrl(@NonNull Class<T> clazz, String endUrl, @NonNull HashMap<String, Object> reqMap, int what) {
        {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {

                String url = endUrl;
                String reqUrl = url;

                if (reqMap != null) {
                    String urlParse = DataParseUtil.appendParamsFans(url, reqMap);
                    reqUrl = url + "?" + urlParse;
                }

                String uuid = UserManager.getInstance().getVerifycode();
                OkHttpClient okHttpClient = new OkHttpClient();

                Request request = new Request.Builder().url(reqUrl).header("uuid", uuid).build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new StringCallBack(clazz, what, reqUrl));
            }
        }
    }

    /**
     * Delegates with a new empty map for the extra URL parameters; the longer overload writes its
     * fixed parameters into that map.
     */
    public <T> void getJsRequest(Class<T> clazz, String url, HashMap<String, Object> reqMap, int what) {
        getJsRequest(clazz, url, reqMap, what, new HashMap<String, String>());
    }

    /**
     * Takes a caller-prepared Message. When offline, that Message is reused as the ERROR message,
     * with its original what moved into arg1. When online, its what and arg2 are copied into
     * NormalCallback2, so the result comes back in a new Message carrying the same arg2. The
     * caller's own Message object is sent only in the offline case.
     */
    public <T> void getEntityKeyValueWithMessageRequest(@NonNull Class<T> clazz, String endUrl, Message msg, Headers headers) {
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
            if (mListener != null) {
                // The order matters: arg1 must copy what before what is overwritten with ERROR, or
                // the request code would be lost.
                msg.arg1 = msg.what;
                msg.what = ERROR;
                msg.obj = "";
                mListener.sendMessage(msg);
            }
        } else {
            LogUtil.LogI("requestInfo=" + endUrl);
            Request.Builder requestBuilder = new Request.Builder().
                    headers(headers).
                    url(endUrl);
            Request request = requestBuilder.build();
            Call mcall = getOkHttpClientSina().newCall(request);
            mcall.enqueue(new NormalCallback2(clazz, msg.what, msg.arg2, endUrl));
        }
    }

    /**
     * Builds a JSONP-style GET. The map gains callback=getJsRequest and is serialised to JSON, and
     * that JSON becomes the data parameter next to jsonp_callback=getJsRequest and a millisecond
     * timestamp under the key _, which gives every URL a different value. appendParams with an
     * empty base yields the query text appended after "?". JsRequestCallback then strips the
     * getJsRequest(...) wrapper from the reply.
     */
    public <T> void getJsRequest(Class<T> clazz, String url, HashMap<String, Object> reqMap, int what, HashMap<String, String> urlMap) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                reqMap.put("callback", "getJsRequest");
                String parse = DataParseUtil.getReqBody(reqMap);
                LogUtil.LogE("parse======" + parse);
                urlMap.put("jsonp_callback", "getJsRequest");
                urlMap.put("_", System.currentTimeMillis() + "");
                urlMap.put("data", parse);
                String urlParse = DataParseUtil.appendParams("", urlMap);
                String myUrl = new StringBuilder(url)
                        .append("?").append(urlParse).toString();
                Request.Builder requestBuilder = new Request.Builder().url(myUrl);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClient().newCall(request);
                mcall.enqueue(new JsRequestCallback(clazz, what, myUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * A GET on the nickname client, whose interceptor adds the user id and verify code as a Cookie
     * header; the reply goes through NormalCallback2 like the other plain GETs.
     */
    public <T> void getNickName(@NonNull Class<T> clazz, String url, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                LogUtil.LogI("requestInfo=" + url);
                Request.Builder requestBuilder = new Request.Builder().url(url);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClientNickName().newCall(request);
                mcall.enqueue(new NormalCallback2(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * A plain GET on the getOkHttpClientSina client, handled by NormalCallback2. getSinaRequest
     * below follows exactly the same steps.
     */
    public <T> void getEntityKeyValueRequest(@NonNull Class<T> clazz, String url, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                LogUtil.LogI("requestInfo=" + url);
                Request.Builder requestBuilder = new Request.Builder().url(url);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClientSina().newCall(request);
                mcall.enqueue(new NormalCallback2(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new client on every call, so nothing is cached. Its cookie jar hands every set of
     * cookies received to the callback. For every request it sends one host-only cookie named
     * SESSION with value ipanda for that request's host, not the cookies saved earlier. The
     * interceptor adds the same headers as getOkHttpClientSina.
     */
    public static OkHttpClient getOkHttpClientQQ(CookieCallback callback) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        callback.saveFromResponse(url, cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = new ArrayList<Cookie>();
                        // hostOnlyDomain ties the cookie to url.host() exactly, so each request
                        // gets a cookie built for its own host.
                        Cookie cookie = new Cookie.Builder().hostOnlyDomain(url.host()).name("SESSION").value("ipanda").build();
                        cookies.add(cookie);
                        return cookies;
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request mRequest = chain.request();
                        Request.Builder builder = mRequest.newBuilder()
                                .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                                .addHeader("Accept-Encoding", "deflate")
                                .addHeader("Connection", "keep-alive")
                                .addHeader("Accept", "*/*");
                        mRequest = builder.build();
                        return chain.proceed(mRequest);
                    }
                });
        return builder.build();
    }

    /**
     * A GET through a new cookie client, so cookies set by the server reach
     * cookieCallback.saveFromResponse while the response is received, before NormalCallback2 posts
     * the parsed result.
     */
    public <T> void getEntityKeyValueRequestQQ(@NonNull Class<T> clazz, String url, int what, CookieCallback cookieCallback) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                LogUtil.LogI("requestInfo=" + url);
                Request.Builder requestBuilder = new Request.Builder().url(url);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClientQQ(cookieCallback).newCall(request);
                mcall.enqueue(new NormalCallback2(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical in flow to the three-argument getEntityKeyValueRequest: a connectivity check, then
     * a GET on the getOkHttpClientSina client, then NormalCallback2.
     */
    public <T> void getSinaRequest(@NonNull Class<T> clazz, String url, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                LogUtil.LogI("requestInfo=" + url);

                Request.Builder requestBuilder = new Request.Builder().url(url);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClientSina().newCall(request);
                mcall.enqueue(new NormalCallback2(clazz, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * The one method here that sends a form-encoded body: each map entry becomes a form field, the
     * caller's Headers replace whatever the builder held, and the POST goes through the
     * getOkHttpClientSina client to NormalCallback2. A null map value throws at toString, and the
     * catch turns that into an ERROR message without obj.
     */
    public <T> void postEntityeKeyValueWithHeadersRequest(@NonNull Class<T> clazz, @NonNull HashMap<String, String> reqMap, Headers headers, String endUrl, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                String url = endUrl;
                LogUtil.LogI("requestInfo=" + endUrl);
                Request.Builder requestBuilder = new Request.Builder()
                        .headers(headers)
                        .url(url);
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, String> entry : reqMap.entrySet()) {
                        LogUtil.LogI("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        builder.add(entry.getKey(), entry.getValue().toString());
                    }
                }
                RequestBody body = builder.build();
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClientSina().newCall(request);
                mcall.enqueue(new NormalCallback2(clazz, what, url));

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }

    }

    /**
     * A JSON POST to the main domain whose reply always reaches the handler as raw text, because
     * NormalCallback is given String.class. A null value in reqMap makes toString throw, and the
     * catch then posts ERROR, with its log saying "JSON conversion error" even though no JSON was
     * parsed.
     */
    public void postStringRequest(@NonNull HashMap<String, Object> reqMap, String endUrl, int what) {
        try {
            if (!FunctionUtils.checkNetworkInfo()) {
                ToastManager.show("网络连接不可用！");
                if (mListener != null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = "";
                    mListener.sendMessage(tMessage);
                }
            } else {
                reqMap.put("reqId", getRandomString().replace("-", ""));
                String url = DataConstants.APP_MAIN_DOMAIN_HTTPS + endUrl;
                Request.Builder requestBuilder = new Request.Builder().url(url);
                FormBody.Builder builder = new FormBody.Builder();
                if (reqMap != null) {
                    for (Map.Entry<String, Object> entry : reqMap.entrySet()) {
                        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());

                        builder.add(entry.getKey(), entry.getValue().toString());
                    }
                }
                String reqBody = DataParseUtil.getReqBody(reqMap);
                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, reqBody);
                LogUtil.LogI("requestInfo=" + url + reqBody);
                requestBuilder.method("POST", body);
                Request request = requestBuilder.build();
                Call mcall = getOkHttpClient().newCall(request);
                mcall.enqueue(new NormalCallback(String.class, what, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            Message tMessage = new Message();
            tMessage.what = ERROR;
            tMessage.arg1 = what;
            LogUtil.LogE("-->request error :json转换错误");
            mListener.sendMessage(tMessage);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Message tMessage = new Message();
            tMessage.what = ERROR;
            tMessage.arg1 = what;
            LogUtil.LogE("-->request error :json转换错误");
            mListener.sendMessage(tMessage);
        }
    }

    /**
     * Returns the text of a random UUID; callers strip its dashes to form reqId.
     */
    private static String getRandomString() {
        return UUID.randomUUID().toString();
    }

    /**
     * Receives cookies from getOkHttpClientQQ's cookie jar. OkHttp calls it on its own thread,
     * once for each response that sets cookies.
     */
    public interface CookieCallback {
        void saveFromResponse(HttpUrl url, List<Cookie> cookies);
    }

    /**
     * The callback for most GETs and for the form POST. Its fields are fixed at construction and
     * echoed back: what on success or arg1 on error, and arg2 on every path except the 20000 one,
     * so callers can match replies to requests. Besides the HTTP checks, it treats a JSON code of
     * 20000 as ERROR with obj "20000", and it records a short tag in the static ERROR_CODE field
     * on failures.
     */
    private class NormalCallback2 implements Callback {
        int what;
        Class clazz;
        String url;
        int arg2;

        public NormalCallback2(Class clazz, int what, String url) {
            this.clazz = clazz;
            this.what = what;
            this.url = url;
        }

        public NormalCallback2(Class clazz, int what, int arg2, String url) {
            this.clazz = clazz;
            this.what = what;
            this.arg2 = arg2;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.arg2 = arg2;
                tMessage.obj = parseError(e);
                // This tag is recorded for any transport failure, whatever its cause. Being
                // static, it is overwritten by the latest failure across all requests.
                ConvivaCountUtils.ERROR_CODE = "V-404";
                LogUtil.LogE(url + "-->request error :" + e.getMessage());
                mListener.sendMessage(tMessage);
            }
            saveCrashToFile(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (mListener != null) {
                if (response == null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.arg2 = arg2;
                    tMessage.obj = parseError(new IOException());
                    LogUtil.LogE(url + "-->request error :回调为空");
                    mListener.sendMessage(tMessage);
                } else if (response.code() != 200) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.arg2 = arg2;
                    tMessage.obj = parseError(new IOException());
                    // Here the tag carries the real status; for example, a 503 reply records
                    // V-503.
                    ConvivaCountUtils.ERROR_CODE = "V-" + response.code() + "";
                    response.close();
                    LogUtil.LogE(url + "-->request error :code不为200");
                    mListener.sendMessage(tMessage);
                } else {
                    String string = response.body().string();
                    LogUtil.LogI(url + "-->string-->" + string);
                    if (TextUtils.isEmpty(string)) {
                        Message tMessage = new Message();
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.arg2 = arg2;
                        tMessage.obj = parseError(new IOException());
                        LogUtil.LogE(url + "-->request error :请求内容为空");
                        mListener.sendMessage(tMessage);
                    } else {
                        try {
                            // This first pass only looks for the 20000 code. getString throws when
                            // code is missing, and the catch just prints it, so parsing continues
                            // with Gson below. A body that is not JSON also only prints a trace
                            // here and still reaches the Gson step.
                            JSONObject object = new JSONObject(string);
                            String code = object.getString("code");
                            if (code.equals("20000")) {
                                Message tMessage = new Message();
                                tMessage.what = ERROR;
                                tMessage.arg1 = what;
                                tMessage.obj = new String("20000");
                                LogUtil.LogE(url + "-->request error :登录失效");
                                mListener.sendMessage(tMessage);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();
                            tMessage.what = what;
                            tMessage.arg2 = arg2;
                            if (clazz == String.class) {
                                tMessage.obj = string;
                            } else if  (clazz.getSimpleName().contains("VodHlsModel") && what == 10) {
                                tMessage.obj = gson.fromJson(string, clazz);
                                Bundle bundle = new Bundle();
                                bundle.putString("json",string);
                                tMessage.setData(bundle);
                                mListener.sendMessage(tMessage);
                                return;
                            } else {
                                tMessage.obj = gson.fromJson(string, clazz);
                            }
                            mListener.sendMessage(tMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message tMessage = new Message();
                            tMessage.what = ERROR;
                            tMessage.arg1 = what;
                            tMessage.arg2 = arg2;
                            ConvivaCountUtils.ERROR_CODE = "V-4900";
                            LogUtil.LogE(url + "-->request error :json转换错误");
                            mListener.sendMessage(tMessage);
                        }

                    }
                }
            }
        }
    }

    /**
     * The callback for the JSON POSTs and for getEntityKeyValueRequestAbs. It applies the same
     * HTTP and 20000 checks as NormalCallback2, but reads code with optString, so a missing code
     * becomes an empty string, and it sets no arg2 and no error tag. Several target classes are
     * matched by simple name, and each of those branches parses the same way. The final branch
     * also parses the body as a JSONObject and shows a system-error toast when status is 1004.
     */
    private class NormalCallback implements Callback {
        int what;
        Class clazz;
        String url;

        public NormalCallback(Class clazz, int what, String url) {
            this.what = what;
            this.clazz = clazz;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = parseError(e);
                LogUtil.LogE(url + "-->request error :" + e.getMessage());
                mListener.sendMessage(tMessage);
            }
            saveCrashToFile(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (mListener != null) {
                if (response == null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = parseError(new IOException());
                    LogUtil.LogE(url + "-->request error :回调为空");
                    mListener.sendMessage(tMessage);
                } else if (response.code() != 200) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = parseError(new IOException());
                    LogUtil.LogE(url + "-->request error :code不为200");
                    // The body is not read on this path, so close() is what releases the
                    // connection.
                    response.close();
                    mListener.sendMessage(tMessage);
                } else {
                    String string = response.body().string();
                    LogUtil.LogI("[" + url + "]response-->" + string);

                    if (TextUtils.isEmpty(string)) {
                        Message tMessage = new Message();
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.obj = parseError(new IOException());
                        LogUtil.LogE(url + "-->request error :请求内容为空");
                        mListener.sendMessage(tMessage);
                    } else {
                        try {
                            JSONObject object = new JSONObject(string);
                            String code = object.optString("code");
                            if (code.equals("20000")) {
                                Message tMessage = new Message();
                                tMessage.what = ERROR;
                                tMessage.arg1 = what;
                                tMessage.obj = new String("20000");
                                LogUtil.LogE(url + "-->request error :登录失效");
                                mListener.sendMessage(tMessage);
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                        if (clazz.getSimpleName().contains("ExcellentRecommendInfo")) {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();
                            tMessage.what = what;
                            if (clazz == String.class) {
                                tMessage.obj = string;
                            } else {
                                tMessage.obj = gson.fromJson(string, clazz);
                            }
                            mListener.sendMessage(tMessage);
                        } else if (clazz.getSimpleName().contains("VideoListByVsidInfo")) {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();
                            tMessage.what = what;
                            if (clazz == String.class) {
                                tMessage.obj = string;
                            } else {
                                tMessage.obj = gson.fromJson(string, clazz);
                            }
                            mListener.sendMessage(tMessage);
                        } else if (clazz.getSimpleName().contains("VideoListByVidInfo")) {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();
                            tMessage.what = what;
                            if (clazz == String.class) {
                                tMessage.obj = string;
                            } else {
                                tMessage.obj = gson.fromJson(string, clazz);
                            }
                            mListener.sendMessage(tMessage);
                        } else if (clazz.getSimpleName().contains("MoveLiveEntity")) {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();
                            tMessage.what = what;
                            if (clazz == String.class) {
                                tMessage.obj = string;
                            } else {
                                tMessage.obj = gson.fromJson(string, clazz);
                            }
                            mListener.sendMessage(tMessage);
                        } else if (clazz.getSimpleName().contains("HdtgResponseBean")) {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();
                            tMessage.what = what;
                            if (clazz == String.class) {
                                tMessage.obj = string;
                            } else {
                                tMessage.obj = gson.fromJson(string, clazz);
                            }
                            mListener.sendMessage(tMessage);
                        } else {
                                Gson gson = new GsonBuilder().create();
                                Message tMessage = new Message();
                                // This parse sits inside the try, so a reply that is not a JSON
                                // object is reported as ERROR here even when clazz is String.
                                JSONObject jsonObject = new JSONObject(string);
                                // The contains check stops getString from running on bodies that
                                // never mention status. A body that mentions status only inside
                                // another value still reaches getString and, lacking a top-level
                                // status key, falls into the catch as a conversion error.
                                if (string.contains("status") && jsonObject.getString("status").equals("1004")) {
                                    ToastManager.show("系统异常");
                                }

                                tMessage.what = what;
                                if (clazz == String.class) {
                                    tMessage.obj = string;
                                } else {
                                    tMessage.obj = gson.fromJson(string, clazz);
                                }
                                mListener.sendMessage(tMessage);
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message tMessage = new Message();
                            tMessage.what = ERROR;
                            tMessage.arg1 = what;
                            LogUtil.LogE(url + "-->request error :json转换错误");
                            mListener.sendMessage(tMessage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Delivers the raw body text on HTTP 200 with no parsing. The error messages carry
     * parseError's text in obj, and any exception thrown while the message is built leads to a
     * final ERROR without obj.
     */
    public class StringCallBack implements Callback {
        int what;
        Class clazz;
        String url;

        public StringCallBack(Class clazz, int what, String url) {
            this.what = what;
            this.clazz = clazz;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = parseError(e);
                LogUtil.LogE(url + "-->request error :" + e.getMessage());
                mListener.sendMessage(tMessage);
            }
            saveCrashToFile(e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                Message tMessage = new Message();
                if (response == null) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = parseError(new IOException());
                } else if (response.code() != 200) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = parseError(new IOException());
                    response.close();
                } else {
                    String string = response.body().string();
                    tMessage.what = what;
                    tMessage.obj = string;
                }

                mListener.sendMessage(tMessage);
            } catch (Exception e) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }
    }

    /**
     * Unwraps JSONP replies. A body containing getJsRequest is treated as getJsRequest(...); and
     * substring(13, length - 2) drops the 13 leading characters (the 12-letter name and the
     * opening parenthesis) and the last two (closing parenthesis and semicolon). For example,
     * getJsRequest({"a":1}); becomes {"a":1}. Bodies shorter than 14 characters become ERROR, and
     * bodies without the name are parsed as plain JSON.
     */
    private class JsRequestCallback implements Callback {
        Class clazz;
        int what;
        String myUrl;

        public JsRequestCallback(Class clazz, int what, String myUrl) {
            this.clazz = clazz;
            this.what = what;
            this.myUrl = myUrl;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (mListener != null) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                tMessage.obj = parseError(e);
                LogUtil.LogE(myUrl + "-->request error :" + e.getMessage());
                mListener.sendMessage(tMessage);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (mListener != null) {
                if (response == null) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = parseError(new IOException());
                    LogUtil.LogE(myUrl + "-->request error :回调为空");
                    mListener.sendMessage(tMessage);
                } else if (response.code() != 200) {
                    Message tMessage = new Message();
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = parseError(new IOException());
                    LogUtil.LogE(myUrl + "-->request error :code不为200");
                    response.close();
                    mListener.sendMessage(tMessage);
                } else {
                    String string = response.body().string();
                    LogUtil.LogI(myUrl + "-->response-->" + string);
                    if (TextUtils.isEmpty(string)) {
                        Message tMessage = new Message();
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.obj = parseError(new IOException());
                        LogUtil.LogE(myUrl + "-->request error :返回内容为空");
                        mListener.sendMessage(tMessage);
                    } else {
                        try {
                            Gson gson = new GsonBuilder().create();
                            Message tMessage = new Message();

                            if (string.contains("getJsRequest")) {
                                if (string.length() >= 14) {
                                    string = string.substring(13, string.length() - 2);
                                    tMessage.what = what;
                                    // Raw text is chosen here by a simple name containing String,
                                    // not by identity as elsewhere, so any class whose simple name
                                    // contains String also receives the text instead of a Gson
                                    // object.
                                    if (clazz.getSimpleName().contains("String")) {
                                        tMessage.obj = string;
                                    } else {
                                        tMessage.obj = gson.fromJson(string, clazz);
                                    }
                                } else {
                                    tMessage.what = ERROR;
                                    tMessage.arg1 = what;
                                    tMessage.obj = parseError(new IOException());
                                }
                            } else {
                                tMessage.what = what;
                                tMessage.obj = gson.fromJson(string, clazz);
                            }

                            mListener.sendMessage(tMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message tMessage = new Message();
                            tMessage.what = ERROR;
                            tMessage.arg1 = what;
                            LogUtil.LogE("-->request error :json转换错误");
                            mListener.sendMessage(tMessage);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the fans envelope. The body is read and parsed into FansResponse first, then the
     * HTTP code and success decide the message. On success the target class is parsed from the
     * same text. On failure the envelope itself goes to the handler with its code in arg2. Any
     * exception, including an empty body for which Gson returns null, ends as ERROR without obj.
     */
    public class FansCallBack implements Callback {
        int what;
        Class clazz;
        String url;

        public FansCallBack(Class clazz, int what, String url) {
            this.what = what;
            this.clazz = clazz;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Message tMessage = new Message();
            tMessage.what = FAIL;
            tMessage.arg1 = what;
            tMessage.obj = parseError(e);
            mListener.sendMessage(tMessage);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String info = response.body().string();
                // The envelope is parsed before the status checks so that even a non-200 reply
                // hands its parsed body to the handler as obj.
                FansResponse fansResponse = parserGson(info, FansResponse.class);
                Message tMessage = new Message();
                if (response == null) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else if (response.code() != 200) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else {
                    if (fansResponse.success) {
                        tMessage.what = what;
                        if (clazz == String.class) {
                            tMessage.obj = info;
                        } else {
                            tMessage.obj = parserGson(info, clazz);
                        }
                    } else {
                        // For code 10006, and only while an activity is recorded and AppUtils.num
                        // is still 0, this shows the server's message, clears the stored user,
                        // opens the /person/login route for a result with request code 10001, and
                        // then posts ERROR. num is incremented here and never decremented in this
                        // class, so from this class the redirect runs at most once.
                        if (fansResponse.code == 10006) {
                            if (AppUtils.mActivity != null && AppUtils.num == 0) {
                                AppUtils.num++;
                                ToastManager.show(fansResponse.message);
                                UserManager mUserManager = UserManager.getInstance();
                                mUserManager.clearUser();
                                ARouter.getInstance()
                                        .build("/person/login")
                                        .withString("from", "apirequest")
                                        .navigation(AppUtils.mActivity, 10001);
                                UserManager.getInstance().clearUser();
                                // The pause blocks this OkHttp thread for one second after the
                                // login screen is requested, which delays the ERROR message to the
                                // handler by the same amount.
                                Thread.sleep(1000);
                            }

                        }
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.arg2 = fansResponse.code;
                        tMessage.obj = fansResponse;
                    }
                }
                mListener.sendMessage(tMessage);
            } catch (Exception e) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }
    }

    /**
     * Same envelope handling as FansCallBack, except that the success payload is parsed by Gson
     * against the stored Type. There is no String shortcut and no login redirect for 10006.
     */
    public class FansCallBack4Type implements Callback {
        int what;
        Type type;
        String url;

        public FansCallBack4Type(Type type, int what, String url) {
            this.what = what;
            this.type = type;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Message tMessage = new Message();
            tMessage.what = FAIL;
            tMessage.arg1 = what;
            tMessage.obj = parseError(e);
            mListener.sendMessage(tMessage);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String info = response.body().string();
                FansResponse fansResponse = parserGson(info, FansResponse.class);
                Message tMessage = new Message();
                if (response == null) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else if (response.code() != 200) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else {
                    if (fansResponse.success) {
                        tMessage.what = what;
                        Gson gson = new GsonBuilder().create();
                        tMessage.obj = gson.fromJson(info, type);

                    } else {
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.arg2 = fansResponse.code;
                        tMessage.obj = fansResponse;
                    }
                }
                mListener.sendMessage(tMessage);
            } catch (Exception e) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }
    }

    /**
     * Passes the raw body text to the handler whatever the HTTP status: under what on 200,
     * otherwise as ERROR with the code in arg1. The envelope is not inspected, so a failure the
     * server reports inside a 200 reply still arrives as success.
     */
    public class FSQCallBack implements Callback {
        int what;
        Class clazz;
        String url;

        public FSQCallBack(Class clazz, int what, String url) {
            this.what = what;
            this.clazz = clazz;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Message tMessage = new Message();
            tMessage.what = FAIL;
            tMessage.arg1 = what;
            tMessage.obj = parseError(e);
            mListener.sendMessage(tMessage);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String info = response.body().string();
                Message tMessage = new Message();
                if (response == null) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = info;
                } else if (response.code() != 200) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = info;
                } else {
                    tMessage.what = what;
                    tMessage.obj = info;
                }
                mListener.sendMessage(tMessage);
            } catch (Exception e) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }
    }

    /**
     * The FansCallBack variant used with a runnable. On code 10006 it clears the stored user and
     * runs the caller's runnable on the OkHttp thread, then still posts ERROR with the envelope;
     * there is no toast and no built-in redirect. A runnable that touches views must switch to the
     * main thread itself, as Android requires.
     */
    public class FansCallBack4TokenDisable implements Callback {
        int what;
        Class clazz;
        String url;
        Runnable runnable;

        public FansCallBack4TokenDisable(Class clazz, int what, String url, Runnable runnable) {
            this.what = what;
            this.clazz = clazz;
            this.url = url;
            this.runnable = runnable;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Message tMessage = new Message();
            tMessage.what = FAIL;
            tMessage.arg1 = what;
            tMessage.obj = parseError(e);
            mListener.sendMessage(tMessage);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String info = response.body().string();
                FansResponse fansResponse = parserGson(info, FansResponse.class);
                Message tMessage = new Message();
                if (response == null) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else if (response.code() != 200) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else {
                    if (fansResponse.success) {
                        tMessage.what = what;
                        if (clazz == String.class) {
                            tMessage.obj = info;
                        } else {
                            tMessage.obj = parserGson(info, clazz);
                        }
                    } else {
                        if (fansResponse.code == 10006) {
                            UserManager.getInstance().clearUser();
                            runnable.run();
                        }
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.arg2 = fansResponse.code;
                        tMessage.obj = fansResponse;
                    }
                }
                mListener.sendMessage(tMessage);
            } catch (Exception e) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }
    }

    /**
     * Same as FansCallBack, but a failed envelope is only reported as ERROR with its code in arg2,
     * with no user clearing or login redirect for any code. Used only by updateMeInfo.
     */
    public class FansCallBack4UpdateMeInfo implements Callback {
        int what;
        Class clazz;
        String url;

        public FansCallBack4UpdateMeInfo(Class clazz, int what, String url) {
            this.what = what;
            this.clazz = clazz;
            this.url = url;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Message tMessage = new Message();
            tMessage.what = FAIL;
            tMessage.arg1 = what;
            tMessage.obj = parseError(e);
            mListener.sendMessage(tMessage);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String info = response.body().string();
                FansResponse fansResponse = parserGson(info, FansResponse.class);
                Message tMessage = new Message();
                if (response == null) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else if (response.code() != 200) {
                    tMessage.what = ERROR;
                    tMessage.arg1 = what;
                    tMessage.obj = fansResponse;
                } else {
                    if (fansResponse.success) {
                        tMessage.what = what;
                        if (clazz == String.class) {
                            tMessage.obj = info;
                        } else {
                            tMessage.obj = parserGson(info, clazz);
                        }
                    } else {
                        tMessage.what = ERROR;
                        tMessage.arg1 = what;
                        tMessage.arg2 = fansResponse.code;
                        tMessage.obj = fansResponse;
                    }
                }
                mListener.sendMessage(tMessage);
            } catch (Exception e) {
                Message tMessage = new Message();
                tMessage.what = ERROR;
                tMessage.arg1 = what;
                mListener.sendMessage(tMessage);
            }
        }
    }

    /**
     * Maps a transport exception to a user-facing message. A message containing the lowercase
     * substring connect, such as a connect timeout, gives the "network is poor, switch networks"
     * text. Anything else, including a null exception or message, gives the "server error" text.
     * The check is case-sensitive, so "Connection reset" does not match. Callbacks pass a new,
     * message-less IOException for HTTP and empty-body errors, which therefore always yields the
     * server-error text.
     */
    private String parseError(IOException error) {
        String errStr = "服务器异常";
        if (error != null && error.getMessage() != null) {
            if (error.getMessage().contains("connect")) {
                errStr = "当前网络欠佳请切换其他网络";
            } else {
                errStr = "服务器异常";
            }
        } else {
            errStr = "服务器异常";
        }
        return errStr;
    }

    /**
     * Recomputes dirPath from the external storage root on every call and creates the folder if it
     * is absent. The result of mkdirs is ignored, so a folder that cannot be created only shows up
     * when saveCrashToFile opens its files, where the catch handles it.
     */
    private void createDir() {
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dirName;
        LogUtil.LogI("saveCrashToFile enter dirPath = " + dirPath);
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Writes the stack trace to a scratch file named temp, reads it back line by line, and writes
     * a timestamped file that holds the device build fields, the process's open-descriptor count,
     * its /proc status text and heap figures in MiB, followed by the trace. The scratch file is
     * deleted before and after. Exceptions are caught and printed, so they do not propagate into
     * the network callback that called this.
     */
    private void saveCrashToFile(Throwable ex) {

        createDir();
        if (dirPath == null) {
            return;
        }

        // The timestamp has one-second resolution, and FileOutputStream truncates an existing
        // file, so two failures within the same second share a name and the later one overwrites
        // the earlier.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        String time = simpleDateFormat.format(Calendar.getInstance().getTime());
        String fileName = dirName + "-" + time + ".txt";

        File file2 = new File(dirPath + File.separator + "temp");
        if (file2.exists()) {
            file2.delete();
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            File file = new File(dirPath + File.separator + fileName);
            FileOutputStream s = new FileOutputStream(file2);
            PrintWriter printWriter = new PrintWriter(s);
            ex.printStackTrace(printWriter);
            printWriter.close();
            try {
                s.flush();
                s.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            inputStream = new FileInputStream(file2);
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            outputStream = new FileOutputStream(file);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));

//        capture build version,system info
            String phoneInfo = "Product: " + android.os.Build.PRODUCT;
            phoneInfo = phoneInfo + "\r\n, CPU_ABI: " + android.os.Build.CPU_ABI;
            phoneInfo = phoneInfo + "\r\n, TAGS: " + android.os.Build.TAGS;
            phoneInfo = phoneInfo + "\r\n, VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE;
            phoneInfo = phoneInfo + "\r\n, MODEL: " + android.os.Build.MODEL;
            phoneInfo = phoneInfo + "\r\n, SDK: " + android.os.Build.VERSION.SDK;
            phoneInfo = phoneInfo + "\r\n, VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
            phoneInfo = phoneInfo + "\r\n, DEVICE: " + android.os.Build.DEVICE;
            phoneInfo = phoneInfo + "\r\n, DISPLAY: " + android.os.Build.DISPLAY;
            phoneInfo = phoneInfo + "\r\n, BRAND: " + android.os.Build.BRAND;
            phoneInfo = phoneInfo + "\r\n, BOARD: " + android.os.Build.BOARD;
            phoneInfo = phoneInfo + "\r\n, FINGERPRINT: " + android.os.Build.FINGERPRINT;
            phoneInfo = phoneInfo + "\r\n, ID: " + android.os.Build.ID;
            phoneInfo = phoneInfo + "\r\n, MANUFACTURER: " + android.os.Build.MANUFACTURER;
            phoneInfo = phoneInfo + "\r\n, USER: " + android.os.Build.USER + "\r\n";

            //get fd
            File fdFile = new File("/proc/" + android.os.Process.myPid() + "/fd");
            File[] files = fdFile.listFiles();
            // listFiles returns null when the fd directory cannot be listed. The resulting
            // NullPointerException goes to the catch below, and no log file content is written.
            phoneInfo += "\r\n, FD: " + files.length;

            // The separators are appended with no line break, so each one ends the line of the
            // value before it.
            phoneInfo += "========================";

            String filePath = "/proc/" + android.os.Process.myPid() + "/status";
            phoneInfo += "\r\n, status: " + showFileContent(filePath);

            phoneInfo += "========================";

            // maxMemory is the heap limit, and totalMemory minus freeMemory is the part in use.
            // Both are divided by 1024*1024 as longs, so, for example, 268435456 bytes prints as
            // 256 and partial MiB are dropped.
            phoneInfo += "\r\n, Java Heap Max: " + Runtime.getRuntime().maxMemory() / (1024 * 1024);

            phoneInfo += "========================";

            phoneInfo += "\r\n, Current used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);
            phoneInfo += "========================";

            StringBuffer exceptionStr = new StringBuffer();

            exceptionStr.append(phoneInfo);
            String temp;
            while ((temp = in.readLine()) != null) {
                exceptionStr.append(temp + "\r\n");
            }

            LogUtil.LogE(exceptionStr.toString());
            writer.write(exceptionStr.toString());
            writer.close();
            in.close();
            inputStream.close();
            outputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
            }
            try {
                file2.delete();
            } catch (Exception e) {
            }
        }


    }

    /**
     * Builds the same descriptor count, /proc status and heap summary that saveCrashToFile
     * prepends, for callers outside a failure path. There is no try here, so a null from listFiles
     * throws to the caller.
     */
    public static String getOOM() {
        String phoneInfo = "";

        //get fd
        File fdFile = new File("/proc/" + android.os.Process.myPid() + "/fd");
        File[] files = fdFile.listFiles();
        phoneInfo += "\r\n, FD: " + files.length;

        phoneInfo += "========================";

        String filePath = "/proc/" + android.os.Process.myPid() + "/status";
        phoneInfo += "\r\n, status: " + showFileContent(filePath);

        phoneInfo += "========================";

        phoneInfo += "\r\n, Java Heap Max: " + Runtime.getRuntime().maxMemory() / (1024 * 1024);

        phoneInfo += "========================";

        phoneInfo += "\r\n, Current used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024);
        phoneInfo += "========================";

        return phoneInfo;
    }

    /**
     * Reads a text file line by line with RandomAccessFile and rejoins the lines with CRLF. It
     * returns an empty string for an empty path or on an I/O error. RandomAccessFile.readLine
     * treats each byte as one character, which suits the ASCII text of /proc files.
     */
    private static String showFileContent(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";

        try (RandomAccessFile accessFile = new RandomAccessFile(filePath, "r")) {
            StringBuilder content = new StringBuilder();
            while (true) {
                String line = accessFile.readLine();
                if (line == null) break;
                content.append(line).append("\r\n");
            }

            return content.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 功能描述:返回一个对象实体,其中 json 是 json 字符串,classOfT是对象类型.
     * @param json 
     * @param classOfT
     * @return 
     * @throws JSONException
     * @throws JsonSyntaxException
     */
    private <T> T parserGson(String json, Class<T> classOfT) throws JSONException, JsonSyntaxException {
        // A new Gson per call. For an empty string Gson returns null, so callers that read fields
        // of the result fall into their catch and report ERROR.
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json, classOfT);
    }

    /**
     * Uses exact string equality with FILTER_ENDURL, so endUrl must match an entry exactly, with
     * no leading slash or query. A match passes only for a user who is logged in and also
     * isRealed. For example, a logged-in but unverified user calling comment/add.do gets true, and
     * the request is withheld.
     */
    private boolean isNeedLoginFirst(String endUrl){
        for(int i = 0;i < FILTER_ENDURL.length;i++){
            if(TextUtils.equals(endUrl,FILTER_ENDURL[i])){
                return !(UserManager.getInstance().isUserLogged() && UserManager.getInstance().isRealed());
            }
        }
        return false;
    }



}
