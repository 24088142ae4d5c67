/* Stand-in for the GSYVideoPlayer library (not served by the Maven registry here): rotates the activity
 * between portrait and landscape, following the device sensor (OrientationEventListener) while enabled
 * and on resolveByClick / backToProtVideo. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private Activity activity;

    private final OrientationEventListener orientationListener;

    private boolean enable = true;

    private boolean rotateWithSystem = true;

    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int isLand = 0;

    /**
     * The player is the one whose full screen follows the rotation; the activity's own
     * onConfigurationChanged passes the new orientation on to it.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        this.orientationListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                onRotation(rotation);
            }
        };
        orientationListener.enable();
    }

    private void onRotation(int rotation) {
        if (!enable || rotation == OrientationEventListener.ORIENTATION_UNKNOWN || activity == null) {
            return;
        }
        if (rotateWithSystem && Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0) {
            return;
        }
        if (rotation <= 30 || rotation >= 330) {
            if (isLand > 0) {
                request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            }
        } else if (rotation >= 240 && rotation <= 300) {
            if (isLand != 1) {
                request(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
            }
        } else if (rotation >= 60 && rotation <= 120) {
            if (isLand != 2) {
                request(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 2);
            }
        }
    }

    private void request(int orientation, int land) {
        isLand = land;
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Switches portrait to landscape, or any landscape back to portrait. */
    public void resolveByClick() {
        if (isLand == 0) {
            request(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    /** Returns to portrait; the result is a suggested delay in ms (0 when already portrait). */
    public int backToProtVideo() {
        if (isLand > 0) {
            request(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            return 500;
        }
        return 0;
    }

    public int getIsLand() {
        return isLand;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    public boolean isEnable() {
        return enable;
    }

    /** When true the sensor is followed only while the system auto-rotate setting is on. */
    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void releaseListener() {
        orientationListener.disable();
    }
}
