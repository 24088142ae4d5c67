/*
 * Displays the privacy agreement page from the intent extras "url" and "title" in a WebView with a
 * top progress bar and a back button. logicDispose reads the extras when an intent is present,
 * normalises the URL and loads it, or shows the error layout when the URL is empty or
 * isConnected() is false; tapping that layout runs the same path again. MyWebClient keeps http and
 * https navigation inside this WebView and shows or hides the progress bar, and MyWebChromClient
 * moves the progress value. The title shown always comes from the intent, because page titles are
 * not copied to the header.
 */
package cn.ixtato.app.baselib.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;

/**
 * 隐私协议
 */
public class PrivacyWebViewActivity extends BaseActivity{
	
	/**
	 * Container of the WebView and the error layout; onerror and its retry click swap which of the
	 * two is visible.
	 */
	private LinearLayout ly_webview,ll_error;
	private ImageView ivBack;
	private String strTitle;
	private String strUrl;
	private ProgressBar progress_horizontal;
	private Context mContext;
	
	
	
	private TextView titleTv;
	private WebView mWvMain;

	/**
	 * Appended to getFilesDir(), so the database, app cache and geolocation data share one private
	 * directory.
	 */
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	/** 沉浸式状态栏顶部view */
	protected View mLlRootHead;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_privacy_web);
	}
	@Override
	public void initView() {
		// Kept so that code outside the activity's own methods has a Context.
		mContext=this;
		ivBack = (ImageView) findView(R.id.tv_commonback);
		titleTv = (TextView) findViewById(R.id.tv_commontitle);
		ly_webview = (LinearLayout) findView(R.id.ly_webview);
		ll_error= (LinearLayout) findView(R.id.ll_error);

		progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_style));
		
		mWvMain = (WebView) findView(R.id.webView);
		mWvMain.getSettings().setJavaScriptEnabled(true);
		mWvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWvMain.setWebChromeClient(new MyWebChromClient());
		mWvMain.setWebViewClient(new MyWebClient());
		mWvMain.getSettings().setUseWideViewPort(true);
		mWvMain.getSettings().setAllowFileAccess(true);
		mWvMain.getSettings().setSupportZoom(true);
		
		// Adds storage, cache and version-dependent settings on top of the ones set above.
		initWebView();
		//沉浸式状态代码
		mLlRootHead = findViewById(R.id.topv);
		// The cast requires topv to sit in a LinearLayout; the status bar height keeps the content
		// below the status bar.
		LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
		headLp.height = AppUtils.getStatusBarHeight();
		headLp.gravity = Gravity.TOP;
		mLlRootHead.setLayoutParams(headLp);
	}
	@SuppressLint("ObsoleteSdkInt")
	private void initWebView() {
		mWvMain.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWvMain.getSettings().setSavePassword(false);
		mWvMain.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能支持
		mWvMain.getSettings().setDatabaseEnabled(true);// 开启 database storage API 功能支持
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		mWvMain.getSettings().setDatabasePath(cacheDirPath);// 设置数据库缓存路径
		mWvMain.getSettings().setAppCachePath(cacheDirPath);// 设置Application Caches 缓存目录
		mWvMain.getSettings().setAppCacheEnabled(true);// 开启 Application Caches 功能支持
		mWvMain.getSettings().setGeolocationEnabled(true);// 辅助定位
		mWvMain.getSettings().setGeolocationDatabasePath(cacheDirPath);// 设置定位信息保存路径

		// From API 19 images load as soon as they are parsed; older versions leave automatic image
		// loading off.
		if (Build.VERSION.SDK_INT >= 19) {
			mWvMain.getSettings().setLoadsImagesAutomatically(true);
		} else {
			mWvMain.getSettings().setLoadsImagesAutomatically(false);
		}

		// Fixes text zoom at 100 percent, so the page keeps its own font size.
		if (Build.VERSION.SDK_INT >= 14) {
			/** 设置字体大小 */
			mWvMain.getSettings().setTextZoom(100);
		}

		// From Lollipop the default mode blocks http subresources on https pages; this mode lets
		// them load.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWvMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	@Override
	public void listener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	

		
	}
	


	@Override
	public void logicDispose() {
		// With no intent, nothing loads and the error layout is not shown either.
		if(getIntent()!=null){		
			String url = getIntent().getStringExtra("url");
			String title = getIntent().getStringExtra("title");
			if (!TextUtils.isEmpty(title)) {
				titleTv.setText(title);
			}
			// Both a non-empty URL and a connection are needed; if either is missing, the error
			// layout is shown instead.
			if (!TextUtils.isEmpty(url) && isConnected()) {
				if (!url.startsWith("http")) {
					url = "http://" + url;
				}
				strUrl=url;
				mWvMain.loadUrl(url);
			}else{
				onerror();
			}
		}
	
	}


	private void onerror() {
		ll_error.setVisibility(View.VISIBLE);
		ly_webview.setVisibility(View.GONE);
		// On a retry click logicDispose reads the extras again, so an empty URL brings the error
		// layout straight back.
		ll_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!isConnected()) {
					ToastManager.show("网络连接不可用！");
				} else {
					ll_error.setVisibility(View.GONE);
					ly_webview.setVisibility(View.VISIBLE);
					logicDispose();
				}
			}
		});
		
	}


	private class MyWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null url returns false, so the WebView falls back to its default handling.
			boolean handled = false;
			if (url != null) {
				try {
					// Schemes other than http and https are reported as handled without being
					// loaded.
					if (!url.startsWith("http:") && !url.startsWith("https:")) {
						handled = true;
					} else {
						// http and https links open in this same WebView instead of being passed
						// to another app.
						view.loadUrl(url);
						handled = true;
					}
				} catch (Exception e) {
				}
			}
			return handled;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// The framework default passes the request URL to the String overload, so the same
			// scheme rules apply on newer APIs.
			return super.shouldOverrideUrlLoading(view, request);
		}




		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			
			LogUtil.LogI("H5activity onPageStarted");
			// Shown at the start of each navigation; onPageFinished or a progress of 100 hides it.
			progress_horizontal.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.LogI("H5activity onPageFinished");
			progress_horizontal.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		}

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
	}

	private class MyWebChromClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Only calls super, so the header keeps the title from the intent.
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			
			LogUtil.LogI("H5activity onProgressChanged:"+newProgress);
			//更新进度.
			progress_horizontal.setProgress(newProgress);
			progress_horizontal.postInvalidate();
			// Hides the bar at 100 as well as in onPageFinished, whichever comes first.
			if(newProgress == 100){
				progress_horizontal.setVisibility(View.GONE);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches the WebView from its container, then destroy() releases the WebView.
		ly_webview.removeAllViews();
		mWvMain.removeAllViews();
		mWvMain.destroy();
	}
	

}
