/*
 * Login screen whose submit runs a chain of asynchronous steps. checkInput validates the fields,
 * then loadPublicKey fetches an RSA key and encrypts the password into the password and keyId
 * fields. login posts the form and, on success, getUserNickName loads the profile before loginDone
 * ends the screen. The network steps run on OkHttp background threads, so their failures go
 * through sendError to mHandler, which dismisses the loading dialog and shows a toast on the main
 * thread. The loading dialog opened in loadPublicKey stays up through every step until an error or
 * the profile reply dismisses it.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.PublicKeyModel;
import cn.ixtato.app.baselib.bean.UserBean;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.Base64Util;
import cn.ixtato.app.baselib.utils.HttpHeaderHelper;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.RSAUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.componentaccount.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import okhttp3.Response;

/**
 * Log in with a phone number or user name and a password. The password is RSA-encrypted with a
 * key fetched from the server, as in RegisterActivity's automatic login. On success the user is
 * stored, a "what" extra gets its ACTION_LOGINCOMPLETE broadcast, and the caller receives RES_CODE
 * (or, without a "from" extra, the home page opens on the "my" tab).
 */
@Route(path = "/person/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code that is returned to the caller on success and also expected back from the
     * register screen, which is started with request code 0.
     */
    public static final int RES_CODE = 1000;

    /**
     * Message what for errors posted through sendError; handleMessage dismisses the dialog for any
     * message but only shows a toast for this one.
     */
    private static final int MSG_LOGIN_ERROR = 106;

    private ClearEditText etAccount;
    private ClearEditText etPwd;
    private ImageView ivLook;
    /**
     * password holds the Base64 of the RSA-encrypted password and keyId holds the server's key id;
     * loadPublicKey sets both right before calling login, which reads them.
     */
    private String password = "";
    private String keyId = "";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissLoadDialog();
            if (msg.what == MSG_LOGIN_ERROR) {
                ToastManager.show((String) msg.obj);
            }
        }
    };

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_login);
    }

    @Override
    public void initView() {
        etAccount = findView(R.id.et_account);
        etPwd = findView(R.id.et_pwd);
        ivLook = findView(R.id.iv_look);
    }

    @Override
    public void listener() {
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        ivLook.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_login) {
            if (checkInput()) {
                loadPublicKey();
            }
        } else if (viewId == R.id.tv_register) {
            // Forwards this screen's "from" extra and starts registration for a result, so a
            // registration that logs in returns RES_CODE to onActivityResult.
            ARouter.getInstance().build("/person/register").withString("from", getIntent().getStringExtra("from")).navigation(this, 0);
        } else if (viewId == R.id.tv_forget_pwd) {
            ARouter.getInstance().build("/person/forgetPwd").navigation();
        } else if (viewId == R.id.iv_look) {
            // The visible state sets only the visible-password variation, without TYPE_CLASS_TEXT,
            // so this exact equality check recognises it on the next click. Any other type,
            // including the layout's initial one, is treated as hidden and switches to visible.
            if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                ivLook.setImageResource(R.mipmap.acount_login_input_unlook);
                etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                ivLook.setImageResource(R.mipmap.account_login_input_look);
                etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Moves the cursor back to the end after the input type changes.
            etPwd.setSelection(etPwd.getText().length());
        } else if (viewId == R.id.iv_close) {
            onFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration that logged in by itself ends this screen the same way.
        if (resultCode == RES_CODE) {
            loginDone();
        }
    }

    private boolean checkInput() {
        // The account is checked after trimming, so spaces alone count as empty; the password is
        // checked untrimmed.
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastManager.show("账号不能为空");
            return false;
        }
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastManager.show("密码不能为空");
            return false;
        }
        return true;
    }

    private void loadPublicKey() {
        showLoadingDialog();
        // A new client with 60-second connect, write and read timeouts is built for every key
        // request.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(IpandaApi.GET_PUBLIC_KEY).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError("请求超时");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    PublicKeyModel data = new Gson().fromJson(response.body().string(), PublicKeyModel.class);
                    // Encrypts the trimmed password bytes with the decoded public key. Any failure
                    // here is caught and reported as a login failure, including a reply that is
                    // not the expected JSON.
                    byte[] encryptBytes = RSAUtil.encryptByPublicKeyForSpilt(etPwd.getText().toString().trim().getBytes(),
                            Base64Util.decode(data.getPublicKey()));
                    password = Base64Util.encode(encryptBytes);
                    keyId = data.getKeyId();
                    login();
                } catch (Exception e) {
                    e.printStackTrace();
                    sendError("登录失败");
                }
            }
        });
    }

    private void login() {
        final String from = IpandaApi.login;
        HashMap<String, Object> params = new HashMap<>();
        final String account = etAccount.getText().toString().trim();
        // The form posts username, the encrypted password, fixed service and remuser values, keyId
        // when AppUtils.notIsEmpty accepts it, and the URL-encoded login address as from.
        params.put("username", account);
        params.put("password", password);
        params.put("service", "client_transaction");
        params.put("remuser", "1");
        if (AppUtils.notIsEmpty(keyId)) {
            params.put("keyId", keyId);
        }
        Headers headers = null;
        try {
            params.put("from", URLEncoder.encode(from, "UTF-8"));
            headers = new Headers.Builder()
                    .add("Referer", URLEncoder.encode(from, "UTF-8"))
                    .add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        Request request = new Request.Builder().headers(headers).url(from).post(builder.build()).build();
        // This request uses shorter timeouts than the key fetch: 15 seconds to connect, and 20 to
        // write and read.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError("网络连接不可用！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 closes the body unread and reports a plain login
                // failure.
                if (200 != response.code()) {
                    response.body().close();
                    sendError("登录失败");
                    return;
                }
                // The verify code comes from the response headers through HttpHeaderHelper; it is
                // saved here and saved again once the profile arrives.
                String verifycode = HttpHeaderHelper.parseVerifyCode(response.headers());
                try {
                    JSONObject jo = new JSONObject(response.body().string());
                    // Only errType "0" together with a user_seq_id counts as logged in; any other
                    // reply shows the server's message.
                    if ("0".equals(jo.optString("errType")) && jo.has("user_seq_id")) {
                        String userSeqId = jo.getString("user_seq_id");
                        SPUtils.setStringPreferences("user", "verifyCode", verifycode);
                        SPUtils.setStringPreferences("user", "userSeqId", userSeqId);
                        getUserNickName(userSeqId, verifycode, account);
                    } else {
                        // Shows the server's errMsg, or the generic failure text when that field
                        // is absent.
                        sendError(jo.optString("errMsg", "登录失败"));
                    }
                } catch (JSONException e) {
                    sendError("登录失败");
                }
            }
        });
    }

    private void sendError(String text) {
        // obtainMessage takes a pooled message already targeted at mHandler, and sendMessage
        // queues it for the main thread, so this can be called from any thread.
        Message errMessage = mHandler.obtainMessage(MSG_LOGIN_ERROR);
        errMessage.obj = text;
        mHandler.sendMessage(errMessage);
    }

    private void getUserNickName(final String userID, final String verifyCode, final String account) {
        // The listener is bound to the main looper, so the toasts, preference writes and
        // navigation below run on the UI thread.
        new ApiRequests(new HandlerListener(Looper.getMainLooper()) {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                dismissLoadDialog();
                // A what of -1 is treated as failure; otherwise obj is cast to UserBean, and a
                // non-zero code also counts as failure.
                if (msg.what == -1) {
                    ToastManager.show("登录失败");
                    return;
                }
                UserBean userBean = (UserBean) msg.obj;
                if (userBean.code != 0) {
                    ToastManager.show("登录失败");
                    return;
                }
                // Saves the nickname, avatar, verify code, user id and typed account under the
                // "user" preferences, and marks the user as real in UserManager before finishing.
                SPUtils.setStringPreferences("user", "userNickName", userBean.getContent().getNickname());
                SPUtils.setStringPreferences("user", "verifyCode", verifyCode);
                SPUtils.setStringPreferences("user", "userFace", userBean.getContent().getUserface());
                SPUtils.setStringPreferences("user", "userSeqId", userID);
                UserManager.getInstance().setReal(true);
                SPUtils.setStringPreferences("user", "phoneNum", account);
                AppUtils.num = 0;
                loginDone();
            }
        }).getNickName(UserBean.class,
                DataConstants.BASE_URL + "?client=ipanda_mobile&method=user.getNickNameAndFace&userid=" + userID, 3);
    }

    /**
     * The user is logged in: a "what" extra gets its ACTION_LOGINCOMPLETE broadcast, then the
     * caller receives RES_CODE (or, without a "from" extra, the home page opens on the "my" tab).
     */
    private void loginDone() {
        // what defaults to 0, and only a positive value sends a broadcast. With what 3, the action
        // is ACTION_LOGINCOMPLETE followed by "3", limited by setPackage to receivers in this app.
        int what = getIntent().getIntExtra("what", 0);
        if (what > 0) {
            sendBroadcast(new Intent(LoginUtil.ACTION_LOGINCOMPLETE + what).setPackage(getPackageName()));
        }
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
            finish();
        } else {
            setResult(RES_CODE);
            finish();
        }
    }
}
