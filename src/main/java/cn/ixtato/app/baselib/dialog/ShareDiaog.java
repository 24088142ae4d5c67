/*
 * Shows a bottom share sheet and sends the tapped platform row to ShareSDKUtils, after checking
 * that the target app is installed. The constructors pass the share data to the instance returned
 * by ShareSDKUtils.getInstance. builder() creates the dialog, so it must run before show(),
 * dismiss(), cancle() or setOnDismissListener(). onClick ignores fast repeat taps, then either
 * cancels or calls doShare and dismisses the sheet. For WeChat and Weibo, the first share opens a
 * full-screen tip popup, and its OK button stores a preference and calls doShare again.
 */
package cn.ixtato.app.baselib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils.ShareCallback;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Also acts as the single click listener for every row and the cancel text, and tells them apart
 * by view id.
 */
public class ShareDiaog implements OnClickListener {

	private AlertDialog alertDialog;
	private Context context;
	private LinearLayout ll_share_wechat_moments;
	private LinearLayout ll_share_wechat;
	private LinearLayout ll_share_qq;
	private LinearLayout ll_share_sina;
	private LinearLayout ll_share_wechat_facebook;
	private LinearLayout ll_share_twitter;
	private LinearLayout ll_share_qq_zone;
	private LinearLayout ll_share_copy_link;
	private SetPlayState setPlayState;
	private OnShowListener onShowListener;
	private OnDismissListener onDismissListener;
	private PopupWindow tipPw;
	/**
	 * Set to true just before the sheet closes for a share app or the tip, and reset to false only
	 * by the tip's Cancel button; doShare's catch block reads it.
	 */
	public boolean isGoShare = false;
	String title;
	String url;
	private ShareSDKUtils shareSDKUtils;
	String desc;
	String imageUrl;
	String id;
	String guid;
	String titleUrl;
	String len;
	int shareType;
	private String faceBookContent;
	private TextView tvCancel;
	private ShareCallback callback;

	/**
	 * 分享对话框
	 * @param context 上下文
	 * @param url 分享链接
	 * @param title 分享标题
	 */
	public ShareDiaog(Context context,String url, String title,int shareType) {
		this.context = context;
		this.title = title;
		this.url = url;
		this.shareType = shareType;
		// When getInstance returns null, no share data is set up here; otherwise later shares use
		// the data set last.
		shareSDKUtils = ShareSDKUtils.getInstance(context);
		if (shareSDKUtils != null) {
			shareSDKUtils.initShareData(title, url, shareType);
		}
	}

	/**
	 * 分享对话框
	 * @param context 上下文
	 * @param title 分享标题
	 * @param desc 描述
	 * @param imageUrl 图片url
	 * @param url 分享链接
	 * @param callback 分享回调
	 */
	public ShareDiaog(Context context,String title,String desc,String imageUrl,String url,String id,String guid,String titleUrl,String len,int shareType,ShareCallback callback) {
		this.context = context;
		this.title = title;
		this.desc = desc;
		this.imageUrl = imageUrl;
		this.url = url;
		this.id = id;
		this.guid = guid;
		this.titleUrl = titleUrl;
		this.len = len;
		this.shareType = shareType;
		this.callback = callback;
		shareSDKUtils = ShareSDKUtils.getInstance(context);
		if (shareSDKUtils != null) {
			// The callback is registered before the data, so every later share result on this
			// instance goes to it.
			shareSDKUtils.setmShareCallback(callback);
			shareSDKUtils.initShareData(title, desc, imageUrl, url, id, guid, titleUrl, len, shareType);
		}
	}

	public void setFaceBookContent(String faceBookContent) {
		this.faceBookContent = faceBookContent;
	}

