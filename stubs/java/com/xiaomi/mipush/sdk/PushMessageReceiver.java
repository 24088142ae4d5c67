/* Stand-in for the Xiaomi push SDK (not served by the Maven registry here): base receiver for push
 * results. onReceive turns an intent into the callback the SDK would make:
 *
 *   action "com.xiaomi.mipush.RECEIVE_MESSAGE", extra "mipush_kind" (String):
 *       "passthrough" (also when absent) -> onReceivePassThroughMessage(MiPushMessage)
 *       "clicked"                        -> onNotificationMessageClicked(MiPushMessage)
 *       "command"                        -> onCommandResult(MiPushCommandMessage), and for command
 *                                           "register" also onReceiveRegisterResult first
 *   action "com.xiaomi.mipush.MESSAGE_ARRIVED" -> onNotificationMessageArrived(MiPushMessage)
 *   action "com.xiaomi.mipush.ERROR"           -> same as kind "command"
 *
 * Message extras: "mipush_message_id", "mipush_title", "mipush_description", "mipush_content"
 * (String), "mipush_pass_through", "mipush_notify_id" (int), "mipush_extra" (a Bundle of String
 * values, or a Serializable Map<String, String>) which becomes MiPushMessage.getExtra().
 * Command extras: "mipush_command" (String, e.g. "register"), "mipush_result_code" (long or int,
 * 0 = success), "mipush_reason" (String), "mipush_command_arguments" (ArrayList<String>, for
 * "register" the reg id first).
 *
 * The push service broadcasts these intents to the app's package; the app's subclass gets them
 * through the intent-filter of its <receiver> in the manifest. MiPushClient.registerPush
 * broadcasts its register result the same way. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";

    public static final String EXTRA_KIND = "mipush_kind";
    public static final String KIND_PASS_THROUGH = "passthrough";
    public static final String KIND_CLICKED = "clicked";
    public static final String KIND_COMMAND = "command";

    public static final String EXTRA_MESSAGE_ID = "mipush_message_id";
    public static final String EXTRA_TITLE = "mipush_title";
    public static final String EXTRA_DESCRIPTION = "mipush_description";
    public static final String EXTRA_CONTENT = "mipush_content";
    public static final String EXTRA_PASS_THROUGH = "mipush_pass_through";
    public static final String EXTRA_NOTIFY_ID = "mipush_notify_id";
    public static final String EXTRA_EXTRA = "mipush_extra";

    public static final String EXTRA_COMMAND = "mipush_command";
    public static final String EXTRA_RESULT_CODE = "mipush_result_code";
    public static final String EXTRA_REASON = "mipush_reason";
    public static final String EXTRA_COMMAND_ARGUMENTS = "mipush_command_arguments";

    public static final String COMMAND_REGISTER = "register";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE_ARRIVED.equals(action)) {
            onNotificationMessageArrived(context, toMessage(intent));
        } else if (ACTION_ERROR.equals(action)) {
            dispatchCommand(context, toCommand(intent));
        } else if (ACTION_RECEIVE_MESSAGE.equals(action)) {
            String kind = intent.getStringExtra(EXTRA_KIND);
            if (KIND_COMMAND.equals(kind)) {
                dispatchCommand(context, toCommand(intent));
            } else if (KIND_CLICKED.equals(kind)) {
                onNotificationMessageClicked(context, toMessage(intent));
            } else {
                onReceivePassThroughMessage(context, toMessage(intent));
            }
        }
    }

    private void dispatchCommand(Context context, MiPushCommandMessage message) {
        Logger.log("command result: " + message);
        if (COMMAND_REGISTER.equals(message.command)) {
            onReceiveRegisterResult(context, message);
        }
        onCommandResult(context, message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    private static MiPushMessage toMessage(Intent intent) {
        MiPushMessage message = new MiPushMessage();
        message.messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        message.title = intent.getStringExtra(EXTRA_TITLE);
        message.description = intent.getStringExtra(EXTRA_DESCRIPTION);
        message.content = intent.getStringExtra(EXTRA_CONTENT);
        message.passThrough = intent.getIntExtra(EXTRA_PASS_THROUGH, 0);
        message.notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0);
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_EXTRA);
        if (extra instanceof Bundle) {
            Bundle bundle = (Bundle) extra;
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                message.extra.put(key, value == null ? null : String.valueOf(value));
            }
        } else if (extra instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) extra).entrySet()) {
                message.extra.put(String.valueOf(e.getKey()),
                        e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        }
        return message;
    }

    private static MiPushCommandMessage toCommand(Intent intent) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.command = intent.getStringExtra(EXTRA_COMMAND);
        Object code = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_RESULT_CODE);
        message.resultCode = code instanceof Number ? ((Number) code).longValue() : 0L;
        message.reason = intent.getStringExtra(EXTRA_REASON);
        List<String> args = intent.getStringArrayListExtra(EXTRA_COMMAND_ARGUMENTS);
        if (args != null) {
            message.commandArguments.addAll(args);
        }
        return message;
    }
}
