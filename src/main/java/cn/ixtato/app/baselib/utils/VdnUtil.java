package cn.ixtato.app.baselib.utils;

import cn.ixtato.app.baselib.base.BaseApplication;

/**
 * Parameters of a stream-address (VDN) request: tsp, vn, vc and uid. vc is the MD5 of the last
 * tsp, vn and uid, so getTsp is called first.
 */
public class VdnUtil {

    private static long tsp;

    public static long getTsp() {
        tsp = System.currentTimeMillis() / 1000;
        return tsp;
    }

    public static String getVn() {
        return FunctionUtils.getVersionCode(BaseApplication.getInstance());
    }

    public static String getVc() {
        return MD5Utils.md5(tsp + getVn() + getDecodeUID()).toUpperCase();
    }

    public static String getDecodeUID() {
        return AppUtils.getUniqueID(BaseApplication.getInstance());
    }
}
