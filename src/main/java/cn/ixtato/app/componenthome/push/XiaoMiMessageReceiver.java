/*
 * Receives the Xiaomi push SDK callbacks. On a notification tap it records an analytics event and
 * forwards the extras' "type" and "id" with the message title to Push.prepare. A successful
 * "register" result has its registration id uploaded through Push.uploadPushToken with pushWay
 * "1". The other callbacks only log and store values in this instance's fields.
 */
package cn.ixtato.app.componenthome.push;

import android.content.Context;
import android.util.Log;

import cn.ixtato.app.baselib.utils.AliCountUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoMiMessageReceiver extends PushMessageReceiver {
    /**
     * Each field is written only when the matching SDK callback arrives, and only on success for
     * command results.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    String TAG = getClass().getSimpleName();

    //获取透传消息
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Pass-through content is only stored and logged; it triggers no navigation.
        mMessage = message.getContent();
        Log.i(TAG, "onReceivePassThroughMessage-->" + message.toString());
    }

    //通知消息点击
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.d("CXP_LOG", "小米推送");
        Log.i("xiaomi", mMessage + "，onNotificationMessageClicked-->" + message.toString());
        // The click is recorded as a custom analytics event whose "title" entry holds the message
        // content, before any navigation.
        Map<String, Object> map = new HashMap<>();
        map.put("title", mMessage);

        AliCountUtils.setCustomEvent(context, "910012", map);

        Map<String, String> ext = message.getExtra();
        Log.d(getClass().getSimpleName(), "ext-->" + ext);
        // Missing "type" or "id" keys yield null, and prepare forwards those nulls as extras.
        String type = ext.get("type");
        String id = ext.get("id");
        Log.i(getClass().getSimpleName(), "type-->" + type + "\n" + "id-->" + id);

        // The screen title comes from the notification title, not from its content.
        Push.prepare(context, type, id, Push.CHANNEL_XIAOMI, message.getTitle());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i("xiaomi", mMessage + "，onNotificationMessageArrived-->" + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Log.i("xiaomi", command + "，onCommandResult-->" + message.toString());
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null instead of an index error; for example,
        // arguments ["abc"] give cmdArg1 "abc" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Result code 0 means success; failed commands fall through without logging or state
            // changes.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.e("xiaomi", "mRegId：" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.e("xiaomi", "mAlias：" + mAlias);

            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.e("xiaomi", "unset mAlias：" + mAlias);

            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.e("xiaomi", "mTopic：" + mTopic);

            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.e("xiaomi", "un mTopic：" + mTopic);
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries the start of the window as the first argument and the end as
                // the second.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.e("xiaomi", "设置接收时间：mStartTime" + mStartTime + "，mEndTime" + mEndTime);
            }

        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        Log.i("xiaomi", command + "，onReceiveRegisterResult-->" + command.toString());

        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only a successful "register" uploads the id, so other results leave the stored token
        // unchanged.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.d(getClass().getSimpleName(), "token-->" + mRegId);
                //上传token ,1表示小米通道
                Push.uploadPushToken("1", mRegId);

            } else {
                // On failure the app only logs the error and does not retry registration.
                Log.d(getClass().getSimpleName(), "小米通道注册失败");
            }
        }
    }

}
