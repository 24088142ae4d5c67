/*
 * Sets up the Umeng push SDK: preInit only pre-configures it, while init fully initializes it,
 * installs message and click handlers through pushSetting, registers the device, and registers the
 * vendor push channels in the main process only. The registration callback saves the returned
 * device token in MyPreferences, and a failure is only logged. Every handler override calls the
 * SDK's default behavior first and then logs the raw message, so the handlers add logging without
 * changing display or click handling. The handlers are installed before register is called.
 */
package cn.ixtato.app.componenthome.push_help;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import cn.ixtato.app.baselib.MyPreferences;
import cn.ixtato.app.componenthome.push.MyCustomMessageService;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    private static final String TAG = "PushHelper";

    /**
     * Passes only the app key and channel, unlike init, which also passes the device type and the
     * message secret.
     */
    public static void preInit(Context context) {
        // TODO 这里添加友盟key和channel
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    /**
     * Runs in whatever process calls it; only the vendor channel step is limited to the main
     * process.
     */
    public static void init(final Context context) {
        // TODO 这里添加友盟key和channel
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");


        /**
         * 设置推送相关
         */
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // pushSetting fetches the agent again through getInstance and configures it before
        // register runs.
        pushSetting(context);

        /**
         * 友盟推送注册
         */
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e(TAG, "deviceToken --> " + deviceToken);
                // Keeps the token beyond this callback; on failure nothing is written, so any
                // previously stored token is left as it was.
                MyPreferences.getInstance(context).setLocalDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String code, String desc) {
                // Failure is only logged: there is no retry, and the code and desc strings are not
                // passed on.
                Log.e(TAG, "register failure：--> " + "code:" + code + ",desc:" + desc);
            }
        });
        // Vendor channels are registered only here, so other processes get the SDK setup and
        // registration but no vendor channels.
        if (UMUtils.isMainProgress(context)) {
            registerDeviceChannel(context);
        }
    }

    /**
     * 各厂商通道注册
     */
    private static void registerDeviceChannel(Context context) {
        // TODO 这里添加个厂商通道key和secret
        MiPushRegistar.register(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        // Huawei, Vivo and Honor take only a context, while Xiaomi, Meizu and Oppo also take an id
        // or key and a key or secret.
        HuaWeiRegister.register(context.getApplicationContext());
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        HonorRegister.register(context);
    }

    /**
     * Installs a message handler, a notification click handler and an intent service class on the
     * push agent.
     */
    private static void pushSetting(Context context) {
        // 代码中设置自定义行为，处理推送消息
        PushAgent instance = PushAgent.getInstance(context);
        instance.setDisplayNotificationNumber(0);
        // 设置消息回调
        instance.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Calling super first keeps the SDK's default handling, and the log line only adds
                // to it.
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Delegates entirely to the default, so notifications are built exactly as the SDK
                // builds them.
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        });
        // 设置自定义通知点击处理
        instance.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        });
        // Sends push intents to MyCustomMessageService; this is the last step after both handlers
        // are set.
        instance.setPushIntentServiceClass(MyCustomMessageService.class);
    }
}
