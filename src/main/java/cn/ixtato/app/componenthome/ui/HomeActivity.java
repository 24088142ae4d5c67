/*
 * Runs the app's main screen: a pager of five page fragments switched only by a bottom tab bar,
 * plus the startup work the app needs once it reaches this screen. logicDispose registers the
 * network, settings and update receivers, builds the fragments and tabs, and starts a permission
 * chain in which a phone-state grant leads to a storage request and a storage grant leads to an
 * update check. When the device is online it also fetches the home config, the user's nickname and
 * face, and the video and live endpoint config. onResume replays a pending push, opens any launch
 * target stored in preferences, checks the login token and refreshes fan counts. onDestroy
 * unregisters the receivers and application callbacks that logicDispose registered.
 */
package cn.ixtato.app.componenthome.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.base.BaseFragment;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.base.ViewManager;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.UserBean;
import cn.ixtato.app.baselib.bean.VdnModel;
import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.UpdateManagerUtil;
import cn.ixtato.app.baselib.web.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.HomeConfigResponse;
import cn.ixtato.app.componenthome.bean.Mypanda;
import cn.ixtato.app.componenthome.fans.activity.FansHomeActivity;
import cn.ixtato.app.componenthome.fans.impl.OrientationManager;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;
import cn.ixtato.app.componenthome.fans.vo.FansMeEntity;
import cn.ixtato.app.componenthome.push.Push;
import cn.ixtato.app.componenthome.receiver.NetWorkStateReceiver;
import cn.ixtato.app.componenthome.view.NoScrollViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lypeer.fcpermission.FcPermissionsB;
import com.lypeer.fcpermission.impl.OnPermissionsDeniedListener;
import com.lypeer.fcpermission.impl.OnPermissionsGrantedListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tmall.wireless.tangram.util.FloorHelpUtil;
import com.tmall.wireless.tangram.util.IInnerImageSetter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.autolayout.utils.AutoUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sltpaya.tablayout.TabLayoutBuilder;
import org.sltpaya.tablayout.XTabLayout;

/**
 * 程序首页.
 */
