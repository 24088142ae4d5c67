/*
 * Runs phone-number registration and then logs the new account in. Opening the screen fetches a
 * picture captcha and keeps its session cookie; the user then asks for an SMS code, which sends
 * the typed captcha and that cookie. The register button fetches an RSA public key, encrypts the
 * password and posts the registration form. On success the key is fetched again and the same
 * encrypted password is used to log in and load the profile. OkHttp callbacks run on background
 * threads and pass results to mHandler, which updates views, toasts and the resend countdown on
 * the main thread. JSESSIONID, mCaptchaBytes, password, keyId and isLogin are shared across these
 * steps.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.Base64Util;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.HttpHeaderHelper;
import cn.ixtato.app.baselib.utils.L;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.MyCountDownTimer;
import cn.ixtato.app.baselib.utils.RSAUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.ClearEditText;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.constans.AccountConstans;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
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
 * ARouter registers the activity under this path, so other modules can open it by path without
 * referencing the class.
 */
@Route(path = "/person/register")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText phoneEt;
	private ClearEditText smsEt;
	private TextView getMsgCodeTv;
	private ClearEditText etPwd;
	private ImageView ivLook;
	private TextView tvRegister;

	/**
	 * Attached as msg.obj when the picture captcha request fails at the network level.
	 */
	private String erroType = "移动网络环境下无法进行注册,请开启WIFI后进行注册";
	private TextView tvAgreePost;
	/**
	 * Resend countdown, built in initView. The handler starts it when the SMS reply ends in
	 * "success" or "sendagain".
	 */
	private TimeCount mTime;
	private ClearEditText picCodeEt;
	private TextView picCodeTv;
	/**
	 * Holds the Base64 RSA ciphertext of the typed password, never the plain text. It is set by
	 * loadPublicKey and read by register() and login().
	 */
	private String password = "";
	/**
	 * Key id returned with the public key. The server receives it beside the ciphertext so it can
	 * pick the matching private key.
	 */
	private String keyId = "";
	/**
	 * Stays false until register() succeeds. MSG_LOGIN_SUCCESS then sets it, so the next
	 * loadPublicKey result goes to login() instead of register(). Nothing resets it afterwards.
	 */
	private boolean isLogin = false;

	/**
	 * Session id taken from the captcha response's Set-Cookie header. It is sent back as a cookie
	 * with the SMS request, so the server can match the typed captcha with the image it served.
	 */
	private String JSESSIONID;
	private ImageView ivClose;
	private CheckBox checkBox;
	private String imgCode;
	private final String CLIENT = "ipanda_mobile";
	// HTTP接受验证码
	private static final int IMG_GET_SUCCES = 101;
	private static final int IMG_GET_ERROR = 102;
	private static final int MSG_GETTING_SUCCESS = 103;
	private static final int MSG_GETTING_ERROR = 104;
	/**
	 * MSG_LOGIN_SUCCESS and MSG_LOGIN_ERROR carry the outcome of register(), not of login().
	 */
	private static final int MSG_LOGIN_SUCCESS = 105;
	private static final int MSG_LOGIN_ERROR = 106;

	/**
	 * Raw bytes of the last captcha image. A non-null value means at least one image has loaded,
	 * and checkCaptcha requires that.
	 */
	private byte[] mCaptchaBytes;
	/**
	 * Limits automatic captcha retries to one per run of failures. A successful load or a manual
	 * tap on the image resets it.
	 */
	private boolean mCaptchaRetried;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				dismissLoadDialog();
				switch (msg.what) {
					case IMG_GET_ERROR:
						picCodeTv.setText("图形验证码");
						// A failure starts one more fetch while the screen is open; further attempts
						// wait for a tap on the captcha.
						if (!mCaptchaRetried && !isFinishing()) {
							mCaptchaRetried = true;
							sendCaptchaHttpMessage();
						}
						picCodeTv.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						if (null != msg.obj) {
							if (msg.obj instanceof String) {

							}
						}
						break;
					case IMG_GET_SUCCES:
						// The network callback stores mCaptchaBytes before it sends this message,
						// so the bytes decoded here belong to the image that just arrived.
						Drawable captchaImage = byteToDrawable(mCaptchaBytes);
						picCodeTv.setBackgroundDrawable(captchaImage);
						picCodeTv.setText("");
						mCaptchaRetried = false;
						break;
					case MSG_LOGIN_SUCCESS:
						// Registration succeeded. The key is fetched again, and because isLogin is
						// now true its callback calls login() with a freshly encrypted password.
						isLogin = true;
						loadPublicKey();
						break;
					case MSG_LOGIN_ERROR:
						ToastManager.show((String) msg.obj);
						break;
					case MSG_GETTING_SUCCESS:
						// The raw response body from sendCaptchaSmsHttpMessage2 is matched by
						// suffix. Order matters: "ipsendagain" also ends with "sendagain", so it
						// must be tested first, or an IP-limit reply would show the three-minute
						// message and start the countdown. A body that matches no suffix shows
						// nothing.
						if (null != msg.obj) {
							String str = (String) msg.obj;
							if (str.endsWith("success")) {
								ToastManager.show("发送成功");
								mTime.start();
							} else if (str.endsWith("registered")) {
								ToastManager.show("您的手机号已注册");
							} else if (str.endsWith("sendfailure")) {
								ToastManager.show("验证码发送失败");
							} else if (str.endsWith("ipsendagain")) {
								ToastManager.show("同一IP用户请求校验码超过5次");
							}else if (str.endsWith("sendagain")) {
								ToastManager.show("三分钟内只能获取一次");
								mTime.start();
							}else if (str.endsWith("mobileoften")) {
								ToastManager.show("同一手机号用户请求校验码超过3次");
							}else if (str.endsWith("mobilecodeerror")) {
								ToastManager.show("验证码不正确");
							} else if (str.endsWith("test")) {
								ToastManager.show("验证码发送失败");
							}
						}
						break;
					case MSG_GETTING_ERROR:
						if (null != msg.obj) {
							// Error text from a request failure or a JSON parse failure.
							ToastManager.show((String) msg.obj);
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				LogUtil.LogE("handel error" + e.toString());
			}
		}
	};

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.account_activity_register);
	}

	@Override
	public void initView() {
		phoneEt = (ClearEditText) findViewById(R.id.et_account);
		smsEt = (ClearEditText) findViewById(R.id.et_auth);
		getMsgCodeTv = (TextView) findViewById(R.id.tv_get_auth);
		etPwd = (ClearEditText) findViewById(R.id.et_pwd);
		ivLook = (ImageView) findViewById(R.id.iv_look);
		tvRegister = (TextView) findViewById(R.id.tv_register);
		tvAgreePost = (TextView) findView(R.id.personal_reg_xieyi_view);
		// 180000 ms with a 1000 ms interval gives a 180-second wait, shown in whole seconds by
		// TimeCount.onTick.
		mTime = new TimeCount(180000, 1000);
		picCodeEt = (ClearEditText) findView(R.id.et_piccode);
		picCodeTv = (TextView) findView(R.id.iv_piccode);
		ivClose = (ImageView) findView(R.id.iv_close);
		checkBox = (CheckBox) findView(R.id.xieyi_check);
	}

	@Override
	public void listener() {
		getMsgCodeTv.setOnClickListener(this);
		ivLook.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		picCodeTv.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		tvAgreePost.setOnClickListener(this);
		etPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				changeRegBtnBg();
			}
		});
		phoneEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				changeRegBtnBg();
			}
		});
		picCodeEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				changeRegBtnBg();
			}
		});
		smsEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				changeRegBtnBg();
			}
		});
	}

	/**
	 * Marks the register button selected only when the trimmed lengths fit: phone exactly 11,
	 * picture code exactly 4, SMS code exactly 6, password at least 6. For example "13800000000",
	 * "ab12", "123456" and "secret" select it, while a 5-character password does not. This only
	 * changes the look; onClick runs its own checks whatever the selected state.
	 */
	private void changeRegBtnBg() {
		if ((phoneEt.getText().toString().trim().length() == 11) && (picCodeEt.getText().toString().trim().length() == 4)
				&& (smsEt.getText().toString().trim().length() == 6) && (etPwd.getText().toString().trim().length() >= 6)) {
			tvRegister.setSelected(true);
		} else {
			tvRegister.setSelected(false);
		}
	}

	@Override
	public void logicDispose() {
		// The first captcha fetch starts as soon as the screen's logic runs, without waiting for a
		// tap.
		sendCaptchaHttpMessage();
	}

	@Override
	public void onClick(View v) {
		// A click for which FunctionUtils.isFastDoubleClick returns true is dropped entirely.
		if (!FunctionUtils.isFastDoubleClick()) {
			int viewId = v.getId();
			if (viewId == R.id.tv_get_auth) {
				//验证码获取
				phoneEt.clearFocus();
				picCodeEt.clearFocus();
				smsEt.clearFocus();
				final String phone = phoneEt.getText().toString().trim();
				final String captchaString = picCodeEt.getText().toString().trim();
				// The phone is checked before the captcha, and && short-circuits, so only the
				// first failing check shows its toast. The agreement box is checked last, and only
				// on this SMS path.
				if (checkPhone() && checkCaptcha()) {
					//获取短信验证码
					if (!checkBox.isChecked()) {
						ToastManager.show("未勾选《央视网网络服务使用协议》");
					} else {
						sendCaptchaSmsHttpMessage2();
					}
				}
			} else if (viewId == R.id.tv_register) {
				// Registration checks a valid phone, a non-empty SMS code and a password of 6 to
				// 16 characters. It then goes through loadPublicKey, which calls register() while
				// isLogin is false.
				if (checkPhone()) {
					if (TextUtils.isEmpty(smsEt.getText().toString().trim())) {
						ToastManager.show("验证码不能为空");
					} else if (checkPwd()) {
						loadPublicKey();
					}
				}
			} else if (viewId == R.id.iv_piccode) {
				// A manual tap clears the retry flag, so a failed manual fetch may again retry
				// automatically once.
				mCaptchaRetried = false;
				sendCaptchaHttpMessage();
			} else if (viewId == R.id.iv_look) {
				// The visible state is detected by comparing the whole input type with
				// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. The hidden state uses TYPE_CLASS_TEXT plus
				// TYPE_TEXT_VARIATION_PASSWORD. In both branches the cursor is then placed at the
				// end of the text.
				if (etPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					ivLook.setImageResource(R.mipmap.acount_login_input_unlook);
					etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					etPwd.setSelection(etPwd.getText().length());
				} else {
					ivLook.setImageResource(R.mipmap.account_login_input_look);
					etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					etPwd.setSelection(etPwd.getText().length());
				}
			} else if (viewId == R.id.iv_close) {
				onFinish();
			} else if (viewId == R.id.personal_reg_xieyi_view) {
				Intent intent = new Intent(this, AccountAgreePostActivity.class);
				skipPage(intent, false);
			}
		}
	}

	@SuppressLint("MissingPermission")
	private void login(){
		if (!FunctionUtils.checkNetworkInfo()) {
			ToastManager.show("网络连接不可用！");
			return;
		}
		final String from = IpandaApi.login;
		HashMap<String, Object> params = new HashMap<>();
		final String phoneNum = phoneEt.getText().toString().trim();
		params.put("username", phoneNum);
		params.put("password", password);
		params.put("service", "client_transaction");
		params.put("remuser", "1");
		// keyId is sent only when AppUtils.notIsEmpty accepts it.
		if (AppUtils.notIsEmpty(keyId)) {
			params.put("keyId", keyId);
		}

		try {
			params.put("from", URLEncoder.encode(from, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Headers headers = null;

		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run.
		try {
			headers = new Headers.Builder()
					.add("Referer", URLEncoder.encode(from, "UTF-8"))
					.add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS);
		OkHttpClient mOkHttpClient = clientBuilder.build();
		Request.Builder requestBuilder = new Request.Builder().headers(headers).url(from);

		FormBody.Builder builder = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Each value is sent through toString(). Every value put in params here is a
				// String.
				builder.add(entry.getKey(), entry.getValue().toString());
			}
		}
		//构建 requestBody
		RequestBody body = builder.build();
		LogUtil.LogI(from);
		requestBuilder.method("POST", body);
		Request request = requestBuilder.build();
		Call mcall = mOkHttpClient.newCall(request);
		mcall.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				ToastManager.show("注册成功请登录");
				dismissLoadDialog();
				finish();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				dismissLoadDialog();
				// On HTTP 200 the verify code is read from the response headers. errType "0"
				// together with user_seq_id means the login succeeded: the code and id are stored,
				// and the profile is fetched next. A missing errType makes getString throw, which
				// lands in the catch with the same toast.
				if (200 == response.code()) {
					String verifycode = HttpHeaderHelper.parseVerifyCode(response.headers());
					String sessionid = HttpHeaderHelper.parseHeadKey(response.headers(), "JSESSIONID");
					String strResult = response.body().string();
					try {
						JSONObject jo = new JSONObject(strResult);
						if (jo.getString("errType").equals("0")) {
							if (jo.has("user_seq_id")) {
								final String mUserSeqId = jo.getString("user_seq_id");
								SPUtils.setStringPreferences("user", "verifyCode", verifycode);
								SPUtils.setStringPreferences("user", "userSeqId", mUserSeqId);
								getUserNickName(mUserSeqId, verifycode);
							} else {
								ToastManager.show("注册成功请登录");
								finish();
							}
						} else {
							ToastManager.show("注册成功请登录");
							finish();
						}

					} catch (JSONException e) {
						ToastManager.show("注册成功请登录");
						finish();
					}
				} else {
					// Closing the response releases the connection, because its body is never read
					// on this path.
					response.close();
					ToastManager.show("注册成功请登录");
					finish();
				}
			}
		});

	}

	/**
	 * Sends a GET to BASE_URL with method user.getNickNameAndFace and the user id. The listener is
	 * built on the main Looper, so handlerMessage runs on the UI thread. When the offline check
	 * fails it only shows a toast and does not return, so the request is still made.
	 */
	public void getUserNickName(final String userID, final String verifyCode) {

		if (!isConnected()) {
			showToast(R.string.network_invalid);
		}

		new ApiRequests(new HandlerListener(Looper.getMainLooper()) {
			@Override
			public void handlerMessage(HandlerMessage msg) {
				dismissLoadDialog();
				if(msg.what!=-1){
					UserBean userBean= (UserBean) msg.obj;
					// A code of 0 stores the nickname, face, verify code, user id and phone in the
					// "user" preferences and marks UserManager real. Any other code leaves the
					// screen open with no message.
					if(userBean.code==0){
						SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib", true);
						SPUtils.setIntPreferences("user", "doLoginOrBind", 0);
						SPUtils.setStringPreferences("user", "userNickName", userBean.getContent().getNickname());
						SPUtils.setStringPreferences("user", "verifyCode", verifyCode);
						SPUtils.setStringPreferences("user", "userFace", userBean.getContent().getUserface());
						SPUtils.setStringPreferences("user", "userSeqId", userID);
						UserManager.getInstance().setReal(true);

						// doLoginOrBind is written as 0 just above and then 1 here, so 1 is the
						// value that remains.
						SPUtils.setIntPreferences("user", "doLoginOrBind", 1);
						SPUtils.setStringPreferences("user", "phoneNum", phoneEt.getText().toString().trim());
						// With no "from" extra the app routes to /home/main with witch=my.
						// Otherwise it returns LoginActivity.RES_CODE to the caller and closes.
						if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
							ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
						} else {
							setResult(LoginActivity.RES_CODE);
							finish();
						}
					}
				}else {
					ToastManager.show("注册成功请登录");
					finish();
				}

			}
		}).getNickName(UserBean.class,
				DataConstants.BASE_URL+"?client=ipanda_mobile&method=user.getNickNameAndFace&userid="+userID,3);
	}

	/**
	 * 获取手机IMEI号
	 */
	@SuppressLint("MissingPermission")
	private String getImei() {
		String imeiStr = "";
		// Returns "" when no TelephonyManager is available; otherwise it returns whatever
		// getDeviceId reports.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
		if (null != telephonyManager) {
			imeiStr = telephonyManager.getDeviceId();
		}
		return imeiStr;
	}

	private String getClientVersion() {
		// Returns "" when the package lookup throws NameNotFoundException.
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Checks the trimmed password length, from 6 to 16 inclusive. For example " abcdef " trims to
	 * 6 and passes, while 17 characters fail. This upper bound is stricter than changeRegBtnBg,
	 * which has none.
	 */
	private boolean checkPwd() {
		boolean flag = false;
		String pwd = etPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			ToastManager.show("密码不能为空");
		} else if (pwd.length() > 16 || pwd.length() < 6) {
			ToastManager.show("密码长度仅限6-16个字符");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Posts method saveMobileRegisterM with the phone, the SMS code, the encrypted password,
	 * verfiCodeType 1, keyId, and the URL-encoded regclientuser address as "addons". The reply
	 * body is matched by suffix. "success" goes to MSG_LOGIN_SUCCESS, which starts the login
	 * stage, and the known failure suffixes go through MSG_LOGIN_ERROR to a toast. An unknown
	 * body, a non-200 status or a thrown exception dismisses the dialog and toasts directly from
	 * the callback thread.
	 */
	private void register() {
		if (!FunctionUtils.checkNetworkInfo()) {
			ToastManager.show("网络连接不可用！");
			return;
		}

		final String from = IpandaApi.mobileRegist;
		HashMap<String, Object> params = new HashMap<>();
		final String phoneNum = phoneEt.getText().toString().trim();
		params.put("method", "saveMobileRegisterM");
		params.put("mobile", phoneNum);
		params.put("verfiCode", smsEt.getText().toString().trim());
		params.put("passWd", password);
		params.put("verfiCodeType", "1");
		if (AppUtils.notIsEmpty(keyId)) {
			params.put("keyId", keyId);
		}

		try {
			params.put("addons", URLEncoder.encode(IpandaApi.regclientuser, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Headers headers = null;

		try {
			headers = new Headers.Builder()
					.add("Referer", URLEncoder.encode(IpandaApi.regclientuser, "UTF-8"))
					.add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS);
		OkHttpClient mOkHttpClient = clientBuilder.build();
		Request.Builder requestBuilder = new Request.Builder().headers(headers).url(from);

		FormBody.Builder builder = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				builder.add(entry.getKey(), entry.getValue().toString());
			}
		}
		//构建 requestBody
		RequestBody body = builder.build();
		LogUtil.LogI(from);
		requestBuilder.method("POST", body);
		Request request = requestBuilder.build();
		Call mcall = mOkHttpClient.newCall(request);
		mcall.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				dismissLoadDialog();
				ToastManager.show("注册失败");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (200 == response.code()) {
					try {
						String tString = response.body().string();
						if (tString.endsWith("success")) {
							// The loading dialog stays up here; handleMessage dismisses it, and
							// loadPublicKey then shows it again for the login stage.
							Message tmsg = mHandler.obtainMessage(MSG_LOGIN_SUCCESS);
							tmsg.obj = "手机号注册成功";
							mHandler.sendMessage(tmsg);
							L.d("CXP", "注册成功");
						} else if (tString.endsWith("registered")) {
							Message tmsg = mHandler.obtainMessage(MSG_LOGIN_ERROR);
							tmsg.obj = "该手机号已注册";
							mHandler.sendMessage(tmsg);
						} else if (tString.endsWith("error")) {
							Message tmsg = mHandler.obtainMessage(MSG_LOGIN_ERROR);
							tmsg.obj = "验证码输入有误";
							mHandler.sendMessage(tmsg);
						} else if (tString.endsWith("mobilenull")) {
							Message tmsg = mHandler.obtainMessage(MSG_LOGIN_ERROR);
							tmsg.obj = "手机号为空";
							mHandler.sendMessage(tmsg);
						} else if (tString.endsWith("timeout")) {
							Message tmsg = mHandler.obtainMessage(MSG_LOGIN_ERROR);
							tmsg.obj = "校验码已超过有效时间";
							mHandler.sendMessage(tmsg);
						} else if (tString.endsWith("passwordnull")) {
							Message tmsg = mHandler.obtainMessage(MSG_LOGIN_ERROR);
							tmsg.obj = "密码为空";
							mHandler.sendMessage(tmsg);
						} else {
							dismissLoadDialog();
							ToastManager.show("注册失败");
						}

					} catch (Exception e) {
						e.printStackTrace();
						dismissLoadDialog();
						ToastManager.show("注册失败");
					}

				} else {
					dismissLoadDialog();
					response.close();
					ToastManager.show("注册失败");
				}
			}
		});

	}


	/**
	 * Drives the SMS button while the resend wait lasts. Every tick disables the button and shows
	 * the seconds left, and finishing restores its label and makes it clickable. Once the activity
	 * is finishing, both callbacks cancel the timer instead of touching views.
	 */
	class TimeCount extends MyCountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			if (isFinishing()) {
				if (mTime != null) {
					mTime.cancel();
				}
			} else {
				getMsgCodeTv.setText("获取验证码");
				getMsgCodeTv.setClickable(true);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			if (isFinishing()) {
				if (mTime != null) {
					mTime.cancel();
				}
			} else {
				getMsgCodeTv.setClickable(false);
				// Integer division truncates, so 179500 ms left shows as 179.
				getMsgCodeTv.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			}
		}
	}

	/**
	 * Builds a Drawable by decoding the bytes with Drawable.createFromStream. The result is null
	 * when the bytes are not an image Android can decode, and a null array makes the stream
	 * constructor throw, which the handler's catch logs.
	 */
	public static Drawable byteToDrawable(byte[] mCaptchaBytes1) {
		String str = "";
		try {
			str = new String(mCaptchaBytes1, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Drawable mDrawable = Drawable.createFromStream(new ByteArrayInputStream(mCaptchaBytes1), null);
		return mDrawable;
	}

	/***
	 * 网络请求发送短信验证码
	 */
	private void sendCaptchaSmsHttpMessage() {
		if (!isConnected()) {
			ToastManager.show("请连接网络...");
		} else {
			showLoadingDialog();

			HashMap<String, Object> reqMap = new HashMap<String, Object>();
			reqMap.put("imgyzm", picCodeEt.getText().toString().trim());
			reqMap.put("jsessionId", JSESSIONID);
			reqMap.put("verfiCodeType", "1");
			reqMap.put("phone", phoneEt.getText().toString().trim());
			reqMap.put("action", AccountConstans.GETSMSCODE_ACTION);

			new ApiRequests(new HandlerListener() {
				@Override
				public void handlerMessage(HandlerMessage msg) {
					if (msg.what == -1) {
						dismissLoadDialog();
						ToastManager.show((String) msg.obj);
					} else {
						String response = (String) msg.obj;
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(response);
								if ("4000".equals(jsonObject.getString("status"))) {
									// 成功
									Message tmsg = mHandler.obtainMessage(MSG_GETTING_SUCCESS);
									tmsg.obj = "发送成功";
									mHandler.sendMessage(tmsg);
								} else {
									// 失败
									Message tmsg = mHandler.obtainMessage(MSG_GETTING_ERROR);
									tmsg.obj = jsonObject.getString("msg");
									mHandler.sendMessage(tmsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Message tmsg = mHandler.obtainMessage(MSG_GETTING_ERROR);
								tmsg.obj = "验证码发送失败";
								mHandler.sendMessage(tmsg);
							}

						} else {
							Message tmsg = mHandler.obtainMessage(MSG_GETTING_ERROR);
							tmsg.obj = "验证码发送失败";
							mHandler.sendMessage(tmsg);
						}

					}

				}
			}).postStringRequest(reqMap, AccountConstans.GETSMSCODE_DOMAIN, 1);
		}

	}

	/**
	 * Requests the SMS code with method getRequestVerifiCodeM, the phone, type 1, the typed
	 * picture code, and a Cookie header carrying JSESSIONID from the captcha fetch. It must
	 * therefore follow a captcha load that set the session id. Any HTTP response, whatever its
	 * status, is forwarded raw as MSG_GETTING_SUCCESS for suffix matching; only an I/O failure
	 * produces MSG_GETTING_ERROR.
	 */
	private void sendCaptchaSmsHttpMessage2() {
		if (!isConnected()) {
			ToastManager.show("请连接网络...");
			return;
		}
		showLoadingDialog();
		String url = IpandaApi.getVerifiCode;
		final String from = IpandaApi.regclientuser;
		OkHttpClient.Builder builder = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS);
		OkHttpClient client = builder.build();

		Headers headers = null;
		try {
			headers = new Headers.Builder()
					.add("Cookie", "JSESSIONID=" + JSESSIONID)
					.add("Referer", URLEncoder.encode(from, "UTF-8"))
					.add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		FormBody formBody = new FormBody.Builder()
				.add("method", "getRequestVerifiCodeM")
				.add("mobile", phoneEt.getText().toString().trim())
				.add("verfiCodeType", "1")
				.add("verificationCode", picCodeEt.getText().toString().trim())
				.build();

		Request.Builder requestBuilder = new Request.Builder().url(url);

		Request request = requestBuilder.post(formBody).headers(headers).build();

		Call call = client.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message tmsg = mHandler.obtainMessage(MSG_GETTING_ERROR);
				tmsg.obj = "验证码发送失败";
				mHandler.sendMessage(tmsg);
				dismissLoadDialog();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Message tmsg = mHandler.obtainMessage(MSG_GETTING_SUCCESS);
				String s = response.body().string();
				tmsg.obj = s;
				LogUtil.LogI("获取短信验证码 response:" + s);
				mHandler.sendMessage(tmsg);
				dismissLoadDialog();
			}
		});
	}

	/***
	 * 网络请求获取图形验证码
	 */
	private void sendCaptchaHttpMessage() {
		if (!isConnected()) {
			return;
		}
		final String from = IpandaApi.verificationCode;
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
				.connectTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS);
		OkHttpClient mOkHttpClient = clientBuilder.build();
		Request.Builder requestBuilder = new Request.Builder().url(from);
		//可以省略，默认是GET请求

		Request request = requestBuilder.build();
		Call mcall = mOkHttpClient.newCall(request);
		mcall.enqueue(new Callback() {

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
				if (response.code() == 200) {
					List<String> cookies = response.headers().values("Set-Cookie");
					// Only cookie values with no ';' are used, and everything after the first '='
					// is taken. For example "JSESSIONID=ABC123" yields "ABC123", while
					// "JSESSIONID=ABC; Path=/" is skipped. When several values qualify, the last
					// one wins.
					for (String s : cookies) {
						if (!s.contains(";")) {
							JSESSIONID = s.substring(s.indexOf("=") + 1);
						}
					}
					// The bytes are stored before the message is sent, so the handler reads the
					// new image.
					mCaptchaBytes = response.body().bytes();
					mHandler.sendEmptyMessage(IMG_GET_SUCCES);
				} else {
					response.close();
					mHandler.sendEmptyMessage(IMG_GET_ERROR);
				}
			}

		});

	}

	/**
	 * 校验图形验证码
	 */
	private boolean checkCaptcha() {
		boolean flag = false;
		if (null == mCaptchaBytes) {
			ToastManager.show("未获取验证码");
			return flag;
		}
		imgCode = picCodeEt.getText().toString().trim();
		if (imgCode.contains(" ")) {
			ToastManager.show("验证码不正确");
			return flag;
		}
		if (TextUtils.isEmpty(imgCode)) {
			ToastManager.show("验证码不能为空");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 匹配手机号
	 */
	private boolean checkPhone() {
		boolean flag = false;
		String phoneString = phoneEt.getText().toString().trim();
		if (TextUtils.isEmpty(phoneString)) {
			ToastManager.show("手机号不能为空");
		} else {
			Pattern pattern = Pattern.compile("^1[3578]\\d{9}$");
			Matcher matcher = pattern.matcher(phoneString);
			if (matcher.matches()) {
				flag = true;
			} else {
				ToastManager.show("手机格式不正确");
			}
		}
		return flag;
	}

	/**
	 * Shows the dialog and fetches the public key with 60 s timeouts, then parses it with Gson
	 * into PublicKeyModel. The trimmed password bytes are encrypted with
	 * RSAUtil.encryptByPublicKeyForSpilt using the Base64-decoded key, and the Base64 ciphertext
	 * and keyId are stored. isLogin then picks the next stage. A request failure only shows a
	 * timeout toast.
	 */
	private void loadPublicKey() {
		showLoadingDialog();
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		OkHttpClient client = builder.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
				.readTimeout(60, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(IpandaApi.GET_PUBLIC_KEY).build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				dismissLoadDialog();
				ToastManager.show("请求超时");
				e.printStackTrace();

			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Gson gson = new Gson();
				try {
					PublicKeyModel data = gson.fromJson(response.body().string(), PublicKeyModel.class);
					String strPublicKey = data.getPublicKey();
					// The typed password is trimmed before encryption, and checkPwd measures the
					// trimmed length.
					byte[] encryptBytes = RSAUtil.encryptByPublicKeyForSpilt(etPwd.getText().toString().trim().getBytes(),
							Base64Util.decode(strPublicKey));
					password = Base64Util.encode(encryptBytes);
					keyId = data.getKeyId();
					// One callback serves both stages, so the registration encryption and the
					// login encryption always use a freshly fetched key.
					if (isLogin) {
						login();
					} else {
						register();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoadDialog();
					// Any exception lands here, including a null model when Gson gets an empty
					// body. In the login stage the account already exists, so the screen closes
					// with the please-login message.
					if (isLogin) {
						ToastManager.show("注册成功请登录");
						finish();
					} else {
						ToastManager.show("注册失败");
					}
				}

			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics start on resume under this page id and name, and stop in onPause.
		AliCountUtils.onResume(this,"page_8_register","8.4.0.0","注册");
	}

	@Override
	protected void onPause() {
		super.onPause();
		AliCountUtils.onPause(this);
	}
}
