/*
 * Shows one article as a web page in a WebView and wraps it with a native bar for likes, comments,
 * collecting and sharing. logicDispose builds the page address from the detailId extra, and that
 * same id, objectId, drives every count, like, collect and comment request. Requests sent through
 * apiRequests come back tagged with a WHAT_ code and are sorted in its listener, which updates the
 * counters, the icons and the shared commentPraiseCollectInfo. The page talks back through the
 * jsBridge object, which can open native screens, read the user's data, replace title and image,
 * or open the comment box with thread and reply ids kept in tid and pid.
 */
package cn.ixtato.app.baselib.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AppUtils;
import cn.ixtato.app.baselib.utils.CountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文详情
 */
@Route(path = "/webview", group = "webview")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parent of the WebView; onDestroy removes the WebView from it before destroying the WebView.
     */
    private LinearLayout ly_webview;
    private WebView mWvMain;
    private ProgressBar progress_horizontal;
    private ImageView noNetView;
    /**
     * Fallback logo sent as object_logo when an article is collected while it has no image; see
     * operatecollect.
     */
    private final String shareLogoImageUrl = "http://ipanda.api.ixtato.cn/xmservice/images/Tilogo.png";
    private ImageView ivBack;
    private TextView titleTv;
    EditText etChat;
    Button btnHalfSend;
    /**
     * The praise and comment counters hold either digits or the capped label 1万+, because a
     * successful like parses the praise text back into a number to add one.
     */
    TextView tvPraiseNum, tvCommentNum, tvDanmu;
    ImageView ivShare, ivPraise, ivComment, ivCollect, ivHalfExpression;
    LinearLayout llHalfBottomSend, llHalfBottomDefault;
    /**
     * Collapsed through interceptBackPress on a configuration change, after a sent comment or
     * reply, and on the back key; released in onDestroy.
     */
    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;
    /**
     * Written on an OkHttp worker thread in getVideoComments and read on the main thread in
     * handler, which is signalled right after each write.
     */
    SecondaryCommentBean secondaryCommentBean;
    private Context mContext;
    /**
     * 系统缓存地址
     */
    private final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Key for every server call and for the local dianzan like flag; if the intent has no
     * detailId, the string concatenation in logicDispose makes url end with the text null.
     */
    private String objectId;// 评论文章ID
    /**
     * Set when the page opens the comment box through getCommentDialog; onBackPressed reads it to
     * close the box instead of leaving the activity, and clears it when doing so.
     */
    private boolean isOpenEdit = false;
    /**
     * Holds the text of the last reply passed to replyComment.
     */
    private String h5content;
    private String h5objectId;
    /**
     * The retry panel and the page root are swapped: logicDispose shows mFlNotNet and hides
     * mLlRoot when offline at load, and a tap on the panel with the network back reverses that.
     */
    FrameLayout mFlNotNet;
    LinearLayout mLlRoot;
    ImageView mImgBack;
    LinearLayout ll_open_all_comments, llShare, llPraise, llCollect;
    protected View mLlRootHead;
    /**
     * tid and pid come from the page through getCommentDialog; when both are non-empty sendDanMu
     * posts a reply instead of a new comment, and controllEditOpen(false) resets both to null.
     */
    private String tid;
    private String pid;
    private String url; // h5地址
    private String title; // 标题
    private String image; // 图片
    private String module; // 模块
    private String location; // 类型
    /**
     * volatile because onPageStarted writes it on the UI thread while getUserInfo, called from
     * page JavaScript, reads it on the WebView's bridge thread.
     */
    private volatile String currentPageUrl; // 当前加载的页面地址
    /**
     * Carries the collect id of this article: empty or 0 means not collected, so the next collect
     * tap adds; any other id means the next tap deletes that id. Replaced by the collect-state
     * reply and updated after each add or delete.
     */
    private CommentPraiseCollectInfo commentPraiseCollectInfo;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initView() {
        // Kept as the context for analytics calls made from anonymous callbacks and the
        // apiRequests listener.
        mContext = this;

        ivBack = (ImageView) findView(R.id.tv_commonback);
        tvDanmu = (TextView) findViewById(R.id.tv_danmu);
        titleTv = (TextView) findViewById(R.id.tv_commontitle);
        etChat = (EditText) findViewById(R.id.et_chat);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);
        ivComment = (ImageView) findViewById(R.id.iv_comment);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        llHalfBottomDefault = (LinearLayout) findViewById(R.id.ll_half_bottom_default);
        ll_open_all_comments = (LinearLayout) findViewById(R.id.ll_open_all_comments);
        llShare = (LinearLayout) findViewById(R.id.ll_open_all_share);
        llPraise = (LinearLayout) findViewById(R.id.ll_open_all_praise);
        llCollect = (LinearLayout) findViewById(R.id.ll_open_all_collect);
        mFlNotNet = (FrameLayout) findViewById(R.id.web_fl_bt);
        mLlRoot = (LinearLayout) findViewById(R.id.web_ll_root);
        mImgBack = (ImageView) findViewById(R.id.web_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Sizes the top spacer to the status bar height so the content below starts under the
        // status bar.
        mLlRootHead = findViewById(R.id.topv);
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        headLp.height = AppUtils.getStatusBarHeight();
        headLp.gravity = Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);

        progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.progress_style));
        ly_webview = (LinearLayout) findView(R.id.ly_webview);
        mWvMain = (WebView) findView(R.id.webView);
        // 设置setWebChromeClient对象  
        mWvMain.setWebChromeClient(new MyWebChromClient());
        mWvMain.setWebViewClient(new MyWebClient());
        // JavaScript must be on for the jsBridge calls below and for the javascript: URLs the page
        // relies on.
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        mWvMain.getSettings().setUseWideViewPort(true);//自适应页面大小
        mWvMain.getSettings().setAllowFileAccess(true);// 允许访问文件
        mWvMain.getSettings().setSupportZoom(true);
        // Keeps the default user agent and appends " ipanda/" plus the app's version name, so
        // requests from this WebView carry that token.
        String ua = mWvMain.getSettings().getUserAgentString();
        mWvMain.getSettings().setUserAgentString(ua + " ipanda/" + FunctionUtils.getVersionName(this));
        //添加js调用java的方法
        mWvMain.addJavascriptInterface(new Web2AndroidInterface(), "jsBridge");
        //显示加载进度
        CustomChromeClient customChromeClient = new CustomChromeClient();
        // This chrome client feeds load progress into the horizontal bar and hides it when loading
        // completes.
        mWvMain.setWebChromeClient(customChromeClient);
        //加载web页面的时候当做一个新页面打开，如果不加，就回跳转到系统浏览器打开
        CustomWebViewClient customWebViewClient = new CustomWebViewClient();
        // This client records each page start in currentPageUrl and shows the progress bar again.
        mWvMain.setWebViewClient(customWebViewClient);
        initWebView();
        initEmotionKeyboard();

        // The no-network panel acts as a retry button: once the network check passes it brings the
        // page back, reloads url and refetches counts and collect state; while still offline a tap
        // does nothing.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()){
                    mLlRoot.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    mWvMain.loadUrl(url);
                    // Counts are fetched only when isConnected also reports a connection, after
                    // the page load has already been started.
                    if (isConnected()) {
                        getPraiseNum();
                        getReqCollectState();
                        getVideoComments(objectId);
                    }
                }
            }
        });

    }


    /**
     * Wires the emoji keyboard to both bottom bars, the content area, the input, and its toggle
     * buttons; tvDanmu is bound as the trigger of the editing bar, and controllEditOpen(true)
     * clicks that same view to open it.
     */
    private void initEmotionKeyboard() {

        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        mEmotionKeyboard = EmojiKeyboard.getInt((Activity) context)
                .bindToPreEmotionEditLayout(findViewById(R.id.ll_half_bottom_default))
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))
                .bindToContent((LinearLayout) findViewById(R.id.rl_content))
                .bindToEmotionLayout(emojiLayout)//绑定表情面板
                .bindToEditText(etChat)//绑定文字输入框
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))//绑定表情开关按钮
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))//绑定表情开关按钮
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))//绑定表情开关按钮
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_danmu), "webview");//绑定弹幕界面表情弹窗
    }

    /**
     * 配置变化时收起表情键盘
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    @Override
    public void listener() {

        // Every view registered here routes to onClick below, which first filters out fast double
        // taps.
        ivBack.setOnClickListener(this);
        btnHalfSend.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ll_open_all_comments.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        llCollect.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // The article address is the main domain's details page with the id as detailId, e.g.
        // detailId 123 gives the domain followed by web/detailsPage.html?detailId=123.
        String base_url = DataConstants.APP_MAIN_DOMAIN_HTTPS + "web/detailsPage.html?detailId=";
        objectId = getIntent().getStringExtra("detailId");
        url = base_url + objectId;
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        module = getIntent().getStringExtra("module");
        location = getIntent().getStringExtra("type");

        if (!TextUtils.isEmpty(url)) {
            // Loading is deferred to the WebView's next animation frame; if the network check
            // fails then, the retry panel replaces the page and nothing loads until the panel is
            // tapped.
            ViewCompat.postOnAnimation(mWvMain, new Runnable() {
                @Override
                public void run() {
                    if (!FunctionUtils.checkNetworkInfo()){
                        mFlNotNet.setVisibility(View.VISIBLE);
                        mLlRoot.setVisibility(View.GONE);
                    }else{
                        mWvMain.loadUrl(url);
                    }
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view with the URL-encoded title and the article id; a null title makes
        // URLEncoder.encode throw, which the catch swallows so the rest of onResume still runs.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("title", URLEncoder.encode(title, "UTF-8"));//标题
            map.put("art_id", objectId);//文章id
            AliCountUtils.onResume(mContext, "page_3_article", "3.2.0.0", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWvMain != null) {
            // resumeTimers pairs with pauseTimers in onPause; WebView JavaScript timers are shared
            // by every WebView in the process, so the two calls must stay paired.
            mWvMain.onResume();
            mWvMain.resumeTimers();
        }
        // The like icon comes from a local flag in the dianzan preferences keyed by article id, so
        // a like made earlier on this device shows without asking the server.
        if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
            ivPraise.setSelected(true);
        } else {
            ivPraise.setSelected(false);
        }
        // Counts and collect state are refetched on each resume, so they update after returning
        // from the comment list, a login screen or a share.
        if (isConnected()) {
            getPraiseNum();
            getReqCollectState();
            getVideoComments(objectId);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the intent returned by the Weibo share flow to SinaShareUtils, which reports the
        // outcome through this callback; each outcome only shows a toast.
        SinaShareUtils.onNewIntent(intent, new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                ToastManager.show("分享成功");
            }

            @Override
            public void onWbShareCancel() {
                ToastManager.show("取消");
            }

            @Override
            public void onWbShareFail() {
                ToastManager.show("分享失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SinaShareUtils.onDestroy();
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.onDestroy();
        }
        // The WebView is detached from its parent and its child views removed before destroy,
        // which is the last call made on it.
        ly_webview.removeView(mWvMain);
        mWvMain.removeAllViews();
        mWvMain.destroy();
        image = null;
        title = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops analytics page timing and pauses the WebView; pauseTimers halts JavaScript timers
        // for every WebView in the process until onResume resumes them.
        AliCountUtils.onPause(mContext);
        if (mWvMain != null) {
            mWvMain.onPause();
            mWvMain.pauseTimers();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initWebView() {
        mWvMain.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWvMain.getSettings().setSavePassword(false);
        mWvMain.getSettings().setDomStorageEnabled(true);//存储数据必须调用
        mWvMain.getSettings().setDatabaseEnabled(true);//数据缓存
        // Database, app cache and geolocation data all share one folder, the app's files directory
        // followed by /webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        mWvMain.getSettings().setDatabasePath(cacheDirPath);
        mWvMain.getSettings().setAppCachePath(cacheDirPath);
        mWvMain.getSettings().setAppCacheEnabled(true);
        mWvMain.getSettings().setGeolocationEnabled(true);//开启定位sGEO数据库，默认关闭
        mWvMain.getSettings().setGeolocationDatabasePath(cacheDirPath);

        // Images load automatically only on API 19 and later; on older devices the setting starts
        // off.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mWvMain.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWvMain.getSettings().setLoadsImagesAutomatically(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            // Fixes page text scale at 100 percent on API 14 and later.
            mWvMain.getSettings().setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, compatibility mode lets an https page load some http content,
            // such as images, while other http content stays blocked.
            mWvMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored for every view handled here.
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.ll_open_all_share || id == R.id.iv_share) {
                ShareController shareController = new ShareController();
                if (url != null && url.length() != 0) {
                    // Stores the article address in the static Utils.URL before the share popup
                    // opens; an empty or null url leaves the previous value in place.
                    Utils.URL = url;
                }
                Map<String, Object> paramap = new HashMap<>();
                paramap.put("pid", objectId);//内容ID
                paramap.put("type", "图文");//类型：图片、视频、图文
                // Logs a share-button event with the article id and the type 图文 before the popup
                // opens.
                AliCountUtils.setCustomEvent(mContext, "910003",paramap);//自定义事件上报

                shareController.showPopWindow(context, title, title, image, objectId, "6", objectId, "",2, new ShareSDKUtils.ShareCallback() {
                    @Override
                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {

                        // A share module of "-" marks a share to friends inside the app, as the
                        // existing note says, and adds a second event with pid and type both set
                        // to 邀请好友; errors and cancels do nothing.
                        if (CountUtils.shareModule.equals("-")) {//分享消息至其他站内好友
                            Map<String, Object> paramap = new HashMap<>();
                            paramap.put("pid", "邀请好友");
                            paramap.put("type", "邀请好友");//类型：图片、视频、图文
                            AliCountUtils.setCustomEvent(mContext, "910003",paramap);//自定义事件上报
                        }
                    }

                    @Override
                    public void shareError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void shareCancel(Platform platform, int i) {

                    }
                },false);

            } else if (id == R.id.iv_praise || id == R.id.ll_open_all_praise) {

                // A like is sent at most once per article on this device: once the local dianzan
                // flag is set, further taps only show a toast.
                if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                    ToastManager.show("已点赞");
                } else {
                    praiseAdd();
                }
            } else if (id == R.id.iv_collect || id == R.id.ll_open_all_collect) {
                // A non-empty collect id is passed on so operatecollect deletes it, otherwise an
                // empty id makes it add; note an id of 0 passes this check yet still adds there.
                // The collect date is whole Unix seconds, e.g. 5999 ms gives "5".
                if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                    if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                        operatecollect(commentPraiseCollectInfo.getCollect_id(), "5", title,
                                String.valueOf(System.currentTimeMillis() / 1000), image, url);
                    }
                } else {
                    operatecollect("", "5", title,
                            String.valueOf(System.currentTimeMillis() / 1000), image, url);
                }
            } else if (id == R.id.ll_open_all_comments) {
                // Compares the shown counter text, so only the exact text 0 blocks opening the
                // list; a capped label such as 1万+ still opens it.
                if ("0".equals(tvCommentNum.getText().toString())) {
                    ToastManager.show("没有评论");
                } else {
                    Intent intent = new Intent(this, SecondCommentActivity.class);
                    intent.putExtra("objectId", objectId);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("module", module);
                    intent.putExtra("imageUrl", image);
                    intent.putExtra("from", 5);
                    startActivity(intent);
                }
            } else if (id == R.id.btn_half_send) {
//弹幕评论
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("demandplay");
                } else {
                    // Text saved under the coment key takes priority over the input field and is
                    // deleted as it is read, so saved text is used at most once.
                    String savedContent = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    String content;
                    if (savedContent != null && savedContent.length() != 0) {
                        content = savedContent;
                    } else {
                        content = etChat.getText().toString().trim();
                    }
                    // Double quotes are stripped before sending, e.g. say "hi" becomes say hi; the
                    // length check in sendDanMu runs on the stripped text.
                    content = content.replaceAll("\"", "");
                    sendDanMu(content);
                }
            } else if (id == R.id.tv_commonback) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first lets the emoji keyboard consume it; if it does not, back closes the comment
        // box opened from the page, and only after that leaves the activity.
        if (emojiLayout == null || !mEmotionKeyboard.interceptBackPress()) {
            if (isOpenEdit) {
                isOpenEdit = false;
                controllEditOpen(isOpenEdit);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Logs a collect-related analytics event whose event id is given as pid; the map carries this
     * article's id, the type 图文 and the outcome text.
     */
    private void CollectionMaima(String pid, String success) {
        Map<String, Object> paramap = new HashMap<>();
        paramap.put("pid", objectId);//内容ID
        paramap.put("type", "图文");//类型：图片、视频、图文
        paramap.put("success", success);//成功失败
        AliCountUtils.setCustomEvent(mContext, pid, paramap);//自定义事件上报PID

    }

    /**
     * Sends one like for this article as GET parameters type ipanda, id and num 1; the reply
     * arrives as WHAT_PRAISEADD in the apiRequests listener, which sets the local flag and raises
     * the counter.
     */
    private void praiseAdd() {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    // WebViewClient主要帮助WebView处理各种通知、请求等事件
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            dismissLoadDialog();

        }
    }

    // WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
    private class MyWebChromClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Leaving shouldOverrideUrlLoading at the WebViewClient default keeps link navigation inside
     * this WebView instead of handing links to another app.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start overwrites currentPageUrl, which getUserInfo checks before adding
            // the verify code to its answer.
            currentPageUrl = url;
            progress_horizontal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when both scheme and host equal those of APP_MAIN_DOMAIN_HTTPS, ignoring case;
     * ports and paths are not compared. E.g. an http page on the main host gives false, and so
     * does an https page on a subdomain, since hosts must match exactly; an empty or null url
     * gives false.
     */
    private boolean isMainDomainPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri main = Uri.parse(DataConstants.APP_MAIN_DOMAIN_HTTPS);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(main.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(main.getScheme());
    }

    //js接口
    public class Web2AndroidInterface {
        //去登录
        @JavascriptInterface
        public void gotoLogin() {
            ARouter.getInstance().build("/person/login").navigation();
        }

        //跳转到原生页面
        @JavascriptInterface
        public void gotoNative(String type, String stype, String id, String title, String image, String url) {
            // type picks the screen: 1 opens a live screen chosen by stype 1 to 3; 2 and 3 open
            // the play screen with the id as vid or videosId and videoType 1 or 2; 5 opens another
            // article; 6 the picture album; 7 H5Activity with url. Type 4, any other type, and an
            // unknown stype for type 1 do nothing.
            if ("1".equals(type)) {
                PlayDoInfo live_entity = new PlayDoInfo();
                live_entity.setVid(id);
                live_entity.setTitle(title);
                live_entity.setImage(image);
                if ("1".equals(stype)) {
                    ARouter.getInstance().build("/live/mobileLive").withSerializable("live", live_entity).navigation();
                } else if ("2".equals(stype)) {
                    ARouter.getInstance().build("/live/live").withSerializable("live",live_entity).navigation();
                } else if ("3".equals(stype)) {
                    ARouter.getInstance().build("/live/fulllive").withSerializable("live",live_entity).navigation();
                }
            } else if ("2".equals(type)) {
                PlayDoInfo info = new PlayDoInfo();
                info.setVid(id);
                info.setTitle(title);
                info.setImage(image);
                info.setVideoType(1);
                ARouter.getInstance().build("/live/play").withSerializable("play",info).navigation();
            } else if ("3".equals(type)) {
                PlayDoInfo info = new PlayDoInfo();
                info.setVideosId(id);
                info.setTitle(title);
                info.setImage(image);
                info.setVideoType(2);
                ARouter.getInstance().build("/live/play").withSerializable("play",info).navigation();
            } else if ("4".equals(type)) {
                // 类型4不跳转
            } else if ("5".equals(type)) {
                // Type 5 stacks a new article screen with the given id, title and image; module
                // and type extras are not set, so the new screen reads them as null.
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("detailId", id);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                startActivity(intent);
            } else if ("6".equals(type)) {
                ARouter.getInstance().build("/live/funpicdetail").withString("album_id", id).withString("title", title).navigation();
            } else if ("7".equals(type)) {
                Intent intent = new Intent(WebViewActivity.this, H5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }

        //将用户信息传给H5
        @JavascriptInterface
        public String getUserInfo() {
            // Returns a JSON string with uid and nickname, e.g. {"uid":"12","nickname":"a"};
            // verifycode is added only when the page now loaded is on the main domain. Missing
            // preferences give empty strings.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uid", SPUtils.getStringPreference("user", "userSeqId", ""));
                jsonObject.put("nickname", SPUtils.getStringPreference("user", "userNickName", ""));
                if (isMainDomainPage(currentPageUrl)) {
                    jsonObject.put("verifycode", SPUtils.getStringPreference("user", "verifyCode", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        //获取评论弹窗的一些参数
        @JavascriptInterface
        public void getCommentDialog(String tid, String pid) {
            // Called on the bridge thread, so it only stores state and leaves the view work to
            // controllEditOpen, which posts it to the main looper.
            if (UserManager.getInstance().isNeedLoginOrReal()) {
                LoginUtil.doLoginOrBind("webview");
            } else {
                isOpenEdit = true;
                WebViewActivity.this.tid = tid;
                WebViewActivity.this.pid = pid;
                controllEditOpen(isOpenEdit);
            }
        }

        //标题和图片
        @JavascriptInterface
        public void setTitleAndImg(String titles, String imgs) {
            // Replaces the intent's title and image, so later shares, collects and analytics use
            // the values the page sent.
            title = titles;
            image = imgs;
        }
    }

    //H5评论前置
    private void commentDialogCbk(String id) {
        mWvMain.loadUrl("javascript:getCommentDialogCbk(" + id + ")");
    }

    //楼层回复返回数据
    private void getLouData_native(String type) {
        mWvMain.loadUrl("javascript:getLouData_native(" + type + ")");
    }

    //评论流程
    private void sendDanMu(String savedContent) {
        // Rejects empty text and text longer than 40 as counted by EmojiUtils.getTextLength, each
        // with a toast and no request.
        if (TextUtils.isEmpty(savedContent)) {
            ToastManager.show("评论不能为空");
            return;
        }

        if (EmojiUtils.getTextLength(savedContent) > 40) {
            ToastManager.show("内容过长，最多输入40个字符");
            return;
        }
        // Both tid and pid set means the page opened the box on an existing comment, so the text
        // is posted as a reply; otherwise it is posted as a new comment on the article.
        if (!TextUtils.isEmpty(tid) && !TextUtils.isEmpty(pid)) {
            replyComment(savedContent);

        } else {
            commitComment(savedContent);
        }
    }

    //获取评论总数
    private void getVideoComments(String objectId) {
        // Asks for page 1 with prepage 1 only to read the total; each call builds its own OkHttp
        // client with a 5 second read timeout and queues the request on OkHttp's threads.
        String comms = IpandaApi.commentDatas + "?app=ipandaAPP&prepage=1&page=1&avatar=1&itemid=" + objectId;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                .build();
        Request request = new Request.Builder()
                .url(comms)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is parsed on the OkHttp thread; only a signal crosses to the main
                // thread, and a parse error is swallowed, leaving the old count on screen. Network
                // failures are ignored too.
                String comm = response.body().string();
                if (!TextUtils.isEmpty(comm)) {
                    try {
                        Gson gson = new GsonBuilder().create();
                        secondaryCommentBean = gson.fromJson(comm, SecondaryCommentBean.class);
                        // The message value is not read; handler uses the shared bean directly.
                        handler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * A Handler built without a looper binds to the thread that constructs the activity, the main
     * thread, so the counter is updated on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (secondaryCommentBean != null && secondaryCommentBean.getData() != null
                    && secondaryCommentBean.getData().getContent() != null) {
                if (secondaryCommentBean.getData().getContent().size() == 1 && secondaryCommentBean.getData().getContent().get(0).getInfo().size() == 0) {
                    // 只有一条空数据时不更新评论数
                } else {
                    tvCommentNum.setText(secondaryCommentBean.getData().getTotal());
                }
            }
        }
    };


    /**
     * POSTs a reply with itemid, tid and replyid set to pid; identity goes both as userSeqId and
     * verifycode headers and as a Cookie joining them, e.g. userSeqId=12;verifycode=ab. The reply
     * comes back as WHAT_REPLYCOMMENT.
     */
    private void replyComment(String savedContent) {
        h5content = savedContent;
        comment = new Comment();
        comment.setAuthor(UserManager.getInstance().getNickName());
        comment.setDateline(DateUtil.currentTimeMillis() + "");
        comment.setAgree(0);
        comment.setMessage(savedContent);

        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("tid", tid);
        reqMap.put("replyid", pid);
        reqMap.put("message", savedContent);
        reqMap.put("authorid", UserManager.getInstance().getUserId());
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                .build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_REPLYCOMMENT);
    }

    private Comment comment;
    /**
     * Request codes for apiRequests; a reply comes back with the same value as msg.what, and a
     * failure comes back as what -1 with the code in msg.whatTag.
     */
    private final int WHAT_VIDEOCOMMENT = 4;
    private final int WHAT_COMMITCOMMENT = 5;
    private final int WHAT_REPLYCOMMENT = 15;

    /**
     * Same request as replyComment without tid and replyid, posted to the same endpoint; tagging
     * it WHAT_COMMITCOMMENT makes the listener log the comment analytics event as well.
     */
    public void commitComment(String savedContent) {
        comment = new Comment();
        comment.setAuthor(UserManager.getInstance().getNickName());
        comment.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
        comment.setAgree(0);
        comment.setMessage(savedContent);
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);
        reqMap.put("message", savedContent);
        reqMap.put("authorid", UserManager.getInstance().getUserId());
        reqMap.put("author", UserManager.getInstance().getNickName());
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                .build();
        String url = IpandaApi.replyComment;
        apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);

    }

    private final int WHAT_GETCOUNTBYID = 17;
    private final int WHAT_GETPRAISENUM = 18;
    private final int WHAT_COLLECTSTATE = 19;

    /**
     * Needs login; otherwise shows the loading dialog, which the listener hides on any reply. An
     * id that is neither empty nor 0 deletes that collection; an empty or 0 id adds one with this
     * article's id, title, date, logo and url.
     */
    private void operatecollect(String collect_id, String collect_type, String object_title,
                                String collect_date, String object_logo, String object_url) {
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("webview");
        } else {
            showLoadingDialog();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("collect_type", "5");
            if (TextUtils.isEmpty(object_logo)) {
                // Falls back to the shared logo when the article has no image.
                object_logo = shareLogoImageUrl;
            }
            if (!TextUtils.isEmpty(collect_id) && !"0".equals(collect_id)) {
                hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                hashMap.put("collect_id", collect_id);
                apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, hashMap, WHAT_COLLECTDELETE);
            } else {
                hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                hashMap.put("object_id", objectId);
                hashMap.put("object_title", object_title);
                hashMap.put("collect_date", collect_date);
                hashMap.put("object_logo", object_logo);
                hashMap.put("object_url", object_url);
                hashMap.put("source", "2");
                hashMap.put("product", "8");
                apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, hashMap, WHAT_COLLECTADD);
            }
        }
    }

    private final int WHAT_COLLECTADD = 14;
    private final int WHAT_COLLECTDELETE = 16;

    /**
     * Reads the like count via GET; the WHAT_GETPRAISENUM reply shows it, capped at 1万+ above
     * 9999.
     */
    private void getPraiseNum() {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        String url = IpandaApi.getPraiseNum;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    /**
     * Asks whether the current user collected this article, sending callback=cb along; the reply's
     * collect id, 0 when not collected, replaces commentPraiseCollectInfo.
     */
    private void getReqCollectState() {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        reqMap.put("collect_type", "5");
        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.getReqCollectState, reqMap, WHAT_COLLECTSTATE);
    }

    /**
     * Posted to the main looper because it is also called from the JavaScript bridge thread.
     * Opening clicks tvDanmu so the emoji keyboard shows the edit bar; closing empties the input,
     * forgets tid and pid and swaps back to the default bar.
     */
    private void controllEditOpen(final boolean open) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    tvDanmu.performClick();
                } else {
                    if (etChat != null) {
                        etChat.setText("");
                    }
                    tid = null;
                    pid = null;
                    llHalfBottomDefault.setVisibility(View.VISIBLE);
                    llHalfBottomSend.setVisibility(View.GONE);
                }
            }
        });

    }

    private final int WHAT_PRAISEADD = 7;
    /**
     * One listener for all apiRequests replies: it hides the loading dialog first, drops replies
     * once the activity is finishing, and catches any exception from a case so a bad reply does
     * not crash the activity.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            dismissLoadDialog();
            if (isFinishing()) {
                return;
            }
            try {
                switch (msg.what) {

                    case -1:
                        // For comment or reply failures obj carries an error code; 20000 clears
                        // the user and opens login, any other code asks to retry. Collect,
                        // uncollect and like failures show their own toasts.
                        if (msg.whatTag == 5 || msg.whatTag == 15) {
                            String errorCode = (String) msg.obj;
                            if (errorCode != null && "20000".equals(errorCode)) {
                                ToastManager.show("登录失效，请重新登录");
                                UserManager.getInstance().clearUser();
                                ARouter.getInstance().build("/person/login").navigation();
                            } else {
                                ToastManager.show("发送失败，请重试");
                            }
                        } else if (msg.whatTag == 14) {
                            ToastManager.show("收藏失败");
                            CollectionMaima("910001", "失败");
                        } else if (msg.whatTag == 16) {
                            ToastManager.show("取消收藏失败");
                            CollectionMaima("910002", "失败");
                        } else if (msg.whatTag == 7) {
                            ToastManager.show("点赞失败");
                        }
                        break;
                    case WHAT_VIDEOCOMMENT:
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        if (commentInfo == null || !"4000".equals(commentInfo.getStatus())) {
                        } else {
                            CommentInfo.Data commentData = commentInfo.getData();
                            int total = commentData.getTotal();
                            // Counts above 9999 show as 1万+, e.g. 10000 gives 1万+ and 9999 gives
                            // 9999; a missing reply or a status other than 4000 leaves the counter
                            // as it is.
                            tvCommentNum.setText(total > 9999 ? "1万+" : total + "");
                        }
                        break;
                    case WHAT_COMMITCOMMENT:
                        CommitNewCommentInfo respon = (CommitNewCommentInfo) msg.obj;
                        if (respon == null || !"4000".equals(respon.getStatus())) {
                            comment = null;
                            ToastManager.show(getString(R.string.send_fail));
                            Map<String, Object> paramap43 = new HashMap<>();
                            paramap43.put("pid", objectId);//内容ID
                            paramap43.put("type", "图文");//类型：图片、视频、图文
                            paramap43.put("success", "失败");//成功失败
                            AliCountUtils.setCustomEvent(mContext, "910004", paramap43);//自定义事件上报PID
                        } else {
                            // On success the edit bar closes, the input clears and the emoji panel
                            // collapses; the new comment is not shown, as the toast says it waits
                            // for review.
                            controllEditOpen(false);
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            Map<String, Object> paramap4 = new HashMap<>();
                            paramap4.put("pid", objectId);//内容ID
                            paramap4.put("type", "图文");//类型：图片、视频、图文
                            paramap4.put("success", "成功");//成功失败
                            AliCountUtils.setCustomEvent(mContext, "910004", paramap4);//自定义事件上报PID
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        }

                        break;
                    case WHAT_PRAISEADD:
                        PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (videoPraiseNumInfo == null || !"4000".equals(videoPraiseNumInfo.getStatus())) {
                            Map<String, Object> paramap5 = new HashMap<>();
                            paramap5.put("pid", objectId);//内容ID
                            paramap5.put("type", "图文");//类型：图片、视频、图文
                            paramap5.put("success", "失败");//成功失败
                            AliCountUtils.setCustomEvent(mContext, "910005", paramap5);//自定义事件上报PID
                            ToastManager.show("点赞失败");
                        } else {
                            Map<String, Object> paramap5 = new HashMap<>();
                            paramap5.put("pid", objectId);//内容ID
                            paramap5.put("type", "图文");//类型：图片、视频、图文
                            paramap5.put("success", "成功");//成功失败
                            AliCountUtils.setCustomEvent(mContext, "910005", paramap5);//自定义事件上报PID
                            SPUtils.setBooleanPreferences("dianzan", objectId, true);
                            ivPraise.setSelected(true);
                            // Raises the shown count locally instead of refetching: 41 becomes 42,
                            // 9999 becomes 1万+, and 1万+ stays. Text that is not a number throws
                            // into the outer catch after the flag and icon are already set.
                            String nums = tvPraiseNum.getText().toString();
                            if (!nums.equals("1万+")) {
                                int num = Integer.valueOf(nums);
                                num = num + 1;
                                if (num > 9999) {
                                    tvPraiseNum.setText("1万+");
                                } else {
                                    tvPraiseNum.setText(num + "");
                                }
                            }
                        }
                        break;
                    case WHAT_COLLECTADD:
                        AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                        if (addCollectionEntity != null) {
                            if ("4000".equals(addCollectionEntity.getStatus())) {
                                // A successful add stores the returned collect id so the next
                                // collect tap deletes it.
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                } else {
                                    commentPraiseCollectInfo.setCollect_id("0");
                                }
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ToastManager.show(getString(R.string.collect_success));
                                CollectionMaima("910001", "成功");
                            } else {
                                if (!TextUtils.isEmpty(addCollectionEntity.getMsg())) {
                                    // A "Collection has been added" message means the server
                                    // already has this collection, so the returned id is stored
                                    // and the icon shown as collected, with no failure event.
                                    if (addCollectionEntity.getMsg().contains("Collection has been added")) {
                                        if (commentPraiseCollectInfo == null) {
                                            commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                        }
                                        commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                        ivCollect.setSelected(true);
                                        ToastManager.show(getString(R.string.collect_success));
                                    } else {
                                        ToastManager.show("收藏失败");
                                        CollectionMaima("910001", "失败");
                                    }
                                } else {
                                    ToastManager.show("收藏失败");
                                    CollectionMaima("910001", "失败");
                                }
                            }
                        } else {
                            ToastManager.show("收藏失败");
                            CollectionMaima("910001", "失败");
                        }
                        break;
                    case WHAT_REPLYCOMMENT:  //回复评论
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        if (resp == null || !"4000".equals(resp.getStatus())) {
                            comment = null;
                            ToastManager.show(getString(R.string.send_fail));
                        } else {
                            controllEditOpen(false);
                            ToastManager.show("发送成功，请等待审核");
                            etChat.setText("");
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        }
                        break;
                    case WHAT_COLLECTDELETE:
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        if (baseResponse != null) {
                            if ("4000".equals(baseResponse.getStatus())) {
                                // After a delete the id becomes 0, which the collect tap and
                                // operatecollect treat as not collected; a newly created info
                                // object has no id, which reads the same way.
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                } else {
                                    commentPraiseCollectInfo.setCollect_id("0");
                                }
                                ivCollect.setSelected(false);
                                ToastManager.show("已取消收藏");
                                CollectionMaima("910002", "成功");
                            } else {
                                ToastManager.show("取消收藏失败");
                                CollectionMaima("910002", "失败");
                            }
                        } else {
                            ToastManager.show("取消收藏失败");
                            CollectionMaima("910002", "失败");
                        }
                        break;
                    case WHAT_GETCOUNTBYID: //获取点赞、评论数和收藏状态
                    {
                        // Replaces commentPraiseCollectInfo wholesale; a collect status of 0 shows
                        // not collected and any other value collected.
                        commentPraiseCollectInfo = (CommentPraiseCollectInfo) msg.obj;
                        if ("4000".equals(commentPraiseCollectInfo.getStatus())) {
                            /** 默认被点赞数 */
                            tvPraiseNum.setText(commentPraiseCollectInfo.getPraiseCount() > 9999 ? "1万+" : commentPraiseCollectInfo.getPraiseCount() + "");
                            /** 默认评论数 */
                            tvCommentNum.setText(commentPraiseCollectInfo.getPlcount() > 9999 ? "1万+" : commentPraiseCollectInfo.getPlcount() + "");
                            int status = commentPraiseCollectInfo.getCollectStatus();
                            if (0 == status) {//收藏状态
                                ivCollect.setSelected(false);
                            } else {
                                ivCollect.setSelected(true);
                            }

                        }
                        break;
                    }
                    case WHAT_GETPRAISENUM: //获取点赞数
                    {
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            tvPraiseNum.setText(praiseNumInfo.getData().getNum() > 9999 ? "1万+" : praiseNumInfo.getData().getNum() +
                                    "");
                        } else {
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    }

                    case WHAT_COLLECTSTATE: //获取收藏状态
                    {
                        AddCollectionEntity collectionEntity = (AddCollectionEntity) msg.obj;
                        if (collectionEntity != null && collectionEntity.getStatus().equals("4000")) {
                            // Collect id 0 means not collected; any other id is kept so the next
                            // collect tap can delete it.
                            String collect = collectionEntity.getCollect_id();
                            commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                            commentPraiseCollectInfo.setCollect_id(collect);
                            if (collect.equals("0")) {
                                ivCollect.setSelected(false);
                            } else {
                                ivCollect.setSelected(true);
                            }
                        } else {
                            LogUtil.LogE("WHAT_COLLECTSTATE error =" + collectionEntity.getStatus());
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Feeds load progress from 0 to 100 into the bar and hides it at 100; onPageStarted shows it
     * again for the next page.
     */
    private class CustomChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progress_horizontal.setProgress(newProgress);
            progress_horizontal.postInvalidate();
            if (newProgress == 100) {
                progress_horizontal.setVisibility(View.GONE);
            }
        }
    }

}
