/*
 * Shows a full-screen share sheet of target-app icons and hands one video's share data to
 * ShareSDKUtils for the chosen app. The constructor loads that data into the ShareSDKUtils
 * instance and registers the callback there, so later calls pass only a platform name. builder()
 * must run before show, dismiss, cancle or setOnDismissListener, which use alertDialog without a
 * null check. A tap goes through onClick to doShare, which checks that the target app is
 * installed; for the two WeChat targets and Weibo, the first use closes the sheet and shows a
 * confirmation popup whose OK button saves a preference and calls doShare again with flag false.
 * isGoShare records that a share flow has begun, and setPlayState, when set, resumes playback
 * after a copy-link or a cancelled tip.
 */
package cn.ixtato.app.baselib.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * One listener serves all nine clickable views, and onClick tells them apart by view id.
 */
public class ShareVideoDiaog implements View.OnClickListener {
    private AlertDialog alertDialog;
    private LinearLayout ll_space;
    private ImageView iv_share_wxmoments, iv_share_wxhy, iv_share_qqhy,
            iv_share_sinawebo, iv_share_facebook, iv_share_twitter, iv_share_qqzone,iv_share_copy_link;
    public boolean isGoShare = false;// 是否点击分享进入分享流程
    private Context context;
    private ShareSDKUtils shareSDKUtils;
    /**
     * Kept here as well as inside ShareSDKUtils so that failures found in this class, such as a
     * missing app or a tap on the empty area, can be reported directly.
     */
    private ShareSDKUtils.ShareCallback callback;
    private SetPlayState setPlayState;// 用于恢复播放的回调
    /**
     * The tip's button handlers read this field rather than a local, so each new popup replaces
     * the one they act on.
     */
    private PopupWindow tipPw;

