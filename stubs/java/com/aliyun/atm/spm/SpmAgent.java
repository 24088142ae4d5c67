/* Stand-in for the Aliyun ATM SPM agent (not served by the Maven registry here): the JavaScript
 * bridge entry points. CALL records the command (kind "spmCall" in ATMAnalytics.getRecords()) and
 * hands it to the app's own bridge, com.aliyun.atm.spm.ext.SpmImpl.getInstance().handle(json),
 * found by reflection; nothing is sent. */
package com.aliyun.atm.spm;

import android.os.Build;

import com.aliyun.atm.analytics.ATMAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;

public class SpmAgent {
    private static final String BRIDGE_CLASS = "com.aliyun.atm.spm.ext.SpmImpl";

    /** Describes the native side to the page script as JSON. */
    public static String env() {
        JSONObject env = new JSONObject();
        try {
            env.put("platform", "android");
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("sdkInt", Build.VERSION.SDK_INT);
            env.put("bridge", "AplusBridge");
        } catch (JSONException e) {
            // only constant keys and simple values are put
        }
        return env.toString();
    }

    public static void CALL(String json) {
        ATMAnalytics.record(new ATMAnalytics.Record("spmCall", json,
                Collections.<String, String>emptyMap()));
        try {
            Class<?> bridge = Class.forName(BRIDGE_CLASS);
            Object instance = bridge.getMethod("getInstance").invoke(null);
            Method handle = bridge.getMethod("handle", String.class);
            handle.invoke(instance, json);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            // no bridge in this app: the call stays recorded only
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
