/*
 * Keeps the app's endpoint URLs as public static mutable strings that start with built-in
 * defaults. initApi walks a list of key/url pairs and replaces some of these fields in place,
 * matching each key against a field name. Only fields with a case in its switch can be replaced;
 * the domain bases, RELEASE_ID, FANS_IPANDA_HOME_ and every field declared after tj keep their
 * defaults. Any read made before initApi runs sees the default, and a later call affects only
 * reads made afterwards.
 */
package cn.ixtato.app.baselib.api;

import java.util.List;
import java.util.Map;

/**
 * 网络
 */
public class IpandaApi {

    private static final String TAG = "Ipanda_API";

    private static String baseHttp = "http://203.0.113.10";

    /**
     * These three domain bases, like RELEASE_ID and FANS_IPANDA_HOME_ below, have no case in
     * initApi, so only a direct assignment elsewhere can change them.
     */
    public static String APP_MAIN_DOMAIN_HTTPS = "http://api.video-app.example/xmservice_2.10/";

    public static String FANS_MAIN_DOMAIN_HTTPS = "http://api.video-app.example/fandom-api/";

    public static String APP_PUSH_DOMAIN_HTTPS = "http://api.video-app.example/xmservice_2.10/";

    // 创建release 的id
    public static String RELEASE_ID = "82a099";

    public static String FANS_IPANDA_HOME_ = "http://api.video-app.example/homepanda/";

    /**
     * From here through tj every field has an initApi case labelled with the field's own name;
     * renaming a field leaves its lookup key as the old string, so incoming lists must keep using
     * the old spelling.
     */
    public static String BASE_URL = "http://my.video-app.example/intf/napi/api";
    public static String CNTV_WX_OAUTH_URL = "http://oauth.video-app.example/OauthClientWeixin/OAuthMobileWeixinServlet.do";//微信授权登录
    public static String maima = "http://stats.video-app.example/gs.gif";//数据上报
    public static String userVideoRecordList = "http://history.video-app.example/interface/newserviceformobile.php";//用户观看视频记录接口（观看历史）
    /**
     * commentDatas and getLiveCommentsDataGettree start with the same URL, but only commentDatas
     * can be replaced, so after initApi the two may point to different places.
     */
    public static String commentDatas = "http://common.comment.video-app.example/comment/gettree";//获取评论数据
    public static String praiseAdd = "http://itv-api.video-app.example/praise/add";//点赞添加
    public static String agreeComment = "http://comment.video-app.example/comment/agree";//点赞
    /**
     * replyComment shares its default with commitComment; each has its own initApi key, so
     * overriding one leaves the other at whatever it held.
     */
    public static String replyComment = "http://comment.video-app.example/comment/post";//回复他人评论
    public static String addCollection = "http://col.video-app.example/api/addCollection";//收藏添加
    public static String delCollect = "http://col.video-app.example/api/delCollect";//收藏删除
    public static String getPraiseNum = "http://itv-common.video-app.example/praise/get";//获取点赞数
    public static String getReqCollectState = "http://col.video-app.example/api/getstatus";//获取收藏状态
    public static String mbindMobile = "http://reg.tv-portal.example/bindMobile/mbindMobile.action";//绑定手机号码
    public static String regclientuser = "http://mobile.regclient.video-app.example";//绑定手机号码后携带的refferer
    public static String verificationCode = "http://reg.video-app.example/simple/verificationCode.action";//登陆页面验证码判断是否有验证码
    public static String getVerifiCode = "http://reg.video-app.example/regist/getVerifiCode.action";//获取验证码
    public static String resetPwd = "https://reg.video-app.example/regist/resetPasswdByMobile.action";//重置密码
    public static String getSinaUrl = "http://oauth.video-app.example/OAuthSinaClient/OAuthSinaAppServlet.do";//新浪微博登录授权url
    public static String cntv_from = "http://app-mobile.regclient.video-app.example";//新浪微博绑定手机号码后携带的refferer
    public static String checkBindPhone = "http://reg.tv-portal.example/authenicateAction/isAuth.action";//检查绑定手机号码
    public static String Referer = "http://box.regclient.video-app.example";//头信息Referer
    public static String queryCollect = "http://col.video-app.example/api/getNewCollect";//查询收藏列表
    public static String clearCollect = "http://col.video-app.example/api/clearAll";//清空收藏
    public static String OAuthQzoneClient = "http://reg.tv-portal.example/OAuthQzoneClient/OAuthQZoneAppClientServlet.do";//QQ登陆
    public static String back_url = "http://i.tv-portal.example";
    public static String qqCallbackServlet = "http://oauth.video-app.example/OAuthQzoneClient/qqCallbackServlet.do";//qq登录成功获取用户信息
    public static String login = "https://reg.tv-portal.example/login/rsaLogin.action";//登录
    public static String mobileRegist = "http://reg.tv-portal.example/register/rsaMobileRegister.action";// 手机号注册
    public static String pandabarrage = "http://common.comment.video-app.example/data/pandabarrage";//弹幕