    public ShareVideoDiaog(Context context, String title, String desc, String imageUrl,
                           String url, String id, String guid, String titleUrl,String vidolength, int shareType, ShareSDKUtils.ShareCallback shareCallback) {
        this.context = context;
        callback = shareCallback;
        // If getInstance returns null, no share data is loaded and the sheet still opens.
        shareSDKUtils=ShareSDKUtils.getInstance(context);
        if(shareSDKUtils!=null){
            shareSDKUtils.setmShareCallback(shareCallback);
            shareSDKUtils.initShareData(title, desc, imageUrl, url, id,
                    guid, titleUrl,vidolength, shareType);
        }

    }
    /**
     * Optional; when it is never set, the copy-link and tip-cancel paths skip resuming playback.
     */
    public void setPlayState(SetPlayState playState){
        this.setPlayState = playState;
    }
    /**
     * setContentView runs after show(), because the AlertDialog installs its own content on first
     * show and would otherwise replace this layout.
     */
    public ShareVideoDiaog builder() {
        // 获取Dialog布局
        alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.mycustom_dialog)).create();
        alertDialog.show();

        // 设置Dialog宽高铺满屏幕
        Window win = alertDialog.getWindow();

        win.setWindowAnimations(R.style.mystyle); // 添加动画
        // Removes the decor view's default inset so that MATCH_PARENT really fills the screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        win.setAttributes(lp);
        win.setContentView(R.layout.layout_dialog_share_fullscreen);

        // The empty area around the icons; tapping it counts as a cancel.
        ll_space = (LinearLayout) win.findViewById(R.id.ll_space);
        iv_share_wxmoments = (ImageView) win.findViewById(R.id.iv_share_wxmoments);
        iv_share_wxhy = (ImageView) win.findViewById(R.id.iv_share_wxhy);
        iv_share_qqhy = (ImageView) win.findViewById(R.id.iv_share_qqhy);
        iv_share_sinawebo = (ImageView) win.findViewById(R.id.iv_share_sinawebo);
        iv_share_facebook = (ImageView) win.findViewById(R.id.iv_share_facebook);
        iv_share_twitter = (ImageView) win.findViewById(R.id.iv_share_twitter);
        iv_share_qqzone = (ImageView) win.findViewById(R.id.iv_share_qqzone);
        iv_share_copy_link = (ImageView) win.findViewById(R.id.iv_share_copy_link);

        ll_space.setOnClickListener(this);
        iv_share_wxmoments.setOnClickListener(this);
        iv_share_wxhy.setOnClickListener(this);
        iv_share_qqhy.setOnClickListener(this);
        iv_share_sinawebo.setOnClickListener(this);
        iv_share_facebook.setOnClickListener(this);
        iv_share_twitter.setOnClickListener(this);
        iv_share_qqzone.setOnClickListener(this);
        iv_share_copy_link.setOnClickListener(this);
        // Returns this so the dialog can be created and built in one chain.
        return this;
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public void show() {
        alertDialog.show();
    }

    public void cancle() {
        alertDialog.cancel();
    }

    /**
     * The only accessor that tolerates a null alertDialog; it returns false before builder() has
     * run.
     */
    public boolean isShow(){
        boolean isShow=false;
        if (alertDialog!=null){
            isShow= alertDialog.isShowing();
        }
        return isShow;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener){
        alertDialog.setOnDismissListener(dismissListener);
    }
    @Override
    public void onClick(View v) {
        // Taps that FunctionUtils reports as fast repeats are ignored, so one tap cannot start two
        // shares.
        if (!FunctionUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.ll_space) {
                dismiss();
                callback.shareCancel(null,-1);
            } else {
            // flag true lets doShare show the first-use tip. The sheet is dismissed afterwards on
            // every path, even when doShare has already dismissed it to show the tip.
            doShare(v,true);
            dismiss();
        }
        }
    }
    /**
     * flag is true for a tap in the sheet and false when the tip's OK button calls back, which
     * skips the first-use check. Every platform branch reports a missing app through
     * shareError(null, -1, null) plus a toast; otherwise it sets isGoShare and starts the share.
     */
    private void doShare(View v,boolean flag){
        if (v.getId() == R.id.iv_share_wxmoments) {
            if (!FunctionUtils.isWeixinAvilible(context)) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else if(flag&&!SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstShareWx",false)){
                // The sheet is closed before the tip only while it is visible, and isGoShare is
                // already true when that dismissal happens.
                if(isShow()){
                    isGoShare=true;
                    dismiss();
                }
                showTipPop(v, R.string.share_tip_open_wx);
            }  else {
                isGoShare = true;
                // Set by both WeChat branches just before their share call.
                DataConstants.WECHAT_FLAG = 2;
                shareSDKUtils.share(WechatMoments.NAME);
            }
        } else if (v.getId() == R.id.iv_share_wxhy) {
            if (!FunctionUtils.isWeixinAvilible(context)) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else if(flag&&!SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstShareWx",false)){
                if(isShow()){
                    isGoShare=true;
                    dismiss();
                }
                showTipPop(v, R.string.share_tip_open_wx);
            } else {
                isGoShare = true;
                DataConstants.WECHAT_FLAG = 2;
                shareSDKUtils.share(Wechat.NAME);
            }
        } else if (v.getId() == R.id.iv_share_qqhy) {
            // The app is found by its package name. QQ, Facebook, Twitter and QZone have no
            // first-use tip.
            if (!FunctionUtils.isClientAvilible(context,"com.tencent.mobileqq")) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else {
                isGoShare = true;
                shareSDKUtils.share(QQ.NAME);
            }
        } else if (v.getId() == R.id.iv_share_sinawebo) {
            if (!FunctionUtils.isClientAvilible(context,"com.sina.weibo")) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else if(flag&&!SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib",false)){
                if(isShow()){
                    isGoShare=true;
                    dismiss();
                }
                showTipPop(v, R.string.share_tip_open_sinaweibo);
            } else {
                isGoShare = true;
                // Weibo goes through its own sinaShare() method rather than share(name).
                shareSDKUtils.sinaShare();
            }
        } else if (v.getId() == R.id.iv_share_facebook) {
            if (!FunctionUtils.isClientAvilible(context,"com.facebook.katana")) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else {
                isGoShare = true;
                shareSDKUtils.share(Facebook.NAME);
            }
        } else if (v.getId() == R.id.iv_share_twitter) {
            if (!FunctionUtils.isClientAvilible(context,"com.twitter.android")) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else {
                isGoShare = true;
                shareSDKUtils.share(Twitter.NAME);
            }
        } else if (v.getId() == R.id.iv_share_qqzone) {
            // QZone counts as available when either the QQ or the QZone app is installed, and
            // fails only when both are missing.
            if (!FunctionUtils.isClientAvilible(context,"com.tencent.mobileqq")&&!FunctionUtils.isClientAvilible(context,"com.qzone")) {
                callback.shareError(null, -1,null);
                ToastManager.show("  未安装该客户端，分享失败  ", Toast.LENGTH_LONG, R.mipmap.toast_black_bg);
            } else {
                isGoShare = true;
                    shareSDKUtils.share(QZone.NAME);
            }
        } else if (v.getId() == R.id.iv_share_copy_link) {
            // Copy-link needs no installed app and leaves isGoShare unchanged. Playback resumes
            // only when the sheet is no longer showing; a tap from the sheet reaches this line
            // before onClick dismisses the sheet.
            shareSDKUtils.share("copy");
            if(!isShow()&&setPlayState!=null){
                setPlayState.onPlayResume();
            }
        }
    }
    /**
     * Builds a full-screen, focusable popup that shows the text for strId. Cancel closes it,
     * clears isGoShare and resumes playback. OK saves the matching first-use preference and calls
     * doShare again for the same icon.
     */
    public void showTipPop(View parent, int strId) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View dialogView = mInflater.inflate(R.layout.layout_popwindow, null, false);
        final TextView tipTv = (TextView) dialogView.findViewById(R.id.tv_tip);
        tipTv.setText(context.getResources().getString(strId));
        tipPw = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setText(context.getResources().getString(R.string.cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick()) {
                    // Cancel acts only while the popup is still showing, so a repeated tap cannot
                    // resume playback twice.
                    if (tipPw != null && tipPw.isShowing()) {
                        tipPw.dismiss();
                        ShareVideoDiaog.this.isGoShare=false;
                        if(setPlayState!=null){
                            setPlayState.onPlayResume();
                        }
                    }
                }
            }
        });
        TextView btnOk = (TextView) dialogView.findViewById(R.id.btn_ok);
        btnOk.setText(context.getResources().getString(R.string.sure));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick()) {
                    if (tipPw != null && tipPw.isShowing()) {
                        tipPw.dismiss();
                    }
                    // The tip text decides which key to save. Text naming WeChat sets
                    // isFirstShareWx, and text naming Weibo sets isFirstLoginSinaWeib. Once a key
                    // is true, doShare skips the tip on later taps for that app.
                    if (tipTv.getText().toString().indexOf("微信") >0) {
                        SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstShareWx",true);
                    }else if (tipTv.getText().toString().indexOf("微博") >0) {
                        SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib",true);
                    }
                    // parent is the icon tapped in the sheet, so its id selects the same branch.
                    // flag false skips the preference check, so the share starts straight away.
                    doShare(parent,false);
                }
            }
        });
       // Anchored to the host activity's window, which stays attached after the share sheet
       // closes, and shown at the top.
       tipPw.showAtLocation(CommonUtil.scanForActivity(context).getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
