/* Stand-in for the video tracker SDK (not served by the Maven registry here): a time-shift play;
 * keeps its info provider besides what Play keeps. */
package com.alnonia.videotracker.play;

import android.content.Context;

import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.provider.IShiftInfoProvider;

public class ShiftPlay extends Play {
    private final IShiftInfoProvider provider;

    public ShiftPlay(String playID, String vdProfileID, String sdProfileID, VideoInfo videoInfo,
            IShiftInfoProvider provider, Context context) {
        super(playID, vdProfileID, sdProfileID, videoInfo, context);
        this.provider = provider;
    }

    public IShiftInfoProvider getProvider() {
        return provider;
    }
}
