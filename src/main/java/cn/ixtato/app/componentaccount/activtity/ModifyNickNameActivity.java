/*
 * Lets the user change their nickname and sends the change to the server. The field starts filled
 * with the stored nickname. A text watcher enables the done button only when the trimmed text
 * differs from that name and is 2 to 20 characters long. Tapping done hides the keyboard and posts
 * a form request through OkHttp, sending the user id and verify code as a cookie. OkHttp runs the
 * response callback off the main thread. Failures and error codes show a toast from there, while
 * success goes through the handler, which shows a one-button dialog that closes the screen on OK.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DialogUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.leak.IMMLeaks;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.componentaccount.R;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */

@Route(path = "/person/modifynickname")
public class ModifyNickNameActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView cancelTv;
    
    /**
     * Starts unclickable and grey, and only the text watcher in logicDispose turns it on.
     */
    private TextView doneTv;
    
    private ClearEditText nickNameCet;
    
    /**
     * The nickname as loaded when the screen opened, so an unchanged entry keeps done disabled.
     */
    private String preName;
    /**
     * Spacer view at the top whose height is set to the status bar height.
     */
    protected View mLlRootHead;
    
    /**
     * Created with no Looper argument, so it runs on the Looper of the thread that builds the
     * activity. The network callback sends message 1 here to show the success dialog on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 1, sent after the server returns code "0", is handled.
            if (msg.what == 1) {
                dismissLoadDialog();
                DialogUtils.getInstance().showTipPopOneBtn(ModifyNickNameActivity.this, nickNameCet.getRootView(),
                        R.string.modify_nickname_done, new DialogUtils.ClickCallback() {
                            @Override
                            public void onOkClick() {
                                finish();
                            }
                            
                            @Override
                            public void cancel() {
                            
                            }
                        });

            }
        }
    };
    
    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_modify_nick_name_activity);
    }
    
    @Override
    public void initView() {
        cancelTv = findView(R.id.cancel_tv);
        doneTv = findView(R.id.done_tv);
        doneTv.setClickable(false);
        doneTv.setTextColor(getResources().getColor(R.color.common_fubiaotiBlack));
        
        nickNameCet = findView(R.id.nick_name_cet);

        // Sizes the top spacer to the status bar height and pins it to the top, so the title row
        // sits below the status bar.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }
    
    @Override
    public void listener() {
        cancelTv.setOnClickListener(this);
        doneTv.setOnClickListener(this);
        // setOnClickListener makes a view clickable again, so done is disabled a second time after
        // the listener is attached.
        doneTv.setClickable(false);
    }
    
    @Override
    public void logicDispose() {
        nickNameCet.setText(UserManager.getInstance().getNickName());
        // Read after setText and before the watcher is added, so filling the field does not run
        // the check below.
        preName = UserManager.getInstance().getNickName();
        
        nickNameCet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed text is compared, so "  Tom " counts as unchanged when the stored name
                // is "Tom". A single character or a 21-character name keeps done grey and
                // unclickable.
                if (preName.equals(nickNameCet.getText().toString().trim()) || nickNameCet.getText().toString().trim().length() < 2
                        || nickNameCet.getText().toString().trim().length() > 20) {
                    doneTv.setClickable(false);
                    doneTv.setTextColor(getResources().getColor(R.color.common_fubiaotiBlack));
                } else {
                    doneTv.setClickable(true);
                    doneTv.setTextColor(getResources().getColor(R.color.common_bg_titlegreen));
                }
            }
        });
    }
    
    @Override
    public void onClick(View view) {
        // Ignores a tap that follows the previous one too quickly, so one press does not send two
        // requests.
        if (FunctionUtils.isFastDoubleClick()) return;
        
        if (view.getId() == R.id.cancel_tv) {
            onFinish();
        } else if (view.getId() == R.id.done_tv) {
            // Only the upper limit is checked here, because done stays unclickable for names
            // shorter than 2 characters or unchanged.
            if (nickNameCet.getText().toString().trim().length() > 20) {
                ToastManager.show("昵称长度有误");
            } else {
                //保存并退出
                //收键盘
                if (nickNameCet.isFocused()) {
                    // hideSoftInputFromWindow uses the token of the currently focused view, which
                    // is the nickname field inside this branch.
                    InputMethodManager inputMethodManager = (InputMethodManager) nickNameCet.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

                modifyNickName();
            }
        }
    }
    
    private void modifyNickName() {
        // With no network, only a toast is shown and no loading dialog is opened.
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");
        } else {
            showLoadingDialog();

            String url = IpandaApi.BASE_URL;
            String from = "ipanda_mobile";
            // Form fields for the "user.alterNickName" call; the nickname is sent trimmed,
            // matching what the watcher checked.
            HashMap<String, Object> params = new HashMap<>();
            params.put("client", from);
            params.put("method", "user.alterNickName");
            params.put("userid", UserManager.getInstance().getUserId());
            params.put("nickname", nickNameCet.getText().toString().trim());

            Headers headers = null;
            try {
                headers = new Headers.Builder()
                        .add("Referer", URLEncoder.encode(from, "UTF-8"))
                        .add("Cookie", "userSeqId=" + UserManager.getInstance().getUserId() + ";verifycode=" + UserManager.getInstance().getVerifycode())
                        .add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_IPANDA_MOBILE", "UTF-8"))
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new client is built for each request, with a 15-second connect timeout and
            // 20-second write and read timeouts.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS);
            OkHttpClient mOkHttpClient = clientBuilder.build();

            Request.Builder requestBuilder = new Request.Builder().headers(headers).url(url);
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Each value is turned into a string with toString before it is added to the
                    // form body.
                    builder.add(entry.getKey(), entry.getValue().toString());
                }
            }
            RequestBody body = builder.build();
            // Builds a query-style string of the same parameters only for the log line.
            String requestBodystr = DataParseUtil.getReqBody(params);
            LogUtil.LogI(from + "?" + requestBodystr);
            requestBuilder.method("POST", body);

            Request request = requestBuilder.build();
            Call mcall = mOkHttpClient.newCall(request);
            // Both callbacks run on an OkHttp worker thread, not the main thread.
            mcall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissLoadDialog();
                    ToastManager.show("请求失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 200 status reads and parses the body; any other status closes the
                    // body and reports failure.
                    if (200 == response.code()) {
                        String responseString = response.body().string();
                        LogUtil.LogI(responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // "code" is read as a string, so "0" is success, "-203" means the name
                            // is taken and "-199" means it has characters that are not allowed.
                            // Any other code shows the server's "error" text.
                            if ("0".equals(jsonObject.getString("code"))) {
                                handler.sendEmptyMessage(1);
                            } else if ("-203".equals(jsonObject.getString("code"))) {
                                dismissLoadDialog();
                                ToastManager.show("昵称已被占用，请重新修改");
                            } else if ("-199".equals(jsonObject.getString("code"))) {
                                dismissLoadDialog();
                                ToastManager.show("昵称只允许输入汉字、大小写字母、下划线、数字");
                            } else {
                                dismissLoadDialog();
                                ToastManager.show(jsonObject.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadDialog();
                            ToastManager.show("请求失败");
                        }
                    } else {
                        response.body().close();
                        dismissLoadDialog();
                        ToastManager.show("请求失败");
                    }
                }
            });
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    
        // Called after the base onDestroy, with the application context.
        IMMLeaks.fixFocusedViewLeak(getApplication());
    }
}
