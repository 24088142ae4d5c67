package cn.ixtato.app.componenthome.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives each push message as an intent whose EXTRA_MESSAGE_BODY holds the message JSON, and
 * passes it to the message handler set on PushAgent (the one PushHelper registers): custom
 * messages to dealWithCustomMessage, every other message to dealWithNotificationMessage.
 */
public class MyCustomMessageService extends Service {
    private static final String TAG = "MyCustomMessageService";
    /**
     * Intent extra with the push message as JSON text, e.g.
     * {"msg_id":"1","display_type":"notification","body":{"title":"T","text":"X"}}.
     */
    public static final String EXTRA_MESSAGE_BODY = "body";
    /**
     * display_type of a message that is only delivered to the app and not shown as a notification.
     */
    private static final String DISPLAY_TYPE_CUSTOM = "custom";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            onMessage(intent);
        } finally {
            // One intent is one message; the service stops once the last started message is
            // handled.
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void onMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra(EXTRA_MESSAGE_BODY);
        if (TextUtils.isEmpty(body)) {
            Log.w(TAG, "message without body");
            return;
        }
        UMessage msg;
        try {
            msg = new UMessage(new JSONObject(body));
        } catch (JSONException e) {
            // A body that is not a JSON object is dropped.
            Log.e(TAG, "message body error:" + e.getMessage());
            return;
        }
        Log.i(TAG, "message receiver:" + msg.getRaw().toString());
        UmengMessageHandler handler = PushAgent.getInstance(this).getMessageHandler();
        if (handler == null) {
            return;
        }
        if (DISPLAY_TYPE_CUSTOM.equals(msg.getRaw().optString("display_type"))) {
            handler.dealWithCustomMessage(this, msg);
        } else {
            handler.dealWithNotificationMessage(this, msg);
        }
    }
}
