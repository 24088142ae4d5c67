/*
 * Opens a share dialog, picking the video variant for full-screen playback and the regular one
 * otherwise, and keeps a reference to the latest of each. Callers use these references to ask
 * whether it is showing or to close it. When a SetPlayState was supplied, closing a dialog without
 * isGoShare set resumes playback through onPlayResume.
 */
package cn.ixtato.app.baselib.dialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;

public class ShareController {

	/**
	 * Null with the no-argument constructor, in which case closing a dialog resumes nothing.
	 */
	private SetPlayState setPlayState;
	private ShareDiaog shareDiaog;
	private ShareVideoDiaog shareVideoDiaog;

	/**
	 * 显示不同来源的分享
	 */
	public static final int VEDIO = 1;
	/**
	 * These type codes are passed unchanged to the dialogs as shareType.
	 */
	public static final int WEB = 2;
	public static final int APP = 3;
	public static final int LIVE = 4;
	public static final int S_VEDIO = 5;
	public static final int S_PIC = 6;
	public static final int HUDONG = 7;
	public static final int LIVECHINA = 8;

	public ShareController() {

	}

	public ShareController(SetPlayState setPlayState) {
		this.setPlayState = setPlayState;
	}

	public void showPopWindow(Context mContext, String title, String desc,
									 String imageUrl, String url, String id, String guid, String vedioLength,
									 int shareType, ShareSDKUtils.ShareCallback shareCallback, boolean fullscreen) {

		// Both branches pass an empty string in the same argument slot and otherwise forward the
		// caller's values unchanged.
		if(fullscreen){
			shareVideoDiaog = new ShareVideoDiaog(mContext, title, desc,
					imageUrl, url, id, guid, "", vedioLength, shareType, shareCallback);
			shareVideoDiaog.builder().show();
			shareVideoDiaog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Playback resumes only when the dialog closed without going on to share, that
					// is, when isGoShare is false.
					if (setPlayState!=null && !shareVideoDiaog.isGoShare){
						LogUtil.LogE("enter ShareonDismissVideoDiaog");
						setPlayState.onPlayResume();
					}
				}
			});
			// The dialog gets the same play state so it can act on playback itself.
			shareVideoDiaog.setPlayState(setPlayState);
		} else {
			shareDiaog = new ShareDiaog(mContext, title, desc,
					imageUrl, url, id, guid, "", vedioLength, shareType, shareCallback);
			shareDiaog.builder().show();
			shareDiaog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (setPlayState!=null && !shareDiaog.isGoShare){
						LogUtil.LogE("enter ShareonDismissDiaog");
						setPlayState.onPlayResume();
					}
				}
			});
			shareDiaog.setPlayState(setPlayState);
		}

	}

	public boolean isShareDiaogShow(){
		// Reports on the most recently created ShareDiaog. It returns false when none has been
		// created yet.
		return shareDiaog != null ? shareDiaog.isShow() : false;
	}

	public boolean isShareVideoDiaogShow(){
		return shareVideoDiaog != null ? shareVideoDiaog.isShow() : false;
	}


	/**
	 * The isShow check makes this a no-op when nothing is showing, so callers can invoke it
	 * unconditionally.
	 */
	public void closeShareDiaog(){
		if (shareDiaog != null && shareDiaog.isShow()){
			shareDiaog.dismiss();
		}
	}

	/**
	 * Like closeShareDiaog, but for the full-screen video dialog.
	 */
	public void closeShareVideoDiao(){
		if (shareVideoDiaog != null && shareVideoDiaog.isShow()){
			shareVideoDiaog.dismiss();
		}
	}

}
