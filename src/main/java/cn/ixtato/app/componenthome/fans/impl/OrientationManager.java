/*
 * Process-wide single holder of the current OrientationUtils and the active orientation listener.
 * Setting a listener also switches the held OrientationUtils on, and clearing it with null
 * switches it off, so setOrientationUtils must run first for that toggle to reach it.
 * SampleOrientationChangedListener is an abstract base for listeners that carries the context,
 * fragment, player view and list position they act on, leaving onOrientationChanged to subclasses.
 */
package cn.ixtato.app.componenthome.fans.impl;

import android.content.Context;

import cn.ixtato.app.baselib.base.BaseFragment;
import cn.ixtato.app.componenthome.fans.view.SampleCoverVideo;

import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class OrientationManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static OrientationManager isnstance = new OrientationManager();

    public static OrientationManager getInstance() {
        return isnstance;
    }

    // 控制横竖屏帮助类
    private OrientationUtils orientationUtils;
    private OnOrientationChangedListener onOrientationChangedListener;

    private OrientationManager() {
    }

    public OrientationUtils getOrientationUtils() {
        return orientationUtils;
    }

    public void setOrientationUtils(OrientationUtils orientationUtils) {
        this.orientationUtils = orientationUtils;
    }

    public OnOrientationChangedListener getOnOrientationChangedListener() {
        return onOrientationChangedListener;
    }

    public void setOnOrientationChangedListener(OnOrientationChangedListener onOrientationChangedListener) {
        // Enable state follows the listener: null disables and non-null enables; if no
        // OrientationUtils is held yet, only the listener is stored and nothing is toggled.
        if(onOrientationChangedListener == null) {
            if(getOrientationUtils() != null)getOrientationUtils().setEnable(false);
        } else {
            if(getOrientationUtils() != null)getOrientationUtils().setEnable(true);
        }
        this.onOrientationChangedListener = onOrientationChangedListener;
    }

    public interface OnOrientationChangedListener {
        boolean onOrientationChanged(int orientation);
    }

    public static abstract class SampleOrientationChangedListener implements OnOrientationChangedListener {

        /**
         * List position of the item this listener serves; the constructor always overwrites the -1
         * default.
         */
        private int curPosition = -1;
        private SampleCoverVideo sampleCoverVideo;
        private BaseFragment fragment;
        private Context mContext;

        public SampleOrientationChangedListener(Context context, BaseFragment fragment, SampleCoverVideo sampleCoverVideo, int curPosition) {
            this.mContext = context;
            this.fragment = fragment;
            this.sampleCoverVideo = sampleCoverVideo;
            this.curPosition = curPosition;
        }

        public int getCurPosition() {
            return curPosition;
        }

        public Context getContext() {
            return mContext;
        }

        public BaseFragment getFragment() {
            return fragment;
        }

        public SampleCoverVideo getSampleCoverVideo() {
            return sampleCoverVideo;
        }
    }
}
