/*
 * String constants shared by code that implements or refers to this interface, grouped under
 * comments for login state, message-centre settings, file markers, secure-communication keys,
 * tokens and environment switching. Fields in an interface are implicitly public static final, so
 * each name is a compile-time constant. Every value here is distinct, so no two names share a key.
 * Changing a value means anything written under the old string is no longer found through this
 * name.
 */
package cn.ixtato.app.baselib.baseinterface;

public interface  SPkeyUtil {
    /**
     * 登录状态标识
     */
    String LOGIN_STATE = "loginState";
    /**
     * 是否是第一次启动
     */
    String GUIDE = "guide";

    /**
     * mc上一次获取VerHead
     */
    String MC_CONFIG_VER_HEAD = "mcConfigVerHead";
    /**
     * MCT
     */
    String MC_MCT_HEAD = "mcMessageCenterTokenHead";
    /**
     * mc配置定制时间
     */
    String MC_TIME_LIST = "mcTimeList";
    /**
     * 文件存储标记
     */
    String FILE_USER = "user";
    /**
     * FILE_DATACACHE and FILE_MC come under the same file-storage marker heading as FILE_USER, and
     * each has its own value.
     */
    String FILE_DATACACHE = "datacache";
    String FILE_MC = "fileMC";
    /**
     * App配置
     */
    String APP_CONFIG = "appConfig";
    /**
     * 自增标识
     */
    String DefaultIncr = "defaultIncr";
    /**
     * 用户账号
     */
    String ACCOUNT = "account";
    /**
     * 安全通信key
     */
    String AESKEY = "aesKey";
    /**
     * 登录操作
     */
    String LOGIN_OPERATION = "login_operation";
    /**
     * 安全通信缓存key
     */
    String AESKEYCACHE = "aesKeycache";
    /**
     * token过期缓存
     */
    String TOKENLIST = "token_list";
    /**
     * bsession
     */
    String BSESSION = "bsession";
    /**
     * 用户密码
     */
    String USERPWD = "userPwd";
    /**
     * 静默登入：用户密码有效时间
     */
    String PWDDURATION = "pwdDuration";
    /**
     * 后台环境服务切换标识
     */
    String TESTHTTPS = "test_https";
    /**
     * H5授权截止时间key前缀
     */
    String H5AUTHDEADLINE = "h5auth_deadline_";
    /**
     * "token" differs from TOKENLIST's "token_list", so the two names never refer to the same key.
     */
    String TOKEN = "token";

    String PUSH_CHANNEL = "push_channel";

}
