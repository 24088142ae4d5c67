/*
 * Collects request codes, endpoint names, a route path, a message code and integer view-type
 * identifiers for home list items. The view types do not follow source order: they run from 1 to
 * 12, with 15 declared between 10 and 11, then 16, 21 and 41 to 43. Any new type has to be checked
 * against this whole set to keep the values distinct. Apart from SEARCHVEDIO, every field is
 * public static without final, so any code can reassign it at runtime.
 */
package cn.ixtato.app.componenthome.base;

public class HomeConstans {
    public static final String SEARCHVEDIO = "searchVedio";
    public static int WHAT_HOME_EXIT = 1000;

    public static String REQ_GET_FLOOR = "30001";
    /**
     * Same value as LiveConstans.CODE_SUCCEED.
     */
    public static String REQ_SUCCESS = "4000";
    /**
     * The "/v201" segment is part of the value itself.
     */
    public static String FIND_FLOOR = "findFloor/v201";
    public static String FIND_FLOOR_TWO = "findFloorTwo";
    public static String TU_WEN_URL = "";

    /**
     * 一卡一图+标题
     **/
    public static int VIEW_SINGLE_IMG_WITH_TEXT = 1;
    /**
     * 直播+提醒
     **/
    public static int VIEW_LIVE_REMIND_VIEW = 2;
    /**
     * 一卡一图标题居中
     **/
    public static int VIEW_SINGLE_IMG_CENTER_TEXT = 3;
    /**
     * 一卡一图底部标题
     **/
    public static int VIEW_SINGLE_IMG_WITH_BOTTOM_TEXT = 4;
    /**
     * 直播提醒
     **/
    public static int VIEW_MODULE_REMIND = 5;
    /**
     * 围观老外
     **/
    public static int VIEW_FOREIGNER_LOOK = 6;
    /**
     * 一卡一图，跟上了新闻跟踪，一带一路
     **/
    public static int VIEW_SINGLE_IMG_TEXT = 7;
    /**
     * 一卡一图+标题 -- 围观中国左上角
     **/
    public static int VIEW_SINGLE_IMG_WITH_TEXT_CHINA = 8;
    /**
     * 一卡一图标题居中 -- 围观中国底部
     **/
    public static int VIEW_SINGLE_IMG_CENTER_TEXT_CHINA = 9;
    /**
     * 一卡多图标题居中
     **/
    public static int VIEW_SINGLE_IMG_WITH_TEXT_CENTER = 10;
 /**
     * 一卡1上多图下，标题居中
     **/
    public static int VIEW_SINGLE_IMG_WITH_TEXT_CENTER_15 = 15;
    /**
     * 一卡多图标题居左
     **/
    public static int VIEW_SINGLE_IMG_WITH_TEXT_LEFT = 11;
    /**
     * 一卡多图标题居左--视觉中国
     **/
    public static int VIEW_SINGLE_IMG_WITH_TEXT_LEFT_SHIJINGZHONGGUO = 16;
    /**
     * 加载更多
     **/
    public static int VIEW_LOAD_MORE = 12;

    /**
     * 熊猫Hao看
     **/
    public static int VIEW_REDPANDA = 21;

    public static String AROUTER_MOBILE_LIVE = "/live/mobileLive";

    //点线面子项
    /**
     * 熊猫热点
     **/
    public static int VIEW_REDPANDA_TOP = 41;
    /**
     * 熊猫热评
     **/
    public static int VIEW_REDPANDA_RP = 42;
    /**
     * 熊猫回访
     **/
    public static int VIEW_REDPANDA_HF = 43;
}
