/*
 * Supplies a live-stream info provider whose frame rate and bitrate are both always reported as
 * 0.0.
 */
package cn.ixtato.app.baselib.bean;

import com.alnonia.videotracker.provider.ILiveInfoProvider;

public class LiveInfoProvider implements ILiveInfoProvider {


    @Override
    public double getFramesPerSecond() {
        return 0.0;
    }

    @Override
    public double getBitrate() {
        return 0.0;
    }
}
