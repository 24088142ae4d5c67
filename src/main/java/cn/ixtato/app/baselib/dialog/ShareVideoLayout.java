/*
 * Bottom share panel whose icon taps hide the panel and hand the chosen target to a ShareSDKUtils
 * singleton that initShareData has primed. onClick drops fast double taps, hides the panel, and
 * then either reports a cancel for the blank area or calls doShare. doShare checks that the
 * matching client package is installed before it shares. For the two Wechat targets and the Sina
 * target, a tip popup appears first until its confirm button stores a preference flag and
 * re-enters doShare with flag false. Failed or cancelled paths resume playback through the
 * optional SetPlayState, while started shares set isGoShare and the host activity's
 * isGotoSharePage.
 */
package cn.ixtato.app.baselib.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.listener.ShareListener;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * 视频分享 分享组件
 */
public class ShareVideoLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * Host activity; initView and initShareData both overwrite it, and doShare and the tip popup
	 * cast it to BaseLiveActivity to set its share-page flags.
	 */
	private Context context;
	private LinearLayout ll_space;
	private ImageView iv_share_wxmoments,iv_share_wxhy,iv_share_qqhy,iv_share_qqzone,
			iv_share_sinawebo,iv_share_facebook,iv_share_twitter,iv_share_copy_link;
	private ShareSDKUtils shareSDKUtils;
	private ShareSDKUtils.ShareCallback callback;
	/**
	 * Set true when a share or its tip popup starts, and reset on an exception or a tip cancel;
	 * this class only writes it.
	 */
	public boolean isGoShare = false;
	private Animation animationOut;//分享布局消失动画
	/**
	 * Receives a code per started share: 0 copy link, 1 Wechat moments, 2 Wechat friend, 3 QZone,
	 * 4 Sina, 5 QQ, 6 Facebook, 7 Twitter.
	 */
	private ShareListener mShareListener;
	/**
	 * Optional; while null, playback is simply not resumed after a cancel or failure.
	 */
	private SetPlayState setPlayState;

	public ShareVideoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	public void setPlayState(SetPlayState playState) {
		this.setPlayState = playState;
	}

	/**
	 * Rejects any context that is not a BaseLiveActivity, because later code casts it to set
	 * isGotoSharePage. It then inflates the share layout into this view and routes all nine
	 * clickable views to onClick.
	 */
	private void initView(Context context) {
		if (!(context instanceof BaseLiveActivity)) {
			throw new IllegalArgumentException("Context must be AppCompatActivity");
		}
		this.context = context;
		View.inflate(context, R.layout.layout_dialog_share_fullscreen, this);
		this.ll_space = (LinearLayout) findViewById(R.id.ll_space);
		iv_share_wxmoments = (ImageView) findViewById(R.id.iv_share_wxmoments);
		iv_share_wxhy = (ImageView) findViewById(R.id.iv_share_wxhy);
		iv_share_qqhy = (ImageView) findViewById(R.id.iv_share_qqhy);
		iv_share_sinawebo = (ImageView) findViewById(R.id.iv_share_sinawebo);
		iv_share_facebook = (ImageView) findViewById(R.id.iv_share_facebook);
		iv_share_twitter = (ImageView) findViewById(R.id.iv_share_twitter);
		iv_share_qqzone = (ImageView) findViewById(R.id.iv_share_qqzone);
		iv_share_copy_link = (ImageView) findViewById(R.id.iv_share_copy_link);

		// The same slide-down animation is reused each time the panel hides.
		animationOut = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);

		ll_space.setOnClickListener(this);
		iv_share_wxmoments.setOnClickListener(this);
		iv_share_wxhy.setOnClickListener(this);
		iv_share_qqhy.setOnClickListener(this);
		iv_share_sinawebo.setOnClickListener(this);
		iv_share_facebook.setOnClickListener(this);
		iv_share_twitter.setOnClickListener(this);
		iv_share_qqzone.setOnClickListener(this);
		iv_share_copy_link.setOnClickListener(this);
	}
	/**
	 * Must run before any icon tap, since onClick and doShare use the callback and utils stored
	 * here. The callback is also handed to the utils so SDK results reach the caller.
	 */
	public void initShareData(Context content, String title,
			String description, String imageUrl, String url,String id,String guid,String titleUrl,String vidolength, int vidoType,
			ShareSDKUtils.ShareCallback callBack) {
		this.context=content;
		this.callback = callBack;
		// Logs true when no callback was passed.
		LogUtil.LogI("initShareData callback ="+(callback==null));
		shareSDKUtils = ShareSDKUtils.getInstance(context);
		if (shareSDKUtils != null) {
			shareSDKUtils.setmShareCallback(callBack);
			shareSDKUtils.initShareData(title, description, imageUrl, url,id,guid,titleUrl, vidolength, vidoType);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that come too soon after the previous one are ignored entirely, so the panel stays
		// visible.
		if (!FunctionUtils.isFastDoubleClick()) {
			this.startAnimation(animationOut);
			this.setVisibility(GONE);
			int id = v.getId();
			// ll_space is the area outside the icons; tapping it counts as a cancel with code -1
			// and resumes playback.
			if (id == R.id.ll_space) {
				callback.shareCancel(null,-1);
				if(this.setPlayState != null)
					this.setPlayState.onPlayResume();
			} else {
				// Passing true lets doShare show the first-time tip where one applies.
				this.doShare(v, true);
			}
		}
	}
	/**
	 * Each branch first checks that the target client is installed; if it is not, the branch
	 * reports shareError, shows a toast and resumes playback. An exception anywhere clears the
	 * activity flags and isGoShare, reports shareError when a callback exists, and resumes
	 * playback.
	 */
	private void doShare(View v, boolean flag) {
		LogUtil.LogI("enter 开启分享------------------------------------------------------------------------------------");
		try {
			int id = v.getId();
			if (id == R.id.iv_share_wxmoments) {
				if(!FunctionUtils.isWeixinAvilible(this.context)){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					// The tip shows only on the first pass (flag true) while the isFirstShareWx
					// preference is still false. Confirming sets that preference, so later taps
					// share directly.
					if(flag && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstShareWx",false)){
						// onClick has normally hidden the panel already, so this only hides it
						// when doShare is reached while the panel is still visible.
						if(getVisibility() == View.VISIBLE) {
							((BaseLiveActivity)context).isGotoSharePage = true;
							isGoShare = true;
							startAnimation(animationOut);
							setVisibility(GONE);
						}
						this.showTipPop(v,R.string.share_tip_open_wx);
					}else {
						((BaseLiveActivity)context).isGotoSharePage = true;
						isGoShare = true;
						// WECHAT_FLAG is set to 2 before both Wechat shares.
						DataConstants.WECHAT_FLAG=2;
						shareSDKUtils.share(WechatMoments.NAME);
						if(mShareListener != null){
							mShareListener.onShareState(1);
						}
					}
				}
			} else if (id == R.id.iv_share_wxhy) {
				if(!FunctionUtils.isWeixinAvilible(this.context)){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					if(flag && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstShareWx",false)){
						if(getVisibility() == View.VISIBLE) {
							((BaseLiveActivity)context).isGotoSharePage = true;
							isGoShare = true;
							startAnimation(animationOut);
							setVisibility(GONE);
						}
						this.showTipPop(v,R.string.share_tip_open_wx);
					}else {
						((BaseLiveActivity)context).isGotoSharePage = true;
						isGoShare = true;
						DataConstants.WECHAT_FLAG=2;
						shareSDKUtils.share(Wechat.NAME);
						if(mShareListener != null){
							mShareListener.onShareState(2);
						}
					}
				}
			} else if (id == R.id.iv_share_qqhy) {
				if(!FunctionUtils.isClientAvilible(this.context, "com.tencent.mobileqq")){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					((BaseLiveActivity)context).isGotoSharePage = true;
					isGoShare = true;
					shareSDKUtils.share(QQ.NAME);
					if(mShareListener != null){
						mShareListener.onShareState(5);
					}
				}
			} else if (id == R.id.iv_share_sinawebo) {

				if(!FunctionUtils.isClientAvilible(this.context, "com.sina.weibo")){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					// Sina keeps its own preference key, isFirstLoginSinaWeib, and shares through
					// sinaShare rather than share(name); it also sets isGoshareSina on the
					// activity.
					if(flag && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstLoginSinaWeib",false)){
						if(getVisibility() == View.VISIBLE) {
							((BaseLiveActivity)context).isGotoSharePage = true;
							isGoShare = true;
							startAnimation(animationOut);
							setVisibility(GONE);
						}
						this.showTipPop(v,R.string.share_tip_open_sinaweibo);
					}else {
						((BaseLiveActivity)context).isGoshareSina = true;
						((BaseLiveActivity)context).isGotoSharePage = true;
						isGoShare = true;
						shareSDKUtils.sinaShare();
						if(mShareListener != null){
							mShareListener.onShareState(4);
						}
					}
				}
			} else if (id == R.id.iv_share_facebook) {
				if(!FunctionUtils.isClientAvilible(this.context, "com.facebook.katana")){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					((BaseLiveActivity)context).isGotoSharePage = true;
					isGoShare = true;
					shareSDKUtils.share(Facebook.NAME);
					if(mShareListener != null){
						mShareListener.onShareState(6);
					}
				}
			} else if (id == R.id.iv_share_twitter) {
				if(!FunctionUtils.isClientAvilible(this.context, "com.twitter.android")){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					((BaseLiveActivity)context).isGotoSharePage = true;
					isGoShare = true;
					shareSDKUtils.share(Twitter.NAME);
					if(mShareListener != null){
						mShareListener.onShareState(7);
					}
				}
			} else if (id == R.id.iv_share_qqzone) {
				// Reports failure only when neither package is installed; either one is enough to
				// share to QZone.
				if(!FunctionUtils.isClientAvilible(this.context, "com.tencent.mobileqq")&&!FunctionUtils.isClientAvilible(this.context, "com.qzone")){
					callback.shareError(null,-1, null);
					ToastManager.show("  未安装该客户端，分享失败  ", 1, R.mipmap.toast_black_bg);
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}else{
					((BaseLiveActivity)context).isGotoSharePage = true;
					isGoShare = true;
					shareSDKUtils.share(QZone.NAME);
					if(mShareListener != null){
						mShareListener.onShareState(3);
					}
				}
			} else if (id == R.id.iv_share_copy_link) {
				// Copy link skips the install check and the tip. Playback resumes only when the
				// panel is already hidden, which is the case when the tap came through onClick.
				shareSDKUtils.share("copy");
				if(getVisibility() != View.VISIBLE){
					if(this.setPlayState != null)
						this.setPlayState.onPlayResume();
				}
				if(mShareListener != null){
					mShareListener.onShareState(0);
				}
			}
		} catch (Exception e) {
			// Undo the flags set before the failed share so the activity does not treat a share
			// page as open.
			e.printStackTrace();
			((BaseLiveActivity)context).isGoshareSina = false;
			((BaseLiveActivity)context).isGotoSharePage = false;
			isGoShare = false;
			if(callback != null)
				callback.shareError(null,-1, null);
			if(this.setPlayState != null)
				this.setPlayState.onPlayResume();
		}
	}
	/**
     * 调出微信等第一次提示popupwindow 布局
     * @param parent　父view
     */
	private PopupWindow tipPw;
    /**
     * Builds a full-screen, focusable popup that shows the strId text at the top of parent's
     * window. Cancel dismisses it, clears the share flags and resumes playback. OK dismisses it,
     * stores the preference, and replays doShare on the same view.
     */
    public void showTipPop(final View parent,  int strId) {
	 	LayoutInflater mInflater = LayoutInflater.from(context);
	 	View dialogView = mInflater.inflate(R.layout.layout_popwindow,null, false);
	 	final TextView tipTv = (TextView) dialogView.findViewById(R.id.tv_tip);
	 	tipTv.setText(context.getResources().getString(strId));//设置弹窗文案
        // tipPw is replaced on every call; both button listeners read the field, so they act on
        // the latest popup.
        tipPw = new PopupWindow(dialogView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);// 创建PopupWindow实例
        tipPw.setFocusable(true);// 设置可获取焦点
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel); 
        btnCancel.setText(context.getResources().getString(R.string.cancel));//设置提示文案
        btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!FunctionUtils.isFastDoubleClick()) {
					// Cancel does nothing once the popup is no longer showing, so a late tap
					// cannot clear the flags or resume playback a second time.
					if (tipPw != null && tipPw.isShowing()) {
						tipPw.dismiss();
						((BaseLiveActivity)context).isGotoSharePage = false;
						isGoShare = false;
						if(setPlayState != null)
							setPlayState.onPlayResume();
					}
				}
			}
		});
        TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok); 
        btnOk.setText(context.getResources().getString(R.string.sure));//设置提示文案
        btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!FunctionUtils.isFastDoubleClick()) {
					if (tipPw != null && tipPw.isShowing()) {
						tipPw.dismiss();
					}
					// Chooses which preference to set by searching the displayed tip text. indexOf
					// > 0 needs the word to appear after the first character, so text starting
					// with it sets neither key.
					if(tipTv.getText().toString().indexOf("微信") > 0){
						SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstShareWx",true);
					}else if(tipTv.getText().toString().indexOf("微博") > 0){
						SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON,"isFirstLoginSinaWeib",true);
					}
					// Passes the original icon view so doShare takes the same branch, and false
					// skips the tip check so the share goes ahead.
					ShareVideoLayout.this.doShare(parent,false);
				}
			}
		});
		// AutoUtils scales the inflated popup views before they are shown.
		AutoUtils.auto(dialogView);
        tipPw.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);		
    }
	/**
	 * Keeps only the first listener ever set; later calls return the existing one without
	 * replacing it. For example, setting A and then B returns A both times.
	 */
	public ShareListener setShareListener(ShareListener shareListener) {
		if(mShareListener == null){
			this.mShareListener = shareListener;
		}
		return mShareListener;
	}
	
}
