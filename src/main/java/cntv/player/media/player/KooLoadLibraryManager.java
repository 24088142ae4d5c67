/*
 * Loads the player's native libraries once per process, using either a copy placed in the app's
 * files directory or the versioned copy packaged with the app. loadUpdateLibrariesOnce, or
 * KooMediaLibarayInit which calls it, needs to run first. It loads cntvlive2 and records the files
 * directory in mFilesPath, which the player and P2P loaders then search for an override file. Each
 * loader takes the class lock and checks its own loaded flag, so repeated or concurrent calls load
 * each library once. The debug flag, set by the boolean overloads, makes those later loaders skip
 * the override and use the packaged library.
 */
package cntv.player.media.player;

import android.content.Context;
import android.util.Log;

public class KooLoadLibraryManager {

    //Aar版本号
    public static final String LOCAL_AAR_VERSION = "220913";
    //so版本
    private static final String LOCAL_PLAYER_SO_VERSION = "220909D"; //player
    private static final String LOCAL_XP2P_SO_VERSION = "220913D"; //xp2p
    private static final String LOCAL_LIVE_SO_VERSION = ""; //Live

    private static final String TAG = "KooLoadLibraryManager";

    /**
     * Two ways of loading: by library name, resolved by the system, or by absolute file path.
     */
    public interface KooLibLoader {
        void loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException;
        void loadCustomLibrary(String libpath) throws UnsatisfiedLinkError, SecurityException;
    }

    private static final KooLibLoader sLocalLibLoader = new KooLibLoader() {
        @Override
        public void loadLibrary(String name) throws UnsatisfiedLinkError, SecurityException {
            Log.d("KooloadLibrary:" , name);
            System.loadLibrary(name);
        }

        @Override
        public void loadCustomLibrary(String libpath) throws UnsatisfiedLinkError, SecurityException {
            Log.d("KooloadCustomLibrary:" , libpath);
            System.load(libpath);
        }
    };

    /**
     * Directory searched for override libraries; it stays empty until loadUpdateLibrariesOnce is
     * given a non-null Context.
     */
    private static String mFilesPath = ""; //安卓Filepath汇聚
    private static String mDefaultFilesPath = "/data/data/www.mobile.cctv.com/files"; //安卓默认Filepath

    public volatile static boolean mIsLibLoaded = false;
    public static boolean mIsP2PLibLoaded = false;
    public static boolean mIsUpdateLibLoaded = false; //更新库是否已加载
    /**
     * Only the boolean overloads change this, and the other overloads never reset it, so a later
     * call without the flag keeps the earlier choice.
     */
    private static boolean isDebug = false;

    public static String getSystemFilePath(Context context) {
        String filePath = "";

        // Without a Context the fixed default directory is returned instead.
        if(context != null) {
            filePath = context.getFilesDir().getAbsolutePath(); //安卓应用files目录 (需要Context)
        }
        if(filePath == "" || filePath == null){ //Context失败情况
            filePath = mDefaultFilesPath;
        }

        return filePath;
    }

    public static void loadUpdateLibrariesOnce(Context context){
        synchronized (KooLoadLibraryManager.class) { // 加锁操作

            // The flag is set only after loadLibrary returns, so if it throws UnsatisfiedLinkError
            // the flag stays false and the next call tries again.
            if(mIsUpdateLibLoaded == false) {
                if(context != null){
                    // A null Context leaves mFilesPath empty, so the later lookups would look for
                    // "/libkooplayer.so" and "/libxp2p.so" at the file system root.
                    mFilesPath = getSystemFilePath(context);
                }

                sLocalLibLoader.loadLibrary("cntvlive2");
                mIsUpdateLibLoaded = true;
            }


        }
    }

    public static void loadUpdateLibrariesOnce(Context context, boolean debug){
        isDebug = debug;
        loadUpdateLibrariesOnce(context);
    }


