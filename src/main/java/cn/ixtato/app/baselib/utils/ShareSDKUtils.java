/*
 * Prepares and sends share actions through ShareSDK for WeChat friends, WeChat Moments, QQ, Qzone,
 * Facebook and Twitter, plus a clipboard copy target and a separate Sina path. A caller gets the
 * single instance from getInstance, stores content with one of the initShareData overloads, may
 * register a ShareCallback, and then calls share, sinaShare or shareLocalImage. share runs
 * toPlatform to pick the ShareSDK platform, create fresh ShareParams and attach a result listener.
 * initData then rewrites the stored title, description, image and link for the chosen platform and
 * share type before the params go to the platform. All content lives in mutable instance fields
 * that these methods share, so each share reads and overwrites what the last initShareData call
 * stored.
 */
package cn.ixtato.app.baselib.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Only one instance exists per process, because the constructor is private and getInstance always
 * returns the instance held by the static InnerSingle. Per-share content is kept in fields of that
 * one instance. Two screens that prepare shares in turn therefore overwrite each other's content,
 * and the last initShareData call wins.
 */
public class ShareSDKUtils {
    /**
     * Created on the first getInstance call and never replaced. The instance it wraps keeps the
     * application context of whichever caller came first.
     */
    private static InnerSingle innerSingle;
    /**
     * 分享参数
     */
    private Platform.ShareParams shareParams;
    /**
     * 平台
     */
    private Platform platform;
    /**
     * Title text. initData forces it to empty when null, replaces it with fixed app text for some
     * type 3 shares, and strips br tags before setting it on the params.
     */
    private String mTitle;
    /**
     * Description. The nine-argument initShareData caps its length. initData may prefix a live
     * marker to it, append the built link to it, or replace it with fixed app text.
     */
    private String mDesc;
    /**
     * Image link. Several share types replace it with shareLogoImageUrl, and an empty value falls
     * back to that logo when the params are filled. Some templates embed it in the link before it
     * is swapped.
     */
    private String mImageUrl;
    /**
     * Starts as the caller's link or content. initData and sinaShare replace it with the full
     * share link built from it and the identifiers, and that link is what setUrl, setTitleUrl or
     * the clipboard receive.
     */
    private String mUrl;
    private String mSiteUrl;
    private String mSite;
    /**
     * Set only by the nine-argument initShareData and passed to setTitleUrl when non-empty. QQ and
     * Qzone later overwrite it on the params with the built link.
     */
    private String mTitleUrl;
    private final String shareLogoImageUrl = "http://share.example/xmservice/images/Tilogo.png";//分享logo网络地址
    private ShareSDKUtils mShareSDKUtils;
    /**
     * Share type that selects a link template in initData and sinaShare. Only values 1 to 8 have
     * cases. Any other value matches no case and leaves mUrl, mDesc and mImageUrl as the caller
     * stored them.
     */
    private int mShareType;
    /**
     * guid, id and vidolength are copied into the query strings as plain text without URL
     * encoding. Java string concatenation writes a null value as the text null.
     */
    private String id;
    private String guid;
    private String vidolength;
    /**
     * Static and overwritten by every getInstance call, so it holds the most recent caller's
     * context rather than the application context. The Sina paths pass it to SinaShareUtils, and
     * shareLocalImage casts it to BaseLiveActivity.
     */
    private static Context mContext;
    /**
     * Optional. Every listener method and every missing-client check tests it for null before
     * calling, so leaving it unset only suppresses the callbacks; toasts are still shown.
     */
    private ShareCallback mShareCallback;
    /**
     * Weak reference to the application context. It is used for the installed-client checks and to
     * reach the clipboard service.
     */
    private WeakReference<Context> contextRef;
    /**
     * Fixed promotional texts that share type 3 uses instead of the caller's title and
     * description. SHARE_APP_NOTITLE is the single-line form used by Twitter, Facebook, Moments,
     * Qzone, copy and Sina. SHARE_APP_TITLE and SHARE_APP_DES form the title and description pair
     * used by WeChat friends and QQ.
     */
    private final String SHARE_APP_NOTITLE = "朕已在熊猫频道围观多日， 21路高清直播各种逗趣大图花式大招萌翻你，要不要也来试试？";
    private final String SHARE_APP_TITLE = "24小时0距离围观大熊猫，花式大招萌翻你";
    private final String SHARE_APP_DES = "21路高清直播，各种滚滚逗趣片段，更有奶爸奶妈的第一现场报道，想看大熊猫，来熊猫频道！";

