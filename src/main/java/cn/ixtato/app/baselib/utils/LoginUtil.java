/*
 * Sends the user to the login screen through ARouter routes with bottom slide animations, or to
 * the bind screen when UserManager reports a logged-in user who is not realed. reg also launches
 * one of these screens and registers a broadcast receiver that runs a callback when a completion
 * broadcast arrives, with regCalls deciding which receiver's callback runs. initContext and
 * getAppContext keep an Activity weakly for later lookup.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.manager.UserManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LoginUtil {
    public static final String ACTION_LOGINCOMPLETE = "com.login.activity.success";
    private static WeakReference<Activity> baseActivity;
    /** The number of reg calls per action; only the receiver of the latest one runs its callback. */
    private static final Map<String, Integer> regCalls = new HashMap<>();

    /**
     * from is passed to the target route as a string extra.
     */
    public static void doLoginOrBind(String from) {
        LogUtil.LogI("登录跳转.....");
        // This check only logs; the navigation below goes ahead either way.
        if (ARouter.getInstance() == null){
            LogUtil.LogI("登录跳转路由为null");
        }
        if (UserManager.getInstance().isUserLogged() && !UserManager.getInstance().isRealed()) {
            ARouter.getInstance().build("/person/bind").withString("from", from).withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out).navigation();
        } else {
            ARouter.getInstance().build("/person/login").withString("from", from).withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out).navigation();
        }
    }

    /**
     * Always opens login, without the bind check of doLoginOrBind.
     */
    public static void doLogin(String from) {
        LogUtil.LogI("登录跳转.....");
        if (ARouter.getInstance() == null) {
            LogUtil.LogI("登录跳转路由为null");
        }
        ARouter.getInstance().build("/person/login").withString("from", from).withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out).navigation();
    }

    /**
     * Holds the given Activity weakly. getAppContext returns null until this is called and after
     * that Activity is destroyed.
     */
    public static void initContext(Activity context) {
        baseActivity = new WeakReference<>(context);
    }

    public static Activity getAppContext() {
        Activity activity = baseActivity == null ? null : baseActivity.get();
        // A destroyed Activity is reported as null even while the weak reference still holds it.
        return activity == null || activity.isDestroyed() ? null : activity;
    }

    /**
     * Opens login or bind and runs `runnable` after a broadcast with action ACTION_LOGINCOMPLETE +
     * what. For example, what = 3 gives "com.login.activity.success3", so different what values
     * get separate receivers. A later reg with the same what supersedes an earlier one whose login
     * was left: the broadcast then unregisters both and runs only the later callback.
     */
    public static void reg(final Context context, final int what, final Runnable runnable) {
        if (UserManager.getInstance().isUserLogged() && !UserManager.getInstance().isRealed()) {
            toBindActivity(context, what);
        } else {
            toLoginActivity(context, what);
        }

        final String action = ACTION_LOGINCOMPLETE + what;
        // Calling reg twice with what = 3 stores 1 and then 2; when the broadcast comes, the first
        // receiver sees 2 != 1, skips its runnable and unregisters, while the second sees 2 == 2
        // and runs.
        final int call = regCalls.containsKey(action) ? regCalls.get(action) + 1 : 1;
        regCalls.put(action, call);
        IntentFilter filter = new IntentFilter(action);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), action)) {
                    // The Integer from the map is unboxed for the comparison with the int call.
                    if (regCalls.get(action) == call) {
                        runnable.run();
                    }
                    // Unregisters after the first matching broadcast whether or not the runnable
                    // ran, so each receiver handles at most one completion.
                    context.unregisterReceiver(this);
                }
            }
        };
        // From Android 13 a dynamically registered receiver must state whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Resolves the route to its Activity class with LogisticsCenter.completion and starts it with
     * an explicit Intent carrying from = "apirequest" and the what value, without ARouter
     * animations.
     */
    private static void toLoginActivity(Context context, int what) {
        Postcard postcard = ARouter.getInstance().build("/person/login");
        LogisticsCenter.completion(postcard);
        Class<?> destination = postcard.getDestination();
        Intent intent = new Intent(context, destination);
        intent.putExtra("from", "apirequest");
        intent.putExtra("what", what);
        context.startActivity(intent);
    }

    /**
     * Same as toLoginActivity but for the bind route.
     */
    private static void toBindActivity(Context context, int what) {
        Postcard postcard = ARouter.getInstance().build("/person/bind");
        LogisticsCenter.completion(postcard);
        Class<?> destination = postcard.getDestination();
        Intent intent = new Intent(context, destination);
        intent.putExtra("from", "apirequest");
        intent.putExtra("what", what);
        context.startActivity(intent);
    }
}