    public static String getVideoInfoForCBox = "https://vdn.video-app.example/api/getHttpVideoInfo.do";// 获取vdn
    public static String live = "https://vdn-live.video-app.example/api2/live.do";// 直播流信息获取
    public static String getLiveCommentsData = "http://common.comment.video-app.example/comment/list";//拉取更多评论数据

    public static String commitComment = "http://comment.video-app.example/comment/post";//添加评论
    public static String download = "http://download.video-app.example/app/mobile/index.html";//软件下载页面
    public static String doSearch = "http://search.video-app.example/service/panda.php";//搜索
    public static String version = "https://appms.video-app.example/appms/api/version.do";//检查更新
    public static String db = "http://www.video-site.example/db/index.shtml";//短视频
    public static String zb = "http://www.video-site.example/zb/index.shtml";//直播
    public static String zbzg = "http://www.video-site.example/zbzg/index.shtml";//直播中国
    public static String tw = "http://www.video-site.example/tw/index.shtml";//台湾
    public static String tj = "http://www.video-site.example/tj/index.shtml";//推荐

    /**
     * None of the fields from here to the end are handled by initApi; they keep their built-in
     * values unless other code assigns them.
     */
    public static String getLiveCommentsDataGettree = "http://common.comment.video-app.example/comment/gettree";//直播评论

    public static String refreshToken = "http://reg.tv-portal.example/app/refreshToken.action";//刷新cntv_token
    public static String video = "http://openapi.video-app.example/video/getVideoListByMulti";//视频合集请求
    public static String videoset = "http://openapi.video-app.example/NewVideo/getVideoListByAlbumIdNew";//视频合集详情
    public static String contentinfo = "http://openapi.video-app.example/Article/contentinfo";//直播详情

    public static String getXmlive = "http://www.video-site.example/khd2/app201/dc/xmlive/index.json";// 图文直播流
    public static String VDN_CONFIG = "http://www.video-site.example/khd2/app201/config/vdn/index.json";//直播流配置
    public static String VR = "http://world.video-site.example";//VR View
    public static String ALI_UPLOAD_TOKEN = "http://ishow.tv-portal.example/Uploadali/getStsToken";//获取阿里的云空间的上传的token
    public static String getImgUrl = "http://apigw.media.example/oss/image/get";//上传后的图片地址
    public static String ALI_IMG_URL = "https://img.tv-pic.example/";
    public static String GET_PUBLIC_KEY = "https://reg.video-app.example/rsa/getPublicKey.action";

