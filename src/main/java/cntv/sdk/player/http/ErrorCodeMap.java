/*
 * Lazily builds one shared default map and turns an HTTP status or a throwable into an
 * ErrorCodeResult. putStatus and putException fill two lookup tables. forStatus reads the status
 * table, and forException scans the exception table in insertion order. HttpCallback.getCode calls
 * forException when an exception was recorded, else forStatus.
 */
package cntv.sdk.player.http;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * Maps a failed request to an error code and message. An HTTP status keeps its number as code
 * ("404"); a request that got no answer is classed by its exception.
 */
public class ErrorCodeMap {

    public static final String CODE_UNKNOWN_HOST = "1001";
    public static final String CODE_TIMEOUT = "1002";
    public static final String CODE_CONNECT = "1003";
    public static final String CODE_PARSE = "1004";
    public static final String CODE_SSL = "1005";
    public static final String CODE_OTHER = "1000";

    /**
     * Created on the first getDefault call; the method is synchronized, so concurrent first calls
     * still build only one instance.
     */
    private static ErrorCodeMap sDefault;

    private final Map<Integer, String> statusMessages = new HashMap<>();
    /**
     * Insertion order decides the match when an exception is an instance of several registered
     * types, such as a subclass and its parent.
     */
    private final Map<Class<? extends Throwable>, ErrorCodeResult> exceptionCodes = new LinkedHashMap<>();

    public static synchronized ErrorCodeMap getDefault() {
        if (sDefault == null) {
            ErrorCodeMap m = new ErrorCodeMap();
            m.putStatus(400, "请求错误");
            m.putStatus(401, "未授权");
            m.putStatus(403, "禁止访问");
            m.putStatus(404, "资源不存在");
            m.putStatus(500, "服务器内部错误");
            m.putStatus(502, "网关错误");
            m.putStatus(503, "服务不可用");
            m.putStatus(504, "网关超时");
            m.putException(UnknownHostException.class, CODE_UNKNOWN_HOST, "无法解析服务器地址");
            m.putException(SocketTimeoutException.class, CODE_TIMEOUT, "请求超时");
            m.putException(ConnectException.class, CODE_CONNECT, "无法连接服务器");
            m.putException(SSLException.class, CODE_SSL, "安全连接失败");
            m.putException(JsonParseException.class, CODE_PARSE, "数据解析失败");
            sDefault = m;
        }
        return sDefault;
    }

    public void putStatus(int status, String message) {
        statusMessages.put(status, message);
    }

    /**
     * Registering a type again replaces its result but keeps its original place in the scan order.
     */
    public void putException(Class<? extends Throwable> type, String code, String message) {
        exceptionCodes.put(type, new ErrorCodeResult(code, message));
    }

    /** The status as code, with its mapped message or "HTTP status". */
    public ErrorCodeResult forStatus(int status) {
        String message = statusMessages.get(status);
        // An unmapped status still keeps its number as code: 418 gives code "418" with message
        // "HTTP 418".
        return new ErrorCodeResult(String.valueOf(status), message != null ? message : "HTTP " + status);
    }

    /** The code of the first mapped type the exception is an instance of, else CODE_OTHER. */
    public ErrorCodeResult forException(Throwable e) {
        if (e != null) {
            for (Map.Entry<Class<? extends Throwable>, ErrorCodeResult> entry : exceptionCodes.entrySet()) {
                // isInstance also matches subclasses, so any subclass of SSLException maps to
                // CODE_SSL.
                if (entry.getKey().isInstance(e)) {
                    return entry.getValue();
                }
            }
        }
        // Unmatched or null throwables get CODE_OTHER with the exception's own message, or the
        // generic failure text when it has none.
        return new ErrorCodeResult(CODE_OTHER, e == null || e.getMessage() == null ? "请求失败" : e.getMessage());
    }
}
