/*
 * Settings screen that saves three on/off options, shows and clears the app's stored files,
 * reports whether an update is available, and logs the user out. The view fields are looked up in
 * initView() and then used by listener(), logicDispose(), onResume() and onClick(), so those must
 * run after initView(). logicDispose() registers UpdateBroadcast and starts an update check; the
 * receiver stores the update flag and dialog texts in fields that onClick() later reads for the
 * update button. Each switch writes its state to the "user" preferences whenever it changes,
 * whether it is tapped directly or its row is clicked.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.UpdateManagerUtil;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.constans.AppConfig;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.componentaccount.utils.DataCleanManager;
import cn.ixtato.app.componentaccount.utils.GetFileSizeUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.List;

@Route(path = "/person/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvUpate;
    private TextView tvTitle;
    private TextView tvVersion;
    private TextView tvRight;
    private RelativeLayout mRlAutoPlay;
    private RelativeLayout mRlAllowNowifi;
    private RelativeLayout mRlCleanCache;
    private RelativeLayout mRlLikeUs;
    private RelativeLayout mRlCurrentVersion;
    private RelativeLayout mRlRecPush;
    private Switch swAutoPlay;
    private Switch swAllowNowifi;
    private Switch swRecPush;
    private TextView tvLoginOut;
    private TextView tvCacheSize;
    private LinearLayout LlLoginOut;

    private UpdateBroadcast broadcast;
    /**
     * Update flag from the last update broadcast: 1 means an update is available. It stays 0 until
     * a broadcast arrives, and a broadcast with no "update" extra also sets it to 0.
     */
    int update;
    /**
     * YesTxt, noTxt, image and mandatory are copied from the update broadcast and only passed on
     * to showNoticeDialog() when the update button is clicked.
     */
    private String YesTxt;
    private String noTxt;
    private String image;
    private String mandatory;
    private UpdateManagerUtil updateManagerUtil;
    private UserManager mUserManager = UserManager.getInstance();
    protected View mLlRootHead;


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvUpate = (TextView) findViewById(R.id.tv_update_now);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvVersion = (TextView) findViewById(R.id.tv_current_version);
        tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
        tvLoginOut = (TextView) findViewById(R.id.tv_login_out);
        LlLoginOut = (LinearLayout) findViewById(R.id.ll_login_out);
        // Logout is shown only for a logged-in user; onResume() repeats this check so the row is
        // correct when the screen is shown again.
        if (!cn.ixtato.app.baselib.manager.UserManager.getInstance().isUserLogged()) {
            LlLoginOut.setVisibility(View.GONE);
        }else {
            LlLoginOut.setVisibility(View.VISIBLE);
        }
        tvRight = (TextView) findViewById(R.id.tv_right);
        mRlAutoPlay = (RelativeLayout) findViewById(R.id.rl_auto_play);
        mRlAllowNowifi = (RelativeLayout) findViewById(R.id.rl_allow_nowifi);
        mRlCleanCache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
        mRlLikeUs = (RelativeLayout) findViewById(R.id.rl_like_us);
        mRlRecPush = (RelativeLayout) findViewById(R.id.rl_receive_push);
        swAllowNowifi = (Switch) findViewById(R.id.sw_allow_nowifi);
        swAutoPlay = (Switch) findViewById(R.id.sw_auto_play);
        swRecPush = (Switch) findViewById(R.id.sw_rl_receive_push);
        mRlCurrentVersion = (RelativeLayout) findViewById(R.id.rl_current_version);
        tvTitle.setText("设置");
        // Saved defaults when nothing is stored yet: push and auto play are on, playing without
        // Wi-Fi is off. These are set before the change listeners are attached in listener(), so
        // restoring them does not write the values back or send the push broadcast, as long as
        // listener() runs after initView().
        swRecPush.setChecked(SPUtils.getBooleanPreference("user","recPush",true));
        swAutoPlay.setChecked(SPUtils.getBooleanPreference("user","autoPlay",true));
        swAllowNowifi.setChecked(SPUtils.getBooleanPreference("user","allowNowifi",false));

        // Sizes the top spacer view to the status bar height so the header content sits below the
        // status bar.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        tvUpate.setOnClickListener(this);
        mRlAutoPlay.setOnClickListener(this);
        mRlCleanCache.setOnClickListener(this);
        mRlAllowNowifi.setOnClickListener(this);
        mRlLikeUs.setOnClickListener(this);
        mRlRecPush.setOnClickListener(this);
        mRlCurrentVersion.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        swAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.setBooleanPreferences("user","autoPlay",b);
            }
        });
        swAllowNowifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.setBooleanPreferences("user","allowNowifi",b);
            }
        });
        swRecPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.setBooleanPreferences("user","recPush",b);
                // Besides saving the choice, announces it with a "pushSwitch" broadcast whose
                // "PushState" extra holds the new state.
                Intent intent = new Intent("pushSwitch");
                intent.putExtra("PushState", b);
                sendBroadcast(intent);
            }
        });
    }

    @Override
    public void logicDispose() {
        broadcast = new UpdateBroadcast();
        // The receiver is registered here and unregistered in onDestroy(); it listens for the
        // "com.ipanda.update" action.
        IntentFilter intentFilter = new IntentFilter("com.ipanda.update");
        registerReceiver(broadcast, intentFilter);
        updateManagerUtil = new UpdateManagerUtil(this);
        updateManagerUtil.checkUpdateNew(false);
        // Shows the app version name with a "V" prefix.
        tvVersion.setText("V"+FunctionUtils.getVersionName(this));
        initCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is null if logicDispose() never ran, and unregistering a receiver that was
        // never registered throws, so the null check is required.
        if(broadcast!=null) {
            unregisterReceiver(broadcast);
        }
    }

    /**
     * Adds up the sizes of the cache directory, the files directory and AppConfig.APP_PATH,
     * skipping any that do not exist, and shows the formatted total. For example, with 1024 bytes
     * in cache, 2048 in files and no app directory, FormetFileSize() gets 3072. If the formatter
     * returns null or empty, "0KB" is shown instead. If any exception is thrown, the trace is
     * printed and the label keeps its previous text.
     */
    void initCache() {
        long cacheSize = 0;
        long dataSize = 0;
        long appPathSize = 0;
        try {
            //获取cache/ 文件夹大小
            if (getCacheDir().exists()) {
                cacheSize = GetFileSizeUtil.getInstance().getFileSize(getCacheDir());
            }
            //获取files/ 文件夹大小
            if (getFilesDir().exists()) {
                dataSize = GetFileSizeUtil.getInstance().getFileSize(getFilesDir());
            }
            //获取应用目录大小

            File appPathDir = new File(AppConfig.APP_PATH);
            if (appPathDir.exists()) {
                appPathSize = GetFileSizeUtil.getInstance().getFileSize(appPathDir);
            }
            String sizeStr = null;
            //获取文件大小
            sizeStr = GetFileSizeUtil.getInstance().FormetFileSize(cacheSize + dataSize + appPathSize);

            if(AppUtils.isNullOrEmpty(sizeStr)) {
                sizeStr = "0KB";
            }
            tvCacheSize.setText(sizeStr);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the update check result and stores it in the activity's fields, then changes the
     * update button's text and color to match.
     */
    public class UpdateBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            update = intent.getIntExtra("update", 0);
            YesTxt = intent.getStringExtra("YesTxt");
            noTxt = intent.getStringExtra("noTxt");
            image = intent.getStringExtra("image");
            mandatory = intent.getStringExtra("mandatory");

            // The Handler is created on the thread running onReceive(), which for a receiver
            // registered without a handler is the main thread, so the label changes run on the UI
            // thread after this callback returns.
            new Handler().post(new Runnable() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void run() {
                    if (update == 1) {
                        tvUpate.setText("立即更新");
                        tvUpate.setTextColor(Color.parseColor("#F44336"));
                    } else {
                        tvUpate.setText("暂无更新");
                        tvUpate.setTextColor(getResources().getColor(R.color.common_fubiaotiBlack));
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking for this screen; onPause() ends it.
        AliCountUtils.onResume(this,"page_5_setting","5.6.0.0","设置");
        if (!cn.ixtato.app.baselib.manager.UserManager.getInstance().isUserLogged()) {
            if(LlLoginOut != null) {
                LlLoginOut.setVisibility(View.GONE);
            }
        }else {
            if(LlLoginOut != null) {
                LlLoginOut.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the previous one are dropped, which stops dialogs from
        // opening twice.
        if(FunctionUtils.isFastDoubleClick()) {
            return ;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            onFinish();
        } else if (id == R.id.rl_receive_push) {
            // Clicking a row flips its switch, and the switch's change listener then saves the new
            // value.
            swRecPush.setChecked(!swRecPush.isChecked());
        } else if (id == R.id.rl_auto_play) {
            swAutoPlay.setChecked(!swAutoPlay.isChecked());
        } else if (id == R.id.rl_allow_nowifi) {
            swAllowNowifi.setChecked(!swAllowNowifi.isChecked());
        } else if (id == R.id.rl_clean_cache) {
            // The cache dialog's onOkClick() does nothing; all deletion is done in cancel().
            DialogUtils.getInstance().showTipPopWithoutNotice(this, LlLoginOut.getRootView(),
                    R.string.cleancache_notice_str, "取消", "删除",new DialogUtils.ClickCallback() {

                @Override
                public void onOkClick() {

                }

                @Override
                public void cancel() {
                    // Checks again for a double click inside the dialog, so a repeated tap does
                    // not run the deletions twice.
                    if(FunctionUtils.isFastDoubleClick()) {
                        return;
                    }
                    DataCleanManager.deleteDirectory(SettingActivity.this.getCacheDir());
                    DataCleanManager.deleteDirectory(SettingActivity.this.getFilesDir());
                    DataCleanManager.deleteDirectory (new File(AppConfig.APP_PATH));
                    // Measures the directories again after deleting them so the size label shows
                    // what is left.
                    initCache();
                }

            });
        } else if (id == R.id.rl_like_us) {
            Uri uri = Uri.parse("market://details?id=cn.ixtato.app.ipanda");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // If no app store can handle the market link, startActivity() throws
            // ActivityNotFoundException, which is caught here and shown as a "store not found"
            // toast.
            try {

                startActivity(goToMarket);

            } catch (Exception e) {
                ToastManager.show(getResources().getString(R.string.no_find_store));
            }
        } else if (id == R.id.tv_update_now) {
            // If no update broadcast has arrived yet, update is still 0 and only the "no update"
            // toast is shown.
            if (update == 1) {
                updateManagerUtil.showNoticeDialog(YesTxt, noTxt, mandatory, image);
            } else {
                ToastManager.show("暂无更新");
            }
        } else if (id == R.id.tv_login_out) {
            DialogUtils.getInstance().showTipPopWithoutNotice(this, LlLoginOut.getRootView(),
                    R.string.loginout2, "取消", "确认",new DialogUtils.ClickCallback() {
                @Override
                public void onOkClick() {

                }

                @Override
                public void cancel() {
                    if(FunctionUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The session and preferences are changed as soon as the first dialog's
                    // cancel() runs, so they happen before the second dialog asks whether to keep
                    // local data.
                    mUserManager.clearUser();
                    // Sets the "doLoginOrBind" preference to 1 as part of logging out.
                    SPUtils.setIntPreferences("user","doLoginOrBind",1);

                    DialogUtils.getInstance().showTipPopWithoutNotice(SettingActivity.this, LlLoginOut.getRootView(),
                            R.string.logintou_notice_str, "不保留", "保留",new DialogUtils.ClickCallback() {
                        @Override
                        public void onOkClick() {
                            if(FunctionUtils.isFastDoubleClick()) {
                                return;
                            }
                            //退出清空数据库
                            List<HistoryFlowModel> models = SQLite.select().from(HistoryFlowModel.class).queryList();
                            if (models != null) {
                                for (HistoryFlowModel item : models) {
                                    item.delete();
                                }
                            }
                            // Both callbacks of the second dialog close the screen through
                            // onDestroy2(); only onOkClick() clears the history first.
                            onDestroy2();
                        }
                        @Override
                        public void cancel() {
                            onDestroy2();
                        }
                    });

                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is only logged here; returning the superclass result keeps the default back
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtil.LogI("返回");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen through onFinish(). Both logout paths use it.
     */
    protected void onDestroy2() {
        onFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }
}