    /**
     * Applies overrides from a list of maps, each expected to carry a "key" naming one of the
     * fields above and a "url" holding its new value. Entries are applied in list order, so when a
     * key repeats the later non-empty url wins: login→A then login→B leaves login at B, while
     * login→A then login→"" leaves A.
     */
    public static void initApi(List<Map<String, String>> data) {
        // A null or empty list changes nothing and every URL stays at its current value.
        if (data == null || data.size() == 0) {
            return;
        }
        // The loop always walks the whole list; nothing stops early once a field is set, so later
        // entries can still overwrite earlier ones.
        for (Map<String, String> s : data) {
            // A map lacking either entry is skipped rather than failing the batch; processing
            // moves on to the next map.
            if (s.get("key") == null || s.get("url") == null) {
                continue;
            }
            // A String switch compares with equals, so keys must match the case labels exactly,
            // including case; an unrecognised key matches no label, and with no default branch it
            // is silently ignored.
            switch (s.get("key")) {
                case "BASE_URL":
                    // An empty url counts as absent, so the field keeps its previous value instead
                    // of being cleared. Any non-empty string is stored as given with no format
                    // check, so even a single space replaces the default. Every case below repeats
                    // this guard.
                    if (s.get("url").length() != 0) {
                        BASE_URL = s.get("url");
                    }
                    break;
                case "CNTV_WX_OAUTH_URL":
                    if (s.get("url").length() != 0) {
                        CNTV_WX_OAUTH_URL = s.get("url");
                    }
                    break;
                case "maima":
                    if (s.get("url").length() != 0) {
                        maima = s.get("url");
                    }
                    break;
                case "userVideoRecordList":
                    if (s.get("url").length() != 0) {
                        userVideoRecordList = s.get("url");
                    }
                    break;
                case "commentDatas":
                    if (s.get("url").length() != 0) {
                        commentDatas = s.get("url");
                    }
                    break;
                case "praiseAdd":
                    if (s.get("url").length() != 0) {
                        praiseAdd = s.get("url");
                    }
                    break;
                case "agreeComment":
                    if (s.get("url").length() != 0) {
                        agreeComment = s.get("url");
                    }
                    break;
                case "replyComment":
                    if (s.get("url").length() != 0) {
                        replyComment = s.get("url");
                    }
                    break;
                case "addCollection":
                    if (s.get("url").length() != 0) {
                        addCollection = s.get("url");
                    }
                    break;
                case "delCollect":
                    if (s.get("url").length() != 0) {
                        delCollect = s.get("url");
                    }
                    break;
                case "getPraiseNum":
                    if (s.get("url").length() != 0) {
                        getPraiseNum = s.get("url");
                    }
                    break;
                case "getReqCollectState":
                    if (s.get("url").length() != 0) {
                        getReqCollectState = s.get("url");
                    }
                    break;
                case "mbindMobile":
                    if (s.get("url").length() != 0) {
                        mbindMobile = s.get("url");
                    }
                    break;
                case "regclientuser":
                    if (s.get("url").length() != 0) {
                        regclientuser = s.get("url");
                    }
                    break;

                // verificationCode and getVerifiCode are separate keys despite the similar names;
                // each updates only its own field.
                case "verificationCode":
                    if (s.get("url").length() != 0) {
                        verificationCode = s.get("url");
                    }
                    break;
                case "getVerifiCode":
                    if (s.get("url").length() != 0) {
                        getVerifiCode = s.get("url");
                    }
                    break;
                case "resetPwd":
                    if (s.get("url").length() != 0) {
                        resetPwd = s.get("url");
                    }
                    break;
                case "getSinaUrl":
                    if (s.get("url").length() != 0) {
                        getSinaUrl = s.get("url");
                    }
                    break;
                case "cntv_from":
                    if (s.get("url").length() != 0) {
                        cntv_from = s.get("url");
                    }
                    break;
                case "checkBindPhone":
                    if (s.get("url").length() != 0) {
                        checkBindPhone = s.get("url");
                    }
                    break;
                // Key and field are both spelled with a capital R; because matching is
                // case-sensitive, an entry keyed "referer" falls through and Referer keeps its
                // value.
                case "Referer":
                    if (s.get("url").length() != 0) {
                        Referer = s.get("url");
                    }
                    break;
                case "queryCollect":
                    if (s.get("url").length() != 0) {
                        queryCollect = s.get("url");
                    }
                    break;
                case "clearCollect":
                    if (s.get("url").length() != 0) {
                        clearCollect = s.get("url");
                    }
                    break;
                // The QQ login entry point and qqCallbackServlet are independent keys; updating
                // one leaves the other at its old value.
                case "OAuthQzoneClient":
                    if (s.get("url").length() != 0) {
                        OAuthQzoneClient = s.get("url");
                    }
                    break;
                case "back_url":
                    if (s.get("url").length() != 0) {
                        back_url = s.get("url");
                    }
                    break;
                case "qqCallbackServlet":
                    if (s.get("url").length() != 0) {
                        qqCallbackServlet = s.get("url");
                    }
                    break;
                case "login":
                    if (s.get("url").length() != 0) {
                        login = s.get("url");
                    }
                    break;
                case "mobileRegist":
                    if (s.get("url").length() != 0) {
                        mobileRegist = s.get("url");
                    }
                    break;
                case "pandabarrage":
                    if (s.get("url").length() != 0) {
                        pandabarrage = s.get("url");
                    }
                    break;
                // getVideoInfoForCBox and live can be replaced here, but VDN_CONFIG, declared
                // further down, has no case, so it keeps its default after these change.
                case "getVideoInfoForCBox":
                    if (s.get("url").length() != 0) {
                        getVideoInfoForCBox = s.get("url");
                    }
                    break;
                case "live":
                    if (s.get("url").length() != 0) {
                        live = s.get("url");
                    }
                    break;
                case "getLiveCommentsData":
                    if (s.get("url").length() != 0) {
                        getLiveCommentsData = s.get("url");
                    }
                    break;
                // commitComment is matched only by this label; a "replyComment" entry does not
                // touch it even though both start from the same default.
                case "commitComment":
                    if (s.get("url").length() != 0) {
                        commitComment = s.get("url");
                    }
                    break;
                case "download":
                    if (s.get("url").length() != 0) {
                        download = s.get("url");
                    }
                    break;
                case "doSearch":
                    if (s.get("url").length() != 0) {
                        doSearch = s.get("url");
                    }
                    break;
                case "version":
                    if (s.get("url").length() != 0) {
                        version = s.get("url");
                    }
                    break;
                // db, zb, zbzg, tw and tj are whole-string labels, so "zbzg" sets only zbzg and
                // never zb, and a key like "zb " with a trailing space matches nothing.
                case "db":
                    if (s.get("url").length() != 0) {
                        db = s.get("url");
                    }
                    break;
                case "zb":
                    if (s.get("url").length() != 0) {
                        zb = s.get("url");
                    }
                    break;
                case "zbzg":
                    if (s.get("url").length() != 0) {
                        zbzg = s.get("url");
                    }
                    break;
                case "tw":
                    if (s.get("url").length() != 0) {
                        tw = s.get("url");
                    }
                    break;
                // After this last case the loop moves to the next map; the method returns nothing
                // and keeps no record of which keys were applied, so callers cannot tell which
                // overrides took effect.
                case "tj":
                    if (s.get("url").length() != 0) {
                        tj = s.get("url");
                    }
                    break;
            }
        }
    }
}
