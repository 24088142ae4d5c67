/*
 * Gathers string constants for live and video requests: service action codes, endpoint names whose
 * comments mirror those codes, response codes and fixed request values. The action codes and
 * endpoint names are public static but not final, so they can be reassigned at runtime. The
 * response codes, SERVICEID and PAGESIZE are final.
 */
package cn.ixtato.app.componenthome.base;

public class LiveConstans {

    /*
    智能推送相关
     */
    public static final String LIVE_PATH_ACK_NO= "no";

    /**
     * Each ACTION_ code has an endpoint name further down with the same comment, for example
     * ACTION_VIDEODANMU and VIDEODANMU.
     */
    public static String ACTION_VIDEODETAIL = "svc20000";//视频直播间
    public static String ACTION_VIDEODANMU = "svc20001";//获取点播弹幕
    public static String ACTION_ZBVIDEODETAIL = "svc20002";//视频活动页
    public static String ACTION_ZBVIDEOCOMMENT = "svc20003";//活动页评论列表
    public static String ACTION_COMMITCOMMENT = "svc10003";//提交评论
    public static String ACTION_AGREECOMMENT = "svc20005";//点赞评论
    public static String ACTION_COMMENTTREE = "svc20007";//评论数内容
    public static String ACTION_FUNPIC = "svc20008";//图集
    public static String ACTION_FUNPIC_DTAIL = "svc20009";//图集详情
    public static String ACTION_ARTICLEDETAIL_SINGLE = "svc20011";//文章单页
    public static String ACTION_EXCELLENT_RECOMMEND = "svc30016";//精彩推荐
    public static String ACTION_MOVEVIDEO = "svc30021";//取整页熊猫等信息
    public static String ACTION_VIDEOLIST_BYID = "svc30024";//视频专辑下的视频列表
    public static String ACTION_VIDEOLIST_BYVIDEOID = "svc30025";//获取视频id集合根据视频id
    public static String ACTION_GETCOUNTBYID = "svc30025";//根据视频id获取评论总数
    /**
     * Two success codes are kept: "0" under the _OLD name and "4000" under CODE_SUCCEED, which
     * equals HomeConstans.REQ_SUCCESS.
     */
    public static final String CODE_SUCCEED_OLD = "0";
    public static final String CODE_FAIL_LACK_OLD = "20001";//提示参数是必填字段
    public static final String CODE_SUCCEED = "4000";

    public static String VIDEOLIST_BYVIDEOID = "videolistByVideoId";//获取视频id集合根据视频id
    public static String VIDEOLIST_BYID = "videolistByIdV2";//视频专辑下的视频列表
    public static String GETCOUNTBYID = "getCountById";//根据视频id获取评论总数

    public static final String SERVICEID = "panda";//servieID
    /**
     * Stored as the String "10" rather than an int.
     */
    public static final String PAGESIZE = "10";//每页条数,取默认值

    public static String EXCELLENTRECOMMEND = "excellentIntroduction";//精彩推荐
    public static String VIDEODANMU = "videoCommet";//获取点播弹幕
    public static String ZBVIDEOCOMMENT = "zbVideoCommet";//活动页评论列表
    /**
     * MOVEVIDEO and ZBVIDEODETAIL carry a "/v201" segment inside the value, as
     * HomeConstans.FIND_FLOOR does.
     */
    public static String MOVEVIDEO = "moveVideo/v201";//字段化获取某类型下某几个的详细信息 取整页熊猫等信息
    public static String ZBVIDEODETAIL = "zbVideoDetailV2/v201";//视频活动页
    public static String COMMITCOMMENT = "commitComment";//提交评论
    public static String AGREECOMMENT = "agreeComment";//点赞评论
    public static String COMMENTTREE = "commentTree";//评论树接口
    public static String PHOTO_LIST = "photoList";//图集
    public static String ARTICLEDETAIL = "contentinfo";//文章
    public static String ARTICLEDETAILSINGLE = "articleDetailSingle";//单页文章

}
