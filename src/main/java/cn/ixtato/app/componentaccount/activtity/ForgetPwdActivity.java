/*
 * Runs the forgot-password screen: the user enters a phone number, a picture captcha, an SMS code
 * and a new password, and the screen resets the password over HTTP. On start it fills the phone
 * from the intent and fetches the captcha image, keeping the image bytes and the session id taken
 * from its cookie; the SMS request and the reset request both send that session id back as a
 * cookie, so the captcha fetch has to come first. OkHttp callbacks run off the main thread and
 * hand results to mHandler as message codes, and mHandler turns them into toasts, the captcha
 * picture, the countdown start or closing the screen. Text watchers recheck the inputs on each
 * edit to set the reset button's clickable and selected state, and TimeCount blocks the SMS button
 * for three minutes after a send.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.MyCountDownTimer;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.bean.FoundPswdModel;
import cn.ixtato.app.componentaccount.constans.AccountConstans;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * 忘记密码界面
 */
@Route(path = "/person/forgetPwd")
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * A TextView rather than an ImageView: the captcha is shown as its background drawable, and
     * its text is used as a placeholder label when no image is loaded.
     */
    private TextView mCaptchaImageView;
    /**
     * Raw captcha image bytes, written on the OkHttp callback thread and read on the main thread
     * by mHandler; checkCaptcha also treats null as "no captcha fetched yet".
     */
    private byte[] mCaptchaBytes;
    private ClearEditText phoneEt;
    private ImageView ivLook;
    private TextView getMsgCodeTv;
    /**
     * Countdown that locks the SMS button after a send; it is created in initView and started only
     * from mHandler.
     */
    private TimeCount mTime;
    private ImageView ivBack;
    private TextView resetBtn;
    private ClearEditText picCodeEt;
    private ClearEditText msgCodeEt;
    private ClearEditText pwdEt;
    /**
     * Picture-code text copied in by checkCaptcha when the user asks for an SMS code.
     */
    private String imgCode;
    private String erroType = "移动网络环境下无法进行注册,请开启WIFI后进行注册";
    /**
     * Session id taken from the captcha response cookie and sent back as "JSESSIONID=..." by the
     * SMS and reset requests; until a captcha response arrives it is null.
     */
    private String JSESSIONID;
    /**
     * Spacer view at the top of the layout whose height initView sets to the status bar height.
     */
    protected View mLlRootHead;

    /**
     * Message codes for mHandler: 101/102 report the captcha image, 103/104 the SMS code request,
     * 201/202 the password reset.
     */
    private final int IMG_GET_SUCCES = 101, IMG_GET_ERROR = 102,
            MSG_GETTING_SUCCESS = 103, MSG_GETTING_ERROR = 104,
            MSG_LOGIN_SUCCESS = 105, MSG_LOGIN_ERROR = 106,
            MSG_RESET_PSWD_ERROR = 201, MSG_RESET_PSWD_SUCCESS = 202;

    /**
     * Created on the main thread with the no-argument constructor, so it handles messages on the
     * main looper; every background callback posts here instead of touching views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Each case closes the loading dialog first; all casts of msg.obj assume a String, and any
        // exception inside is caught and only logged, so a bad message never crashes the screen.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case IMG_GET_SUCCES:
                        dismissLoadDialog();
                        // 图片验证码Bytes
                        Drawable captchaImage = byteToDrawable(mCaptchaBytes);
                        // Decoded on the main thread from the bytes the callback stored just
                        // before posting this message.
                        mCaptchaImageView.setBackgroundDrawable(captchaImage);
                        mCaptchaImageView.setText("");
                        break;
                    case IMG_GET_ERROR:
                        dismissLoadDialog();
                        mCaptchaImageView.setText("图形验证码");
                        // Clears the old captcha picture with a transparent colour so the
                        // placeholder text is readable again.
                        mCaptchaImageView.setBackgroundDrawable(new ColorDrawable(0));
                        if (msg.obj != null && msg.obj instanceof String) {
                        }
                        break;
                    // msg.obj is the raw response body from sendCaptchaSmsHttpMessage2, or a fixed
                    // string from sendCaptchaSmsHttpMessage; the toast is picked by the body's
                    // ending, and a body matching no suffix shows nothing.
                    case MSG_GETTING_SUCCESS:
                        dismissLoadDialog();
                        if (msg.obj != null) {
                            String str = (String) msg.obj;
                            // The timer starts only for "success" and "sendagain"; in both cases
                            // the button stays locked for the full three minutes.
                            if (str.endsWith("success")) {
                                ToastManager.show("发送成功");
                                mTime.start();
                            } else if (str.endsWith("unregistered")) {
                                ToastManager.show("您的手机号未注册");
                            } else if (str.endsWith("registered")) {
                                ToastManager.show("您的手机号已注册");
                            } else if (str.endsWith("sendfailure")) {
                                ToastManager.show("验证码发送失败");
                            } else if (str.endsWith("ipsendagain")) {
                                ToastManager.show("同一IP用户请求校验码超过5次");
                            } else if (str.endsWith("sendagain")) {
                                ToastManager.show("三分钟内只能获取一次");
                                mTime.start();
                            } else if (str.endsWith("mobileoften")) {
                                ToastManager.show("同一手机号用户请求校验码超过3次");
                            } else if (str.endsWith("mobilecodeerror")) {
                                ToastManager.show("验证码不正确");
                            } else if (str.endsWith("failed")) {
                                ToastManager.show("验证码发送失败");
                            }
                        }
                        break;
                    // Carries a ready-made text: the server's msg field or a fixed failure text.
                    case MSG_GETTING_ERROR:
                        dismissLoadDialog();
                        if (msg.obj != null) {
                            ToastManager.show((String) msg.obj);
                        }
                        break;

                    case MSG_LOGIN_ERROR:
                        dismissLoadDialog();

                        if (msg.obj != null) {
                            ToastManager.show((String) msg.obj);
                        }
                        break;

                    // Server-side reset failures; the text is either the server's msg or a fixed
                    // wrong-code message chosen in resetPwd.
                    case MSG_RESET_PSWD_ERROR:
                        dismissLoadDialog();
                        ToastManager.show((String) msg.obj);
                        break;

                    // Success shows the text and then closes the screen, returning to whatever
                    // screen opened it.
                    case MSG_RESET_PSWD_SUCCESS:
                        dismissLoadDialog();
                        ToastManager.show((String) msg.obj);
                        finish();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                // Catches, for example, a ClassCastException when msg.obj is not a String, so the
                // message is dropped with a log line.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    };

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_forget_pwd);
    }

    @Override
    public void initView() {
        // Views are looked up here and read by listener and the click handlers, so this has to run
        // before them.
        mCaptchaImageView = (TextView) findView(R.id.iv_auth);
        getMsgCodeTv = (TextView) findView(R.id.tv_get_auth);// 获取验证码
        // 180000 ms with a 1000 ms tick: the SMS button counts down 180 seconds, one step per
        // second.
        mTime = new TimeCount(180000, 1000);
        phoneEt = (ClearEditText) findView(R.id.et_account);
        ivLook = (ImageView) findView(R.id.iv_look);
        ivBack = (ImageView) findView(R.id.iv_back);
        resetBtn = (TextView) findView(R.id.tv_resetpwd);
        picCodeEt = (ClearEditText) findView(R.id.et_auth1);
        msgCodeEt = (ClearEditText) findView(R.id.et_auth);
        pwdEt = (ClearEditText) findView(R.id.et_new_pwd);
        // 状态栏
        mLlRootHead = findViewById(R.id.ll_root_head);
        // Cast to LinearLayout params assumes the spacer's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead
                .getLayoutParams();
        // Sizes the spacer to the status bar so the header is not drawn under it.
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

        // These three watchers call checkBtn from onTextChanged, which sets both the clickable and
        // the selected state of the reset button.
        phoneEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        msgCodeEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtn();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Wires clicks to onClick and adds more text watchers; for phone, picture code and password
     * these call changeBtnbg from afterTextChanged.
     */
    @Override
    public void listener() {
        // 获取短信验证码
        getMsgCodeTv.setOnClickListener(this);
        // 获取图片验证码
        mCaptchaImageView.setOnClickListener(this);
        // 重置按钮
        resetBtn.setOnClickListener(this);
        // 小眼睛
        ivLook.setOnClickListener(this);
        // 返回
        ivBack.setOnClickListener(this);
        msgCodeEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });

        // afterTextChanged runs after every watcher's onTextChanged, so on phone and password
        // edits the selected state set by changeBtnbg replaces the one set by checkBtn, while
        // clickability still comes from checkBtn.
        phoneEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                changeBtnbg();
            }
        });

        // The picture-code field has only this watcher, so its edits change the button's selected
        // state but never its clickable state.
        picCodeEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                changeBtnbg();
            }
        });

        pwdEt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                changeBtnbg();
            }
        });
    }

    /**
     * Marks the reset button selected only when every field has its expected length.
     */
    private void changeBtnbg() {
        // Example: password "abc123" (6 chars after trim), picture code of exactly 4 chars, phone
        // of exactly 11 chars and SMS code of exactly 6 chars gives true; a 5-char picture code or
        // a 12-char phone gives false. Only the password and SMS code are trimmed here.
        if (pwdEt.getText().toString().trim().length() >= 6
                && picCodeEt.getText().toString().length() == 4
                && phoneEt.getText().toString().length() == 11
                && msgCodeEt.getText().toString().trim().length() == 6) {
            resetBtn.setSelected(true);
        } else {
            resetBtn.setSelected(false);
        }
    }

    @Override
    public void logicDispose() {

        // The caller may pass the phone number in the "phoneNum" extra; setting it fires the text
        // watchers, so the button state is computed at once.
        String phoneNum = getIntent().getStringExtra("phoneNum");
        phoneEt.setText(phoneNum);

        // Fetches the first captcha on start; this also captures JSESSIONID, which the later SMS
        // and reset requests depend on.
        sendCaptchaHttpMessage();
    }

    @Override
    public void onClick(View v) {
        // Returns early on a second tap within the debounce window, so one tap cannot send two
        // requests.
        if (FunctionUtils.isFastDoubleClick()) { // 防止快速重复点击
            return;
        }
        int id = v.getId();
        // SMS code button: needs a valid phone, a non-empty picture code and a loaded captcha
        // before the request is sent.
        if (id == R.id.tv_get_auth) { // 获取短信验证码按钮
            phoneEt.clearFocus();
            picCodeEt.clearFocus();
            msgCodeEt.clearFocus();
            phoneEt.getText().toString().trim();// 手机号
            String imgCode = picCodeEt.getText().toString().trim();// 图片验证码
            // checkPhone shows its own toast, so this returns without another message.
            if (!this.checkPhone()) {
                return;
            }
            if (TextUtils.isEmpty(imgCode)) {
                ToastManager.show("图片验证码输入有误");
            } else if (this.checkCaptcha() == true) {
                sendCaptchaSmsHttpMessage2();
            }

        } else if (id == R.id.iv_auth) { // 图片验证码
            // Tapping the captcha picture fetches a fresh image and a new session cookie.
            if (!isConnected()) {
                this.showToast(R.string.network_invalid);
            } else {
                sendCaptchaHttpMessage();
            }

        } else if (id == R.id.tv_resetpwd) { // 重置按钮
            // Reset checks run in this order and stop at the first failing one, so the user sees
            // one toast at a time: phone, SMS code, then password length.
            if (this.checkPhone() == false) {
                return;
            }
            if (TextUtils.isEmpty(msgCodeEt.getText().toString().trim())) {
                ToastManager.show("验证码不能为空");
                return;
            }
            if (this.checkPwd() == false) {
                return;
            }
            resetPwd();

        } else if (id == R.id.iv_look) { // 小眼睛
            // Toggles the password field between input type 144 and 129 and swaps the eye icon;
            // the cursor is moved to the end because setInputType resets the selection.
            if (pwdEt.getInputType() == 144) {
                ivLook.setImageResource(R.mipmap.acount_login_input_unlook);
                pwdEt.setInputType(129);
                Editable pswdtext = pwdEt.getText();
                pwdEt.setSelection(pswdtext.length());
            } else {
                pwdEt.setInputType(144);
                ivLook.setImageResource(R.mipmap.account_login_input_look);
                Editable pwdtext1 = pwdEt.getText();
                pwdEt.setSelection(pwdtext1.length());
            }

        } else if (id == R.id.iv_back) {
            finish();
        }

    }
    /**
     * Returns true only for a non-empty password of 6 to 16 characters, counted without trimming,
     * so spaces count toward the length; each failure shows its toast.
     */
    private boolean checkPwd() {
        boolean result = false;
        String pwd = pwdEt.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastManager.show("密码不能为空");
        } else {
            // Example: 5 chars fails, 6 and 16 pass, 17 fails.
            if (pwd.length() > 16
                    || pwd.length() < 6) {
                ToastManager.show("密码长度仅限6-16个字符");
            } else {
                result = true;
            }
        }
        return result;
    }

    // 检查填写的信息,以确定按钮的可用性.
    private void checkBtn() {
        // Walks phone, SMS code and password in order and disables the reset button at the first
        // one that fails; only when all pass is it clickable and selected.
        String phoneString = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            resetBtn.setClickable(false);
            resetBtn.setSelected(false);
            return;
        } else {
            // Matches 11 digits starting with 1 whose second digit is 3, 5, 7 or 8: a number
            // starting "15" with nine more digits passes, one starting "16" or with 10 digits
            // fails.
            Pattern pattern = Pattern.compile("^1[3578]\\d{9}$");
            Matcher matcher = pattern.matcher(phoneString);
            if (!matcher.matches()) {
                resetBtn.setClickable(false);
                resetBtn.setSelected(false);
                return;
            } else {
                String smsCode = msgCodeEt.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    resetBtn.setClickable(false);
                    resetBtn.setSelected(false);
                    return;
                } else {
                    String pwd = pwdEt.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        resetBtn.setClickable(false);
                        resetBtn.setSelected(false);
                        return;
                    } else {
                        // Same 6 to 16 bounds as checkPwd, but on the trimmed text.
                        if (pwd.length() > 16
                                || pwd.length() < 6) {
                            resetBtn.setClickable(false);
                            resetBtn.setSelected(false);
                        } else {
                            resetBtn.setClickable(true);
                            resetBtn.setSelected(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds a Drawable by decoding the bytes as an image stream; Drawable.createFromStream
     * returns null when the bytes are not a decodable image.
     */
    public static Drawable byteToDrawable(byte[] byteArray) {
        try {
            new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Drawable.createFromStream(new ByteArrayInputStream(byteArray),
                null);
    }

    /**
     * 发送获取图片验证码的请求
     */
    private void sendCaptchaHttpMessage() {
        // When offline nothing is sent and no message is posted, so the old picture or placeholder
        // stays.
        if (isConnected()) {
            String fromUrl = IpandaApi.verificationCode;

            // A new client is built per call with a 15 s connect and 20 s read and write timeouts.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS);

            OkHttpClient mOkHttpClient = clientBuilder.build();

            final Request.Builder requestBuilder = new Request.Builder()
                    .url(fromUrl);
            Request request = requestBuilder.build();
            Call httpCall = mOkHttpClient.newCall(request);
            // Both callbacks run on an OkHttp worker thread, so results are passed to mHandler
            // rather than applied to views here.
            httpCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = mHandler.obtainMessage(IMG_GET_ERROR);
                    msg.obj = erroType;
                    mHandler.sendMessage(msg);
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    dismissLoadDialog();
                    // Only status 200 counts as success; any other status closes the body and
                    // shows the placeholder again.
                    if (response.code() == 200) { // 请求成功
                        List<String> cookies = response.headers().values(
                                "Set-Cookie");
                        // Takes the value after the first "=" from each Set-Cookie header that has
                        // no ";": "JSESSIONID=abc" gives "abc", while "JSESSIONID=abc; Path=/" is
                        // skipped. If several qualify, the last one wins.
                        for (String s2 : cookies) {
                            if ((!s2.contains(";"))) {
                                JSESSIONID = s2.substring(s2.indexOf("=") + 1);
                            }
                        }
                        // bytes() reads the whole body and closes it; the field is set before the
                        // message is sent so the handler sees the new image.
                        mCaptchaBytes = response.body().bytes();// 从流中读取数据
                        mHandler.sendEmptyMessage(IMG_GET_SUCCES);
                    } else {
                        response.body().close();
                        mHandler.sendEmptyMessage(IMG_GET_ERROR);
                    }

                }
            });
        }
    }

    /**
     * 重置密码
     */
    private void resetPwd() {

        // Offline: only a toast, no loading dialog and no request.
        if (!FunctionUtils.checkNetworkInfo()) { // 1.检查是否有网络连接
            ToastManager.show("网络连接不可用！");
        } else {
            showLoadingDialog();

            String url = IpandaApi.resetPwd;
            String fromUrl = IpandaApi.regclientuser;
            HashMap<String, Object> params = new HashMap<String, Object>();
            String phoneNum = phoneEt.getText().toString().trim();
            // Form fields: mobile, SMS code, password, the referring page and an empty Callback.
            params.put("mobile", phoneNum);
            params.put("verfiCode", msgCodeEt.getText().toString().trim());
            // 对密码进行URL编码
            try {
                // The password is URL-encoded here and then form-encoded again by FormBody, so the
                // server receives it encoded twice; if encoding throws, passWd is left out of the
                // map.
                params.put("passWd",
                        URLEncoder.encode(pwdEt.getText().toString(), "UTF-8"));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                params.put("from", fromUrl);
                params.put("Callback", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Headers headers = null;
            // Cookie reuses JSESSIONID from the captcha fetch so this request shares that session;
            // Referer and User-Agent values are URL-encoded before being set.
            try {
                headers = new Headers.Builder()
                        .add("Referer", URLEncoder.encode(fromUrl, "UTF-8"))
                        .add("User-Agent",
                                URLEncoder.encode(
                                        "CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8"))
                        .add("Cookie", "JSESSIONID=" + JSESSIONID).build();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient mOkHttpClient = clientBuilder.build();
            // headers stays null only if UTF-8 encoding throws above.
            final Request.Builder requestBuilder = new Request.Builder()
                    .headers(headers).url(url);

            // Every map value is sent with toString(), so each value must be non-null here.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue().toString());
                }
            }
            RequestBody body = formBuilder.build();
            // 日志中不输出密码
            HashMap<String, Object> logParams = new HashMap<String, Object>(params);
            logParams.remove("passWd");
            String requestBodystr = DataParseUtil.getReqBody(logParams);
            LogUtil.LogI(fromUrl + "?" + requestBodystr);
            requestBuilder.method("POST", body);

            Request request = requestBuilder.build();
            Call httpCall = mOkHttpClient.newCall(request);
            // Callbacks run on an OkHttp worker thread; results are passed to mHandler as reset
            // success or error messages.
            httpCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    dismissLoadDialog();
                    ToastManager.show("请求失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body and closes it; the parsing below is guarded by
                    // the catch, which shows the generic failure toast.
                    String responseString = response.body().string();
                    try {
                        if (!TextUtils.isEmpty(responseString)) {
                            Gson gson = new Gson();
                            FoundPswdModel foundPswdModel = gson.fromJson(
                                    responseString, FoundPswdModel.class);

                            // errtype "0" means the new password was set; a missing errtype throws
                            // inside the try and ends in the catch.
                            if (foundPswdModel.getErrtype().equals("0")) { // 密码设置成功
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_SUCCESS);
                                message.obj = "新密码设置成功";
                                mHandler.sendMessage(message);

                            } else if (foundPswdModel.getErrtype().equals("100")) {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = foundPswdModel.getMsg();
                                mHandler.sendMessage(message);

                            } else if (foundPswdModel.getErrtype().equals("102")) {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = foundPswdModel.getMsg();
                                mHandler.sendMessage(message);

                            } else if (foundPswdModel.getErrtype().equals("103")) {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = "验证码输入错误";
                                mHandler.sendMessage(message);

                            } else if (foundPswdModel.getErrtype().equals("117")) {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = foundPswdModel.getMsg();
                                mHandler.sendMessage(message);

                            } else if (foundPswdModel.getErrtype().equals("331")) {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = foundPswdModel.getMsg();
                                mHandler.sendMessage(message);

                            } else if (foundPswdModel.getErrtype().equals("334")) {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = foundPswdModel.getMsg();
                                mHandler.sendMessage(message);

                            } else {
                                Message message = mHandler
                                        .obtainMessage(MSG_RESET_PSWD_ERROR);
                                message.obj = foundPswdModel.getMsg();
                                mHandler.sendMessage(message);
                            }

                        } else {
                            dismissLoadDialog();
                            ToastManager.show("请求失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadDialog();
                        ToastManager.show("请求失败");
                    }
                }
            });
        }
    }

    /**
     * 发送获取短信验证码的请求
     */
    private void sendCaptchaSmsHttpMessage() {
        // Sends the SMS code request through ApiRequests as a form map instead of OkHttp directly;
        // the picture code and JSESSIONID tie it to the captcha that was shown.
        if (!isConnected()) {
            ToastManager.show("请连接网络...");
        } else {
            showLoadingDialog();
            HashMap<String, Object> reqMap = new HashMap<>();
            reqMap.put("imgyzm", picCodeEt.getText().toString().trim());
            reqMap.put("jsessionId", JSESSIONID);
            // Type "2" is also the verfiCodeType sent by sendCaptchaSmsHttpMessage2.
            reqMap.put("verfiCodeType", "2");
            reqMap.put("phone", phoneEt.getText().toString().trim());
            reqMap.put("action",
                    AccountConstans.GETSMSCODE_ACTION);
            new ApiRequests(new HandlerListener() {

                @Override
                public void handlerMessage(HandlerMessage msg) {
                    // what == -1 marks a failed request and carries the error text in obj.
                    if (msg.what == -1) {
                        // 发送失败
                        ToastManager.show((String) msg.obj);
                    } else { // 发送成功
                        String response = (String) msg.obj;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only status "4000" counts as sent; any other status shows the
                                // server's msg, and bad JSON or an empty body shows the generic
                                // failure text.
                                if ("4000".equals(jsonObject.getString("status"))) {
                                    // 获取短信验证码成功
                                    Message message = mHandler.obtainMessage(MSG_GETTING_SUCCESS);
                                    message.obj = "发送成功";
                                    mHandler.sendMessage(message);
                                } else {
                                    Message message = mHandler.obtainMessage(MSG_GETTING_ERROR);
                                    message.obj = jsonObject.getString("msg");
                                    mHandler.sendMessage(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Message message = mHandler.obtainMessage(MSG_GETTING_ERROR);
                                message.obj = "验证码发送失败";
                                mHandler.sendMessage(message);
                            }
                        } else {
                            Message message = mHandler.obtainMessage(MSG_GETTING_ERROR);
                            message.obj = "验证码发送失败";
                            mHandler.sendMessage(message);
                        }

                    }
                }
            }).postStringRequest(reqMap, AccountConstans.GETSMSCODE_DOMAIN, 1);
        }
    }

    /**
     * Requests the SMS code with a GET to the verification endpoint, sending the phone, type "2"
     * and the typed picture code, with the captcha session cookie.
     */
    private void sendCaptchaSmsHttpMessage2() {
        if (!isConnected()) {
            ToastManager.show("请连接网络...");
        } else {
            showLoadingDialog();
            String url = IpandaApi.getVerifiCode;
            String fromUrl = IpandaApi.regclientuser;
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS);
            OkHttpClient client = clientBuilder.build();

            // Same Cookie, Referer and User-Agent as the reset request, so the server sees the
            // session the captcha was issued in.
            Headers headers = null;
            try {
                headers = new Headers.Builder()
                        .add("Cookie", "JSESSIONID=" + JSESSIONID)
                        .add("Referer", URLEncoder.encode(fromUrl, "UTF-8"))
                        .add("User-Agent",
                                URLEncoder.encode(
                                        "CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8"))
                        .build();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The values are appended to the query as typed; before this runs the phone has
            // matched the digit pattern and checkCaptcha has checked the picture code for spaces.
            url = url
                    + "?method=getRequestVerifiCodeM&mobile="
                    + phoneEt.getText().toString().trim()
                    + "&verfiCodeType=2&verificationCode="
                    + picCodeEt.getText().toString().trim();

            final Request.Builder requestBuilder = new Request.Builder()
                    .url(url);
            final Request request = requestBuilder.headers(headers).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = mHandler.obtainMessage(MSG_GETTING_ERROR);
                    message.obj = "验证码发送失败";
                    mHandler.sendMessage(message);
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // Any response, whatever its status, is passed to MSG_GETTING_SUCCESS; the
                    // handler reads the body's ending to decide which toast to show and whether to
                    // start the countdown.
                    Message message = mHandler.obtainMessage(MSG_GETTING_SUCCESS);
                    String s = response.body().string();
                    message.obj = s;
                    LogUtil.LogI("获取短信验证码 response:" + s);
                    mHandler.sendMessage(message);
                    dismissLoadDialog();
                }
            });
        }
    }

    /**
     * 校验图片验证码
     */
    private boolean checkCaptcha() {
        // Only checks locally that a captcha was loaded and that the input is non-empty with no
        // spaces; the typed code itself is judged only where it is sent with the SMS request.
        boolean result = false;
        // No bytes means no captcha response has succeeded yet, so there is no image to answer.
        if (mCaptchaBytes == null) {
            ToastManager.show("未获取验证码");
        } else {
            imgCode = picCodeEt.getText().toString().trim();
            // 含空格视为验证码错误
            if (imgCode.contains(" ")) {
                ToastManager.show("验证码不正确");
                return result;
            }

            if (TextUtils.isEmpty(imgCode)) {
                ToastManager.show("验证码不能为空");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same phone rule as checkBtn, but it shows a toast for an empty or badly formed number and
     * returns whether the number passed.
     */
    private boolean checkPhone() {
        boolean result = false;
        String phoneString = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            ToastManager.show("手机号不能为空");
        } else {
            Pattern pattern = Pattern.compile("^1[3578]\\d{9}$");
            Matcher matcher = pattern.matcher(phoneString);
            if (matcher.matches()) {
                result = true;
            } else {
                ToastManager.show("手机格式不正确");
            }
        }

        return result;
    }

    /**
     * 计时器
     */
    class TimeCount extends MyCountDownTimer {

        /**
         * Durations are in milliseconds, as passed from initView.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            // If the activity is closing, the timer is cancelled instead of updating the button of
            // a screen that is going away.
            if (isFinishing()) {// 保证activity结束时，不再执行操作
                if (mTime != null) {
                    mTime.cancel();
                }
            } else {
                getMsgCodeTv.setText("获取验证码");
                getMsgCodeTv.setClickable(true);
            }
        }

        /**
         * Runs every tick: keeps the SMS button unclickable and shows the seconds left.
         */
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            if (isFinishing()) {// 保证activity结束时，不再执行操作
                if (mTime != null) {
                    mTime.cancel();
                }
            } else {
                getMsgCodeTv.setClickable(false);
                // Integer division: 179500 ms left shows "重新获取(179)".
                getMsgCodeTv.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            }
        }
    }

    /**
     * Starts page statistics for this screen; it is paired with the onPause call below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AliCountUtils.onResume(this, "page_8_fpwd", "8.2.0.0", "忘记密码");
    }

    /**
     * Ends the page statistics started in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }

}