	public void setPlayState(SetPlayState setPlayState){
		this.setPlayState = setPlayState;
	}
	public ShareDiaog builder() {
		alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.mycustom_dialog)).create();
		// The dialog is shown before its window is set up, because AlertDialog installs its own
		// content on first show; setting the layout afterwards replaces that content.
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setWindowAnimations(R.style.mystyle);
		// Zero decor padding plus MATCH_PARENT width makes the sheet span the full screen width at
		// the bottom.
		win.getDecorView().setPadding(0, 0, 0, 0);
		LayoutParams lp = win.getAttributes();
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;
		win.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);

		win.setAttributes(lp);
		win.setContentView(R.layout.layout_dialog_share);
		tvCancel = (TextView) win.findViewById(R.id.tv_cancel);
		ll_share_wechat_moments = (LinearLayout) win.findViewById(R.id.ll_share_wechat_moments);
		ll_share_wechat = (LinearLayout) win.findViewById(R.id.ll_share_wechat);
		ll_share_qq = (LinearLayout) win.findViewById(R.id.ll_share_qq);
		ll_share_sina = (LinearLayout) win.findViewById(R.id.ll_share_sina);
		ll_share_wechat_facebook = (LinearLayout) win.findViewById(R.id.ll_share_wechat_facebook);
		ll_share_twitter = (LinearLayout) win.findViewById(R.id.ll_share_twitter);
		ll_share_qq_zone = (LinearLayout) win.findViewById(R.id.ll_share_qq_zone);
		ll_share_copy_link = (LinearLayout) win.findViewById(R.id.ll_share_copy_link);
		tvCancel.setOnClickListener(this);
		ll_share_wechat_moments.setOnClickListener(this);
		ll_share_wechat.setOnClickListener(this);
		ll_share_qq.setOnClickListener(this);
		ll_share_sina.setOnClickListener(this);
		ll_share_wechat_facebook.setOnClickListener(this);
		ll_share_twitter.setOnClickListener(this);
		ll_share_qq_zone.setOnClickListener(this);
		ll_share_copy_link.setOnClickListener(this);
		return this;
	}

	/**
	 * The listeners take effect only if addListener was called before this.
	 */
	public void show() {
		if (onShowListener != null) {
			alertDialog.setOnShowListener(onShowListener);
		}
		if (onDismissListener != null) {
			alertDialog.setOnDismissListener(onDismissListener);
		}
		alertDialog.show();
		// builder() has already shown the dialog, and Dialog.show() returns early without
		// notifying listeners when already showing, so onShow is called here directly.
		if (onShowListener != null) {
			onShowListener.onShow(alertDialog);
		}
	}

	public void addListener(OnShowListener onShowListener,OnDismissListener onDismissListener) {
		this.onShowListener = onShowListener;
		this.onDismissListener = onDismissListener;
	}

	public void dismiss() {
		alertDialog.dismiss();
	}
	public void cancle() {
		alertDialog.cancel();
	}

	/**
	 * Returns false before builder() has run, so callers may use it without a dialog.
	 */
	public boolean isShow() {
		if (alertDialog != null) {
			return alertDialog.isShowing();
		}
		return false;
	}
	/**
	 * Goes straight to the dialog, so it replaces any dismiss listener that show() attached.
	 */
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		alertDialog.setOnDismissListener(onDismissListener);
	}
	@Override
	public void onClick(View v) {
		if (FunctionUtils.isFastDoubleClick()) {
			return;
		}
		int i = v.getId();
		if (i == R.id.tv_cancel) {
			dismiss();
			if (callback!=null){
				// Cancel reports -1 as the platform code, the same value every error path here
				// passes.
				callback.shareCancel(null,-1);
			}
		} else {
			doShare(v,true);
			dismiss();
		}
	}
	/**
	 * flag is false only when re-entered from the tip's OK button, which skips the first-use
	 * check. Any exception is caught, printed and reported to callback as an error.
	 * isGoShare is set only on paths that leave for a share app or the tip.
	 */
	private void doShare(View v,boolean flag) {
		try {
			int i = v.getId();
			if (i == R.id.ll_share_wechat_moments) {
				if (!FunctionUtils.isWeixinAvilible(context)) {
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
				}else{
					// The preference defaults to false, so every WeChat tap with flag true stops
					// here and opens the tip until OK stores isFirstShareWx; both WeChat rows
					// share this key.
					if (flag && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstShareWx", false)) {
						if (isShow()) {
							// isGoShare is set before dismiss() so that code running on dismiss
							// sees a share still pending.
							isGoShare = true;
							dismiss();
						}
						showTipPop(v,R.string.share_tip_open_wx);
						return;
					}
					isGoShare = true;
					shareSDKUtils.share(WechatMoments.NAME);
				}
			} else if (i == R.id.ll_share_wechat) {
				if (!FunctionUtils.isWeixinAvilible(context)) {
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
				}else{
					if (flag && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstShareWx", false)) {
						if (isShow()) {
							isGoShare = true;
							dismiss();
						}
						showTipPop(v,R.string.share_tip_open_wx);
						return;
					}
					isGoShare = true;
					// Only the WeChat friends path sets this flag; the moments path does not.
					DataConstants.WECHAT_FLAG = 2;
					shareSDKUtils.share(Wechat.NAME);
				}
			} else if (i == R.id.ll_share_qq) {
				if (!FunctionUtils.isClientAvilible(context, "com.tencent.mobileqq")) {
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
				}else{
					// QQ has no first-use tip and shares at once.
					isGoShare = true;
					shareSDKUtils.share(QQ.NAME);
				}
			} else if (i == R.id.ll_share_sina) {
				if (!FunctionUtils.isClientAvilible(context, "com.sina.weibo")) {
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
				}else{
					// Weibo uses its own preference key and tip text, and shares through
					// sinaShare() rather than share(name).
					if (flag && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstLoginSinaWeib", false)) {
						if (isShow()) {
							isGoShare = true;
							dismiss();
						}
						showTipPop(v,R.string.share_tip_open_sinaweibo);
						return;
					}
					isGoShare = true;
					shareSDKUtils.sinaShare();
				}
			} else if (i == R.id.ll_share_wechat_facebook) {
				if (!FunctionUtils.isClientAvilible(context, "com.facebook.katana")) {
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
				}else{
					isGoShare = true;
					// For any shareType other than -1, the data is rebuilt with faceBookContent in
					// the url position, so Facebook receives that text instead of url; the rebuilt
					// data stays in shareSDKUtils for later shares.
					if(shareType!=-1)
						shareSDKUtils.initShareData(title, desc, imageUrl, faceBookContent, id, guid, titleUrl, len, shareType);
					shareSDKUtils.share(Facebook.NAME);
				}
			} else if (i == R.id.ll_share_twitter) {
				if (!FunctionUtils.isClientAvilible(context, "com.twitter.android")) {
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
				}else{
					isGoShare = true;
					shareSDKUtils.share(Twitter.NAME);
				}
			} else if (i == R.id.ll_share_qq_zone) {
				// An error comes only when both the QQ app and the QZone app are missing; either
				// one is enough to share.
				if (!FunctionUtils.isClientAvilible(context, "com.tencent.mobileqq") && !FunctionUtils.isClientAvilible(context,"com.qzone")) {
					ToastManager.show("  未安装该客户端，分享失败  ", 1,R.mipmap.toast_black_bg);
					if (callback!=null){
						callback.shareError(null,-1,null);
					}
				}else{
					isGoShare = true;
					shareSDKUtils.share(QZone.NAME);
				}
			} else if (i == R.id.ll_share_copy_link) {
				// Copy link has no install check and does not set isGoShare.
				shareSDKUtils.share("copy");
				// Reached from onClick, the sheet is still showing here because onClick dismisses
				// only after doShare returns, so playback is not resumed on this path.
				if (!isShow()){
					if (setPlayState!=null){
						setPlayState.onPlayResume();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (callback!=null){
				callback.shareError(null,-1,null);
			}
			// With isGoShare false the sheet's own dismiss listener resumes playback.
			if (isGoShare && setPlayState!=null){
				setPlayState.onPlayResume();
			}
		}
	}
	private View tipAnchor(View v) {
		// Anchors on the activity's decor view, because the tapped row belongs to the sheet, which
		// has just been dismissed; the row itself is used only when no activity is found.
		Activity activity = CommonUtil.scanForActivity(context);
		return activity != null ? activity.getWindow().getDecorView() : v;
	}
	/**
	 * Each call replaces tipPw, so the Cancel and OK handlers act on the popup opened most
	 * recently.
	 */
	public void showTipPop(final View parent,int strId) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View dialogView = mInflater.inflate(R.layout.layout_popwindow, null, false);
		final TextView tipTv = (TextView) dialogView.findViewById(R.id.tv_tip);
		tipTv.setText(context.getResources().getString(strId));
		// A focusable MATCH_PARENT popup covers the whole screen and takes input until one of its
		// buttons closes it.
		tipPw = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		tipPw.setFocusable(true);
		TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
		btnCancel.setText(context.getResources().getString(R.string.cancel));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FunctionUtils.isFastDoubleClick()) {
					return;
				}
				// Cancel abandons the share: isGoShare goes back to false and playback resumes,
				// and the preference stays unset, so the tip appears again next time.
				if (tipPw != null && tipPw.isShowing()) {
					tipPw.dismiss();
					isGoShare = false;
					if (setPlayState!=null){
						setPlayState.onPlayResume();
					}
				}
			}
		});
		TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
		btnOk.setText(context.getResources().getString(R.string.sure));
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FunctionUtils.isFastDoubleClick()) {
					return;
				}
				if (tipPw != null && tipPw.isShowing()) {
					tipPw.dismiss();
				}
				// The key to store is chosen by searching the tip text for the WeChat word, then
				// the Weibo word; indexOf must be greater than 0, so a match at index 0 sets
				// neither key.
				if(tipTv.getText().toString().indexOf("微信") > 0){
					SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstShareWx",true);					
				}else{
					if(tipTv.getText().toString().indexOf("微博") > 0){
						SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstLoginSinaWeib",true);
					}
				}
				// flag false skips the first-use check, so this call shares straight away even
				// when no preference was stored above.
				doShare(parent,false);
			}
		});
		AutoUtils.auto(dialogView);
		// TOP gravity at offset 0,0, together with the full-screen size, places the popup over the
		// whole window.
		tipPw.showAtLocation(tipAnchor(parent), Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