@Route(path = "/home/main")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the three permission requests; each builder is tagged with one, and each
     * granted listener compares the code it receives against it before acting.
     */
    public static final int RC_READ_PHONE_STATE = 600;
    public static final int RC_EXTERNAL_STORAGE = 601;
    public static final int RC_ALERT_WINDOW = 602;
    /**
     * Bottom tab bar, looked up in logicDispose; changeTabLayout and the update broadcast's
     * runnable read it, so they rely on logicDispose having run first.
     */
    TabLayoutBuilder tabLayout;
    /**
     * Pager holding the fragments; swiping is turned off in initView so only tab selections change
     * the page.
     */
    public NoScrollViewPager viewPager;
    /**
     * Page fragments in tab order: index 0 is the HomeFragment that several handlers cast to,
     * index 2 is a placeholder page for the fans tab, and indexes 3 and 4 are the live and "my"
     * pages.
     */
    List<BaseFragment> fragments;

    private static final int STOP_P2P_DEALAY = 9527;
    private static final int WHAT_CELUEDATA = 1;
    private static final int WHAT_HOMECONFIG = 2;

    private final String BASE_TABIMG_URL = "http://www.ipanda.com/app2.0/tab/2x/";
    /**
     * Client value sent in the query string of the nickname-and-face request in getUserInfo.
     */
    private final String CLIENT = "ipanda_mobile";

    /**
     * Set in onPause and checked together with hadGoToOpenPermission in onResume, so the
     * permission check re-runs only after the activity was really paused on the way to system
     * settings.
     */
    private boolean isOnPause = false;
    /**
     * Set by the "open permission" button in each denial dialog just before it opens the app's
     * settings page; onResume clears it when it re-runs checkPermission.
     */
    private boolean hadGoToOpenPermission = false;

    /**
     * Holds the permission helper of the most recent request; checkPermission, doNext and
     * doAlertWindow each replace it, and onRequestPermissionsResult forwards results to whichever
     * instance is current.
     */
    public FcPermissionsB mFcPermissionsB;

    /***************
     * 网络状态监测
     **********************************/
    private NetWorkStateReceiver netWorkStateReceiver;

    private LinearLayout rootLayout;

    /**
     * Kept so onDestroy can unregister the same instances from the Application, which outlives
     * this activity.
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    private ComponentCallbacks2 componentCallbacks;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.home_activity_main);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        // The layout id is cast to the custom pager type, whose setScroll switch is used on the
        // next line.
        viewPager = (NoScrollViewPager) findViewById(R.id.home_viewpager);
        viewPager.setScroll(false);// 不允许滑动
        try {
            // Reports a page view to analytics; any failure is caught and logged so view setup
            // still continues.
            AliCountUtils.onResume(this, "page_1_tj", "1.1.0.0", getString(R.string.count_home));
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        // Creates the shared orientation helper before any video view on the home pages asks
        // OrientationManager for it.
        initOrientationUtils();
    }

    private void initOrientationUtils() {
        // Created only once, and disabled so it does not rotate the screen on its own; it is
        // published through the OrientationManager singleton so video views elsewhere can reach
        // it, and onDestroy clears that reference again.
        if (orientationUtils == null) {
            orientationUtils = new OrientationUtils(this, null);
            orientationUtils.setEnable(false);
            OrientationManager.getInstance().setOrientationUtils(orientationUtils);
        }
    }

    @Override
    public void listener() {

    }

    @Override
    public void logicDispose() {
        // The network receiver is registered first; its callback casts fragments.get(0), which
        // initFragment fills a few lines below.
        registerNetWorkStateBroadCastReceiver();
        // The tab bar must be found before initTabLayout runs, because initTabLayout clears and
        // rebuilds it.
        tabLayout = (TabLayoutBuilder) findViewById(R.id.tab_layout);
        // Fragments and the pager adapter have to exist before initTabLayout, since the tab bar is
        // bound to the pager there.
        initFragment();
        initTangram();
        // Null selects the built-in titles and icons rather than server-supplied tab data.
        initTabLayout(null);
        // One receiver handles all three actions: the push on/off switch, push callbacks and new
        // push tokens.
        settingReceiver = new SettingReceiver();
        IntentFilter filter1 = new IntentFilter("pushSwitch");// 消息开关控制通知
        filter1.addAction("pushCallBack");// 推送回调通知
        filter1.addAction("token");// 推送token通知
        registerReceiver(settingReceiver, filter1);
        // Starts the permission chain; a phone-state grant leads on to the storage request in
        // doNext, and only a storage grant reaches the update check.
        checkPermission();
        String homeconfig = SPUtils.getStringPreference("home", "homeconfig", "");

        if (!TextUtils.isEmpty(homeconfig)) {
            Gson gson = new Gson();
            HomeConfigResponse configResponse = gson.fromJson(homeconfig, HomeConfigResponse.class);
            if (configResponse.getStatus().equals("4000")) {
            }
        }

        // Offline, only a toast is shown; the network receiver calls getHomeConfig again once a
        // connection appears, but getUserInfo and getVdnConfig run only from this branch.
        if (!isConnected()) {
            ToastManager.show("网络连接不可用！");

        } else {
            getHomeConfig(false);
            getUserInfo();
            getVdnConfig();
        }

        SPUtils.getStringPreference("home", FunctionUtils.getVersionCode(this), "");
        //检查升级广播接收器实例化
        broadcast = new UpdateBroadcast();
        IntentFilter intentfilter = new IntentFilter("com.ipanda.update.home");
        registerReceiver(broadcast, intentfilter);

        // Registered on the Application, so every activity the app resumes hands itself to
        // LoginUtil, which keeps LoginUtil's context on the most recently resumed activity.
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LoginUtil.initContext(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        super.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // Passes the system's memory pressure on to Glide: trim levels go through unchanged, and a
        // low-memory signal clears Glide's memory cache.
        componentCallbacks = new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                Glide.get(HomeActivity.this).trimMemory(level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                Glide.get(HomeActivity.this).clearMemory();
            }
        };
        // Stays registered for the whole app until onDestroy removes it.
        super.getApplication().registerComponentCallbacks(componentCallbacks);
    }

    //监听推送打开app
    public int getUrlValue() {

        // Reads the launch target JSON stored under "app"/"start", parses it into Mypanda, copies
        // its fields into the skip fields and starts the matching screen for the numeric id; it
        // returns 1 for ids 1, 2, 3, 6, 11 and 12 and 0 for any other id, an empty value or any
        // exception.
        String data_start = "";
        data_start = SPUtils.getStringPreference("app", "start", "");
        try {
            if (!TextUtils.isEmpty(data_start)) {
                String data = data_start;
                Log.i("URL1", "" + "data:" + data);
                Gson gson = new Gson();
                // Malformed JSON throws here and lands in the catch, so nothing is launched and 0
                // is returned.
                Mypanda mpanda = gson.fromJson(data.toString(), Mypanda.class);
                String id = mpanda.getId();
                skipImage = mpanda.getImage();
                url = mpanda.getUrl();
                // The title arrives URL-encoded and is decoded as UTF-8; a title that cannot be
                // decoded throws into the catch below.
                skipTitle = URLDecoder.decode(mpanda.getTitle(), "utf-8");
                videoLength = mpanda.getVideoLength();
                guid = mpanda.getGuid();
                Log.i("URL1", "" + "guid:" + guid);
                Log.i("URL1", "" + "id:" + id);
                Log.i("URL1", "" + "url:" + url);
                Log.i("URL1", "" + "image:" + skipImage);
                Log.i("URL1", "" + "title:" + skipTitle);
                Log.i("URL1", "" + "videoLength:" + videoLength);

                //推送跳转
                if (id != null && Integer.parseInt(id) == 1) {
                    //点播
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    // Id 1 opens an on-demand video whose id comes from url, with type 2; for
                    // example {"id":"1","url":"abc"} parses to 1, starts DemandPlayActivity with
                    // video id "abc" and returns 1. A non-numeric id throws NumberFormatException
                    // and returns 0.
                    playDoInfo.setVideosId(url);
                    playDoInfo.setTitle(skipTitle);
                    playDoInfo.setImage(skipImage);
                    playDoInfo.setVideoType(2);

                    Intent intent = new Intent(context, DemandPlayActivity.class);
                    intent.putExtra("play", playDoInfo);

                    context.startActivity(intent);
                    return 1;
                } else if (id != null && Integer.parseInt(id) == 2) {
                    //直播

                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    // Id 2 opens a live stream, with url used as the vid.
                    playDoInfo.setVid(url);
                    playDoInfo.setTitle(skipTitle);
                    playDoInfo.setImage(skipImage);

                    Intent intent = new Intent(context, LivePlayActivity.class);
                    intent.putExtra("live", playDoInfo);

                    context.startActivity(intent);
                    return 1;
                } else if (id != null && Integer.parseInt(id) == 3) {
                    //点播专辑
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    // Id 3 plays an on-demand album: unlike id 1, guid becomes the vid and the
                    // type is 1.
                    playDoInfo.setVid(guid);
                    playDoInfo.setTitle(skipTitle);
                    playDoInfo.setImage(skipImage);
                    playDoInfo.setVideoType(1);

                    Intent intent = new Intent(context, DemandPlayActivity.class);
                    intent.putExtra("play", playDoInfo);
                    context.startActivity(intent);
                    return 1;
                } else if (id != null && Integer.parseInt(id) == 4) {
                    //专辑
                } else if (id != null && Integer.parseInt(id) == 5) {
                    //我的界面
                } else if (id != null && Integer.parseInt(id) == 6) {
                    //推送跳转H5专题页
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // Id 6 opens a web page, with url sent both as the detail id and as the page
                    // address.
                    intent.putExtra("detailId", url);
                    intent.putExtra("title", skipTitle);
                    intent.putExtra("image", skipImage);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    return 1;
                } else if (id != null && Integer.parseInt(id) == 11) {
                    // Id 11 routes through ARouter to the picture detail page, with guid sent as
                    // the album id.
                    ARouter.getInstance().build("/live/funpicdetail")
                            .withString("album_id", guid)
                            .withString("image",skipImage)
                            .withString("title",skipTitle)
                            .navigation();
                    return 1;
                } else if (id != null && Integer.parseInt(id) == 12) {

                    // Id 12 opens the mobile live player with the same extras as id 2.
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(url);
                    playDoInfo.setTitle(skipTitle);
                    playDoInfo.setImage(skipImage);

                    Intent intent = new Intent(context, MobileLivePlayActivity.class);
                    intent.putExtra("live", playDoInfo);

                    context.startActivity(intent);
                    return 1;
                } else if (id != null && Integer.parseInt(id) == 13) {

                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(url);
                    playDoInfo.setTitle(skipTitle);
                    playDoInfo.setImage(skipImage);

                    // Id 13 opens the full-screen live player; control then falls through to the
                    // final return, so this case yields 0.
                    Intent intent = new Intent(context, LiveFullPlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any parse, decode or launch failure is printed and the method falls through to
            // return 0.
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to the current helper so its granted or denied listener runs for the
        // request that produced them.
        mFcPermissionsB.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void checkPermission() {
        // Builds a phone-state request; a grant initialises push and moves on to the storage
        // request, and a denial shows a dialog that cannot be dismissed, offering either the
        // settings page or onFinish.
        mFcPermissionsB = new FcPermissionsB.Builder(this)
                .onGrantedListener(new OnPermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {

                        // The listener receives the request code, so only the phone-state
                        // request's grant acts here.
                        if (requestCode == RC_READ_PHONE_STATE) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String perm : perms) {
                                stringBuilder.append(perm);
                            }
                            // Push is initialised only after phone state is granted; the loop
                            // above builds the granted list just for the log line.
                            Push.init(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");// 初始化推送
                            LogUtil.LogI("已申请权限列表：" + stringBuilder.toString());
                            // The storage request is chained only from this grant, so while phone
                            // state stays denied neither storage nor the update check is
                            // requested.
                            doNext();
                        }
                    }
                })
                .onDeniedListener(new OnPermissionsDeniedListener() {
                    @Override
                    public void onPermissionsDenied(int requestCode, final List<String> perms) {
                        LogUtil.LogE("enter onPermissionsDenied");
                        StringBuilder stringBuilder = new StringBuilder();
                        for (String perm : perms) {
                            stringBuilder.append(perm);
                        }
                        LogUtil.LogI("onPermissionsDenied 已申请权限列表：" + stringBuilder.toString());
                        new AlertDialog.Builder(HomeActivity.this)
                                .setMessage("该程序需要手机信息相关权限，否则将无法使用部分功能！谢谢您的配合！")
                                .setPositiveButton("去打开权限", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Marks the trip to settings so that onResume re-runs
                                        // checkPermission when the user returns.
                                        hadGoToOpenPermission = true;
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onFinish();
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                })
                .positiveBtn4ReqPer(android.R.string.ok)
                .negativeBtn4ReqPer(R.string.cancel)
                .positiveBtn4NeverAskAgain(R.string.setting)
                .negativeBtn4NeverAskAgain(R.string.cancel)
                .rationale4ReqPer(getString(R.string.prompt_request_phone_state))
                .rationale4NeverAskAgain(getString(R.string.prompt_we_need_phone_state))
                .requestCode(RC_READ_PHONE_STATE)
                .build();

        mFcPermissionsB.requestPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private void doNext() {
        // Builds the storage request; a grant creates the update helper and checks for updates,
        // and a denial shows the same kind of dialog, whose cancel button finishes the activity.
        mFcPermissionsB = new FcPermissionsB.Builder(this)
                .onGrantedListener(new OnPermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (requestCode == RC_EXTERNAL_STORAGE) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String perm : perms) {
                                stringBuilder.append(perm);
                            }
                            LogUtil.LogI("已申请权限列表2：" + stringBuilder.toString());

                            // The update helper is created only here, and the UpdateBroadcast
                            // runnable relies on it once an update notice arrives; the check
                            // itself runs 500 ms later through a main-thread handler.
                            updateManagerUtil = new UpdateManagerUtil(HomeActivity.this, "com.ipanda.update.home");
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    updateManagerUtil.checkUpdateNew(false);
                                }
                            }, 500);
                        }
                    }
                })
                .onDeniedListener(new OnPermissionsDeniedListener() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        LogUtil.LogE("enter onPermissionsDenied sdk");
                        new AlertDialog.Builder(HomeActivity.this)
                                .setMessage("请您通过SD卡读写权限的申请，否则无法正常使用部分功能！谢谢您的配合")
                                .setPositiveButton("去打开权限", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same settings round trip as in checkPermission; onResume
                                        // will restart from the phone-state request.
                                        hadGoToOpenPermission = true;
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                })
                .positiveBtn4ReqPer(android.R.string.ok)
                .negativeBtn4ReqPer(R.string.cancel)
                .positiveBtn4NeverAskAgain(R.string.setting)
                .negativeBtn4NeverAskAgain(R.string.cancel)
                .rationale4ReqPer(getString(R.string.prompt_request_sd))
                .rationale4NeverAskAgain(getString(R.string.prompt_we_need_sd))
                .requestCode(RC_EXTERNAL_STORAGE)
                .build();
        // Asks for read and write storage together under the single request code checked above.
        mFcPermissionsB.requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    private void doAlertWindow() {
        // Requests the overlay permission with the same dialog pattern as doNext; a grant only
        // logs the granted list.
        mFcPermissionsB = new FcPermissionsB.Builder(this)
                .onGrantedListener(new OnPermissionsGrantedListener() {
                    @Override
                    public void onPermissionsGranted(int requestCode, List<String> perms) {
                        if (requestCode == RC_ALERT_WINDOW) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (String perm : perms) {
                                stringBuilder.append(perm);
                            }
                            LogUtil.LogI("已申请权限列表2：" + stringBuilder.toString());
                        }
                    }
                })
                .onDeniedListener(new OnPermissionsDeniedListener() {
                    @Override
                    public void onPermissionsDenied(int requestCode, List<String> perms) {
                        LogUtil.LogE("enter onPermissionsDenied sdk");
                        new AlertDialog.Builder(HomeActivity.this)
                                .setMessage("请您通过悬浮窗权限的申请，否则无法正常使用部分功能！谢谢您的配合")
                                .setPositiveButton("去打开权限", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Marks the settings round trip, as in the other denial
                                        // dialogs.
                                        hadGoToOpenPermission = true;
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                })
                .positiveBtn4ReqPer(android.R.string.ok)
                .negativeBtn4ReqPer(R.string.cancel)
                .positiveBtn4NeverAskAgain(R.string.setting)
                .negativeBtn4NeverAskAgain(R.string.cancel)
                .rationale4ReqPer(getString(R.string.prompt_request_sd))
                .rationale4NeverAskAgain(getString(R.string.prompt_we_need_sd))
                .requestCode(RC_ALERT_WINDOW)
                .build();
        // Asks for SYSTEM_ALERT_WINDOW under RC_ALERT_WINDOW.
        mFcPermissionsB.requestPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets onResume tell a real return from a pause apart from the first resume.
        isOnPause = true;
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启log打印
        UMConfigure.setLogEnabled(true);
        /** 设置自定页面采集模式 */
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Registers 1440 x 2560 as the reference size that AutoViewUtils scales layouts from.
        AutoViewUtils.setSize(this, true, 1440, 2560);
        LogUtil.LogD("homeActivity onCreate");
    }

    private void finishSplashActivity() {
        try {
            // After one second, finishes the activity that ToastManager currently holds, but only
            // if it is a SplashActivity that is not already finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing()
                            && ToastManager.currcontext instanceof SplashActivity) {
                        ToastManager.currcontext.finish();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        try {
            // A push payload left in Push's static fields is handled here only when type, id and
            // title are all non-empty; it is parsed once and then cleared so a later resume does
            // not replay it.
            if (!TextUtils.isEmpty(Push.type)
                    && !TextUtils.isEmpty(Push.id)
                    && !TextUtils.isEmpty(Push.title)) {
                // Data is re-initialised before the push is parsed.
                DataManager.initAll();
                Push.parsePush(this, Push.type, Push.id,
                        Push.title);
                Push.type = "";
                Push.id = "";
                Push.title = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();

        // Re-runs the whole permission chain only after a pause that followed a "go to settings"
        // choice, and clears both flags so it happens once per trip.
        if (isOnPause && hadGoToOpenPermission) {
            isOnPause = false;
            hadGoToOpenPermission = false;
            checkPermission();
        }
        String value = "";
        value = SPUtils.getStringPreference("app", "start", "");
        // The stored launch target is consumed once: it is acted on, then overwritten with an
        // empty string so the next resume does not open the same screen again.
        if (!TextUtils.isEmpty(value)) {
            getUrlValue();
            SPUtils.setStringPreferences("app", "start", "");
        }

        // For a logged-in user, checks the token: failure tag 10 with code 10006 marks it
        // unavailable and a success with what 10 marks it available, and the flag is passed to
        // FansHomeActivity when the fans tab is tapped.
        if (UserManager.getInstance().isUserLogged()) {
            ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
                @Override
                public void handlerMessage(HandlerMessage msg) {
                    if (msg.what == -1 && msg.whatTag == 10 && msg.arg2 == 10006) {

                        isTokenAvaialble = false;

                    } else if (msg.what == 10) {
                        isTokenAvaialble = true;
                    }
                }
            });
            apiRequests.updateMeInfo(FansMeEntity.class, "updateMeInfo", null, 10);
        }

        // Runs on every resume, whether or not a user is logged in.
        getMeInfo();
    }

    /**
     * Fetches the current user's fan profile and stores follow count, fan count and fans user id
     * in UserManager.
     */
    public void getMeInfo() {
        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // Only a success with what 10 carrying a FansMeEntity is stored; a missing data
                // field throws into the empty catch, leaving the saved values as they were.
                if (msg.what != 10) {
                    return;
                }
                if (msg.obj instanceof FansMeEntity) {
                    try {
                        FansMeEntity itemData = (FansMeEntity) msg.obj;
                        UserManager.getInstance().saveFollowNum(itemData.data.follows);
                        UserManager.getInstance().saveFansNum(itemData.data.fans);
                        UserManager.getInstance().saveFansUserId(itemData.data.id);
                    } catch (Exception e) {

                    }
                }
            }
        });
        apiRequests.getEntityKeyValueRequestFans(FansMeEntity.class, "me", null, 10);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the Weibo share helper; a successful share records an analytics
        // event before the toast.
        SinaShareUtils.onNewIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                Map<String, Object> paramap = new HashMap<>();
                paramap.put("pid", "邀请好友");
                paramap.put("type", "邀请好友");
                AliCountUtils.setCustomEvent(HomeActivity.this, "910003", paramap);

                ToastManager.show("成功");
            }

            @Override
            public void onWbShareCancel() {
                ToastManager.show("取消");
            }

            @Override
            public void onWbShareFail() {
                ToastManager.show("失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Undoes every registration made in logicDispose and initOrientationUtils.
        super.onDestroy();
        SinaShareUtils.onDestroy();
        if (activityLifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        if (componentCallbacks != null) {
            getApplication().unregisterComponentCallbacks(componentCallbacks);
        }
        // Unregistering the network receiver is wrapped so that a failure is only logged and the
        // rest of the cleanup still runs.
        try {
            if (netWorkStateReceiver != null) {
                unregisterReceiver(netWorkStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (broadcast != null) {
            unregisterReceiver(broadcast);
        }
        if (settingReceiver != null) {
            unregisterReceiver(settingReceiver);
        }

        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }

        // Disables and releases the orientation helper and clears the singleton's reference to it,
        // so the singleton does not keep using it after this activity is gone.
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            OrientationManager.getInstance().setOrientationUtils(null);
        }
    }

    //获取首页配置
    @SuppressLint("HandlerLeak")
    public void getHomeConfig(final boolean refresh) {
        // Posts action svc30027 to homeConfig/v201 with what 2. On status "4000" it caches the
        // JSON and the comment settings and gives the float image to HomeFragment; on a parse
        // error, an empty body or a failed request it falls back to the cached JSON, showing the
        // float only while connected. The refresh flag is passed through to startFloatView
        // unchanged.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("action", "svc30027");

        ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // The reply can arrive after the activity has started finishing, when touching the
                // fragments is pointless.
                if (isFinishing()) {
                    return;
                }

                if (msg.what == 2) {
                    String strJson = (String) msg.obj;
                    HomeConfigResponse configResponse;
                    if (!TextUtils.isEmpty(strJson)) {
                        try {
                            Gson gson = new Gson();
                            configResponse = gson.fromJson(strJson, HomeConfigResponse.class);
                            // Only status "4000" updates the cache, so any other status leaves the
                            // previous config in place.
                            if (configResponse.getStatus().equals("4000")) {
                                SPUtils.setStringPreferences("home", "homeconfig", strJson);
                                // The comment switch and its list are cached separately, the list
                                // re-serialised with Gson.
                                SPUtils.setStringPreferences("home", "iscoment_status", configResponse.getData().getIscoment().getStatus());
                                SPUtils.setStringPreferences("home", "iscoment_list", gson.toJson(configResponse.getData().getIscoment().getList()));
                                // isDestroyed exists from API 17 on, so older devices skip that
                                // check and go straight to the null image test.
                                if (Build.VERSION.SDK_INT >= 17) {

                                    if (!isDestroyed() && configResponse.getData().getImage() != null) {


                                        ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);

                                    }
                                } else {
                                    if (configResponse.getData().getImage() != null) {

                                        ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                    }

                                }

                            }
                        } catch (Exception e) {
                            // Parsing or applying the fresh reply failed, so the last cached
                            // config is used instead; errors in this fallback are swallowed.
                            e.printStackTrace();
                            // 解析失败时使用缓存的配置
                            try {
                                String homeconfig = SPUtils.getStringPreference("home", "homeconfig", "");
                                if (!TextUtils.isEmpty(homeconfig)) {
                                    Gson gson = new Gson();
                                    configResponse = gson.fromJson(homeconfig, HomeConfigResponse.class);
                                    if (Build.VERSION.SDK_INT >= 17) {
                                        if (!isDestroyed() && configResponse.getData().getImage() != null) {
                                            if (isConnected()) {
                                                ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                            }
                                        }
                                    } else {
                                        if (configResponse.getData().getImage() != null) {
                                            if (isConnected()) {
                                                ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                            }
                                        }

                                    }

                                }
                            } catch (Exception e2) {
                            }
                        }
                    } else {
                        // An empty body is handled like a failure: the cached config, if any,
                        // drives the float view.
                        try {
                            String homeconfig = SPUtils.getStringPreference("home", "homeconfig", "");
                            if (!TextUtils.isEmpty(homeconfig)) {
                                Gson gson = new Gson();
                                configResponse = gson.fromJson(homeconfig, HomeConfigResponse.class);
                                if (Build.VERSION.SDK_INT >= 17) {
                                    if (!isDestroyed() && configResponse.getData().getImage() != null) {
                                        if (isConnected()) {
                                            ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                        }
                                    }
                                } else {
                                    if (configResponse.getData().getImage() != null) {
                                        if (isConnected()) {
                                            ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                        }
                                    }

                                }
                            }
                        } catch (Exception e2) {
                        }
                    }
                } else if (msg.what == -1) {
                    // A failed request (what -1) also falls back to the cached config.
                    try {
                        String homeconfig = SPUtils.getStringPreference("home", "homeconfig", "");
                        if (!TextUtils.isEmpty(homeconfig)) {
                            Gson gson = new Gson();
                            HomeConfigResponse configResponse = gson.fromJson(homeconfig, HomeConfigResponse.class);
                            if (Build.VERSION.SDK_INT >= 17) {
                                if (!isDestroyed() && configResponse.getData().getImage() != null) {
                                    if (isConnected()) {
                                        ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                    }
                                }
                            } else {
                                if (configResponse.getData().getImage() != null) {
                                    if (isConnected()) {
                                        ((HomeFragment) fragments.get(0)).startFloatView(configResponse.getData().getImage(), refresh);
                                    }
                                }

                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The request tag 2 is the what value checked at the top of the handler.
        apiRequests.postStringRequest(hashMap, "homeConfig/v201", 2);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
    }

    /**
     * 首页tabLayout的滑动处理
     *
     * @param canScrol
     */
    public void changeTabLayout(boolean canScrol) {
        // Acts only while the home tab is selected: true swaps the home tab to the "back to top"
        // title and icon, false restores them; the value is remembered for later tab selections
        // and reselections.
        if (tabLayout.getSelectedTabPosition() == 0) {
            isCanScroll = canScrol;
            if (isCanScroll) {
                tabLayout.changeTabStatus(title2[0], title[0], selectResId2[0], 0);
            } else {
                tabLayout.changeTabStatus(title[0], title[0], selectResId[0], 0);
            }
        }
    }

    /**
     * Receives update notices; it and the fields below are filled from the notice's extras.
     */
    UpdateBroadcast broadcast;
    private String YesTxt;
    private String noTxt;
    private String image;
    int update;
    private String mandatory;
    private UpdateManagerUtil updateManagerUtil;

    /**
     * 接收程序更新事件广播处理类
     */
    public class UpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are copied into activity fields; a missing "update" extra becomes 0, which
            // suppresses the dialog.
            update = intent.getIntExtra("update", 0);
            YesTxt = intent.getStringExtra("YesTxt");
            noTxt = intent.getStringExtra("noTxt");
            image = intent.getStringExtra("image");
            mandatory = intent.getStringExtra("mandatory");
            Handler handler = new Handler();
            // The dialog is posted through a handler and shown only when update is 1 and the home
            // tab is selected, using the helper created in doNext.
            handler.post(new Runnable() {
                @SuppressLint("ResourceAsColor")
                public void run() {
                    if (update == 1 && tabLayout.getSelectedTabPosition() == 0) {
                        updateManagerUtil.showNoticeDialog(HomeActivity.this.YesTxt, HomeActivity.this.noTxt, HomeActivity.this.mandatory, image);
                    }
                }
            });

        }

    }

    /**
     * 初始化底部tab
     */
    private void initTabLayout(HomeConfigResponse.AndroidData androidData) {
        // Clears existing tabs and item views so the bar can be rebuilt. Null data builds the five
        // built-in tabs, giving index 2 the fans layout; otherwise one tab is built per server
        // entry.
        tabLayout.removeAllTabs();
        tabLayout.removeAllItemViews();
        if (androidData == null) {
            for (int i = 0; i < title.length; i++) {
                if (i == 2) {
                    View tab = getTabView(i);
                    AutoUtils.auto(tab);
                    // The fans tab gets no separate selected icon, since selecting it only opens
                    // another screen.
                    tabLayout.addTab(new TabLayoutBuilder.ItemStatus(title[i], normalResId[i], textColor[0], textColor[1]), tab);
                } else {
                    View tab = getTabView2(i);
                    AutoUtils.auto(tab);
                    tabLayout.addTab(new TabLayoutBuilder.ItemStatus(title[i], normalResId[i], selectResId[i], textColor[0], textColor[1]), tab);
                }
            }
        } else {

            for (int i = 0; i < androidData.getTab().size(); i++) {
                View tab = getTabView(i, androidData);
                // Icon addresses are built as picUrl/name/name_image from the second file-name
                // entry; for example picUrl "P", name "x" and image "a.png" give "P/x/x_a.png",
                // and the selected icon uses the xzimage value the same way.
                tabLayout.addTab(new TabLayoutBuilder.ItemStatus(true, androidData.getTab().get(i).getTitle(), androidData.getPicUrl() + "/" + androidData.getFileName().get(1).getF_name() + "/" + androidData.getFileName().get(1).getF_name() + "_" + androidData.getTab().get(i).getImage(), androidData.getPicUrl() + "/" + androidData.getFileName().get(1).getF_name() + "/" + androidData.getFileName().get(1).getF_name() + "_" + androidData.getTab().get(i).getXzimage(), "#000000", androidData.getTitleColor()), tab);
                AutoUtils.auto(tab);
            }
        }
        // The bar is bound to the pager before build, and then tab 0 is selected to match the
        // pager's first page.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.build();
        tabLayout.selectTab(tabLayout.getTabAt(0), true);

        // The listener is added after the initial selectTab, so that first selection does not pass
        // through it.
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // The fans tab never shows its pager page: it opens FansHomeActivity with the
                // token flag, and 500 ms later the previously selected tab is selected again.
                if (position == 2) {
                    // 粉丝圈单独打开页面，随后恢复之前选中的tab
                    Intent intent = new Intent(HomeActivity.this, FansHomeActivity.class);
                    intent.putExtra("KEY_FANS", isTokenAvaialble);
                    startActivity(intent);
                    tabLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.selectTab(tabLayout.getTabAt(lastSelect), true);
                        }
                    }, 500);
                } else {
                    // Other tabs switch the page without animation and become the tab that the
                    // fans tab returns to.
                    viewPager.setCurrentItem(position, false);
                    lastSelect = position;
                    // Re-entering the home tab restores whichever label, "back to top" or normal,
                    // matches the current scroll state.
                    if (position == 0) {
                        if (isCanScroll) {
                            tabLayout.changeTabStatus(title2[0], title[0], selectResId2[0], 0);
                        } else {
                            tabLayout.changeTabStatus(title[0], title[0], selectResId[0], 0);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
                LogUtil.LogE("homefloor", "tabLayout onTabReselected position:" + tab.getPosition());
                // Tapping the home tab again while it shows "back to top" scrolls HomeFragment to
                // the top and restores the normal label.
                if (tab.getPosition() == 0 && isCanScroll) {
                    isCanScroll = false;
                    ((HomeFragment) getFragment(0)).scrollToTop();
                    tabLayout.changeTabStatus(title[0], title[0], selectResId[0], 0);
                }
            }
        });
    }

    public View getTabView(int position) {
        // Builds the built-in fans tab view from its own layout, with the normal icon and the
        // unselected text color.
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);
        View v;
        v = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item_fans, view, false);

        ImageView tab_img = (ImageView) v.findViewById(R.id.layout_tab_img);
        TextView tab_text = (TextView) v.findViewById(R.id.layout_tab_text);
        tab_img.setImageResource(normalResId[position]);
        tab_text.setText(title[position]);
        tab_text.setTextColor(textColor[0]);
        return v;

    }

    public View getTabView(int position, HomeConfigResponse.AndroidData androidData) {
        // Builds a tab view from server data: position 0 starts with its selected image and the
        // server title color, and other positions use the normal image and black text. An invalid
        // server color makes Color.parseColor throw IllegalArgumentException.
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);
        View v;
        v = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item, view, false);

        ImageView tab_img = (ImageView) v.findViewById(R.id.layout_tab_img);
        TextView tab_text = (TextView) v.findViewById(R.id.layout_tab_text);
        if (position == 0) {
            ImageUtils.loadImageView(androidData.getPicUrl() + "/" + androidData.getFileName().get(1).getF_name() + "/" + androidData.getFileName().get(1).getF_name() + "_" + androidData.getTab().get(position).getXzimage(), tab_img);
            tab_text.setTextColor(Color.parseColor(androidData.getTitleColor()));
        } else {
            tab_text.setTextColor(Color.parseColor("#000000"));
            ImageUtils.loadImageView(androidData.getPicUrl() + "/" + androidData.getFileName().get(1).getF_name() + "/" + androidData.getFileName().get(1).getF_name() + "_" + androidData.getTab().get(position).getImage(), tab_img);
        }

        tab_text.setText(androidData.getTab().get(position).getTitle());
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(v.getLayoutParams());
        // Bottom gravity pins the item to the bottom of the bar.
        LayoutParams.gravity = Gravity.BOTTOM;
        v.setLayoutParams(LayoutParams);
        return v;

    }

    private View getTabView2(int position) {
        // Built-in tab view for every position except the fans tab; position 0 starts with its
        // selected icon because tab 0 is selected when the bar is built.
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);
        View v;
        v = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item, view, false);

        ImageView tab_img = (ImageView) v.findViewById(R.id.layout_tab_img);
        TextView tab_text = (TextView) v.findViewById(R.id.layout_tab_text);
        if (position == 0) {

            tab_img.setImageResource(selectResId[position]);//设置选中效果
        } else {
            tab_img.setImageResource(normalResId[position]);
        }
        tab_text.setText(title[position]);
        tab_text.setTextColor(textColor[0]);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(v.getLayoutParams());
        params2.gravity = Gravity.BOTTOM;
        v.setLayoutParams(params2);
        return v;

    }

    private View getTabView3(int position) {
        // Same as getTabView2 but with the "back to top" titles and icons, so position 0 shows the
        // return-to-top look.
        LinearLayout view = new LinearLayout(this);
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        view.setLayoutParams(params);
        View v;
        v = LayoutInflater.from(this).inflate(R.layout.home_normal_layout_tab_item, view, false);

        ImageView tab_img = (ImageView) v.findViewById(R.id.layout_tab_img);
        TextView tab_text = (TextView) v.findViewById(R.id.layout_tab_text);
        if (position == 0) {

            tab_img.setImageResource(selectResId2[position]);//设置选中效果
        } else {
            tab_img.setImageResource(normalResId[position]);
        }
        tab_text.setText(title2[position]);
        tab_text.setTextColor(textColor[0]);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(v.getLayoutParams());
        params2.gravity = Gravity.BOTTOM;
        v.setLayoutParams(params2);
        return v;

    }

    /**
     * Icon and title arrays are parallel and indexed by tab position, so all five entries must
     * stay in the same order as the fragments list; the variants differ only at index 0.
     */
    int[] normalResId = new int[]{R.mipmap.home_iv_tab_home, R.mipmap.home_iv_tab_panda_scroll, R.drawable.fensiquan1440, R.mipmap.home_iv_tab_live_china, R.mipmap.home_iv_tab_my};
    int[] selectResId = new int[]{R.mipmap.home_iv_tab_select_home, R.mipmap.home_iv_tab_select_panda_scroll, R.drawable.fensiquan1440, R.mipmap.home_iv_tab_select_live_china, R.mipmap.home_iv_tab_select_my};
    int[] selectResId2 = new int[]{R.mipmap.fanhui_cur, R.mipmap.home_iv_tab_select_panda_scroll, R.drawable.fensiquan1440, R.mipmap.home_iv_tab_select_live_china, R.mipmap.home_iv_tab_select_my};
    String[] title = new String[]{"推荐", "熊猫滚滚", "粉丝圈", "网上展馆", "我的"};
    String[] title2 = new String[]{"返回顶部", "熊猫滚滚", "粉丝圈", "网上展馆", "我的"};
    /**
     * Index 0 is the unselected text color and index 1 the selected one, in the order ItemStatus
     * receives them.
     */
    int[] textColor = new int[]{0xFF333333, 0xFF01C190};

    /**
     * Last selected tab other than the fans tab; the fans tab's delayed runnable reselects it.
     */
    private int lastSelect = 0;


    @Override
    public void onClick(View view) {

    }

    private void initFragment() {
        // The fragments are created in a different order than they are added; page indexes follow
        // the add order, so the live page is index 3 and "my" is index 4.
        ViewManager vm = ViewManager.getInstance();
        vm.getAllFragment();
        fragments = new ArrayList<>();
        HomeFragment homeFragment = HomeFragment.newInstance(1, false);
        PandaScrollFragment VFragment = PandaScrollFragment.newInstance(2, true);
        EmptyFragment emptyFragment = EmptyFragment.newInstance(3, true);
        MyFragment myFragment = MyFragment.newInstance(4, true);
        LiveChinaFragment vrFragment = LiveChinaFragment.newInstance(5, true);
        fragments.add(homeFragment);
        fragments.add(VFragment);
        fragments.add(emptyFragment);
        fragments.add(vrFragment);
        fragments.add(myFragment);


        // The adapter reads the fragments list directly, so the list must not change while the
        // pager shows it.
        FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(mAdapter);
        // A limit of five covers every neighbour of every page, so switching tabs does not destroy
        // and recreate pages.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(0, false);

        // Launching with the extra "witch" set to "my" moves the pager to index 4.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("witch"))
                && "my".equals(getIntent().getStringExtra("witch"))) {
            viewPager.setCurrentItem(4, false);

        }
    }

    public BaseFragment getFragment(int i) {
        // No bounds check; valid indexes are 0 to 4.
        return fragments.get(i);
    }

    /**
     * 最新样式处理
     */
    public void initTangram() {
        // Registers the image loader that the floor layout library uses: both overloads load
        // through Glide with source caching, tied to the application context rather than to this
        // activity's lifecycle.
        FloorHelpUtil.getInstance().init(this, new IInnerImageSetter() {

            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE into, @Nullable String url) {

                Glide.with(BaseApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(into);

            }

            @Override
            public <IMAGE extends ImageView> void doLoadImageUrl(@NonNull IMAGE into, @Nullable String url, int errorResId, int placeholderResId) {
                Glide.with(BaseApplication.getInstance()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(placeholderResId).error(errorResId).into(into);

            }

        }, ImageView.class, false);
    }

    //获取CNTVapp公共配置
    private void getVdnConfig() {
        // Fetches the common video config on the main looper. A failure toasts the message in obj;
        // otherwise each "video" or "live" entry overwrites the matching static endpoint in
        // IpandaApi, and other types are ignored.
        ApiRequests apiRequests = new ApiRequests(new HandlerListener(Looper.getMainLooper()) {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                if (msg.what == -1) {
                    ToastManager.show((String) msg.obj);
                } else {
                    try {
                        VdnModel mVdnModel = (VdnModel) msg.obj;
                        // When several entries share a type, the last one wins.
                        for (VdnModel.DataBean.ListBean listBean : mVdnModel.getData().getList()) {
                            if (listBean.getType().equals("video")) {
                                IpandaApi.getVideoInfoForCBox = listBean.getUrl();
                            } else if (listBean.getType().equals("live")) {
                                IpandaApi.live = listBean.getUrl();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        apiRequests.getEntityKeyValueRequest(VdnModel.class, IpandaApi.VDN_CONFIG, 13);
    }

    private void getUserInfo() {

        // Requests the user's nickname and face by user id. On code 0 it stores them along with
        // the login flags and, if this activity was started with a positive "what" extra,
        // broadcasts a login-success action carrying that number.
        ApiRequests apiRequests = new ApiRequests(new HandlerListener(Looper.getMainLooper()) {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                if (msg.what == -1) {
                    ToastManager.show((String) msg.obj);
                } else {
                    try {
                        UserBean userBean = (UserBean) msg.obj;
                        if (userBean.code == 0) {
                            SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaQQ", true);
                            SPUtils.setIntPreferences("user", "doLoginOrBind", 1);
                            SPUtils.setStringPreferences("user", "userNickName", userBean.getContent().getNickname());
                            SPUtils.setStringPreferences("user", "userFace", userBean.getContent().getUserface());
                            UserManager.getInstance().saveUserFace(userBean.getContent().getUserface());
                            if (getIntent().getIntExtra("what", 0) > 0) {
                                // For example, "what" 3 broadcasts "com.login.activity.success3".
                                Intent intentAction = new Intent("com.login.activity.success" + getIntent().getIntExtra("what", 0));
                                sendBroadcast(intentAction);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The user id comes from UserManager when the request is built.
        String urlGetCntvUserInfo = DataConstants.BASE_URL + "?client=" + CLIENT
                + "&method=user.getNickNameAndFace" + "&userid=" + UserManager.getInstance().getUserId();
        apiRequests.getNickName(UserBean.class, urlGetCntvUserInfo, 3);
    }

    /**
     * 再按一次退出程序
     */
    private boolean isExit = false;
    /**
     * Clears the exit flag when the two-second message from exit arrives, which ends the window
     * for a second back press.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HomeConstans.WHAT_HOME_EXIT) {
                isExit = false;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; repeats from a held key are ignored so one press counts
        // only once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                exit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press arms the exit and shows a hint. A second press within two seconds sends the
     * task to the background, sets the force-exit flag, and finishes the activity ToastManager
     * holds if it is still running, otherwise killing the process; an exception also kills the
     * process.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            ToastManager.show("再按一次返回桌面");
            mHandler.sendEmptyMessageDelayed(HomeConstans.WHAT_HOME_EXIT, 2000);
        } else {
            moveTaskToBack(true);
            DataManager.bforceexit = true;
            try {
                if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing()) {
                    ToastManager.currcontext.finish();
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * 注册网络状态监测广播接收器
     */
    private void registerNetWorkStateBroadCastReceiver() {
        // The receiver object is created only once, but a connectivity filter is registered every
        // time this method is called.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
            netWorkStateReceiver.setListener(new NetWorkStateReceiver.NetWorkStateListener() {


                @Override
                public void netWorkState(boolean hasNet) {
                    // A regained connection refreshes HomeFragment's network state and requests
                    // the home config again; losing the connection does nothing.
                    if (hasNet) {
                        ((HomeFragment) fragments.get(0)).netState();
                        getHomeConfig(false);
                    }
                }
            });
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }

    private OrientationUtils orientationUtils;
    private OrientationEventListener orientationEventListener = null;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OrientationManager orientationManager = OrientationManager.getInstance();
        OrientationManager.SampleOrientationChangedListener sampleOrientationChangedListener = null;
        try {
            sampleOrientationChangedListener = (OrientationManager.SampleOrientationChangedListener) orientationManager.getOnOrientationChangedListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sampleOrientationChangedListener != null && sampleOrientationChangedListener instanceof OrientationManager.SampleOrientationChangedListener && sampleOrientationChangedListener.getContext() == this) {
            //方向旋转
            OrientationUtils orientationUtils = orientationManager.getOrientationUtils();
            if (orientationUtils != null) {
                SampleCoverVideo sampleCoverVideo = sampleOrientationChangedListener.getSampleCoverVideo();

                //配置
                sampleCoverVideo.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            }
        }
    }

    /**
     * Filled by getUrlValue from the stored launch target.
     */
    private String guid;
    private String url;
    private String skipImage;
    private String skipTitle;
    private String videoLength;


    /**
     * True while the home page shows its "back to top" state; set through changeTabLayout and
     * cleared when the home tab is reselected.
     */
    private boolean isCanScroll;

    /**
     * Starts false and is updated by the token check in onResume; passed to FansHomeActivity when
     * the fans tab opens.
     */
    private boolean isTokenAvaialble = false;
    SettingReceiver settingReceiver;
    private int lastSelectedTabIndex = 0;

    /**
     * Handles the settings actions: "pushSwitch" passes the PushState extra (false by default) to
     * Push, and "token" uploads device details together with the new push token.
     */
    private class SettingReceiver extends BroadcastReceiver {

        @SuppressLint("HandlerLeak")
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if ("pushSwitch".equals(intent.getAction())) {
                boolean flag = intent.getBooleanExtra("PushState", false);
                Push.getInstance().setPushSwitch(flag);
            }

            if ("pushCallBack".equals(intent.getAction())) {

            }
            if ("token".equals(intent.getAction())) {
                // Action svc30026 with device, app, network and login details; it is posted to
                // initService with tag 71.
                HashMap<String, Object> map = new HashMap<>();
                map.put("action", "svc30026");

                try {
                    // IMEI, IP and MAC are each read in their own try, so a failure only leaves
                    // that key out and the rest of the upload still goes.
                    map.put("imei", FunctionUtils.getIMEI(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("device_name", FunctionUtils.getDeviceName());
                map.put("device_brand", Build.BRAND);
                map.put("device_version", Build.HARDWARE);
                map.put("os_type", "1");
                map.put("os_version", Build.VERSION.RELEASE);

                map.put("app_version", FunctionUtils.getVersionName(mContext));
                map.put("app_type", "0");
                map.put("network_type", FunctionUtils.getNetworkType(mContext));
                map.put("push_way", intent.getStringExtra("pushWay"));
                // The push channel and token come from the broadcast's extras.
                map.put("push_device_token", intent.getStringExtra("token"));
                map.put("login_name", UserManager.getInstance().getPhoneNum());

                try {
                    map.put("ip", FunctionUtils.getIpAddress(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    map.put("mac_addr", FunctionUtils.getMac());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                map.put("app_code", "ipanda");

                ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
                    @Override
                    public void handlerMessage(HandlerMessage msg) {
                        if (msg.what == 71) {
                            try {
                                // The reply is only cast to BaseResponse; a reply of another type
                                // throws ClassCastException, which is printed.
                                BaseResponse baseResponse = (BaseResponse) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                apiRequests.postPushTokenRequest(BaseResponse.class, map, "initService", 71);
            }
        }
    }
}
