package cn.ixtato.app.baselib.base;

import cn.ixtato.app.baselib.api.IpandaApi;

/**
 * Shared constants: preference file names, the request domains (the ones of IpandaApi) and a few
 * values the screens share.
 */
public class DataConstants {

    public static final String SHAREDPREFERENCES_PERSON = "person";

    public static String APP_MAIN_DOMAIN_HTTPS = IpandaApi.APP_MAIN_DOMAIN_HTTPS;
    public static String APP_PUSH_DOMAIN_HTTPS = IpandaApi.APP_PUSH_DOMAIN_HTTPS;
    public static String BASE_URL = IpandaApi.BASE_URL;

    /**
     * Set to 2 while a share to WeChat is in progress.
     */
    public static int WECHAT_FLAG = 0;

    /**
     * Episode index of the video being played.
     */
    public static int curPlayPosition = 0;
}
