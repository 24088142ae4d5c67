/*
 * Binds a phone number to the signed-in user in three network steps. On open, a picture captcha is
 * fetched on a worker thread, and its session cookie and image bytes are kept in fields. The user
 * then requests an SMS code, which is sent with that cookie and the typed picture code, and
 * finally submits the bind with the SMS code. Every network callback reports back by posting a
 * message to mHandler, whose cases update views, toasts and the countdown. checkBtn keeps the bind
 * button enabled only while the phone number and SMS code look valid.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.HttpHeaderHelper;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.MyCountDownTimer;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.bean.CNTVBaseResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reachable through ARouter at /person/bind. Callers may pass the extras addons, from and what,
 * which are read in logicDispose, the bind callback and the success case.
 */
@Route(path = "/person/bind")
public class BindPhoneNumActivity extends BaseActivity implements View.OnClickListener {
    private TextView getSmsCodeTv;
    private TextView getPicCodeTv;
    private TextView tvBind;
    private ImageView ivBack;
    private ClearEditText phoneEt;
    private ClearEditText picEt;
    private ClearEditText smsEt;
    private ClearEditText pwdEt;
    /**
     * Resend countdown for the SMS button, created in initView and started only by the SMS replies
     * ending in success or sendagain.
     */
    private TimeCount mTime;
    private String imgCode;
    /**
     * Message codes for mHandler; each network callback posts one of these, with an error text or
     * the raw reply in obj where one is set.
     */
    private static final int IMG_GET_SUCCES = 101;//获取图片验证码成功
    private static final int IMG_GET_ERROR = 102;//获取图片验证码失败
    private static final int MSG_GETTING_SUCCESS = 103;//获取验证码成功
    private static final int MSG_GETTING_ERROR = 104;//获取验证码失败
    private static final int MSG_BIND_SUCCESS = 105;//绑定成功
    private static final int MSG_BIND_ERROR = 106;//绑定失败
    /**
     * Text attached as obj to every captcha failure message.
     */
    private String erroType = "移动网络环境下无法进行注册,请开启WIFI后进行注册";
    protected View mLlRootHead;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_bindphonenum);
    }

    @Override
    public void initView() {
        // 180000 ms in 1000 ms steps gives a 180-second countdown; it must exist before any SMS
        // reply can call mTime.start().
        mTime = new TimeCount(180000, 1000);
        phoneEt = (ClearEditText) findView(R.id.et_account);
        picEt = (ClearEditText) findView(R.id.et_auth1);
        smsEt = (ClearEditText) findView(R.id.et_auth);
        pwdEt = (ClearEditText) findView(R.id.et_new_pwd);
        getPicCodeTv = (TextView) findView(R.id.iv_auth);
        getSmsCodeTv = (TextView) findView(R.id.tv_get_auth);
        tvBind = (TextView) findView(R.id.tv_resetpwd);
        ivBack = (ImageView) findView(R.id.iv_back);
        // The status bar spacer's params are cast to LinearLayout params, so its parent must be a
        // LinearLayout; its height is set to the status bar height.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        layoutParams.height = AppUtils.getStatusBarHeight();
        layoutParams.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(layoutParams);
    }

    @Override
    public void listener() {
        getPicCodeTv.setOnClickListener(this);
        getSmsCodeTv.setOnClickListener(this);
        tvBind.setOnClickListener(this);
        // Runs after the bind button's listener is attached, because setOnClickListener makes a
        // view clickable again; this puts the button back in its disabled state until valid input
        // arrives.
        checkBtn();
        ivBack.setOnClickListener(this);
        //监听验证码输入框
        smsEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
        //监听图形验证码输入框
        picEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The picture-code and password watchers also call checkBtn, though checkBtn reads
                // neither field, so edits there only rerun the phone and SMS test.
                checkBtn();
            }
        });
        //监听手机输入框
        phoneEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
        //监听密码输入框
        pwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkBtn();
            }
        });
    }

    @Override
    public void logicDispose() {
        // Extras are read before the captcha fetch; a missing addons extra stays null and is later
        // concatenated into the SMS URL as the text null.
        addons = getIntent().getStringExtra("addons");
        from = getIntent().getStringExtra("from");
        // Fetches the picture captcha at once, so the session cookie and image are ready before
        // the user asks for an SMS code.
        sendCaptchaHttpMessage();
    }

    //绑定按钮与输入框连接
    private void checkBtn() {
        // The button is clickable and selected only when the trimmed phone is eleven digits
        // starting with 13, 15, 17 or 18 and the SMS code is non-empty. For example, 13812345678
        // with code 1234 enables it, while 12812345678 disables it whatever the code.
        String phoneString = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            tvBind.setClickable(false);
            tvBind.setSelected(false);
        } else {
            Pattern pattern = Pattern.compile("^1[3578]\\d{9}$");
            Matcher matcher = pattern.matcher(phoneString);
            if (matcher.matches()) {
                String smsCode = smsEt.getText().toString().trim();
                if (TextUtils.isEmpty(smsCode)) {
                    tvBind.setClickable(false);
                    tvBind.setSelected(false);
                } else {
                    tvBind.setClickable(true);
                    tvBind.setSelected(true);
                }
            } else {
                tvBind.setClickable(false);
                tvBind.setSelected(false);
            }
        }
    }

    private String from;
    private String addons;

    //点击事件处理
    @Override
    public void onClick(View v) {
        // A tap that FunctionUtils judges too soon after the last one is dropped, so one double
        // tap cannot send two captcha, SMS or bind requests.
        if (FunctionUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_look) {
            //切换密码明文/密文显示
            if (pwdEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                // A visible password field switches to masked text; any other type, including the
                // masked type set here, becomes visible, so taps alternate between the two.
                pwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                pwdEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_get_auth) {
            //获取验证码
            phoneEt.clearFocus();
            picEt.clearFocus();
            smsEt.clearFocus();
            String phone = phoneEt.getText().toString().trim();
            String tImageChcek = picEt.getText().toString().trim();
            // The SMS code is requested only if the phone passes checkPhone, the picture code is
            // non-empty and checkCaptcha passes; each failed check shows its own toast and stops
            // there.
            if (checkPhone()) {
                if (TextUtils.isEmpty(tImageChcek)) {
                    ToastManager.show("图片验证码输入有误");
                } else if (checkCaptcha()) {
                    sendSmsMessage();
                }
            } else return;
        } else if (id == R.id.tv_resetpwd) {
            register();//绑定
        } else if (id == R.id.iv_auth) {//图片验证码
            // Resets the retry flag so that a failed manual refresh again gets one automatic
            // retry.
            mCaptchaRetried = false;
            sendCaptchaHttpMessage();
        }
    }

    /**
     * 绑定手机号
     */
    private void register() {
            // The loading dialog is dismissed by the response callback before either outcome is
            // handled.
            showLoadingDialog();
            // The query carries the phone, SMS code, current user id and picture code as typed;
            // addons is fixed here instead of coming from the extra.
            String url = IpandaApi.mbindMobile + "?mobile=" + phoneEt.getText().toString().trim() + "&verfiCode="
                    + smsEt.getText().toString().trim() + "&userSeqId=" + UserManager.getInstance().getUserId() + "&addons=ipanda.com&isCheckCode=0&picCode="
                    +picEt.getText().toString().trim();
            String fromurl = IpandaApi.regclientuser;
            Headers headers = null;
            try {
                // Referer and User-Agent are URL-encoded. The Cookie sends the session id from the
                // captcha fetch under reg-code, together with the verifycode stored in
                // UserManager. If encoding throws, headers stays null and is passed on as it is.
                headers = new Headers.Builder().add("Referer", URLEncoder.encode(fromurl, "UTF-8"))
                        .add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8"))
                        .add("Cookie", "reg-code=" + JSESSIONID + ";verifycode="
                                + UserManager.getInstance().getVerifycode()).build();
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            Message message = Message.obtain();
            message.what = 1;
            new ApiRequests(new HandlerListener() {
                @Override
                public void handlerMessage(HandlerMessage msg) {
                    dismissLoadDialog();
                    // what -1 means the request failed and obj holds an error string; any other
                    // value carries a parsed CNTVBaseResponseBean in obj.
                    if (-1 == msg.what) {
                        String s = (String) msg.obj;
                        Message errMessage = mHandler.obtainMessage(MSG_BIND_ERROR);
                        errMessage.obj = s;
                        mHandler.sendMessage(errMessage);
                    } else {
                        CNTVBaseResponseBean baseResponseBean = (CNTVBaseResponseBean) msg.obj;
                        try {
                            // errType 0 is success: the user is marked real, and a broadcast is
                            // sent when a positive what extra was passed. For example, what 2
                            // sends the action com.login.activity.success2.
                            if ("0".equals(baseResponseBean.getErrType())) {
                                UserManager.getInstance().setReal(true);
                                mHandler.sendEmptyMessage(MSG_BIND_SUCCESS);
                                if (getIntent().getIntExtra("what",0)>0){
                                    Intent actionLgoin = new Intent("com.login.activity.success"+getIntent().getIntExtra("what",0));
                                    sendBroadcast(actionLgoin);
                                }
                            } else {
                                Message errMessage = mHandler.obtainMessage(MSG_BIND_ERROR);
                                errMessage.obj = baseResponseBean.getErrMsg();
                                mHandler.sendMessage(errMessage);
                            }

                        } catch (Exception e) {
                            // Any exception here, such as a null bean, is turned into the generic
                            // bind failure text.
                            e.printStackTrace();
                            Message errMessage = mHandler.obtainMessage(MSG_BIND_ERROR);
                            errMessage.obj = "绑定失败";
                            mHandler.sendMessage(errMessage);
                        }
                    }
                }


            }).getEntityKeyValueWithMessageRequest(CNTVBaseResponseBean.class, url, message, headers);
    }

    /**
     * Image bytes of the last captcha fetch; null until a fetch succeeds, and checkCaptcha refuses
     * to go on while it is null.
     */
    private byte[] mCaptchaBytes;
    /**
     * True after one automatic captcha retry; cleared on success and by a manual tap on the
     * captcha.
     */
    private boolean mCaptchaRetried;
    public String verifycode;
    /**
     * Session cookie value from the last successful captcha reply, sent with the SMS and bind
     * requests.
     */
    private String JSESSIONID;

    /**
     * Wraps the captcha bytes in a stream and lets Drawable.createFromStream decode the image.
     */
    public static Drawable byteToDrawable(byte[] byteArray) {
        try {
            String hs = new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        ByteArrayInputStream ops = new ByteArrayInputStream(byteArray);
        return Drawable.createFromStream(ops, null);
    }

    private void sendCaptchaHttpMessage() {
        // Runs only while isConnected() is true, so offline nothing is requested and no message is
        // posted. The new thread only builds the client and enqueues the call; OkHttp delivers the
        // callback on its own thread.
        if (isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String from = IpandaApi.verificationCode;
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 15 seconds to connect and 20 seconds each for writes and reads; a timeout
                    // ends in onFailure.
                    final OkHttpClient client = builder.connectTimeout(15, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS).build();
                    try {
                        Request request = new Request.Builder().url(from).build();
                        Call call = client.newCall(request);
                        call.enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Message msg = mHandler.obtainMessage(IMG_GET_ERROR);
                                msg.obj = erroType;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // Only HTTP 200 counts as success. The session cookie and image
                                // bytes are stored before IMG_GET_SUCCES is posted, so the handler
                                // reads filled fields. Any other code closes the response and
                                // posts the same failure as a network error.
                                if (response.code() == 200) {
                                    JSESSIONID = HttpHeaderHelper.parseHeadKey(response.headers(), "JSESSIONID");
                                    mCaptchaBytes = response.body().bytes();
                                    mHandler.sendEmptyMessage(IMG_GET_SUCCES);
                                } else {
                                    response.close();
                                    Message msg = mHandler.obtainMessage(IMG_GET_ERROR);
                                    msg.obj = erroType;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }

    /**
     * Built in a field initializer while the activity is created on the main thread, so this
     * no-argument Handler runs every case on the main looper, even when messages come from OkHttp
     * threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 图片验证码请求成功
                 * */
                case IMG_GET_SUCCES:
                    dismissLoadDialog();
                    // The decoded image replaces the captcha view's background, and its
                    // placeholder text is cleared.
                    Drawable captchaImage = byteToDrawable(mCaptchaBytes);
                    getPicCodeTv.setBackgroundDrawable(captchaImage);
                    getPicCodeTv.setText("");
                    // A successful fetch clears the flag, so a later failure again gets its one
                    // automatic retry.
                    mCaptchaRetried = false;
                    break;
                /**
                 * 图片验证码请求失败
                 * */
                case IMG_GET_ERROR:
                    dismissLoadDialog();
                    getPicCodeTv.setText("图形验证码");
                    // A failure starts one more fetch while the screen is open; further attempts
                    // wait for a tap on the captcha.
                    if (!mCaptchaRetried && !isFinishing()) {
                        mCaptchaRetried = true;
                        sendCaptchaHttpMessage();
                    }
                    // A transparent color replaces the background so the old captcha image is no
                    // longer shown.
                    getPicCodeTv.setBackgroundDrawable(new ColorDrawable(0));
                    if (msg.obj != null && msg.obj instanceof String) {
                    }
                    break;
               /**
                * 短信验证码请求返回
                * */
                case MSG_GETTING_SUCCESS:
                    dismissLoadDialog();
                    if (msg.obj != null) {
                        String result = (String) msg.obj;
                        // Reply codes are matched by suffix in this order; ipsendagain is tested
                        // before sendagain because it also ends with sendagain. The countdown
                        // starts only on success and sendagain, and an unknown suffix shows
                        // nothing.
                        if (result.endsWith("success")) {
                            ToastManager.show("发送成功");
                            mTime.start();
                        } else if (result.endsWith("registered")) {
                            ToastManager.show("您的手机号已注册");
                        } else if (result.endsWith("sendfailure")) {
                            ToastManager.show("验证码发送失败");
                        } else if (result.endsWith("ipsendagain")) {
                            ToastManager.show("同一IP用户请求校验码超过5次");
                        } else if (result.endsWith("sendagain")) {
                            ToastManager.show("三分钟内只能获取一次");
                            mTime.start();
                        } else if (result.endsWith("mobileoften")) {
                            ToastManager.show("同一手机号用户请求校验码超过3次");
                        } else if (result.endsWith("mobilecodeerror")) {
                            ToastManager.show("验证码不正确");
                        } else if (result.endsWith("failed")) {
                            ToastManager.show("验证码发送失败");
                        }
                    }
                    break;
                /**
                 * 短信验证码发送失败
                 * */
                case MSG_GETTING_ERROR:
                    dismissLoadDialog();
                    if (msg.obj != null) {
                        ToastManager.show((String) msg.obj);
                    }
                    break;
                /**
                 * 绑定成功
                 * */
                case MSG_BIND_SUCCESS:
                    ToastManager.show("绑定成功");
                        // Without a from extra the user is sent to the main screen with witch set
                        // to my, and this activity stays open. With one, RES_CODE goes back to the
                        // caller and the screen closes.
                        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                            ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
                        } else {
                            setResult(LoginActivity.RES_CODE);
                            finish();
                        }
                    break;
                /**
                 * 绑定失败
                 * */
                case MSG_BIND_ERROR:
                    // Any bind failure clears the real flag that success sets.
                    UserManager.getInstance().setReal(false);
                    dismissLoadDialog();
                    if (msg.obj != null) {
                        ToastManager.show((String) msg.obj);
                    }
                    break;
            }
        }
    };

    private boolean checkCaptcha() {
        boolean result = false;
        // No SMS request is allowed before captcha bytes exist. Because the text is trimmed first,
        // only spaces between characters are rejected, for example in ab 12.
        if (mCaptchaBytes == null) {
            ToastManager.show("未获取验证码");
        } else {
            imgCode = picEt.getText().toString().trim();
            if (imgCode.contains(" ")) {
                ToastManager.show("验证码不正确");
            } else if (TextUtils.isEmpty(imgCode)) {
                ToastManager.show("验证码不能为空");
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean checkPhone() {
        boolean result = false;
        String phoneString = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneString)) {
            ToastManager.show("手机号不能为空");
        } else {
            // Uses the same pattern as checkBtn, but each failure shows a reason: empty input or
            // wrong format.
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

    private void sendSmsMessage() {
        // Offline, only a toast is shown and no dialog opens.
        if (!isConnected()) {
            ToastManager.show("请连接网络...");
        } else {
            showLoadingDialog();
            String url = IpandaApi.getVerifiCode;
            String from = IpandaApi.regclientuser;
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            Headers headers = null;
            try {
                // The Cookie pairs the JSESSIONID from the captcha fetch with UserManager's
                // verifycode, so this request reuses the captcha's session.
                headers = new Headers.Builder().add("Cookie", "JSESSIONID=" + JSESSIONID + ";verifycode="
                        + UserManager.getInstance().getVerifycode()).add("Referer", URLEncoder.encode(from, "UTF-8"))
                        .add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).build();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // verfiCodeType 3 and the typed picture code go in the query; addons comes from the
            // intent extra read in logicDispose.
            url = url + "?method=getRequestVerifiCodeM&mobile=" + phoneEt.getText().toString().trim()
                    + "&verfiCodeType=3&verificationCode=" + picEt.getText().toString().trim() + "&addons=" + addons;
            Request.Builder requestBuilder = new Request.Builder().url(url);
            Request request = requestBuilder.headers(headers).build();
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message tmsg = mHandler.obtainMessage(MSG_GETTING_ERROR);
                    tmsg.obj = "验证码发送失败";
                    mHandler.sendMessage(tmsg);
                    dismissLoadDialog();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Every HTTP reply, whatever its status, is posted as MSG_GETTING_SUCCESS with
                    // the body text, and the handler decides what it means by suffix.
                    Message tmsg = mHandler.obtainMessage(MSG_GETTING_SUCCESS);
                    String s = response.body().string();
                    tmsg.obj = s;
                    LogUtil.LogI("获取短信验证码 response:" + s);
                    mHandler.sendMessage(tmsg);
                    dismissLoadDialog();
                }
            });
        }

    }

    //验证码倒计时类
    class TimeCount extends MyCountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the count ends the button label and clickability are restored; if the activity
            // is finishing, the views are left alone and the timer is cancelled.
            if (!isFinishing()) {
                getSmsCodeTv.setText("获取验证码");
                getSmsCodeTv.setClickable(true);
            } else {
                if (mTime != null) {
                    mTime.cancel();
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!isFinishing()) {
                getSmsCodeTv.setClickable(false);
                // Integer division shows whole seconds left; for example, 179600 ms shows 179. The
                // button stays unclickable for the whole count.
                getSmsCodeTv.setText("重新获取(" + millisUntilFinished / 1000 + ")");
            } else {
                if (mTime != null) {
                    mTime.cancel();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports each resume of this screen to AliCountUtils under the key page_8_auth with its
        // label; onPause reports the pause to the same helper.
        AliCountUtils.onResume(this, "page_8_auth", "8.1.0.0", "实名认证");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(this);
    }

}
