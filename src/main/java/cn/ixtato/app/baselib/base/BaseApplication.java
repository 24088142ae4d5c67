/*
 * Application base whose onCreate records the singleton, initialises layout scaling and Utils, and
 * then runs each registered IApplication's onCreate. After that it sets up debug flags, emoji,
 * logging, the database, block monitoring and the crash handler. Subclasses must add IApplication
 * entries through addIApplication before the loop in onCreate reaches them. It also resolves cache
 * and files directories with internal-storage fallbacks. It owns a lazily built Volley queue,
 * through which the static addRequest and cancelAllRequests route tagged requests.
 */
package cn.ixtato.app.baselib.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;

import cn.ixtato.app.baselib.BlockMonitor;
import cn.ixtato.app.baselib.IApplication;
import cn.ixtato.app.baselib.bean.CeLueChannelInfoModel;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.log.MyLog;
import cn.ixtato.app.baselib.network.OkHttpStack;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.MyUnCatchExceptionHandler;
import cn.ixtato.app.baselib.utils.Utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mob.MobApplication;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends MobApplication {
    public static String CHANNEL = "";

    private static List<CeLueChannelInfoModel> liveRestrictBeans;

    /**
     * Modules whose onCreate(Context) is called in list order during onCreate.
     */
    List<IApplication> applicationList = new ArrayList<IApplication>();
    boolean xlongIsInit = false;

    protected void addIApplication(IApplication application) {
        applicationList.add(application);
    }

    protected List<IApplication> getIApplication() {
        return applicationList;
    }

    public BaseApplication() {
    }

    public final static String ROOT_PACKAGE = "cn.ixtato.app";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any initialisation so getInstance and the crash handler init further
        // down, which reads instance, see this object.
        instance = this;
        //基类里面的初始化操作

        AutoLayoutConifg.getInstance().useDeviceSize();
        // Utils is initialised ahead of the module loop and the isAppDebug call below, so both run
        // against an initialised Utils.
        Utils.init(this);

        for (IApplication application : getIApplication()) {
            application.onCreate(this);
        }

        if (Utils.isAppDebug()) {
            Debuger.enable();
            LogUtil.bDebug = true;
        }

        Emoji.init(this);

        MyLog.getInstance();
        FlowManager.init(new FlowConfig.Builder(this).build());

        BlockMonitor.getInstance().monitor();

        MyUnCatchExceptionHandler.init(BaseApplication.instance);
        GSYVideoType.setShowType(-4);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Null until onCreate assigns it; the static request helpers dereference it through
     * getInstance.
     */
    public static BaseApplication instance;

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public String getDiskCacheDir() {
        String cachePath = null;
        try {
            // Because && binds tighter than ||, external cache is chosen when storage is mounted
            // and not emulated, or whenever external storage is not removable, whatever its mount
            // state.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState().toLowerCase())
                    && !Environment.isExternalStorageEmulated() || !Environment.isExternalStorageRemovable()) {
                // getExternalCacheDir returns null when external storage is unavailable; the
                // resulting exception is caught and the internal cache dir is used instead.
                cachePath = getExternalCacheDir().getPath();
            } else {
                cachePath = getCacheDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                cachePath = getCacheDir().getPath();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Last resort when both lookups failed, built from the package name: package a.b gives
        // /data/data/a.b/cache/, which, unlike getPath results, ends with a slash.
        if (cachePath == null)
            cachePath = "/data/data/" + getPackageName() + "/cache/";
        return cachePath;
    }

    public String getDiskFilesDir() {
        String cachePath = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState().toLowerCase())
                    && !Environment.isExternalStorageEmulated() || !Environment.isExternalStorageRemovable()) {
                // Below API 19 the internal files dir is used even when the external-storage
                // condition holds.
                if (Build.VERSION.SDK_INT >= 19) {
                    cachePath = getExternalFilesDir(null).getPath();
                } else {
                    cachePath = getFilesDir().getPath();
                }
            } else {
                cachePath = getFilesDir().getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                cachePath = getFilesDir().getPath();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Same hard-coded fallback as the cache path, ending in /files/.
        if (cachePath == null) cachePath = "/data/data/" + getPackageName() + "/files/";
        return cachePath;
    }

    public abstract void setRefwatchListener(Context mContext);

    private RequestQueue requestQueue;

    /**
     * Created on first call with the OkHttpStack singleton as transport, then reused for every
     * request.
     */
    public RequestQueue getVolleyRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this, OkHttpStack.getSingleton());
        }
        return requestQueue;
    }

    /**
     * Requires onCreate to have set instance; before that getInstance returns null.
     */
    private static void addRequest(@NonNull Request<?> request) {
        getInstance().getVolleyRequestQueue().add(request);
    }

    public static void addRequest(@NonNull Request<?> request, @NonNull String tag) {
        request.setTag(tag);
        // Each request gets a 20 000 ms timeout and 0 retries, so a timed-out request fails
        // without being resent.
        request.setRetryPolicy(
                new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        addRequest(request);
    }

    public static void cancelAllRequests(@NonNull String tag) {
        // Asking for the queue creates it if absent; cancelAll then cancels pending requests whose
        // tag equals tag.
        if (getInstance().getVolleyRequestQueue() != null) {
            getInstance().getVolleyRequestQueue().cancelAll(tag);
        }
    }
}
