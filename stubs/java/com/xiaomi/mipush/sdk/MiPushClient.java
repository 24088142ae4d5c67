/* Stand-in for the Xiaomi push SDK (not served by the Maven registry here): no push server is
 * reached. State is kept in the SharedPreferences file "mipush_stub": "app_id", "app_key",
 * "reg_id" and "paused" (boolean).
 *
 * registerPush stores the app id/key, takes the stored reg id (or makes a random one the first
 * time, and again after unregisterPush) and delivers a command result (command "register", result
 * code 0, arguments [regId]) as an ACTION_RECEIVE_MESSAGE / kind "command" intent (see
 * PushMessageReceiver), broadcast to the app's package as the push service does. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_stub";

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString("reg_id", null);
        if (regId == null || !String.valueOf(appId).equals(sp.getString("app_id", null))) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        sp.edit().putString("app_id", appId).putString("app_key", appKey)
                .putString("reg_id", regId).apply();
        Logger.log("registerPush appId=" + appId + " regId=" + regId);

        ArrayList<String> args = new ArrayList<>();
        args.add(regId);
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_COMMAND)
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, PushMessageReceiver.COMMAND_REGISTER)
                .putExtra(PushMessageReceiver.EXTRA_RESULT_CODE, 0L)
                .putStringArrayListExtra(PushMessageReceiver.EXTRA_COMMAND_ARGUMENTS, args);
        context.sendBroadcast(intent);
    }

    public static synchronized void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").apply();
        Logger.log("unregisterPush");
    }

    public static void pausePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", true).apply();
        Logger.log("pausePush");
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("paused", false).apply();
        Logger.log("resumePush");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
