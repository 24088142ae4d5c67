/*
 * Asks a server whether a newer app version exists, reports the answer by broadcast, then
 * downloads and installs the package. There are two check paths: checkUpdateNew uses ApiRequests
 * and checkUpdate uses OkHttp. Each compares the server's version number with the installed
 * versionCode, stores urlInfo and dialogVersionText, and broadcasts an intent on boradcastKey
 * whose "update" extra is 1 (newer), 0 (not newer) or 2 (failure). The caller then calls
 * showNoticeDialog. Its confirm button starts a background download thread, which posts messages
 * to mHandler on the UI thread to update progress, install, or reopen the notice dialog.
 */
package cn.ixtato.app.baselib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.baselib.bean.PIUpdateData;
import cn.ixtato.app.baselib.bean.PIUpdateModel;
import cn.ixtato.app.baselib.bean.UpdateBean;
import cn.ixtato.app.baselib.dialog.DownloadProgressDialog;
import cn.ixtato.app.baselib.dialog.NewUpdateDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManagerUtil {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 安装成功验证 */
	private static final int INSTALL_VALID = 3;
	private static final int REDOWNLOAD = 4;
	private static final int SHOWDIALOG = 5;
	/**
	 * Sent by the download thread on every failure path; the handler then shows a toast and
	 * reopens the notice dialog.
	 */
	private static final int DOWNLOAD_FAILED = 6;

	/* 下载保存路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private volatile boolean cancelUpdate = false;

	/**
	 * Used for broadcasts, dialogs and starting activities, and cast to Activity in
	 * showNoticeDialog and installApk, so those paths need an Activity; releaseAll clears it, so
	 * no check callback or handler message should arrive after that call.
	 */
	private Context mContext;
	/* 更新进度条 */
	private ProgressBar mProgress;
	/**
	 * Download URL, set only by a check that found a newer version; downloadApkThread opens it, so
	 * a check must complete before the download starts.
	 */
	private String urlInfo = "";
	NewUpdateDialog dialog;
	DownloadProgressDialog progressDialog;
	private String type = "update";
	private boolean isForceUpdate = false;// 是否强制更新
	private int curVersionCode = 0;
	/**
	 * Name of the APK inside mSavePath; an existing file with this name is deleted before each
	 * download, and installApk looks for exactly this file.
	 */
	private String fileName = "ipanda.apk";
	private String dialogVersionText;
	private Dialog loadDialog;

	/**
	 * Set true once the download thread starts on mounted storage; reset together with isChecking
	 * by the INSTALL_VALID message.
	 */
	private boolean isDownloading = false;
	private boolean isChecking = false;
	/**
	 * Action string of every result broadcast; when it contains "home", a non-mandatory cancel
	 * also records a preference.
	 */
	private String boradcastKey = "com.ipanda.update";
	/**
	 * Stored by showNoticeDialog and passed to DownloadProgressDialog, but only if that dialog is
	 * created after this value is set, since showLoadingDialog reuses an existing instance.
	 */
	private String mandatory;

	/**
	 * Reads the installed versionCode once, for logging; both checks read it again when the server
	 * answer arrives.
	 */
	public UpdateManagerUtil(Context context) {
		this.mContext = context;
		this.curVersionCode = getVersionCode(context);
		LogUtil.LogD("当前软件版本" + curVersionCode);
	}

	public UpdateManagerUtil(Context context, String boradcastKey) {
		this.mContext = context;
		this.curVersionCode = getVersionCode(context);
		this.boradcastKey = boradcastKey;
		LogUtil.LogD("当前软件版本" + curVersionCode);
	}

	/**
	 * True only while a check is marked as running through setChecking and the force flag is also
	 * set.
	 */
	public boolean isCheckingAndForce() {
		return isChecking && isForceUpdate;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setChecking(boolean checking) {
		this.isChecking = checking;
	}

	@SuppressLint("HandlerLeak")
	public void checkUpdateNew(boolean isPerform) {

		HashMap<String, Object> params = new HashMap<>();
		params.put("action", "svc30029");

		// A what of -1 means the request failed and broadcasts 2; otherwise the object is read as
		// an UpdateBean.
		ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
			@Override
			public void handlerMessage(HandlerMessage handlerMessage) {
				try {
					if (-1 != handlerMessage.what) {
						UpdateBean model = (UpdateBean) handlerMessage.obj;
						// Uses the first Android entry only; an empty list or a missing field
						// throws, and the catch below turns that into update=2.
						UpdateBean.Android android = model.getData().getAndroid().get(0);
						// versionsNum must parse as an int, otherwise NumberFormatException leads
						// to update=2. Example: server "105" against installed 104 gives update=1,
						// and the extras carry the button texts, image and mandatory flag that
						// showNoticeDialog takes.
						int netVersion = Integer.parseInt(android.getVersionsNum());
						if (netVersion > getVersionCode(mContext)) {
							urlInfo = android.getVersionsUrl();
							dialogVersionText = android.getDes();
							Intent intent = new Intent(boradcastKey);
							intent.putExtra("update", 1);
							intent.putExtra("YesTxt", android.getYesTxt());
							intent.putExtra("noTxt", android.getNoTxt());
							intent.putExtra("image", android.getImage());
							intent.putExtra("mandatory", android.getMandatory());
							mContext.sendBroadcast(intent);
						} else {
							Intent intent = new Intent(boradcastKey);
							intent.putExtra("update", 0);
							mContext.sendBroadcast(intent);
						}

					} else {
						Intent intent = new Intent(boradcastKey);
						intent.putExtra("update", 2);
						mContext.sendBroadcast(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// After releaseAll the context is null, so no failure broadcast is sent.
					if (mContext != null) {
						Intent intent = new Intent(boradcastKey);
						intent.putExtra("update", 2);
						mContext.sendBroadcast(intent);
					}
				}
			}
		});
		apiRequests.postEntityRequest(cn.ixtato.app.baselib.bean.UpdateBean.class, params, "sjsm", 1);
	}

	/**
	 * 检测软件更新
	 */
	public boolean checkUpdate(boolean isPerform) {
		boolean flag = false;
		if (!Tools.isNetworkAvailable(mContext)) {
			ToastManager.show("网络连接不可用！");
		} else {
			// With isPerform the progress dialog serves as a loading indicator; both callbacks
			// dismiss it.
			if (isPerform)
				showLoadingDialog();
			cancelUpdate = false;
			// Allows 5 seconds between reads; a timeout reaches onFailure, which broadcasts
			// update=2.
			final OkHttpClient client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();

			final String urlString = IpandaApi.version + "?action=release-GetNewVersions&applyName=APPLY_NAME_PLACEHOLDER";
			final Request request = new Request.Builder().url(urlString)
					.build();
			Call call = client.newCall(request);
			call.enqueue(new okhttp3.Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					e.printStackTrace();
					dismissLoadDialog();
					Intent intent = new Intent(boradcastKey);
					intent.putExtra("update", 2);
					mContext.sendBroadcast(intent);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					try {
						dismissLoadDialog();
						String resultVersion = response.body().string();
						Gson gson = new GsonBuilder().create();
						PIUpdateData modle = gson.fromJson(resultVersion, PIUpdateData.class);
						// If the body parses to null or has no data, no broadcast is sent at all,
						// so a receiver waiting for a result gets none.
						if (null != modle && null != modle.getData()) {
							PIUpdateModel model = modle.getData();
							// Same comparison as checkUpdateNew: only a strictly greater server
							// number counts as an update, and the description comes from
							// versionsinfo.
							int netVersion = Integer.parseInt(model.getVersionsNum());
							if (netVersion > getVersionCode(mContext)) {
								urlInfo = model.getVersionsUrl();
								dialogVersionText = model.getVersionsinfo();
								Intent intent = new Intent(boradcastKey);
								intent.putExtra("update", 1);
								mContext.sendBroadcast(intent);
							} else {
								Intent intent = new Intent(boradcastKey);
								intent.putExtra("update", 0);
								mContext.sendBroadcast(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (mContext != null) {
							Intent intent = new Intent(boradcastKey);
							intent.putExtra("update", 2);
							mContext.sendBroadcast(intent);
						}
					}
				}
			});
			flag = true;
		}
		return flag;
	}

	/**
	 * 获取当前客户端版本信息
	 */
	private int getVersionCode(Context context) {
		// Stays 0 when the queried package is not installed, so any positive server version then
		// counts as newer.
		int versionCode = 0;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo("cn.ixtato.app.ipanda", 0)
					.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 显示软件更新对话框
	 */

	public void showNoticeDialog(final String yesText, final String noText, final String mandatory, String image) {
		// Kept in a field so that a progress dialog created later by showLoadingDialog receives
		// the same flag.
		this.mandatory = mandatory;
		// Closes a loading indicator left open by checkUpdate before the notice appears.
		dismissLoadDialog();

		try {
			dialog = new NewUpdateDialog(mContext, dialogVersionText, yesText, noText, mandatory, image, new NewUpdateDialog.ButtonListener() {
				@Override
				public void onClick(View v) {
					// Confirm dismisses the notice and starts the download; the dialog object is
					// kept so a failed download can show it again.
					if (v.getId() == R.id.okBt) {
						dialog.dismiss();
						showDownloadDialog(mContext);
					} else if (v.getId() == R.id.cancelBt) {
						// With the mandatory value, cancelling is not allowed to continue the app:
						// it moves the task back, sets the global exit flag and kills its own
						// process.
						if ("是".equals(mandatory)) {
							((Activity)mContext).moveTaskToBack(true);
							DataManager.bforceexit = true;
							try {
								android.os.Process.killProcess(android.os.Process.myPid());
							} catch (Exception e) {
								e.printStackTrace();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						} else {
							// A non-mandatory cancel from a "home" key stores "1" under the
							// current version code in the "home" preferences, then clears
							// isChecking.
							if (!TextUtils.isEmpty(boradcastKey) && boradcastKey.contains("home")) {
								SPUtils.setStringPreferences(
										"home", FunctionUtils.getVersionCode(mContext), "1");
							}
							isChecking = false;
							dialog.dismiss();
						}
					}

				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void showReDownloadDialog(Context context) {

	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog(Context context) {
		// 构造软件下载对话框

		try {
			// The same progress dialog used while checking now shows download progress.
			showLoadingDialog();
			// 下载文件
			downloadApk();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing when the progress dialog was never created or is already hidden.
	 */
	public void dismissLoadDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}

	public boolean isCancelUpdate() {
		return cancelUpdate;
	}

	public void setCancelUpdate(boolean cancelUpdate) {
		this.cancelUpdate = cancelUpdate;
	}

	/**
	 * Creates the progress dialog once and then reuses it; its cancel callback sets cancelUpdate,
	 * which the download loop checks after each chunk.
	 */
	public void showLoadingDialog() {
		if (progressDialog == null) {
			progressDialog = new DownloadProgressDialog(mContext,mandatory, new DownloadProgressDialog.CancelListener() {

				@Override
				public void onCancel() {
					cancelUpdate = true;
				}
			});
		}
		progressDialog.show();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		// Clears any earlier cancel so that it does not stop the new download at once.
		cancelUpdate = false;
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 */
	private class downloadApkThread extends Thread {
		/**
		 * Downloads urlInfo into mSavePath/fileName and reports each outcome to mHandler, because
		 * the UI may only be touched on the main thread.
		 */
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					isDownloading = true;
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					// mSavePath is set only here, and installApk builds its path from it, so
					// installation relies on this thread having run.
					mSavePath = sdpath + "ipand";
					URL url = new URL(urlInfo);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// Only HTTP 200 proceeds; any other status reports DOWNLOAD_FAILED.
					if (conn.getResponseCode() == 200) {
						// 获取文件大小
						int length = (int) conn.getContentLength();

						// 创建输入流
						InputStream is = conn.getInputStream();
						FileOutputStream fos = null;
						try {
						File file = new File(mSavePath);
						// 判断文件目录是否存在
						if (!file.exists()) {
							file.mkdir();
						}
						File apkFile = new File(mSavePath, fileName);
						if (apkFile.exists()) {
							apkFile.delete();
						}
						fos = new FileOutputStream(apkFile);
						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						// 写入到文件中
						do {
							// Reads up to 1024 bytes per pass and recomputes progress as a percent
							// of the content length. Example: 1,024,000 of 2,048,000 bytes gives
							// 50. A read of 0 or less ends with DOWNLOAD_FINISH. A cancel exits
							// the loop without a finish message and leaves the partial file.
							int numread = is.read(buf);
							count += numread;
							// 计算进度条位置
							progress = (int) (count * 100.0F / length);
							// 更新进度
							mHandler.sendEmptyMessage(DOWNLOAD);
							if (numread <= 0) {
								// 下载完成
								mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						} while (!cancelUpdate);// 点击取消就停止下载.
						} finally {
							try {
								if (fos != null) {
									fos.close();
								}
							} finally {
								is.close();
								conn.disconnect();
							}
						}
					} else {
						mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
					}
				} else {
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}
			} catch (MalformedURLException e) {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (IOException e) {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				e.printStackTrace();
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				if (progressDialog != null) {
					progressDialog.setProgress(progress);
				}
				break;
			// The progress dialog is closed before the installer starts.
			case DOWNLOAD_FINISH:
				dismissLoadDialog();
				installApk();
				break;
			// Reopening the notice dialog lets the user start the download again.
			case DOWNLOAD_FAILED:
				ToastManager.show("下载失败");
				dismissLoadDialog();
				dialog.show();
				break;
			// Clears both flags so that a later check or download can run.
			case INSTALL_VALID:
				isDownloading = false;
				isChecking = false;
				break;
			case REDOWNLOAD:
				showReDownloadDialog(mContext);
				break;
			case SHOWDIALOG:

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		// 获取当前sdcard存储路径
		File apkfile = new File(mSavePath, fileName);
		// Returns silently when the APK is missing, for example when no download has completed.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// From Android N a file URI cannot be shared, so a FileProvider content URI under
		// authority package name + ".fileprovider" with a read grant is used; older versions use a
		// plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//android8.0安装未知来源应用权限添加
			if (Build.VERSION.SDK_INT >= 26) {
				// Without the install permission an alert offers the settings screen, but the code
				// below still starts the installer and ends the process.
				boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
				if (!haveInstallPermission) {//没有权限
					new AlertDialog.Builder(mContext).setMessage(
							"安装应用需要打开未知来源权限，请去设置中开启权限！谢谢您的配合！").setPositiveButton("去打开权限" ,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (Build.VERSION.SDK_INT >= 26) {
								startInstallPermissionSettingActivity();
							}
						}
					}).create().show();
				}
			}
			Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		}
		// NEW_TASK allows the installer to start from a non-Activity context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
		// 5秒后重置下载与检查状态
		mHandler.sendEmptyMessageDelayed(INSTALL_VALID, 5000);

		((Activity)mContext).moveTaskToBack(true);
		// After the installer starts, the app moves its task back, sets the global exit flag and
		// kills its own process, the same sequence as a mandatory cancel.
		DataManager.bforceexit = true;
		try {
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	private static UpdateManagerUtil updateManager;

	/**
	 * Drops the context and the notice dialog; the progress dialog and the handler are kept.
	 */
	public void releaseAll() {

		mContext = null;
		dialog = null;
	}

	/**
	 * 跳转到设置-允许安装未知来源-页面
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void startInstallPermissionSettingActivity() {
		// Opens the system screen where the user allows this app to install unknown packages; it
		// is only called on Android 8.0 (API 26) and later.
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		mContext.startActivity(intent);

	}


}
