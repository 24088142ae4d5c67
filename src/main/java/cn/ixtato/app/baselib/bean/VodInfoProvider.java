/*
 * Supplies an on-demand video info provider that reports playback position, frame rate and bitrate
 * as 0.0 on every call.
 */
package cn.ixtato.app.baselib.bean;

import com.alnonia.videotracker.provider.IVodInfoProvider;

public class VodInfoProvider implements IVodInfoProvider {


    /**
     * Position stays at 0.0 however playback advances, since no state is kept here.
     */
    @Override
    public double getPosition() {
        return 0.0;
    }

    @Override
    public double getFramesPerSecond() {
        return 0.0;
    }

    @Override
    public double getBitrate() {
        return 0.0;
    }
}
