/*
 * Shows the home web page from IpandaApi.FANS_IPANDA_HOME_ in an X5WebView inside a lazily created
 * fragment, and lets that page open a native user page through jsBridge.getPandaInfolog.
 * onCreateViewLazy builds the views and loads the page only when the network check passes;
 * otherwise it shows an error panel whose tap retries. setUserVisibleHint reports visibility to
 * AliCountUtils and reloads the page each time the fragment is hidden. A web client keeps
 * navigation inside the view, a chrome client drives the progress bar, and onDestroy tears the
 * view down.
 */
package cn.ixtato.app.componenthome.fans.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.widget.X5WebView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.fans.activity.UserPageActivity;
import cn.ixtato.app.componenthome.fans.vo.UserPageTransExtra;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class JiayuanHomeFragment extends LazyFragment {
    private static final String APP_ACAHE_DIRNAME = "/webcache";
	private X5WebView mWvMain;
	private LinearLayout ly_webview, ll_error;
    private ProgressBar progress_horizontal;
    private String h5Url = IpandaApi.FANS_IPANDA_HOME_;
    /**
     * Packs sectionNumber and lazyLoad into the argument bundle; setArguments is called here,
     * before the fragment is attached.
     */
    public static JiayuanHomeFragment newInstance(int sectionNumber, boolean lazyLoad) {
        Bundle args = new Bundle();
        args.putInt("", sectionNumber);
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        JiayuanHomeFragment fragment = new JiayuanHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This can run before onCreateViewLazy, hence the null check on mWvMain; the page reloads
		// only when the fragment turns hidden and the network check passes, so it is freshly
		// loaded when shown again.
		if (!isVisibleToUser) {
			if (FunctionUtils.checkNetworkInfo()) {
				if(mWvMain != null)
					mWvMain.loadUrl(h5Url);
			}
			AliCountUtils.onPause(getActivity());
		} else {
			// getActivity() is null while the fragment is detached, so resume is reported only
			// when attached.
			if (getActivity() != null) {
				AliCountUtils.onResume(getActivity(), "page_6_house", "6.5.0.0", "\u718a\u732b\u5bb6\u56ed");
			}
		}
	}

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fans_h5);
        ly_webview = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ly_webview);
        ll_error = (LinearLayout) findViewById(cn.ixtato.app.baselib.R.id.ll_error);
        progress_horizontal = (ProgressBar) findViewById(cn.ixtato.app.baselib.R.id.progress_horizontal);
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(getContext(), cn.ixtato.app.baselib.R.drawable.progress_style));
        mWvMain = (X5WebView) findViewById(cn.ixtato.app.baselib.R.id.webView);
		mWvMain.getSettings().setJavaScriptEnabled(true);
		mWvMain.setWebViewClient(new MyWebClient());
		mWvMain.setWebChromeClient(new MyWebChromClient());
        // The fragment's context is captured once here and later used by WebAppInterface to start
        // UserPageActivity.
        mWvMain.addJavascriptInterface(new WebAppInterface(getContext()), "jsBridge");
        // Each load skips the cache, so the page is always fetched from the network.
        mWvMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Offline, nothing is loaded and ll_error is shown; each tap re-checks the network and
		// only hides the panel and loads h5Url once it passes, so taps while still offline do
		// nothing.
		if (FunctionUtils.checkNetworkInfo()) {
			mWvMain.loadUrl(h5Url);
		} else {
            ll_error.setVisibility(View.VISIBLE);
            ll_error.setOnClickListener(view -> {
                //点击刷新
                if (FunctionUtils.checkNetworkInfo()) {
                    ll_error.setVisibility(View.GONE);
                    mWvMain.loadUrl(h5Url);
                }
            });
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ly_webview != null)
			ly_webview.removeAllViews();
		// Both fields stay null if onCreateViewLazy never ran, hence the checks before the
		// container is emptied and the WebView destroyed.
		if (mWvMain != null) {
			mWvMain.removeAllViews();
			mWvMain.destroy();
		}
	}

    public class WebAppInterface {
        Context mContext;
        public WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void getPandaInfolog(String pid) {
            if (!TextUtils.isEmpty(pid)) {
                mWvMain.post(() -> {
                    try {
                        // For {"id":7} UserPageActivity opens with id 7; an id that is absent,
                        // non-numeric or not above 0 opens nothing, and input that is not JSON is
                        // only logged.
                        int id = new JSONObject(pid).optInt("id", 0);
                        if (id > 0) {
                            Intent intent = new Intent(mContext, UserPageActivity.class);
                            UserPageTransExtra userPageTransExtra = new UserPageTransExtra();
                            userPageTransExtra.id = id;
							intent.putExtra("KEY_FANS", userPageTransExtra);
                            mContext.startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });

            }
        }
    }

	private class MyWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogUtil.LogI("H5activity onPageStarted");
			progress_horizontal.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogUtil.LogI("H5activity onPageFinished");
			progress_horizontal.setVisibility(View.GONE);
		}
	}

	private class MyWebChromClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			LogUtil.LogI("H5activity onProgressChanged:" + newProgress);
            progress_horizontal.setProgress(newProgress);
            progress_horizontal.postInvalidate();
			if(newProgress == 100){
                progress_horizontal.setVisibility(View.GONE);
			}
		}

		/**
		 * The alert, confirm and prompt handlers only defer to WebChromeClient's default
		 * behaviour.
		 */
		@Override
		public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {

			return super.onJsAlert(webView, url, message, jsResult);
		}

		@Override
		public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
			return super.onJsConfirm(webView, url, message, jsResult);
		}

		@Override
		public boolean onJsPrompt(WebView webView, String url, String message, String defaultVale, JsPromptResult jsPromptResult) {
			return super.onJsPrompt(webView, url, message, defaultVale, jsPromptResult);
		}
	}
}
