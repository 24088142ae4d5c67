package cn.ixtato.app.baselib.base;

/**
 * Application中一些调用的的方法
 */
public interface ApplicationDelegate {

    /**
     * 项目初始化的一系列的操作
     */
    void onCreate();

    /**
     * 结束的时候调用
     */
    void onTerminate();

    /**
     * 低内存的时候
     */
    void onLowMemory();

    /**
     * 在用户已离开ui的时候
     */
    void onTrimMemory(int level);
}
