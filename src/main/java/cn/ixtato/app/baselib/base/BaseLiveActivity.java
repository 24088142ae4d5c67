/*
 * Abstract base for video playback screens that reacts to connectivity changes and holds shared
 * playback, sharing and loading-dialog state. A connectivity receiver is registered through
 * registerInterVolume, which onResume calls once isFirstrequestVod is false, and unregistered in
 * onDestroy. The receiver maps the network type to subclass hooks: no network, mobile data with a
 * switch dialog and weak-signal toast, or Wi-Fi with a quality switch and play. The flag field
 * mutes these callbacks from onPause until onResume. It also runs a one-minute buffering timer and
 * a transparent loading dialog that countDown dismisses after 1.5 seconds.
 */
package cn.ixtato.app.baselib.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseLiveActivity extends BaseActivity implements SetPlayState{

	public boolean isPlay;

	private UserManager mUserManager = UserManager.getInstance();
	protected IntetnetReceiver internetVolumeReceiver;
	protected boolean isRegisterReceiver = false;
	protected boolean isPause;
	protected boolean isFirstrequestVod = true;
	protected boolean isCheckNetWork = true;
	private Dialog touMingLoadDialog;
	protected PlayingBufferingTimerTask mPlayingBufferingTimerTask;
	protected Timer mPlayingBufferingTimer;
	private boolean isBufferingTimer = false;
	protected ShareController shareController;

	/**
	 * -2 is the starting value; isInPlayingState treats any negative value, 0, 1, 6 and 7 as not
	 * playing.
	 */
	public int curUserPlayState = -2;//用户当前播放状态
	public int curSysTemPlayState = -2;// 当前系统播放器状态

	public boolean isLandGoLogin = false;
	public boolean isNowRecordGifCut = false;

	public boolean isGotoPlayPage = false;
	public boolean isGotoSharePage = false;

	public long curPlayJinDu;//记录一下当前的进度

	public boolean isChangeQualityByNet = false;
	public boolean isChangeNoNet = false;

	public boolean isGoshareSina = false;

	/**
	 * Screen height in pixels and density, measured before the layout is set up.
	 */
	protected int screenHeight;
	public float screenDendity;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		screenDendity = dm.density;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause(){
		super.onPause();
		// While flag is true the receiver returns early, so network changes during pause are
		// ignored; onResume clears it.
		flag = true;
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	public void onResume(){
		flag = false;
		// The first resume does not register while isFirstrequestVod is still true; later resumes
		// call registerInterVolume, which does nothing if already registered.
		if (!isFirstrequestVod) {
			registerInterVolume();
		}
		super.onResume();
	}

 	@Override
	protected void onDestroy(){
		doUnregisterReceiver();
		cancelPlayingBufferingTimer();
		super.onDestroy();
	}

	/**
	 * Both methods are synchronized on the activity and guarded by isRegisterReceiver, so repeated
	 * calls register once and unregister only what was registered.
	 */
	protected synchronized void doUnregisterReceiver(){
		if (internetVolumeReceiver != null && isRegisterReceiver){
			LogUtil.LogD("enter unregisterReceiver =");
			unregisterReceiver(internetVolumeReceiver);
			isRegisterReceiver = false;
		}
	}
	/**
	 * 注册网络改变广播
	 */
	protected synchronized void registerInterVolume() {
		LogUtil.LogD("enter isRegisterReceiver =" + isRegisterReceiver);
		if (!isRegisterReceiver) {
			LogUtil.LogD("enter registerInterVolume");
			internetVolumeReceiver = new IntetnetReceiver();
			IntentFilter filter = new IntentFilter();
			// This action string equals ConnectivityManager.CONNECTIVITY_ACTION, which onReceive
			// checks again before acting.
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(internetVolumeReceiver, filter);
			isRegisterReceiver = true;
		}
	}

	private boolean flag = false;
	class IntetnetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null)
				return;

			if(flag){
				return;
			}

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// 0:无网络 1:wifi 2：2g 3:3g 4：4g 5:其他网络
				int status = FunctionUtils.getNetworkState(context);
				switch (status) {
					case 0:
						showINTER_NONET();
						break;
					case 2:
					case 3:
					case 4:
					case 5:
						// For mobile data types 2 to 5 the switch dialog is gated by
						// isCheckNetWork, which showINTER_NONET and showHaveChangWifi set back to
						// true.
						if (isCheckNetWork) {
							showNetworkChangeDialgo();
						}
						// The weak-signal toast needs both isPlay and status 2 or 3; status 4 or 5
						// gets no toast.
						if (isPlay && (status == 2 || status == 3)) {
							showToast(R.string.weak_tip);
						}
						break;
					case 1:
						showHaveChangWifi();
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * 当前为移动网络时弹出网络切换提示
	 */
	protected boolean checkNetwork(){
		 // Returns true only when the active network is TYPE_MOBILE, after showing the dialog; no
		 // active network (null) or any other type returns false without a dialog.
		 NetworkInfo info = getNetworkInfo(this);
		 if(info != null){
			int netTye = info.getType();
			if(netTye == ConnectivityManager.TYPE_MOBILE){
				showNetworkChangeDialgo();
				return true;
			}
		 }
		 return false;
	}

	/*
	 * 获取当前活动的网络信息
	 */
	protected NetworkInfo getNetworkInfo(Context context){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, which checkNetwork handles.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo;
	}

	protected void showHaveChangWifi() {
		// If a no-Wi-Fi or no-network panel is showing, isCheckNetWork is set false, so the next
		// block always shows the Wi-Fi toast and calls switchQuality with 高清 and type 2; otherwise
		// that block runs only if isCheckNetWork was already false. Either way showNetWifi is
		// called, isCheckNetWork is reset to true and play runs.
		if(isLlNoWifeShow() || isLlNoNetShow()){
			showNetWifi();
			isCheckNetWork = false;
		}
			if(!isCheckNetWork){
				ToastManager.show("已切换至WiFi");
				switchQuality("高清",2);
			}

			showNetWifi();
			isCheckNetWork = true;
			play();
	}

	protected synchronized void showINTER_NONET(){
		// Re-arms isCheckNetWork so the switch dialog shows on the next mobile connection, and
		// records the loss in isChangeNoNet.
		isCheckNetWork = true;
		isChangeNoNet = true;

		noNetShow();
	}

	public abstract void showNetWifi();

	public abstract void showNetworkChangeDialgo();

	public abstract void onLoadDown();

	public abstract boolean isLlNoWifeShow();

	public abstract boolean isLlNoNetShow();

	public abstract void noNetShow();

	public PlayLiveEntity getCurPlayLiveEntity() {
		return null;
	}

	public Object getDemandCurEntity() {
		return null;
	}

	public PlayDoInfo getPlayDoInfo() {
		return null;
	}

	public abstract List<PlayLiveEntity> getPlayLiveEntities();
	public abstract List<PlayVodByVidEntity> getPlayVodByVidEntities();
	public abstract List<PlayVodByVsidEntity> getPlayVodByVsidEntities();

	public abstract void onPlayNext(boolean isPlayDrama);

	public abstract void play();

	public abstract boolean isDoShare();

	public abstract void doPause();

	public abstract void doPauseWithUserState();

	public abstract void onShare(String title, String fangxiang);

	public abstract void onItemClickExtract(PlayLiveEntity playLiveEntity, int type,boolean isOperation);

	public abstract void onItemClickExtract(PlayVodByVidEntity playVodByVidEntity
			, PlayVodByVsidEntity playVodByVsidEntity, int curPosition,boolean isOperation);

	public int getExtractTotal() {
		return 0;
	}

	public abstract int getExtractCurrentPage();

	/**
	 * Index of the item being played in the episode or channel list.
	 */
	public abstract int getCurrentPlayIndex();

	/**
	 * Empty by default; showHaveChangWifi calls it, so subclasses override it to change quality.
	 */
	public void switchQuality(String qualityName, int changType) {
	}

	public void videoResume() {
	}

	public void getVideoListByVid(int currentPage, boolean isNext) {
	}

	public void getVideoListByVsid(int currentPage, boolean isNext) {
	}

	public abstract void setRotateEnable(boolean enable);

	public abstract void onCollect();

	public abstract boolean getCollectState();

	public abstract void onSendDanmu(String dm);

	public abstract void againRequest();

	public abstract void sureMobilePlay();

	public abstract void onRequestDanmu(int curPosition);

	public void tryUpdate() {
	}

	public abstract boolean isCheckNetWork();

	public void closeShareDialog() {
		if (shareController != null){
			shareController.closeShareDiaog();
			shareController.closeShareVideoDiao();
		}
	}

	/**
	 * 开启计时器
	 */
	public void startPlayingBufferingTimer() {
		// isBufferingTimer turns repeated starts into no-ops until the timer is cancelled or
		// fires, so the one-minute deadline is not pushed back.
		if (!isBufferingTimer) {
			cancelPlayingBufferingTimer();
			isBufferingTimer = true;
			mPlayingBufferingTimer = new Timer();
			mPlayingBufferingTimerTask = new PlayingBufferingTimerTask();
			// A single run after 60 000 ms, with no repeat period.
			mPlayingBufferingTimer.schedule(mPlayingBufferingTimerTask, 1000 * 60);
		}
	}

	/**
	 * Resets the guard and drops both references so a later start builds a fresh Timer; called
	 * from onDestroy and from the task itself after it fires.
	 */
	public void cancelPlayingBufferingTimer() {
		isBufferingTimer = false;
		if (mPlayingBufferingTimer != null) {
			mPlayingBufferingTimer.cancel();
			mPlayingBufferingTimer = null;
		}
		if (mPlayingBufferingTimerTask != null) {
			mPlayingBufferingTimerTask.cancel();
			mPlayingBufferingTimerTask = null;
		}
	}

	private class PlayingBufferingTimerTask extends TimerTask {

		@Override
		public void run() {
			showToast(R.string.weak_tip);
			cancelPlayingBufferingTimer();
		}
	}


	public boolean isInPlayingState() {
		// Example: states 2 or 5 return true; -2 (the initial value), 0, 1, 6 and 7 return false.
		return (curUserPlayState < 0 || curUserPlayState == 0
				|| curUserPlayState == 1
				|| curUserPlayState == 6
				|| curUserPlayState == 7) ? false : true;
	}

	protected String getFangxiang(){
		Configuration conf = getResources().getConfiguration();
		// Stays undefined for any orientation other than landscape or portrait.
		String orientName = "undefined";
		switch (conf.orientation){
            case Configuration.ORIENTATION_LANDSCAPE:
                orientName = "landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientName = "portrait";
                break;
        }
		return orientName;
	}

	public void showTouMingDialog() {

		try {
			// A dialog already showing is dismissed first so only one is held; BadTokenException
			// from show, raised when the activity's window token is no longer valid, is caught and
			// logged.
			if (touMingLoadDialog != null && touMingLoadDialog.isShowing()) {
				touMingLoadDialog.dismiss();
				touMingLoadDialog = null;
			}

			touMingLoadDialog = new Dialog(this, R.style.dialog_transparent);
			touMingLoadDialog.setCanceledOnTouchOutside(false);
			touMingLoadDialog.setContentView(R.layout.layout_touming_dialog);
			try {
				touMingLoadDialog.show();
			}catch (WindowManager.BadTokenException b){
				b.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissTouMingLoadDialog() {
		if (touMingLoadDialog != null && touMingLoadDialog.isShowing()) {
			// Nothing is dismissed while the activity is finishing, and the reference is cleared
			// only when a dismiss succeeds.
			if (!isFinishing()) {
				try {
					touMingLoadDialog.dismiss();
					touMingLoadDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void countDown(){
		// Interval equals duration, so only onFinish does work, dismissing the loading dialog 1500
		// ms after countDown is called.
		CountDownTimer timer = new CountDownTimer(1500,1500) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				dismissTouMingLoadDialog();
			}
		};

		timer.start();
	}
}
