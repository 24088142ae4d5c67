/*
 * Counts started activities through the application's lifecycle callbacks and calls the video
 * listener's onIsForeground when the count rises from zero. get() lazily creates the single
 * instance and registers it with the application once. The listener is set separately and may be
 * null.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.listener.VideoListener;

/**
 * Tracks whether any screen of the app is started, and tells the video listener when the app
 * comes back to the foreground.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;
    private int started;
    private VideoListener videoListener;

    public static synchronized Foreground get() {
        if (instance == null) {
            instance = new Foreground();
            BaseApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so only the step from 0 to 1 notifies. For
        // example, with two screens started and one stopped, restarting that one moves the count
        // from 1 to 2 and makes no call.
        if (started++ == 0 && videoListener != null) {
            videoListener.onIsForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stops of activities that were started before registration are absorbed here, which keeps
        // the count from going negative.
        if (started > 0) {
            started--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