    /**
     * Replaces the callback for every later share on the shared instance. Because there is only
     * one instance, the last screen to register receives the results of any share, including
     * shares started elsewhere.
     */
    public void setmShareCallback(ShareCallback
                                          mShareCallback) {
        this.mShareCallback = mShareCallback;
    }

    /**
     * 分享回调
     */
    public interface ShareCallback {

        /**
         * Called from the listener's onComplete with the platform, action code and result map
         * exactly as ShareSDK passed them.
         */
        void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap);

        /**
         * Called from onError with ShareSDK's values. shareLocalImage also calls it directly, with
         * a null platform, code -1 and a null throwable, when the target client is not installed,
         * so implementations must accept a null platform and throwable.
         */
        void shareError(Platform platform, int i, Throwable throwable);

        /**
         * Called from onCancel with the platform and action code ShareSDK passed.
         */
        void shareCancel(Platform platform, int i);
    }

    /**
     * Holder for the single ShareSDKUtils. The instance is built in this holder's constructor, and
     * getInstance creates the holder only once.
     */
    private static class InnerSingle {
        private ShareSDKUtils shareSDKUtils = null;

        private InnerSingle(Context context) {
            if (shareSDKUtils == null) {
                synchronized (InnerSingle.class) {
                    if (shareSDKUtils == null) {
                        // Receives the context from the first getInstance call. The ShareSDKUtils
                        // constructor keeps only that context's application context.
                        shareSDKUtils = new ShareSDKUtils(context);
                    }
                }
            }
        }

        public ShareSDKUtils getInstance() {
            return shareSDKUtils;
        }
    }


    /**
     * Keeps the application context rather than the given one, and holds it weakly. Holding the
     * singleton through this field therefore does not pin an activity.
     */
    private ShareSDKUtils(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /**
     * Writes the static mContext on every call before returning the singleton, so the Sina paths
     * always use the latest caller's context. The null check is repeated inside the class lock so
     * that two first calls racing past the outer check do not each create a holder.
     */
    public static ShareSDKUtils getInstance(Context context) {
        mContext = context;
        if (innerSingle == null) {
            synchronized (ShareSDKUtils.class) {
                if (innerSingle == null) {
                    innerSingle = new InnerSingle(context);
                }
            }
        }
        // Every caller receives the same instance, whatever context it passes. Only the first
        // context shapes contextRef.
        return innerSingle.getInstance();
    }

    /**
     * Selects the ShareSDK platform for the given name, gives it new ShareParams and attaches a
     * listener that forwards results to mShareCallback. For copy it does nothing, since that
     * target's link goes to the clipboard. For the WeChat targets, QQ and the final branch, it
     * returns before attaching the listener when isClientValid reports the client unusable. In
     * that case platform and shareParams have already been replaced.
     */
    private void toPlatform(String plateform) {
        if (!"copy".equals(plateform)) {
            if (WechatMoments.NAME.equals(plateform)) {
                // Both WeChat targets set this global flag to 2 before the share starts. No other
                // branch touches it.
                DataConstants.WECHAT_FLAG = 2;
                shareParams = new Platform.ShareParams();
                platform = ShareSDK.getPlatform(plateform);// 朋友圈
                if (!platform.isClientValid()) return;
            } else if (Wechat.NAME.equals(plateform)) {
                DataConstants.WECHAT_FLAG = 2;
                shareParams = new Platform.ShareParams();
                platform = ShareSDK.getPlatform(plateform); // 微信
                if (!platform.isClientValid()) return;
            } else if (QQ.NAME.equals(plateform)) {
                shareParams = new Platform.ShareParams();
                platform = ShareSDK.getPlatform(plateform); // qq
                if (!platform.isClientValid()) return;
            } else if (Facebook.NAME.equals(plateform)) {
                // Facebook and Twitter get their own ShareParams subclasses. Unlike the WeChat and
                // QQ branches, Facebook, Twitter and Qzone are not checked with isClientValid
                // here.
                shareParams = new Facebook.ShareParams();
                platform = ShareSDK.getPlatform(plateform);
            } else if (Twitter.NAME.equals(plateform)) {
                shareParams = new Twitter.ShareParams();
                platform = ShareSDK.getPlatform(plateform);
            } else if (QZone.NAME.equals(plateform)) {
                shareParams = new Platform.ShareParams();
                platform = ShareSDK.getPlatform(plateform); // QQ空间
            } else {
                shareParams = new Platform.ShareParams();
                platform = ShareSDK.getPlatform(plateform);
                if (!platform.isClientValid()) return;
            }
            // A fresh listener is attached on every call, replacing any listener an earlier share
            // left on the same ShareSDK platform object. It reads mShareCallback when ShareSDK
            // reports back, not when it is attached, so a callback registered after share still
            // receives the result.
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    LogUtil.LogI("enter platform share onComplete");
                    // Toasts are skipped for both WeChat targets. Every other platform shows a
                    // success toast before the callback runs.
                    if (!(platform.getName().equals(Wechat
                            .NAME)||platform.getName().equals(WechatMoments
                            .NAME))){
                        ToastManager.show("分享成功", 1, R.mipmap.toast_black_bg);
                    }
                    LogUtil.LogI("enter mShareCallback =" + (mShareCallback == null));
                    if (mShareCallback != null) {
                        mShareCallback.shareSuccess(platform, i, hashMap);
                    }

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    LogUtil.LogI("enter platform share onError");
                    // Same WeChat exclusion as onComplete: only the other platforms show the
                    // failure toast before shareError is forwarded.
                    if (!(platform.getName().equals(Wechat
                            .NAME)||platform.getName().equals(WechatMoments
                            .NAME))){
                        ToastManager.show("分享失败", 1, R.mipmap
                                .toast_black_bg);
                    }
                    LogUtil.LogI("enter mShareCallback =" + (mShareCallback ==
                            null));
                    if (mShareCallback != null) {
                        mShareCallback.shareError(platform, i, throwable);
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    LogUtil.LogI("enter platform share onCancel");
                    // Same WeChat exclusion for the cancel toast. shareCancel is forwarded for
                    // every platform.
                    if (!(platform.getName().equals(Wechat
                            .NAME)||platform.getName().equals(WechatMoments
                            .NAME))){
                        ToastManager.show("取消", 1, R.mipmap
                                .toast_black_bg);
                    }
                    LogUtil.LogI("enter mShareCallback =" + (mShareCallback ==
                            null));
                    if (mShareCallback != null) {
                        mShareCallback.shareCancel(platform, i);
                    }
                }
            });
        }
    }

    /**
     * 开始分享,新浪以外的平台在此分享
     */
    public void share(String mplatform) {
        // Any name that isSinaShare accepts, including unrecognised names, does nothing here; Sina
        // goes through sinaShare instead. toPlatform must run first because initData writes into
        // the ShareParams it creates. platform.share is skipped for copy because initData has
        // already put the link on the clipboard.
        if (!isSinaShare(mplatform)) {
            toPlatform(mplatform);
            initData(mplatform);
            if (!"copy".equals(mplatform)) platform.share(shareParams);
        }
    }

    /**
     * 分享本地图片
     */
    public void shareLocalImage(String mplatform, String picPath) {
        // Checks for the target client before anything else: WeChat through
        // FunctionUtils.isWeixinAvilible, the others by package name. A missing client reports
        // shareError with a null platform, code -1 and a null throwable, shows a toast and returns
        // without sharing.
        if(Wechat.NAME.equals(mplatform)||WechatMoments.NAME.equals(mplatform)){
            if (!FunctionUtils.isWeixinAvilible(contextRef.get())) {
                if (mShareCallback != null) {
                    mShareCallback.shareError(null, -1, null);
                }
                ToastManager.show("未安装该客户端，分享失败", 1, R.mipmap.toast_black_bg);
                return;
            }
        }else if(QQ.NAME.equals(mplatform)){
            if (!FunctionUtils.isClientAvilible(contextRef.get(),"com.tencent.mobileqq")) {
                if (mShareCallback != null) {
                    mShareCallback.shareError(null, -1, null);
                }
                ToastManager.show("未安装该客户端，分享失败", 1, R.mipmap.toast_black_bg);
                return;
            }
        }else if(QZone.NAME.equals(mplatform)){
            // Qzone passes if either the QQ client or the Qzone client is installed. It fails only
            // when both are missing.
            if (!FunctionUtils.isClientAvilible(contextRef.get(),"com.tencent.mobileqq")&&!FunctionUtils.isClientAvilible(contextRef.get(),"com.qzone")) {
                if (mShareCallback != null) {
                    mShareCallback.shareError(null, -1, null);
                }
                ToastManager.show("未安装该客户端，分享失败", 1, R.mipmap.toast_black_bg);
                return;
            }
        }else if(isSinaShare(mplatform)){
            if (!FunctionUtils.isClientAvilible(contextRef.get(),"com.sina.weibo")) {
                if (mShareCallback != null) {
                    mShareCallback.shareError(null, -1, null);
                }
                ToastManager.show("未安装该客户端，分享失败", 1, R.mipmap.toast_black_bg);
                return;
            }
        }else if(Twitter.NAME.equals(mplatform)){
            if (!FunctionUtils.isClientAvilible(contextRef.get(),"com.twitter.android")) {
                if (mShareCallback != null) {
                    mShareCallback.shareError(null, -1, null);
                }
                ToastManager.show("未安装该客户端，分享失败", 1, R.mipmap.toast_black_bg);
                return;
            }
        }else if(Facebook.NAME.equals(mplatform)){
            if (!FunctionUtils.isClientAvilible(contextRef.get(),"com.facebook.katana")) {
                if (mShareCallback != null) {
                    mShareCallback.shareError(null, -1, null);
                }
                ToastManager.show("未安装该客户端，分享失败", 1, R.mipmap.toast_black_bg);
                return;
            }
        }
        // picPath must be non-null on this branch because endsWith is called on it. The content
        // stored by initShareData is not used here.
        if (!isSinaShare(mplatform)) {
            toPlatform(mplatform);
            // A path ending in .gif gets share type 6 for Moments and 9 for WeChat friends. Any
            // other file, or any other platform, uses 2. For example, a.gif to Moments gives 6,
            // a.png to Moments gives 2, and a.gif to QQ gives 2.
            if (WechatMoments.NAME.equals(mplatform) && picPath.endsWith(".gif")) {//分享gif
                shareParams.setShareType(6);
            } else if (Wechat.NAME.equals(mplatform) && picPath.endsWith(".gif")) {
                shareParams.setShareType(9);
            } else {
                shareParams.setShareType(2);
            }

            // The ShareParams from toPlatform are fresh, so only the empty text and the local
            // image path are sent. No title or link is attached.
            shareParams.setText("");
            shareParams.setImagePath(picPath);
            platform.share(shareParams);
        } else {
            //新浪
            ((BaseLiveActivity) mContext).isGoshareSina = true;
            SinaShareUtils.startShare(mContext, "", picPath, false);
        }
    }

    /**
     * 构造分享页面所需数据
     */
    public ShareSDKUtils initShareData(String title, String desc, String imgurl,
                                       String url, String id, String guid, String titleurl, String
                                               videolength, int shareType) {

        // Returns this so the call can be chained with share. A null title becomes empty. The
        // other arguments, nulls included, are stored as given and are only read later by initData
        // or sinaShare.
        if (title == null) {
            mTitle = "";
        } else {
            mTitle = title;
        }
        if (desc != null) {
            // Descriptions of 140 chars or more are cut to their first 120; shorter ones stay
            // whole. For example, a 150-char description becomes 120 chars, while a 139-char one
            // stays at 139.
            mDesc = desc.length() >= 140 ? desc.substring(0, 120) : desc;
        } else {
            mDesc = "";
        }
        mImageUrl = imgurl;
        mUrl = url;
        mTitleUrl = titleurl;
        this.id = id;
        this.guid = guid;
        vidolength = videolength;
        mShareType = shareType;
        return this;
    }

    /**
     * 构造需要分享的内容
     */
    public void initShareData(String title, String content, int shareType) {

        // Stores the content as the link and the title followed by the content as the description,
        // with the logo as the image. For example, title Hi and content abc give the description
        // Hiabc. guid, id and videoLength keep any values left by an earlier nine-argument call,
        // and the description is not capped.
        mTitle = title;
        mUrl = content;
        mDesc = title + content;
        mShareType = shareType;
        mImageUrl = shareLogoImageUrl;
    }

    /**
     * 按平台和分享类型拼接分享链接并填充分享参数，复制时写入剪贴板
     */
    private void initData(String mplatform) {
        // Mutates the stored fields in place. For the named platform and mShareType it rebuilds
        // mUrl into a share link and may rewrite the title, description and image. It then either
        // copies mUrl to the clipboard or fills shareParams. Because mUrl is overwritten, a second
        // share without a new initShareData builds on the previous link. A null title is made
        // empty so that URLEncoder.encode gets a string.
        if (mTitle == null) {
            mTitle = "";
        }
        // testUrl1 and testUrl3 hold the same base, so types 1 and 5 produce the same link shape.
        // Types 4 and 7 share testUrl2, type 2 uses testUrl4, type 6 uses testUrl5 and type 8 uses
        // testUrl6.
        String testUrl1 = IpandaApi.db;
        String testUrl2 = IpandaApi.zb;
        String testUrl6 = IpandaApi.zbzg;
        String testUrl3 = IpandaApi.db;
        String testUrl4 = IpandaApi.tw;
        String testUrl5 = IpandaApi.tj;
        // The Twitter templates append the built link to mDesc. Twitter is switched to a text
        // share at the end, so the description carries the link.
        if (Twitter.NAME.equals(mplatform)) {
            //推特平台
            switch (mShareType) {
                case 1:
                    //单点
                    try {
                        // Only the title is URL encoded; every other value is inserted raw. For
                        // example, guid g1, url u, image i, id 7, videoLength 60 and title Panda
                        // day give the base followed by
                        // ?guid=g1&url=u&image=i&id=7&videoLength=60&title=Panda+day.
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java platform must support. This fallback,
                        // which builds the same link with an empty title, is therefore not
                        // expected to run.
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 2:
                    //推文
                    try {
                        // Type 2 puts guid in the url parameter and leaves image and videoLength
                        // empty. The image is then switched to the logo.
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=";
                    }
                    mImageUrl = shareLogoImageUrl;
                    mDesc = mDesc + mUrl;
                    break;
                case 3:
                    //客户端分享
                    mDesc = SHARE_APP_NOTITLE + mUrl;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 4:
                    //直播
                    try {
                        // Type 4 embeds the caller's image in the link, and only afterwards is the
                        // image field switched to the logo. The image inside the link and the
                        // shared image can therefore differ.
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    // Live types 4 and 8 put the live marker before the original description and
                    // the link after it.
                    mDesc = "正在直播:" + mDesc + mUrl;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    mDesc = mDesc + mUrl;
                    break;
                case 6:
                    try {
                        // Type 6 has no image parameter and an empty videoLength, and places
                        // videoLength before url in the query.
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=";
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 8:
                    try {
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = "正在直播:" + mDesc + mUrl;
                    mImageUrl = shareLogoImageUrl;
                    break;
            }
        } else if (Facebook.NAME.equals(mplatform)) {
            //脸书
            switch (mShareType) {
                // As with Twitter, every Facebook type ends with the link in mDesc. Each Facebook
                // link also carries a trailing og:image parameter with the current image value.
                case 1:
                    //单点
                    try {
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" +
                                "&og:image=" + mImageUrl;
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 2:
                    //推文
                    try {
                        // The logo is assigned before the link is built here, unlike the Twitter
                        // branch, so og:image carries the logo. The empty image= parameter stays
                        // empty.
                        mImageUrl = shareLogoImageUrl;
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" +
                                "&og:image=" + mImageUrl;
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 3:
                    //客户端分享
                    mImageUrl = shareLogoImageUrl;
                    // Type 3 appends the og:image parameter to the description text rather than to
                    // a link, because mUrl is left as given.
                    mDesc = SHARE_APP_NOTITLE + mUrl +
                            "&og:image=" + mImageUrl;
                    break;
                case 4:
                    //直播
                    mImageUrl = shareLogoImageUrl;
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" +
                                "&og:image=" + mImageUrl;
                    }
                    // The live marker and the link go into the description, matching the Twitter
                    // live template.
                    mDesc = "正在直播:" + mDesc + mUrl;
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" +
                                "&og:image=" + mImageUrl;
                    }


                    mDesc = mDesc + mUrl;
                    break;
                case 6:
                    try {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" +
                                "&og:image=" + mImageUrl;
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" +
                                "&og:image=" + mImageUrl;
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 8:
                    try {
                        // Logo first, as in type 4, so the type 8 link carries the logo in both
                        // image parameters.
                        mImageUrl = shareLogoImageUrl;
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8") +
                                "&og:image=" + mImageUrl;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" +
                                "&og:image=" + mImageUrl;
                    }
                    mDesc = "正在直播:" + mDesc + mUrl;
                    break;
            }
        } else if (Wechat.NAME.equals(mplatform)) {
            // 微信好友
            switch (mShareType) {
                // WeChat links are not appended to mDesc. The link reaches WeChat separately
                // through setUrl below.
                case 1:
                    //单点
                    try {
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 2:
                    //推文
                    try {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=";
                    }
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 3:
                    // Type 3 replaces the title and description with the fixed app pair and leaves
                    // mUrl as the caller gave it.
                    mTitle = SHARE_APP_TITLE;
                    mDesc = SHARE_APP_DES;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 4:
                    //直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    // The live marker goes on the description only; the WeChat friends title stays
                    // unchanged.
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 6:
                    try {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=";
                    }

                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 8:
                    try {
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
            }
        } else if (WechatMoments.NAME.equals(mplatform)) {

            // Moments follows the WeChat templates: no link in the description, with the link sent
            // through setUrl.
            switch (mShareType) {
                //朋友圈
                case 1:
                    //单点
                    try {
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 2:
                    //推文
                    try {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=";
                    }
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 3:
                    mImageUrl = shareLogoImageUrl;
                    // For Moments type 3, both title and description become the single fixed line.
                    mDesc = SHARE_APP_NOTITLE;
                    mTitle = SHARE_APP_NOTITLE;
                    break;
                case 4:
                    //直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    // Moments puts the live marker on the title for type 4, after the link is
                    // built, so the encoded title inside the link has no marker. Type 8 marks the
                    // description instead.
                    mTitle = "正在直播:" + mTitle;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 6:
                    try {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=";
                    }

                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 8:
                    try {
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
            }
        } else if (QQ.NAME.equals(mplatform)) {
            // QQ

            switch (mShareType) {
                // QQ links omit the image parameter for every type except 8. The link is later
                // sent as the title link, not through setUrl.
                case 1:
                    //单点
                    try {
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 2:
                    //推文
                    try {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&id=" +
                                id + "&videoLength=&title=";
                    }
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 3:
                    // QQ type 3 uses the same fixed title and description pair as WeChat friends,
                    // with the logo as image.
                    mTitle = SHARE_APP_TITLE;
                    mDesc = SHARE_APP_DES;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 4:
                    //直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    // Like WeChat friends, QQ live types mark only the description and swap in the
                    // logo after the link is built.
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 6:
                    //推荐
                    try {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=";
                    }

                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 8:
                    try {
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
            }


        } else if (QZone.NAME.equals(mplatform)) {

            //QQ空间
            switch (mShareType) {
                // Qzone uses the same templates as Moments except type 4, which marks the
                // description rather than the title.
                case 1:
                    //单点
                    try {
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 2:
                    //推文
                    try {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=";
                        e.printStackTrace();
                    }
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 3:
                    // Qzone type 3 sets both title and description to the single fixed line, as
                    // Moments does.
                    mDesc = SHARE_APP_NOTITLE;
                    mTitle = SHARE_APP_NOTITLE;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 4:
                    //直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                        e.printStackTrace();
                    }

                    break;
                case 6:
                    try {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=";
                        e.printStackTrace();
                    }

                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 8:
                    try {
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = "正在直播:" + mDesc;
                    mImageUrl = shareLogoImageUrl;
                    break;
            }
        }

        // None of the platform branches above matches copy, so this is its only template pass. It
        // changes neither the title nor the image, and only mUrl reaches the clipboard. For type
        // 3, the clipboard therefore receives mUrl exactly as the caller stored it.
        if ("copy".equals(mplatform)) {
            switch (mShareType) {
                case 1:
                    //单点
                    try {
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 2:
                    //推文
                    try {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                                id + "&videoLength=&title=";
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    mDesc = SHARE_APP_NOTITLE + mUrl;
                    break;
                case 4:
                    //直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
                case 5:
                    try {
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }

                    break;
                case 6:
                    try {
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                                "&url=" + guid + "&id=" + id + "&title=";
                    }

                    break;
                case 7:
                    //看点直播
                    try {
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    mDesc = mDesc + mUrl;
                    break;
                case 8:
                    try {
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                                mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                    }
                    break;
            }
            // Uses the application context held in contextRef. The toast confirms the copy, and no
            // ShareSDK listener or callback is involved.
            ClipboardManager cm = (ClipboardManager) contextRef.get().getSystemService
                    (Context.CLIPBOARD_SERVICE);
            cm.setText(mUrl);
            ToastManager.show("已复制");
        } else {
            // Every non-copy share starts as a webpage share. Twitter is switched to a text share
            // at the end of this branch.
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            // An empty image falls back to the final logo constant, so the non-empty check below
            // always passes and setImageUrl always runs.
            mImageUrl = TextUtils.isEmpty(mImageUrl) ? shareLogoImageUrl : mImageUrl;
            // br tags are removed from the title and description before they are set. An empty
            // title or description leaves that param unset.
            if (!TextUtils.isEmpty(mTitle)) {
                mTitle = mTitle.replace("<br>", "");
                shareParams.setTitle(mTitle);
            }
            if (!TextUtils.isEmpty(mDesc)) {
                mDesc = mDesc.replace("<br>", "");
                shareParams.setText(mDesc);
            }
            if (!TextUtils.isEmpty(mImageUrl)) {
                shareParams.setImageUrl(mImageUrl);
            }
            // QQ receives the link only as a title link further down, so setUrl is skipped for it.
            // An empty link skips this whole block, including the clearing of Utils.URL.
            if (!QQ.NAME.equals(mplatform) && !TextUtils.isEmpty(mUrl)) {
                // For Facebook, a non-empty Utils.URL replaces the built link passed to setUrl,
                // while mDesc still holds the built link. mImageUrl is cleared after setImageUrl
                // has already run, so only the field changes, not the params.
                if (mplatform.equals(Facebook.NAME)) {
                    mImageUrl = "";
                    if (Utils.URL != null && Utils.URL.length() != 0) {
                        mUrl = Utils.URL;
                    }
                }
                shareParams.setUrl(mUrl);
                L.d("CXP", "URL：" + mUrl);
                // Utils.URL is emptied after every share that reaches this block. An override
                // therefore serves at most one Facebook share, and any other platform's share
                // discards it.
                Utils.URL = "";
            }
            if (!TextUtils.isEmpty(mSite)) {
                shareParams.setSite(mSite);
            }
            if (!TextUtils.isEmpty(mSiteUrl)) {
                shareParams.setSiteUrl(mSiteUrl);
            }
            // A title link set here is overwritten for QQ and Qzone below with the built link.
            if (!TextUtils.isEmpty(mTitleUrl)) {
                shareParams.setTitleUrl(mTitleUrl);
            }

            // 区分qq 因为qq 不能超过30个字
            if (QQ.NAME.equals(mplatform)) {
                // QQ trims a title over 30 chars to its first 29 and a description over 39 chars
                // to its first 38. For example, a 31-char title is sent as 29 chars, while a
                // 30-char title stays as set above.
                shareParams.setTitleUrl(mUrl); // 标题的超链接
                //控制文字长度
                mTitle = mTitle.replace("<br>", "");
                mDesc = mDesc.replace("<br>", "");
                if (mTitle != null && mTitle.length() > 30) {
                    shareParams.setTitle(mTitle.substring(0, 29));
                }
                if (mDesc != null && mDesc.length() > 39) {
                    shareParams.setText(mDesc.substring(0, 38));
                }
            }
            if (QZone.NAME.equals(mplatform)) {
                //控制文字长度
                mTitle = mTitle.replace("<br>", "");
                mDesc = mDesc.replace("<br>", "");
                // Qzone cuts exactly at its limits of 200 title chars and 600 description chars; a
                // 250-char title becomes 200. Qzone then gets the link as both its url and its
                // title link.
                if (mTitle != null && mTitle.length() > 200) {
                    shareParams.setTitle(mTitle.substring(0, 200));
                }
                if (mDesc != null && mDesc.length() > 600) {
                    shareParams.setText(mDesc.substring(0, 600));
                }
                shareParams.setTitleUrl(mUrl);
            }
            if (Twitter.NAME.equals(mplatform)) {
                // Sets the link again, this time even when it is empty, and turns the share into
                // plain text whose description already ends with the link.
                shareParams.setUrl(mUrl);
                shareParams.setShareType(Platform.SHARE_TEXT);
            }
        }
    }

    /**
     * Sina path, used in place of share. It builds the same templates as the Twitter branch,
     * appending the link to the description, strips br tags and hands the text and image to
     * SinaShareUtils with the latest getInstance context. No ShareSDK platform or listener is
     * used, so mShareCallback is never called from here.
     */
    public void sinaShare() {
        // A null title is made empty so that URLEncoder.encode gets a string. The title is used
        // only inside the link, never as separate share text.
        if (mTitle == null) {
            mTitle = "";
        }
        String testUrl1 = IpandaApi.db;
        String testUrl2 = IpandaApi.zb;
        String testUrl6 = IpandaApi.zbzg;
        String testUrl3 = IpandaApi.db;
        String testUrl4 = IpandaApi.tw;
        String testUrl5 = IpandaApi.tj;
        //分享类型
        switch (mShareType) {
            case 1:
                //单点
                try {
                    mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl1 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                }
                // The description is followed directly by the link, because the Sina share carries
                // a single text.
                mDesc = mDesc + mUrl;
                break;
            case 2:
                //推文
                try {
                    mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                            id + "&videoLength=&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl4 + "?guid=" + guid + "&url=" + guid + "&image=&id=" +
                            id + "&videoLength=&title=";
                }
                mImageUrl = shareLogoImageUrl;
                mDesc = mDesc + mUrl;
                break;
            case 3:
                //客户端分享
                mDesc = SHARE_APP_NOTITLE + mUrl;
                mImageUrl = shareLogoImageUrl;
                break;
            case 4:
                //直播
                try {
                    mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                }
                // The link embeds the caller's image, while the image handed to SinaShareUtils
                // afterwards is the logo.
                mDesc = "正在直播:" + mDesc + mUrl;
                mImageUrl = shareLogoImageUrl;
                break;
            case 5:
                try {
                    mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl3 + "?guid=" + guid + "&url=" + mUrl + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                }

                mDesc = mDesc + mUrl;
                break;
            case 6:
                try {
                    mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                            "&url=" + guid + "&id=" + id + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl5 + "?guid=" + guid + "&videoLength=" +
                            "&url=" + guid + "&id=" + id + "&title=";
                }
                mDesc = mDesc + mUrl;
                break;
            case 7:
                //看点直播
                try {
                    mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl2 + "?guid=" + guid + "&url=" + guid + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                }
                mDesc = mDesc + mUrl;
                break;
            case 8:
                try {
                    mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=" + URLEncoder.encode(mTitle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    mUrl = testUrl6 + "?guid=" + guid + "&url=" + guid + "&image=" +
                            mImageUrl + "&id=" + id + "&videoLength=" + vidolength + "&title=";
                }
                mDesc = "正在直播:" + mDesc + mUrl;
                mImageUrl = shareLogoImageUrl;
                break;
        }
        // mDesc must be non-null here. After the nine-argument initShareData it is at least empty,
        // and every case above only prefixes or appends to it.
        mDesc = mDesc.replace("<br>", "");
        SinaShareUtils.startShare(mContext, mDesc, mImageUrl, true);
    }

    /**
     * Treats every name other than the six ShareSDK platform names and copy as Sina, so unknown or
     * misspelled names follow the Sina path. mplatform must be non-null, since equals is called on
     * it.
     */
    private boolean isSinaShare(String mplatform) {
        return !mplatform.equals(WechatMoments.NAME) &&
                !mplatform.equals(Wechat.NAME) &&
                !mplatform.equals(QQ.NAME) &&
                !mplatform.equals(Facebook.NAME) &&
                !mplatform.equals(Twitter.NAME) &&
                !mplatform.equals(QZone.NAME) &&
                !mplatform.equals("copy");
    }
}