    /**
     * 加载库并设置初始化状态监听
     */
    public static void KooMediaLibarayInit(Context context, KooMediaPlayer.OnLibarayInitStateListener listener) {
        //加载cntvlive2
        loadUpdateLibrariesOnce(context);

        //设置初始监听
        KooMediaPlayer.setOnLibarayInitStateListener(listener);

        KooMediaPlayer.mAutoStart(context);

    }

    public static void KooMediaLibarayInit(Context context, KooMediaPlayer.OnLibarayInitStateListener listener, boolean debug) {
        isDebug = debug;
        KooMediaLibarayInit(context, listener);
    }

    //加载Player相关
    public static void loadPlayerLibrariesOnce(){
        synchronized (KooLoadLibraryManager.class) { // 加锁操作
            // For example, with mFilesPath set to "<files>", this becomes
            // "<files>/libkooplayer.so".
            String filePath = mFilesPath +  "/libkooplayer.so";

            if(mIsLibLoaded == false) {

                if(isDebug == true) { //Debug模式，所有加载均走Debug
                    StringBuffer logTips = new StringBuffer(" \n");
                    logTips.append("***********************************************************\n");
                    logTips.append("***********************************************************\n");
                    logTips.append("**                                                       **\n");
                    logTips.append("*           现在启用的是Debug模式,正式发布请务必关闭.          *\n");
                    logTips.append("**                                                       **\n");
                    logTips.append("***********************************************************\n");
                    logTips.append("***********************************************************\n");

                    Log.e("Debug", logTips.toString());

                    // "kooplayer" + "220909D" asks System.loadLibrary for "kooplayer220909D",
                    // which resolves to libkooplayer220909D.so among the app's packaged libraries.
                    sLocalLibLoader.loadLibrary("kooplayer" + LOCAL_PLAYER_SO_VERSION);
                    mIsLibLoaded = true;
                } else { //Lib判断，根据线上情况
                    if(KooUtils.FileIsExists(filePath) == true) {
                        try {
                            // Any Throwable from loading the override file falls back to the
                            // packaged library, so a bad override does not leave the player
                            // unloaded.
                            sLocalLibLoader.loadCustomLibrary(filePath);
                        } catch (Throwable ignore) {
                            // If this fallback also fails, its error propagates out of the catch
                            // and mIsLibLoaded stays false.
                            sLocalLibLoader.loadLibrary("kooplayer" + LOCAL_PLAYER_SO_VERSION);
                        }

                        mIsLibLoaded = true;
                    } else {
                        sLocalLibLoader.loadLibrary("kooplayer" + LOCAL_PLAYER_SO_VERSION);
                        mIsLibLoaded = true;
                    }
                }
            }
        }
    }

    //XP2P SO加载
    public static boolean loadP2PLibrariesOnce() {

        synchronized (KooLoadLibraryManager.class) { // 加锁操作
            String filePath = mFilesPath +  "/libxp2p.so";

            if(mIsP2PLibLoaded == false) {

                // Same rule as the player loader: debug mode ignores any override file.
                if(isDebug == true) { //Debug模式，所有加载均走Debug

                    sLocalLibLoader.loadLibrary("xp2p" + LOCAL_XP2P_SO_VERSION);
                    mIsP2PLibLoaded = true;
                } else { //Lib判断，根据线上情况
                    if(KooUtils.FileIsExists(filePath) == true) {
                        try {
                            sLocalLibLoader.loadCustomLibrary(filePath);
                        } catch (Throwable ignore) {
                            sLocalLibLoader.loadLibrary("xp2p" + LOCAL_XP2P_SO_VERSION);
                        }

                        mIsP2PLibLoaded = true;
                    } else {
                        sLocalLibLoader.loadLibrary("xp2p" + LOCAL_XP2P_SO_VERSION);
                        mIsP2PLibLoaded = true;
                    }
                }
            }
        }

        // Whenever this returns normally it returns true, because each path either sets the flag,
        // finds it already set, or throws.
        return mIsP2PLibLoaded;
    }

}
