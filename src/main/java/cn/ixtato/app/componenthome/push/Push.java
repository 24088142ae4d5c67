/*
 * Registers the app with Xiaomi push once per process, passes the registration token to the rest
 * of the app by a broadcast limited to its own package, and turns a tapped push (type, id, title)
 * into activity launches. Push.init creates the single instance. Its constructor registers with
 * Xiaomi only when the stored "recPush" preference is true, and only in the main process. prepare
 * stores the target in static fields and opens HomeActivity. parsePush calls prepare too, then
 * maps the type code to a detail screen and blanks those fields. The static context is set only by
 * the constructor, so uploadPushToken needs init to have run first.
 */
package cn.ixtato.app.componenthome.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.L;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.ui.DemandPlayActivity;
import cn.ixtato.app.componenthome.ui.FunPicDetailActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class Push {
    /**
     * Holds the application context, not an activity, because a static field outlives any single
     * screen; it stays null until the constructor runs.
     */
    private static Context context;
    /**
     * Points at the last constructed Push; getInstance returns null before init.
     */
    private static Push instance;
    private static final String TAG = "Push";
    private String appKey;
    private String appId;
    /**
     * Makes repeated init calls no-ops after the first, so a second instance and a second
     * registration are not made.
     */
    private static boolean isInit = false;
    private int huaweiErrCount = 0;
    private final int MAX_ERR = 10;

    //华为推送储存的key值
    public static String SP_HUAWEI_PUSH = "spHuaweiPush";
    public static String SP_HUAWEI_PUSH_TIME = "spHuaweiPushTime";
    public static String SP_HUAWEI_PUSH_TYPE = "spHuaweiPushType";
    public static String SP_HUAWEI_PUSH_ID = "spHuaweiPushId";
    /**
     * prepare receives 1 from PushResultActivity and 2 from XiaoMiMessageReceiver.
     */
    public static int CHANNEL_HUAWEI = 1;
    public static int CHANNEL_XIAOMI = 2;
    //推送根据不同的Type进入不同的详情
    public static String type = "";
    /**
     * Together with type and title, holds the pending push target: prepare writes all three, and
     * parsePush resets them to "" after a non-"1" type.
     */
    public static String id = "";
    public static String title = "";

    /**
     * The "recPush" flag is read from the "user" preferences and defaults to true, so a user who
     * never touched the switch is still registered.
     */
    public Push(Context context, String id, String key) {
        this.appId = id;
        this.appKey = key;
        this.context = context.getApplicationContext();
        // Set before registration so getInstance already works when the SDK calls back.
        instance = this;
        boolean recPush = SPUtils.getBooleanPreference("user", "recPush", true);
        //判断是否接受推送消息
        if (recPush) {
            //注册小米推送通道
            rigXiaomi();
        }
    }


    public static void init(Context context, String id, String key) {
        if (!isInit) {
            Log.d("Push", "Push 推送初始化");
            new Push(context, id, key);
            isInit = true;
        }
    }

    public static Push getInstance() {
        return instance;
    }

    /**
     * 注册小米推送通道
     */
    private void rigXiaomi() {
        //小米推送
        if (shouldInit()) {
            Log.d(getClass().getSimpleName(), "rigXiaomi");
            // Registration is asynchronous: the SDK reports the result to
            // XiaoMiMessageReceiver.onReceiveRegisterResult, which uploads the token.
            MiPushClient.registerPush(this.context, this.appId, this.appKey);
        }
        // Installed on every call, even outside the main process, so the SDK's own logs reach
        // Logcat under the "Push" tag.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("Push", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("Push", content);
            }
        };
        Logger.setLogger(this.context, newLogger);
    }

    /**
     * Returns true only when a running process has this pid and is named exactly like the package,
     * which is the main process. A secondary process such as "<package>:service" fails the name
     * check, so registration is skipped there.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过广播上传推送Token
     *
     * @param pushWay 推送通道
     * @param token
     */
    public static void uploadPushToken(String pushWay, String token) {
        //上传Token
        Intent intent = new Intent("token");
        // Limits delivery to receivers inside this app's own package, so other apps do not get the
        // token.
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", token);
        // Receivers read "token" and "pushWay". XiaoMiMessageReceiver passes "1" for the Xiaomi
        // channel.
        intent.putExtra("pushWay", pushWay);
        context.sendBroadcast(intent);
        L.d("CXP_LOG", "token：" + token);
    }


    /**
     * 推送消息处理准备
     *
     * @param context
     * @param p_type
     * @param p_id
     * @param channel 1 为华为、2为小米
     */
    public static void prepare(Context context, String p_type, String p_id, int channel, String title) {

        // Sends the push data to HomeActivity both as intent extras and, below, in the static
        // fields.
        Intent intent = new Intent();
        intent.putExtra("type", p_type);
        intent.putExtra("id", p_id);
        intent.putExtra("title", title);

        intent.setClass(context, HomeActivity.class);
        type = p_type;
        id = p_id;
        Push.title = title;

        // Required because the context may be a broadcast receiver or another non-activity
        // context, where startActivity without a new task fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * true resumes the paused push and registers again, while false pauses and then unregisters;
     * the stored "recPush" preference is not changed here.
     */
    public void setPushSwitch(boolean rec) {
        if (rec) {
            MiPushClient.resumePush(context, null);
            rigXiaomi();
        } else {
            MiPushClient.pausePush(context, null);
            MiPushClient.unregisterPush(context);
        }
    }

    public static void parsePush(Context context, String p_type, String p_id, String title) {
        // A null or empty type does nothing at all, not even the HomeActivity launch.
        if (!TextUtils.isEmpty(p_type)) {
            // Opens HomeActivity first, so a detail screen started below opens on top of it.
            prepare(context, p_type, p_id, CHANNEL_HUAWEI, title);
            Intent intent = new Intent();
            if ("1".equals(p_type)) {

                intent.setClass(context, HomeActivity.class);

            } else {
                // Codes map as: "2" web detail by detailId, "3" picture album, "4" on-demand video
                // by vid, "5" on-demand by videosId, "6" mobile live, "7" H5 page with the id used
                // as URL, "8" live, "9" full-screen live.
                if ("2".equals(p_type)) {

                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("detailId", p_id);
                } else if ("3".equals(p_type)) {

                    intent.setClass(context, FunPicDetailActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("album_id", p_id);
                } else if ("4".equals(p_type)) {
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(p_id);
                    // videoType 1 goes with setVid here; type "5" uses setVideosId with videoType
                    // 2.
                    playDoInfo.setVideoType(1);
                    playDoInfo.setTitle(title);
                    intent.setClass(context, DemandPlayActivity.class);
                    intent.putExtra("play", playDoInfo);
                } else if ("5".equals(p_type)) {

                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVideosId(p_id);
                    playDoInfo.setVideoType(2);
                    playDoInfo.setTitle(title);

                    intent.setClass(context, DemandPlayActivity.class);
                    intent.putExtra("play", playDoInfo);
                } else if ("6".equals(p_type)) {

                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(p_id);
                    playDoInfo.setTitle(title);

                    intent.setClass(context, MobileLivePlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                } else if ("7".equals(p_type)) {
                    intent.setClass(context, H5Activity.class);
                    intent.putExtra("url", p_id);
                    intent.putExtra("title", title);
                } else if ("8".equals(p_type)) {
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(p_id);
                    playDoInfo.setTitle(title);

                    intent.setClass(context, LivePlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                } else if ("9".equals(p_type)) {
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(p_id);
                    playDoInfo.setTitle(title);

                    intent.setClass(context, LiveFullPlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                }
                // An unknown code such as "10" never sets a component, so only HomeActivity opens,
                // yet the static fields are still cleared.
                if (intent.getComponent() != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                //清空静态变量
                type = "";
                id = "";
                Push.title = "";
            }
        }
    }
}
