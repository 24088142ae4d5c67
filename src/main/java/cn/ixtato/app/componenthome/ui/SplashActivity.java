/*
 * Startup screen that sets up shared data and analytics options, then forwards after a one-second
 * delay. If the intent was brought to front, a view intent with data is forwarded and any other is
 * closed. A launcher start that is not the task root is also closed. Otherwise logicDispose2 picks
 * HomeActivity when the guide for this version was already seen, and GuideActivity when it was
 * not. Push parameters and deep-link data are passed along, the latter through the app/start
 * preference.
 */
package cn.ixtato.app.componenthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.GuideActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 *
 */

public class SplashActivity extends Activity{
    View llContainer;
    /**
     * Holds the delayed forward, so onDestroy can cancel it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.home_activity_splash);
        super.onCreate(savedInstanceState);
        //初始化其他配置
        DataManager.initAll();
        /**
         * 设置组件化的Log开关
         */
        UMConfigure.setLogEnabled(true);
        /**
         * 设置会话续接的间隔时间(毫秒)
         */
        MobclickAgent.setSessionContinueMillis(1000);
        try {
            //检查页面是否被带到前台
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                LogUtil.LogI("enter FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                //url跳转执行
                if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
                    logicDispose2();
                    return;
                } else {
                    finish();
                    return;
                }

            }
            // A launcher start in a task whose root is another activity closes here, so the
            // running task shows again instead of the app starting over.
            if (!isTaskRoot()) {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
            llContainer = findViewById(R.id.ll_container);
            // Starts the one-second forward.
            logicDispose2();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Removing every pending post stops the forward from starting an activity after this one
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    public void logicDispose2() {
        try {
            // The key includes the version name, for example "guide" plus "2.1" gives "guide2.1",
            // so each new version starts unseen and shows the guide again.
            boolean b = SPUtils.getBooleanPreference("user", "guide" + FunctionUtils.getVersionName(SplashActivity.this), false);
            if (b) {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        //处理友盟push
                        String stringExtra = getIntent().getStringExtra("ext");
                        // A push message sends type and id as JSON in the "ext" extra. Keys
                        // missing from the JSON give empty strings through optString.
                        String type="",id="";
                        if(!TextUtils.isEmpty(stringExtra)){
                            try {
                                JSONObject jsonObject = new JSONObject(stringExtra);
                                id = jsonObject.optString("id");
                                type = jsonObject.optString("type");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // When the JSON gave neither value, the type and id are read from plain
                        // extras instead.
                        if(TextUtils.isEmpty(type) && TextUtils.isEmpty(id)){
                            type = getIntent().getStringExtra("type");
                            id = getIntent().getStringExtra("id");
                        }
                        // Type and id are passed on only when both are present, and only then is
                        // NEW_TASK added.
                        if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)){
                            intent.putExtra("type", type);
                            intent.putExtra("id", id);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // A view intent stores its URI's data parameter for later. Any other
                        // launch clears the stored value, so an old deep link is not reused.
                        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                            saveIntentData();
                        } else {
                            cleanIntentData();
                        }
                        startActivity(intent);
                        overridePendingTransition(cn.ixtato.app.baselib.R.anim.push_in, cn.ixtato.app.baselib.R.anim.push_out);
                        // The splash finishes after forwarding, so Back does not return to it.
                        finish();
                    }
                }, 1000);

            } else {
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                        // On the guide path, only a view intent touches the stored value. Other
                        // launches leave it unchanged.
                        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                                saveIntentData();
                            } else {
                                cleanIntentData();
                            }
                        }
                        startActivity(intent);
                        overridePendingTransition(cn.ixtato.app.baselib.R.anim.push_in, cn.ixtato.app.baselib.R.anim.push_out);
                        finish();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveIntentData() {
        // Stores the "data" query parameter of the launch URI under app/start. This needs getData
        // to be non-null.
        SPUtils.setStringPreferences("app", "start", getIntent().getData().getQueryParameter("data"));
    }

    private void cleanIntentData() {
        // Empties app/start, so any earlier deep link data is dropped.
        SPUtils.setStringPreferences("app", "start", "");
    }
}
