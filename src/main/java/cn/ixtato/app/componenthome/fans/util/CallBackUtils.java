package cn.ixtato.app.componenthome.fans.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.componenthome.fans.activity.ForenDetailActivity;
import cn.ixtato.app.componenthome.fans.vo.ForenEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens a post's detail screen from a list row and passes the detail screen's changes back to that
 * row. The detail screen broadcasts "com.forendetail.activity.data.change" + position with a key
 * ("1" liked, "2" comment count, "3" deleted) and a value; the row's CallBack receives them as
 * "key@value", e.g. "1@12".
 */
public class CallBackUtils {

    private static final String ACTION_DATA_CHANGE = "com.forendetail.activity.data.change";

    /**
     * One receiver per position. Opening the same position again replaces the old receiver, so a
     * row is never told twice, and the detail screen releases its position's receiver when it
     * closes.
     */
    private static final Map<String, BroadcastReceiver> receivers = new HashMap<>();

    public interface CallBack {
        void onCallBack(String obj);
    }

    public static void toForenDetailActivity(ForenEntity entity, int position, boolean commentedScroll,
                                             boolean locate2CommentArea, CallBack callBack) {
        toForenDetailActivity(entity, position, commentedScroll, null, locate2CommentArea, callBack);
    }

    /**
     * Starts ForenDetailActivity for entity from the activity in front. commentedScroll jumps to
     * the comments once the screen has focus, locate2CommentArea opens it at the comment area and
     * startLable names the screen it was opened from (e.g. "UserPageActivity"; null for none).
     */
    public static void toForenDetailActivity(ForenEntity entity, int position, boolean commentedScroll,
                                             String startLable, boolean locate2CommentArea, CallBack callBack) {
        Context context = LoginUtil.getAppContext();
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        if (context == null || entity == null) {
            return;
        }
        if (callBack != null) {
            register(context.getApplicationContext(), position, callBack);
        }
        Intent intent = new Intent(context, ForenDetailActivity.class);
        intent.putExtra("KEY_FANS", entity);
        intent.putExtra(ForenDetailActivity.KEY_FOREN_POSITION, position);
        intent.putExtra(ForenDetailActivity.KEY_LOCATE2COMMENTAREA, locate2CommentArea);
        intent.putExtra("COMMENTED_SCROLL", commentedScroll);
        if (!TextUtils.isEmpty(startLable)) {
            intent.putExtra(ForenDetailActivity.START_LABLE, startLable);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Unregisters the receiver of position, if any. */
    public static synchronized void release(Context context, int position) {
        BroadcastReceiver old = receivers.remove(ACTION_DATA_CHANGE + position);
        if (old != null) {
            try {
                context.getApplicationContext().unregisterReceiver(old);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private static synchronized void register(Context appContext, int position, final CallBack callBack) {
        final String action = ACTION_DATA_CHANGE + position;
        release(appContext, position);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), action)) {
                    String key = intent.getStringExtra("KEY_FANS_SETRESULT");
                    int value = intent.getIntExtra("KEY_FANS_SETRESULT_VALUE", 0);
                    callBack.onCallBack(key + "@" + value);
                }
            }
        };
        IntentFilter filter = new IntentFilter(action);
        // From Android 13 the exported flag is required. NOT_EXPORTED keeps delivery to this
        // app's own broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
        receivers.put(action, receiver);
    }
}
